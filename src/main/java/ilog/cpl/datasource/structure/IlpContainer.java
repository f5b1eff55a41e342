package ilog.cpl.datasource.structure;

import ilog.cpl.model.IlpObject;

import java.util.Collection;

/**
 * A Container is a group of entities. Each
 * entity may also belong to multiple Containers. When
 * the definition of containment is completely unspecified, the type of
 * container is referred to as user container.
 * <br>
 * Two specific types of containers are available to:
 * represent an ordered group of entities in which each entity has a
 * position (a child index) and may optionally have a parent (an
 * {@linkplain ilog.cpl.datasource.structure.IlpChild IlpChild}) and one
 * ({@linkplain ilog.cpl.datasource.structure.IlpLinkExtremity
 * IlpLinkExtremity}).
 * 
 * @see ilog.cpl.datasource.structure.IlpChild IlpChild
 * @see ilog.cpl.datasource.structure.IlpLink IlpLink
 * @see ilog.cpl.datasource.structure.IlpLinkExtremity IlpLinkExtremity
 * @see ilog.cpl.model.IlpObject IlpObject
 * @see ilog.cpl.model.IlpRepresentationObject IlpRepresentationObject
 * @see ilog.cpl.model.container.IlpRepresentationContainer IlpRepresentationContainer
 * @see ilog.cpl.model.container.IlpMutableRepresentationContainer
 *      IlpMutableRepresentationContainer
 */
public interface IlpContainer {

	/**
	 * Returns the list of objects that are registered as children of the given
	 * {@linkplain IlpObject}.
	 * 
	 * @param object
	 *            the given object.
	 * 
	 * @return All children of the object. Same contract as:
	 *         {@link ilog.cpl.datasource.IlpValueProvider#getValues(IlpObject, IlpAttribute)}
	 *         .
	 */
	Collection getChildren(IlpObject object);
}
