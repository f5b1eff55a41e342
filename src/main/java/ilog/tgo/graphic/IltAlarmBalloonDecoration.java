/*
 * Decoration that centres a child inside an alarm balloon, using default margins of 10
 * horizontally and 4 vertically. Its hot spot is the balloon's pointer hot spot. When a pointer
 * reference is set, each layout pass moves the balloon pointer to line up with a point on another
 * attachable.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpHotSpot;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;

/**
 * An IltAlarmBalloonDecoration is an IltAlarmBalloon with
 * a contents.
 */
public class IltAlarmBalloonDecoration extends IltCentered implements IlpHotSpot
{
    public static int DefaultXMargin = 10;
    public static int DefaultYMargin = 4;

    /**
     * Casts the outer graphic to IltAlarmBalloon, so it relies on the outer being a balloon or a
     * subclass of one.
     */
    public IlpPoint getHotSpot() {
        IltAlarmBalloon balloon = (IltAlarmBalloon) getOuter();
        return balloon.pointerHotSpot();
    }

    /**
     * Optional reference for the pointer's x coordinate; when the attachable is null, the pointer
     * position is left alone.
     */
    private IlpAttachable pointerAttachable;
    private IlpAttachmentLocation pointerLocation;
    private float pointerOffset;

    /**
     * Sets the "attachable" reference of the pointer used to compute
     * the pointer's X coordinate.
     */
    public void setPointerReferenceX(IlpAttachable attachable, IlpAttachmentLocation location, float offset) {
        pointerAttachable = attachable;
        pointerLocation = location;
        pointerOffset = offset;
    }

    /**
     * After the normal child layout, sets the pointer distance as the floored reference x plus
     * offset minus the floored balloon left edge; e.g. a reference x of 35.6 with offset 2 gives
     * 37.6, and against a left edge of 20.3 the distance is 37-20=17.
     */
    protected void computeChildrenAttachmentCoordinates() {
        super.computeChildrenAttachmentCoordinates();

        if (pointerAttachable != null) {
            float px = pointerLocation.getValue(pointerAttachable).x;
            px += pointerOffset;

            IltAlarmBalloon balloon = (IltAlarmBalloon) getOuter();
            balloon.setPointerDistance((int) Math.floor(px) -
                                       (int) Math.floor(balloon.getAttachmentBounds().x));
        }
    }

    public IltAlarmBalloonDecoration(IlpAttribute attribute,
                                     IltcGraphicChild child) {
        // Uses orientation 4 when none is given.
        this(attribute, child, 4);
    }

    public IltAlarmBalloonDecoration(IlpAttribute attribute,
                                     IltcGraphicChild child,
                                     int orientation) {
        super(attribute, new IltAlarmBalloon(attribute,
                                             IltGraphicElementName.AlarmBalloon,
                                             orientation),
              child,
              DefaultXMargin, DefaultYMargin);
    }

    /**
     * Same as the constructor above, but builds a polygonal balloon whose outline depends on the
     * given type.
     */
    public IltAlarmBalloonDecoration(IlpAttribute attribute,
                                     IltcGraphicChild child,
                                     int orientation, IltAlarmBalloonType type) {
        super(attribute, new IltPolygonalAlarmBalloon(attribute,
                                                      IltGraphicElementName.AlarmBalloon,
                                                      orientation, type),
              child,
              DefaultXMargin, DefaultYMargin);
    }
}
