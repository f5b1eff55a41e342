/*
 * Boolean state metadata that passes the owner class, state class and description straight to its
 * superclass.
 */
package ilog.tgo.model;

public class IltBooleanStateInfo extends IltScalarStateInfo {
	public IltBooleanStateInfo(Class onwerClass, Class stateClass, String stateDescription) {
		super(onwerClass, stateClass, stateDescription);
	}
}
