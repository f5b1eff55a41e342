package ilog.tgo.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpDefaultValueMap;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.IlpStyleValueMapper;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltDetailLevel;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.resource.IltrString;
import ilog.util.IlAVector;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.SwingConstants;

/**
 * This class represents a generic network element definition.
 */
public class IltNetworkElement extends IltObject {
  // Style keys
  /**
   * A boolean style key to indicate whether or not
   * to expand the NE when new alarms occur.
   */
  static public IlpBooleanKey ExpandOnNewAlarms;
  /**
   * A #IltrColor style key added to family.
   */
  static public IlpColorKey FamilyForegroundColor;
  /**
   * A #IltrColor style key added to family.
   */
  static public IlpColorKey FamilyBackgroundColor;
  /**
   * A #IltrFont style key added to family.
   */
  static public IlpFontKey FamilyFont;
  /**
   * A boolean style key to indicate family antialiasing.
   */
  static public IlpBooleanKey FamilyAntialiasing;
  /**
   * A boolean style key to indicate visibility of family.
   */
  static public IlpBooleanKey FamilyVisible;
  /**
   * A boolean style key to indicate visibility of function.
   */
  static public IlpBooleanKey FunctionVisible;
  /**
   * This style key determines if the number of alarms is displayed or hidden
   * when the NE is collapsed.
   */
  static public IlpBooleanKey DisplayAlarmCountWhenCollapsed;
  /**
   * Collapsed/expanded state.
   */
  static public IlpBooleanKey IsCollapsed;

  // Attributes
  /**
   * An attribute that represents the type of network element.
   */
  static public IltAttribute TypeAttribute;

  /**
   * An attribute that represents the function of network element.
   */
  static public IltAttribute FunctionAttribute;

  /**
   * An attribute that represents the family of network element.
   */
  static public IltAttribute FamilyAttribute;
  
  /**
   * A value map key to access the image of functions.
   */
  static public IlpValueMapKey FunctionImageMap;
  /**
   * A value map to access the image of functions.
   */
  private static IlpValueMap functionValueMap;
  
  /**
   * A value map key to access the string name of families.
   */
  static public IlpValueMapKey FamilyStringMap;
  /**
   * A value map to access the string name of families.
   */
  private static IlpValueMap familyValueMap;
 
  ///////////////////////////////
  // Colors
  ///////////////////////////////
  static public IlpColorKey MDShadowColor;
  static public IlpColorKey MDRedButtonColor;
  static public IlpColorKey MDGreenButtonColor;
  static public IlpColorKey ServerGridColor;
  static public IlpColorKey ServerButtonColor;
  static public IlpColorKey NMWScreenColor;
  static public IlpColorKey NMWButtonColor;

  // Integer keys for NEDrawer
  static public IlpIntegerKey BSCActiveBorderThickness;
  static public IlpIntegerKey MSCActiveBorderThickness;
  static public IlpIntegerKey BTSActiveBorderThickness;
  
  private static IlAVector mappedForUserList;

