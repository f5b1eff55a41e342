/*
 * Represents one model object in a grapher as a tree of graphic elements under a hierarchy root,
 * and the first child of that root is the base element. Building runs from doComputeGraphic to
 * createHierarchy. There computeMapping resets the base parameters, picks a representation style
 * and an attacher, and lets the object's mapper fill in values; a base is then created, attached,
 * customized by the view's renderer, and given resources, coordinates and palettes. A legend holds
 * the object's style values, and it reports changes back to this graphic. Changes are bracketed by
 * startChangingStyleValues and endChangingStyleValues, and only the outermost end call may trigger
 * a recompute. Base parameters and graphic settings are key-value tables, and graphic settings
 * take lazily cached defaults from the static setting keys.
 */
package ilog.tgo.graphic;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpInstanceStyleContext;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleMixedBreadthSearchStrategy;
import ilog.cpl.style.StyleListener;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.composite.IltcApplyToElement;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeInteractiveProxy;
import ilog.tgo.composite.IltcCompositeLayoutProxy;
import ilog.tgo.composite.IltcCompositeLinkLayoutProxy;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcCompositePart;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.composite.IltcReshapeComposite;
import ilog.tgo.graphic.graphlayout.labellayout.IltLabelLayoutProxy;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.swing.IltComponentGraphic;
import ilog.tgo.swing.IltComponentManager;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * Adds the model-object mapping, style handling and selection logic on top of the generic
 * composite graphic. It registers itself as a listener on its own legend, so style edits come back
 * through styleValueChanged.
 */
public class IltCompositeGraphic extends IltcCompositeGraphic implements IltGraphic, IltLegendSubscriber {
    
    /**
     * Gets the label layout proxy.
     * @return the label layout proxy.
     */
    public IltLabelLayoutProxy getLabelLayoutProxy() {
       return _labelLayoutProxy;
    }

    /**
     * Sets the label layout proxy.
     * @param proxy the proxy to set as label layout proxy.
     */
    public void setLabelLayoutProxy(IltLabelLayoutProxy proxy) {
       // The proxy is stored as given, with no check; null clears it.
       _labelLayoutProxy = proxy;   
    }

    /**
     * The object and manager are assigned before initStyle, because the legend's context is built
     * around the object. Linear groups are the one case where createNodeLayoutProxy returns a
     * special proxy, so their layout proxy is rebuilt once the object is known.
     */
    public IltCompositeGraphic(IltObject object, IltGraphicManager gmanager) {
        this.object = object;
        this.graphicManager = gmanager;
        initStyle();
        if (object instanceof IltLinearGroup) {
            reinitLayoutProxy();
        }
        // A depth of zero means no change bracket is open, which shouldRecompute requires before
        // any recompute can run.
        this.styleChangeDepth = 0;
    }

    /**
     * <p>
     * Initializes the graphic style.
     * </p>
     */
    protected void initStyle() {
        // The context starts with no representation object. setRepresentationObject later writes
        // one into this same context.
        this.legend = new IltCompositeGraphicLegend(new IlpInstanceStyleContext(object, null));
        legend.addStyleListener(this);    
        final IlpStyle dstyle = IlpSystem.GetDefaultContext().getStyleManager().getStyle(this.object);
        // The system default style is appended at the end of the legend's computed defaults. The
        // view style for the representation object is later prepended in front of it by
        // setRepresentationObject.
        legend.appendComputedDefaultStyle(dstyle);        
    }
 
    public IltCompositeGraphic getCompositeGraphic() {
        return this;
    }

    public IltLegend getLegend() {
        return this.legend;
    }

    public IltCompositeInteractions getInteractions() {
        return this.interactions;
    }

    public boolean isContainerGraphic() {
        return this.getObject() instanceof IltContainer;
    }

    /**
     * Returns the parent graphic.
     */
    public IltGraphic getParentGraphic() {
        return _parent;
    }

    public void setParentGraphic(IltGraphic ig) {
        this._parent = ig;
    }

    /**
     * Both arguments are ignored. An invisible graphic drops its whole tree by clearing the root,
     * while a visible one builds or rebuilds it through createHierarchy.
     */
    public void doComputeGraphic(IltObject obj, IltGraphicManager graphicMgr) {
        if (!isVisible()) {
            setHierarchyRoot(null);
        } else {
            this.createHierarchy();
        }
    }

    /**
     * Empty hook that runs after computing; subclasses may override it.
     */
    public void afterComputeGraphic(IltObject obj, IltGraphicManager graphicMgr) {
    }

    public IltCompositeGrapher getManager() {
        // The cast assumes that any manager of this graphic is a grapher; another manager type
        // would throw ClassCastException.
        return (IltCompositeGrapher) this._getManager();
    }

    public IltMapping getParentGraphicUpdates() {
        return this.parentGraphicUpdates;
    }

    public void setParentGraphicUpdates(IltMapping psu) {
        this.parentGraphicUpdates = psu;
    }

    public IltMapping getAdditionalGraphicUpdates() {
        return this.additionalGraphicUpdates;
    }

    public void setAdditionalGraphicUpdates(IltMapping agu) {
        this.additionalGraphicUpdates = agu;
    }

    public IltMapping getInheritableGraphicUpdates() {
        // Combines the updates inherited from the parent with those added here. How duplicate keys
        // are merged is left to IltMapping.Union.
        return IltMapping.Union(getParentGraphicUpdates(), getAdditionalGraphicUpdates());
    }

