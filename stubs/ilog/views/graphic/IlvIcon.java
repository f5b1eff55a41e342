// Stand-in for the graphics framework's image graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Draws an image in a rectangle. The rectangle is mapped by the icon's own
 * transformer, which collects the transformations applied to the icon.
 */
public class IlvIcon extends IlvGraphic {
    private Image image;
    private String fileName;
    /** The rectangle the image is drawn in, before the icon's transformer. */
    protected final IlvRect drawrect;
    private final IlvTransformer transformer = new IlvTransformer();

    /**
     * Creates an icon of an image drawn in rect.
     */
    public IlvIcon(Image image, IlvRect rect) {
        this.image = image;
        drawrect = new IlvRect(rect);
    }

    /**
     * Creates an icon of the image at url drawn in rect.
     */
    public IlvIcon(URL url, IlvRect rect) {
        this(url == null ? null : new ImageIcon(url).getImage(), rect);
    }

    /**
     * Creates an icon of the image named fileName, a resource of the class
     * path or a file, drawn in rect.
     */
    public IlvIcon(String fileName, IlvRect rect) {
        this(load(fileName), rect);
        this.fileName = fileName;
    }

    /**
     * Creates a copy of an icon.
     */
    public IlvIcon(IlvIcon icon) {
        this(icon.image, icon.drawrect);
        fileName = icon.fileName;
        transformer.setValues(icon.transformer);
    }

    /**
     * Reads an icon written by {@link #write(IlvOutputStream)}.
     */
    public IlvIcon(IlvInputStream stream) throws IlvReadFileException {
        super(stream);
        fileName = stream.readString("file");
        image = load(fileName);
        drawrect = new IlvRect(stream.readFloat("x"), stream.readFloat("y"),
                                     stream.readFloat("width"), stream.readFloat("height"));
        transformer.setValues(stream.readFloat("x11"), stream.readFloat("x12"),
                              stream.readFloat("x21"), stream.readFloat("x22"),
                              stream.readFloat("x0"), stream.readFloat("y0"));
    }

    private static Image load(String name) {
        if (name == null)
            return null;
        URL url = IlvIcon.class.getClassLoader().getResource(name);
        if (url == null && new File(name).exists())
            return new ImageIcon(name).getImage();
        return url == null ? null : new ImageIcon(url).getImage();
    }

    /** Returns the image. */
    public Image getImage() {
        return image;
    }

    /** Replaces the image. */
    public void setImage(Image image) {
        this.image = image;
        fileName = null;
    }

    /** Returns the rectangle the image is drawn in, before the icon's transformer. */
    public IlvRect getDefinitionRect() {
        return drawrect;
    }

    /** Returns the icon's own transformer. */
    public IlvTransformer getTransformer() {
        return transformer;
    }

    private IlvTransformer full(IlvTransformer t) {
        IlvTransformer f = new IlvTransformer(transformer);
        if (t != null)
            f.compose(t);
        return f;
    }

    /**
     * Draws the image scaled into the definition rectangle, through the
     * icon's transformer then t.
     */
    public void draw(Graphics g, IlvTransformer t) {
        if (image == null)
            return;
        int w = image.getWidth(null), h = image.getHeight(null);
        if (w <= 0 || h <= 0)
            return;
        IlvTransformer f = full(t);
        AffineTransform at = new AffineTransform(f.getx11(), f.getx21(), f.getx12(),
                                                 f.getx22(), f.getx0(), f.gety0());
        at.translate(drawrect.x, drawrect.y);
        at.scale(drawrect.width / w, drawrect.height / h);
        ((Graphics2D)g).drawImage(image, at, null);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(drawrect);
        full(t).apply(r);
        return r;
    }

    public void applyTransform(IlvTransformer t) {
        transformer.compose(t);
    }

    public IlvGraphic copy() {
        return new IlvIcon(this);
    }

    /**
     * Writes the image file name, the rectangle and the transformer. An
     * image given as such, not by name, is not written.
     */
    public void write(IlvOutputStream stream) throws IOException {
        super.write(stream);
        stream.write("file", fileName);
        stream.write("x", drawrect.x);
        stream.write("y", drawrect.y);
        stream.write("width", drawrect.width);
        stream.write("height", drawrect.height);
        stream.write("x11", (float)transformer.getx11());
        stream.write("x12", (float)transformer.getx12());
        stream.write("x21", (float)transformer.getx21());
        stream.write("x22", (float)transformer.getx22());
        stream.write("x0", (float)transformer.getx0());
        stream.write("y0", (float)transformer.gety0());
    }
}
