package ilog.cpl.util.selection;

import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;

/**
 * Defines the interface for the model which handles the selected
 * <code>IlpRepresentationObject</code>s.
 *
 * @see ilog.cpl.util.selection.IlpObjectSelectionModel
 */
public interface IlpRepresentationObjectSelectionModel {

    /**
     * Returns the selection <code>IlpRepresentationObject</code>.
     * @return the selection <code>IlpRepresentationObject</code>
     */
    public IlpRepresentationObject getSelectedRepresentationObject();

    /**
     * Returns all selection <code>IlpRepresentationObject</code>s.
     * @return a Collection of selection <code>IlpRepresentationObject</code>s
     */
    public Collection getSelectedRepresentationObjects();

    /**
     * Returns true if the specified object is selected.
     * @param obj the <code>IlpRepresentationObject</code>
     * @return true if the the specified <code>IlpRepresentationObject</code> is selected,
     *         false otherwise
     */
    public boolean isRepresentationObjectSelected(IlpRepresentationObject obj);

    /**
     * Selects the specified <code>ilpRepObject</code>.
     * @param ilpRepObject the specified <code>IlpRepresentationObject</code> to be selected
     */
    public void addSelectionRepresentationObject(IlpRepresentationObject ilpRepObject);

    /**
     * Removes the specified <code>ilpRepObject</code> from the selection.
     * @param ilpRepObject the specified <code>IlpRepresentationObject</code> to
     * be removed from the selection
     */
    public void removeSelectionRepresentationObject(IlpRepresentationObject ilpRepObject);

    /**
     * Clears the selection.
     */
    public void clearSelection();
}
