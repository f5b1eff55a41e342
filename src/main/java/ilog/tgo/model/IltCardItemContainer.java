/*
 * Contract for a container of card items. It stores each item with a parent position; enumerates,
 * counts and removes items; sets an orientation; and answers parent, child, view and relative
 * positions through a graphic manager.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpRelativePoint;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.views.IlvPoint;

import java.util.Enumeration;

public interface IltCardItemContainer {
  void setItem(IltCardItem item, IlvPoint parentPosition);
  Enumeration getItems();
  void removeItem(IltCardItem item);
  void removeAllItems();
  int getItemCount();
  IlvPoint getParentPosition(IltGraphicManager graphicManager, IltGraphic container);
  IlvPoint getChildPosition(IltCardItem item);
  IlvPoint getViewPosition(IltGraphicManager graphicManager, IltCardItem item);
  IlpRelativePoint getRelativePosition(IltGraphicManager graphicManager, IlvPoint position);
  void setDirection(int orientation);
  
}
