package ilog.cpl.graphic;

import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.util.IlEventListenerSupport;

import java.awt.Point;
import java.util.Collection;

import javax.swing.JComponent;

public abstract class IlpAbstractGraphic implements IlpGraphic {
    // view containing the graphic
    protected IlpGraphicView view = null;

    // representation object mapped on the graphic
    protected IlpRepresentationObject object = null;

    protected IlpAttribute attribute = null;

    // parent of the graphic (null if there is not)
    protected IlpGraphic parent = null;

    // Some properties of the graphic 
    protected JComponent component;
    protected IlpRect attachRect;

    // Listeners supports
    protected IlEventListenerSupport listenerSupport = null;

    // Manager of the attachments
    protected IlpAttachmentManager attachManager;

    public IlpAbstractGraphic(IlpGraphicView view,
                              IlpRepresentationObject object) {
        this.view = view;
        this.object = object;
        // Runs from the constructor, before subclass field initializers, so an override must not
        // rely on subclass fields.
        initialize();
    }

    public IlpAbstractGraphic(IlpGraphicView view,
                              IlpRepresentationObject object,
                              IlpAttribute attribute) {
        this(view, object);

        // Assigned after this(view, object) because initialize() resets attribute to null; an
        // earlier assignment would be lost.
        this.attribute = attribute;
    }    

    protected void initialize() {
        this.attribute = null;
        this.parent = null;
        this.component = null;
        this.attachRect = null;
        this.listenerSupport  = null;
       
        this.attachManager = null;
    }

    public abstract JComponent getComponent();

    /**
     * Walks the parent chain upward and returns this when there is no parent. A cycle in the
     * parents would never end.
     */
    public IlpGraphic getRoot() {
        IlpGraphic root = this, tmp = this;
        while ((tmp = tmp.getParent()) != null)
            root = tmp;
        return root;
    }


    protected void setComponentNoInvalidate(JComponent component) {
        this.component = component;
    }

    /**
     * Clears the cached attachment rectangle so it is recomputed for the new component;
     * setComponentNoInvalidate keeps the cached rectangle.
     */
    protected void setComponent(JComponent component) {
        setComponentNoInvalidate(component);
        attachRect = null;
    }

    /**
     * The point is in the component's own coordinate space, as Component.contains expects.
     */
    public boolean contains(Point p) {
        return getComponent().contains(p);
    }

    // GraphicAttachable management

    public IlpAttachmentManager getAttachmentManager() {
        return attachManager;
    }

    protected void setAttachmentManager(IlpAttachmentManager am) {
        attachManager = am;
    }

    public abstract void computeAttachmentCoordinates();

    public abstract void computeFixedCoordinates();

    protected void invalidateAttachmentRect() {
        attachRect = null;
    }

    public abstract IlpRect getAttachmentBounds();

    public IlpGraphicView getView() {
        return view;
    }

    public IlpRepresentationObject getRepresentationObject() {
        return object;
    }

    public IlpAttribute getAttribute() {
        return attribute;
    }
    
    public IlpGraphic getParent() {
        return parent;
    }

    public void setParent(IlpGraphic parent) {
        this.parent = parent;
    }

    public abstract int getChildCount();

    public abstract Collection getChildren();

    public abstract void removeChildren();

    public abstract void removeChild(IlpGraphic child);

    public abstract void addChild(IlpGraphic child);

    /**
     * The listener support is created on the first add. Until then, remove and fireEvent do
     * nothing.
     */
    public void addGraphicChangeListener(GraphicChangeListener l) {
        if (listenerSupport == null)
            listenerSupport = new IlEventListenerSupport();
        listenerSupport.addListener(l);
    }

    public void removeGraphicChangeListener(GraphicChangeListener l) {
        if (listenerSupport != null)
            listenerSupport.removeListener(l);
    }

    public void fireEvent(GraphicChangeEvent e) {
        if (listenerSupport != null)
            listenerSupport.notify(e.getType(), e);
    }
    
    /**
     * Returns the value of a style attribute for a graphic object.
     * The value is looked up first in the extrinsic style, then in the interface style.
     * If it is not found in the extrinsic style and there is no interface style,
     * the default init value of the attribute is returned.
     * @param extrinsicStyle Extrinsic style for the current style attribute, may be null.
     * @param interfaceStyle Interface style for the current style attribute, may be null.
     * @param currentStyleAttribute Current style attribute
     * @return Value of the style attribute for the given styles.
     */
    protected Object getStyleValue(IlpStyle extrinsicStyle, IlpStyle interfaceStyle, IlpKey currentStyleAttribute){
        // NotFound is a sentinel that keeps "absent" apart from a stored null. A null found in the
        // extrinsic style is returned as is, with no fallback.
        Object styleValue = IlpAbstractStyle.NotFound;
        if (extrinsicStyle != null) {
            styleValue = extrinsicStyle.getValueOrNotFound(currentStyleAttribute);
        }
        // With no interface style, the key's default init value is used. An interface style's
        // answer is returned without that default.
        if (styleValue == IlpAbstractStyle.NotFound){
            if (interfaceStyle != null)
                styleValue = interfaceStyle.getValue(currentStyleAttribute);
            else
                styleValue = currentStyleAttribute.getDefaultInitValue();
        }
        return styleValue;
    }
    
}
