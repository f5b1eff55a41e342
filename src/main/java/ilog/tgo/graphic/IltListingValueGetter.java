package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

/** A value getter whose value is an <code>IltListing</code> object.
  * @see IltListing
  */

public interface IltListingValueGetter extends IltValueGetter {
  /** Returns the listing value of the given object and graphic. */
  IltListing get(IltObject obj, IltGraphic g);
}
