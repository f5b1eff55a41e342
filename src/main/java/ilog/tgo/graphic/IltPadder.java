package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;

import java.awt.geom.Rectangle2D;

/** 
 * The <code>IltPadder</code> class is a composite graphic element that puts an extra space around an element.
 * @see #IltPadder
 */
public class IltPadder extends IltGraphicElementAggregate {

    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * Prepares the <code>IltPadder</code> class for the specified attribute and child.
     * @param attribute The attribute to represent.
     * @param child The child to pad.
     * @param left The left padding.
     * @param right The right padding.
     * @param top The top padding.
     * @param bottom The bottom padding.
     */
    public IltPadder(IlpAttribute attribute, IltcGraphicChild child, int left, int right, int top, int bottom) { 
        super(attribute);
        // Calls the superclass directly, because this class's own addChild always throws. This
        // makes the constructor the only way to install the child.
        super.addChild(child);
        this.left   = left;
        this.right  = right;
        this.top    = top;
        this.bottom = bottom;
    }

    /**
     * Returns the padded child.
     * @return The padded child.
     */
    public IlpAttachable getChild() {
	// Index 0 always exists, because the constructor adds exactly one child and removal is
	// refused.
	return childAt(0);
    }

    /** Forbid calling addChild() after the first one.
    */
    public void addChild(IlpGraphic child) {
        throw new UnsupportedOperationException("Fixed number of one element");
    }

    /** Forbid removing the one element.
    */    
    public void removeChild(IlpGraphic child) {
        throw new UnsupportedOperationException("Fixed number of one element");
    }

    /** Forbid removing the one element.
    */    
    public void removeChildren() {
        throw new UnsupportedOperationException("Fixed number of one element");
    }

    /**
     *  Computes the size of the padder from the child size and the paddings.
     */
    public void computeFixedCoordinates() {
        // The superclass runs first, and its width and height are then overwritten. For a 40x20
        // child with left 2, right 3, top 1 and bottom 4, the padder is 45x25.
        super.computeFixedCoordinates();
        Rectangle2D.Float childBounds = getChild().getAttachmentBounds();
        Rectangle2D.Float ownBounds = getAttachmentBounds();
        ownBounds.width  = childBounds.width  + right + left;
        ownBounds.height = childBounds.height + top + bottom;
    }


    /**
     * Computes the location of the padded child.
     */
    protected void computeChildrenAttachmentCoordinates() {
        Rectangle2D.Float graphicBounds = getAttachmentBounds();
	float currentX         = graphicBounds.x;
	float currentY         = graphicBounds.y;
        
	// Offset the child by the left and top paddings.
        Rectangle2D.Float childBounds = getChild().getAttachmentBounds();
        // The child is placed before the superclass call, so that call sees it already offset. For
        // a padder at (10, 10) with left 2 and top 1, the child sits at (12, 11).
        childBounds.x = currentX + left;
        childBounds.y = currentY + top;
        super.computeChildrenAttachmentCoordinates();
    } 

}
