package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.util.Trace;

/**
 * Abstract base class for link-set composite graphics.
 * This base class defines shared link-set attributes. 
 */
public abstract class IltLinkSetBase extends IltAbstractLinkBase {
    /**
     * ID of attribute which specifies the distance to separate
     * multiple links between the same nodes.
     */
    public static IltGraphicSetting LinkDistance;

    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     * @param proxy Graphic element aggregate
     */
    public IltLinkSetBase(IltcGraphicElementAggregate proxy) {
        super(proxy);
    }

    //////////////////////////////////////////////////////////////////////
    // Static initializer
    //////////////////////////////////////////////////////////////////////

    static {
        Trace.BeginInit(classForName("ilog.tgo.graphic.IltLinkSetBase"));

        // The default is computed per graphic when requested, as a boxed
        // IltAbstractLink.DefaultLinkDistance.
        LinkDistance =
            new IltGraphicSetting("IltLinkSetBase.LinkDistance",
                                  new IltGraphicSettingDefault() {
                    public Object computeDefault(IltCompositeGraphic graphic) {
                        return new Float(IltAbstractLink.DefaultLinkDistance);
                    }
                });
        // Registered only after LinkDistance is assigned, inside the Trace begin/end pair.
        IltUncollectable
            .Register(classForName("ilog.tgo.graphic.IltLinkSetBase"));

        Trace.EndInit(classForName("ilog.tgo.graphic.IltLinkSetBase"));
    }

    ////////////////////////////////////////////////////////////
    // Utilities
    ////////////////////////////////////////////////////////////

    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an unchecked error, so it can be called
        // from the static initializer.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
