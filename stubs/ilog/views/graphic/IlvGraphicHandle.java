// Stand-in for the graphics framework's handle graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Graphics;
import java.io.IOException;

/**
 * A graphic that stands for another one: it draws, measures and transforms
 * through it.
 */
public class IlvGraphicHandle extends IlvGraphic {
    private final IlvGraphic object;
    private final boolean owner;

    /**
     * Creates a handle on object; if owner is true, the handle owns it and
     * copies it along.
     */
    public IlvGraphicHandle(IlvGraphic object, boolean owner) {
        this.object = object;
        this.owner = owner;
    }

    /**
     * Reads a handle written by {@link #write(IlvOutputStream)}.
     */
    public IlvGraphicHandle(IlvInputStream stream) throws IlvReadFileException, IOException {
        super(stream);
        object = stream.readObject("object");
        owner = true;
    }

    public void draw(Graphics g, IlvTransformer t) {
        object.draw(g, t);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return object.boundingBox(t);
    }

    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        return object.contains(p, tp, t);
    }

    public void applyTransform(IlvTransformer t) {
        object.applyTransform(t);
    }

    public IlvGraphic copy() {
        return new IlvGraphicHandle(owner ? object.copy() : object, owner);
    }

    /**
     * Writes the object the handle stands for.
     */
    public void write(IlvOutputStream stream) throws IOException {
        super.write(stream);
        stream.write("object", object);
    }
}
