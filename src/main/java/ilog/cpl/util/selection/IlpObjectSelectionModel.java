package ilog.cpl.util.selection;

import ilog.cpl.model.IlpObject;

import java.util.Collection;

/**
 * Defines the interface for the model which handles the selected objects.
 *
 * @see ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel
 */
public interface IlpObjectSelectionModel {
    /**
     * Returns the selection object.
     * @return the selection objects.
     */
    public IlpObject getSelectedObject();

    /**
     * Returns all selection objects.
     * @return a Collection of selection objects
     */
    public Collection getSelectedObjects();

    /**
     * Returns true if the specified object is selected.
     * @param object the specified object for which we need to know
     *               whether it is selected or not
     * @return true if the specified object is selected, false
     *         otherwise
     */
    public boolean isObjectSelected(IlpObject object);

    /**
     * Selects the specified ilpObject.
     * @param object the specified object
     */
    public void addSelectionObject(IlpObject object);

    /**
     * Removes the specified ilpObject from the selection.
     * @param object the specified object to be removed from selection
     */
    public void removeSelectionObject(IlpObject object);

    /**
     * Clears the selection.
     */
    public void clearSelection();
}
