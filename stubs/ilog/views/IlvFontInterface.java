// Stand-in for the graphics framework's font interface (not available here): only the members this project calls.
package ilog.views;

import java.awt.Font;

/**
 * A graphic that draws text in a font.
 */
public interface IlvFontInterface {
    /** Returns the font. */
    Font getFont();

    /** Sets the font. */
    void setFont(Font font);
}
