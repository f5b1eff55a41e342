package ilog.tgo.model;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicRenderer;
import ilog.util.IlReflection;

import java.awt.Color;

/**
 * Default renderer for <code>IltObject</code> instances. The graphic is created from a
 * rendering clone of the represented object.
 * 
 */
public class IltObjectDefaultRenderer extends IltGraphicRenderer implements IlpGraphicRenderer {

    /**
     * Adds default style values for the given graphic component class (trees, web trees
     * and tables) to the given style.
     */
    public static void ExtendGraphicComponentClassStyle(String className, IlpStyle style) {
        if (style == null) {
            throw new IllegalArgumentException("style must not be null");
        }
        Class c;
        // An unknown class name returns quietly and leaves the style unchanged. A null style
        // throws before this point.
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return;
        }
        // These checks are not exclusive. A class matching several of them gets every matching
        // block, and later blocks overwrite earlier values such as LabelVisible.
        if (IlReflection.IsSubclassOf(c,"ilog.cpl.IlpTree")) {
            style.setValue(IltObject.IsTiny,Boolean.TRUE);
            style.setValue(IltObject.LabelVisible,Boolean.TRUE);
            style.setValue(IltObject.LabelPosition,new Integer(2));
        }
        if (IlReflection.IsSubclassOf(c,"ilog.cpl.web.IlpWebTree")) {
            style.setValue(IltObject.IsTiny,Boolean.TRUE);
            style.setValue(IltObject.LabelVisible,Boolean.TRUE);
            style.setValue(IltObject.LabelPosition,new Integer(2));
            style.setValue(IltObject.LabelBackgroundColor,Color.white);
            style.setValue(IltObject.BackgroundColor,Color.white);
        }
        if (IlReflection.IsSubclassOf(c,"ilog.cpl.IlpTable")
                || IlReflection.IsSubclassOf(c,"ilog.cpl.web.IlpWebTable")) {
            style.setValue(IltObject.IsTiny,Boolean.TRUE);
            style.setValue(IltObject.LabelVisible,Boolean.FALSE);
        }
    }

    /**
     * Creates the graphic component. A rendering clone of the represented <code>IltObject</code>
     * is created, its graphic is built with the given manager and completed for the given view.
     * 
     * @return a new {@link IltCompositeGraphic}based on the object.
     * 
     * @see #updateGraphicProperties(IltObject,IlpRepresentationObject)
     */
    public IlpGraphic createGraphic(IlpGraphicView view, IltGraphicManager manager, 
                    						IlpRepresentationObject representationObject,
                    						IlpAttribute attribute,
                    						IlpGraphicRendererContext context) {
        IltObject obj = (IltObject)representationObject.getIlpObject();
        // The graphic is built on a rendering clone, so the represented object itself never holds
        // this graphic.
        IltObject copy = obj.cloneForRendering();
    	copy.createGraphic(manager);
        IltCompositeGraphic cg = copy.getGraphicNotNull(manager).getCompositeGraphic();
        cg.completeGraphic(view, representationObject);
        return  cg;
    }

    /**
     * Updates the given object from the represented object. This method simply forwards the call
     * to {@link IltObject#updateFrom(IltObject)}.
     */
    public void updateGraphicProperties(IltObject obj, IlpRepresentationObject representationObject) {
        // The cast fails with ClassCastException if the represented object is not an IltObject.
        obj.updateFrom((IltObject)representationObject.getIlpObject());
    }

}