  /**
   * Style initialization.
   */
  public static void InitStyle() {
	IlpStyleManagerInitializer styleInitializer = IlpStyleManagerInitializer.GetInstance();
    IlpStyle styleNetworkElement = styleInitializer.createStyle(GetIlpClass());
    
    // The literals are alternating key/value pairs, so every key must be followed by exactly one
    // value. FamilyBackgroundColor is given null.
    styleNetworkElement.setLiterals( new Object[] {
    		BSCActiveBorderThickness, new Integer(1),
    		MSCActiveBorderThickness, new Integer(1),
    		BTSActiveBorderThickness, new Integer(1),
    		// MD Button color
        	  MDGreenButtonColor,  IltrColor.MDButtonGreen,
              MDRedButtonColor,  IltrColor.MDButtonRed,
              MDShadowColor,  IltrColor.MDBorderDark,

          	// NMW Button color
        	  NMWButtonColor,  IltrColor.NMWButton,
              NMWScreenColor,  IltrColor.NMWScreen,

        	  // Server Button color
              ServerButtonColor,  Color.blue,
              ServerGridColor,  IltrColor._90PctGrey,
    		
    		ExpandOnNewAlarms, Boolean.TRUE,

    		FamilyForegroundColor, IltrColor.NEFamilyText,
    		FamilyBackgroundColor, null,
    		FamilyFont, IltrFont.NEFamilyText,
    		FamilyAntialiasing, Boolean.FALSE,
    		FamilyVisible, Boolean.TRUE,
    		FunctionVisible, Boolean.TRUE,
    		
    		ForegroundColor, IltrColor.BaseElementActive,
    		BorderColor, IltrColor.BaseElementActiveBright,
    		BorderColor2, IltrColor.BaseElementActiveDark,
    		DisplayAlarmCountWhenCollapsed, Boolean.FALSE,
    		IsCollapsed, Boolean.FALSE,
    		// label properties
    		LabelPosition, new Integer(8),
    		IlpObject.TableColumnOrder, 
    		"graphicRepresentation,name,type,family,function,newAlarmCount,alarmCount,primaryState,secondaryStates"
        });

    /////////////////
    // Function attribute
    /////////////////
    IlpStyle styleFunction = styleInitializer.createStyle(Function.class);
    functionValueMap = new IlpDefaultValueMap(Function.class, Image.class);
    styleFunction.setValue(FunctionImageMap, functionValueMap);

    // The mapper reads each Function value and looks it up in FunctionImageMap to supply the
    // attribute's icon. Functions absent from functionValueMap get no image from this map.
    IlpAttributeStyleValueProvider stringSVP = new IlpAttributeStyleValueProvider(Function.class);
    IlpStyleValueMapper mapper = new IlpStyleValueMapper(stringSVP, FunctionImageMap, styleFunction);
    styleFunction.setValue(IlpAttribute.Icon, mapper);

    /////////////////
    // Family attribute
    /////////////////
    IlpStyle styleFamily = styleInitializer.createStyle(Family.class);
    familyValueMap = new IlpDefaultValueMap(Family.class, String.class);
    styleFamily.setValue(FamilyStringMap, familyValueMap);

    // Same scheme for Family: each value is looked up in FamilyStringMap to give its label text.
    stringSVP = new IlpAttributeStyleValueProvider(Family.class);
    mapper = new IlpStyleValueMapper(stringSVP, FamilyStringMap,
            styleFamily);
    styleFamily.setValue(IlpAttribute.LabelString, mapper);

    /////////////////
    // Type attribute
    /////////////////
    IlpStyle styleType = styleInitializer.createStyle(TypeAttribute);
    // Captions
    styleType.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
    styleType.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);
    styleType.setValue(IlpAttribute.PreferredWidth, new Integer(80));

    /////////////////
    // Family attribute
    /////////////////
    IlpStyle styleFamilyAttribute = styleInitializer.createStyle(FamilyAttribute);
    // Captions
    styleFamilyAttribute.setValue(IlpAttribute.CaptionLabelString, IltrString.Family);
    styleFamilyAttribute.setValue(IlpAttribute.CaptionToolTipString, IltrString.Family_ToolTip);
    styleFamilyAttribute.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    styleFamilyAttribute.setValue(IlpAttribute.HorizontalAlignment, new Integer(SwingConstants.CENTER));

    /////////////////
    // Function attribute
    /////////////////
    IlpStyle styleFunctionAttribute = styleInitializer.createStyle(FunctionAttribute);
    // Captions
    styleFunctionAttribute.setValue(IlpAttribute.CaptionLabelString, IltrString.Funtion);
    styleFunctionAttribute.setValue(IlpAttribute.CaptionToolTipString, IltrString.Funtion_ToolTip);

    styleFunctionAttribute.setValue(IlpAttribute.PreferredWidth, new Integer(55));
    styleFunctionAttribute.setValue(IlpAttribute.HorizontalAlignment, new Integer(SwingConstants.CENTER));

