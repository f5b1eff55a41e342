/*
 * Describes how a polyline is stroked: a line spec holds a thickness and draws a polyline with one
 * of three private variants. The variants are a plain stroke, a stroke with two borders, and a
 * stroke with two borders painted from paired palettes for a relief look. Callers get instances
 * only through the static factories. NewLineSpecFromLegendValues reads widths, colors and styles
 * from a legend and picks the variant, and falls back to a plain stroke when the borders would not
 * fit. scale() multiplies the widths and turns a bordered or relief spec into a plain one once the
 * scaled border drops below ScaledBorderWidthThreshold. Each class level serializes its own fields
 * behind a version byte that must be 1.
 */
package ilog.tgo.graphic;

import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltPolyline;
import ilog.tgo.grprim.IltStrip;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltObject;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlLineStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Definition of a polyline thickness and appearance.
 */
public abstract class IltLineSpec implements Serializable {
    /**
     * Border width threshold used by scale().
     * If new border width is below value, scale() returns
     * a simple line spec.
     */
    public static double ScaledBorderWidthThreshold = 0.7;

    /**
     * Get local thickness.
     * @return Local thickness as a float.
     */
    public float getThickness() {
        return _thickness;
    }

    /**
     * Draw polyline in specified Graphics.
     * @param g Graphics
     * @param polyline Polyline to draw
     */
    public abstract void drawPolyline(Graphics g, IltPolyline polyline);

    // This method is overridden by derived classes
    /**
     * Scale line spec in order to obtain specified polyline thickness.
     * @param scale Scaling factor
     * @return New line spec
     */
    public abstract IltLineSpec scale(float scale);

    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     * @param thickness Thickness
     */
    protected IltLineSpec(float thickness) {
        _thickness = thickness;
    }

    //////////////////////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////////////////////

    protected float _thickness;

    //////////////////////////////////////////////////////////////////////
    // Serialization support
    //////////////////////////////////////////////////////////////////////

    static final long serialVersionUID = -3350337400391142854L;

    /**
     * Writes only the thickness; Java serialization calls each class's own writeObject from
     * superclass down, so the subclass writers append their fields after this one.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeByte(1); // version
        oos.writeFloat(_thickness);
    }

    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        // The version byte must be read before the float; any byte other than 1 raises
        // IlInvalidSerialVersionException instead of reading fields that may not match.
        byte tgoVersion = ois.readByte();
        if (tgoVersion == 1) {
            _thickness = ois.readFloat();
        } else {
            throw new IlInvalidSerialVersionException(this, tgoVersion);
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Inner line spec classes
    //////////////////////////////////////////////////////////////////////

    private static class SimpleLineSpec extends IltLineSpec {
        /**
         * Colors for the whole stroke; specs produced by scale() reuse this same palette
         * reference.
         */
        private Ilt1DPalette _palette;

        public void drawPolyline(Graphics g, IltPolyline polyline) {
            // The whole polyline is drawn in one pass at _thickness; the two trailing zeros match
            // the active and dynamic values of 0 that the bordered variants pass explicitly.
            IltGraphicUtil.DrawPolyline(g, polyline, _palette, _thickness,
                                        0, 0);
        }

        SimpleLineSpec(float thickness, Ilt1DPalette palette) {
            super(thickness);
            _palette = palette;
        }

        public IltLineSpec scale(float s) {
            // Returns a new spec and leaves this one unchanged; for example thickness 4 scaled by
            // 0.5 gives a simple spec of thickness 2 with the same palette.
            return new SimpleLineSpec(s * _thickness, _palette);
        }

        static final long serialVersionUID = -6408587411979794186L;

        /**
         * Only the palette is written here, because the thickness is already in the stream from
         * the base class writer.
         */
        private void writeObject(ObjectOutputStream oos) throws IOException {
            oos.writeByte(1); // version
            oos.writeObject(_palette);
        }

