package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.graphic.attachment.IlpAttachment;
import ilog.cpl.graphic.attachment.IlpDefaultAttachmentManager;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElementAggregate;

import java.util.Collection;
import java.util.Collections;

/**
 * A collection of IltcGraphicChild graphics,
 * also of IltcGraphicChild class.
 */
public class IltGraphicElementAggregate
  extends IltcGraphicElementAggregate {

  /**
   * Gets the IltDecorationSource used by this IltGraphicElementAggregate.
   * @return The IltDecorationSource used by this IltGraphicElement.
   */
  public IltDecorationSource getDecorationSource() {
    // The aggregate itself has no decoration source.
    return null;
  }

  /**
   * Creates an IltGraphicElementAggregate with the specified IlpAttribute.
   * @param attribute the IlpAttribute associated with the new IltGraphicElementAggregate
   */
  public IltGraphicElementAggregate(IlpAttribute attribute) {
    // Each aggregate gets its own new attachment manager.
    super(attribute,
		  new IlpDefaultAttachmentManager());

  }

  /**
   * Gets the children of this IltcGraphicElementAggregate.
   * @return the children of this IltcGraphicElementAggregate.
   */
  @Override
public Collection getChildren() {
    // This is a read-only view, so callers cannot modify it, but it shows children added later.
    return Collections.unmodifiableList(_children);
  };

  /**
   * Gets the number of children in this IltcGraphicElementAggregate.
   * @return the number of children in this IltcGraphicElementAggregate.
   */
  @Override
public int getChildCount() {
    return _children.size();
  };

  /**
   * Adds a child IlpGraphic to this IltcGraphicElementAggregate.
   * @param child the IlpGraphic to add to this IltcGraphicElementAggregate.
   */
  @Override
public void addChild(IlpGraphic child) {
      // Children that are not IltcGraphicChild are wrapped before being added.
      if (child instanceof IltcGraphicChild){
          super.addChild(child);
      }else{
          super.addChild(new IltElementGraphicWrapper(child));
      }
  };

  /**
   * Adds a child Graphic to this IltcGraphicElementAggregate along with an IlpAttachment
   * @param child the Graphic to add to this IltcGraphicElementAggregate.
   * @param attachment the IlpAttachment associated with the child.
   */
  @Override
public void addChild(IlpGraphic child, IlpAttachment attachment) {
      // Unlike the one-argument form, this adds the child without wrapping it.
      super.addChild(child, attachment);
  };

  /**
   * Returns the IlpGraphic which is not decorated within this Composite.
   * @return The IlpGraphic which is not decorated within this Composite.
   */
  @Override
public IlpGraphic getBase() {
      return super.getBase();
  }

  /**
   * Gets the IlpAttachment for the specified IlpGraphic child of this IltcGraphicElementAggregate.
   * @param anchor the IlpGraphic for which the IlpAttachment is returned.
   * @return the IlpAttachment of anchor, or null if none is defined.
   */
  @Override
public IlpAttachment getAttachment(IlpAttachable anchor) {
      return super.getAttachment(anchor);
  }


  /**
   * Sets the IlpAttachment for the specified IlpGraphic child of this IltcGraphicElementAggregate.
   * @param anchor the IlpGraphic for which the IlpAttachment is set.
   * @param attachment the IlpAttachment for anchor.
   */
  @Override
public void setAttachment(IlpAttachable anchor, IlpAttachment attachment) {
      super.setAttachment(anchor, attachment);
  }

}
