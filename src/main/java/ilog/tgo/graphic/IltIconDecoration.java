/*
 * Wraps an image as an icon graphic element whose bounds match the image size and whose visibility
 * threshold comes from the element name, optionally remembering the decoration source that
 * produced it.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvRect;

import java.awt.Dimension;
import java.awt.Image;

public class IltIconDecoration extends IltGraphicElement
{
  /**
   * Bounds always start at the origin; a 16 by 24 image gives the rect (0, 0, 16, 24).
   */
  static IlvRect getImageBounds(Image image)
  {
    Dimension size = IlGraphicPrim.GetSize(image);
    return new IlvRect(0f, 0f, size.width, size.height);
  }
    
  IltDecorationSource decorationSource;
  
  public IltDecorationSource getDecorationSource()
  {
    return decorationSource;
  }

  public IltIconDecoration(IlpAttribute attribute,
			   IltGraphicElementName name,
			   IltDecorationSource source,
			   Image image)
  {
    super(attribute, name, new IltIcon(image, getImageBounds(image), name.getVisibilityThreshold()));
    
    decorationSource = source;
  }

  /**
   * Leaves the decoration source null.
   */
  public IltIconDecoration(IlpAttribute attribute, IltGraphicElementName name, Image image)
  {
    this(attribute, name, null, image);
  }
}
