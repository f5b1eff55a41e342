package ilog.tgo.model.rules;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;

/**
 * A factory creating context objects for <code>IlpAttribute</code> objects.
 */
public interface IltAttributeContextObjectFactory
{
	/**
	 * Creates an attribute context object for the specified graphic, attribute and value.
	 */
	public IltAttributeContextObject create(IltCompositeGraphic graphic, IlpAttribute attribute, Object value);
}
