/*
 * Configures an icon decoration from a fixed image or an image getter plus an optional decoration
 * source, and supplies a shared factory that turns the adder into an IltIconDecoration. The
 * factory receives the adder itself as its value, asks it for the image of the owning graphic, and
 * builds the decoration only when an image is available. Setters replace the image or getter at
 * any time, so the next factory call sees the change.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;

import java.awt.Image;

public class IltIconDecorationAdder extends IltDecorationAdder
{
  /**
   * Holds whichever of the two was set last; getImage tells them apart with instanceof.
   */
  private Object imageSource; // either directly an image or an IltImageValueGetter
  private IltDecorationSource decorationSource;

  /**
   * Every constructor installs this factory; the value it receives must be an
   * IltIconDecorationAdder or the cast throws ClassCastException.
   */
  public static IltDecorationFactory DefaultIconDecorationFactory = new IltDecorationFactory()
  {
    public IltcGraphicChild create(IltGraphic owner,
				   IltGraphicElementName name,
				   Object value)
    {
      IltIconDecorationAdder adder = (IltIconDecorationAdder)value;
      Image image = adder.getImage(owner);
      // A null image, from a null fixed image or a getter returning null, yields no decoration
      // rather than an empty one.
      if (image != null)
      {
	IltDecorationSource source = adder.getDecorationSource();
	return new IltIconDecoration(adder.getAttribute(), name, source, image);
      }
      return null;
    }
  };

  public IltIconDecorationAdder(IlpAttribute attribute,
				IltGraphicElementName targetname,
				IltDecorationPosition position,
				Image image)
  {
    // Delegates with a null decoration source; the fixed-image overload is picked by the Image
    // parameter type.
    this(attribute, targetname, position, image, null);
  }
 
  public IltIconDecorationAdder(IlpAttribute attribute,
				IltGraphicElementName targetname,
				IltDecorationPosition position,
				IltImageValueGetter getter)
  {
    this(attribute, targetname, position, getter, null);
  }

  public IltIconDecorationAdder(IlpAttribute attribute,
				IltGraphicElementName targetname,
				IltDecorationPosition position,
				Image image,
				IltDecorationSource source)
  {
    super(attribute, targetname, position, DefaultIconDecorationFactory);
    imageSource = image;
    decorationSource = source;
  }
  
  public IltIconDecorationAdder(IlpAttribute attribute,
				IltGraphicElementName targetname,
				IltDecorationPosition position,
				IltImageValueGetter getter, 
				IltDecorationSource source)
  {
    super(attribute, targetname, position, DefaultIconDecorationFactory);
    imageSource = getter;
    decorationSource = source;
  }

  public IltIconDecorationAdder(IlpAttribute attribute, 
				IltGraphicElementNameValueGetter targetnamegetter,
				IltDecorationPositionValueGetter positiongetter,
				IltImageValueGetter imagegetter,
				IltDecorationSource source)
  {
    // Target name and position come from getters handed to the superclass rather than from fixed
    // values.
    super(attribute, targetnamegetter, positiongetter, DefaultIconDecorationFactory);
    imageSource = imagegetter; 
    decorationSource = source;
  }
  
  public IltIconDecorationAdder(IlpAttribute attribute,
				IltGraphicElementNameValueGetter targetnamegetter,
				IltDecorationPositionValueGetter positiongetter,
				Image image,
				IltDecorationSource source)
  {
    super(attribute, targetnamegetter, positiongetter, DefaultIconDecorationFactory);
    imageSource = image;
    decorationSource =  source;
  }

  /**
   * gets the actual image to use for the given graphic, either the fixed
   * image or the one returned by the image getter
   * @param owner the graphic being decorated
   * @return the image, or <code>null</code>
   */
  public Image getImage(IltGraphic owner)
  {
    // For a getter, the model object is looked up from the graphic so the getter can choose per
    // object; a fixed image is returned as is, and null when nothing was set.
    if (imageSource instanceof IltImageValueGetter)
    {
      IltObject object = IltObject.FromGraphic(owner);
      return ((IltImageValueGetter)imageSource).get(object, owner);
    }
    return (Image)imageSource;
  }

  /**
   * sets an actual image to use for the decoration
   * @param newimage
   */
  public void setValue(Image newimage)
  {
    imageSource = newimage;
  }

  /**
   * sets a getter computing the image to use for the decoration
   * @param newimageget
   */
  public void setValue(IltImageValueGetter newimageget)
  {
    imageSource = newimageget;
  }

  public void setDecorationSource(IltDecorationSource source)
  {
    decorationSource = source;
  }

  public IltDecorationSource getDecorationSource()
  {
    return decorationSource;
  }

}
