package ilog.tgo.model;

import ilog.tgo.graphic.IltBlinking;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.common.mapper.IltMapper;
import ilog.tgo.model.state.mapper.IltAlarmSystemMapper;

import java.awt.Color;

/**
 * Provides static utility methods for animations.
 * It allows you to add blinking animation to a compositeGraphic.<br>
 * It also offers facilities to select the color of the blinking compositeGraphic,
 * in order to highlights a particular severity level.<br>
 * <br>
 * You can also
 * use this class to make the change background animation behind the graphics
 * according to each severity level.<br>
 * <br>
 * the static method StartBlinking have been mainly designed to enable blinking
 * compositeGraphic mapped through IltAlarmBlinkingMapper.
 * <br>
 * Do not use the IltBlinking class directly, but only create
 * blinking graphics using the static methods provided here.
 * This also creates or updates the blinking threads, supervising the animation
 * and removes them in the following conditions:<br>
 * <UL>
 *   <LI> Objects are deleted or made invalid.
 *   <LI> The Alarm-Level of an object falls to or below minSeverity.
 * </UL>
 * Here is using example:
 * <pre>
 *
 * ...
 * IltAlarmSystem system = IltAlarm.AlarmSystem();
 * system.setMapper(IltBlinkingAlarms.GetDefaultBlinkingMapper()); // add Mapper to the system. At that point, blinking does not appear.
 * ...
 * IltBlinkingAlarms.Activate(true,500,750,IltAlarm.Severity.MAJOR);
 * </pre>
 * @see ilog.tgo.graphic.IltBlinking
 */
public class IltBlinkingAlarms {

  /**
   * Created once and reused by later calls.
   */
  private static IltAlarmSystemMapper  defaultMapper = null;	// the mapper taking care of the color of each blinking element
  /**
   * Alarm system mapper in place before the first Activate; null when none is saved.
   */
  private static IltMapper savedMapper = null;
  /**
   * Non-null exactly while blinking is active through this class.
   */
  private static IltBlinking.BlinkThread blinkThread = null;

  /**
   * We Return a sample mapper which initializes the colors according to the severity Levels.
   */
  public static IltAlarmSystemMapper GetDefaultBlinkingMapper(){
    // The first call creates and initializes the mapper; later calls only reapply the severity
    // settings to the same instance.
    if(defaultMapper == null) {	// Creating new IltAlarmBlinkingMapper from scratch
      defaultMapper = new IltAlarmBlinkingMapper();	// Create the default mapper
      defaultMapper.initialize();
    } else {			// Apply GUI changes to the mapper
      ((IltAlarmBlinkingMapper)defaultMapper).initializeSeverities();
    }
    return defaultMapper;
  }


  /**
   * Activates the blinking for all the alarmed graphics.
   * This also creates the blinking thread, or updates its periods if it already runs.
   * However, the graphics are not shown as blinking, except if the Blinking Mapper is set for the alarm system
   * This starts the blinking thread if needed and activates the blinking
   * properties of all alarmed graphic replacers.
   * Using this method, you can change the animation rate when active.
   * @param showAlarmNumbers a boolean indicating if the shading should correspond to the number of current alarms.
   * @param period a long indicating the interval in which the blinking color of the first alarm changes.
   * @param altPeriod a long indicating the interval in which the blinking color of the second alarm changes.
   * @param minSeverity a value indicating the Alarm severity from which the graphic should blink.<br>
   * Alarms with Severities equal to or lower than <CODE>minSeverity</CODE> will not be registered.
   */
  public static void Activate(boolean showAlarmNumbers, long period, long altPeriod, IltAlarm.Severity minSeverity) {
    // When already running only the periods change; mapper and thread are kept, so savedMapper
    // still holds the mapper from before the first Activate.
    if (blinkThread != null)
        blinkThread.setPeriods(period,altPeriod);
    else {
        IltBlinking.Activate();
        // Saved so Deactivate can put it back.
        savedMapper = IltAlarm.AlarmSystem().getMapper();
        IltAlarm.AlarmSystem().setMapper(GetDefaultBlinkingMapper());
        // A single thread drives all blinking graphics.
        blinkThread = new IltBlinking.BlinkThread(period, altPeriod);
        blinkThread.start();
    }
    // Both settings are applied on every call, running or not.
    IltBlinking.showAlarmNumbers = showAlarmNumbers;
    IltBlinking.minSeverity = minSeverity;
  }

  /**
   * Deactivates the blinking and removes the blinking thread.
   * This stops the blinking thread if needed and removes all the information,
   * functions and views needed for the blinking. Restores the previous alarm mapper.
   */
   public static void Deactivate() {
    IltBlinking.Deactivate();	// deactivate blinking
    if (blinkThread != null) {	// Dispose Thread
        // interrupt() does not wait for the thread to end, so it may run briefly after this method
        // returns.
        blinkThread.interrupt();
        blinkThread = null;
    }
    // Restores only when Activate replaced the mapper; a second Deactivate leaves the mapper
    // alone.
    if (savedMapper != null) {	// Restore original mapper.
        IltAlarm.AlarmSystem().setMapper(savedMapper);
        savedMapper = null;
    }
    // Done last, after the thread has been told to stop.
    IltBlinking.ClearObjects();	// Clear AffectedObjects table
   }

