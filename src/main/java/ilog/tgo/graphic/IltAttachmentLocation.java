package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.views.IlpLineSegment;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;

import java.awt.geom.Point2D;

/**
 * This class extends the {@link ilog.cpl.graphic.attachment.IlpAttachmentLocation} class
 * with locations on links and groups.
 * Contrarily to the CPL version of this class, some locations returned by this class
 * cannot be modified using the <I>setValue()</I> method. This is
 * in order to prevent the modification of link or group coordinates through an attachment.
 */
public abstract class IltAttachmentLocation extends IlpAttachmentLocation {

    public IltAttachmentLocation(String n) {
	super(n);
    }

    /**
     * Denotes attaching relative to the from end of the link.
     * The side center location is chosen according to the direction of the
     * first segment of the link shape.
     */
    public static IltAttachmentLocation NearFromLink;

    /**
     * Denotes attaching relative to the to end of the link.
     * The side center location is chosen according to the direction of the
     * last segment of the link shape.
     */
    public static IltAttachmentLocation NearToLink;

    /**
     * Denotes the point at a fixed distance from the start of the link shape.
     */
    public static IltAttachmentLocation FromLink;

    /**
     * Denotes the point at a fixed distance from the end of the link shape.
     */
    public static IltAttachmentLocation ToLink;

    /**
     * Denotes the median point of the link shape.
     */
    public static IltAttachmentLocation MiddleLink;


    /**
     * Denotes attaching relative to the median point of a polygon group shape.
     */
    public static IltAttachmentLocation PolyGravity;


    /**
     * Denotes attaching relative to the median point of a linear group shape.
     */
    public static IltAttachmentLocation LinearMiddle;


    static {
	Trace.BeginInit(IltAttachmentLocation.class);

	NearFromLink = new IltAttachmentLocation("NearFromLink") {

	    public IlpPoint getValue(IlpAttachable object) {
		// End index 0 selects the first link segment; index 1 selects the last one.
		return getEndLocation(object, 0).getValue(object);
	    }

	    public boolean setValue(IlpAttachable object, IlpPoint v) {
		return getEndLocation(object, 0).setValue(object, v);
	    }
        };

	NearToLink = new IltAttachmentLocation("NearToLink") {

	    public IlpPoint getValue(IlpAttachable object) {
		return getEndLocation(object, 1).getValue(object);
	    }

	    public boolean setValue(IlpAttachable object, IlpPoint v) {
		return getEndLocation(object, 1).setValue(object, v);
	    }
        };

	// The point lies 17 units along the first segment. For a segment (0,0)->(34,0), the length is
	// 34 and the ratio is 0.5, giving (17,0). A segment of length 17 or less returns its far end,
	// so the point never leaves the first segment.
	FromLink = new IltLinkAttachmentLocation("FromLink") {

	    public IlpPoint getValue(IlpAttachable object) {
		IlpPolyline poly = getLinkShape(IltGraphicElement.GetRoot(
				(IlpGraphic)object));
		float distance = 17;
		IlpLineSegment segment = poly.getSegment(0);
		Point2D.Float p0 = segment.getFrom();
		IlvPoint p1 = segment.getTo();
		float length = segment.length();
		if (distance >= length) {
		    return new IlpPoint(p1);
		} else {
		    return new IlpPoint
			(p0.x + (distance / length) * (p1.x - p0.x),
			 p0.y + (distance / length) * (p1.y - p0.y));
		}
	    }
        };

	ToLink = new IltLinkAttachmentLocation("ToLink") {

	    public IlpPoint getValue(IlpAttachable object) {
		IlpPolyline poly = getLinkShape(IltGraphicElement.GetRoot(
				(IlpGraphic)object));
		float distance = 17;
		IlpLineSegment segment =
                    poly.getSegment(poly.getNumberOfSegments() - 1);
		// This mirrors FromLink from the other end: p0 is the link end and p1 the previous vertex.
		// For a segment (0,0)->(100,0), the ratio 17/100 gives (83,0).
		Point2D.Float p0 = segment.getTo();
		IlvPoint p1 = segment.getFrom();
		float length = segment.length();
		if (distance >= length) {
		    return new IlpPoint(p1);
		} else {
		    return new IlpPoint
			(p0.x + (distance / length) * (p1.x - p0.x),
			 p0.y + (distance / length) * (p1.y - p0.y));
		}
	    }
        };

	// The registered name is "LinkMiddle", which differs from the field name MiddleLink.
	MiddleLink = new IltLinkAttachmentLocation("LinkMiddle") {

	    public IlpPoint getValue(IlpAttachable object) {
		IlpPolyline poly = getLinkShape(IltGraphicElement.GetRoot((IlpGraphic)object));
		return new IlpPoint(poly.getMedian().point);
	    }
        };

	PolyGravity = new IltGroupAttachmentLocation("PolyGravity") {

	    public IlpPoint getValue(IlpAttachable object) {
		IlpPolygon poly = ((IltPolyGroupBase)object).getShape();
		return new IlpPoint(poly.getMedian().point);
	    }
        };

	LinearMiddle = new IltGroupAttachmentLocation("LinearMiddle") {

	    public IlpPoint getValue(IlpAttachable object) {
		IlpPolyline poly = ((IltLinearGroupBase)object).getShape();
		return new IlpPoint(poly.getMedian().point);
	    }
        };

	Trace.EndInit(IltAttachmentLocation.class);
    }

