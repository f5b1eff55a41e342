/*
 * Builds an AWT PopupMenu for a model object, given its composite graphic and a graphic element
 * name.
 */
package ilog.tgo.awt;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.model.IltObject;

import java.awt.PopupMenu;

public interface IltPopupMenuFactory {
	public PopupMenu create(IltObject obj,
                                IltCompositeGraphic grapher,
                                IltGraphicElementName name);
}
