package ilog.cpl.graphic;

import java.awt.Color;
import java.awt.Paint;

/**
 * A {@link java.awt.Paint Paint} that alternates between an "on" color and an
 * "off" color.
 */
public interface IlpBlinkingColor extends Paint {

    /** 
     * Returns the time span in which the "on" or "main" color must be displayed,
     * in milliseconds. 
     */
    public long getOnPeriod();

    /** 
     * Returns the time span in which the "off" or "blinking" color must be displayed,
     * in milliseconds. 
     */
    public long getOffPeriod();

    
    /** 
     * Returns the "on" or "main" color of these blinking colors.
     * @see #getOffColor()
     */
    public Color getOnColor();

    
    /** 
     * Returns the "off" or "blinking" color of these blinking colors.
     * @see #getOnColor()
     */
    public Color getOffColor();

}
