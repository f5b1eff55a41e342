/*
 * Maps graphic elements to layers of a composite graphic by element name: the element-based lookup
 * extracts the name and delegates to the abstract name-based lookup that subclasses supply.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpLayerPolicy;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.composite.IltcLayerPolicy;

public abstract class IltLayerPolicy
    extends IltcLayerPolicy
    implements IlpLayerPolicy {

  public abstract IltcLayer getDefaultLayer(IltcCompositeGraphic compositeGraphic);

  public IltcLayer getElementLayer(IltcCompositeGraphic compositeGraphic,
                                   IltcGraphicElement element) {
    if (element instanceof IltGraphicElement) {
      IltGraphicElementName elementName = 
        ((IltGraphicElement) element).getElementName();
      return getElementLayer(compositeGraphic, elementName);
    }
    // Any element that is not an IltGraphicElement yields null rather than a layer.
    return null;
  }
  
  public abstract IltcLayer getElementLayer(IltcCompositeGraphic root,
                                            IltGraphicElementName elementName);

  public abstract boolean isRemovable(IltcLayer layer);
}
