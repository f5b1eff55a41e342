package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltBoundingBox;
import ilog.tgo.grprim.IltContains;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.grprim.IltPattern;
import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Base drawer for a graphic element. It holds the resolved style values (colors, patterns, line
 * styles and palettes) and draws up to three extra borders around the main shape: selection, alarm
 * and dotted. Subclasses supply drawMain and isExtraBorderOutside.
 */
public abstract class IltDrawer
{
  IltBaseStyle style;
  private IltBaseElement baseElement;
  private IltDetailLevel detailLevel;
  private Ilt2DPalette palette;
  private IltPalette borderPalette;
  private Ilt2DPalette brightPalette;
  private Ilt2DPalette darkPalette;
  int borderThickness;
  private IltLineStyle borderLineStyle;
  private IltPattern legendBorderPattern;
  private IltPattern borderPattern;
  private IltPattern legendPattern;
  private IltPattern pattern;
  private Color legendBorderColor;
  private Color borderColor;
  private Color legendForegroundColor;
  private Color foregroundColor;
  private Color legendBackgroundColor;
  private Color backgroundColor;
  private Color legendBorderColor2;
  private Color borderColor2;
  private boolean reliefBorders;
  private Color alarmBorderColor;
  int alarmBorderThickness;
  boolean baseSelectionBorderVisible;
  boolean alarmBorderVisible;
  int selectionBorderThickness;
  private Color selectionBorderForegroundColor;
  private Color selectionBorderBackgroundColor;
  private IltLineStyle selectionBorderLineStyle;
  private Color dottedBorderForegroundColor;
  private Color dottedBorderBackgroundColor;
  private IltLineStyle dottedBorderLineStyle;
  static Class drawerClass;

  protected IltBaseStyle getStyle()
  {
    return this.style;
  }

  protected IltBaseElement getBaseElement() {
    return this.baseElement;
  }

  protected IltDetailLevel getDetailLevel() {
    return this.detailLevel;
  }

  protected Ilt2DPalette getPalette() {
    return this.palette;
  }

  protected IltPalette getBorderPalette() {
    return this.borderPalette;
  }

  protected Ilt2DPalette getBrightPalette() {
    return this.brightPalette;
  }

  protected Ilt2DPalette getDarkPalette() {
    return this.darkPalette;
  }

  protected int getBorderThickness() {
    return this.borderThickness;
  }

  protected IltLineStyle getBorderLineStyle() {
    return this.borderLineStyle;
  }

  protected IltPattern getBorderPattern() {
    return this.borderPattern;
  }

  protected IltPattern getPattern() {
    return this.pattern;
  }

  protected Color getBorderColor() {
    return this.borderColor;
  }

  protected Color getForegroundColor() {
    return this.foregroundColor;
  }

  protected Color getBackgroundColor() {
    return this.backgroundColor;
  }

  protected Color getBorderColor2() {
    return this.borderColor2;
  }

  protected boolean isReliefBorders() {
    return this.reliefBorders;
  }

  protected Color getAlarmBorderColor() {
    return this.alarmBorderColor;
  }

  protected int getAlarmBorderThickness() {
    return this.alarmBorderThickness;
  }

  protected boolean isBaseSelectionBorderVisible() {
    return this.baseSelectionBorderVisible;
  }

  protected boolean isAlarmBorderVisible() {
    return this.alarmBorderVisible;
  }

  protected int getSelectionBorderThickness() {
    return this.selectionBorderThickness;
  }

  protected Color getSelectionBorderColor() {
    return getSelectionBorderForegroundColor();
  }

  protected Color getSelectionBorderForegroundColor() {
    return this.selectionBorderForegroundColor;
  }

  protected Color getSelectionBorderBackgroundColor() {
    return this.selectionBorderBackgroundColor;
  }

  protected IltLineStyle getSelectionBorderLineStyle() {
    return this.selectionBorderLineStyle;
  }

