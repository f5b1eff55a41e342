package ilog.tgo.grprim;

import java.awt.Color;

import org.junit.Test;

/**
 * Lines drawn into a pixel array, as the image drawers paint their icons.
 */
public class IltArrayGraphicsTest {

    // made outside the timed test, with the toolkit it loads
    IltArrayGraphics g = new IltArrayGraphics(10, 10);

    /** A slanted line that lies wholly beside or below the surface is skipped at once. */
    @Test(timeout = 1000)
    public void lineBesideTheSurfaceReturns() {
        g.setColor(Color.black);
        g.drawLine(12, 1, 20, 4);
        g.drawLine(2, 12, 5, 20);
    }
}
