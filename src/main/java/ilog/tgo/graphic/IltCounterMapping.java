package ilog.tgo.graphic;

import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;

/**
 * The IltCounterMapping class is used to create a counter glyph at the right moment. 
 * For instance, the IltCounterDecorationAdder uses a IltCounterMapping instance to 
 * create a new IltCounterDecoration when required (by calling the 
 * <a href="../../../../ilog/tgo/graphic/IltDecorationAdder.html#apply(ilog.tgo.graphic.IltGraphic)">apply</a> method).
 * To instantiate this class you must provide a font, three colors (the foreground,
 * background and border colors), and a formatting object for the text
 * that serves as the content of the counter.
 * If the formatting object is an instance of NumberFormat,
 * it can be used to set the maximum or minimum number
 * of fraction digits to display in the text label of the counter
 * as well as how numbers greater than a thousand will be displayed.
 * @see ilog.tgo.graphic.IltCounterDecoration
 * @see ilog.tgo.graphic.IltCounterDecorationAdder
 * @see ilog.tgo.model.IltNumericState
 */
public class IltCounterMapping {
  /**
   * Shared by every mapping built with the no-argument constructor, so changes made through
   * getFormat() affect all of them. It uses the default locale at class load.
   */
  private static final java.text.NumberFormat defaultFormat = NumberFormat.getNumberInstance();

  private java.text.NumberFormat format;

  /**
   * Each source field holds either a literal value or a legend key; the getters resolve a key
   * through the graphic's legend and cast anything else to the value type.
   */
  private Object fontSource;
  /**
   * Default registered for the font key by registerLegendKeys; null when fontSource is a literal
   * Font.
   */
  private Font font;
  
  private Object antialiasingSource;
  /**
   * Same pairing as the font: a default for the antialiasing key, null when no key is given.
   */
  private Boolean antialiasingValue;
  
  private Object foregroundSource;
  private Color foreground;

  private Object backgroundSource;
  private Color background;

  private Object borderSource;
  private Color border;

  private int xPadding;
  private int yPadding;
  private int heading;
  private boolean stackGlyphs;

  /**
   * Creates an IltCounterMapping object whithout antialiasing.
   */
  public IltCounterMapping(java.text.NumberFormat format,
                           Font   font,
                           Color foreground,
                           Color background,
                           Color border,
                           int xPadding,
                           int yPadding,
                           int heading,
                           boolean stackGlyphs) {
	this(format,font,false,foreground,background,border,xPadding,yPadding,heading,stackGlyphs);
  }

  /**
   * Creates an IltCounterMapping object.
   */
  public IltCounterMapping(java.text.NumberFormat format,
                           Font   font,
                           boolean antialiasing,
                           Color foreground,
                           Color background,
                           Color border,
                           int xPadding,
                           int yPadding,
                           int heading,
                           boolean stackGlyphs) {
    // Literal values go into the source fields and the default fields stay null, since there is no
    // legend key to register.
    this.format = format; 
    
    this.fontSource = font;
    this.font = null;
    
    // Stored as a Boolean so isAntialiasing can tell it apart from an IlpBooleanKey.
    this.antialiasingSource = antialiasing ? Boolean.TRUE : Boolean.FALSE;
    this.antialiasingValue = null;
    
    this.foregroundSource = foreground;
    this.foreground = null;
    
    this.backgroundSource = background;
    this.background = null;
    
    this.borderSource = border;
    this.border = null;
    
    this.xPadding = xPadding;
    this.yPadding = yPadding;
    this.heading = heading;
    this.stackGlyphs = stackGlyphs;
  }

  /**
   * Creates an IltCounterMapping object whithout antialiasing.
   */
  public IltCounterMapping(java.text.NumberFormat format,
                           IlpFontKey fontKey,
                           Font font,
                           IlpColorKey foregroundKey,
                           Color foreground,
                           IlpColorKey backgroundKey,
                           Color background,
                           IlpColorKey borderKey,
                           Color border,
                           int xPadding,
                           int yPadding,
                           int heading,
                           boolean stackGlyphs) {
    this.format = format; 
    
    // Keys go into the source fields, and the values become the defaults that registerLegendKeys
    // writes into the style.
    this.fontSource = fontKey;
    this.font = font;
    
    // No antialiasing key here, so the literal FALSE is used and registerLegendKeys skips it.
    this.antialiasingSource = Boolean.FALSE;
    this.antialiasingValue = null;
    
    this.foregroundSource = foregroundKey;
    this.foreground = foreground;
    
    this.backgroundSource = backgroundKey;
    this.background = background;
    
    this.borderSource = borderKey;
    this.border = border;
    
    this.xPadding = xPadding;
    this.yPadding = yPadding;
    this.heading = heading;
    this.stackGlyphs = stackGlyphs;
  }

