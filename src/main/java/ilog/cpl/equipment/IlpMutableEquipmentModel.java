package ilog.cpl.equipment;

import ilog.cpl.model.IlpRepresentationObject;

/**
 * The descriptor for the mutable part of your {@link ilog.cpl.equipment.IlpEquipmentModel}.
 * This interface will notably allow you to modify the tree structure of your model (by adding
 * or removing roots objects of your <i>EquipmentModel</i>). It also allows you to remove
 * everything within your {@link ilog.cpl.equipment.IlpMutableEquipmentModel}
 */

public interface IlpMutableEquipmentModel extends IlpEquipmentModel {

  /**
   * Will add a root object to the IlpMutableEquipmentModel
   *
   * @param object root object to add
   */
  void addRootObject(IlpRepresentationObject object);

  /**
   * Will remove a root object from the IlpMutableEquipmentModel
   *
   * @param object root object to remove
   */
  void removeRootObject(IlpRepresentationObject object);

  /**
   * Marks the start of a group of changes to the equipment model.
   */
  void startChangingEquipmentModel();

  /**
   * Marks the end of a group started by startChangingEquipmentModel; calls are meant to come in
   * pairs.
   */
  void endChangingEquipmentModel();

  /**
   * Clear all the equipment model.
   */
  void clear();

}
