/*
 * A matrix cell that wraps one graphic and reports its bounding box as its minimum size. When
 * given a cell rectangle, it moves its attachment bounds so the graphic sits left, right or
 * centered horizontally and top, bottom or centered vertically.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import java.awt.geom.Rectangle2D;

public class IltMatrixItemElement
	extends IltMatrixItem {
	private final int horizontalAlignment;
	private final int verticalAlignment;

	// horizontal: 1 = left, 2 = right, 32 = centered; vertical: 4 = top, 8 = bottom, 64 = centered
	public IltMatrixItemElement(IlpAttribute attr, IltGraphicElementName name, IlvGraphic graphic, 
		int horizontalAlignment, int verticalAlignment) {		
		super(attr, name, graphic);
		// Any other code is rejected here, so the last branch of each ternary in fitToSize always
		// means centered.
		if(horizontalAlignment != 1 && horizontalAlignment != 2 && horizontalAlignment != 32)
			throw new Error("ilog.tgo.graphic.IltMatrixItemElement: invalid horizontal alignment");
		if(verticalAlignment != 4 && verticalAlignment != 8 && verticalAlignment != 64)
			throw new Error("ilog.tgo.graphic.IltMatrixItemElement: invalid vertical alignment");
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
	}

    /**
     * Retrieves the minimal size for this item.
     */
	public IlvRect getMinimumSize() {
		// The minimum size is the current bounding box, so a column or row is never narrower than
		// its largest graphic.
		return getBoundingBox();
	}

    /**
     * Fit the item to the specified rectangle.
     */
	public void fitToSize(IlvRect rect) {
		Rectangle2D.Float bbox = getBoundingBox();
		float w = bbox.width;
		float h = bbox.height;
		// For example, rect.x 10, rect.width 30 and a graphic width of 10 give x 20 when centered
		// (10 + 0.5 * 20) and x 30 when right-aligned.
		float x =
			horizontalAlignment == 1 ? rect.x :
			horizontalAlignment == 2 ? rect.x + rect.width - w :
			rect.x + .5f * (rect.width - w);
		float y = 
			verticalAlignment == 4 ? rect.y :
			verticalAlignment == 8 ? rect.y + rect.height - h :
			rect.y + .5f * (rect.height - h);
		// Only the position changes; the width and height of the attachment bounds are left as
		// they are.
		Rectangle2D.Float attBounds = getAttachmentBounds();
		attBounds.x = x;
		attBounds.y = y;
	}
}