    // The function column shows only the mapped icon, never the text.
    styleFunctionAttribute.setValue(IlpAttribute.IconVisible, Boolean.TRUE);
    styleFunctionAttribute.setValue(IlpAttribute.LabelVisible, Boolean.FALSE);
  }

  /**
   * Returns the static list, which every instance shares.
   */
  public IlAVector getMappedForUserList() {
    return mappedForUserList;
  }

  /**
   * The body is empty. Calling any static method still runs this class's static initialization, as
   * Java requires.
   */
  public static void ForceInit(IltForceClassInit init) {
  }

  static public class TypeImage implements IltNEDrawerFactory {

    private String imageName;
    private Image cachedImage;
    private int width, height;
    private int borderWidth;
    private boolean flag;

    Image getImage() {
      // The image is looked up in the default context's image repository on first use and cached.
      // The lookup needs that context to be available when the first drawer is created.
      if (cachedImage == null) {
        cachedImage = (IlpSystem.GetDefaultContext().getImageRepository()).getImage(imageName);
      }
      return cachedImage;
    }

    int getWidth() {
      return width;
    }

    int getHeight() {
      return height;
    }

    int getBorderWidth() {
      return borderWidth;
    }

    boolean isFlag() {
      return flag;
    }

    public TypeImage(String s, int width, int height, int borderWidth) {
      imageName = s;
      cachedImage = null;
      this.width = width;
      this.height = height;
      this.borderWidth = borderWidth;
      this.flag = false;
    }

    public TypeImage(String s, int width, int height, int borderWidth, boolean flag) {
      imageName = s;
      cachedImage = null;
      this.width = width;
      this.height = height;
      this.borderWidth = borderWidth;
      this.flag = flag;
    }

    /**
     * The drawer factory is built once, on the first call, from this TypeImage's fixed parameters.
     * Whatever getImage returns at that moment is kept for every later drawer.
     */
    public IltNEDrawer create(IltObject t,
        IltcCompositeGraphic tg) {
      if (drawerFactory == null) {
        drawerFactory = new IltImageNEDrawerFactory(getImage(),
                                   getWidth(),
                                   getHeight(),
                                   getBorderWidth(),
                                   isFlag());
      }
      return drawerFactory.create(t, tg);
    }

    private IltNEDrawerFactory drawerFactory = null;
  }

  /**
   * A drawer for the ellipse shape representing a network element.
   */
  static public class NetworkShapeDrawer extends IltNEDrawer {
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    IltPolygon buildEllipsePolygon(IlvRect bBox) {
      float fw = bBox.width/2.0f;
      float fh = bBox.height/2.0f;
      // Using (width-1)/2 as the radius keeps every vertex inside the pixel span x..x+width-1. For
      // a width of 40 the radius is 19.5 and the centre is at x+19.5.
      float da_0 = (float)((bBox.width-1f)/2.0f);
      float db_0 = (float)((bBox.height-1f)/2.0f);

      float alfa = 1.5707963267949f; //Math.PI/2.0f;
      int npoints = 4;
      // Largest semi-axis
      float s =  fw > fh ? fw : fh; 
      // Halve the angle step until the chord is at most 2
      float chord;
      // Each pass halves the angle step and doubles the point count until the arc between
      // neighbouring points on the largest semi-axis is at most 2 units. The do-while runs at
      // least once, so npoints is always a multiple of 8 and at least 8. For a 40x40 box, s is 20
      // and the steps pi/4, pi/8 and pi/16 give chords of about 15.7, 7.9 and 3.9; pi/32 gives
      // 1.96, so npoints is 64.
      do {
        alfa /=2f;
        chord = s * alfa;
        npoints *=2;
      } while (chord > 2);
      int[] xpoints = new int[npoints];
      int[] ypoints = new int[npoints];
      int halfNpoints = npoints/4;
      float xc = (float)bBox.x + da_0;
      float yc = (float)bBox.y + db_0;
      // Each pass sets one point in each of the four quarters: index i is at angle i*alfa, and
      // i+halfNpoints, i+2*halfNpoints and i+3*halfNpoints are the same point turned by 90, 180
      // and 270 degrees. This keeps the points in order around the ellipse.
      for (int i = 0; i < npoints/4; ++i) {
        float ca = (float)(i*alfa);
        float cosca = (float)Math.cos(ca);
        float sinca = (float)Math.sin(ca);
        xpoints[i]   = closerIntUp(xc+(da_0)*cosca);
        ypoints[i]   = closerIntDown(yc+(db_0)*sinca);

        xpoints[i+halfNpoints]   = closerIntDown(xc-(da_0)*sinca);
        ypoints[i+halfNpoints]   = closerIntDown(yc+(db_0)*cosca);

        xpoints[i+2*halfNpoints]   = closerIntDown(xc-(da_0)*cosca);
        ypoints[i+2*halfNpoints]   = closerIntUp(yc-(db_0)*sinca);

        xpoints[i+3*halfNpoints]   = closerIntUp(xc+(da_0)*sinca);
        ypoints[i+3*halfNpoints]   = closerIntUp(yc-(db_0)*cosca);
      }
      return new IltPolygon(xpoints, ypoints, npoints);
    }

    /**
     * Rounds to the nearest int with a .5 fraction going down (2.5 gives 2). This is nearest
     * rounding only for non-negative f. For negative f, both this method and closerIntUp return
     * the value truncated toward zero.
     */
    public int closerIntDown(float f) {
      return ((f-(int)f)<=0.5 ? (int) f : (int) f+1);
    }

    /**
     * Same as closerIntDown except that a .5 fraction goes up (2.5 gives 3).
     */
    public int closerIntUp(float f) {
      return ((f-(int)f)<0.5 ? (int) f : (int) f+1);
    }

    public void drawMain(Graphics g, IlvTransformer viewTransformer, IlvRect boundingBox) {
      int x1 = (int)boundingBox.x;
      int y1 = (int)boundingBox.y;
      int x2 = x1 + (int)boundingBox.width - 1;
      int y2 = y1 + (int)boundingBox.height - 1;
      IltDetailLevel dl = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      getBorderPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();

      int diam = getBorderThickness();
      // The early return fires when the truncated width or height is below 1. x2 and y2 are the
      // last pixel columns and rows inside the box, not one past them.
      if (x1 > x2 || y1 > y2)
        return;

      if (dl.equals(IltDetailLevel.FewDetails)) {
        IltPolygon p = buildEllipsePolygon(boundingBox); 
        IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);
        IltGraphicUtil.DrawPolygon(g, viewTransformer, p, darkPalette,
                  (diam-1)*0.5f, diam, 0);
      } else if (dl.equals(IltDetailLevel.NoDetails)) {
        IltPolygon p = buildEllipsePolygon(boundingBox);
        IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);
        IltPalette pborder = null;
        // A border line style makes a two-colour patterned border from BorderColor and
        // BorderColor2. Without one, the border is solid BorderColor.
        if (getBorderLineStyle() != null) {
          pborder = new Ilt1DPalette(getBorderColor(),
                              getBorderColor2(),
                              getBorderLineStyle());
        } else {
          pborder = new Ilt2DPalette(getBorderColor());
        }
        IltGraphicUtil.DrawPolygon(g, viewTransformer, p, pborder, (diam-1)*0.5f, diam, 0);
      } else {
        // all details
          IltPolygon p = buildEllipsePolygon(boundingBox);
          if (isReliefBorders()) {
            int npoints1 = p.npoints;
            int[] xpoints1= new int[npoints1/2+1]; 
            int[] ypoints1= new int[npoints1/2+1]; 
            int[] xpoints2= new int[npoints1/2+1]; 
            int[] ypoints2= new int[npoints1/2+1]; 
            int i;
            int[] xpoints = p.xpoints; 
            int[] ypoints = p.ypoints; 
            // Splits the ellipse along the diagonal from 135 to 315 degrees (y grows downward). p1
            // takes indices lowerindex..upperindex, the upper-left half. p2 takes
            // upperindex..npoints-1 and then wraps to 0..lowerindex, the lower-right half. Both
            // have npoints/2+1 points and share their end points. With 64 points: p1 is 24..56,
            // and p2 is 56..63 followed by 0..24.
            int lowerindex = 3*npoints1/8;
            int upperindex = lowerindex+npoints1/2;
            int finalindex = upperindex+npoints1/2;
            for (i = lowerindex; i <=  upperindex; i++) {
              xpoints1[i-lowerindex] = xpoints[i];
              ypoints1[i-lowerindex] = ypoints[i];
            }
            
            for (i = upperindex; i <  npoints1; i++) {
                xpoints2[i-upperindex] = xpoints[i];
                ypoints2[i-upperindex] = ypoints[i];
              }

            for (i = npoints1; i <=  finalindex; i++) {
              xpoints2[i-upperindex] = xpoints[i-npoints1];
              ypoints2[i-upperindex] = ypoints[i-npoints1];
            }
            
            IltPolygon p1 = new IltPolygon(xpoints1, ypoints1, npoints1/2+1);
            IltPolygon p2 = new IltPolygon(xpoints2, ypoints2, npoints1/2+1);
            IltGraphicUtil.FillPolygon(g, viewTransformer, p1, brightPalette);
            IltGraphicUtil.FillPolygon(g, viewTransformer, p2, darkPalette);
          } else {
            IltGraphicUtil.FillPolygon(g, viewTransformer, p, new Ilt2DPalette(getBorderColor()));
          }
          // The inner ellipse is inset by the border thickness on every side and filled after the
          // border fill. Only a ring diam wide of the bright/dark halves, or of the border colour,
          // stays visible. Drawing it first would hide it.
          p = buildEllipsePolygon(new IlvRect(boundingBox.x+diam, 
                                              boundingBox.y+diam,
                                              boundingBox.width-2*diam,
                                              boundingBox.height-2*diam));
          IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);
      }
    }

    private static Dimension smallSize = new Dimension(21,21);
    private static Dimension largeSize = new Dimension(40,40);

    protected boolean isDottedBorderVisible() {
      return true;
    }
  }

  /**
   * A drawer for the rectangle shape representing equipment
   */
  static public class EquipmentShapeDrawer extends IltNEDrawer {
    public Dimension getPreferredSize(boolean small) {
      return small ? smallSize : largeSize;
    }

    public void drawMain(Graphics g, IlvTransformer transformer, IlvRect boundingBox) {
      int left1 = (int)boundingBox.x;
      int top1 = (int)boundingBox.y;
      int right1 = left1 + (int)boundingBox.width - 1;
      int bottom1 = top1 + (int)boundingBox.height - 1;

      if (left1 > right1 || top1 > bottom1)
        return;

      IltGraphicUtil.FillRect(g, transformer, left1, top1, right1, bottom1, getPalette());

      IltGraphicUtil.DrawRect(g, transformer, left1, top1, right1, bottom1,
                  getBorderPalette(), getBorderThickness());
    }

    private static Dimension smallSize = new Dimension(30,20);
    private static Dimension largeSize = new Dimension(60,40);
  }

  /**
   * A drawer for the triangle shape representing a multiplexer.
   */
  static public class MuxShapeDrawer extends IltNEDrawer {
    public Dimension getPreferredSize(boolean small) {
      return (small) ? smallSize : largeSize;
    }

    IltPolygon buildTrianglePolygon(IlvRect bBox) {
      int[] xpoints = new int[3];
      int[] ypoints = new int[3];
      xpoints[0] = (int)bBox.x;
      xpoints[1] = (int)(bBox.x+bBox.width-1);
      xpoints[2] = xpoints[0];
      ypoints[0] = (int)bBox.y;
      // The triangle points right: its two left corners are at the top and bottom, and its apex is
      // at mid-height on the right edge. For a height of 40 the apex y is y+19.5, truncated to
      // y+19.
      ypoints[1] = (int)(bBox.y+(bBox.height-1)/2f);
      ypoints[2] = (int)(bBox.y+bBox.height-1);
      return new IltPolygon(xpoints, ypoints, 3);
    }

    public void drawMain(Graphics g, IlvTransformer viewTransformer, IlvRect boundingBox) {
      int left = (int)boundingBox.x;
      int top = (int)boundingBox.y;
      int right = left + (int)boundingBox.width - 1;
      int bottom = top + (int)boundingBox.height - 1;
      IltDetailLevel dl = getDetailLevel();
      Ilt2DPalette palette = getPalette();
      Ilt2DPalette brightPalette = getBrightPalette();
      Ilt2DPalette darkPalette = getDarkPalette();
      int diam = getBorderThickness();
      if (left > right || top > bottom)
        return;

      IltPolygon p = buildTrianglePolygon(boundingBox);
      IltGraphicUtil.FillPolygon(g, viewTransformer, p, palette);

      // Maximum detail draws a relief border from the dark and bright foregrounds. NoDetails draws
      // an alternating 3/4 pattern in the dark palette's foreground and background. Any other
      // level draws a solid dark border.
      if (dl.equals(IltDetailLevel.MaximumDetails)) {
        IltGraphicUtil.DrawPolygon(g, p,
                     IltGraphicUtil.NewRelief1DPalette(
                                      new Ilt1DPalette(darkPalette.getForeground()),
                                      new Ilt1DPalette(brightPalette.getForeground())
                                                       ),
                     (diam-1)*0.5f, diam, 0);
      } else {
        Ilt1DPalette borderPalette = null;
        if (dl.equals(IltDetailLevel.NoDetails)) {
          double[] alternates = {3, 4};
          borderPalette =  new Ilt1DPalette(darkPalette.getForeground(),
                                 darkPalette.getBackground(),
                                 IltLineStyle.NewAlternatingLineStyle(alternates));
        } else {
          borderPalette = new Ilt1DPalette(darkPalette.getForeground());
        }
        IltGraphicUtil.DrawPolygon(g, p, borderPalette,
                     (diam-1)*0.5f, diam, 0);
      }
    }

    private static Dimension smallSize = new Dimension(18,21);
    private static Dimension largeSize = new Dimension(34, 40);

    protected boolean isDottedBorderVisible() {
      return true;
    }
  }
}
