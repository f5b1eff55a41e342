package ilog.tgo.graphic;

import ilog.tgo.grprim.IltColorModifier;

import java.awt.Image;

/**
 * An IltGaugeMapping is an IltImageMapping that also handles the color
 *  modifier for the Gauge image.
 */
public class IltGaugeMapping extends IltImageMapping {
    
  /**
   * Stored as given. IltGauge.setDirection replaces anything other than 1, 2, 4 or 8 with 4.
   */
  private int direction;
  /**
   * This may be null, and the gauge then uses the plain threshold fill.
   */
  private IltColorModifier colorModifier;
    
  /**
   * Creates an IltGaugeMapping with the specified min/max images.
   * @param minImage The name of the first image to display.
   * @param maxImage The name of the second image to display.
   */
  public IltGaugeMapping(String minImage, String maxImage) {
    // The defaults are direction 4 and no color modifier.
    this(minImage, maxImage, 4, null);
  }
    
  /**
   * Creates an IltGaugeMapping with the specified min/max images, direction and colormodifier.
   * @param minImage The name of the first image used in this mapping.
   * @param maxImage The name of the second image used in this mapping.
   * @param direction The direction of the gauge image.
   * @param cm Colors are interpolated using this colormodifier.
   */
  public IltGaugeMapping(String minImage, String maxImage, int direction, IltColorModifier cm) {
    super(minImage, maxImage);
    this.direction=direction;
    this.colorModifier=cm;
  }
    
  /**
   * Creates an IltGaugeMapping with the specified min/max images.
   * @param minImage The first image to display.
   * @param maxImage The second image to display.
   */
  public IltGaugeMapping(Image minImage, Image maxImage) {
      // The defaults are direction 4 and no color modifier, matching the String constructor.
      this(minImage, maxImage, 4, null);
  }  
  
  /**
   * Creates an IltGaugeMapping with the specified min/max images, direction and colormodifier.
   * @param minImage The min image used in this mapping.
   * @param maxImage The max image used in this mapping.
   * @param direction The direction of the gauge image.
   * @param cm Colors are interpolated using this colormodifier.
   */
  public IltGaugeMapping(Image minImage, Image maxImage, int direction, IltColorModifier cm) {
    super(minImage, maxImage);
    this.direction=direction;
    this.colorModifier=cm;
  }  
    
  /**
   * Sets the gauge image orientation.
   * @param direction An int representinf the direction.
   */
  public void setDirection(int direction) {
    // No check is made here. An invalid value is corrected only when an IltGauge is built.
    this.direction = direction;
  }
    
  /**
   * @return an int representing the orientation of the gauge image.
   */
  public int getDirection() {
    return this.direction;
  }
    
  /**
   * Sets this gauge ColorModifier
   * @param cm The image color modifier.
   */
  public void setColorModifier(IltColorModifier cm) {
    this.colorModifier = cm;
  }
    
  /**
   * @return the gauge image ColorModifier
   */
  public IltColorModifier getColorModifier() {
    return this.colorModifier;
  }
    
}
