package ilog.tgo.model;

/**
 * {@link IltScalarStateInfo} is used for {@link ilog.tgo.model.IltAttribute} of scalar type. <br>
 */
public class IltScalarStateInfo extends IltStateInfo {
  /**
   * Creates a scalar state info.
   * @param path passed to the super constructor.
   * @param stateType passed to the super constructor.
   * @param name passed to the super constructor.
   */
  public IltScalarStateInfo(Class path,Class stateType,String name) {
    // All arguments go unchanged to IltStateInfo; this class adds no state or behavior.
    super(path,stateType,name);
  }
}
