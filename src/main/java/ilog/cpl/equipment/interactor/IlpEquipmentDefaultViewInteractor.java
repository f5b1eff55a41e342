package ilog.cpl.equipment.interactor;

import ilog.cpl.network.IlpNetworkDefaultViewInteractor;

/**
 * The default view interactor for equipment views.
 */
public class IlpEquipmentDefaultViewInteractor extends IlpNetworkDefaultViewInteractor {

}
