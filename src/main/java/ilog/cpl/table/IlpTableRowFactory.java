package ilog.cpl.table;

import ilog.cpl.datasource.IlpRepresentationObjectFactory;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpExpansionStrategy;

/**
 * <b>Description</b>:<br>
 * This class is used to create representation objects for rows used in tables.<br>
 */
public class IlpTableRowFactory implements IlpRepresentationObjectFactory {

    /**
     * The group of attributes representing the user model of the table.
     * It represents the columns of the table.
     */
    protected IlpExtendedAttributeGroup representationAttributeGroup;

    // -------------------------------------------------------------------------
    // Constructors.
    // -------------------------------------------------------------------------

    /**
     * Create a new <code>IlpTableRowFactory</code> attached to <code>anIlpClass</code>.
     * Creates a new instance of the model attribute group from the user classification <code>anIlpClass</code>.
     */
    public IlpTableRowFactory(IlpClass anIlpClass) {
        // Each factory built this way gets its own new attribute group derived from the class.
        representationAttributeGroup = new IlpExtendedAttributeGroup(anIlpClass);
    }

    /**
     * Create a new <code>IlpTableRowFactory</code> attached to the model attribute group <code>aRepresentationAttributeGroup</code>.
     */
    public IlpTableRowFactory(IlpExtendedAttributeGroup aRepresentationAttributeGroup) {
        // The group is stored as given; no copy is made here, so changes to it made elsewhere are
        // seen by this factory.
        representationAttributeGroup = aRepresentationAttributeGroup;
    }

    // -------------------------------------------------------------------------
    // Accessors.
    // -------------------------------------------------------------------------

    /**
     * Sets the representation attribute group of <code>this</code>.
     */
    public void setExtendedAttributeGroup(IlpExtendedAttributeGroup aRepresentationAttributeGroup) {
        // Only rows created after this call use the new group; rows created earlier were given the
        // previous group.
        representationAttributeGroup = aRepresentationAttributeGroup;
    }

    /**
     * Returns the representation attribute group of <code>this</code>.
     */
    public IlpExtendedAttributeGroup getExtendedAttributeGroup() {
        return representationAttributeGroup;
    }

    // -------------------------------------------------------------------------
    // RepresentationObjectFactory interface.
    // -------------------------------------------------------------------------

    /**
     * @see IlpRepresentationObjectFactory#createRepresentation
     */
    public IlpRepresentationObject createRepresentation(IlpObject anIlpObject, IlpExpansionStrategy anExpansionStrategy) {
        // The expansion strategy is ignored; each call builds a new row with no caching, holding
        // the factory's current group.
        return new IlpDefaultTableRow(anIlpObject, representationAttributeGroup);
    }

}