  /** Allows to change mapping for a given severity level. */
  public static void SetSeverityMapping(IltAlarm.Severity s, Color c, Color c1, Color c2, Color ac, Color ac1, Color ac2, char f) {
    // Forwards all arguments unchanged.
    IltAlarmBlinkingMapper.registerSeverity(s,c,c1,c2,ac,ac1,ac2,f);	// redirection
  }

  /**
   * Starts the blinking animation for the compositeGraphic g with the specified color for secondary alarms.
   * This method cannot directly be used if the blinking mapper is set up.
   * @param g an IltCompositeGraphic to animate.
   * @param secondaryColor the Color to use for the secondary Alarm.
   */
  public static void StartBlinking(IltCompositeGraphic g, Color secondaryColor) {
    IltBlinking blinkData = new IltBlinking();
    // A null color leaves the blink data as new IltBlinking() created it. Otherwise the
    // second-alarm colors are cleared, so only one alternate color is used.
    if(secondaryColor!=null){
      blinkData.altColor=secondaryColor;
      // Bright and dark variants come from Color.brighter() and Color.darker().
      blinkData.altBrightColor=secondaryColor.brighter();
      blinkData.altDarkColor=secondaryColor.darker();
      blinkData.altColor2=null;
      blinkData.altBrightColor2=null;
      blinkData.altDarkColor2=null;
    }

    IltBlinking.SetBlinkData(g,blinkData);
  }

  /**
   * Starts the blinking animation for the compositegraphic g with given primary and secondary colors.
   * This method cannot directly be used if the blinking mapper is set up.
   * @param g an IltCompositeGraphic to animate.
   * @param primaryColor the Color to use for the primary Alarm
   * @param secondaryColor the Color to use for the secondary Alarm.
   */
  public static void StartBlinking(IltCompositeGraphic g, Color primaryColor, Color secondaryColor){
    IltBlinking blinkData = new IltBlinking();
    // Each color is set only when given; a null keeps the new IltBlinking()'s own value.
    if(primaryColor!=null){
      blinkData.altColor=primaryColor;
      blinkData.altBrightColor=primaryColor.brighter();
      blinkData.altDarkColor=primaryColor.darker();
    }
    if(secondaryColor!=null){
      blinkData.altColor2=secondaryColor;
      blinkData.altBrightColor2=secondaryColor.brighter();
      blinkData.altDarkColor2=secondaryColor.darker();
    }
    IltBlinking.SetBlinkData(g,blinkData);
  }

  /**
   * Starts the blinking animation for the compositegraphic g with given primary and secondary colors.
   * This method cannot directly be used if the blinking mapper is set up.
   * @param g an IltCompositeGraphic to animate.
   * @param primaryColor the Color to use for the primary Alarm.
   * @param primaryColorBright the brighter version of the Color to use for the primary Alarm.
   * @param primaryColorDark the darker version of the Color to use for the primary Alarm.
   * @param secondaryColor the Color to use for the secondary Alarm.
   * @param secondaryColorBright the brighter version of the Color to use for the secondary Alarm.
   * @param secondaryColorDark the darker version of the Color to use for the secondary Alarm.
   */
  public static void StartBlinking(IltCompositeGraphic g, Color primaryColor, Color primaryColorBright, Color primaryColorDark, Color secondaryColor, Color secondaryColorBright, Color secondaryColorDark) {
	  IltBlinking blinkData = new IltBlinking();
	  // Nulls passed here are stored as they are, unlike in the other overloads.
	  blinkData.altColor=primaryColor;
	  blinkData.altBrightColor=primaryColorBright;
	  blinkData.altDarkColor=primaryColorDark;

	  blinkData.altColor2=secondaryColor;
      blinkData.altBrightColor2=secondaryColorBright;
      blinkData.altDarkColor2=secondaryColorDark;

	  IltBlinking.SetBlinkData(g,blinkData);
  }

  /**
   * Ends the blinking animation for the compositeGraphic g by clearing its blink data.
   * This method cannot directly be used if the blinking mapper is set up.
   * @param g an IltCompositeGraphic to stop animating.
   */
  public static void StopBlinking(IltCompositeGraphic g){
    // Null blink data ends the animation.
    IltBlinking.SetBlinkData(g,null);
   }

   /**
    * Tests if the graphic g has a blinking animation or not.
    * @param g an IltCompositeGraphic to test.
    */
   public static boolean IsBlinking(IltCompositeGraphic g) {
     return g.isBlinking();
   }


  // no need for constructor, all methods are static
  private IltBlinkingAlarms() { }

}
