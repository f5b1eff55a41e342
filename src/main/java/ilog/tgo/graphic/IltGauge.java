package ilog.tgo.graphic;

import ilog.tgo.grprim.IltColorModifier;
import ilog.tgo.grprim.IltColorModifierContext;
import ilog.tgo.util.IltGaugeUtil;

import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * Used to create Gauge icon.
 */
public class IltGauge extends IltIcon {
	
	private MemoryImageSource imageSource = null;
	private int[] pixels = null;
	    
	private IltColorModifier colorModifier = null;
	private ColorModifierContext context = null;
	    
	// 1 and 2 are horizontal directions, 4 and 8 vertical ones
	private int direction = 4;
	    
	/**
	 * setValue clamps this to the range 0 to 1 before storing it.
	 */
	private float value = 0f;   // cached value between 0 and 1.0   
	    
	private int[] maximum = null;
	private int[] minimum = null;
	    
	private int width = -1;
	private int height = -1;
	    
	/**
	 * Inclusive pixel bounds that updatePixels rewrites, so each span is max - min + 1.
	 */
	private IltGaugeUtil.Rect diff = null;
	    
	/**
	 * Creates a new Gauge, defined by the two image that will be showen according to the animator value
	 * min and max must have the same definitionRect.
	 */
	public IltGauge(Image min, Image max) {
        
		// call parent constructor just for taking into account the
		// definitionRect of the new Gauge
		super((Image) null, IltGaugeUtil.CheckImages(min, max));
        
		// set the size of the new gauge
		width = (int)getDefinitionRect().width;
		height = (int)getDefinitionRect().height;
        
		// obtain the image data
		IltGaugeUtil.ImageData data = IltGaugeUtil.GetImageData(min, max);
        
		// cache the values
		this.minimum = data.minimum;
		this.maximum = data.maximum;
		this.diff = data.diff;
        
		// create the pixel array and fill it with the default image
		int tmpSize = width * height;
		this.pixels = new int[tmpSize];
		// With no minimum image, the pixels start at zero and minColor stays 0 in updatePixels.
		if(this.minimum != null)
			System.arraycopy(this.minimum, 0, this.pixels, 0, tmpSize);            
                
		this.imageSource = new MemoryImageSource(width, height, this.pixels, 0, width);
		// MemoryImageSource only passes newPixels updates on to the image when it is animated, so
		// without this the gauge would never redraw.
		this.imageSource.setAnimated(true);
        
		// and set the new image
		this.setImage(IltGaugeUtil.toolkit.createImage(this.imageSource));
	}        
            
	/**
	 * Creates a new Gauge, defined by the two image that will be showen
	 * according to a threshold array
	 * @param min the image shown for the minimum value
	 * @param max the image shown for the maximum value
	 * @param thresholds the array of the animation thresholds
	 */
	public IltGauge(Image min, Image max, double[] thresholds) {
		this(min,max);
		this._visibleThreshold = thresholds;
	}
        
	/**
	 * Sets the value representing the Gauge's progress.
	 * @param aValue a value between 0-1
	 */
	public void setValue(float aValue) {
		// Clamp aValue between 0 & 1
		float sanitized = (aValue > 1.0 ? 1.0f : aValue < 0.0f ? 0.0f : aValue);
		// The value starts at 0, so setValue(0) or any negative value never redraws, and the
		// initial copy of the minimum image stays shown.
		if (value != sanitized)
		{
			this.value = sanitized;
			this.updatePixels();
		}
	}
        
	/**
	 * Reads back the Gauge's value
	 */
	public float getValue() {
		return this.value;
	}
        
	/**
	 * Returns the size of this Gauge is expressed as: 
	 * 		Rect.height - for Vertical mode
	 * 		Rect.width - for Horizontal mode
	 * @return the size of the Gauge.
	 */
	public int getAnimatedSize() {
		// Directions 1 and 2 measure along x, and every other direction along y. For example, xmin
		// 3 and xmax 12 give 10.
		return ((this.direction != 4) && (this.direction != 8)) ? diff.xmax - diff.xmin + 1: diff.ymax - diff.ymin + 1;
	}
        
	/**
	 * Sets the Gauge direction.
	 * @param direction an int represents the direction
	 */
	public void setDirection(int direction) {
		this.direction = direction;
		if( (this.direction != 1) &&
			(this.direction != 2) &&
			(this.direction != 4) &&
			(this.direction != 8)
		){
			// Any direction other than 1, 2, 4 or 8 falls back to 4.
			this.direction = 4;
		}            
	};
        
