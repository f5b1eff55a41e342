package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

//--------------------------------------------------------------------------------
/**
 * Getter that computes the <code>IltAttachmentToElement</code>
 * of an element graphic.
 * @see IltAttachmentToElement
 */
public interface IltAttachmentToElementValueGetter extends IltValueGetter
{
  /**
   * Computes the attachment to the element.
   * @param object      The model object associated with the graphic element.
   * @param graphic     The graphic element for which the value is computed.
   * @return            The attachment information to the element.
   */
  IltAttachmentToElement get(IltObject object, IltGraphic graphic);
}
