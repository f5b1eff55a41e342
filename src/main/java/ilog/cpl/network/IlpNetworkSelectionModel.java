/*
 * Joins the selection of representation objects with the selection of business objects, and holds
 * the mapper that relates the two kinds of object. Network selection listeners are registered and
 * removed through the last two methods.
 */
package ilog.cpl.network;

import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.cpl.util.selection.IlpObjectSelectionModel;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

public interface IlpNetworkSelectionModel extends IlpRepresentationObjectSelectionModel, IlpObjectSelectionModel
{
    /**
     * The mapper can be replaced at run time through the setter below.
     */
    public abstract IlpRepresentationObjectMapper getRepresentationObjectMapper();

    public abstract void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper);

    public abstract void addNetworkSelectionListener(NetworkSelectionListener listener);

    public abstract void removeNetworkSelectionListener(NetworkSelectionListener listener);
}
