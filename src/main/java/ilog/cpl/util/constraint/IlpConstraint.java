package ilog.cpl.util.constraint;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.edit.IlpValidationState;

/**
 * Interface for all constraints.
 *
 * @see IlpAttributeValueHolder
 * @see ilog.cpl.model.edit.IlpValidationState
 */
public interface IlpConstraint {

  /**
   * Checks the specified attribute.
   * @param holder The specified attribute holder.
   * @param attribute The specified attribute to check.
   * @return The validation state.
   */
  public IlpValidationState check(IlpAttributeValueHolder holder, IlpAttribute attribute);

} // eof IlpConstraint
