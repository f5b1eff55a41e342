/*
 * Sets the BaseStyle parameter on a graphic's composite graphic, either to a fixed style or to a
 * style computed for each graphic by a value getter. Each constructor sets one source and nulls
 * the other. When the resulting style is null, apply leaves the current base style unchanged.
 */
package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

public class IltBaseStyleSetter
  implements IltGraphicUpdate
{
  private IltBaseStyle baseStyle;
  private IltBaseStyleValueGetter valueGetter;

  public IltBaseStyleSetter(IltBaseStyle style)
  {
    baseStyle = style;
    valueGetter = null;
  }

  public IltBaseStyleSetter(IltBaseStyleValueGetter valueGetter)
  {
    baseStyle = null;
    this.valueGetter = valueGetter;
  }

  public IltBaseStyle getBaseStyle(IltGraphic graphic)
  {
    IltBaseStyle style = null;
    if (baseStyle != null)
      style = baseStyle;
    else if (valueGetter != null) {
      // The model object is looked up from the graphic through IltObject.FromGraphic.
      style = valueGetter.get(IltObject.FromGraphic(graphic), graphic);
    }
    return style;
  }

  public void apply(IltGraphic graphic) {
    IltBaseStyle style = getBaseStyle(graphic);
    if (style != null)
      graphic.getCompositeGraphic().setBaseParameter(IltBaseElement.BaseStyle, style);
  }
}
