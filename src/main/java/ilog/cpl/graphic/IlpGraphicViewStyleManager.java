package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;

/**
 * Style manager of a graphic view, giving access to the styles of the view
 * and of its representation objects.
 */
public interface IlpGraphicViewStyleManager extends IlpStyleManager {
    
    /**
     * Returns the default style for the associated graphic view.
     */
    public IlpStyle getStyle();
    
    /**
     * Returns the style for a representation object.
     * @param context Current context.
     */
    public IlpStyle getStyle(IlpRepresentationObject context);
    
    /**
     * Returns the style for a representation object and one of its attributes.
     * @param context Current context (representation object).
     * @param attribute the attribute of the current graphic for which a style is requested
     */
    public IlpStyle getStyle(IlpRepresentationObject context, IlpAttribute attribute);
    
    /**
     * Removes the style attached to the object.
     * @param context The context of the style to remove.
     * @return true if a style was found and removed for that context,
     * false if there is no style for that context.
     */
    public boolean removeStyle(IlpRepresentationObject context);
    
    /**
     * Returns the default style manager of this view
     */
    public IlpStyleManager getDefaultStyleManager();
}
