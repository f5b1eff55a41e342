/*
 * Keeps an ordered, synchronized list of child graphics and lays them out as one unit; the base
 * graphic sits at index 0 when set through addBase. Each structural change sets or clears the
 * child's parent and is wrapped in a start and an end change event. compute sets every child's
 * fixed coordinates, then the children's attachment coordinates, the union of their bounds, this
 * graphic's own attachment manager and the Swing component, in that order. The apply and call
 * methods walk the tree and descend into nested modifiers.
 */
package ilog.cpl.graphic;

import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.graphic.attachment.IlpAttachment;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.graphic.attachment.IlpDefaultAttachmentManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class IlpCompositeGraphic extends IlpAbstractGraphic 
implements IlpGraphicModifier, IlpAttachmentManager {

  /**
   * Child graphics in insertion order; addBase inserts at the front, which is why getBase reads
   * index 0.
   */
  protected List graphics;
  
  public IlpCompositeGraphic(IlpGraphicView view, 
                             IlpRepresentationObject object) {
    super(view, object);
    initResources();
  }
  
  public IlpCompositeGraphic(IlpGraphicView view, 
                             IlpRepresentationObject object, 
                             IlpAttribute attribute) {
    super(view, object, attribute);
    initResources();
  }
  
  /**
   * Both constructors run this, so an attachment manager and the list exist before any child is
   * added.
   */
  protected void initResources() {
    setAttachmentManager(new IlpDefaultAttachmentManager());
    graphics = Collections.synchronizedList(new ArrayList());
  }
  
  /**
   * Throws IndexOutOfBoundsException when there are no children; without an addBase call, index 0
   * is just the first child added.
   */
  public IlpGraphic getBase() {
    return (IlpGraphic)graphics.get(0);
  }
  
  public void addBase(IlpGraphic g) {
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.StartGraphicChange,
                                     this));
    g.setParent(this);
    graphics.add(0, g);
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.EndGraphicChange, 
                                     this));
  }
  
  /**
   * The attachment is stored in the child's own attachment manager, which is also where
   * getAttachment reads it.
   */
  public void addChild(IlpGraphic graphic, IlpAttachment attachment) {
    addChild(graphic);
    setAttachment(graphic, attachment);
  }
  
  public void compute() {
    computeFixedCoordinates();
    computeAttachmentCoordinates();
  }
  
  public IlpRect getAttachmentBounds() {
    if (attachRect == null) {
      attachRect = new IlpRect();
    }
    return attachRect;
  }
  
  /**
   * Children get their fixed coordinates first; then attachRect is reset to an empty rectangle at
   * the origin, ready for computeAttachmentBounds to rebuild it.
   */
  public void computeFixedCoordinates() {
    Iterator it = graphics.iterator();
    while (it.hasNext()) {
      IlpAttachable attachable = (IlpAttachable)it.next();
      attachable.computeFixedCoordinates();
    }
    if (attachRect == null) {
      attachRect = new IlpRect();
    }
    else {
      attachRect.width = 0;
      attachRect.height = 0;
    }
    attachRect.x = 0;
    attachRect.y = 0;
  }
  
  /**
   * Children need their coordinates before their bounds are unioned, and the manager and component
   * then work from the updated bounds.
   */
  public void computeAttachmentCoordinates() {
    computeChildrenAttachmentCoordinates();
    getAttachmentManager().computeAttachmentCoordinates(this);
    validateComponent();
  }
  
  protected void computeChildrenAttachmentCoordinates() {
    Iterator it = graphics.iterator();
    while (it.hasNext()) {
      IlpAttachable attachable = (IlpAttachable)it.next();
      attachable.computeAttachmentCoordinates();
    }
    computeAttachmentBounds();
  }

  /**
   * Unions the children's non-empty attachment bounds, starting from the first non-empty one, then
   * moves the result to the origin so only its size is kept. Example: children at (10,20,30,40)
   * and (50,10,20,20) span x 10 to 70 and y 10 to 60, which gives width 60 and height 50 at (0,0).
   */
  public void computeAttachmentBounds() {
    if (attachRect == null) {
      attachRect = new IlpRect();
    }
    else {
      attachRect.width = 0;
      attachRect.height = 0;
    }
    Iterator it = getChildren().iterator();
    while (it.hasNext()) {
      IlpGraphic grx = (IlpGraphic)it.next();
      IlpRect bbx = grx.getAttachmentBounds();
      if (bbx.isEmpty()) {
        continue;
      }
      if (attachRect.isEmpty()) {
        attachRect.reshape(bbx.x, bbx.y, bbx.width, bbx.height);
      }
      else {
        attachRect.add(bbx);
      }
    }
    attachRect.x = 0;
    attachRect.y = 0;
  }

  /**
   * A component with no parent, or one that is not a JComponent, is validated directly through
   * IlpComponentGraphic; a JComponent that has a parent goes through Swing's revalidate and
   * repaint.
   */
  protected void validateComponent() {
    if (component != null) {
      if (component.getParent() == null) {
        IlpComponentGraphic.ForceComponentValidation(component);
      } 
      else if (component instanceof JComponent) {
        component.revalidate();
        component.repaint();
      }
      else {
        IlpComponentGraphic.ForceComponentValidation(component);
      }
    }
  }
  
  public IlpAttachment getAttachment(IlpAttachable child) {
    return child.getAttachmentManager().getAttachment(child);
  }
  
  public void setAttachment(IlpAttachable child, IlpAttachment attachment) {
    child.getAttachmentManager().setAttachment(child, attachment);
  }
  
  /**
   * Only a request from this graphic or from a direct child triggers a full recompute; any other
   * attachable is ignored.
   */
  public void computeAttachmentCoordinates(IlpAttachable child) {
    if (child == this || graphics.contains(child)) {
      computeAttachmentCoordinates();
    }
  }
  
  /**
   * The component is created on first request and reused after that.
   */
  public JComponent getComponent() {
    if (component == null) {
      createComponent();
    }
    return component;
  }
  
  protected void createComponent() {
    setComponentNoInvalidate(new IlpComponentGraphic(this));
  }
  
  public void addChild(IlpGraphic g) {
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.StartGraphicChange,
                                     this));
    g.setParent(this);
    graphics.add(g);
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.EndGraphicChange, 
                                     this));
  }
  
  public void removeChild(IlpGraphic g) {
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.StartGraphicChange,
                                     this));
    g.setParent(null);
    graphics.remove(g);
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.EndGraphicChange, 
                                     this));
  }
  
  /**
   * Parents are cleared before the list is emptied, all inside one start/end event pair.
   */
  public void removeChildren() {
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.StartGraphicChange,
                                     this));
    Iterator it = graphics.iterator();
    while (it.hasNext()) {
      IlpGraphic g = (IlpGraphic)it.next();
      g.setParent(null);
    }
    graphics.clear();
    fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.EndGraphicChange, 
                                     this));
  }
  
  /**
   * Read-only view backed by the live list, so later changes show through it.
   */
  public Collection getChildren() {
    return Collections.unmodifiableCollection(graphics);
  }
  
  public IlpAttachable getChild(int index) {
    return (IlpAttachable)graphics.get(index);
  }
  
  public int getChildCount() {
    return graphics.size();
  }
  
  /**
   * Leaf children receive the operation directly and nested modifiers recurse; this composite
   * itself is never passed to apply here.
   */
  public void apply(IlpApplyToGraphic apply) {
    Iterator it = graphics.iterator();
    while (it.hasNext()) {
      IlpGraphic g = (IlpGraphic)it.next();
      if (g instanceof IlpGraphicModifier) {
        IlpGraphicModifier gm = (IlpGraphicModifier)g;
        gm.apply(apply);
      }
      else {
        apply.apply(g);
      }
    }
  }
      
  /**
   * When devicePart is false this graphic is visited before its children, otherwise after them;
   * the flag is passed down to nested modifiers.
   */
  public void apply(IlpApplyToGraphic apply, boolean devicePart) {
    if (!devicePart) {
      apply.apply(this);
    }
    Iterator it = graphics.iterator();
    while (it.hasNext()) {
      IlpGraphic g = (IlpGraphic)it.next();
      if (g instanceof IlpGraphicModifier) {
        IlpGraphicModifier gm = (IlpGraphicModifier)g;
        gm.apply(apply, devicePart);
      }
      else {
        apply.apply(g);
      }
    }
    if (devicePart) {
      apply.apply(this);
    }
  }

  /**
   * Returns the first non-null result from a child or subtree and skips the rest; returns null
   * when none gives one, including when there are no children.
   */
  public Object call(IlpCallOnGraphic call) {
    Object ret = null;
    Iterator it = graphics.iterator();
    while (it.hasNext()) {
      IlpGraphic g = (IlpGraphic)it.next();
      if ((g) instanceof IlpGraphicModifier) {
        IlpGraphicModifier gm = (IlpGraphicModifier)g;
        ret = gm.call(call);
      } 
      else {
        ret = call.call(g);
      }
      if (ret != null) {
        return ret;
      }
    }
    return ret;
  }
  
}
