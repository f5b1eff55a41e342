package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;

/**
 * Base element of a network element shown by a graphic object of its own,
 * given in the base parameter JViewsGraphic, instead of a drawer.
 */
public class IltJViewsBase extends IltNetworkElementBase
{
    static {
        Trace.BeginInit(IltJViewsBase.class);
    }

    /**
     * The graphic object showing the element; set as base parameter, and
     * read as graphic setting, which defaults to that parameter.
     */
    public static IltGraphicSetting JViewsGraphic =
        new IltGraphicSetting("IltJViewsBase.JViewsGraphic", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return compositeGraphic.getBaseParameter(JViewsGraphic);
            }
        });

    static {
        JViewsGraphic.setTransient(true);
    }

    public IltJViewsBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    public void initResources()
    {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        IlvGraphic graphic = (IlvGraphic)root.getBaseParameter(JViewsGraphic);
        setGraphic(graphic != null ? graphic : (IlvGraphic)root.getGraphicSetting(JViewsGraphic));
    }

    public IlvGraphic createGraphic()
    {
        return getGraphic();
    }

    static {
        IltUncollectable.Register(IltJViewsBase.class);
        Trace.EndInit(IltJViewsBase.class);
    }
}
