/*
 * Draws a text label turned to one of four headings about its center point. The label is hidden
 * from drawing and hit testing when the transformer's absolute determinant is below the first
 * visibility threshold. Setters that can change the text extent call updateSize, which caches the
 * rotated width and height used by boundingBox, while draw measures the text again itself. The
 * initializing flag lets the constructor set font and colour before the heading is known and
 * compute the size once.
 */
package ilog.tgo.graphic;

import ilog.tgo.grprim.IltTextPalette;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;

/**
 * IltRotatedLabel represents a label with a heading information.
 */
public class IltRotatedLabel extends IltLabel {

/**
 * Read only properties
 */
    private int	heading;
    /**
     * Extent of the turned text in untransformed units; for vertical headings width and height are
     * swapped, and both are zero when the label cannot be measured.
     */
    private int     labelWidth;
    private int     labelHeight;

    private boolean initializing = false;

    private void updateSize()
    {
        if(initializing)
            return;
        String lbl = getLabel();
        if(lbl == null) {
            labelWidth  = 0;
            labelHeight = 0;
        } else {
            final Toolkit toolkit = Toolkit.getDefaultToolkit();
            FontMetrics fm = toolkit.getFontMetrics(getFont());
            int w = fm.stringWidth(lbl);
            int h = fm.getHeight();
            // Example: text 40 wide and 12 high gives 40 by 12 for headings 1 and 2 but 12 by 40
            // for headings 4 and 8; any other heading yields an empty extent.
            switch(heading) {
            case 1: // left
            case 2: // right
                labelWidth  = w;
                labelHeight = h;
                break;
            case 4: // up
            case 8: // down
                labelWidth  = h;
                labelHeight = w;
                break;
            default:
                labelWidth  = 0;
                labelHeight = 0;
                return;
            }
            if(labelWidth == 0 || labelHeight == 0) {
                labelWidth  = 0;
                labelHeight = 0;
            }
        }
    }

    public void draw(Graphics g, IlvTransformer t)
    {
        // skip drawing below the visibility threshold
        double _detTransformer = (t != null ? Math.abs(t.getDeterminant()) : 1);
        if (_detTransformer < super._visibleThreshold[0]) // graphic is transparent
          return;

        if (getLabel() == null)
          return;
        Graphics2D g2d = (Graphics2D) g;
        // Font, colour and transform are saved first and restored in the finally block, so the
        // caller's Graphics2D is left as it was even if drawing fails.
        AffineTransform transf = g2d.getTransform();
        Font f = g2d.getFont();
        Color c = g2d.getColor();
        AffineTransform tr = new AffineTransform();
        IlvPoint pt = getCenter();
        if(t != null)
            t.apply(pt);

        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        FontMetrics fm = toolkit.getFontMetrics(getFont());
        int w = fm.stringWidth(getLabel());
        int h = fm.getHeight();
        tr.setToTranslation((int) Math.floor(pt.x), (int) Math.floor(pt.y));
        // Headings map to rotations about the floored center: 1 turns the text upside down, 4
        // rotates by -90 degrees so it reads upward, and 8 by -270 degrees so it reads downward; 2
        // and unknown headings stay horizontal.
        switch(heading) {
        case 1: // left
            tr.rotate(-Math.toRadians(180));
            break;
        case 4: // up
            tr.rotate(-Math.toRadians(90));
            break;
        case 8: // down
            tr.rotate(-Math.toRadians(270));
            break;
        default:
            break;
        }
        try {
            g2d.setFont(getFont());
            g2d.setColor(getForeground());
            g2d.transform(tr);
            // Starting at -w/2 centers the string along its reading direction on the center point.
            g2d.drawString(getLabel(), -w/2, fm.getDescent());
        } finally {
            g2d.setFont(f);
            g2d.setColor(c);
            g2d.setTransform(transf);
        }
    }

    public IlvRect boundingBox(IlvTransformer t)
    {
        IlvPoint pt = getCenter();
        if(t != null)
            t.apply(pt);

        // Only the center is transformed and the cached extent is not scaled; for example, center
        // (100.6, 50.2) with a 12 by 40 extent gives origin (94, 30).
        int x = (int) Math.floor(pt.x) - labelWidth/2;
        int y = (int) Math.floor(pt.y) - labelHeight/2;
        return new IlvRect(x, y, labelWidth > 0 ? labelWidth : 1.e-20f//do not want to produce a rect with origin different from (x,y)
                                , labelHeight > 0 ? labelHeight : 1.e-20f);
    }


    public boolean contains(IlvPoint p, IlvPoint ps, IlvTransformer t)
    {
        // This is the same determinant test as draw, so a label too small to be drawn cannot be
        // hit.
        double _detTransformer = (t != null ? Math.abs(t.getDeterminant()) : 1);
        if (_detTransformer < super._visibleThreshold[0]) // graphic is transparent
          return false;

        return super.contains(p , ps , t);
    }


    public int getHeading()
    {
        return heading;
    }

    /**
     * set this rotated label heading.
     */
    public void setHeading(int v)
    {
        if(heading == v)
            return;
        heading = v;
        updateSize();
    }

    public void setLabel(String v)
    {
        // The comparison handles null, so setting the same text, or null twice, skips the update.
        if(v == null ? getLabel() == null : v.equals(getLabel()))
            return;
        super.setLabel(v);
        updateSize();
    }

    public void setForeground(Color v)
    {
        // The argument must not be null because equals is called on it, and setFont has the same
        // rule.
        if(v.equals(getForeground()))
            return;
        super.setForeground(v);
        updateSize();
    }

    public void setFont(Font v)
    {
        if(v.equals(getFont()))
            return;
        super.setFont(v);
        updateSize();
    }

    /**
     * Construct a rotated label.
     */
    public IltRotatedLabel(IlvPoint center, String label, IltTextPalette valueFieldTextP, int heading, double[] visibleThreshold)
    {
        this(center,label,valueFieldTextP.getForeground(),valueFieldTextP.getFont(),valueFieldTextP.isAntialiasing(),heading,visibleThreshold);
    }

    /**
     * Construct a rotated label.
     */
    public IltRotatedLabel(IlvPoint center
                           ,String label
                           ,Color fg
                           ,Font font
                           ,boolean isAntialiasing
                           ,int heading
                           ,double[] visibleThreshold)
    {
        super(center,label,visibleThreshold);
        // While initializing is set, setFont and setForeground skip updateSize. The heading is
        // assigned directly rather than through setHeading, so the size is computed once with all
        // values in place.
        initializing = true;
        setFont( font );
        setForeground( fg );
        this.heading = heading;
        initializing = false;
        updateSize();
    }




}