  /**
   * Creates an IltCounterMapping object.
   */
  public IltCounterMapping(java.text.NumberFormat format,
  						   IlpFontKey fontKey,
                           Font font,
                           IlpBooleanKey antialiasingKey,
                           boolean antialiasing,
                           IlpColorKey foregroundKey,
                           Color foreground,
                           IlpColorKey backgroundKey,
                           Color background,
                           IlpColorKey borderKey,
                           Color border,
                           int xPadding,
                           int yPadding,
                           int heading,
                           boolean stackGlyphs) {
    this.format = format; 
    
    this.fontSource = fontKey;
    this.font = font;
    
    this.antialiasingSource = antialiasingKey;
    // Default for the key, written by registerLegendKeys; isAntialiasing itself reads the legend.
    this.antialiasingValue = antialiasing ? Boolean.TRUE : Boolean.FALSE;
    
    this.foregroundSource = foregroundKey;
    this.foreground = foreground;
    
    this.backgroundSource = backgroundKey;
    this.background = background;
    
    this.borderSource = borderKey;
    this.border = border;
    
    this.xPadding = xPadding;
    this.yPadding = yPadding;
    this.heading = heading;
    this.stackGlyphs = stackGlyphs;
  }

  /**
   * Creates an IltCounterMapping object whithout antialiasing.
   * @deprecated This version is retained for backward compatibility.
   */
  public IltCounterMapping(java.text.NumberFormat format,
                           IltKey.Font fontKey,
                           Font font,
                           IltKey.Color foregroundKey,
                           Color foreground,
                           IltKey.Color backgroundKey,
                           Color background,
                           IltKey.Color borderKey,
                           Color border, 
                           int xPadding,
                           int yPadding,
                           int heading,
                           boolean stackGlyphs) {
    // Converts the older IltKey types and delegates, so both key families behave the same
    // afterwards.
    this(format,
         IltLegendKeyConverter.GetKey(fontKey),
         font,
         IltLegendKeyConverter.GetKey(foregroundKey),
         foreground,
         IltLegendKeyConverter.GetKey(backgroundKey),
         background,
         IltLegendKeyConverter.GetKey(borderKey),
         border,
         xPadding,
         yPadding,
         heading,
         stackGlyphs);
  }

  /**
   * Creates an IltCounterMapping object.
   * @deprecated This version is retained for backward compatibility.
   */
  public IltCounterMapping(NumberFormat format,
		  				   IltKey.Font fontKey,
                           Font font,
                           IltKey.Boolean antialiasingKey,
                           boolean antialiasing,
                           IltKey.Color foregroundKey,
                           Color foreground,
                           IltKey.Color backgroundKey,
                           Color background,
                           IltKey.Color borderKey,
                           Color border,
                           int xPadding,
                           int yPadding,
                           int heading,
                           boolean stackGlyphs) {
    this(format,
         IltLegendKeyConverter.GetKey(fontKey),
         font,
         IltLegendKeyConverter.GetKey(antialiasingKey),
         antialiasing,
         IltLegendKeyConverter.GetKey(foregroundKey),
         foreground,
         IltLegendKeyConverter.GetKey(backgroundKey),
         background,
         IltLegendKeyConverter.GetKey(borderKey),
         border,
         xPadding,
         yPadding,
         heading,
         stackGlyphs);
  }
  
  /**
   * Creates an IltCounterMapping object with default values.
   */
  public IltCounterMapping(){
    // Defaults: black text on white with a black border, no antialiasing, x padding 5, y padding
    // 2, heading 2, glyphs not stacked.
    this(defaultFormat,
         IltrFont.CounterText,
         false,
         IltrColor.Black,
         IltrColor.White,
         IltrColor.Black,
         5,
         2,
         2,
         false);
  }
  
  /**
   * Gets the format object used to format the label text of the counter.
   * @see #setFormat
   */
  public java.text.NumberFormat getFormat(){
    return  format;
  }
  
  /**
   * Sets the format object used to format the label text of the counter.
   * @param format The new format object.
   * @see #getFormat
   */
  public void setFormat(java.text.NumberFormat format){
    this.format = format;
  }
  
