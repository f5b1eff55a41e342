/*
 * Stacks the children of a graphic aggregate in one row or column, with a fixed spacing between
 * them. The constructor checks the direction/alignment pair and folds 96 and 128 into 2 and 8.
 * computeAttachmentBounds sizes the stacker from its children.
 * computeChildrenAttachmentCoordinates then places each child inside those bounds, in iteration
 * order, so the bounds must be computed first.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.model.IlpAttribute;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

public class IltStacker extends IltGraphicElementAggregate {

    /**
     * Read by the three-argument constructor, so a change affects only stackers built afterwards.
     */
    public static float DefaultSpacing = 3;

    private int   direction;
    private int   alignment;
    private float spacing;

    public IltStacker(IlpAttribute attribute,
                      int          direction,
                      int          alignment,
                      float        spacing) {
        super(attribute);

        // combined direction values are reduced to a single direction
        if (direction == 96)
            direction = 2;
        else if (direction == 128)
            direction = 8;
        
        // Directions 1 and 2 lay children out along x and accept only alignments 4, 8 or 64.
        // Directions 4 and 8 lay them out along y and accept only 1, 2 or 32. Any other pair makes
        // construction throw an Error.
        switch (direction) {
            // horizontal stacking
            case 2 :
            case 1 :
                if (alignment != 4 && alignment != 8 &&
                    alignment != 64)
                    throw new Error("IltStacker: invalid alignment");
                break;
            // vertical stacking
            case 4 :
            case 8 :
                if (alignment != 1 &&  alignment != 2 &&
                    alignment != 32)
                    throw new Error("IltStacker: invalid alignment");
                break;
            default :
                throw new Error("IltStacker: invalid direction");
        }

        this.direction   = direction;
        this.alignment   = alignment;
        this.spacing     = spacing;
    }

    public IltStacker(IlpAttribute attribute,
                      int          direction,
                      int          alignment) {
        this(attribute,direction,alignment,DefaultSpacing);
    }

    public int getDirection() {
      return direction;
    }

    /**
     * Folds 96 and 128 the same way as the constructor. The next bounds and coordinate passes read
     * the new value.
     */
    public void setDirection(int direction) {
        if (direction == 96)
            direction = 2;
        else if (direction == 128)
            direction = 8;
        if (direction != this.direction)
            this.direction = direction;
    }

    @Override
    public void computeFixedCoordinates() {
        // The superclass pass runs first, then the stacker's size is recomputed from the
        // children's current bounds.
        super.computeFixedCoordinates();
        computeAttachmentBounds();
    }

    public void computeAttachmentBounds() {

        // An existing rectangle is reused with only its size reset, so its position is kept.
        if (_attachrect == null)
            _attachrect = new IlpRect();
        else {
            _attachrect.width  = 0;
            _attachrect.height = 0;
        }

        Collection children = getChildren();
        float width  = 0;
        float height = 0;

        // Spacing is added only between children, never after the last. Example, horizontal,
        // widths 10, 20, 5, heights 4, 8, 6, spacing 3: width 10+3+20+3+5 = 41, height 8. With no
        // children both stay 0.
        for(Iterator it = children.iterator();it.hasNext();) {
            IlpAttachable attachable = (IlpAttachable)it.next();
            Rectangle2D.Float rect = attachable.getAttachmentBounds();

            if ((direction == 2) ||
                (direction == 1)) {
                // maximum height and cumulated width
                width += rect.width;
                if (height < rect.height)
                    height = rect.height;
                if (it.hasNext())
                    width += spacing;
            } else
            if ((direction == 4) ||
                (direction == 8)) {
                // maximum width and cumulated height
                if (width < rect.width)
                    width = rect.width;
                height += rect.height;
                if (it.hasNext())
                  height += spacing;
            }
        }

        getAttachmentBounds().width  = width;
        getAttachmentBounds().height = height;
    }

    /**
     * Reads the width and height left by computeAttachmentBounds and changes the child rectangles
     * in place before the superclass pass.
     */
    protected void computeChildrenAttachmentCoordinates() {
        Collection children = getChildren();
        float width  = getAttachmentBounds().width;
        float height = getAttachmentBounds().height;
        // starting point of the stacking
        float cx     = (direction == 1) ?
                         getAttachmentBounds().x + width :
                         getAttachmentBounds().x;
        float cy     = (direction == 4) ?
                        getAttachmentBounds().y + height :
                        getAttachmentBounds().y;

        for (Iterator it=children.iterator();it.hasNext();) {
            IlpAttachable attachable = (IlpAttachable)it.next();
            Rectangle2D.Float rect   = attachable.getAttachmentBounds();

            if ((direction == 2) ||
                (direction == 1)) {
                // Across a row, alignment 8 puts each child's bottom on the bottom edge and 64
                // centers it. Any other value keeps it on the top edge.
                rect.y = (alignment == 8)  ? cy + height - rect.height :
                         (alignment == 64) ? cy + 0.5f * height - 0.5f * rect.height :
                         cy;
                if (direction == 2) {
                    rect.x = cx;
                    cx += rect.width + spacing;
                } else {
                    // Moving leftwards, the cursor steps back by the child's width before placing
                    // it. Example, x 0, width 41, widths 10, 20, 5, spacing 3: the children land
                    // at x 31, 8 and 0.
                    cx -= rect.width;
                    rect.x = cx;
                    cx -= spacing;
                }
            } else 
            if ((direction == 4) ||
                (direction == 8)) {
                // Across a column, alignment 2 puts each child on the right edge and 32 centers
                // it. Any other value keeps it on the left edge.
                rect.x = (alignment == 2) ?
                           cx + width - rect.width :
                         (alignment == 32) ?
	                         cx + 0.5f * width - 0.5f * rect.width :
                         cx;
                if (direction == 4) {
                    cy -= rect.height;
                    rect.y = cy;
                    cy -= spacing;
                } else {
                    rect.y = cy;
                    cy += rect.height + spacing;
                }
            }
        }
        super.computeChildrenAttachmentCoordinates();
    }

}
