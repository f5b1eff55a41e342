package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;

/**
 * The <I>IltAlarmMarkerDecorationAdder</I> class defines decorations
 * that look like an alarm balloon. The balloon contains a stacker
 * of inner decorations.
 *
 * @see IltAlarmMarkerDecoration
 */
public class IltAlarmMarkerDecorationAdder extends IltStackerDecorationAdder {

    /**
     * Creates a decoration adder for a balloon decoration with the given
     * <I>orientation</I>.
     */
    public IltAlarmMarkerDecorationAdder(IlpAttribute attribute,
                                         IltGraphicElementName name,
                                         IltDecorationPosition position,
                                         int orientation) {
	super(attribute, name, position, DefaultAlarmMarkerDecorationFactory);
	this.orientation = orientation;
	this.orientationGetter = null;
    }

    /**
     * Creates a decoration adder for a balloon decoration whose orientation
     * is computed for each graphic object by the given getter.
     */
    public IltAlarmMarkerDecorationAdder(IlpAttribute attribute,
                                  IltGraphicElementName name,
                                  IltDecorationPosition position,
                                  IltIntegerValueGetter orientationGetter) {
	super(attribute, name, position, DefaultAlarmMarkerDecorationFactory);
	// While a getter is installed, the fixed orientation is reset to 8 and is not read by
	// getOrientation.
	this.orientation = 8;
	this.orientationGetter = orientationGetter;
    }

    /**
     * The factory used to create alarm marker decorations by default.
     */
    public static IltDecorationFactory DefaultAlarmMarkerDecorationFactory =
	new IltDecorationFactory() {
	    @Override
	    public IltcGraphicChild create(IltGraphic graphic,
				  IltGraphicElementName name, Object context) {
		// The context must be the adder itself; any other context makes this cast fail.
		IltAlarmMarkerDecorationAdder decorationAdder =
                        (IltAlarmMarkerDecorationAdder)context;
		IltDecorationContainer container
                        = decorationAdder.getContainer();
		// With no container set on the adder, inner decorations go to the attacher of the
		// graphic's composite.
		if (container == null) {
		    IltCompositeGraphic partner = graphic.getCompositeGraphic();
		    container = partner.getAttacher();
		}
		IlpAttribute attribute = decorationAdder.getAttribute();
		IltStacker stacker = new IltStacker
                        (attribute,
                         decorationAdder.getContentsOrientation(graphic),
                         decorationAdder.getContentsAlignment(graphic));
		// Inner decorations are stacked first; the balloon is then built around the filled
		// stacker.
		decorationAdder.addInnerDecorations(container, stacker);
		return new IltAlarmMarkerDecoration
                        (attribute, stacker,
                         decorationAdder.getOrientation(graphic));
	    }
	};

    /**
     * Setting a fixed orientation drops any getter, so the fixed value and the getter never both
     * apply.
     */
    public void setOrientation(int orientation) {
	this.orientation = orientation;
	orientationGetter = null;
    }

    /**
     * Sets how the value of the orientation should be computed for each graphic object.
     */
    public void setOrientation(IltIntegerValueGetter orientationGetter) {
	this.orientation = 8;
	this.orientationGetter = orientationGetter;
    }

    public int getOrientation(IltGraphic graphic) {
	// When a getter is set, it overrides the fixed orientation for every graphic.
	if (orientationGetter != null) {
	    IltObject object = IltObject.FromGraphic(graphic);
	    return orientationGetter.get(object, graphic);
	}
	return orientation;
    }

    private int orientation;
    private IltIntegerValueGetter orientationGetter;
}
