package ilog.tgo.graphic;

import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvLinkConnector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Default link connector policy creating {@link IltLinkConnector}s.
 * @see IltLinkConnector
 * @see IltLinkConnectorPolicy
 */
public class IltDefaultLinkConnectorPolicy extends IltLinkConnectorPolicy {
	/**
	 * Creates and returns an instance of {@link IltLinkConnector}.
	 */
	public IlvLinkConnector createLinkConnector(IltCompositeGraphic pGraphic) {
		// Returns a new connector on every call; nothing is cached per graphic.
		return new IltLinkConnector(pGraphic);
	}
	
	static final long serialVersionUID = 1513370525910607945L;
	private void writeObject(ObjectOutputStream stream) throws IOException{
		stream.writeByte(1);
	}
	/**
	 * Reads back the version byte written above; only version 1 is accepted.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException{
		byte version = stream.readByte();
		switch(version){
			case 1:
				return;
			default:
				throw new IlInvalidSerialVersionException(this,version);
		}
	}

}
