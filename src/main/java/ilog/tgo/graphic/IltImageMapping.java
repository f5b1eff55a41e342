package ilog.tgo.graphic;

import ilog.tgo.resource.IltrImage;

import java.awt.Image;

/**
 * Mapping between a minimal and a maximal image.
 */
public abstract class IltImageMapping
{
  /**
   * Each end holds either an image or a resource name, never both, because every setter clears the
   * other field.
   */
  private String minImageName;
  private String maxImageName;
  private Image minImage;
  private Image maxImage;

  /**
   * Creates a mapping using the minimal and maximal resource bundle names of
   * two images.
   */
  public IltImageMapping(String minImage,
			 String maxImage)
  {
    // The constructors go through the setters, so the either-or rule holds from the start.
    setMinImage(minImage);
    setMaxImage(maxImage);
  }
  
  /**
   * Creates a mapping using minimal and maximal images.
   */
  public IltImageMapping(Image minImage,
			 Image maxImage)
  {
    setMinImage(minImage);
    setMaxImage(maxImage);
  }
  
  /**
   * Sets the minimal image of the mapping to the specified image.
   */
  public void setMinImage(Image image)
  {
    // Clearing the name keeps getMinImage from loading a resource over an image set to null.
    minImage = image;
    minImageName = null;
  }

  /**
   * Sets the maximal image of the mapping to the specified image.
   */
  public void setMaxImage(Image image)
  {
    maxImage = image;
    maxImageName = null;
  }

  /**
   * Sets the minimal image of the mapping to the specified
   * resource bundle contain name. The image itself is wakened up
   * only when requested.
   */
  public void setMinImage(String image)
  {
    minImage = null;
    minImageName = image;
  }

  /**
   * Sets the maximal image of the mapping to the specified
   * resource bundle contain name. The image itself is wakened up
   * only when requested.
   */
  public void setMaxImage(String image)
  {
    maxImage = null;
    maxImageName = image;
  }

  /**
   * Gets the minimal image of the mapping.
   */
  public Image getMinImage()
  {
    if (minImage == null && minImageName != null)
    {
      // wake up resource bundle only if needed

      minImage = IltrImage.NewImage(minImageName);
      // A failed lookup clears the name, so the resource is not retried and null is returned until
      // a setter is called again.
      if (minImage == null)
	minImageName = null;
    }

    return minImage;
  }

  /**
   * Gets the maximal image of the mapping.
   */
  public Image getMaxImage()
  {
    if (maxImage == null && maxImageName != null)
    {
      // wake up resource bundle only if needed

      maxImage = IltrImage.NewImage(maxImageName);
      if (maxImage == null)
	maxImageName = null;
    }

    return maxImage;
  }
}
