/*
 * Keeps a BTS's children: antennas go into the inherited child list, while a network element
 * becomes the single equipment child and replaces any earlier one. addChild and removeChild route
 * by type and reject anything else with IltBTSInvalidAPIUseException, and setEquipment keeps the
 * _btsEquipment field and the child list in step. Serialization writes a version byte followed by
 * the equipment.
 */
package ilog.tgo.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltBTSDefaultModel
    extends IltDefaultChildrenModel
    implements IltBTSModel
{

    static final long   serialVersionUID = 3092163943658523221L;
    
    //the equipment child (Network Equipment Label Status Holder)
    protected IltStateHolder     _btsEquipment;

    public IltBTSDefaultModel()
    {
        super();
    }

    public IltBTSDefaultModel(IltStateHolder[] children)
    {
        super(children);
    }
    
    /**
     * 
     * @return the associated equipment.
     */
    public IltStateHolder getEquipment()
    {
        return _btsEquipment;
    }

    /**
     * Sets the Equipment (BTENodeSet or BTSEquipment), replacing the previous one.
     * @param equipment add an Equipement into container
     */
    public void setEquipment(IltStateHolder equipment)
    {
        // The old equipment is taken out of the list first, so at most one equipment child stays
        // in it.
        if (_btsEquipment != null)
            super.removeChild(_btsEquipment);
        _btsEquipment = equipment;
        if (_btsEquipment != null)
            super.addChild(_btsEquipment);
    }

    public void addChild(IltStateHolder child)
    {
        if (child instanceof IltBTSAntenna)
            super.addChild(child);
        else if (child instanceof IltNetworkElement)
            setEquipment(child);
        else
            throw new IltBTSInvalidAPIUseException("Cannot addChild in an IltBTDefaultModel when child is not a subclass of IltBTSAntenna");
    }

    public void removeChild(IltStateHolder child)
    {
        if (child instanceof IltBTSAntenna)
            super.removeChild(child);
        else if (child instanceof IltNetworkElement)
        {
            // A network element other than the current equipment is ignored rather than rejected.
            if (child == _btsEquipment)
                setEquipment(null);
        }
        else
            throw new IltBTSInvalidAPIUseException("Cannot removeChild in an IltBTDefaultModel when child is not a subclass of IltBTSAntenna");
    }

    /**
     * Removes all children from this model.
     */
    public void removeAllChildren()
    {
        // Cleared so that getEquipment no longer returns a child that the emptied list no longer
        // holds.
        _btsEquipment = null;
            super.removeAllChildren();
    }


    ///////////////
    // Serialization code
    ///////////////
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Only the equipment is written here, after a version byte; readObject reads that byte
        // first and throws IlInvalidSerialVersionException for any version other than 1.
        out.writeByte(1); // version
        out.writeObject(_btsEquipment);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        byte version = in.readByte();
    
        switch(version)
        {
            case 1:
            _btsEquipment = (IltStateHolder) in.readObject();
            break;
             
            default:
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

}
