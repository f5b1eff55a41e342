/*
 * Enumerates named ports at which a link can attach to a node, each tied to an IltNodeSide. Every
 * constructor registers the new port in the shared metainfo, so metainfo must exist before any
 * port is built; the static initializer creates it first and then the five predefined ports.
 * Serialization writes just a version byte that must be 1.
 */
package ilog.tgo.graphic;

import ilog.tgo.graphic.graphlayout.IltNodeSide;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Enumeration of link ports, each associated with a node side.
 */

public class IltLinkPort extends IltEnum {

    
    public static IltLinkPort Top, Bottom, Left, Right, Center;
    public static IltEnumInfo metainfo;
    private IltNodeSide nodeSide;
    

    public IltLinkPort(String name, IltNodeSide nodeSide) {
        setName(name);
        // Registration requires metainfo to be set already; inside the static initializer it is
        // assigned before the predefined ports are built.
        metainfo.addElement(this);
        this.nodeSide = nodeSide;
    }
    
    public IltLinkPort(String name, float rotate, float coeff) {
        // Builds the node side from a rotation and a coefficient, then registers through the main
        // constructor.
        this (name, IltNodeSide.CreateNodeSide(rotate, coeff));
    }
    
    public IltLinkPort(String name, float x1, float y1, float x2, float y2, float rotate) {
        // Builds the node side from two points and a rotation, then registers through the main
        // constructor.
        this (name, IltNodeSide.CreateNodeSide(x1, y1, x2, y2, rotate));
    }
    
    
    

    
    public IltNodeSide getNodeSide() {
        return nodeSide;
    }
    
   
    ////////////////////////////////////////////////////////////
    // Static Initializer
    ////////////////////////////////////////////////////////////

    static {
        Trace.BeginInit(classForName("ilog.tgo.graphic.IltLinkPort"));
        metainfo = new IltEnumInfo(classForName("ilog.tgo.graphic.IltLinkPort"),
                                   false);

        // Each predefined port wraps the matching IltNodeSide constant.
        Top = new IltLinkPort("Top", IltNodeSide.TOP);
        Bottom = new IltLinkPort("Bottom", IltNodeSide.BOTTOM);
        Left = new IltLinkPort("Left", IltNodeSide.LEFT);
        Right = new IltLinkPort("Right", IltNodeSide.RIGHT);
        Center = new IltLinkPort("Center", IltNodeSide.CENTER);
            
        Trace.EndInit(classForName("ilog.tgo.graphic.IltLinkPort"));
    }

    ////////////////////////////////////////////////////////////
    // Serialization support
    ////////////////////////////////////////////////////////////

    static final long serialVersionUID = -1925395844133563146L;

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeByte(1); // version
    }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
        // Only the version byte is checked; no other data is read back.
        byte tgoVersion = ois.readByte();
        if (tgoVersion != 1) {
            throw new IlInvalidSerialVersionException(this, tgoVersion);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the static initializer
     * can call it without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
