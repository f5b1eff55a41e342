/*
 * Abstract renderer that draws, bounds and hit-tests an element's main shape plus up to three
 * extra borders around it: selection, alarm and dotted. Subclasses supply drawMain and
 * isExtraBorderOutside, and may override getExtraBorders to give polygon outlines; otherwise the
 * borders follow the rectangle. The expected sequence is attach to set the base element, then
 * loadLegendValues to read colors, patterns and detail level from a legend (with blinking
 * overrides), then loadLegendBorders to build the border palette and the alarm, selection and
 * dotted settings. draw, boundingBox and contains use the same gap and thickness layout, so a
 * border's bounds and hit area match where it is painted.
 */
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
  /**
   * Fields prefixed legend keep the values read from the legend; the matching unprefixed fields
   * are the working values, which blinking may override and which the palettes are built from.
   */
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
    // Alias kept for callers; it returns the selection foreground color.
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

  protected boolean isDottedBorderVisible() {
    // False in this class, so the dotted border and its legend values stay unused unless a
    // subclass overrides this; when true it also makes every border follow the rectangle instead
    // of getExtraBorders.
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

  protected void initResources(IltCompositeGraphic graphic)
  {
  }

  /**
   * Drops each color key this drawer reads through getColor. attach must have run first, or
   * getBaseElement returns null and the first call throws.
   */
  protected void dropResources(IltCompositeGraphic graphic)
  {
    getBaseElement().dropColor(graphic, IltObject.AlarmBorderColor);
    getBaseElement().dropColor(graphic, IltObject.BackgroundColor);
    getBaseElement().dropColor(graphic, IltObject.BorderColor);
    getBaseElement().dropColor(graphic, IltObject.BorderColor2);
    getBaseElement().dropColor(graphic, IltObject.DottedBorderBackgroundColor);
    getBaseElement().dropColor(graphic, IltObject.DottedBorderForegroundColor);
    getBaseElement().dropColor(graphic, IltObject.ForegroundColor);
    getBaseElement().dropColor(graphic, IltObject.SelectionBorderBackgroundColor);
    getBaseElement().dropColor(graphic, IltObject.SelectionBorderForegroundColor);
  }

  protected void attach(IltBaseElement baseElement) { this.baseElement = baseElement; }

  public void draw(Graphics g, IlvTransformer t, IlvRect rect)
  {
    // Main shape first, then borders, unless the borders lie outside and the zoom factor is below
    // 2 or there is no transformer; in that case the borders go first and the main shape paints
    // over any overlap.
    if ((!isExtraBorderOutside()) || ((t != null) && !(t.zoomFactor() < 2.0D))) {
      drawMain(g, t, rect);
      drawExtraBorders(g, t, rect);
    } else {
      drawExtraBorders(g, t, rect);
      drawMain(g, t, rect);
    }
  }
  protected abstract void drawMain(Graphics g, IlvTransformer t, IlvRect rect);

  /**
   * Null means no polygon outline, so border code falls back to the rectangle; subclasses return
   * polygons to follow a non-rectangular shape.
   */
  protected IltPolygon[] getExtraBorders(IlvRect rect) {
    return null;
  }

  protected void drawExtraBorders(Graphics g, IlvTransformer t, IlvRect rect) {
    // The selection border is offset by the alarm thickness so it sits just beyond the alarm
    // border, which starts at offset 0.
    drawSelectionBorder(g, t, rect, getAlarmBorderThickness());

    // The dotted border is a fallback: it is drawn only when no alarm border of positive thickness
    // was drawn, with gap 0 and thickness 1.
    boolean alarmDrawn = drawAlarmBorder(g, t, rect, 0);
    if ((isDottedBorderVisible()) && (!alarmDrawn)) {
      Color foreground = getDottedBorderForegroundColor();
      IltLineStyle lineStyle = getDottedBorderLineStyle();
      if (lineStyle != null) {
        Color background = getDottedBorderBackgroundColor();
        drawExtraBorder(g, t, rect, (IltPalette)new Ilt1DPalette(foreground, background, lineStyle), 0, 1);
      }
      else if (foreground != null)
        drawExtraBorder(g, t, rect, (IltPalette)new Ilt1DPalette(foreground), 0, 1);
    }
  }

  protected boolean drawAlarmBorder(Graphics g, IlvTransformer t, IlvRect rect, int offset)
  {
    if (isAlarmBorderVisible()) {
      Color color = getAlarmBorderColor();
      int thickness = getAlarmBorderThickness();
      if (color != null) {
        drawExtraBorder(g, t, rect, (IltPalette)new Ilt1DPalette(color), offset, thickness);

        // A zero thickness still calls drawExtraBorder but reports false, so the dotted border may
        // then be drawn in its place.
        return thickness > 0;
      }
    }
    return false;
  }

  protected boolean drawSelectionBorder(Graphics g, IlvTransformer t, IlvRect rect, int offset)
  {
    if (isBaseSelectionBorderVisible()) {
      Color foreground = getSelectionBorderForegroundColor();
      IltLineStyle lineStyle = getSelectionBorderLineStyle();

      // A line style makes a two-color dashed border; without one, a solid foreground border is
      // drawn only if the foreground is non-null, and nothing is drawn if both are null.
      if (lineStyle != null) {
        Color background = getSelectionBorderBackgroundColor();

        drawExtraBorder(g, t, rect, (IltPalette)new Ilt1DPalette(foreground, background, lineStyle), offset, getSelectionBorderThickness());

        return true;
      }if (foreground != null) {
        drawExtraBorder(g, t, rect, (IltPalette)new Ilt1DPalette(foreground), offset, getSelectionBorderThickness());

        return true;
      }
    }

    return false;
  }

  protected abstract boolean isExtraBorderOutside();

  protected void drawExtraBorder(Graphics g, IlvTransformer t, IlvRect rect, Color color, int gap, int thickness)
  {
    drawExtraBorder(g, t, rect, (IltPalette)new Ilt1DPalette(color), gap, thickness);
  }

  protected void drawExtraBorder(Graphics g, IlvTransformer t, IlvRect rect, Ilt2DPalette palette, int gap, int thickness)
  {
    drawExtraBorder(g, t, rect, (IltPalette)palette, gap, thickness);
  }

  protected void drawExtraBorder(Graphics g, IlvTransformer t, IlvRect rect, Ilt1DPalette palette, int gap, int thickness)
  {
    drawExtraBorder(g, t, rect, (IltPalette)palette, gap, thickness);
  }

  /**
   * gap is the distance from the shape edge and thickness the border thickness.
   */
  protected void drawExtraBorder(Graphics g, IlvTransformer t, IlvRect rect, IltPalette palette, int gap, int thickness)
  {
    // Whenever isDottedBorderVisible is true, polygons are ignored and the border is a plain
    // rectangle.
    IltPolygon[] borders = isDottedBorderVisible() ? null : getExtraBorders(rect);

    if (borders != null) {
      float f;
      if (isExtraBorderOutside()) {
        // Offset of the stroke centre from the outline: outside with thickness 3 and gap 2 gives
        // (1+3)*0.5+2 = 4.0; inside, the same values give (1-3)*0.5-2 = -3.0, pulling the stroke
        // into the shape.
        f = (1 + thickness) * 0.5F + gap;
      } else {
        f = (1 - thickness) * 0.5F - gap;
      }

      for (int i = 0; i < borders.length; i++) {
        IltGraphicUtil.DrawPolygon(g, t, borders[i], palette, f, thickness, 0);
      }
    }
    else
    {
      int left = (int)rect.x;
      int top = (int)rect.y;
      // Right and bottom edges are inclusive. For x=10 and width=20, right=29.
      int right = left + (int)rect.width - 1;
      int bottom = top + (int)rect.height - 1;
      // Outside, the rectangle grows by gap plus thickness; inside, it shrinks by the gap only.
      // For x=10, y=5, width 20, height 10, gap 2, thickness 3, outside gives grow 5 and corners
      // (5,0)-(34,19); inside gives grow -2 and corners (12,7)-(27,12).
      int grow = isExtraBorderOutside() ? gap + thickness : -gap;

      int x1 = left - grow;
      int x2 = right + grow;
      int y1 = top - grow;
      int y2 = bottom + grow;

      // An inset larger than half the size inverts the corners, so nothing is drawn.
      if ((x1 > x2) || (y1 > y2)) {
        return;
      }

      IltGraphicUtil.DrawRect(g, t, x1, y1, x2, y2, palette, thickness);
    }
  }

  /**
   * Enlarges and returns the given rect itself, not a copy. Inside borders never leave the shape,
   * so the rect comes back unchanged.
   */
  public IlvRect boundingBox(IlvRect rect)
  {
    if (!isExtraBorderOutside()) {
      return rect;
    }
    // Each border is expanded from this unchanged copy, so the growth from one border does not add
    // to the next.
    IlvRect original = (IlvRect)rect.clone();

    if ((isBaseSelectionBorderVisible()) && ((getSelectionBorderForegroundColor() != null) || (getSelectionBorderLineStyle() != null)))
    {
      // The same offset as drawExtraBorders uses, so the box covers a selection border drawn
      // beyond the alarm border.
      rect.add(expandRect(original, getAlarmBorderThickness(), getSelectionBorderThickness()));
    }

    int alarmDrawn = 0;

    if ((isAlarmBorderVisible()) && (getAlarmBorderColor() != null)) {
      int thickness = getAlarmBorderThickness();
      rect.add(expandRect(original, 0, thickness));
      // Follows drawAlarmBorder: a zero-thickness alarm border leaves room for the dotted border.
      alarmDrawn = thickness > 0 ? 1 : 0;
    }
    if ((isDottedBorderVisible()) && (alarmDrawn == 0) && ((getDottedBorderForegroundColor() != null) || (getDottedBorderLineStyle() != null)))
    {
      rect.add(expandRect(original, 0, 1));
    }

    return rect;
  }

  /**
   * Returns a new rect grown to hold one border and leaves its argument unchanged. With polygons
   * it adds each polygon's stroke box at the outside offset; otherwise it expands by gap plus
   * thickness, so gap 2 and thickness 3 grow each side by 5. A zero sum returns the argument
   * itself.
   */
  private IlvRect expandRect(IlvRect rect, int gap, int thickness)
  {
    IltPolygon[] borders = isDottedBorderVisible() ? null : getExtraBorders(rect);

    if (borders != null) {
      float f = (1 + thickness) * 0.5F + gap;
      rect = (IlvRect)rect.clone();
      for (int i = 0; i < borders.length; i++) {
        rect.add(IltBoundingBox.DrawPolygon(borders[i], f, thickness, 0));
      }

    }
    else if (gap + thickness > 0) {
      rect = (IlvRect)rect.clone();
      rect.expand(gap + thickness);
    }

    return rect;
  }

  public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t, IlvRect rect)
  {
    // A hit on the main shape short-circuits, so the border tests run only for points outside it.
    return (containsMain(p, tp, t, rect)) || (containsExtraBorders(p, tp, t, rect));
  }

  protected boolean containsMain(IlvPoint p, IlvPoint tp, IlvTransformer t, IlvRect rect) {
    // Tests the floored tp coordinates; the p and t arguments are not used here.
    return rect.inside((int)Math.floor(tp.x), (int)Math.floor(tp.y));
  }

  protected boolean containsExtraBorders(IlvPoint p, IlvPoint tp, IlvTransformer t, IlvRect rect) {
    int x = (int)Math.floor(tp.x);
    int y = (int)Math.floor(tp.y);

    // The selection border counts only when the IltrThickness flag is set and a selection color or
    // line style is present; it does not read isBaseSelectionBorderVisible, but loadLegendBorders
    // clears these values when selection is off.
    if ((IltrThickness.SelectionBorderMattersForSelection) && ((getSelectionBorderForegroundColor() != null) || (getSelectionBorderLineStyle() != null)) && (containsExtraBorder(x, y, rect, getAlarmBorderThickness(), getSelectionBorderThickness())))
    {
      return true;
    }

    int alarmDrawn = 0;

    if ((isAlarmBorderVisible()) && (getAlarmBorderColor() != null)) {
      int thickness = getAlarmBorderThickness();

      if (containsExtraBorder(x, y, rect, 0, thickness)) {
        return true;
      }
      alarmDrawn = thickness > 0 ? 1 : 0;
    }
    if ((isDottedBorderVisible()) && (alarmDrawn == 0) && ((getDottedBorderForegroundColor() != null) || (getDottedBorderLineStyle() != null)) && (containsExtraBorder(x, y, rect, 0, 1)))
    {
      return true;
    }

    return false;
  }

  /**
   * Mirrors the geometry of drawExtraBorder, testing whether the integer point lies on the stroke
   * instead of painting it, so hits match the painted border.
   */
  private boolean containsExtraBorder(int x, int y, IlvRect rect, int gap, int thickness)
  {
    IltPolygon[] borders = isDottedBorderVisible() ? null : getExtraBorders(rect);

    if (borders != null) {
      float f;
      if (isExtraBorderOutside()) {
        f = (1 + thickness) / 2.0F + gap;
      } else {
        f = (1 - thickness) / 2.0F - gap;
      }

      for (int i = 0; i < borders.length; i++) {
        if (IltContains.DrawPolygon(x, y, borders[i], f, thickness, 0))
        {
          return true;
        }
      }

    }
    else
    {
      int left = (int)rect.x;
      int top = (int)rect.y;
      int right = left + (int)rect.width - 1;
      int bottom = top + (int)rect.height - 1;
      int grow = isExtraBorderOutside() ? gap + thickness : -gap;

      int x1 = left - grow;
      int x2 = right + grow;
      int y1 = top - grow;
      int y2 = bottom + grow;

      if ((x1 > x2) || (y1 > y2)) {
        return false;
      }

      return IltContains.DrawRect(x, y, x1, y1, x2, y2, thickness, 0);
    }

    return false;
  }

  /**
   * selectionVisible enables the selection border. When it is false, the selection fields are cleared
   * so drawing, bounds and hits skip that border. initBorderPalette reads the border colors and
   * line style set by loadLegendValues, so that must run first.
   */
  void loadLegendBorders(IltLegend legend, boolean selectionVisible)
  {
    // true lets a legend border pattern take part; loadLegendValues must already have set the
    // border colors, pattern and line style.
    initBorderPalette(true);

    IltCompositeGraphic root = getBaseElement().getRoot();
    // Alarm and selection colors are read from the root graphic, not from a graphic passed in as
    // loadLegendValues does.
    this.alarmBorderColor = getBaseElement().getColor(root, IltObject.AlarmBorderColor);

    if (selectionVisible) {
      this.selectionBorderForegroundColor = getBaseElement().getColor(root, IltObject.SelectionBorderForegroundColor);

      this.selectionBorderBackgroundColor = getBaseElement().getColor(root, IltObject.SelectionBorderBackgroundColor);

      this.selectionBorderLineStyle = legend.getLineStyle(IltObject.SelectionBorderLineStyle);
    }
    else {
      this.selectionBorderForegroundColor = null;
      this.selectionBorderBackgroundColor = null;
      this.selectionBorderLineStyle = null;
    }

    if (isDottedBorderVisible()) {
      this.dottedBorderForegroundColor = getBaseElement().getColor(root, IltObject.DottedBorderForegroundColor);

      this.dottedBorderBackgroundColor = getBaseElement().getColor(root, IltObject.DottedBorderBackgroundColor);

      this.dottedBorderLineStyle = legend.getLineStyle(IltObject.DottedBorderLineStyle);
    }
  }

  /**
   * Priority: relief borders, then the border pattern (only when usePattern is true), then the
   * line style, then a plain border color.
   */
  protected void initBorderPalette(boolean usePattern)
  {
    if (this.reliefBorders) {
      // Relief builds its palette from borderColor and borderColor2 as two one-color palettes.
      this.borderPalette = IltGraphicUtil.NewRelief1DPalette(new Ilt1DPalette(this.borderColor), new Ilt1DPalette(this.borderColor2));
    }
    else if ((usePattern) && (this.borderPattern != null)) {
      // The patterned palette takes borderColor2 as its first color and borderColor as its second,
      // in the same order as darkPalette in initPalettes.
      this.borderPalette = new Ilt2DPalette(this.borderColor2, this.borderColor, this.borderPattern);
    }
    else if (this.borderLineStyle != null) {
      this.borderPalette = new Ilt1DPalette(this.borderColor, this.borderColor2, this.borderLineStyle);
    }
    else
      this.borderPalette = new Ilt1DPalette(this.borderColor);
  }

  /**
   * Reads every legend value, copies the legend values into the working fields, lets blinking
   * override those copies, and only then builds the palettes, so the palettes show the blinking
   * colors. It does not rebuild the border palette; loadLegendBorders does that afterwards.
   */
  void loadLegendValues(IltCompositeGraphic graphic, IltLegend legend)
  {
    this.legendForegroundColor = getBaseElement().getColor(graphic, IltObject.ForegroundColor);
    this.legendBackgroundColor = getBaseElement().getColor(graphic, IltObject.BackgroundColor);
    this.legendBorderColor = getBaseElement().getColor(graphic, IltObject.BorderColor);
    this.legendBorderColor2 = getBaseElement().getColor(graphic, IltObject.BorderColor2);

    this.reliefBorders = legend.getBoolean(IltObject.ReliefBorders);
    this.legendBorderPattern = legend.getPattern(IltObject.BorderPattern);
    this.borderLineStyle = legend.getLineStyle(IltObject.BorderLineStyle);
    this.legendPattern = legend.getPattern(IltObject.Pattern);
    this.detailLevel = ((IltDetailLevel)legend.getEnum(IltObject.DetailLevel));

    this.foregroundColor = this.legendForegroundColor;
    this.backgroundColor = this.legendBackgroundColor;
    this.borderColor = this.legendBorderColor;
    this.borderColor2 = this.legendBorderColor2;
    this.borderPattern = this.legendBorderPattern;
    this.pattern = this.legendPattern;

    if (graphic.isBlinking()) {
      initBlinkingColors(graphic);
    }
    initPalettes();
  }

  private void initPalettes() {
    // A pattern without a background color falls back to a plain foreground palette.
    if ((this.pattern != null) && (this.backgroundColor != null)) {
      this.palette = new Ilt2DPalette(this.foregroundColor, this.backgroundColor, this.pattern);
    }
    else {
      this.palette = new Ilt2DPalette(this.foregroundColor);
    }
    // Relief: the bright palette uses borderColor and the dark one borderColor2. Otherwise the
    // roles swap, and a border pattern only affects the dark palette.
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
   * Three cases. On/off blinking uses the alt...2 colors, and changes nothing if altColor2 is
   * null. Otherwise the alt colors are used when altColor is set, or else the legend's Blinking
   * colors. Relief clears the background and uses the dark and bright variants for the borders.
   * Without relief, the pattern decides which alt color is foreground, so a pattern swaps
   * foreground and background.
   */
  protected void initBlinkingColors(IltCompositeGraphic graphic)
  {
    IlpAbstractStyle legend = graphic.getLegend();
    if (IltBlinking.isOnOff) {
      if (graphic.blinking.altColor2 != null)
      {
        // Relief is read from the graphic's legend here, not from the reliefBorders field.
        if (legend.getBoolean(IltObject.ReliefBorders)) {
          this.foregroundColor = graphic.blinking.altColor2;
          this.backgroundColor = null;
          this.borderColor2 = graphic.blinking.altDarkColor2;
          this.borderColor = graphic.blinking.altBrightColor2;
        }
        else {
          if (this.pattern == null) {
            this.foregroundColor = graphic.blinking.altColor2;
            this.backgroundColor = graphic.blinking.altDarkColor2;
          }
          else {
            this.foregroundColor = graphic.blinking.altDarkColor2;
            this.backgroundColor = graphic.blinking.altColor2;
          }
          this.borderColor = graphic.blinking.altDarkColor2;
          this.borderColor2 = graphic.blinking.altColor2;
        }
      }
    }
    else if (graphic.blinking.altColor != null)
    {
      if (legend.getBoolean(IltObject.ReliefBorders)) {
        this.foregroundColor = graphic.blinking.altColor;
        this.backgroundColor = null;
        this.borderColor2 = graphic.blinking.altDarkColor;
        this.borderColor = graphic.blinking.altBrightColor;
      }
      else {
        if (this.pattern == null) {
          this.foregroundColor = graphic.blinking.altColor;
          this.backgroundColor = graphic.blinking.altDarkColor;
        }
        else {
          this.foregroundColor = graphic.blinking.altDarkColor;
          this.backgroundColor = graphic.blinking.altColor;
        }
        this.borderColor = graphic.blinking.altDarkColor;
        this.borderColor2 = graphic.blinking.altColor;
      }
    }
    else {
      this.foregroundColor = legend.getColor(IltObject.BlinkingForegroundColor);
      this.backgroundColor = legend.getColor(IltObject.BlinkingBackgroundColor);
      this.borderColor = legend.getColor(IltObject.BlinkingBorderColor);
      this.borderColor2 = legend.getColor(IltObject.BlinkingBorderColor2);
    }
  }

  /**
   * Swaps the bright and dark border palettes; calling it twice restores them.
   */
  void swapPalettes()
  {
    Ilt2DPalette bright = this.brightPalette;
    this.brightPalette = this.darkPalette;
    this.darkPalette = bright;
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an Error, so callers need not catch a checked
   * exception.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static
  {
    // The class object is resolved once into drawerClass and reused for both Trace calls that
    // bracket this class's static setup.
    Trace.BeginInit(drawerClass == null ? (drawerClass = loadClass("ilog.tgo.graphic.IltDrawer")) : drawerClass);

    Trace.EndInit(drawerClass == null ? (drawerClass = loadClass("ilog.tgo.graphic.IltDrawer")) : drawerClass);
  }
}
