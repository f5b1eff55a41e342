/*
 * Renders the tooltip text once, in the constructor, into an image with a 2-pixel margin and a
 * border in the palette's colors. paint only draws that image, and the preferred size matches it.
 * The text also serves as the identifier.
 */
package ilog.tgo.graphic;

import ilog.tgo.grprim.IltGraphicPrim;
import ilog.tgo.grprim.IltTextPalette;
import ilog.tgo.resource.IltrTextPalette;
import ilog.util.IlGraphicPrim;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.StringTokenizer;

public class IltTextToolTip extends Component
                            implements IltIdentifiableToolTip {

    private String _text;
    private Image _image;
    private int _width;
    private int _height;

	protected static IltTextPalette _DefaultTextPalette =
		IltrTextPalette.ToolTipText;

	public static void SetDefaultTextPalette(IltTextPalette p) {
		// A null palette restores the built-in default.
		_DefaultTextPalette = (p == null) ? IltrTextPalette.ToolTipText : p;
	}

	public static IltTextPalette GetDefaultTextPalette() {
		return _DefaultTextPalette;
	}

    public IltTextToolTip(String text,IltTextPalette palette) {
        super();
        _text = text;
        // Null text throws a NullPointerException here.
        if (text.indexOf('\n')>=0) {
            // multi-line text: each line is centered
            StringTokenizer tokenizer = new StringTokenizer(_text,"\n\r");
            int nbline = tokenizer.countTokens();
            String[] lines = new String[nbline];
            Font font = palette.getFont();
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
            for (int i = 0; i < nbline; i++) {
                lines[i] = tokenizer.nextToken();
                if (fm.stringWidth(lines[i]) > _width)
                    _width = fm.stringWidth(lines[i]);
            }
            _height = fm.getHeight()*nbline;
            _image = IlGraphicPrim.CreateServerSideImage(_width+4,_height+4);
            Graphics g = _image.getGraphics();
            g.setFont(font);
            g.setColor(palette.getBackground());
            IltGraphicPrim.FillRect(g,0,0,_width+3,_height+3);
            g.setColor(palette.getForeground());
            IltGraphicPrim.DrawRect(g,0,0,_width+3,_height+3);
            int lH    = fm.getHeight();
            int basey = fm.getMaxAscent();
            for (int i = 0; i < nbline; i++)
                g.drawString(lines[i],
                             2+(_width-fm.stringWidth(lines[i]))/2,
                             2+basey+lH*i);
            g.dispose();                        
            
        } else {
            Font font = palette.getFont();
            FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
            _width = fm.stringWidth(text);
            _height = fm.getHeight();
            _image = IlGraphicPrim.CreateServerSideImage(_width+4,_height+4);
            Graphics g = _image.getGraphics();
            g.setFont(font);
            g.setColor(palette.getBackground());
            IltGraphicPrim.FillRect(g,0,0,_width+3,_height+3);
            g.setColor(palette.getForeground());
            IltGraphicPrim.DrawRect(g,0,0,_width+3,_height+3);
            g.drawString(_text,2,2+fm.getMaxAscent());
            g.dispose();            
        }
    }
    
    public IltTextToolTip(String text) {
        this(text,GetDefaultTextPalette());
    }
    
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
		g.drawImage(_image,0,0,null);
    }
        
    public Dimension getPreferredSize() {
        // Equals the image size: the text size plus 4 pixels of margin.
        return new Dimension(_width+4,_height+4);
    }

    
    public Object getIdentifier(){
        // Tooltips with equal text have equal identifiers.
        return _text;
    }
}
