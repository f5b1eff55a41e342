/*
 * Wraps another IlpGraphic as a generic graphic element, passing it to the superclass under
 * IltGraphicElementName.Generic and keeping it as the target. Each IlpGraphic method shown
 * forwards to that target, including view, parent, children, listeners, events and attachment
 * coordinates, so state and events live on the wrapped graphic and not on the wrapper. The apply
 * and call operations also act on the target, never on the wrapper itself.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.GraphicChangeEvent;
import ilog.cpl.graphic.GraphicChangeListener;
import ilog.cpl.graphic.IlpApplyToGraphic;
import ilog.cpl.graphic.IlpCallOnGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;

import javax.swing.JComponent;

public class IltElementGraphicWrapper extends IltGraphicElement
{
  private IlpGraphic target;

  public IltElementGraphicWrapper(IlpGraphic graphic)
  {
    super(IltGraphicElementName.Generic, graphic);
    this.target = graphic;
  }

  public IlpGraphicView getView() {
    return this.target.getView();
  }

  public IlpRepresentationObject getRepresentationObject() {
    return this.target.getRepresentationObject();
  }

  public IlpAttribute getAttribute() {
    return this.target.getAttribute();
  }

  public JComponent getComponent() {
    return this.target.getComponent();
  }

  public IlpGraphic getParent() {
    return this.target.getParent();
  }

  /**
   * Changes the wrapped graphic's parent; the wrapper keeps no parent of its own.
   */
  public void setParent(IlpGraphic parent) {
    this.target.setParent(parent);
  }

  public void addGraphicChangeListener(GraphicChangeListener listener) {
    this.target.addGraphicChangeListener(listener);
  }

  public void removeGraphicChangeListener(GraphicChangeListener listener) {
    this.target.removeGraphicChangeListener(listener);
  }

  public void fireEvent(GraphicChangeEvent event) {
    this.target.fireEvent(event);
  }

  public IlpRect getAttachmentBounds() {
    return this.target.getAttachmentBounds();
  }

  public IlpAttachmentManager getAttachmentManager() {
    return this.target.getAttachmentManager();
  }

  public void computeFixedCoordinates() {
    this.target.computeFixedCoordinates();
  }

  public void computeAttachmentCoordinates() {
    this.target.computeAttachmentCoordinates();
  }

  public void addChild(IlpGraphic child) {
    this.target.addChild(child);
  }

  public void removeChild(IlpGraphic child) {
    this.target.removeChild(child);
  }

  public void removeChildren() {
    this.target.removeChildren();
  }

  public Collection getChildren() {
    return this.target.getChildren();
  }

  public int getChildCount() {
    return this.target.getChildCount();
  }

  public void apply(IlpApplyToGraphic operation) {
    operation.apply(this.target);
  }

  /**
   * The operation receives the wrapped graphic once, the same as the one-argument apply.
   */
  public void apply(IlpApplyToGraphic operation, boolean recursive)
  {
    operation.apply(this.target);
  }

  public Object call(IlpCallOnGraphic operation) {
    return operation.call(this.target);
  }
}
