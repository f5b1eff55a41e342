package ilog.cpl.model.edit;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.util.constraint.IlpConstraint;

import java.util.Collection;

/**
 * An interface used to handle attribute validations.
 * A validator contains a collection of constraints associated with attributes.
 *
 * The <code>check</code> method produces a validation state
 * for the attribute being tested, according to the constraints attached to it.
 *
 */
public interface IlpValidator {
	/**
	 * Evaluates the attribute value held by the holder.
	 */
	public IlpValidationState check(IlpAttributeValueHolder holder, IlpAttribute attribute);

	/**
	 * Returns <code>true</code> if the attribute has a mandatory constraint.
	 */
	public boolean hasMandatoryConstraint(IlpAttribute attribute);

	/**
	 * Adds the attribute constraint.
	 */
	public void addConstraint(IlpAttribute attribute, IlpConstraint constraint);

	/**
	 * Removes the attribute constraint.
	 */
	public void removeConstraint(IlpAttribute attribute, IlpConstraint constraint);

	/**
	 * Returns the collection of constraints
	 * for a particular attribute.
	 */
	public Collection getConstraints(IlpAttribute attribute);
}
