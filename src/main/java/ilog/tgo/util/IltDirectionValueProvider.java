package ilog.tgo.util;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.IlpDirection;

/**
 * Convert IlpDirection values to outline flags & vice versa.
 */
public class IltDirectionValueProvider extends IlpAttributeStyleValueProvider {

    public IltDirectionValueProvider(IlpAttribute attribute){
   	  super(attribute);
    }
    
    /**
     * Converts the attribute's direction to outline flags as an Integer. Any other value,
     * including null, gives 0.
     */
    public Object getValue(IlpKey key, IlpStyle style){
    	Object result = super.getValue(key,style);
    	
    	if ( result instanceof IlpDirection ){
    		int outlines = FromIlpDirection((IlpDirection)result);
            return new Integer(outlines);
        } else {
          return new Integer(0);
        }
	}
       
    public Class getValueType(){
	  return Integer.class;
    }

    /**
     * Convert a IlpDirection value to an outline flag value.
     *
     * @param direction IlpDirection value to be converted.
     * @return outline flags conversion.
     */
    public static int FromIlpDirection(IlpDirection direction)
    {
        // Each of the four sides maps to one single-bit value; Invalid or null gives 0.
        int outlines = 0;

        if (IlpDirection.Top == direction){
            // should be top outline only
            outlines = 4;
        }
        else if (IlpDirection.Bottom == direction){
            // bottom outline only
            outlines = 8;
        }
        else if (IlpDirection.Left == direction){
            // left outline only
            outlines = 1;
        }
        else if (IlpDirection.Right == direction){
            // right outline only
            outlines = 2;
        }

        return outlines;
    }

    /**
     * Convert a outline flag value to a IlpDirection value.
     *
     * @param outlines outline flags to be converted.
     * @return conversion of the given <code>outlines</code> argument.
     */
    public static IlpDirection ToIlpDirection(int outlines)
    {
        // Only the four exact single-bit values convert back. Zero, or a combination such as 5,
        // gives Invalid.
        IlpDirection direction = IlpDirection.Invalid;
        if (4 == outlines){
            // top outline only
            direction = IlpDirection.Top;
        }
        else if (8 == outlines){
            // bottom outline only
            direction = IlpDirection.Bottom;
        }
        else if (1 == outlines){
            // left outline only
            direction = IlpDirection.Left;
        }
        else if (2 == outlines){
            // right outline only
            direction = IlpDirection.Right;
        }

        return direction;
    }
    
}
