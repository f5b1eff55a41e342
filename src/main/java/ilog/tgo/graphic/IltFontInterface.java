package ilog.tgo.graphic;

import ilog.views.IlvFontInterface;

/**
 * The IltFontInterface interface provides access to a displayed graphic object's
 * font. 
 */
public interface IltFontInterface extends IlvFontInterface {
    
    /**
     * Gets whether this IltFontInterface does use antialias.
     * @return true if this IltFontInterface does use antialias, otherwise false.
     */
	boolean isAntialiasing();
	
    /**
     * Sets whether this IltFontInterface does use antialias.
     * @param antialising We prefer to use antialias or not.
     */	
	void setAntialiasing(boolean antialising);
}
