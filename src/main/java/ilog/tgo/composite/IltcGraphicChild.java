/*
 * Base for nodes in a tree of graphics that keep one parent link and reach view and representation
 * data through the root. getRootGraphic climbs getParent until a node has no parent; getView and
 * getRepresentationObject ask that root and return null when the node is its own root. Change
 * listeners live in a listener support created on the first add, so a node without listeners fires
 * nothing. Subclasses supply geometry, children, traversal and attribute access through the
 * abstract methods.
 */
package ilog.tgo.composite;

import ilog.cpl.graphic.GraphicChangeEvent;
import ilog.cpl.graphic.GraphicChangeListener;
import ilog.cpl.graphic.IlpApplyToGraphic;
import ilog.cpl.graphic.IlpCallOnGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.graphic.views.IlpCallObject;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEventListenerSupport;
import ilog.views.IlvApplyObject;
import ilog.views.IlvRect;

import java.awt.Point;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.JComponent;

public abstract class IltcGraphicChild
    implements IlpGraphic,
               IltcGraphicModifier,  IltcWithValues
{
    /**
     * Cached attachment rectangle, cleared by resetAttachRect.
     */
    protected IlpRect _attachrect;
    IlpAttachmentManager attachmentManager;
    
    private IlpGraphic parent = null;

    protected IlpAttribute _attribute;

    abstract public IlvRect getBoundingBox();

    /**
     * For a chain c to p to r, the loop sets root to p and then r and stops when r's parent is
     * null, returning r; a node without a parent returns itself.
     */
    public IlpGraphic getRootGraphic() {
        IlpGraphic root = this;
        IlpGraphic current = this;
        while ((current = current.getParent()) != null) {
            root = current;
        }
        return root;
    }
    
    abstract public IltcGraphicChild childAt(
        int index);

    public IlpGraphicView getView() {
        IlpGraphic graphic = getRootGraphic();
        // When this node is its own root, calling graphic.getView() would re-enter this method
        // without end, so null is returned instead.
        return graphic != this
            ? graphic.getView()
            : null;
    }

    public IlpRepresentationObject getRepresentationObject() {
        IlpGraphic graphic = getRootGraphic();
        return graphic != this
            ? graphic.getRepresentationObject()
            : null;
    }

    public IlpAttribute getAttribute() {
        return _attribute;
    }

    protected IlEventListenerSupport _listenerSupport;

    public void addGraphicChangeListener(GraphicChangeListener listener) {
        // Created lazily; removeGraphicChangeListener and fireEvent do nothing until the first
        // listener is added.
        if (_listenerSupport == null) {
            _listenerSupport = new IlEventListenerSupport();
        }
        _listenerSupport.addListener(listener);
    }

    public void removeGraphicChangeListener(GraphicChangeListener listener) {
        if (_listenerSupport != null) {
            _listenerSupport.removeListener(listener);
        }
    }

    public void fireEvent(GraphicChangeEvent event) {
        if (_listenerSupport != null) {
            _listenerSupport.notify(event.getType(), event);
        }
    }

    void resetAttachRect() {
        _attachrect =  null;
    }

    protected JComponent _component;

    public IlpAttachmentManager getAttachmentManager() {
        return attachmentManager;
    }
    
    /**
     * Starts with no listeners, no component and no parent; only the attribute comes from the
     * caller.
     */
    public IltcGraphicChild(IlpAttribute a){
        _attribute=a;
        _listenerSupport=null;
        _component=null;
    }

    public IlpGraphic getParent() {
        return parent;
    }
    
    /**
     * A parent may be set once, set again to the same graphic, or cleared with null; switching
     * straight to a different parent throws Error, so a child must be detached before it is
     * re-parented.
     */
    public void setParent(IlpGraphic graphic) {
        if ((parent != null) && (graphic != null) && (graphic != parent)) {
            throw new Error("IltcGraphicChild already has a parent");
        }
        parent = graphic;
       
    }
    
    abstract public boolean contains(Point p);
    abstract public JComponent getComponent();

    abstract public void computeAttachmentCoordinates();
    abstract public void computeFixedCoordinates();
    abstract public IlpRect getAttachmentBounds();
    abstract public int getChildCount();
    abstract public Collection getChildren();
    abstract public void removeChildren();
    abstract public void removeChild(IlpGraphic child);
    abstract public void addChild(IlpGraphic child);

    abstract public Object call(IlpCallObject method);
    abstract public Object call(IltcCallOnElement method);
    
    abstract public void apply(IlvApplyObject method,Object arg);
    abstract public void apply(IltcApplyToElement method);
    

    abstract public Object call(IlpCallOnGraphic method);

    abstract public void apply(IlpApplyToGraphic method, boolean recursive);
    abstract public void apply(IlpApplyToGraphic method);


    abstract   public void setValue(String name, Object value);
    abstract public Object getValue(String name);
    abstract public IltcValue getAttribute(String name);
    abstract  public  Enumeration getAttributes();
    abstract  public  Enumeration getAttributeNames();
   
    
}
