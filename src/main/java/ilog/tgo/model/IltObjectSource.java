/*
 * Supplies a set of model objects and builds their graphics in a composite grapher. Setting a
 * manager, either directly or through a network, removes the graphics from the previous manager
 * and then creates them in the new one. Subclasses provide the objects and may also provide class
 * legends and per-object graphic settings, which are matched to the objects by position.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltClassLegends;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltGraphicSettings;
import ilog.tgo.graphic.IltNetwork;
import ilog.views.IlvManager;

import java.util.Enumeration;

/**
 * An abstract Source of <code>IltObject</code>s.
 */
public abstract class IltObjectSource {
  private static final boolean enabled = false;

  private IltCompositeGrapher manager;

  public synchronized void setManager(IltCompositeGrapher manager) {
    // Setting the same manager is a no-op; otherwise graphics are removed from the old manager
    // before the field changes and created in the new one after it, all under this object's lock.
    if (this.manager == manager) return;
    if (this.manager != null) removeObjects();
    this.manager = manager;
    if (this.manager != null) addObjects();
  }


  public synchronized IltCompositeGrapher getManager() {
    return manager;
  }


  public synchronized void setNetwork(IltNetwork network) {
    if (network == null)
      setManager(null);
    else {
      network.setCreateSampleNetwork(false);
      setManager(network.getCompositeGrapher());
    }
  }


  public synchronized IltNetwork getNetwork() {

    // Null when no manager is set or when its underlying manager is not an IltNetwork.
    if (manager != null) {
      IlvManager m = manager.getManager();
      if (m instanceof IltNetwork) return (IltNetwork)m;
    }
    return null;
  }

  /**
   * Called again for every pass in addObjects, so each call must return the same objects in the
   * same order, since settings are paired with them by position.
   */
  public abstract Enumeration getObjects();

  /**
   * By default there are no settings, so addObjects skips the settings pass and passes null to
   * restoreVisibility.
   */
  public synchronized Enumeration getGraphicSettings() {
    return null;
  }

  
  public synchronized IltClassLegends getClassLegends() {
    return null;
  }


  protected void addObjects() {
    IltCompositeGrapher mgr = getManager();
    if (mgr == null) return;


    IltClassLegends classLegends = getClassLegends();
    // Legends are installed through a static call, so they apply to all classes, not only to this
    // manager.
    if (classLegends != null)
      IltClassLegends.SetAllClassLegends(classLegends);

    // Set graphic representation
    Enumeration objs = getObjects();
    if (objs == null) return;

    while (objs.hasMoreElements()) {
      IltObject obj = (IltObject)objs.nextElement();
      if (!(obj instanceof IltAbstractLink)) {
        obj.createGraphic(mgr);
      }
    }
    // Need to apply createGraphic on links after all nodes have been created
    objs = getObjects();
    while (objs.hasMoreElements()) {
      IltObject obj = (IltObject)objs.nextElement();
      if (obj instanceof IltAbstractLink) {
        IltAbstractLink link = (IltAbstractLink)obj;
        if (link.getLinkSet() == null)
          obj.createGraphic(mgr);
      }
    }
    
    // Set graphic settings
    IltGraphicSettings graphicSettings;
    Enumeration graphicSettingsEnum = getGraphicSettings();
    if (graphicSettingsEnum != null) {
      objs = getObjects();
      while (objs.hasMoreElements()) {
        IltObject obj = (IltObject)objs.nextElement();
        // The settings enumeration must hold at least as many elements as there are objects, or
        // nextElement throws; a null element leaves that object's settings unchanged.
        graphicSettings = (IltGraphicSettings)graphicSettingsEnum.nextElement();
        if (graphicSettings != null)
          obj.setGraphicSettings(mgr, graphicSettings);
      }
    }
    
    // Display symbols
    objs = getObjects();
    // Settings are fetched again so that each pass restarts the positional pairing at the first
    // object.
    graphicSettingsEnum = graphicSettingsEnum != null ?  getGraphicSettings() : null;
    while (objs.hasMoreElements()) {
      IltObject obj = (IltObject)objs.nextElement();
      graphicSettings = graphicSettingsEnum != null ? (IltGraphicSettings)graphicSettingsEnum.nextElement() : null;
      if (!(obj instanceof IltAbstractLink)) {
        obj.restoreVisibility(mgr, graphicSettings);
      }
    }
      
    // Need to apply restoreVisibility on links after all nodes have been restored
    objs = getObjects();
    graphicSettingsEnum = graphicSettingsEnum != null ? getGraphicSettings() : null;
    while (objs.hasMoreElements()) {
      IltObject obj = (IltObject)objs.nextElement();
      graphicSettings = graphicSettingsEnum != null ? (IltGraphicSettings)graphicSettingsEnum.nextElement() : null;
      if (obj instanceof IltAbstractLink) {
        obj.restoreVisibility(mgr, graphicSettings);
      }
    }
  }

  protected void removeObjects() {
    // Runs while the old manager is still set, so graphics are removed from the manager being
    // detached; shelf items keep their graphics.
    IltCompositeGrapher mgr = getManager();
    if (mgr == null) return;
    Enumeration objs = getObjects();
    while (objs != null && objs.hasMoreElements()) {
      IltObject obj = (IltObject)objs.nextElement();
    
      if (!(obj instanceof IltShelfItem)) {
        obj.removeGraphic(mgr);
      }
    }

  }
  
}
