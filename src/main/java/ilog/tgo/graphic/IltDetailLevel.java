/*
 * Enumerates three detail levels: NoDetails, FewDetails and MaximumDetails. The static blocks and
 * field initializers run in text order. The first block starts tracing and creates the shared
 * metainfo. Each constant's constructor then registers itself there, and the last block ends
 * tracing. Serialization writes only a version byte.
 */
package ilog.tgo.graphic;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltDetailLevel extends IltEnum {
    static final long serialVersionUID = -2534869038697736721L;
    
    //metainfo
    static Class detailLevelClass;
    static {
	// The Class is loaded on first use through classForName and cached in detailLevelClass for the
	// later checks.
	Trace.BeginInit(detailLevelClass == null ? 
			(detailLevelClass = classForName("ilog.tgo.graphic.IltDetailLevel")) 
			: detailLevelClass);
	metainfo = new IltEnumInfo((detailLevelClass == null) ? (detailLevelClass = classForName("ilog.tgo.graphic.IltDetailLevel")) : detailLevelClass,
				   false);
    }
    
    public IltDetailLevel(String name) {
	setName(name);
	// Relies on metainfo being assigned by the static block above; a constant built before that
	// block would hit a NullPointerException here.
	metainfo.addElement(this);
    }
    
    /**
     * Declared without an initializer, so the IltEnumInfo assigned in the earlier static block is
     * kept.
     */
    public static IltEnumInfo metainfo;
    
    public static IltDetailLevel NoDetails =
    new ilog.tgo.graphic.IltDetailLevel("NoDetails") ;
    
    public static IltDetailLevel FewDetails =
    new ilog.tgo.graphic.IltDetailLevel("FewDetails") ;
    
    public static IltDetailLevel MaximumDetails =
    new ilog.tgo.graphic.IltDetailLevel("MaximumDetails") ;

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeByte(1);     // version number
    }
    
    private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException {
        // Version 1 is the only accepted value; any other byte raises
        // IlInvalidSerialVersionException.
        byte v = s.readByte();
        if (v == 1)
            ;
        else
            throw new IlInvalidSerialVersionException(this, v);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so this can be called from static
            // initializers.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
	// Runs after all three constants have registered, closing the trace begun in the first static
	// block.
	Trace.EndInit(detailLevelClass == null ? 
		      (detailLevelClass = classForName("ilog.tgo.graphic.IltDetailLevel")) 
		      : detailLevelClass);
    }


}
