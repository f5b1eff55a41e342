package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.resource.IltrImage;

import java.awt.Image;

/**
 * Maps to an image, given either by a resource name or by an image getter.
 */

public class IltIconMapping
{
  public IltIconMapping(IltImageMappingValueGetter getter)
  {
    _getter = getter;
    _image = null;
  }

  public IltIconMapping(String imageName)
  {
    _getter = null;
    _name = imageName;
    _image = null;
  }

  public Image getImage()
  {
    // The resource is looked up only once. A failed lookup clears the name, so the lookup is not
    // retried and null is returned from then on.
    if (_image == null && _name != null)
    {
      // wake up resource bundle only if needed

      _image = IltrImage.NewImage(_name);
      if (_image == null)
	_name = null;
    }

    return _image;
  }

  public Image getImage(IltObject o, IltCompositeGraphic cg, IltStatePath p)
  {
    // A getter takes precedence over the named image.
    if (_getter != null)
      return _getter.get(o, cg, p);

    return getImage();
  }

  protected String                    _name;
  protected Image                     _image;
  protected IltImageMappingValueGetter _getter;
}
