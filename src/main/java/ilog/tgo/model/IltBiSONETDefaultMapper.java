package ilog.tgo.model;

import ilog.tgo.graphic.IltBaseParameterSetter;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicValueGetter;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.state.mapper.IltDefaultStateMapper;
import ilog.tgo.util.Trace;

/**
 * Maps bi SONET states to graphical representations.
 * <br><b>Warning:</b> This is an internal class and should be used as it is,
 * but not subclassed or modified.
 */
public class IltBiSONETDefaultMapper extends IltSONETDefaultMapper {

  /** Default mapper for the bi SONET state system. */
  public IltBiSONETDefaultMapper() { }

  /**
   * Initializes the default mapper.
   * Defines graphical representation for Bi SONET states.
   * Mainly maps the primary reverse state of Bi SONET to some BaseStyles.
   */
  public void initialize() {
    // One mapping sets the link's ReverseBaseStyle from the object's reverse state.
    IltDefaultStateMapper defAlarmMapper = new IltDefaultStateMapper();

    IltMapping mapping = new IltMapping();
    // set base style
    mapping.add(new IltBaseParameterSetter(IltLinkBase.ReverseBaseStyle, ReverseBaseStyleGetter));
    defAlarmMapper.add(mapping);

    // Add to state system
    add(IltBiSONET.GetPrimaryReverseStatePath(), defAlarmMapper);
  }

  /**
   * Assigned in the static block, so it is non-null once the class is loaded.
   */
  public static IltGraphicValueGetter ReverseBaseStyleGetter;
  
  static Class _class;

  static Class classForName(String pClassName) {
	try {
		return Class.forName(pClassName);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }
  
  static {
    Trace.BeginInit(_class == null ? _class = classForName("ilog.tgo.model.IltBiSONETDefaultMapper") : _class);
    ReverseBaseStyleGetter = new IltGraphicValueGetter() {
      public Object get(IltObject obj, IltGraphic gr) {
		// Reads the value stored under the reverse state path; the cast expects an IltSONET.State
		// or null.
		Object state = obj.getObjectState().get(IltBiSONET.GetPrimaryReverseStatePath());
		return GetBaseStyle((IltSONET.State)state);
      }
    };
    Trace.EndInit(_class == null ? _class = classForName("ilog.tgo.model.IltBiSONETDefaultMapper") : _class);
  }
}