        private void readObject(ObjectInputStream ois)
                throws IOException, ClassNotFoundException {
            byte tgoVersion = ois.readByte();
            if (tgoVersion == 1) {
                _palette = (Ilt1DPalette) ois.readObject();
            } else {
                throw new IlInvalidSerialVersionException(this, tgoVersion);
            }
        }
    }

    private static class BorderedLineSpec extends IltLineSpec {
        /**
         * Width of each of the two border strips, in thickness units; the factories build this
         * class only when thickness is at least twice this value, and scale() keeps that ratio.
         */
        private float _borderWidth;
        private Ilt1DPalette _palette;
        private Ilt1DPalette _borderPalette;

        public void drawPolyline(Graphics g, IltPolyline polyline) {
            // An empty polyline draws nothing and skips computing strips.
            if (polyline.npoints == 0) {
                return;
            }
            // The polyline is split into strips of the full thickness, and each strip yields a
            // left and a right strip of _borderWidth stored at the same index.
            IltStrip[] strips = IltGraphicUtil.PolylineStrips(polyline,
                                                              _thickness);
            int n = strips.length;
            IltStrip[] leftStrips = new IltStrip[n];
            IltStrip[] rightStrips = new IltStrip[n];
            for (int i = 0; i < n; i++) {
                leftStrips[i]  = strips[i].getLeftStrip(_borderWidth);
                rightStrips[i] = strips[i].getRightStrip(_borderWidth);
            }
            int active = 0;
            int dynamic = 0;
            // The center band is painted first and both borders after it, so wherever a border
            // overlaps the center band it covers it.
            IltGraphicUtil.DrawPolylineStrips(g, polyline, strips,
                                              _palette, _thickness,
                                              active, dynamic);
            IltGraphicUtil.DrawPolylineStrips(g, polyline, leftStrips,
                                              _borderPalette, _borderWidth,
                                              active, dynamic);
            IltGraphicUtil.DrawPolylineStrips(g, polyline, rightStrips,
                                              _borderPalette, _borderWidth,
                                              active, dynamic);
        }

        BorderedLineSpec(float thickness, float borderWidth,
                         Ilt1DPalette palette, Ilt1DPalette borderPalette) {
            super(thickness);
            _borderWidth = borderWidth;
            _palette = palette;
            _borderPalette = borderPalette;
        }

        public IltLineSpec scale(float s) {
            // For example border 1 and thickness 4: scaling by 0.5 gives a border of 0.5, below
            // the default 0.7, so a simple spec of thickness 2 results; scaling by 1 keeps a
            // bordered spec of thickness 4 and border 1.
            if (s*_borderWidth < ScaledBorderWidthThreshold) {
                return new SimpleLineSpec(s * _thickness, _palette);
            } else {
                return new BorderedLineSpec(s*_thickness, s*_borderWidth,
                                            _palette, _borderPalette);
            }
        }

        static final long serialVersionUID = -947836886126179208L;

        /**
         * The field order here must be the same as the read order in readObject.
         */
        private void writeObject(ObjectOutputStream oos) throws IOException {
            oos.writeByte(1); // version
            oos.writeFloat(_borderWidth);
            oos.writeObject(_palette);
            oos.writeObject(_borderPalette);
        }

        private void readObject(ObjectInputStream ois)
                throws IOException, ClassNotFoundException {
            byte tgoVersion = ois.readByte();
            if (tgoVersion == 1) {
                _borderWidth = ois.readFloat();
                _palette = (Ilt1DPalette) ois.readObject();
                _borderPalette = (Ilt1DPalette) ois.readObject();
            } else {
                throw new IlInvalidSerialVersionException(this, tgoVersion);
            }
        }
    }

    /**
     * Same layout as the bordered variant, but each border is painted from a palette combining two
     * border palettes.
     */
    private static class ReliefLineSpec extends IltLineSpec {
        private float _borderWidth;
        private Ilt1DPalette _palette;
        private Ilt1DPalette _borderPalette;
        private Ilt1DPalette _borderPalette2;

        public void drawPolyline(Graphics g, IltPolyline polyline) {
            if (polyline.npoints == 0) {
                return;
            }
            IltStrip[] strips = IltGraphicUtil.PolylineStrips(polyline,
                                                              _thickness);
            int n = strips.length;
            IltStrip[] leftStrips = new IltStrip[n];
            IltStrip[] rightStrips = new IltStrip[n];
            for (int i = 0; i < n; i++) {
                leftStrips[i]  = strips[i].getLeftStrip(_borderWidth);
                rightStrips[i] = strips[i].getRightStrip(_borderWidth);
            }
            int active = 0;
            int dynamic = 0;
            IltGraphicUtil.DrawPolylineStrips(g, polyline, strips,
                                              _palette, _thickness,
                                              active, dynamic);
            // The left border receives the two border palettes in one order and the right border
            // in the reverse order, so the two sides of the stroke come out differently colored.
            IltGraphicUtil.DrawPolylineStrips(g, polyline, leftStrips,
                                              IltGraphicUtil
                                              .NewRelief1DPalette(_borderPalette2,
                                                                  _borderPalette),
                                              _borderWidth, active, dynamic);
            IltGraphicUtil.DrawPolylineStrips(g, polyline, rightStrips,
                                              IltGraphicUtil
                                              .NewRelief1DPalette(_borderPalette,
                                                                  _borderPalette2),
                                              _borderWidth, active, dynamic);
        }

        ReliefLineSpec(float thickness, float borderWidth,
                       Ilt1DPalette palette, Ilt1DPalette borderPalette,
                       Ilt1DPalette borderPalette2) {
            super(thickness);
            _borderWidth = borderWidth;
            _palette = palette;
            _borderPalette = borderPalette;
            _borderPalette2 = borderPalette2;
        }

        public IltLineSpec scale(float s) {
            // Same threshold rule as the bordered variant; the simple fallback keeps only the
            // center palette and drops both border palettes.
            if (s*_borderWidth < ScaledBorderWidthThreshold) {
                return new SimpleLineSpec(s * _thickness, _palette);
            } else {
                return new ReliefLineSpec(s*_thickness, s*_borderWidth,
                                          _palette,
                                          _borderPalette, _borderPalette2);
            }
        }

        static final long serialVersionUID = 504133103753173847L;

        /**
         * The write order must match readObject, where the three palettes are read back in this
         * same sequence.
         */
        private void writeObject(ObjectOutputStream oos) throws IOException {
            oos.writeByte(1); // version
            oos.writeFloat(_borderWidth);
            oos.writeObject(_palette);
            oos.writeObject(_borderPalette);
            oos.writeObject(_borderPalette2);
        }

        private void readObject(ObjectInputStream ois)
                throws IOException, ClassNotFoundException {
            byte tgoVersion = ois.readByte();
            if (tgoVersion == 1) {
                _borderWidth = ois.readFloat();
                _palette = (Ilt1DPalette) ois.readObject();
                _borderPalette = (Ilt1DPalette) ois.readObject();
                _borderPalette2 = (Ilt1DPalette) ois.readObject();
            } else {
                throw new IlInvalidSerialVersionException(this, tgoVersion);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////////////////////////

    /**
     * Construct a simple line specification.
     * @param thickness The thickness of the line
     * @param palette The color palette used to draw the line
     */
    public static IltLineSpec NewSimpleLineSpec(float thickness,
                                                Ilt1DPalette palette) {
        // No width check is made here; the thickness is stored as given.
        return new SimpleLineSpec(thickness, palette);
    }

    /**
     * Construct a bordered line specification.
     * @param thickness The thickness of the line
     * @param borderWidth The width of the border
     * @param palette The color palette used to draw the line
     * @param borderPalette The color palette used to draw the border
     */
    public static IltLineSpec NewBorderedLineSpec(float thickness,
                                                  float borderWidth,
                                                  Ilt1DPalette palette,
                                                  Ilt1DPalette borderPalette) {
        // Both borders must fit: thickness 5 with border 3 (5 < 6) gives a simple spec and drops
        // the border palette, while thickness 6 with border 3 gives a bordered spec with no room
        // left for a center band.
        if (thickness < 2 * borderWidth) {
            return new SimpleLineSpec(thickness, palette);
        } else {
            return new BorderedLineSpec(thickness, borderWidth,
                                        palette, borderPalette);
        }
    }

    /**
     * Construct a bordered line specification with relief effect.
     * @param thickness The thickness of the line
     * @param borderWidth The width of the border
     * @param palette The color palette used to draw the line
     * @param borderPalette The color palette used to draw the border
     * @param borderPalette2 The color palette used to jack up the border
     */
    public static IltLineSpec NewReliefLineSpec(float thickness,
                                                float borderWidth,
                                                Ilt1DPalette palette,
                                                Ilt1DPalette borderPalette,
                                                Ilt1DPalette borderPalette2) {
        // Same fit rule as NewBorderedLineSpec; when the borders do not fit, both border palettes
        // are dropped.
        if (thickness < 2 * borderWidth) {
            return new SimpleLineSpec(thickness, palette);
        } else {
            return new ReliefLineSpec(thickness, borderWidth,
                                      palette, borderPalette, borderPalette2);
        }
    }

    /**
     * Construct a line specification from legend values.
     * @param legend Legend
     * @param isLink true iff legend provides attributes
     *               to represent a link
     * @return A line specification or null if thickness is 0
     */
    public static IltLineSpec NewLineSpecFromLegendValues(IltLegend legend,
                                                          boolean isLink) {
        IlpFloatKey centerWidthKey;
        IlpLineStyleKey lineStyleKey;
        IlpColorKey foregroundColorKey;
        IlpColorKey backgroundColorKey;
        IlpFloatKey borderWidthKey;
        IlpBooleanKey reliefBordersKey;
        IlpLineStyleKey borderLineStyleKey;
        IlpColorKey borderColorKey;
        IlpColorKey borderColor2Key;

        // Links read the Inner* keys of IltLink, while other objects read the plain keys of
        // IltObject; ForcedWidth below is read from the IltObject key in both cases.
        if (isLink) {
            centerWidthKey = IltLink.InnerCenterWidth;
            lineStyleKey = IltLink.InnerLineStyle;
            foregroundColorKey = IltLink.InnerForegroundColor;
            backgroundColorKey = IltLink.InnerBackgroundColor;
            borderWidthKey = IltLink.InnerBorderWidth;
            reliefBordersKey = IltLink.InnerReliefBorders;
            borderLineStyleKey = IltLink.InnerBorderLineStyle;
            borderColorKey = IltLink.InnerBorderColor;
            borderColor2Key = IltLink.InnerBorderColor2;
        } else {
            centerWidthKey = IltObject.CenterWidth;
            lineStyleKey = IltObject.LineStyle;
            foregroundColorKey = IltObject.ForegroundColor;
            backgroundColorKey = IltObject.BackgroundColor;
            borderWidthKey = IltObject.BorderWidth;
            reliefBordersKey = IltObject.ReliefBorders;
            borderLineStyleKey = IltObject.BorderLineStyle;
            borderColorKey = IltObject.BorderColor;
            borderColor2Key = IltObject.BorderColor2;
        }
        float forcedWidth = legend.getFloat(IltObject.ForcedWidth);
        float centerWidth = legend.getFloat(centerWidthKey);
        float borderWidth = legend.getFloat(borderWidthKey);
        // A forced width of zero or less leaves the legend widths untouched.
        if (forcedWidth > 0) {
            if (!isLink) {
                // forced width excludes border
                float bw = (forcedWidth - 1) / 2;
                // The border is capped at (forcedWidth - 1) / 2, which leaves a center of at least
                // 1 when forcedWidth is 1 or more: forced 9 with border 3 keeps border 3 and
                // center 3, while forced 5 with border 3 gives border 2 and center 1.
                if (bw <= borderWidth) {
                    borderWidth = bw;
                }
                // A forced width below 1 makes bw negative, so the border is set to 0 and the
                // whole forced width becomes the center.
                if (bw < 0) {
                    borderWidth = 0;
                }
                centerWidth = forcedWidth - 2 * borderWidth;
            } else {
                // forced width includes border
                float innerWidth = centerWidth + 2 * borderWidth;
                // The inner widths are scaled by forcedWidth over the object's outer width: outer
                // center 4 with border 2 gives 8, inner center 2 with border 1 gives 4, so forced
                // 16 makes the inner width 8, then bw 3.5 keeps border 1 and center 6.
                float outerWidth = (legend.getFloat(IltObject.CenterWidth) +
                                    2 * legend.getFloat(IltObject.BorderWidth));
                // If either total width is zero or negative the forced width is ignored for links,
                // which also avoids dividing by zero.
                if (outerWidth > 0 && innerWidth > 0) {
                    innerWidth = (forcedWidth / outerWidth) * innerWidth;
                    float bw = (innerWidth - 1) / 2;
                    if (bw <= borderWidth) {
                        borderWidth = bw;
                    }
                    if (bw < 0) {
                        borderWidth = 0;
                    }
                    centerWidth = innerWidth - 2 * borderWidth;
                }
            }
        }
        IlLineStyle lineStyle =
            (IlLineStyle) legend.getValue(lineStyleKey);
        Color foregroundColor = legend.getColor(foregroundColorKey);
        Color backgroundColor = legend.getColor(backgroundColorKey);
        if (centerWidth > 0) {
            lineStyle = (IlLineStyle) legend.getValue(lineStyleKey);
        }
        // The total thickness passed to the factories is the center plus both borders, so the
        // center band keeps width centerWidth.
        if (borderWidth > 0) {
            boolean relief = legend.getBoolean(reliefBordersKey);
            Color borderColor = legend.getColor(borderColorKey);
            Color borderColor2 = legend.getColor(borderColor2Key);
            if (relief) {
                // Relief borders use single-color palettes from the two border colors, and the
                // border line style is not read.
                return IltLineSpec
                    .NewReliefLineSpec(centerWidth + 2*borderWidth, borderWidth,
                                       Ilt1DPalette
                                       .New1DPalette(lineStyle,
                                                     foregroundColor,
                                                     backgroundColor),
                                       Ilt1DPalette
                                       .NewSimple1DPalette
                                           (borderColor),
                                       Ilt1DPalette
                                       .NewSimple1DPalette
                                           (borderColor2));
            } else {
                // Plain borders use the border line style with borderColor and borderColor2 as its
                // two colors.
                IlLineStyle borderLineStyle =
                    (IlLineStyle) legend.getValue(borderLineStyleKey);
                return IltLineSpec
                .NewBorderedLineSpec(centerWidth + 2*borderWidth, borderWidth,
                                     Ilt1DPalette
                                       .New1DPalette(lineStyle,
                                                     foregroundColor,
                                                     backgroundColor),
                                     Ilt1DPalette
                                       .New1DPalette(borderLineStyle,
                                                     borderColor,
                                                     borderColor2));
            }
        } else if (centerWidth > 0) {
            // Without a border only the center is drawn, using the line style with foreground and
            // background colors.
            return IltLineSpec
                .NewSimpleLineSpec(centerWidth,
                                   Ilt1DPalette.New1DPalette(lineStyle,
                                                             foregroundColor,
                                                             backgroundColor));
        } else {
            // centerWidth <= 0 && borderWidth <= 0
            return null;
        }
    }
}