    // If present matches the current state, nothing is done. Otherwise the
    // layout proxy is added or dropped, and the grapher is asked to
    // optimize its layout.
    @Override
    public void setLayoutProxyPresent(boolean present) {
        if (present == this.isLayoutProxyPresent()) {
            return;
        }
        // When adding, the proxy is installed first so that the grapher's optimizeLayout call
        // already sees it.
        if (present == true) {
            super.setLayoutProxyPresent(true);
            IltCompositeGrapher icg = this.getManager();
            if (icg != null) {
                icg.optimizeLayout();
            }
        } else {
            // Fetch the grapher before the proxy is dropped.
            IltCompositeGrapher icg = this.getManager();
            // Actually drop the proxy.
            super.setLayoutProxyPresent(false);
            // Tell the grapher the layout has changed.
            if (icg != null) {
                icg.optimizeLayout();
            }
        }
    }

    public boolean isBlinking() {
        // Blinking is determined only by whether a blinking record is attached; the field has
        // package access and is set outside this class.
        return this.blinking != null;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean yes) {
        // The blinking record is notified only on a real change. Setting the same value twice does
        // nothing.
        if (yes != this.visible) {
            this.visible = yes;
            if (this.isBlinking()) {
                IltBlinking.NoteSetVisible(this, yes);
            }
        }
    }

    /**
     * Initializes the visibility.
     */
    public void setInitialVisible(boolean yes) {
        // While IN_COMPUTE_GRAPHIC is set, shouldRecompute returns false, so writing IsVisible here
        // does not trigger a recompute.
        this.legend.setFlags(IlpStyle.IN_COMPUTE_GRAPHIC);
        this.legend.setBoolean(IltObject.IsVisible, yes);
        this.legend.resetFlags(IlpStyle.IN_COMPUTE_GRAPHIC);

        // The field is then updated through setVisible, so an attached blinking record also hears
        // about the change.
        this.setVisible(yes);
    }

    public boolean isLink() {
        return this.link;
    }

    public void setLink(boolean yes) {
        this.link = yes;
    }

    public void noteAddToCompositeManager(IltcCompositeManager manager) {
        // Joining a composite manager counts as becoming visible for blinking purposes. Removal in
        // the next method counts as hidden.
        if (this.isBlinking()) {
            IltBlinking.NoteSetVisible(this, true);
        }
    }

    public void noteRemoveFromCompositeManager(IltcCompositeManager manager) {
        if (this.isBlinking()) {
            IltBlinking.NoteSetVisible(this, false);

        }
        // Resources are released after blinking has been told, so the blinker stops before the
        // graphic's resources go away.
        this.dropResources();
    }

    public void startChangingStyleValues() {
        // Nested brackets are counted. For example, two starts followed by one end leave the depth
        // at 1, so no recompute runs yet.
        this.styleChangeDepth++;
    }

    public void styleValueChanged(final IlpAbstractStyle style, final IlpKey key) {
        // A recompute is requested for any key while the graphic has no view, and for the
        // visibility key alone once a view exists. A colour change in a view therefore does not
        // rebuild the graphic.
        if ((this.getView() == null) || (key == IltObject.IsVisible)) {
            this.recomputeNeeded = true;
        }
        // The port keys only mark linkPortsChanged; this class never reads the flag or clears it.
        if ((key == IltObject.LinkPorts) || (key == IltAbstractLink.FromPort) || (key == IltAbstractLink.ToPort)) {
            this.linkPortsChanged = true;
        }
    }

    public void endChangingStyleValues() {
        // Each end call undoes one start. The recompute check below can only succeed when the
        // depth has returned to zero.
        this.styleChangeDepth--;

        if (this.styleChangeDepth < 0) {
            System.out.println("IltCompositeGraphic: CLV level is negative !");
        }

        // Only the outermost end call can recompute, and only when IN_COMPUTE_GRAPHIC is clear and
        // some change asked for it.
        if (this.shouldRecompute()) {
            // The flag is cleared before the recompute runs, so any change made during the rebuild
            // can raise it again rather than being lost.
            this.recomputeNeeded = false;
            this.recomputeGraphic1();
        }
        return;
        
    }

    public boolean shouldRecompute() {
        // All three conditions must hold: no open startChangingStyleValues bracket,
        // IN_COMPUTE_GRAPHIC clear on the legend, and a pending request from styleValueChanged.
        return (this.styleChangeDepth == 0L) && ((this.legend.getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) == 0L) && this.recomputeNeeded;
    }

    public boolean needStyleValue(IlpKey k) {
        // A key counts as needed if the legend holds a literal for it, a value provider, or a
        // value that depends on it.
        return this.getLegend().hasLiteral(k) || this.getLegend().hasValueProvider(k)
                || this.legend.hasDependentValue(k);
    }

    public java.util.Collection getNeededStyleValues() {
        return this.legend.getNeededStyleValues();
    }

