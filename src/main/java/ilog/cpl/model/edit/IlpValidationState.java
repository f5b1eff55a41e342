package ilog.cpl.model.edit;

/**
 * The information state produced by an <code>IlpValidator</code>.
 *
 */
public interface IlpValidationState {
	/**
	 * Indicates whether the state is valid or not.
	 */
	public boolean isValid();

	/**
	 * Returns the validation message.
	 */
	public String getValidationMessage();
}
