package ilog.cpl.table;

import ilog.cpl.model.IlpRepresentationObject;

/**
 * <b>Description</b>:<br>
 * A <code>IlpTableRow</code> is a row in a <code>IlpTable</code>.<br>
 */
public interface IlpTableRow extends IlpRepresentationObject {

}