    IlvObjectInteractor getObjectInteractor() {
        // The interactor is created lazily and cached, so one instance per graphic serves every
        // element that has an interactor.
        if (this.objectInteractor == null) {
            this.objectInteractor = new IlvObjectInteractor() {
                public boolean processEvent(IlvGraphic g, java.awt.AWTEvent ev, IlvObjectInteractorContext ctx) {
                    // Wraps the incoming context together with the view taken from the event
                    // source and this graphic. This relies on the event source being an
                    // IlvManagerView.
                    IltCompositeInteractions.CompositeInteractorContext tctx = new IltCompositeInteractions.CompositeInteractorContext(
                            g, ctx, (IlvManagerView) ev.getSource(), IltCompositeGraphic.this);
                    IltGraphicElementName name = tctx.getElementName();
                    // Returning false tells the caller that the event was not handled: the element
                    // has no name here, or no interactor is registered for that name.
                    if (name == null) {
                        return false;
                    }
                    IlvObjectInteractor oi =
                        IltCompositeGraphic.this.getInteractions().getInteractorOn(name);
                    if (oi == null) {
                        return false;
                    }
                    // The event is dispatched to the interactor registered for that element name,
                    // using the wrapped context.
                    return oi.processEvent(g, ev, tctx);
                }
            };
        }
        return this.objectInteractor;
    }

    public java.util.Enumeration getBaseParameters() {
        // Only the keys are returned; values are read one at a time through getBaseParameter.
        return baseParameters.keys();
    }

    public Object getBaseParameter(Object key) {
        return baseParameters.get(key);
    }

    public void setBaseParameter(Object key, Object value) {
        baseParameters.put(key, value);
    }

    public void removeBaseParameter(Object key) {
        baseParameters.remove(key);
    }

    public void removeAllBaseParameters() {
        // A fresh table replaces the old one instead of emptying it. computeMapping relies on this
        // to start each mapping pass with no parameters.
        this.baseParameters = new IlAVector();
    }

    public boolean getBaseParameterBoolean(Object key, boolean defaultValue) {
        // A missing key returns the caller's default. Any stored value that is not a Boolean
        // throws ClassCastException at the cast below.
        Object o = getBaseParameter(key);
        if (o == null) {
            return defaultValue;
        }
        return ((Boolean) o).booleanValue();
    }

    public int getBaseParameterInteger(Object key, int defaultValue) {
        Object o = getBaseParameter(key);
        if (o == null) {
            return defaultValue;
        }
        // Any Number is accepted and truncated toward zero, so a stored 2.7f reads back as 2.
        return ((Number) o).intValue();
    }

    public float getBaseParameterFloat(Object key, float defaultValue) {
        Object o = getBaseParameter(key);
        if (o == null) {
            return defaultValue;
        }
        // Any Number is accepted; a stored Integer 3 reads back as 3.0f.
        return ((Number) o).floatValue();
    }

    public Color getBaseParameterColor(Object key, Color defaultValue) {
        Object o = getBaseParameter(key);
        if (o == null) {
            return defaultValue;
        }
        return (Color) o;
    }

    public Ilt2DPalette getBaseParameter2DPalette(Object key, Object defaultValue) {
        Object o = getBaseParameter(key);
        if (o == null) {
            // When the key is missing, the default value goes through the same Color-or-palette
            // conversion as a stored value.
            o = defaultValue;
        }
        // A Color is wrapped in a new palette on every call. Anything else is cast to a palette,
        // and a null default returns null.
        if (o instanceof Color) {
            return new Ilt2DPalette((Color) o);
        } else {
            return (Ilt2DPalette) o;
        }
    }

    public void setBaseStyle(IltBaseStyle value) {
        // The base style is kept as an ordinary base parameter under the BaseStyle key.
        setBaseParameter(IltBaseElement.BaseStyle, value);
    }

    public boolean hasGraphicSetting(IltGraphicSetting aname) {
        // True only when a non-null value is stored. Because getGraphicSetting stores the default
        // it computes, this returns true for a setting after its first read, even if it was never
        // set.
        return (graphicSettings.get(aname) != null);
    }

    public Object getGraphicSetting(IltGraphicSetting aname) {
        Object o = graphicSettings.get(aname);
        if (o == null) {
            // On the first read, the setting's default is computed for this graphic and cached.
            // Later reads return that same object.
            o = aname.defaultValue(this);
            graphicSettings.put(aname, o);
        }
        return o;
    }

    public void setGraphicSetting(IltGraphicSetting aname, Object avalue) {
        graphicSettings.put(aname, avalue);
    }

    public void removeGraphicSetting(IltGraphicSetting aname) {
        graphicSettings.remove(aname);
    }

    public void removeAllGraphicSettings() {
        // Replaces the table, which drops every value along with every cached default.
        graphicSettings = new IlAVector();
    }

    public IltGraphicSettings getGraphicSettings() {
        IlAVector ss = new IlAVector();
        // Keys and values are walked in two parallel enumerations, which assumes both follow the
        // same order.
        Enumeration k = graphicSettings.keys();
        Enumeration e = graphicSettings.elements();

        while (k.hasMoreElements()) {
            IltGraphicSetting s = (IltGraphicSetting) k.nextElement();
            Object v = e.nextElement();
            // Transient settings are left out of the snapshot; every other setting is copied with
            // its current value.
            if (!s.isTransient()) {
                ss.put(s, v);
            }
        }

        IltLegend l = this.getLegend();
        // The snapshot is paired with this graphic's legend.
        return new IltGraphicSettings(ss, l);
    }

    public void addShapeChangedListener(IltShapeChangedListener sl) {
    	// Listeners are chained through the multicaster. The field stays null while no listener is
    	// registered.
    	shapeChangedListener = IltShapeChangedEventMulticaster.add(shapeChangedListener, sl);
    }

    public void removeShapeChangedListener(IltShapeChangedListener sl) {
    	shapeChangedListener = IltShapeChangedEventMulticaster.remove(shapeChangedListener, sl);
    }