    /**
     * Only composites carrying the ShapeInManager setting are supported; any other composite
     * throws an Error.
     */
    private static IlpPolyline getLinkShape(IltCompositeGraphic comp) {
	if (comp.hasGraphicSetting(IltAbstractLinkBase.ShapeInManager)) {
	    return (IlpPolyline)comp.getGraphicSetting(
				IltAbstractLinkBase.ShapeInManager);
	} else {
	    throw new Error
                      ("IltAttachmentLocation.getShape() not defined for " +
                       comp);
        } 
    }

    /**
     * Picks the side centre facing away from the link direction at that end. For a first segment
     * (0,0)->(10,3), |dx| 10 >= |dy| 3 and x grows, so LeftCenter is returned. A tie between |dx|
     * and |dy| picks a horizontal side.
     */
    private static IlpAttachmentLocation getEndLocation(IlpAttachable object,
                                                        int endIndex) {
	IlpPolyline poly = getLinkShape(IltGraphicElement.GetRoot((IlpGraphic)object));
	Point2D.Float p0;
	Point2D.Float p1;
	if (endIndex == 0) {
	    IlpLineSegment segment = poly.getSegment(0);
	    p0 = segment.getFrom();
	    p1 = segment.getTo();
	} else {
	    IlpLineSegment segment = poly.getSegment(poly.getNumberOfSegments() - 1);
	    p0 = segment.getTo();
	    p1 = segment.getFrom();
	}
	if (Math.abs(p1.x - p0.x) >= Math.abs(p1.y - p0.y)) {
	    if (p1.x < p0.x) {
		return RightCenter;
	    } else {
		return LeftCenter;
            }
	} else {
	    if (p1.y < p0.y) {
		return BottomCenter;
	    } else {
		return TopCenter;
            }
        }
    }


    /**
     * Group locations are read-only: setValue always throws, and getValue is left to each
     * instance.
     */
    private abstract static class IltGroupAttachmentLocation extends IltAttachmentLocation {

        protected IltGroupAttachmentLocation(String n) {
            super(n);
        }

        public boolean setValue(IlpAttachable object, IlpPoint v) {
            throw new Error("IltGroupAttachmentLocation.setValue() called, " +
                            "cannot modify group coordinates through attachments");
        }

    }

    /**
     * Link locations built on this class are read-only; NearFromLink and NearToLink instead
     * delegate setValue to a side centre location.
     */
    private abstract static class IltLinkAttachmentLocation extends IltAttachmentLocation {

        protected IltLinkAttachmentLocation(String n) {
            super(n);
        }

        public boolean setValue(IlpAttachable object, IlpPoint v) {
            throw new Error("IltLinkAttachmentLocation.setValue() called, " +
                            "cannot modify link coordinates through attachments");
        }

    }

}