  /**
   * Always false here; subclasses may override it. When true, extra borders take the rectangle
   * path instead of the polygons from getExtraBorders.
   */
  protected boolean isDottedBorderVisible() {
    return false;
  }

  protected Color getDottedBorderForegroundColor() {
    return this.dottedBorderForegroundColor;
  }

  protected Color getDottedBorderBackgroundColor() {
    return this.dottedBorderBackgroundColor;
  }

  protected IltLineStyle getDottedBorderLineStyle() {
    return this.dottedBorderLineStyle;
  }

  protected void initResources(IltCompositeGraphic paramIltCompositeGraphic)
  {
  }

  /**
   * Releases, key by key, the colors the base element holds for this graphic. The base element
   * must be attached first.
   */
  protected void dropResources(IltCompositeGraphic paramIltCompositeGraphic)
  {
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.AlarmBorderColor);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.BackgroundColor);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.BorderColor);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.BorderColor2);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.DottedBorderBackgroundColor);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.DottedBorderForegroundColor);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.ForegroundColor);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.SelectionBorderBackgroundColor);
    getBaseElement().dropColor(paramIltCompositeGraphic, IltObject.SelectionBorderForegroundColor);
  }

  /**
   * Must run before dropResources, loadLegendValues or loadLegendBorders, which all dereference
   * getBaseElement().
   */
  protected void attach(IltBaseElement paramIltBaseElement) { this.baseElement = paramIltBaseElement; }

  public void draw(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect)
  {
    // Outside borders at low zoom (below 2, or with no transformer) are drawn first, so the main
    // shape paints over their overlap. Otherwise the borders go on top. For example, at zoom 1.5
    // with outside borders the borders are drawn first.
    if ((!isExtraBorderOutside()) || ((paramIlvTransformer != null) && !(paramIlvTransformer.zoomFactor() < 2.0D))) {
      drawMain(paramGraphics, paramIlvTransformer, paramIlvRect);
      drawExtraBorders(paramGraphics, paramIlvTransformer, paramIlvRect);
    } else {
      drawExtraBorders(paramGraphics, paramIlvTransformer, paramIlvRect);
      drawMain(paramGraphics, paramIlvTransformer, paramIlvRect);
    }
  }
  protected abstract void drawMain(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect);

  /**
   * Null means the rectangular outline is used; a subclass may return polygons that follow its
   * actual shape.
   */
  protected IltPolygon[] getExtraBorders(IlvRect paramIlvRect) {
    return null;
  }

  /**
   * The selection border is offset by the alarm thickness, so it sits beyond the alarm band. The
   * alarm border is at offset 0. The dotted border is drawn only when the alarm border did not
   * draw a band thicker than 0.
   */
  protected void drawExtraBorders(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect) {
    drawSelectionBorder(paramGraphics, paramIlvTransformer, paramIlvRect, getAlarmBorderThickness());

    boolean bool = drawAlarmBorder(paramGraphics, paramIlvTransformer, paramIlvRect, 0);
    if ((isDottedBorderVisible()) && (!bool)) {
      Color localColor1 = getDottedBorderForegroundColor();
      IltLineStyle localIltLineStyle = getDottedBorderLineStyle();
      if (localIltLineStyle != null) {
        Color localColor2 = getDottedBorderBackgroundColor();
        // The dotted border is always 1 unit thick at offset 0.
        drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)new Ilt1DPalette(localColor1, localColor2, localIltLineStyle), 0, 1);
      }
      else if (localColor1 != null)
        drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)new Ilt1DPalette(localColor1), 0, 1);
    }
  }

  /**
   * Returns true only when it drew with a thickness above 0. It returns false if the border is
   * hidden or its color is null, and also for thickness 0 even though drawExtraBorder is still
   * called.
   */
  protected boolean drawAlarmBorder(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect, int paramInt)
  {
    if (isAlarmBorderVisible()) {
      Color localColor = getAlarmBorderColor();
      int i = getAlarmBorderThickness();
      if (localColor != null) {
        drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)new Ilt1DPalette(localColor), paramInt, i);

        return i > 0;
      }
    }
    return false;
  }

  /**
   * A line style takes precedence over a plain color, and then the foreground may be null. Returns
   * true whenever a border was drawn.
   */
  protected boolean drawSelectionBorder(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect, int paramInt)
  {
    if (isBaseSelectionBorderVisible()) {
      Color localColor1 = getSelectionBorderForegroundColor();
      IltLineStyle localIltLineStyle = getSelectionBorderLineStyle();

      if (localIltLineStyle != null) {
        Color localColor2 = getSelectionBorderBackgroundColor();

        drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)new Ilt1DPalette(localColor1, localColor2, localIltLineStyle), paramInt, getSelectionBorderThickness());

        return true;
      }if (localColor1 != null) {
        drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)new Ilt1DPalette(localColor1), paramInt, getSelectionBorderThickness());

        return true;
      }
    }

    return false;
  }

  protected abstract boolean isExtraBorderOutside();

  /**
   * Each overload casts to IltPalette so the call resolves to the general version; without the
   * cast the Ilt1DPalette and Ilt2DPalette overloads would call themselves.
   */
  protected void drawExtraBorder(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect, Color paramColor, int paramInt1, int paramInt2)
  {
    drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)new Ilt1DPalette(paramColor), paramInt1, paramInt2);
  }

  protected void drawExtraBorder(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect, Ilt2DPalette paramIlt2DPalette, int paramInt1, int paramInt2)
  {
    drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)paramIlt2DPalette, paramInt1, paramInt2);
  }

  protected void drawExtraBorder(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect, Ilt1DPalette paramIlt1DPalette, int paramInt1, int paramInt2)
  {
    drawExtraBorder(paramGraphics, paramIlvTransformer, paramIlvRect, (IltPalette)paramIlt1DPalette, paramInt1, paramInt2);
  }

  /**
   * paramInt1 is the gap from the shape edge and paramInt2 the border thickness.
   */
  protected void drawExtraBorder(Graphics paramGraphics, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect, IltPalette paramIltPalette, int paramInt1, int paramInt2)
  {
    IltPolygon[] arrayOfIltPolygon = isDottedBorderVisible() ? null : getExtraBorders(paramIlvRect);

    if (arrayOfIltPolygon != null) {
      float f;
      if (isExtraBorderOutside()) {
        // Distance from the outline to the stroke centre. Outside, with gap 2 and thickness 3, f =
        // (1+3)*0.5+2 = 4. Inside, with the same values, f = (1-3)*0.5-2 = -3.
        f = (1 + paramInt2) * 0.5F + paramInt1;
      } else {
        f = (1 - paramInt2) * 0.5F - paramInt1;
      }

      for (int i = 0; i < arrayOfIltPolygon.length; i++) {
        IltGraphicUtil.DrawPolygon(paramGraphics, paramIlvTransformer, arrayOfIltPolygon[i], paramIltPalette, f, paramInt2, 0);
      }
    }
    else
    {
      int i = (int)paramIlvRect.x;
      int j = (int)paramIlvRect.y;
      // Right and bottom edges are inclusive. For x=10 and width=20, k=29.
      int k = i + (int)paramIlvRect.width - 1;
      int m = j + (int)paramIlvRect.height - 1;
      // Outside, the rectangle grows by gap+thickness. Inside, it shrinks by the gap only. With
      // x=10, width=20, gap 2 and thickness 3: outside gives 5..34, inside gives 12..27.
      int n = isExtraBorderOutside() ? paramInt1 + paramInt2 : -paramInt1;

      int i1 = i - n;
      int i2 = k + n;
      int i3 = j - n;
      int i4 = m + n;

      // An inside border whose gap exceeds half the shape size would invert the rectangle; nothing
      // is drawn then.
      if ((i1 > i2) || (i3 > i4)) {
        return;
      }

      IltGraphicUtil.DrawRect(paramGraphics, paramIlvTransformer, i1, i3, i2, i4, paramIltPalette, paramInt2);
    }
  }

  /**
   * Adds the outside border extents to the passed rectangle and returns it, so the argument is
   * modified. With inside borders it is returned unchanged. Its visibility and null checks follow
   * drawExtraBorders, so the box covers what is drawn.
   */
  public IlvRect boundingBox(IlvRect paramIlvRect)
  {
    if (!isExtraBorderOutside()) {
      return paramIlvRect;
    }
    // Each border is expanded from this unexpanded copy, not from the already grown rectangle.
    IlvRect localIlvRect1 = (IlvRect)paramIlvRect.clone();

    if ((isBaseSelectionBorderVisible()) && ((getSelectionBorderForegroundColor() != null) || (getSelectionBorderLineStyle() != null)))
    {
      paramIlvRect.add(expandRect(localIlvRect1, getAlarmBorderThickness(), getSelectionBorderThickness()));
    }

    int i = 0;

    if ((isAlarmBorderVisible()) && (getAlarmBorderColor() != null)) {
      int j = getAlarmBorderThickness();
      paramIlvRect.add(expandRect(localIlvRect1, 0, j));
      i = j > 0 ? 1 : 0;
    }
    if ((isDottedBorderVisible()) && (i == 0) && ((getDottedBorderForegroundColor() != null) || (getDottedBorderLineStyle() != null)))
    {
      paramIlvRect.add(expandRect(localIlvRect1, 0, 1));
    }

    return paramIlvRect;
  }

  /**
   * Returns a grown copy and never modifies the argument. When gap+thickness is 0 or less, the
   * argument itself is returned. It is only reached for outside borders, so the polygon path uses
   * the outside formula. For example, gap 0 and thickness 3 expand the rectangle by 3 on every
   * side.
   */
  private IlvRect expandRect(IlvRect paramIlvRect, int paramInt1, int paramInt2)
  {
    IltPolygon[] arrayOfIltPolygon = isDottedBorderVisible() ? null : getExtraBorders(paramIlvRect);

    if (arrayOfIltPolygon != null) {
      float f = (1 + paramInt2) * 0.5F + paramInt1;
      paramIlvRect = (IlvRect)paramIlvRect.clone();
      for (int i = 0; i < arrayOfIltPolygon.length; i++) {
        paramIlvRect.add(IltBoundingBox.DrawPolygon(arrayOfIltPolygon[i], f, paramInt2, 0));
      }

    }
    else if (paramInt1 + paramInt2 > 0) {
      paramIlvRect = (IlvRect)paramIlvRect.clone();
      paramIlvRect.expand(paramInt1 + paramInt2);
    }

    return paramIlvRect;
  }

  /**
   * Hit test: the main area or any extra border. Only the second point is used.
   */
  public boolean contains(IlvPoint paramIlvPoint1, IlvPoint paramIlvPoint2, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect)
  {
    return (containsMain(paramIlvPoint1, paramIlvPoint2, paramIlvTransformer, paramIlvRect)) || (containsExtraBorders(paramIlvPoint1, paramIlvPoint2, paramIlvTransformer, paramIlvRect));
  }

  protected boolean containsMain(IlvPoint paramIlvPoint1, IlvPoint paramIlvPoint2, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect) {
    // floor, not a cast, so negative coordinates round down: -0.5 becomes -1, where a cast would
    // give 0.
    return paramIlvRect.inside((int)Math.floor(paramIlvPoint2.x), (int)Math.floor(paramIlvPoint2.y));
  }

  protected boolean containsExtraBorders(IlvPoint paramIlvPoint1, IlvPoint paramIlvPoint2, IlvTransformer paramIlvTransformer, IlvRect paramIlvRect) {
    int i = (int)Math.floor(paramIlvPoint2.x);
    int j = (int)Math.floor(paramIlvPoint2.y);

    // The selection border counts for hits only when
    // IltrThickness.SelectionBorderMattersForSelection is set. It uses the same alarm-thickness
    // offset as drawing.
    if ((IltrThickness.SelectionBorderMattersForSelection) && ((getSelectionBorderForegroundColor() != null) || (getSelectionBorderLineStyle() != null)) && (containsExtraBorder(i, j, paramIlvRect, getAlarmBorderThickness(), getSelectionBorderThickness())))
    {
      return true;
    }

    int k = 0;

    if ((isAlarmBorderVisible()) && (getAlarmBorderColor() != null)) {
      int m = getAlarmBorderThickness();

      if (containsExtraBorder(i, j, paramIlvRect, 0, m)) {
        return true;
      }
      k = m > 0 ? 1 : 0;
    }
    if ((isDottedBorderVisible()) && (k == 0) && ((getDottedBorderForegroundColor() != null) || (getDottedBorderLineStyle() != null)) && (containsExtraBorder(i, j, paramIlvRect, 0, 1)))
    {
      return true;
    }

    return false;
  }

  /**
   * Same geometry as drawExtraBorder (stroke offset and inclusive rectangle edges); change both
   * together or hits will not match what is drawn.
   */
  private boolean containsExtraBorder(int paramInt1, int paramInt2, IlvRect paramIlvRect, int paramInt3, int paramInt4)
  {
    IltPolygon[] arrayOfIltPolygon = isDottedBorderVisible() ? null : getExtraBorders(paramIlvRect);

    if (arrayOfIltPolygon != null) {
      float f;
      if (isExtraBorderOutside()) {
        f = (1 + paramInt4) / 2.0F + paramInt3;
      } else {
        f = (1 - paramInt4) / 2.0F - paramInt3;
      }

      for (int i = 0; i < arrayOfIltPolygon.length; i++) {
        if (IltContains.DrawPolygon(paramInt1, paramInt2, arrayOfIltPolygon[i], f, paramInt4, 0))
        {
          return true;
        }
      }

    }
    else
    {
      int i = (int)paramIlvRect.x;
      int j = (int)paramIlvRect.y;
      int k = i + (int)paramIlvRect.width - 1;
      int m = j + (int)paramIlvRect.height - 1;
      int n = isExtraBorderOutside() ? paramInt3 + paramInt4 : -paramInt3;

      int i1 = i - n;
      int i2 = k + n;
      int i3 = j - n;
      int i4 = m + n;

      if ((i1 > i2) || (i3 > i4)) {
        return false;
      }

      return IltContains.DrawRect(paramInt1, paramInt2, i1, i3, i2, i4, paramInt4, 0);
    }

    return false;
  }

  /**
   * paramBoolean enables the selection border. When it is false, the selection fields are cleared
   * so drawing, bounds and hits skip that border. initBorderPalette reads the border colors and
   * line style set by loadLegendValues, so that must run first.
   */
  void loadLegendBorders(IltLegend paramIltLegend, boolean paramBoolean)
  {
    initBorderPalette(true);

    IltCompositeGraphic localIltCompositeGraphic = getBaseElement().getRoot();
    this.alarmBorderColor = getBaseElement().getColor(localIltCompositeGraphic, IltObject.AlarmBorderColor);

    if (paramBoolean) {
      this.selectionBorderForegroundColor = getBaseElement().getColor(localIltCompositeGraphic, IltObject.SelectionBorderForegroundColor);

      this.selectionBorderBackgroundColor = getBaseElement().getColor(localIltCompositeGraphic, IltObject.SelectionBorderBackgroundColor);

      this.selectionBorderLineStyle = paramIltLegend.getLineStyle(IltObject.SelectionBorderLineStyle);
    }
    else {
      this.selectionBorderForegroundColor = null;
      this.selectionBorderBackgroundColor = null;
      this.selectionBorderLineStyle = null;
    }

    // Dotted fields are reloaded only while the dotted border is visible; otherwise their previous
    // values stay.
    if (isDottedBorderVisible()) {
      this.dottedBorderForegroundColor = getBaseElement().getColor(localIltCompositeGraphic, IltObject.DottedBorderForegroundColor);

      this.dottedBorderBackgroundColor = getBaseElement().getColor(localIltCompositeGraphic, IltObject.DottedBorderBackgroundColor);

      this.dottedBorderLineStyle = paramIltLegend.getLineStyle(IltObject.DottedBorderLineStyle);
    }
  }

  /**
   * Priority: relief borders, then the border pattern (only when paramBoolean is true), then the
   * line style, then a plain border color.
   */
  protected void initBorderPalette(boolean paramBoolean)
  {
    if (this.reliefBorders) {
      this.borderPalette = IltGraphicUtil.NewRelief1DPalette(new Ilt1DPalette(this.borderColor), new Ilt1DPalette(this.borderColor2));
    }
    else if ((paramBoolean) && (this.borderPattern != null)) {
      this.borderPalette = new Ilt2DPalette(this.borderColor2, this.borderColor, this.borderPattern);
    }
    else if (this.borderLineStyle != null) {
      this.borderPalette = new Ilt1DPalette(this.borderColor, this.borderColor2, this.borderLineStyle);
    }
    else
      this.borderPalette = new Ilt1DPalette(this.borderColor);
  }

  /**
   * The legend* fields keep the style values. The working fields are copied from them and may then
   * be replaced by blinking colors, which must happen before initPalettes builds palettes from
   * them.
   */
  void loadLegendValues(IltCompositeGraphic paramIltCompositeGraphic, IltLegend paramIltLegend)
  {
    this.legendForegroundColor = getBaseElement().getColor(paramIltCompositeGraphic, IltObject.ForegroundColor);
    this.legendBackgroundColor = getBaseElement().getColor(paramIltCompositeGraphic, IltObject.BackgroundColor);
    this.legendBorderColor = getBaseElement().getColor(paramIltCompositeGraphic, IltObject.BorderColor);
    this.legendBorderColor2 = getBaseElement().getColor(paramIltCompositeGraphic, IltObject.BorderColor2);

    this.reliefBorders = paramIltLegend.getBoolean(IltObject.ReliefBorders);
    this.legendBorderPattern = paramIltLegend.getPattern(IltObject.BorderPattern);
    this.borderLineStyle = paramIltLegend.getLineStyle(IltObject.BorderLineStyle);
    this.legendPattern = paramIltLegend.getPattern(IltObject.Pattern);
    this.detailLevel = ((IltDetailLevel)paramIltLegend.getEnum(IltObject.DetailLevel));

    this.foregroundColor = this.legendForegroundColor;
    this.backgroundColor = this.legendBackgroundColor;
    this.borderColor = this.legendBorderColor;
    this.borderColor2 = this.legendBorderColor2;
    this.borderPattern = this.legendBorderPattern;
    this.pattern = this.legendPattern;

    if (paramIltCompositeGraphic.isBlinking()) {
      initBlinkingColors(paramIltCompositeGraphic);
    }
    initPalettes();
  }

  /**
   * The pattern is used only with a non-null background color. Relief borders take the bright side
   * from borderColor; otherwise the roles of borderColor and borderColor2 are reversed.
   */
  private void initPalettes() {
    if ((this.pattern != null) && (this.backgroundColor != null)) {
      this.palette = new Ilt2DPalette(this.foregroundColor, this.backgroundColor, this.pattern);
    }
    else {
      this.palette = new Ilt2DPalette(this.foregroundColor);
    }
    if (this.reliefBorders)
    {
      this.brightPalette = new Ilt2DPalette(this.borderColor);
      this.darkPalette = new Ilt2DPalette(this.borderColor2);
    } else {
      this.brightPalette = new Ilt2DPalette(this.borderColor2);
      if (this.borderPattern == null)
        this.darkPalette = new Ilt2DPalette(this.borderColor);
      else
        this.darkPalette = new Ilt2DPalette(this.borderColor2, this.borderColor, this.borderPattern);
    }
  }

  /**
   * The branch is chosen by IltBlinking.isOnOff. In on/off mode with altColor2 null, the legend
   * colors stay as they are. Otherwise, with altColor null, the Blinking* style colors are used.
   * pattern must already be loaded, because it decides which alternate color fills the foreground.
   */
  protected void initBlinkingColors(IltCompositeGraphic paramIltCompositeGraphic)
  {
    IlpAbstractStyle localIlpAbstractStyle = paramIltCompositeGraphic.getLegend();
    if (IltBlinking.isOnOff) {
      if (paramIltCompositeGraphic.blinking.altColor2 != null)
      {
        if (localIlpAbstractStyle.getBoolean(IltObject.ReliefBorders)) {
          this.foregroundColor = paramIltCompositeGraphic.blinking.altColor2;
          // With relief borders the background is cleared, so initPalettes falls back to a plain
          // foreground palette.
          this.backgroundColor = null;
          this.borderColor2 = paramIltCompositeGraphic.blinking.altDarkColor2;
          this.borderColor = paramIltCompositeGraphic.blinking.altBrightColor2;
        }
        else {
          if (this.pattern == null) {
            this.foregroundColor = paramIltCompositeGraphic.blinking.altColor2;
            this.backgroundColor = paramIltCompositeGraphic.blinking.altDarkColor2;
          }
          else {
            this.foregroundColor = paramIltCompositeGraphic.blinking.altDarkColor2;
            this.backgroundColor = paramIltCompositeGraphic.blinking.altColor2;
          }
          this.borderColor = paramIltCompositeGraphic.blinking.altDarkColor2;
          this.borderColor2 = paramIltCompositeGraphic.blinking.altColor2;
        }
      }
    }
    else if (paramIltCompositeGraphic.blinking.altColor != null)
    {
      if (localIlpAbstractStyle.getBoolean(IltObject.ReliefBorders)) {
        this.foregroundColor = paramIltCompositeGraphic.blinking.altColor;
        this.backgroundColor = null;
        this.borderColor2 = paramIltCompositeGraphic.blinking.altDarkColor;
        this.borderColor = paramIltCompositeGraphic.blinking.altBrightColor;
      }
      else {
        if (this.pattern == null) {
          this.foregroundColor = paramIltCompositeGraphic.blinking.altColor;
          this.backgroundColor = paramIltCompositeGraphic.blinking.altDarkColor;
        }
        else {
          this.foregroundColor = paramIltCompositeGraphic.blinking.altDarkColor;
          this.backgroundColor = paramIltCompositeGraphic.blinking.altColor;
        }
        this.borderColor = paramIltCompositeGraphic.blinking.altDarkColor;
        this.borderColor2 = paramIltCompositeGraphic.blinking.altColor;
      }
    }
    else {
      this.foregroundColor = localIlpAbstractStyle.getColor(IltObject.BlinkingForegroundColor);
      this.backgroundColor = localIlpAbstractStyle.getColor(IltObject.BlinkingBackgroundColor);
      this.borderColor = localIlpAbstractStyle.getColor(IltObject.BlinkingBorderColor);
      this.borderColor2 = localIlpAbstractStyle.getColor(IltObject.BlinkingBorderColor2);
    }
  }

  /**
   * Exchanges the bright and dark palettes; calling it twice restores the original order.
   */
  void swapPalettes()
  {
    Ilt2DPalette localIlt2DPalette = this.brightPalette;
    this.brightPalette = this.darkPalette;
    this.darkPalette = localIlt2DPalette;
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError.
   */
  static Class loadClass(String paramString)
  {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  static
  {
    // drawerClass is loaded once and reused for the matching EndInit call.
    Trace.BeginInit(drawerClass == null ? (drawerClass = loadClass("ilog.tgo.graphic.IltDrawer")) : drawerClass);

    Trace.EndInit(drawerClass == null ? (drawerClass = loadClass("ilog.tgo.graphic.IltDrawer")) : drawerClass);
  }
}
