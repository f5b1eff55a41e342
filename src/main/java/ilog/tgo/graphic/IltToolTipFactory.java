package ilog.tgo.graphic;

import java.awt.Component;

/**
 * Interface to create a tooltip for a <code>IltCompositeGraphic</code> element or
 * <code>IltCompositeGraphic</code>.
 */
public interface IltToolTipFactory {
    /**
     * Creates a tooltip.
     * 
     * @param context
     *            object interactor context informations.
     * @return tooltips to be displayed.
     */
    public Component create(IltObjectInteractorContext context);
}
