/*
 * Paints a rectangle behind a label over the element's bounding box. The fill covers the whole
 * box, and the outline is drawn one pixel in from the right and bottom edges so it stays within
 * the filled area.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The box drawn behind a label: filled with the background color and
 * outlined with the border color, either of which may be null.
 */
public class IltLabelBackgroundRectangle extends IltGraphicElement
{
    protected Color _background;
    protected Color _border;

    public IltLabelBackgroundRectangle(IlpAttribute attribute, IltGraphicElementName name,
                                       Color background, Color border)
    {
        super(attribute, name, (IlvGraphic)null);
        _background = background;
        _border = border;
        setGraphic(new IltcGraphicElement.Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
                IlvRect r = boundingBox(t);
                int x = (int)r.x, y = (int)r.y, w = (int)r.width, h = (int)r.height;
                // A null background leaves the box unfilled and a null border leaves it without an
                // outline, so either part can be left out.
                if (_background != null) {
                    g.setColor(_background);
                    g.fillRect(x, y, w, h);
                }
                if (_border != null) {
                    g.setColor(_border);
                    g.drawRect(x, y, w - 1, h - 1);
                }
            }
        });
    }
}
