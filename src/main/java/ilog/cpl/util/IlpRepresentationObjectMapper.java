package ilog.cpl.util;

import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;

/** <code>IlpRepresentationObjectMapper</code> defines a mapping
 * from an <code>IlpObject</code> to an <code>IlpRepresentationObject</code>.
 * The mapped <code>IlpRepresentationObject</code> should be
 * structurally equivalent (e.g.. clone) to the mapped
 * <code>IlpObject</code>.
 * <br>
 * It is ment to be used when several views represent the same
 * <code>IlpGraphModel</code>. It enables the possibility to
 * duplicate the <code>IlpRepresentationObject</code> for every
 * <code>IlpView</code>. It also enables the possibility to convert
 * the <code>IlpRepresentationObject</code>, like changing his
 * rendering.
 * @category Model
 */
public interface IlpRepresentationObjectMapper {
  /** This method is called in order to convert an <code>IlpObject</code>
    * to an <code>IlpRepresentationObject</code>
    * @param object the <code>IlpObject</code> to convert
    * @return an <code>IlpRepresentationObject</code> equivalent (e.g. clone)
    *         to the specified object
    */
  public IlpRepresentationObject getRepresentationObject(IlpObject object);
}