  /**
   * Gets the space around the label text along the length of the counter.
   * @see #setXPadding
   */
  public int getXPadding(){
    return xPadding;
  }
  
  /**
   * Sets the space around the label text along the length of the counter.
   * @param xPadding The new space around the label text along the length of the counter.
   * @see #getXPadding
   */
  public void setXPadding(int xPadding){
    this.xPadding = xPadding;
  }
  
  /**
   * Gets the space around the label text across the width of the counter.
   * @see #setYPadding
   */
  public int getYPadding(){
    return yPadding;
  }
  
  /**
   * Sets the space around the label text across the width of the counter.
   * @param yPadding The new space around the label text across the width of the counter.
   * @see #getYPadding
   */
  public void setYPadding(int yPadding){
    this.yPadding = yPadding;
  }
  
  /**
   * Gets the rotation angle of the counter.
   * @see #setHeading
   */
  public int getHeading(){
    return heading;
  }
  
  /**
   * Sets the rotation angle of the counter.
   * @param heading The new rotation angle of the counter.
   * @see #getHeading
   */
  public void setHeading(int heading){
    this.heading = heading;
  }
  
  /**
   * Indicates whether the glyphs are stacked one above the other.
   * @see #setStackGlyphs
   */
  public boolean getStackGlyphs(){
    return stackGlyphs;
  }
  
  /**
   * Specifies whether the glyphs are stacked one above the other.
   * @param stackGlyphs The new value for the flag identifying 
   * if the glyphs are stacked one above the other.
   * @see #getStackGlyphs
   */
  public void setStackGlyphs(boolean stackGlyphs){
    this.stackGlyphs = stackGlyphs;
  }
  
  /**
   * Gets the font.
   */
  public Font getFont(IltGraphic graphic){
	// A key is looked up in the graphic's legend on each call, so legend changes show at the next
	// decoration creation; otherwise the literal font is returned.
	if(fontSource instanceof IlpFontKey)
		return graphic.getLegend().getFont((IlpFontKey)fontSource);
    return (Font) fontSource;
  }
  
  /**
   * Gets the antialiasing value.
   */
  public boolean isAntialiasing(IltGraphic graphic){
	if(antialiasingSource instanceof IlpBooleanKey)
		return graphic.getLegend().getBoolean((IlpBooleanKey)antialiasingSource);
	// Unboxes the stored Boolean; the constructors that take a boolean value never leave this
	// null.
	return (Boolean) antialiasingSource;
  }
  
  /**
   * Gets the color used for the label text.
   * Default is black.
   */
  public Color getForegroundColor(IltGraphic graphic){
	// Same resolution rule as getFont: a legend key first, else the literal color, which may be
	// null.
	if(foregroundSource instanceof IlpColorKey){
		return graphic.getLegend().getColor((IlpColorKey)foregroundSource);
	}
    return (Color) foregroundSource;
  }
  
  /**
   * Gets the color used for the background of the counter.
   * Default is white.
   */
  public Color getBackgroundColor(IltGraphic graphic) {
	if(backgroundSource instanceof IlpColorKey)
		return graphic.getLegend().getColor((IlpColorKey)backgroundSource);
    return (Color) backgroundSource;
  }
  
  /**
   * Gets the color used for the border of the counter.
   * Default is black.
   */
  public Color getBorderColor(IltGraphic graphic){
	if(borderSource instanceof IlpColorKey)
		return graphic.getLegend().getColor((IlpColorKey)borderSource);
    return (Color) borderSource;
  } 
  
  /**
   * Registers the default values of the legend keys in the style of IltObject.
   */
  public void registerLegendKeys(){
	// Writes into the style registered for the IltObject class, so the defaults are shared by
	// every object using that style rather than set per graphic.
	IlpStyle style = IlpStyleManagerInitializer.GetInstance().getStyle(IltObject.GetIlpClass());
	
	// Only key sources are registered; literal values have nothing to register, and their default
	// fields are null.
	if(fontSource instanceof IlpKey)
		style.setValue((IlpKey)fontSource,font);
	if(antialiasingSource instanceof IlpKey)
		style.setValue((IlpKey)antialiasingSource,antialiasingValue);
	if(foregroundSource instanceof IlpKey)
		style.setValue((IlpKey)foregroundSource,foreground);
	if(backgroundSource instanceof IlpKey)
		style.setValue((IlpKey)backgroundSource,background);
	if(borderSource instanceof IlpKey)
		style.setValue((IlpKey)borderSource,border);
  }	
}
