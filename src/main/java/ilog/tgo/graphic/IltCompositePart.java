/*
 * Draws a composite part with the transparency taken from its legend's Alpha value.
 * initPaletteResources must run before drawing, because drawInternal reads the alpha it stores,
 * and the field's default of 0 draws nothing. At full alpha the part is drawn directly. For
 * partial alpha it is rendered twice off-screen, over black and over white; a per-pixel alpha
 * image is rebuilt from the two renderings and drawn with the part-wide alpha on top.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositePart;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.model.IltObject;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

/**
 * A part for composite.
 */
public class IltCompositePart extends IltcCompositePart {
    public IltCompositePart(IltcCompositeGraphic g, IltcLayer l) {
        super(g, l);
    }

    public void initPaletteResources() {
        alpha = ((IltCompositeGraphic)getGraphic()).getLegend().
            getFloat(IltObject.Alpha);
    }

    private float alpha;

    protected void drawInternal(Graphics g, IlvTransformer t) {
        // Alpha at or above 1 draws normally, alpha at or below 0 draws nothing, and only values
        // in between take the off-screen path.
        if (alpha >= 1) {
            super.drawInternal(g, t);
        } else if (alpha > 0) {
            IlvRect bbox = super.boundingBoxInternal(t);
            bbox.floor();

            int minx = (int)bbox.x;
            // The +1 widens the far edges so that a fractional right or bottom edge is still
            // covered by the image.
            int maxx = (int)(bbox.x + bbox.width + 1);
            int miny = (int)bbox.y;
            int maxy = (int)(bbox.y + bbox.height + 1);
            
            Rectangle cb = g.getClipBounds();
            // Intersecting with the clip bounds keeps the off-screen images no larger than the
            // area being repainted.
            if (cb != null) {
                if (minx < cb.x)
                    minx = cb.x;
                if (maxx > cb.x + cb.width)
                    maxx = cb.x + cb.width;
                if (miny < cb.y)
                    miny = cb.y;
                if (maxy > cb.y + cb.height)
                    maxy = cb.y + cb.height;
            }
            // An empty intersection means nothing is visible, so no images are created.
            if (minx < maxx && miny < maxy) {
                int w = maxx - minx;
                int h = maxy - miny;
                
                Image bkgImg = IlGraphicPrim.CreateServerSideImage(w, h);
                Graphics bkgGr = bkgImg.getGraphics();
                bkgGr.setColor(Color.black);
                bkgGr.fillRect(0, 0, w, h);
                // Translating by the box origin draws the part into the image shifted to 0,0; the
                // result is drawn back at minx, miny.
                bkgGr.translate(-minx, -miny);
                super.drawInternal(bkgGr, t);
                bkgGr.dispose();

                Image fgdImg = IlGraphicPrim.CreateServerSideImage(w, h);
                Graphics fgdGr = fgdImg.getGraphics();
                fgdGr.setColor(Color.white);
                fgdGr.fillRect(0, 0, w, h);
                fgdGr.translate(-minx, -miny);
                super.drawInternal(fgdGr, t);
                fgdGr.dispose();

                int[] bkgPix = IlGraphicPrim.GrabImage(bkgImg, w, h);
                int[] fgdPix = IlGraphicPrim.GrabImage(fgdImg, w, h);

                int[] resPix = new int[w * h];
                
                // Recover each pixel's alpha from its rendering over black and over white
                for (int i = 0; i < resPix.length; i++) {
                    int px = 0;
                    int bp = bkgPix[i];
                    int fp = fgdPix[i];
                    
                    // Identical values over both backgrounds mean the part fully covered them, so
                    // the pixel becomes opaque with that colour.
                    if (bp == fp) {
                        px = (0xff000000 | bp);
                    }  else if (bp==0 && fp==0xffffff) {
                        px = 0;
                    } else {
                        // The over-white minus over-black difference gives the uncovered share per
                        // channel. For example, 50% red gives (128,0,0) and (255,128,128); the
                        // differences average 127, so da is 128, and 128 * 255/128 gives full red.
                        int df = (fp - bp);
                        int dr = (df >> 16) & 0xff;
                        int dg = (df >> 8) & 0xff;
                        int db = df & 0xff;

                        int da = (255 - (dr + dg + db) / 3);
                        float coa = (255.0f / da);
                        int r = Math.round(coa * ((bp >> 16) & 0xff));
                        int g2 = Math.round(coa * ((bp >> 8) & 0xff));
                        int b = Math.round(coa * (bp & 0xff));
                        // Rounding can push a scaled channel past 255, so each channel is clamped.
                        if (r > 0xff) {
                            r = 0xff;
                        }
                        if (g2 > 0xff) {
                            g2 = 0xff;
                        }
                        if (b > 0xff) {
                            b = 0xff;
                        }
                        px = (da << 24) | (r << 16) | (g2 << 8) | b;
                    }
                    resPix[i] = px;
                }
                MemoryImageSource mis =
                    new MemoryImageSource(w, h, resPix, 0, w);
                Image resultImg = Toolkit.getDefaultToolkit().createImage(mis);

                Graphics2D g2d = (Graphics2D) g;
                Composite comp = g2d.getComposite();
                try {
                    // The rebuilt image is blended again with the legend alpha. The original
                    // composite is restored in finally so later painting is unaffected, even if
                    // drawing throws.
                    g2d.setComposite(
                        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                    g2d.drawImage(resultImg, minx, miny, null);
                } finally {
                    g2d.setComposite(comp);
                }
            }            
        }
    }
}
