/*
 * Enumeration of alarm balloon outline types, with a registry that maps each type to a polygon
 * factory. Two types are predefined. Rectangular yields a four-point rectangle, and Rectangular2
 * yields an eight-point outline with cut corners. Serialization writes and checks only a one-byte
 * version.
 */
package ilog.tgo.graphic;

import ilog.tgo.grprim.IltPolygon;
import ilog.tgo.grprim.IltPolygonFactory;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

public class IltAlarmBalloonType extends IltEnum
{
    /**
     * Fixed serial version identifier for the serialized form.
     */
    static final long serialVersionUID = -5151376091528187101L;

    public static IltEnumInfo metainfo;
    static {
        Trace.BeginInit(IltAlarmBalloonType.class);
        // Created before the constants below, because their constructor registers each new value
        // here and static initializers run in source order.
        metainfo = new IltEnumInfo(IltAlarmBalloonType.class, false);
    }

    public static IltAlarmBalloonType Rectangular = new IltAlarmBalloonType("Rectangular");
    public static IltAlarmBalloonType Rectangular2 = new IltAlarmBalloonType("Rectangular2");

    /**
     * Each instance is named and added to the enumeration metainfo.
     */
    public IltAlarmBalloonType(String name) {
        setName(name);
        metainfo.addElement(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only version byte 1 is written; readObject rejects any other value.
        out.writeByte(1);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        if (version != 1) {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    //
    // Implementation
    //
    protected static Hashtable _types;

    /**
     * Replaces any factory already mapped to the type; Hashtable rejects a null type or factory.
     */
    public static void SetAlarmBalloonShapeMapping(IltAlarmBalloonType type,
                                                  IltPolygonFactory factory) {
        _types.put(type, factory);
    }

    /**
     * Returns null for a type with no registered factory.
     */
    public static IltPolygonFactory GetAlarmBalloonShapeMapping(IltAlarmBalloonType type) {
        return (IltPolygonFactory) _types.get(type);
    }

    static {
        // The registry must exist before the mappings below are put into it.
        _types = new Hashtable();

        // Rectangular
        IltPolygonFactory rectFactory = new IltPolygonFactory() {
            // Treats width and height as the right and bottom coordinates; e.g. (0,0,10,6) gives
            // the corners (0,0),(10,0),(10,6),(0,6).
            public IltPolygon create(int x, int y, int width, int height) {
                final int nbPoints = 4;
                int tx[] = new int[nbPoints];
                int ty[] = new int[nbPoints];

                tx[0] = x;
                ty[0] = y;
                tx[1] = width;
                ty[1] = y;
                tx[2] = width;
                ty[2] = height;
                tx[3] = x;
                ty[3] = height;

                return new IltPolygon(tx, ty, nbPoints);
            }
        };
        IltAlarmBalloonType.SetAlarmBalloonShapeMapping(IltAlarmBalloonType.Rectangular, rectFactory);

        // Rectangular2
        IltPolygonFactory rect2Factory = new IltPolygonFactory() {
            public IltPolygon create(int x, int y, int width, int height) {
                final int nbPoints = 8;
                int tx[] = new int[nbPoints];
                int ty[] = new int[nbPoints];

                // Extent is taken as far edge minus near edge, and corners are cut by 20 percent
                // of it, truncated; e.g. (0,0,50,20) gives dx=10, dy=4 and the points
                // (10,0),(40,0),(50,4),(50,16),(40,20),(10,20),(0,16),(0,4).
                final int w = width - x;
                final int h = height - y;
                final double delta = 0.20;
                final int dx = (int)(w * delta);
                final int dy = (int)(h * delta);

                tx[0] = x + dx;
                ty[0] = y;
                tx[1] = width - dx;
                ty[1] = y;
                tx[2] = width;
                ty[2] = y + dy;
                tx[3] = width;
                ty[3] = height - dy;
                tx[4] = width - dx;
                ty[4] = height;
                tx[5] = x + dx;
                ty[5] = height;
                tx[6] = x;
                ty[6] = height - dy;
                tx[7] = x;
                ty[7] = y + dy;

                return new IltPolygon(tx, ty, nbPoints);
            }
        };
        IltAlarmBalloonType.SetAlarmBalloonShapeMapping(IltAlarmBalloonType.Rectangular2, rect2Factory);
        // Closes the trace started in the first static block, so the traced initialization spans
        // both blocks.
        Trace.EndInit(IltAlarmBalloonType.class);
    } // static
}
