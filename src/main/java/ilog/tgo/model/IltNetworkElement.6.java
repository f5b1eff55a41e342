package ilog.tgo.model;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.grprim.IltPolygon;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

public class IltNetworkElement extends IltObject
{

  /**
   * Integer 'active border thickness' display property for base transceiver station graphics.
   */
  static public IlpIntegerKey BTSActiveBorderThickness;

  /**
   * Integer 'active border thickness' display property for mobile switching center graphics.
   */
  static public IlpIntegerKey MSCActiveBorderThickness;

  /**
   * Drawer used to draw the shapes of stations.
   */

  static public class StationShapeDrawer extends IltNEDrawer {
    static private Dimension smallSize = new Dimension(22, 22);
    static private Dimension largeSize = new Dimension(42, 42);

    @Override
    public Dimension getPreferredSize(boolean small) {
      // The same Dimension instance is returned on every call, so callers must not modify it.
      return (small) ? smallSize : largeSize;
    }

    /**
     * Builds the polygon associated with the station shape within a given bounding box.
     * @param box Bounding box.
     * @return IltPolygon instance representing the shape.
     */
    IltPolygon buildPolygon(IlvRect box) {
      // Builds a trapezoid: bottom-left, bottom-right, top-right, top-left. For a 42x42 box at 0,0
      // the points are (0,41), (41,41), (27,0), (13,0). The top edge spans the middle third of the
      // width.
      int[] xPoints = new int[4];
      int[] yPoints = new int[4];
      xPoints[0] = (int) box.x;
      xPoints[1] = (int) (box.x + box.width - 1);
      xPoints[2] = (int) (box.x + 2.0f * box.width / 3.0f - 1);
      xPoints[3] = (int) (box.x + 1.0f * box.width / 3.0f - 1);
      yPoints[0] = (int) (box.y + box.height - 1);
      yPoints[1] = yPoints[0];
      yPoints[2] = (int) box.y;
      yPoints[3] = yPoints[2];
      return new IltPolygon(xPoints, yPoints, 4);
    }

    @Override
    public void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      int x2 = x + (int) box.width - 1;
      int y2 = y + (int) box.height - 1;

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      // The shape is drawn only when the integer box is at least one pixel wide and high.
      if (x <= x2 && y <= y2) {
        IltPolygon polygon = buildPolygon(box);

        IltGraphicUtil.FillPolygon(g, t, polygon, palette);
        // Maximum details draws a bright/dark relief border. No details draws a 3-on, 4-off
        // alternating foreground/background line. Any other level draws a plain dark border.
        if (detailLevel.equals(IltDetailLevel.MaximumDetails))
          IltGraphicUtil.DrawPolygon(g, polygon,
                                     IltGraphicUtil.NewRelief1DPalette(new Ilt1DPalette(brightPalette.getForeground()),
                                                                       new Ilt1DPalette(darkPalette.getForeground())),
                                     -0.5f * (borderThickness - 1), borderThickness, 0);
        else
          IltGraphicUtil.DrawPolygon(g, polygon,
                                     (!detailLevel.equals(IltDetailLevel.NoDetails))
                                         ? new Ilt1DPalette(darkPalette.getForeground())
                                         : new Ilt1DPalette(darkPalette.getForeground(),
                                                            darkPalette.getBackground(),
                                                            IltLineStyle.NewAlternatingLineStyle(new double[]{3, 4})),
                                     -0.5f * (borderThickness - 1), borderThickness, 0);
      }
    } // end of draw