    public void noteShapeChanged(Object manager, IlpPositionSource element) {
    	// With no listeners nothing is built; otherwise one event carrying this graphic, the
    	// manager and the element goes to the whole chain.
    	if (shapeChangedListener != null) {
    		shapeChangedListener.shapeChanged(new IltShapeChangedEvent(this, manager, element));
    	}
    }

    //
    // Low-level model - graphic mapping support stuff.
    //

    private void initGraphicRepresentationStyle() {
    	// The object chooses the representation style for this graphic. computeMapping calls this
    	// before the attacher is created.
    	graphicRepresentationStyle = object.getGraphicRepresentationStyle(this);
    }

    public IltGraphicRepresentationStyle getGraphicRepresentationStyle() {
    	return graphicRepresentationStyle;
    }

    /**
     * Returns the attacher for this graphic.
     */
    public IltAttacher getAttacher() {
    	return this.attacher;
    }

    /**
     * Creates an attacher for this graphic.
     */
    public void createAttacher() {
    	// Each call replaces the attacher; computeMapping calls it once per mapping pass.
    	this.attacher = object.createAttacher(this);
    }

    public IltDecorationContainer getDecorationContainer() {
    	// The attacher also serves as the decoration container.
    	return this.attacher;
    }

    /**
     * Returns the AttacherInfoController for that graphic.
     */
    protected IltAttacherInfoController getAttacherInfoController() {
    	// The controller is built on first use, which means the object is queried for attacher
    	// defaults only when first needed.
    	if (attacherInfoController == null) {
    		initAttacherInfoController();
    	}
    	return attacherInfoController;
    }