	/**
	 * Returns the direction of this Gauge.
	 */
	public int getDirection() {            
		return this.direction;
	};
        
	/**
	 * Sets the ColorModifier strategy used to map value into Colors
	 * @param cm the IltColorModifier implementation
	 */
	public void setColorModifier(IltColorModifier cm) {
		this.colorModifier = cm;
		if (this.colorModifier != null)            
		{
			// A null modifier keeps the old context, but updatePixels never reads it in that case.
			this.context = new ColorModifierContext();
		}
	};
        
	/**
	 * Gets the ColorModifier strategy 
	 */
	public IltColorModifier getColorModifier() {
		return colorModifier;
	};	
        
	/**
	 * Gauge value update 
	 */
	private void updatePixels() {
        
		// These spans are one less than the pixel counts, because the loops below run from the
		// span down to 0 inclusive.
		int w = diff.xmax - diff.xmin;
		int h = diff.ymax - diff.ymin;
        
		// Axis (vertical / horizontal)
		boolean isHorizontal = (this.direction == 2) || (this.direction == 1);
		// Direction toward positive values
		boolean positiveValues = isHorizontal ? this.direction == 1: this.direction == 4;
        
		boolean isColoredGauge = minimum != null;
		boolean hasColorModifier = this.colorModifier != null;
		float range = isHorizontal? w:h;
        
		if (hasColorModifier)
		{
		 context.range = range;
		 // Keeps only the fractional part of the filled length. For example, range 10 and value
		 // 0.35 give 3.5 % 1 = 0.5.
		 context.offset = (range * this.value) % 1.0f ;
		}
		int maxColor = 0;
		int minColor = 0;
		float curPos = 0;
		int finalIdx = 0;
		// With value 0, no pixel takes the maximum color, not even the one at position 0.
		boolean valUsed = this.value > 0;		
                
		for (int j = h; j >= 0; j--) 
		{
			if (!isHorizontal)
			 curPos = (float)(positiveValues? h - j : j);			
			// Starts at the right edge of row j, and idx moves left as i decreases.
			int idx = (j + diff.ymin) * width + diff.xmax;			
                
			for (int i = w; i >= 0 ; i--, idx--) 
			{					
				// Pixels that are 0 in the maximum image are never rewritten.
				if ((maxColor = maximum[idx])!=0)
				{
					if (isColoredGauge)
						minColor = minimum[idx];									
					if (isHorizontal)
					 curPos = (float)(positiveValues ? w - i : i);							   
					if (hasColorModifier)
					{
                        context.position = curPos;
						finalIdx = colorModifier.modify(minColor, maxColor, context);
					}
                    else 
                    {
                        // For example, range 10 and value 0.35: positions 0 to 3 get the maximum
                        // color (3/10 = 0.3), and position 4 gets the minimum color.
                        if (valUsed && ((curPos/range) <= this.value))  
                        {
	                        finalIdx = maxColor;
                        }
                        else
                        {
	                        finalIdx = minColor;
                        }
                    }
                    pixels[idx] = finalIdx;
                }
			}                                
		}		
                              
		// Only the diff region is sent, with w + 1 by h + 1 pixels.
		imageSource.newPixels(diff.xmin, diff.ymin, w + 1, h + 1);
	} // updatePixels                        
        
 	private class ColorModifierContext implements IltColorModifierContext
 	{
 		private float position;		
 		private float range;		
 		private float offset;
                
		/**
		 * @see ilog.tgo.grprim.IltColorModifierContext#getPixelValue()
		 */
		public final float getPixelValue()
   	{
   		// For example, position 3, offset 0.5 and range 10 give 0.35.
   		return ((position+offset) / range);
   	} 
                
		/**
		 * @see ilog.tgo.grprim.IltColorModifierContext#getBarValue()
		 */
   	public final float getBarValue()
   	{
   		// The bar, last and max getters all return the current clamped value.
   		return IltGauge.this.value;
   	} 
                
		/**
		 * @see ilog.tgo.grprim.IltColorModifierContext#getLastValue()
		 */
   	public final float getLastValue()
   	{
   		return IltGauge.this.value;
   	} 
                
		/**
		 * @see ilog.tgo.grprim.IltColorModifierContext#getMaxValue()
		 */
   	public final float getMaxValue()
   	{
   		return IltGauge.this.value;
   	} 
    
 	} // class ColorModifierContext        
    
} // class IltGauge
