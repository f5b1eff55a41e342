package ilog.tgo.model;

import ilog.cpl.graphic.views.IlpSlotSizesSAXInfo;

/**
 * Retrieves information about the structure of the elements of the XML schema 
 * that corresponds to <code>IlpSlotSizes</code> objects.
 */
public class IltSlotSizesSAXInfo extends IlpSlotSizesSAXInfo {
}