    private void initAttacherInfoController() {
    	attacherInfoController = new IltAttacherInfoController();
    	IltAttacherInfo symbolicInfo = new IltAttacherInfo();
    	// Each of the three representation styles gets its own info record, seeded from the
    	// object's default info for that style.
    	symbolicInfo.initDefaultInfo(object.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic));
    	attacherInfoController.setAttacherInfo(IltGraphicRepresentationStyle.Symbolic, symbolicInfo);
    	IltAttacherInfo logicalInfo = new IltAttacherInfo();
    	logicalInfo.initDefaultInfo(object.getAttacherInfo(IltGraphicRepresentationStyle.Logical));
    	attacherInfoController.setAttacherInfo(IltGraphicRepresentationStyle.Logical, logicalInfo);
    	IltAttacherInfo tinyInfo = new IltAttacherInfo();
    	tinyInfo.initDefaultInfo(object.getAttacherInfo(IltGraphicRepresentationStyle.Tiny));
    	attacherInfoController.setAttacherInfo(IltGraphicRepresentationStyle.Tiny, tinyInfo);
    }

    /**
     * Returns the attacher info for the current representation style.
     */
    public IltAttacherInfo getAttacherInfo() {
    	// Uses the style chosen by the last computeMapping pass.
    	return this.getAttacherInfo(graphicRepresentationStyle);
    }

    /**
     * Returns the attacher info for the requested representation.
     *
     * @param gstyle the representation for which the info is requested
     */
    public IltAttacherInfo getAttacherInfo(IltGraphicRepresentationStyle gstyle) {
    	return this.getAttacherInfoController().getAttacherInfo(gstyle);
    }

    /**
     * Sets the attacher info for the specified representation.
     *
     * @param gstyle the representation for which the info is set
     */
    public void setAttacherInfo(IltGraphicRepresentationStyle gstyle, IltAttacherInfo info) {
    	this.getAttacherInfoController().setAttacherInfo(gstyle, info);
    }

    public IltObject getObject() {
    	return this.object;
    }

    public IltGraphicManager getManagerNotNull() {
    	return this.graphicManager;
    }

    public void setManagerNotNull(IltGraphicManager gm) {
    	this.graphicManager = gm;
    }

    public void _setLogicalValue(boolean val) {
    	this.logicalValue = val;
    }

    public boolean _hasLogicalChanged(boolean basicValue) {
    	// Reports a change when the stored logical value differs from the value given. For
    	// example, stored true with a given false returns true.
    	return (logicalValue != basicValue);
    }

    public boolean isLogical() {
        // IsLogical only takes effect when CanBeLogical is true. With CanBeLogical false, the
        // result is false whatever IsLogical holds.
        if (this.legend.getBoolean(IltObject.CanBeLogical)) {
            return this.getLogical();
        } else {
            return false;
        }
    }

    public boolean getLogical() {
        return this.legend.getBoolean(IltObject.IsLogical);
    }

    public void computeMapping() {
        // Parameters are cleared first so that the mapper fills an empty table, and values from an
        // earlier pass cannot leak into this one.
        removeAllBaseParameters();
        initGraphicRepresentationStyle();
        createAttacher();
        ((IltObjectLegend) object.getStyle(this)).clearMappings();
        object.getObjectMapper().mapObject(object, this);
    }

    /**
     * Creates the hierarchy.
     */
    private void createHierarchy() {
        // Mapping runs first, so createBase below sees the representation style and attacher
        // chosen in this pass.
        this.computeMapping();

        // A null root means a first build; otherwise the existing tree is replaced by a new one.
        if (getHierarchyRoot() == null) {
            if (getManager() != null) {
                // A rootless graphic that already belongs to a grapher is treated as an invalid
                // state and stops with an Error.
                throw new Error("ilog.tgo.graphic.IltCompositeGraphic: invisible object in manager");
            }

            IltGraphicElementAggregate root = new IltGraphicElementAggregate(null);

            // The root is installed before createBase so that the new elements hang under it.
            setHierarchyRoot(root);

            IltBaseElement base = this.createBase(root, object);

            // When no base is created, the root stays empty and none of the attach or init steps
            // run.
            if (base != null) {
                // The order here matters: the base is registered with the attacher, decorations
                // are attached to the root, the renderer customizes the root, and only then are
                // resources and layout initialized.
                getAttacher().addBase(base);
                getAttacher().attach(root);
                customizeGraphic(root);
                initResourcesAndHierarchy(root, base);
            }
        } else {
            // On a rebuild, a separate new root is built and parented to this graphic, and then it
            // is swapped in for the old one.
            IltGraphicElementAggregate root = new IltGraphicElementAggregate(null);
            root.setParent(this);

            IltBaseElement base = createBase(root, object);

            if (base != null) {
                getAttacher().addBase(base);
                getAttacher().attach(root);
                customizeGraphic(root);
                initResourcesAndHierarchy(root, base);
            }

            if (this.getManager() == null) {
                // Outside a grapher the static replacement is used; inside one, the grapher's own
                // method performs the swap.
                IltcCompositeManager.ReplaceHierarchyRoot(this, root);
            } else {
                this.getManager().replaceHierarchyRoot(this, root);
            }
        }
    }

    /*
     * Creates the base of the object's graphic, according to the
     * representation style.
     *
     * @param root the composite graphic where the base will be placed
     * @param obj ignored; the base is created for this graphic's object
     */
    protected IltBaseElement createBase(IltcGraphicElementAggregate root, IltObject obj) {
        // Symbolic and Tiny bases come from the object. Every other style, including Logical and a
        // null style, gets a logical base. The obj argument is not used.
        IltGraphicRepresentationStyle style = getGraphicRepresentationStyle();
        if (style == IltGraphicRepresentationStyle.Symbolic) {
            return object.createBase(root);
        } else if (style == IltGraphicRepresentationStyle.Tiny) {
            return object.createTinyBase(root);
        } else {
            return new IltLogicalElementBase(root);
        }
    }

    private void initResourcesAndHierarchy(IltcGraphicElementAggregate root, IltBaseElement base) {
        initResources(root, base);
        initHierarchy2(root, base);
    }

    public void initHierarchy2(IltcGraphicElementAggregate root, IltBaseElement base) {
        // Fixed coordinates come first, then attachment coordinates, then positions are updated.
        // The base then recomputes what depends on position, and palettes are applied last.
        root.computeFixedCoordinates();
        root.computeAttachmentCoordinates();
        IltcCompositeManager.UpdatePositions(root);
        // Now tell the base element to take up its bounding box (again.)
        base.computePositionDependentThings();

        initPalettes(root);

    }

    private void initPalettes(IltcGraphicElementAggregate root) {
        // Initialize the palette resources.
        applyPaletteResources(root);

    }

    private void initResources(final IltcGraphicElementAggregate root, final IltBaseElement base) {
        root.apply(new IltcApplyToElement() {
            public void apply(IltcGraphicElement g) {
                // The base is skipped here. recomputeGraphic2 passes null instead, which makes
                // every element, the base included, initialize its resources.
                if ((g instanceof IltGraphicElement) && (g != base)) {
                    ((IltGraphicElement) g).initResources();
                }
            }
        });
    }

    private void applyPaletteResources(final IltcGraphicElementAggregate root) {
        root.apply(new IltcApplyToElement() {
            public void apply(IltcGraphicElement g) {
                // Unlike initResources, palettes are applied to every element, the base included.
                if (g instanceof IltGraphicElement) {
                    ((IltGraphicElement) g).initPaletteResources();
                }
            }
        });

    }

    /**
     * Rebuilds by asking the object to compute its graphic again with this graphic's manager.
     */
    public void recomputeGraphic1() {
        // Re-map the object with the current graphic manager.
        getObject().computeGraphic(getManagerNotNull());
    }

    public void recomputeGraphic2() {
        // Update the hierarchy of this graphic.
        if (getManager() != null) {
            // Only runs when the graphic is in a grapher; the reshape is wrapped in the grapher's
            // applyToObject.
            getManager().applyToObject(this, new IltcReshapeComposite() {
                public void apply(IltcCompositeGraphic g) {
                    IltcGraphicElementAggregate root = IltCompositeGraphic.this.getHierarchyRoot();
                    IltBaseElement base = IltCompositeGraphic.this.getBase();
                    // Passing null as the base makes resources re-initialize on all elements, the
                    // base included.
                    IltCompositeGraphic.this.initResources(root, null);
                    IltCompositeGraphic.this.initHierarchy2(root, base);
                }
            });
        }
    }

    public void recomputeGraphic3() {

        // Only the palettes are refreshed; the tree and the positions are left as they are.
        initPalettes(this.getHierarchyRoot());
    }

    /**
     * Invokes the customizeGraphic method of the renderer of the graphic style
     * that was associated with the given view and representation object.
     *
     * @see IltGraphicRenderer#customizeGraphic
     */
    protected void customizeGraphic(IltGraphicElementAggregate root) {
        // If the view, the representation object, the style manager or the style is missing,
        // customization is skipped without error.
        IlpGraphicView view = getView();
        IlpRepresentationObject obj = getRepresentationObject();
        if (view != null && obj != null) {
            IlpGraphicViewStyleManager manager = view.getStyleManager();
            if (manager != null) {
                IlpStyle style = manager.getStyle(obj);
                if (style != null) {
                    try {
                        IlpGraphicRenderer r = (IlpGraphicRenderer) style.getValue(IlpObject.GraphicRenderer);
                        // Only renderers of this package's renderer type can customize; any other
                        // renderer is ignored. A style that does not serve the renderer key is
                        // also skipped.
                        if (r instanceof IltGraphicRenderer) {
                            ((IltGraphicRenderer) r).customizeGraphic(root);
                        }
                    } catch (IltKeyNotServedException e) {
                        // Nothing
                    }
                }
            }
        }
    }

    public void applyTransform(IlvTransformer t, IlpPositionSource source) {
        IltObject obj = this.getObject();
        IltCompositeGrapher mgr = this.getManager();

        // The transform is applied by the object within this graphic's grapher, for the given
        // position source.
        obj.applyTransformInManager(mgr, this, t, source);

    }

    public void applyZoomTransform(IlvTransformer t) {
        // scale the shapes
        IltObject obj = this.getObject();
        IltCompositeGrapher compositegrapher = this.getManager();
        
        // Shape settings are updated first, then the graphic is recomputed against the same
        // grapher.
        obj.updateShapeGraphicSettingInManager(compositegrapher, this, null, null);
        obj.computeGraphic(compositegrapher, this);
    }

    public IlvObjectInteractor getInteractor(IltcGraphicElement g) {
        IltCompositeInteractions interactions = this.getInteractions();
        // Only named elements that have a registered interactor get one. They all share the cached
        // object interactor, which then dispatches by element name.
        if ((g instanceof IltGraphicElement)
                && (interactions.hasInteractorFor(((IltGraphicElement) g).getElementName()))) {
            return getObjectInteractor();
        } else {
            return null;
        }
    }

    public IltBaseElement getBase() {
        IltcGraphicElementAggregate root = this.getHierarchyRoot();
        // The base is child 0 of the root. A root with no children gives null.
        if (root.getChildCount() > 0) {
            return (IltBaseElement) root.childAt(0);
        }
        return null;
    }

    /**
     * Returns the graphic of the name decoration, <code>null</code> if the
     * label of the object isn't present.
     */
    public IltLabelDecoration getGraphicLabel() {
        return this.getGraphicLabelRecursive(this.getChildren());
    }

    protected IltLabelDecoration getGraphicLabelRecursive(final java.util.Collection children) {
        java.util.Iterator itr = children.iterator();
        while (itr.hasNext()) {
            IltcGraphicChild child = (IltcGraphicChild) itr.next();
            // Searches depth first in child order and returns the first label named Name. An
            // aggregate is searched only when it is not itself such a label.
            if ((child instanceof IltLabelDecoration)
                    && (((IltLabelDecoration) child).getElementName() == IltGraphicElementName.Name)) {
                return (IltLabelDecoration) child;
            } else if (child instanceof IltcGraphicElementAggregate) {
                IltLabelDecoration label = getGraphicLabelRecursive(((IltcGraphicElementAggregate) child)
                        .getChildren());
                if (label != null) {
                    return label;
                }
            }
        }
        return null;
    }

    public IlvRect linkConnectionRect() {
        IltBaseElement base = this.getBase();

        if (base != null) {
            Rectangle2D.Float r = base.linkConnectionRect();

            if (r != null) {
                // The origin moves back by 1 but the size grows by only 1. For example,
                // (10,10,20,20) becomes (9,9,21,21), so the left and top edges extend while the
                // right and bottom edges stay at 30.
                return new IlvRect(r.x - 1.0f, r.y - 1.0f, r.width + 1.0f, r.height + 1.0f);

            } else {
                return super.linkConnectionRect();
            }
        } else {
            // Without a base, a near-zero rectangle at the origin is returned.
            return new IlvRect(0.0f, 0.0f, 1.0e-20f, 1.0e-20f);
        }

    }

    public IltcCompositePart createCompositePart(IltcLayer layer) {

        return new IltCompositePart(this, layer);
    }

    /**
     * Create and return the node layout proxy to layout this
     * IltcCompositeGraphic. IltLinearGroup objects are handled specially.
     */
    public IltcCompositeLayoutProxy createNodeLayoutProxy() {
        if (object instanceof IltLinearGroup) {
            // Linear groups get their own layout proxy; all other objects use the inherited one.
            return new IltCompositeLinearGroupLayoutProxy(this);
        }
        return super.createNodeLayoutProxy();
    }

    /**
     * Create and return the link layout proxy between the given end
     * graphics.
     */
    public IltcCompositeLinkLayoutProxy createLinkLayoutProxy(IltcCompositeGraphic from, IltcCompositeGraphic to) {
        return new IltCompositeLinkLayoutProxy(this, from, to);
    }

    /**
     * <p>
     * Creates the node interactive proxy.
     * </p>
     */
    public IltcCompositeInteractiveProxy createNodeInteractiveProxy() {
        return new IltCompositeInteractiveProxy(this);
    }

    /**
     * <p>
     * Creates the link interactive proxy.
     * </p>
     */
    public IltcCompositeInteractiveProxy createLinkInteractiveProxy() {
        return new IltCompositeLinkInteractiveProxy(this);
    }

    // --------------------------------------------------------------------------
    // D R A W I N G S
    // --------------------------------------------------------------------------

    /**
     * Draws the ghost of the graphic object.
     */
    protected void drawGhost(Graphics g, IlvTransformer t) {
        ((IltBaseElement.Graphic) getBase().getGraphic()).drawGhost(g, t);
    }

    // --------------------------------------------------------------------------
    // S E L E C T I O N
    // --------------------------------------------------------------------------

    private boolean inhibitSetSelected = false;

    /**
     * Allows to disable the setSelected method.
     */
    public void setInhibitSetSelected(boolean inhibitSetSelected) {
        // While this is true, setSelected ignores every call.
        this.inhibitSetSelected = inhibitSetSelected;
    }

    /**
     * Sets the selection and also updates the selection state of the
     * represented object.
     */
    public void setSelected(boolean selected) {
        // Acts only on a real change while selection is not inhibited.
        if (selected != _isSelected && !inhibitSetSelected) {
            super.setSelected(selected);
            IltObject o = getObject();
            IltGraphicManager gm = getManagerNotNull();
            // The object is told about the change along with its graphic for this graphic's
            // manager.
            o.setSelectedInternal(gm, o.getGraphic(gm), selected);

            if (getManager() != null) {
                // Selection listeners are notified only when the graphic is in a grapher.
                getManager().fireSelectionChanged(this, selected);
            }
        }
    }

    public boolean isEditable() {
        // The Editable setting defaults to FALSE, so a graphic is not editable unless the setting
        // was set to TRUE.
        Boolean val = (Boolean) getGraphicSetting(IltCompositeGraphic.Editable);
        if (val == null) {
            return false;
        }
        return val.booleanValue();
    }

    public boolean isSelectable() {
        return getLegend().getBoolean(IltObject.IsSelectable);
    }

    /**
     * Return a structure to the selection manager representing a selection of
     * this object.
     */
    public IlvSelection makeSelection() {
        // Editable links get a link selection built from their link interactive proxy. Everything
        // else uses the inherited selection.
        if (isEditable() && getInteractiveProxy() instanceof IltCompositeLinkInteractiveProxy) { 
            return new IltLinkSelection((IltCompositeLinkInteractiveProxy)getInteractiveProxy());
        }
        return super.makeSelection();
    }

    public void initComponent(IltObject object) {
        // The argument is ignored; initializing only makes the graphic visible.
        this.setVisible(true);
    }

    public void drawElements(final Graphics g, final IlvTransformer t, final IltGraphicElementName name) {
        // An invisible graphic draws nothing.
        if (!isVisible()) {
            return;
        }
        // Every element with the given name is drawn, in the order the tree is walked.
        apply(new IltcApplyToElement() {
            public void apply(IltcGraphicElement el) {
                if ((el instanceof IltGraphicElement)
                        && (((IltGraphicElement) el).getElementName() == name)) {
                    el.getGraphic().draw(g, t);
                }
            }
        });
    }

    public IlvRect getElementBounds(final IltGraphicElementName name, final IlvTransformer t) {
        // Returns an empty rectangle when the graphic is invisible or no element matches. When
        // several elements match, the last one visited wins.
        final IlvRect labelrect = new IlvRect();
        if (!isVisible()) {
            return labelrect;
        }
        apply(new IltcApplyToElement() {
            public void apply(IltcGraphicElement el) {
                if ((el instanceof IltGraphicElement)
                        && (((IltGraphicElement) el).getElementName() == name)) {
                    Rectangle2D.Float bb = el.getGraphic().boundingBox(t);
                    labelrect.x = bb.x;
                    labelrect.y = bb.y;
                    labelrect.width = bb.width;
                    labelrect.height = bb.height;
                }
            }
        });
        return labelrect;
    }

    public JComponent getComponent() {
        // For component managers, the graphic is recomputed and the object's graphic for that
        // manager is returned, cast to a component graphic.
        if (graphicManager instanceof IltComponentManager) {
            object.computeGraphic(graphicManager);
            return ((IltComponentGraphic) object.getGraphic(graphicManager));
        } else {
            return super.getComponent();
        }
    }

    // A generic contains.
    public IltGraphicElement getGraphicElement(final IlvPoint tp, final IlvTransformer trans) {
        if (!isVisible()) {
            return null;
        }

        // Bounds are floored to integers before the point test, and the last matching element
        // visited is kept. For example, a box of (0.6,0.6,9.9,9.9) floors to (0,0,9,9), which
        // contains point (8.5,8.5) but not (9.2,9.2).
        GetGraphicApplyToElement finder = new GetGraphicApplyToElement() {
            public void apply(IltcGraphicElement el) {
                // Find the child element which bounding box contains the point.
                if (el instanceof IltGraphicElement) {
                    IlvRect bb = el.getGraphic().boundingBox(trans);
                    Rectangle r = new Rectangle(bb.xFloor(), bb.yFloor(), bb.widthFloor(), bb.heightFloor());
                    if (r.contains(tp.xFloor(), tp.yFloor())) {
                        found = (IltGraphicElement) el;
                    }
                }
            }
        };
        apply(finder);
        return finder.found;
    }

    /**
     * Holds the match in a field, because the anonymous finder cannot assign to a local variable
     * of the calling method.
     */
    private abstract static class GetGraphicApplyToElement implements IltcApplyToElement {
        IltGraphicElement found = null;
        public abstract void apply(IltcGraphicElement el);
    }

    public void completeGraphic(IlpGraphicView view, IlpRepresentationObject o) {
        // The view is set first, because setRepresentationObject reads the view's style manager.
        setView(view);
        setRepresentationObject(o);
    }

    public void setRepresentationObject(IlpRepresentationObject o) {
        IlpRepresentationObject oldRO = getRepresentationObject();
        // Setting the same object again leaves the legend unchanged.
        if (oldRO == o) {
            return;
        }
        IlpGraphicViewStyleManager nmanager = null;
        // The legend's context is read before the swap; the new object is written into it at the
        // end.
        IlpInstanceStyleContext ctx = (IlpInstanceStyleContext) legend.getContext();
        IlpGraphicView v = this.getView();
        if (v != null) {
            nmanager = v.getStyleManager();
        }
        // The inherited setter runs before the legend's computed default styles are adjusted.
        super.setRepresentationObject(o);
        if (o != null && nmanager != null) {
            IlpStyle style = nmanager.getStyle(o);
            // The new object's view style is prepended ahead of the system default, and the old
            // object's view style is removed after it. With no view, neither step happens.
            legend.prependComputedDefaultStyle(style);
        }
        if (oldRO != null && nmanager != null) {
            IlpStyle toremove = nmanager.getStyle(oldRO);
            legend.removeComputedDefaultStyle(toremove);
        }
        ctx.setRepresentationObject(o);
        // The search strategy is set again after every change of representation object.
        legend.setSearchStrategy(IlpStyleMixedBreadthSearchStrategy.GetStrategy());
    }

    /**
     * Removes the graphic from the grapher.
     */
    public void removeGraphic() {
        // Removal goes through the object that owns this graphic, for this graphic's manager.
        IltObject obj = IltObject.FromGraphic(this);
        obj.removeGraphic(getManagerNotNull());
    }

    public String toString() {
        return (super.toString() + " belonging to " + IltObject.FromGraphic(this));
    }


    // Visibility interface

    IltBlinking blinking = null;

    /**
     * The model object this graphic represents; every mapping, base creation and recompute goes
     * through it.
     */
    private IltObject object;

    protected IltGraphic _parent = null;

    private IltMapping parentGraphicUpdates;

    private IltMapping additionalGraphicUpdates;

    private boolean visible = false;

    private boolean link = false;

    private IltCompositeGraphicLegend legend;

    /**
     * Number of currently open style change brackets; shouldRecompute requires it to be zero.
     */
    private int styleChangeDepth;

    /**
     * Set by styleValueChanged and cleared in endChangingStyleValues just before a recompute.
     */
    boolean recomputeNeeded = false;

    boolean linkPortsChanged = false;

    private IltCompositeInteractions interactions = new IltCompositeInteractions(this);

    private IlvObjectInteractor objectInteractor;

    /**
     * Cleared at the start of each mapping pass and filled by the object's mapper.
     */
    IlAVector baseParameters = new IlAVector();

    /**
     * Holds explicit values together with the defaults cached by getGraphicSetting.
     */
    IlAVector graphicSettings = new IlAVector();

    private IltGraphicManager graphicManager;

    private boolean logicalValue = false;

    private IltAttacher attacher;

    private IltAttacherInfoController attacherInfoController = null;

    /**
     * Set by computeMapping; createBase and getAttacherInfo read it.
     */
    private IltGraphicRepresentationStyle graphicRepresentationStyle;

    private IltShapeChangedListener shapeChangedListener = null;

    /**
     * The label layout proxy assigned to this composite, if any.
     */
    protected IltLabelLayoutProxy _labelLayoutProxy;

    // Graphic Settings stuff

    static {
        // Opens the traced static initialization, which the last static block closes after the
        // settings are created.
        Trace.BeginInit(IltCompositeGraphic.class);
    }

    public static IltGraphicSetting Selected;
    static {
        // Defaults to FALSE for every graphic.
        Selected = new IltGraphicSetting("IltCompositeGraphic.Selected", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic g) {
                return Boolean.FALSE;
            }
        });
    }

    public static IltGraphicSetting Editable;
    static {
        Editable = new IltGraphicSetting("IltCompositeGraphic.Editable", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic g) {
                return Boolean.FALSE;
            }
        });
    }

    public static IltGraphicSetting InfoIcon;
    static {
        // Each graphic gets its own new info icon data as its default, cached on first read.
        InfoIcon = new IltGraphicSetting("IltCompositeGraphic.InfoIcon", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic g) {
                return new IltInfoIconData();
            }
        });
    }

    public static IltGraphicSetting SystemIcon;
    static {
        // Like InfoIcon, the default is a new data object for each graphic.
        SystemIcon = new IltGraphicSetting("IltCompositeGraphic.SystemIcon", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic g) {
                return new IltInfoIconData();
            }

        });
    }

    // Will allow the style listen to the IltGraphic.
    public StyleListener _styleListenerForCPL;

    public IltShapeChangedListener _shapeListenerForCPL;

    static {
        // Reads the IltAbstractLink port keys; the result is unused.
        int dump = IltAbstractLink.FromPort == IltAbstractLink.ToPort
                ? 1
                : 0;
        // Allow Uncollectable issues.
        IltUncollectable.Register(IltCompositeGraphic.class);
        // Closes the traced initialization begun in the first static block, after the
        // uncollectable registration.
        Trace.EndInit(IltCompositeGraphic.class);
    }

    /**
     * Forces the static initialization of the class.
     */
    public static void ForceInit(IltForceClassInit forceInit) {
    }
}
