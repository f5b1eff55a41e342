/*
 * Lays out each link of the graph model as a straight segment between its two end nodes,
 * recomputing both end points on every layout call. The connector style decides whether the ends
 * stay at the bounding-box centers (1) or are moved onto the box borders (2). Only
 * setConnectorStyle writes the style, and it checks the value first; copy and the copy constructor
 * carry the style across.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphModel;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;

public class IltStraightLinkLayout extends IlvGraphLayout {
	public static final int CENTERED_PINS = 1;
	public static final int CLIPPED_PINS = 2;
	private static final int DEFAULT_STYLE = 2;
	private int connectorStyle = 2;

	public IltStraightLinkLayout() {
	}

	public IltStraightLinkLayout(IltStraightLinkLayout source) {
		super(source);
		// Reads the source through its getter, so a source that uses default parameters gives a
		// copy with style 2.
		this.setConnectorStyle(source.getConnectorStyle());
	}

	public IlvGraphLayout copy() {
		return new IltStraightLinkLayout(this);
	}

	public int getConnectorStyle() {
		// While default parameters are in use, the stored style is ignored and 2 is reported, so
		// the layout clips even after setConnectorStyle(1).
		return this.isUseDefaultParameters() ? 2 : this.connectorStyle;
	}

	public void setConnectorStyle(int style) {
		// Any value other than 1 or 2 throws before the field changes. Parameters are flagged out
		// of date only on a real change, so setting the current style again leaves them up to
		// date.
		if (style != 1 && style != 2) {
			throw new IllegalArgumentException("unsupported style option: " + style);
		} else {
			if (style != this.connectorStyle) {
				this.setParametersUpToDate(false);
			}

			this.connectorStyle = style;
		}
	}

	protected void layout(boolean redraw) throws IlvGraphLayoutException {
		IlvGraphModel graphModel = this.getGraphModel();
		int style = this.getConnectorStyle();
		Enumeration links = graphModel.getLinks();

		while (links.hasMoreElements()) {
			Object link = links.nextElement();
			Object from = graphModel.getFrom(link);
			Object to = graphModel.getTo(link);
			Rectangle2D.Float fromBox = graphModel.boundingBox(from);
			Rectangle2D.Float toBox = graphModel.boundingBox(to);
			// The end points start at the box centers; with style 1 they stay there.
			float fromX = fromBox.x + fromBox.width * 0.5F;
			float fromY = fromBox.y + fromBox.height * 0.5F;
			float toX = toBox.x + toBox.width * 0.5F;
			float toY = toBox.y + toBox.height * 0.5F;
			// Clip both end points to the border of the node bounding boxes
			if (style == 2 && (fromX != toX || fromY != toY)) {
				float absDx = Math.abs(toX - fromX);
				float absDy = Math.abs(toY - fromY);
				float offsetX;
				float offsetY;
				// Compares the slope with the box's aspect ratio without dividing: diff > 0 means
				// the line leaves through a left or right side, diff < 0 through the top or
				// bottom, and 0 through a corner. For non-negative box sizes, diff > 0 needs absDx
				// > 0 and diff < 0 needs absDy > 0, so each division has a nonzero divisor.
				// Example: a 20x10 box centered at (10,5), with the other center at (110,5), gives
				// diff = 1000, offset (20,0) and clipped point (20,5).
				float diff = absDx * fromBox.height - absDy * fromBox.width;
				if (diff > 0.0F) {
					offsetX = fromBox.width;
					offsetY = fromBox.width * absDy / absDx;
				} else if (diff < 0.0F) {
					offsetX = fromBox.height * absDx / absDy;
					offsetY = fromBox.height;
				} else {
					offsetX = fromBox.width;
					offsetY = fromBox.height;
				}

				if (toX < fromX) {
					offsetX = -offsetX;
				}

				if (toY < fromY) {
					offsetY = -offsetY;
				}

				float clippedFromX = fromX + 0.5F * offsetX;
				float clippedFromY = fromY + 0.5F * offsetY;
				diff = absDx * toBox.height - absDy * toBox.width;
				if (diff > 0.0F) {
					offsetX = toBox.width;
					offsetY = toBox.width * absDy / absDx;
				} else if (diff < 0.0F) {
					offsetX = toBox.height * absDx / absDy;
					offsetY = toBox.height;
				} else {
					offsetX = toBox.width;
					offsetY = toBox.height;
				}

				// For the target end the offset must point back toward the source, so these sign
				// tests are reversed.
				if (fromX < toX) {
					offsetX = -offsetX;
				}

				if (fromY < toY) {
					offsetY = -offsetY;
				}

				float clippedToX = toX + 0.5F * offsetX;
				float clippedToY = toY + 0.5F * offsetY;
				// A clipped point is used only if it lies between the two centers on both axes.
				// When the boxes overlap, the border point can fall past the other center, and
				// that end then stays at its center.
				boolean fromBetween = (fromX <= clippedFromX && clippedFromX <= toX || fromX >= clippedFromX && clippedFromX >= toX)
						&& (fromY <= clippedFromY && clippedFromY <= toY || fromY >= clippedFromY && clippedFromY >= toY);
				boolean toBetween = (fromX <= clippedToX && clippedToX <= toX || fromX >= clippedToX && clippedToX >= toX)
						&& (fromY <= clippedToY && clippedToY <= toY || fromY >= clippedToY && clippedToY >= toY);
				if (fromBetween) {
					fromX = clippedFromX;
					fromY = clippedFromY;
				}

				if (toBetween) {
					toX = clippedToX;
					toY = clippedToY;
				}
			}

			// No intermediate points are passed, so each link gets only its two end points.
			graphModel.reshapeLink(link, new IlvPoint(fromX, fromY), null, 0, 0, new IlvPoint(toX, toY), redraw);
		}

	}
}
