package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;

/**
 * Counters are elements that show the current value of a numeric state
 * as a text label.
 * The text label expresses the number as a character string; it can format
 * this string by specifying a format to apply during initialization
 * and using a mapping that specifies the colors, font, and text
 * for the label.
 * <p>Counter decorations are used by the 
 * <a href="../../../../ilog/tgo/graphic/IltCounterDecorationAdder.html">IltCounterDecorationAdder</a> class.
 * @see ilog.tgo.graphic.IltLabelWithBackgroundDecoration
 * @see ilog.tgo.model.IltNumericState
 */
public class IltCounterDecoration extends IltLabelWithBackgroundDecoration {
	/**
	 * Kept only to be returned by getDecorationSource(); the label text does not read it again.
	 */
	IltDecorationSource source;

	/**
	 * Gets the decoration source.
	 */
	public IltDecorationSource getDecorationSource() {
		return source;
	}

	// double variant

	/**
	 * Creates an IltCounterDecoration object.
	 */
	public IltCounterDecoration(
		IlpAttribute attribute,
		IltGraphicElementName name,
		IltDecorationSource source,
		double value,
		Color foreground,
		Font   font,
		boolean antialiasing,
		int heading,
		boolean stackGlyphs,
		Color background,
		Color border,
		int xspacing,
		int yspacing) {
		// The text is fixed here from the value, e.g. 1500.0 becomes "1500.0"; showing a new value
		// takes a new decoration.
		super(attribute,
			  name,
			  Double.toString(value),
			  foreground,
			  background,
			  font,
			  antialiasing,
			  false,
			  heading,
			  stackGlyphs,
			  border,
			  xspacing,
			  yspacing);
		this.source = source;
	}

	/**
	 * Creates an IltCounterDecoration object.
	 */
	public IltCounterDecoration(
		IlpAttribute attribute,
		IltGraphicElementName name,
		IltDecorationSource source,
		long value,
		Color foreground,
		Font   font,
		boolean antialiasing,
		int heading,
		boolean stackGlyphs,
		Color background,
		Color border,
		int xspacing,
		int yspacing) {
		// Long.toString gives no grouping and no fraction, e.g. 1500 becomes "1500".
		super(attribute,
			  name,
			  Long.toString(value),
			  foreground,
			  background,
			  font,
			  antialiasing,
			  false,
			  heading,
			  stackGlyphs,
			  border,
			  xspacing,
			  yspacing);
		this.source = source;
	}

	/**
	 * Creates an IltCounterDecoration object.
	 */
	public IltCounterDecoration(
		IlpAttribute attribute,
		IltGraphicElementName name,
		IltDecorationSource source,
		double value,
		java.text.NumberFormat format,
		Color foreground,
		Font   font,
		boolean antialiasing,
		int heading,
		boolean stackGlyphs,
		Color background,
		Color border,
		int xspacing,
		int yspacing) {
		// The format must not be null. With an English-locale number format, 1500.0 prints as
		// "1,500".
		super(attribute,
			  name,
			  format.format(value),
			  foreground,
			  background,
			  font,
			  antialiasing,
			  false,
			  heading,
			  stackGlyphs,
			  border,
			  xspacing,
			  yspacing);
		this.source = source;
	}

	/**
	 * Creates an IltCounterDecoration object.
	 */
	public IltCounterDecoration(
		IlpAttribute attribute,
		IltGraphicElementName name,
		IltDecorationSource source,
		long value,
		java.text.NumberFormat format,
		Color foreground,
		Font   font,
		boolean antialiasing,
		int heading,
		boolean stackGlyphs,
		Color background,
		Color border,
		int xspacing,
		int yspacing) {
		// Same as the double variant, but the long is formatted without going through a double.
		super(attribute,
			  name,
			  format.format(value),
			  foreground,
			  background,
			  font,
			  antialiasing,
			  false,
			  heading,
			  stackGlyphs,
			  border,
			  xspacing,
			  yspacing);
		this.source = source;
	}
}
