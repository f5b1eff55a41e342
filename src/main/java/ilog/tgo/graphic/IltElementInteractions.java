/*
 * Holds an optional object interactor for an element; a null interactor counts as having none.
 */
package ilog.tgo.graphic;

import ilog.views.IlvObjectInteractor;

public class IltElementInteractions
{
  private IlvObjectInteractor interactor;

  public IlvObjectInteractor getInteractor()
  {
    return this.interactor; } 
  public void setInteractor(IlvObjectInteractor interactor) { this.interactor = interactor; } 
  boolean hasNoInteractor() {
    return this.interactor == null;
  }
}
