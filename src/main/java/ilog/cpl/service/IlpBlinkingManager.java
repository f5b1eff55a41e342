package ilog.cpl.service;

import ilog.cpl.graphic.IlpBlinkingColor;

/** 
 * An interface for a blinking graphic objects manager.
 * <p>
 * It manages a set of {@link ilog.cpl.graphic.IlpBlinkingColor blinking graphic
 * objects} and the common blinking settings they use. It switches the blinking
 * colors used by the registered blinking graphic objects to their on- or 
 * off-colors at regular periods. To reduce the load of the graphic interface, 
 * when a lot of elements have to be changed during the same coalesce time,
 * they are updated all at once.
 */
public interface IlpBlinkingManager
    extends IlpService
{

    /**
     * Returns the blinking manager's on period value in milliseconds.
     */
    public long getOnPeriod();

    /**
     * Sets the blinking manager's on period value. 
     * @param period the new blinking period value in milliseconds.
     */
    public void setOnPeriod(long period);

    /**
     * Returns the blinking manager's off period value in milliseconds.
     */
    public long getOffPeriod();

    /**
     * Sets the blinking manager's off period value. 
     * @param period the new blinking period value in milliseconds.
     */
    public void setOffPeriod(long period);

    /**
     * Returns the blinking manager's coalesce time value in milliseconds.
     */
    public long getCoalesceTime();

    /**
     * Sets the blinking manager's coalesce time value. 
     * @param time the new coalesce time value in milliseconds.
     */
    public void setCoalesceTime(long time);

    /**
     * Enables the blinking behavior of the given blinking color.
     * @param c the blinking color to enable blinking for.
     */
    public void addColor(IlpBlinkingColor c);

    /**
     * Disables the blinking behavior of the specified blinking color.
     * @param c the blinking color to disable blinking for.
     */
    public void removeColor(IlpBlinkingColor c);

}
