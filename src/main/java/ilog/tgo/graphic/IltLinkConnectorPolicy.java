package ilog.tgo.graphic;

import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvLinkConnector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Connector policy for a link.
 * This class controls the creation of the appropriate 
 * {@link ilog.views.IlvLinkConnector}
 * to connect links to the current composite graphic. 
 */
public abstract class IltLinkConnectorPolicy implements Serializable {
    /**
     * Create an {@link ilog.views.IlvLinkConnector}
     * for the specified graphic. 
     * @param graphic The graphic to connect links to.
     * @return A new link connector linking link to the specified graphic. 
     */
    public abstract IlvLinkConnector createLinkConnector(IltCompositeGraphic graphic);
    
    ////////////////////////////////////////////////////////////
    // Serialization support
    ////////////////////////////////////////////////////////////

    static final long serialVersionUID = -1941739787258099339L;

    /**
     * Writes only a version byte; readObject rejects any version other than 1.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeByte(1); // version
    }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException {
        byte tgoVersion = ois.readByte();
        if (tgoVersion != 1) {
            throw new IlInvalidSerialVersionException(this, tgoVersion);
        }
    }
}
