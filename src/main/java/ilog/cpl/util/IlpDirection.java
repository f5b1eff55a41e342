/*
 * Enumeration of five directions built on IlEnum. Each constant is created during class
 * initialization, and its constructor registers it in metainfo. Because metainfo is declared
 * before the constants, it already exists when their constructors call addElement.
 */
package ilog.cpl.util;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

public class IlpDirection 
  extends IlEnum {
  /**
   * The Enum info of the subclass, describing the enum members.
   */
  public static IlEnumInfo metainfo = new IlEnumInfo(IlpDirection.directionClass==null ?
      (IlpDirection.directionClass = classForName("ilog.cpl.util.IlpDirection")) : IlpDirection.directionClass, false);

  /**
   * The constants are registered in metainfo in this declaration order.
   */
  public static final IlpDirection Top = new IlpDirection("Top");
  public static final IlpDirection Bottom = new IlpDirection("Bottom");
  public static final IlpDirection Right = new IlpDirection("Right");
  public static final IlpDirection Left = new IlpDirection("Left");
  public static final IlpDirection Invalid = new IlpDirection("Invalid");
  
    /**
     * Every instance, including one made by a subclass, is added to the shared metainfo.
     */
    protected IlpDirection(String name) {
		setName(name);
		metainfo.addElement(this);
    }
    
  /**
   * Turns a missing class into an unchecked error, so this helper can be used inside a static
   * field initializer.
   */
  static private Class classForName(String className) {
	try{
		return Class.forName(className);
	}
	catch(ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }
    static private Class directionClass = null;
}
