/*
 * Holds a base parameter key and a value, and apply writes them onto a graphic's composite
 * graphic. When the value is an IltGraphicValueGetter, apply calls it with the composite's model
 * object and the graphic each time, and stores the getter's result instead of the getter itself.
 */
package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

public class IltBaseParameterSetter
  implements IltGraphicUpdate
{
  private Object baseParameter;
  private Object value;

  public Object getBaseParameter()
  {
    return baseParameter;
  }

  public Object getValue()
  {
    return value;
  }

  public void apply(IltGraphic graphic) {
    Object parameterValue = value;
    if ((value instanceof IltGraphicValueGetter)) {
      IltObject object = graphic.getCompositeGraphic().getObject();
      parameterValue = ((IltGraphicValueGetter)value).get(object, graphic);
    }
    graphic.getCompositeGraphic().setBaseParameter(baseParameter, parameterValue);
  }

  public IltBaseParameterSetter(Object baseParameter, Object value)
  {
    this.baseParameter = baseParameter;
    this.value = value;
  }
}