    @Override
    protected boolean isDottedBorderVisible() {
      // Almost a hollow shape.
      return true;
    }

  }

  /**
   * Drawer used to draw the shapes of switches.
   */

  static public class SwitchShapeDrawer extends IltNEDrawer {

    static private Dimension smallSize = new Dimension(21, 21);
    static private Dimension largeSize = new Dimension(43, 43);

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    @Override
    public void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      int x2 = x + (int) box.width - 1;
      int y2 = y + (int) box.height - 1;

      if (x <= x2 && y <= y2) {
        // The switch is a plain filled rectangle with a bordered outline at every detail level.
        IltGraphicUtil.FillRect(g, t, x, y, x2, y2, getPalette());
        IltGraphicUtil.DrawRect(g, t, x, y, x2, y2, getBorderPalette(), getBorderThickness());
      }
    } // end of draw

  }

  /**
   * Drawer used to draw the shapes of transport nodes.
   */

  static public class TransportShapeDrawer extends IltNEDrawer {
    static private Dimension smallSize = new Dimension(21, 21);
    static private Dimension largeSize = new Dimension(41, 41);

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    @Override
    public void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      int x2 = x + (int) box.width - 1;
      int y2 = y + (int) box.height - 1;

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      if (x <= x2 && y <= y2) {
        IltGraphicUtil.FillDiamond(g, t, x, y, x2, y2, palette);
        // Few details draws a plain dark border, and no details draws the alternating dashed
        // border. Every other level, including maximum details, draws a relief border.
        if (detailLevel.equals(IltDetailLevel.FewDetails))
          IltGraphicUtil.DrawDiamond(g, t, x, y, x2, y2, darkPalette, borderThickness);
        else if (detailLevel.equals(IltDetailLevel.NoDetails))
          IltGraphicUtil.DrawDiamond(
                                     g,
                                     x,
                                     y,
                                     x2,
                                     y2,
                                     new Ilt1DPalette(darkPalette.getForeground(), darkPalette.getBackground(),
                                                      IltLineStyle.NewAlternatingLineStyle(new double[]{3, 4})),
                                     borderThickness);
        else
          IltGraphicUtil.DrawReliefDiamond(g, t, x, y, x2, y2, new Ilt2DPalette(brightPalette.getForeground()),
                                           new Ilt2DPalette(darkPalette.getForeground()), borderThickness);
      }
    } // end of draw

    @Override
    protected boolean isDottedBorderVisible() {
      // Almost a hollow shape.
      return true;
    }
  }


  /**
   * Drawer used to draw the shapes of base transceiver equipment.
   */

  static public class BTSEquipmentDrawer extends IltNEDrawer {
    Object antialiasHint;
    int radius;

    public BTSEquipmentDrawer(IltCompositeGraphic composite) {
      super();
      // The radius is read once, here; later legend changes are not picked up.
      radius = composite.getLegend().getInteger(IltBTS.BTSEquipmentRadius);
    }

    @Override
    public Dimension getPreferredSize(boolean small) {
      // For example, radius 10 gives 10x10 when small and 20x20 when large.
      int value = (small) ? radius : 2 * radius;
      return new Dimension(value, value);
    }

    @Override
    protected void initResources(IltCompositeGraphic composite) {
      super.initResources(composite);
      // Set antialiasing option
      if (composite.getLegend().getBoolean(IltBTS.AntennaAntialiasing, true)) {
        antialiasHint = RenderingHints.VALUE_ANTIALIAS_ON;
      } else {
        antialiasHint = RenderingHints.VALUE_ANTIALIAS_OFF;
      }
    }

    @Override
    public synchronized void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      getDetailLevel();
      Ilt2DPalette palette = getPalette();
      getBorderPalette();
      getBrightPalette();
      getDarkPalette();
      getBorderThickness();

      Graphics2D g2d = (Graphics2D) g;
      // Get rendering hint current value
      Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

      try {
        // Set rendering hint if needed
        if (!antialiasHint.equals(oldHint)) {
          g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
        }
        // Create and fill the ellipse
        Ellipse2D.Float ellipse = new Ellipse2D.Float(box.x, box.y, box.width, box.height);
        // The gradient runs from white at the top-left corner to the palette foreground at the
        // bottom-right corner of the box.
        g2d.setPaint(new GradientPaint(box.x, box.y, Color.white, box.x + box.width, box.y + box.height,
                                       palette.getForeground()));
        g2d.fill(ellipse);
      } finally {
        // restore rendering hint
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
      }
    } // end of draw

    @Override
    protected boolean isDottedBorderVisible() {
      return false;
    }

  }

  /**
   * Drawer used to draw the shapes of base transceiver stations.
   */

  static public class BTSDrawer extends IltNEDrawer {
    static private Dimension smallSize = new Dimension(18, 21);
    static private Dimension largeSize = new Dimension(36, 42);
    private int activeBorderThickness;
    private int originX;
    private float scaleX;
    private int originY;
    private float scaleY;

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    @Override
    protected void initResources(IltCompositeGraphic composite) {
      super.initResources(composite);
      activeBorderThickness = composite.getLegend().getInteger(IltNetworkElement.BTSActiveBorderThickness);
    }

    // These 2 methods scale the shape coordinates,
    // thus giving finer control on the number of pixels used.

    private int xAt(int x) {
      // Maps a design-grid x coordinate to pixels, truncating toward zero. For example, a box at
      // x=10 that is 72 wide gives scaleX 2, so xAt(23) is 10 + 46 = 56.
      return originX + (int) (x * scaleX);
    }

    private int yAt(int y) {
      return originY + (int) (y * scaleY);
    }

    @Override
    public synchronized void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      // The origin and scale fields are shared with xAt and yAt. drawMain is synchronized so two
      // concurrent draws on one drawer cannot mix each other's origin and scale.
      originX = x;
      originY = y;
      int w = (int) box.width - 1;
      int h = (int) box.height - 1;

      // An 18x21 box gets fixed scale factors instead of 18/36 and 21/42. Every other box size
      // scales the 36x42 design grid proportionally.
      if (w + 1 == smallSize.width && h + 1 == smallSize.height) {
        scaleX = 0.52f;
        scaleY = 0.5f;
      } else {
        scaleX = (w + 1.0f) / largeSize.width;
        scaleY = (h + 1.0f) / largeSize.height;
      }

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      IltPalette borderPalette = getBorderPalette();
      getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      // A box narrower or shorter than one pixel draws nothing. The scale fields are still
      // updated.
      if (w >= 0 && h >= 0) {
        int ax = xAt(23);
        int ba;
        // A box at least 21 pixels wide gets a mast one design unit wider. The wave arcs below
        // switch between their two sizes at the same threshold.
        if (w >= 20) {
          ba = xAt(25);
        } else {
          ba = xAt(24);
        }
        int ay = yAt(6);
        int ha = yAt(41);

        // The cabinet body spans design x 0..20 and y 22..41. The mast spans x 23..24 or 25 and y
        // 6..41.
        IltGraphicUtil.FillRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(41), palette);
        IltGraphicUtil.FillRect(g, t, ax, ay, ba, ha, palette);

        if (detailLevel.equals(IltDetailLevel.NoDetails)) {
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(41), borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, ax, ay, ba, ha, borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, xAt(20), yAt(40), xAt(23), yAt(41), borderPalette, borderThickness);
        } else if (detailLevel.equals(IltDetailLevel.MaximumDetails)) {
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(12), yAt(40), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(13), yAt(22), xAt(20), yAt(40), borderPalette, 1);
          // The outline is drawn last, with the active thickness, so it covers the 1-pixel
          // partition edges drawn before it.
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(40), borderPalette, activeBorderThickness);
          IltGraphicUtil.DrawRect(g, t, ax, ay, ba, ha, borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(2), yAt(40), xAt(23), yAt(41), darkPalette, 1);
        } else {
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(12), yAt(41), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(12), yAt(22), xAt(20), yAt(41), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(-0), yAt(22), xAt(20), yAt(41), borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, ax, ay, ba, ha, borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(40), xAt(23), yAt(41), darkPalette, 1);
        }
        if (!detailLevel.equals(IltDetailLevel.NoDetails)) {
          // Draw the "waves".
          synchronized (g) {
            Color c1 = g.getColor();
            try {
              g.setColor(darkPalette.getForeground());

              if (w >= 20) {
                // Java arcs start at 3 o'clock and run counterclockwise. So 150..210 degrees is
                // the left wave and -30..30 is the right wave, both centred on the mast at
                // xAt(24).
                g.drawArc(xAt(24) - 3, yAt(3), 6, 6, 150, 60);
                g.drawArc(xAt(24) - 3, yAt(3), 6, 6, -30, 60);
                g.drawArc(xAt(24) - 6, yAt(1), 14, 10, 150, 60);
                g.drawArc(xAt(24) - 8, yAt(1), 14, 10, -30, 60);
              } else {
                // Small size: fixed offsets from the top.
                g.drawArc(xAt(24) - 2, y + 2, 3, 3, 150, 60);
                g.drawArc(xAt(24) - 2, y + 2, 3, 3, -30, 60);
                g.drawArc(xAt(24) - 4, y + 1, 7, 5, 150, 60);
                g.drawArc(xAt(24) - 4, y + 1, 7, 5, -30, 60);
              }

              if (detailLevel.equals(IltDetailLevel.MaximumDetails)) {
                if (w >= 20) {
                  g.drawArc(xAt(24) - 9, yAt(-1), 22, 14, 140, 80);
                  g.drawArc(xAt(24) - 13, yAt(-1), 22, 14, -40, 80);
                } else {
                  // Small size: fixed offsets from the top.
                  g.drawArc(xAt(24) - 6, y - 1, 11, 9, 140, 80);
                  g.drawArc(xAt(24) - 6, y - 1, 11, 9, -40, 80);
                }
              }
            } finally {
              g.setColor(c1);
            }
          }
        } else {
          if (detailLevel.equals(IltDetailLevel.NoDetails)) {
            // Partial X pattern
            synchronized (g) {
              Color c1 = g.getColor();
              try {
                g.setColor(Color.gray);

                // The dotted pattern is drawn only on boxes at least 21 wide. Smaller boxes get no
                // pattern.
                if (w >= 20) {
                  g.drawLine(xAt(21), yAt(5), xAt(21), yAt(5));
                  g.drawLine(xAt(21), yAt(7), xAt(21), yAt(7));
                  g.drawLine(xAt(27), yAt(5), xAt(27), yAt(5));
                  g.drawLine(xAt(27), yAt(7), xAt(27), yAt(7));
                  g.drawLine(xAt(19), yAt(4), xAt(19), yAt(4));
                  g.drawLine(xAt(18), yAt(6), xAt(18), yAt(6));
                  g.drawLine(xAt(19), yAt(8), xAt(19), yAt(8));
                  g.drawLine(xAt(29), yAt(4), xAt(29), yAt(4));
                  g.drawLine(xAt(30), yAt(6), xAt(30), yAt(6));
                  g.drawLine(xAt(29), yAt(8), xAt(29), yAt(8));
                }
              } finally {
                g.setColor(c1);
              }
            }
          }
        }
      }// end of regular case
    }

    @Override
    protected boolean isDottedBorderVisible() {
      return true;
    }
  }

  /**
   * Drawer used to draw the shapes of mobile switching centres.
   */

  static public class MSCDrawer extends IltNEDrawer {
    static private Dimension smallSize = new Dimension(17, 18);
    static private Dimension largeSize = new Dimension(34, 38);
    private int activeBorderThickness;
    private int originX;
    private float scaleX;
    private int originY;
    private float scaleY;

    @Override
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    @Override
    protected void initResources(IltCompositeGraphic composite) {
      super.initResources(composite);
      activeBorderThickness = composite.getLegend().getInteger(IltNetworkElement.MSCActiveBorderThickness);
    }

    // These 2 methods scale the shape coordinates,
    // thus giving finer control on the number of pixels used.

    private int xAt(int x) {
      // Maps a coordinate of the 34x38 design grid to pixels, truncating toward zero. With scale
      // 0.5, xAt(33) is originX + 16.
      return originX + (int) (x * scaleX);
    }

    private int yAt(int y) {
      return originY + (int) (y * scaleY);
    }

    @Override
    public synchronized void drawMain(Graphics g, IlvTransformer t, IlvRect box) {
      int x = (int) box.x;
      int y = (int) box.y;
      originX = x;
      originY = y;
      int w = (int) box.width - 1;
      int h = (int) box.height - 1;

      // The exact 17x18 size uses 0.5 on both axes. On y this differs from 18/38: yAt(35) gives 17
      // rather than (int)16.57 = 16.
      if (w + 1 == smallSize.width && h + 1 == smallSize.height) {
        scaleX = 0.5f;
        scaleY = 0.5f;
      } else {
        scaleX = (w + 1.0f) / largeSize.width;
        scaleY = (h + 1.0f) / largeSize.height;
      }

      IltDetailLevel detailLevel = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      IltPalette borderPalette = getBorderPalette();
      getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int borderThickness = getBorderThickness();

      if (w >= 0 && h >= 0) {
        IltGraphicUtil.FillRect(g, t, xAt(0), yAt(0), xAt(32), yAt(35), palette);
        IltGraphicUtil.FillRect(g, t, xAt(2), yAt(35), xAt(31), yAt(37), palette);
        // The base strip uses the dark palette and is drawn at every detail level.
        IltGraphicUtil.DrawRect(g, t, xAt(2), yAt(35), xAt(31), yAt(37), darkPalette, borderThickness);

        if (detailLevel.equals(IltDetailLevel.NoDetails)) {
          // With no details, only the outline and the top band are drawn, with the configured
          // border thickness.
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(35), borderPalette, borderThickness);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(10), borderPalette, borderThickness);
        } else if (detailLevel.equals(IltDetailLevel.MaximumDetails)) {
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(10), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(11), xAt(8), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(9), yAt(11), xAt(16), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(17), yAt(11), xAt(24), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(25), yAt(11), xAt(33), yAt(35), borderPalette, 1);
          // The outline comes last, so the active thickness covers the column edges. Here the
          // columns are drawn as separate rectangles (8/9, 16/17, 24/25); in the default branch
          // they share edges.
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(35), borderPalette, activeBorderThickness);
        } else {
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(10), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(10), xAt(8), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(8), yAt(10), xAt(16), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(16), yAt(10), xAt(25), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(25), yAt(10), xAt(33), yAt(35), borderPalette, 1);
          IltGraphicUtil.DrawRect(g, t, xAt(0), yAt(0), xAt(33), yAt(35), borderPalette, borderThickness);
        }
      }
    }
  }

}
