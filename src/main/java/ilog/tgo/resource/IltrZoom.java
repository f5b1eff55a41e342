/*
 * Holds two zoom thresholds as mutable static doubles and passes visibility-threshold reads and
 * writes through to an IltGraphicElementName, with initialization wrapped in Trace.BeginInit and
 * Trace.EndInit.
 */
package ilog.tgo.resource;

import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.util.Trace;

/**
 * Zoom thresholds, and access to the visibility thresholds of graphic element names.
 * @see IltGraphicElementName#getVisibilityThreshold()
 */
public abstract class IltrZoom {

  static Class thisClass;

  // Trace brackets the initialization of the thresholds below.
  static {
    Trace.BeginInit(thisClass == null ?
      thisClass = classForName("ilog.tgo.resource.IltrZoom") :
      thisClass);
  }
	
	public static double ThinLinkThreshold = 0.6;
	public static double ThinGroupThreshold = 0.6;

  /**
   * Returns only the first entry of the array the element name reports; a null elementName throws
   * NullPointerException.
   */
  public static double GetVisibilityThreshold(IltGraphicElementName elementName) {
    return elementName.getVisibilityThreshold()[0];
  }

  public static void SetVisibilityThreshold(IltGraphicElementName elementName, double threshold) {
    elementName.setVisibilityThreshold(threshold);
  }

  private IltrZoom() {
  }

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    Trace.EndInit(thisClass == null ?
      thisClass = classForName("ilog.tgo.resource.IltrZoom") :
      thisClass);
  }
}
