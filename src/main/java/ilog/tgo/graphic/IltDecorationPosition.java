/*
 * Enumerated positions of decorations relative to a graphic. The static initializer builds the
 * enum metadata, and serialization stores only a one-byte version instead of any field data.
 */
package ilog.tgo.graphic;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class identifies the positions of decorations
 * relative to a graphic.
 */
public class IltDecorationPosition extends IltEnum {
	static final long serialVersionUID = -1470738441271401477L;
	public static IltEnumInfo metainfo;
	/**
	 * The ternaries in the static block set this lazily, so Class.forName runs once and later uses
	 * reuse the cached Class.
	 */
	static Class decorationPositionClass;
	static {
		Trace.BeginInit(decorationPositionClass == null ? (decorationPositionClass = classForName("ilog.tgo.graphic.IltDecorationPosition")) : decorationPositionClass);
		metainfo = new IltEnumInfo(decorationPositionClass == null ? (decorationPositionClass = classForName("ilog.tgo.graphic.IltDecorationPosition")) : decorationPositionClass);
		Trace.EndInit(decorationPositionClass == null ? (decorationPositionClass = classForName("ilog.tgo.graphic.IltDecorationPosition")) : decorationPositionClass);
	}
	private void writeObject(ObjectOutputStream stream) throws IOException {
		// Writes version 1 and nothing else, so readObject must consume exactly this one byte.
		stream.writeByte(1);
	}
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		byte version = stream.readByte();
		switch(version){
		case 1: /* fall through */
			return;
		// Any byte other than 1 is rejected rather than read with an unknown layout.
		default:
			throw new IlInvalidSerialVersionException( this, version );
		}
	}
	/**
	 * Turns ClassNotFoundException into an Error so the static initializer needs no
	 * checked-exception handling.
	 */
	static Class classForName (String pClassName) {
		try { return Class.forName(pClassName); } catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
}
