package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpSelectionFocusMode;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.tgo.model.IltObject;
import ilog.tgo.swing.IltComponentManager;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlReflection;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The default TGO graphic renderer.
 * IltGraphicRenderer is a {@link ilog.cpl.graphic.IlpGraphicRenderer} that can be
 * used to create instances of {@link IltCompositeGraphic}. Subclasses create the
 * graphic in
 * {@link #createGraphic(IlpGraphicView, IltGraphicManager, IlpRepresentationObject, IlpAttribute, IlpGraphicRendererContext)}.
 * @see ilog.cpl.graphic.IlpGraphicRenderer
 * @see IltCompositeGraphic
 * @see IltGraphic
 */
public abstract class IltGraphicRenderer
    implements
        IlpGraphicRenderer,
        Serializable
{
    /** The constant TRANSPARENT_COLOR */
    protected static Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
    /**
     * Holds one IltComponentManager per view, shared by both lookups below. The keys are weak, and
     * every access is synchronized on the map.
     */
    static protected Map managers = new WeakHashMap();

    /**
     * The view must be a JComponent or the cast throws. Lookup and insert happen under one lock,
     * so concurrent callers for the same view get the same manager.
     */
    static protected IltComponentManager GetManagerForView(IlpGraphicView view)
    {
        synchronized (managers)
        {
            IltComponentManager manager = (IltComponentManager)managers.get(view);
            if (manager == null)
            {
                manager = new IltComponentManager((JComponent)view);
                managers.put(view, manager);
            }
            return manager;
        }
    }

    /**
     * For web views, the manager is created without a component. A view already registered through
     * GetManagerForView keeps the manager it has.
     */
    static protected IltComponentManager GetManagerForWebView(IlpGraphicView view)
    {
        synchronized (managers)
        {
            IltComponentManager manager = (IltComponentManager)managers.get(view);
            if (manager == null)
            {
                manager = new IltComponentManager();
                managers.put(view, manager);
            }
            return manager;
        }
    }

    /**
     * Views are tested in order: network view, then JComponent, then web table or tree view.
     * Anything else throws IllegalArgumentException. Because the network test comes first, a
     * network view that is also a JComponent never reaches GetManagerForView.
     */
    static public IltGraphicManager GetManagerForCreateGraphic(IlpGraphicView view,
                                                               IlpRepresentationObject representation,
                                                               IlpAttribute attribute)
    {
        if (IlReflection.InstanceOf(view, "ilog.cpl.network.IlpNetworkView"))
        {
	// If we work with a grapher, we have to check if the view is a hierarchical one
	try {
	    // The method is found by name on the view's runtime class, with parameters
	    // IlpRepresentationObject and IlpAttribute. If it is missing or the call fails, the error
	    // is printed and null is returned.
	    Method m = view.getClass().getMethod("getGrapherForCreateGraphic",
						 (representationObjectClass == null ? (representationObjectClass = loadClass("ilog.cpl.model.IlpRepresentationObject")) : representationObjectClass), 
						 (attributeClass == null ? (attributeClass = loadClass("ilog.cpl.model.IlpAttribute")) : attributeClass));
	    // A result that is not an IltGraphicManager throws ClassCastException, which is not caught
	    // here.
	    return (IltGraphicManager)m.invoke(view, new Object[] { representation, attribute });
	        
	} catch (NoSuchMethodException ex) {
	    ex.printStackTrace();
	} catch (IllegalAccessException ex) {
	    ex.printStackTrace();
	} catch (InvocationTargetException ex) {
	    ex.getTargetException().printStackTrace();
	} catch (NullPointerException ex) {
	    ex.printStackTrace();
	}
	return null;
    }
        if (view instanceof JComponent)
        {
            return GetManagerForView(view);
        }
        if ( IlReflection.InstanceOf(view, "ilog.cpl.web.table.IlpWebTableView") ||
             IlReflection.InstanceOf(view, "ilog.cpl.web.tree.IlpWebTreeView") )
        {
            return GetManagerForWebView(view);
        }
        throw new IllegalArgumentException(
            "IltGraphicRenderer.GetManagerForCreateGraphic "+": view "+
            "should be an instance of "+
            "IlpNetworkView, JComponent or IlpWebTableView or IlpWebTreeView");
    }

    /**
     * Creates a graphic for a specific object inside the given graphic view.
     * @param view is the IlpGraphicView containing the graphic that will be created.
     * @param representation is the object model which will be used to create the graphic.
     * @param attribute is the IlpAttribute used to create the graphic. This
     *      attribute can be used to create a graphic dynamically according to an
     *      attribute value.
     * @param rendererContext the context in which the graphic will be used.
     * @return the created graphic.
     * @see updateGraphic
     */
    public IlpGraphic createGraphic(IlpGraphicView view,
                                    IlpRepresentationObject representation,
                                    IlpAttribute attribute,
                                    IlpGraphicRendererContext rendererContext)
    {
        // The manager may be null when the network view lookup failed. It is passed to the
        // subclass as is.
        IltGraphicManager manager = GetManagerForCreateGraphic(view, representation, attribute);
        IlpGraphic graphic = createGraphic(view, manager, representation, attribute, rendererContext); 
        // Only composite graphics get the attribute, selection and focus handling, and visibility.
        // Any other graphic is returned as the subclass made it.
        if (graphic instanceof IltCompositeGraphic)
        {
            IltCompositeGraphic g = (IltCompositeGraphic)graphic;
            IltObject object = IltObject.FromGraphic(g);
            g.setAttribute(attribute);
            // handles selection & focus
            handleSelectionAndFocus(manager, g, object, rendererContext);

            // Network views skip this call.
            if ( !IlReflection.InstanceOf(view, "ilog.cpl.network.IlpNetworkView") )
            {
                object.setVisible(manager, true);
            }
        }
        return graphic;
    }

    /** Updates the state of a graphic attached to a specific object
     *  inside the given graphic view.
     *  @param graphic is the graphic to update.
     *  @param rendererContext the context in which the graphic will be used.
     */
    public void updateGraphic(IlpGraphic graphic,
                              IlpGraphicRendererContext rendererContext)
    {
        IlpGraphicView view = graphic.getView();
        if (IlReflection.InstanceOf(view, "ilog.cpl.network.IlpNetworkView"))
        {
	    // If we work with a grapher, we have to check if the view is a hierarchical one
	    try {
	        // If wrapGraphic cannot be found or called, the error is printed and the unwrapped
	        // graphic is used. A wrapped result that is not an IltCompositeGraphic throws
	        // ClassCastException.
	        Method m = view.getClass().getMethod("wrapGraphic",
	                    (graphicClass == null ? (graphicClass = loadClass("ilog.cpl.graphic.IlpGraphic")) : graphicClass));
	        graphic = (IltCompositeGraphic)m.invoke(view, new Object[] { graphic });
	    } catch (NoSuchMethodException ex) {
	    	ex.printStackTrace();
	    } catch (IllegalAccessException ex) {
	    	ex.printStackTrace();
	    } catch (InvocationTargetException ex) {
	    	ex.getTargetException().printStackTrace();
	    } catch (NullPointerException ex) {
	    	ex.printStackTrace();
	    }
        }
        // The order is static properties, then selection and focus on the legend, then
        // computeGraphic last. Reordering changes which legend values computeGraphic sees.
        if (graphic instanceof IltCompositeGraphic)
        {
            IltCompositeGraphic g = (IltCompositeGraphic)graphic;
            IltGraphicManager manager = g.getManagerNotNull();
            IltObject object = IltObject.FromGraphic(g);
            updateGraphicProperties(object, g.getRepresentationObject());
            // handles selection & focus
            handleSelectionAndFocus(manager, g, object, rendererContext);
            // computes the graphic presentation (icon, etc)
            object.computeGraphic(manager);
        }
    }

    /**
     * Changing this value makes previously serialized renderers unreadable.
     */
    static final long serialVersionUID = 7114020471785910578L;

    /**
     * Updates the static style details onto an IltObject. This method is called by
     * {@link IltGraphicRenderer#updateGraphic(IlpGraphic, IlpGraphicRendererContext)}.
     *
     * @param object the object represented by the graphic.
     * @param source the representation object of the graphic.
     */
    public void updateGraphicProperties(IltObject object, IlpRepresentationObject source)
    {
         // does nothing by default
    }

    /**
     * Updates the selection and focus information on the graphic.
     *
     * @param manager the graphic manager.
     * @param graphic the graphic to be updated.
     * @param object the object represented by the graphic.
     * @param rendererContext the context in which the graphic will be used.
     */
    public void handleSelectionAndFocus(IltGraphicManager manager, IltCompositeGraphic graphic, IltObject object, IlpGraphicRendererContext rendererContext)
    {
        // The mode is read from the object's legend, and the results are written to the graphic's
        // legend. A mode matching none of the three branches, null included, leaves the legend
        // unchanged.
        IlpStyle graphicLegend = graphic.getLegend();
        IlpStyle objectLegend = object.getLegend(manager);

        IlpSelectionFocusMode mode = (IlpSelectionFocusMode)objectLegend.getValue(IlpObject.SelectionFocusMode);
 
        // All legend writes below are bracketed by this call and endChangingStyleValues.
        graphicLegend.startChangingStyleValues();

	// Base mode shows selection through the base selection border and the object's selected flag.
	// Label colors stay at their defaults.
	if (mode == IlpSelectionFocusMode.BASE_SELECTION_FOCUS_MODE)
        {
            graphicLegend.resetToDefaultValue(IltObject.LabelBackgroundColor);
            graphicLegend.resetToDefaultValue(IltObject.LabelForegroundColor);
            graphicLegend.resetToDefaultValue(IltObject.LabelBorderColor);
            graphicLegend.setValue(IltObject.BaseSelectionBorderVisible, Boolean.TRUE);
            object.setSelected(manager, rendererContext.isSelected());
        }
        else if (mode == IlpSelectionFocusMode.LABEL_SELECTION_FOCUS_MODE)
        {
            // Label mode never marks the object selected. Selection and focus show only through
            // label colors and border.
            graphicLegend.setValue(IltObject.BaseSelectionBorderVisible, Boolean.FALSE);
            object.setSelected(manager, false);
            if (rendererContext.isSelected())
            {
                // Selected
                Color cfg = (Color)objectLegend.getValue(IlpObject.SelectionForegroundColor);
                Color cbg = (Color)objectLegend.getValue(IlpObject.SelectionBackgroundColor);
                // Colors missing from the style fall back to the Swing tree selection colors from
                // UIManager.
                if (cfg == null)
                {
                    cfg = (Color)UIManager.get("Tree.selectionForeground");
                }
                if (cbg == null)
                {
                    cbg = (Color)UIManager.get("Tree.selectionBackground");
                }
                graphicLegend.setValue(IltObject.LabelBackgroundColor, cbg);
                graphicLegend.setValue(IltObject.LabelForegroundColor, cfg);

            }
            else
            {
                // Not selected
                graphicLegend.resetToDefaultValue(IltObject.LabelBackgroundColor);
                graphicLegend.resetToDefaultValue(IltObject.LabelForegroundColor);
            }

            if (rendererContext.hasFocus())
            {
                // Focused
                Color c = (Color)objectLegend.getValue(IlpObject.FocusBorderColor);
                if (c == null)
                {
                    c = (Color)UIManager.get("Tree.selectionBorderColor");
                }
                graphicLegend.setValue(IltObject.LabelBorderColor, c);
            }
            else
            {
                // Not focused
                graphicLegend.resetToDefaultValue(IltObject.LabelBorderColor);
                // After the reset, the border is set transparent, so an unfocused label ends with
                // a transparent border rather than the default.
                graphicLegend.setValue(IltObject.LabelBorderColor, TRANSPARENT_COLOR);
            }
        }
        else if (mode == IlpSelectionFocusMode.CELL_SELECTION_FOCUS_MODE)
        {
            // Cell mode resets all label colors, hides the base selection border and clears the
            // object's selected flag.
            graphicLegend.resetToDefaultValue(IltObject.LabelBackgroundColor);
            graphicLegend.resetToDefaultValue(IltObject.LabelForegroundColor);
            graphicLegend.resetToDefaultValue(IltObject.LabelBorderColor);
            graphicLegend.setValue(IltObject.BaseSelectionBorderVisible, Boolean.FALSE);
            object.setSelected(manager, false);
        }

        graphicLegend.endChangingStyleValues();

    }

    /**
     * Subclasses build the graphic here. The manager can be null, as returned by
     * GetManagerForCreateGraphic.
     */
    public abstract IlpGraphic createGraphic(IlpGraphicView view,
                                             IltGraphicManager manager,
                                             IlpRepresentationObject representation,
                                             IlpAttribute attribute,
                                             IlpGraphicRendererContext rendererContext);
    


    /**
     * Customizes the graphic stored in an IltGraphicElementAggregate.
     * @param aggregate the IltGraphicElementAggregate containing the graphic.
     */
    public void customizeGraphic(IltGraphicElementAggregate aggregate)
    {
        // do nothing by default
    }

    /**
     * Serializes this <code>IltGraphicRenderer</code>.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    { 
        // Only the format byte is written; no instance fields follow it.
        out.writeByte(1); // version 
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
       byte v = in.readByte();
       
       // Only format 1 is accepted. Any other byte raises IlInvalidSerialVersionException.
       switch ( v ){
       case 1:
            break;
       default:
           throw new IlInvalidSerialVersionException(this, v);
       }
    }
    /**
     * Class objects for the reflective lookups, null until first use.
     */
    static Class representationObjectClass;
    static Class attributeClass;
    static Class graphicClass;
    

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so the lookup can be
     * used inside expressions.
     */
    static Class loadClass(String s){
        try{
            return Class.forName(s);
        }catch ( ClassNotFoundException ex ){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
