package ilog.cpl.interactor;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

/**
 * Runtime enumerated type defining constants for obejct interaction gestures.
 * 
 * Although ambiguous, a <i>gesture</i> is a more abstract concept than an AWT event.
 * A gesture is an intended action that triggers specified object interaction
 * behaviour. For example, one of the IlpGesture constants is
 * BUTTON1_CLICKED, which refers to a pressing and releasing of the left
 * mouse button.
 *
 */
public class IlpGesture extends IlEnum
{
    /**
     * These constants are neither final nor assigned in this class body.
     */
    public static IlpGesture BUTTON1_CLICKED;

    public static IlpGesture BUTTON2_CLICKED;

    public static IlpGesture BUTTON3_CLICKED;

    public static IlpGesture BUTTON1_DOUBLE_CLICKED;

    public static IlpGesture BUTTON2_DOUBLE_CLICKED;

    public static IlpGesture BUTTON3_DOUBLE_CLICKED;
        
    public static IlpGesture FOCUS_IN;

    public static IlpGesture FOCUS_OUT;

    public static IlpGesture MOUSE_ENTERED;

    public static IlpGesture MOUSE_EXITED;

    public static IlpGesture MOUSE_MOVED;

    /**
     * Built from the class object, which is looked up by name once and cached in gestureClass.
     */
    public static IlEnumInfo metainfo =
        new IlEnumInfo(IlpGesture.gestureClass == null ?
            gestureClass = classForName("ilog.cpl.interactor.IlpGesture")
        :
            IlpGesture.gestureClass);
  
	/**
	 * Has no initializer, so the value assigned while building metainfo is kept.
	 */
	static Class gestureClass;
		
    static Class classForName(String name) {
        try
      	{
            return Class.forName(name);
      	} catch (ClassNotFoundException ex)
      	{
            throw new NoClassDefFoundError(ex.getMessage());
      	}
    }
}
