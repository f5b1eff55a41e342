package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpLineSegment;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Defines a link representation, which is simply a line segment between two points.
 */
public class IltLineSegment
    extends IlpLineSegment
    implements Cloneable, Serializable
{

    /**
     * Creates a link with two points.
     *
     * @param from
     *            The link origin.
     * @param to
     *            The link destination.
     */
    public IltLineSegment(IlvPoint from, IlvPoint to) {
        super(from, to);
    }

    @Override
    public Object clone() {
        // Builds a new instance from the same endpoints instead of calling super.clone.
        return new IltLineSegment(_from, _to);
    }

    // Serialization
    private void writeObject(ObjectOutputStream out)
        throws IOException {
        // Version 2 writes nothing besides this byte.
        out.writeByte(2);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        byte version = in.readByte();

        switch (version) {
            case 1:
                // Version 1 streams carry both endpoints here, and transientInit runs only after
                // both are set.
                _from = (IlvPoint) in.readObject();
                _to = (IlvPoint) in.readObject();
                transientInit();
                break;

            case 2:
                break;

            default:
                // Any version other than 1 or 2 is rejected.
                throw new IlInvalidSerialVersionException(this, version);
        }
    }

    static final long serialVersionUID = 8284432450951548403L;

}
