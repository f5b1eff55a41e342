/*
 * Draws the box under a decoration: a fill, then a relief border, in three plinth colors taken
 * from the legend. initPaletteResources fills the color fields and dropResources releases the same
 * three. The drawing graphic set in the constructor reads these fields at draw time.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrThickness;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The plinth drawn under a decoration: a filled box with a relief border in
 * the plinth colors of the legend.
 */
public class IltPlinthRectangle extends IltGraphicElement
{
    protected Color _color;
    protected Color _brightColor;
    protected Color _darkColor;

    public IltPlinthRectangle(IlpAttribute attribute, IltGraphicElementName name)
    {
        // The drawing graphic is an inner class that reads this element's fields, so it can only
        // be built after super() returns; null is passed first and replaced just below.
        super(attribute, name, (IlvGraphic)null);
        setGraphic(new IltcGraphicElement.Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
                IlvRect r = boundingBox(t);
                int x0 = (int)r.x, y0 = (int)r.y;
                int x1 = x0 + (int)r.width - 1, y1 = y0 + (int)r.height - 1;
                // Skips boxes thinner than one pixel: width 0.5 gives x1 = x0 - 1.
                if (x0 > x1 || y0 > y1)
                    return;
                // The fill comes first so the relief border is drawn over its edge.
                if (_color != null)
                    IltGraphicUtil.FillRect(g, t, x0, y0, x1, y1, new Ilt2DPalette(_color));
                // The relief needs both shades; if either is missing, only the fill is drawn.
                if (_brightColor != null && _darkColor != null)
                    IltGraphicUtil.DrawReliefRect(g, t, x0, y0, x1, y1, new Ilt2DPalette(_brightColor),
                                                  new Ilt2DPalette(_darkColor),
                                                  IltrThickness.RectangularGroupReliefThickness);
            }
        });
    }

    public void initPaletteResources()
    {
        IltCompositeGraphic root = getRoot();
        _color = getColor(root, IltObject.PlinthColor);
        _brightColor = getColor(root, IltObject.PlinthBrightColor);
        _darkColor = getColor(root, IltObject.PlinthDarkColor);
    }

    public void dropResources()
    {
        IltCompositeGraphic root = getRoot();
        dropColor(root, IltObject.PlinthColor);
        dropColor(root, IltObject.PlinthBrightColor);
        dropColor(root, IltObject.PlinthDarkColor);
    }
}
