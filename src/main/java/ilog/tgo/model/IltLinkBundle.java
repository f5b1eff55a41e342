package ilog.tgo.model;

import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.util.Trace;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
	A link bundle object. A link bundle is a link that can be rendered
	as a bundle of links in detail view. In overview view, the link bundle
	behaves like an ordinary link. The overview object of a link bundle is a
	link, which can be of any type, and the detail objects is a model of links
	(like a link list).
*/
public class IltLinkBundle extends IltAbstractLink implements IltContainer,
  IltExpandableContainer, IltOutsideExpandableContainer {

  /**
   * Assigned once in the static initializer; GetIlpClass and GetClassLegend return it, and
   * InitStyle depends on it.
   */
  public static IltObjectInfo metainfo;

  public static IltObjectInfo GetIlpClass() {
    return metainfo;
  }

  public static IltLegend GetClassLegend() {
    return metainfo.getLegend();
  }

  /**
   * Fixed so that recompiling does not break serialized bundles. The stream content is versioned
   * separately by the byte written in writeObject.
   */
  final static long serialVersionUID = -4589698766372290526L;

  /**
   * the children model of all the link within me
   */
  private IltChildrenModel detailObjects;

  /**
   * the detail renderer
   */
  private IltDetailExpansionRenderer detailRenderer = null;

  /**
   * a component for outside expanded view
   */
  private Component outsideComponent = null;

  /**
   * Holds only the children of detailObjects that are IltObject instances, in model order. It is
   * rebuilt or patched on every change to that model.
   */
  IltLinkSet linkSet; // package for inner containment class

  /**
   * Returns the child that represents an overview of me.
   */
  public IltStateHolder getOverviewObject() {
    return containment.getOverviewObject();
  }

  /**
   * Returns the children model of the object. The containment abstraction makes no
   * distinction between <i>overview</i> and <i>detail</i> objects.
   */
  public IltChildrenModel getDetailObjects() {
    return detailObjects;
  }

  /**
   * Returns the object that propagates state changes to and from the set of children
   * of this container.
   */
  public IltStatePropagator getStatePropagator() {
    return containment.getStatePropagator();
  }

  /**
   * Returns whether this container is expanded in the specified manager.
   */
  public boolean isExpanded(IltGraphicManager mgr) {
    return containment.isExpanded(mgr);
  }

  /**
   * Sets whether this container is in the normal detail mode.
   */
  public void setExpanded(IltGraphicManager mgr, boolean expanded) {
    containment.setExpanded(mgr, expanded);
  }

  // ********** initialization **********

  /**
   * Creates a new link-bundle with a default overview link and no detail links.
   */
  public IltLinkBundle() {
    // Nulls are passed on; initializeLinkBundle then installs a default overview link and an empty
    // children model.
    super((IltObjectState) null, null);
    initializeLinkBundle(null, null);
  }

  /**
   * Creates a new link-bundle with the specified object identifier, with a default
   * overview link and no detail links.
   */
  public IltLinkBundle(Object identifier) {
    super(identifier);
    initializeLinkBundle(null, null);
  }

  /**
   * Creates a new link-bundle with the specified object identifier and type model,
   * with a default overview link and no detail links.
   */
  public IltLinkBundle(IlpClass type, Object identifier) {
    super(type, identifier);
    initializeLinkBundle(null, null);
  }

  /**
   * Creates a new link-bundle with the specified self link and with the specified initial
   * child set.
   */
  public IltLinkBundle(IltAbstractLink overviewObject, IltChildrenModel detailObjects) {
    super((IltObjectState) null, null);
    initializeLinkBundle(overviewObject, detailObjects);
  }

  /**
   * Creates a new link-bundle with the specified self link and with the specified initial
   * children enumeration.
   */
  public IltLinkBundle(IltAbstractLink overviewObject, Enumeration detailObjects) {
    this(overviewObject, new IltDefaultChildrenModel(detailObjects));
  }

  /**
   * Creates a new link-bundle with the specified self link and with the specified initial
   * children array.
   */
  public IltLinkBundle(IltAbstractLink overviewObject, IltStateHolder[] detailObjects) {
    this(overviewObject, new IltDefaultChildrenModel(detailObjects));
  }

  /**
   * Initializes the objects. To be called from all constructors.
   */
  protected void initializeLinkBundle(IltAbstractLink selfLink, IltChildrenModel detailObjects) {
    // The order matters. The containment and linkSet must exist before setOverviewObject and
    // setDetailObjects run, because both use them.
    containment = new IltLinkBundleContainment(this);
    linkSet = new IltLinkSet();
    linkSet.setOwner(this);
    // linkSet is the geom link
    delegate = linkSet;

    // This single-element model, holding only linkSet, is separate from the bundle's own
    // detailObjects field returned by getDetailObjects.
    containment.setDetailObjects(new IltDefaultChildrenModel(new IltStateHolder[] { linkSet }));
    if (selfLink != null) {
      setOverviewObject(selfLink);
    } else {
      // fills up with the default self link
      setOverviewObject(new IltLink((IltObjectState) null, null));
    }
    if (detailObjects != null) {
      setDetailObjects(detailObjects);
    } else {
      // fills up with an empty children model
      setDetailObjects(new IltDefaultChildrenModel(IlEmptyEnumerator.Empty));
    }
  }

  /**
   * Sets the child that represents an overview of me.
   */
  public void setOverviewObject(IltAbstractLink overviewObject) {
    // delegate of the overview link is set to this bundle before the link is handed to the containment.
    overviewObject.delegate = this;
    containment.setOverviewObject(overviewObject);
  }

  /**
   * Sets the child that represents an overview of me.
   */
  public void setOverviewObject(IltStateHolder overviewObject) {
    // Any holder that is not an IltAbstractLink fails here with ClassCastException.
    setOverviewObject((IltAbstractLink) overviewObject);
  }

  /**
   * Sets the children model of the object. The containment abstraction makes no
   * distinction between <i>overview</i> and <i>detail</i> objects.
   */
  public void setDetailObjects(IltChildrenModel detailObjects) {
    // Cleared first so that links of the previous model do not stay in the set. The new model must
    // not be null, since getChildCount is called on it.
    linkSet.removeAllLinks();

    // remove old listener if existing
    if (this.detailObjects != null) {
      // Null on the first call from initializeLinkBundle, so there is nothing to detach yet.
      // Later, detaching stops events from the old model reaching this bundle.
      this.detailObjects.removeChildrenModelListener(((IltLinkBundleContainment) containment).linksModelListener);
    }
    this.detailObjects = detailObjects;

    int nbObjects = this.detailObjects.getChildCount();
    IltStateHolder object;
    for (int i = 0; i < nbObjects; i++) {
      object = this.detailObjects.getChild(i);
      if (object instanceof IltObject) {
        linkSet.addLink((IltAbstractLink) object);
      }
    }

    // Attached only after the initial fill, so the fill above does not depend on model events.
    this.detailObjects.addChildrenModelListener(((IltLinkBundleContainment) containment).linksModelListener);
  }

  /**
   * Adds a link to the bundle
   */
  public void addLink(IltAbstractLink link) {
    ((IltDefaultChildrenModel) getDetailObjects()).addChild(link);
  }

  /**
   * Both addLink and removeLink require the detail model to be an IltDefaultChildrenModel,
   * otherwise a ClassCastException is thrown. linkSet is then updated through the model listener,
   * not here.
   */
  public void removeLink(IltAbstractLink link) {
    ((IltDefaultChildrenModel) getDetailObjects()).removeChild(link);
  }

  /**
   * Full rebuild, with the same IltObject filtering as setDetailObjects. It is used when the whole
   * model is reported as changed.
   */
  void rebuildLinkSet() {
    // rebuild the link set from the children model
    linkSet.removeAllLinks();

    int nbObjects = detailObjects.getChildCount();
    IltStateHolder object;
    for (int i = 0; i < nbObjects; i++) {
      object = detailObjects.getChild(i);
      if (object instanceof IltObject) {
        linkSet.addLink((IltAbstractLink) object);
      }
    }
  }

  /**
   * The model already holds newChild at childIndex when this runs. Links after it are taken out,
   * newChild is added, then they are added back. Example: count 4, index 1 removes children 3 and
   * 2, adds newChild, then re-adds 2 and 3.
   */
  void addChildLink(int childIndex, IltStateHolder newChild) {
    if (newChild instanceof IltObject) {
      int nbObjects = detailObjects.getChildCount();
      IltStateHolder object;

      // Starts above childIndex, so newChild itself is never removed.
      for (int i = nbObjects - 1; i >= childIndex + 1; i--) {
        object = detailObjects.getChild(i);
        if (object instanceof IltObject) {
          linkSet.removeLink((IltAbstractLink) object);
        }
      }

      linkSet.addLink((IltAbstractLink) newChild);

      for (int i = childIndex + 1; i < nbObjects; i++) {
        object = detailObjects.getChild(i);
        if (object instanceof IltObject) {
          linkSet.addLink((IltAbstractLink) object);
        }
      }
    }
  }

  /**
   * A removal needs no reordering: only the removed link leaves the set.
   */
  void removeChildLink(int childIndex, IltStateHolder removedChild) {
    if (removedChild instanceof IltObject) {
      // the deleted link
      linkSet.removeLink((IltAbstractLink) removedChild);
    }
  }
  
  // ********** SmartObject **********

  /**
   * Sets the object that propagates state changes to and from the set of children
   * of this container.
   */
  public void setStatePropagator(IltStatePropagator statePropagator) {
    // The propagator receives the bundle's detailObjects, not the single-linkSet model.
    containment.setStatePropagator(statePropagator, detailObjects);
  }
  
  // ********** graphics management **********

  /**
   * Returns null.
   */
  public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
    return null;
  }

  /**
   * Initializes a new created graphic.
   * Disables the layout and interactive proxies before the inherited initialization.
   */
  public void initializeCreatedGraphic(IltGraphicManager mgr, IltGraphic grf) {
    // Both proxies are switched off before the inherited initialization runs.
    grf.getCompositeGraphic().setLayoutProxyPresent(false);
    grf.getCompositeGraphic().setInteractiveProxyPresent(false);
    super.initializeCreatedGraphic(mgr, grf);
  }

  /**
   * Creates the graphic and its children.
   */
  public void createGraphic(IltGraphicManager mgr) {
    super.createGraphic(mgr);
    containment.initGraphics(mgr);
  }

  /**
   * Updates all the graphic.
   */
  void computeGraphicNow(IltGraphicManager mgr, IltGraphic grf, IltGraphicUpdate update) {
    // The finally block pairs every startDelayingUpdates with endDelayingUpdates, even if an
    // update throws.
    mgr.startDelayingUpdates();
    try {
      super.computeGraphicNow(mgr, grf, update);
      containment.initGraphics(mgr);
    } finally {
      mgr.endDelayingUpdates();
    }
  }

  /**
   * Propagates a change of the nearly visible state to the children.
   */
  void updateVisibility(IltGraphicManager mgr, IltGraphic grf, boolean newNearlyVisible,
    boolean coreNearlyVisible) {
    super.updateVisibility(mgr, grf, newNearlyVisible, coreNearlyVisible);
    // Children are touched only when the state actually changes, and they receive
    // coreNearlyVisible.
    if (newNearlyVisible != coreNearlyVisible) {
      containment.setChildrenVisibility(mgr, coreNearlyVisible);
    }
  }

  /**
   * Removes the graphic and its children.
   */
  public void removeGraphic(IltGraphicManager mgr) {
    IltGraphic grf = getGraphic(mgr);
    // Returns before startDelayingUpdates, so an early exit leaves no unmatched delay.
    if ((grf == null) || !grf.getCompositeGraphic().isVisible()) {
      return;
    }
    mgr.startDelayingUpdates();
    try {
      super.removeGraphic(mgr);
      containment.removeAllChildGraphics(mgr);
    } finally {
      mgr.endDelayingUpdates();
    }
  }

  /**
   * Returns the width of the link set when expanded, otherwise the width of the
   * overview link.
   */
  public float getWidth(IltGraphicManager mgr, IltGraphic grf) {
    // Chosen per manager: the link set when expanded in mgr, otherwise the overview link.
    return (isExpanded(mgr) ? linkSet : (IltAbstractLink) getOverviewObject()).getWidth(mgr);
  }

  /**
   * Sets whether the link layout proxy is present, on the link set when expanded,
   * otherwise on the overview link.
   */
  public void setLinkLayoutProxyPresent(IltGraphicManager mgr, boolean present) {
    if (isExpanded(mgr)) {
      linkSet.setLinkLayoutProxyPresent(mgr, present);
    } else {
      ((IltAbstractLink) getOverviewObject()).setLinkLayoutProxyPresent(mgr, present);
    }
  }

  /**
   * Returns the distance between the links of the link set in the specified manager.
   */
  public float getLinkDistance(IltGraphicManager mgr) {
    return linkSet.getLinkDistance(mgr);
  }

  /**
   * Sets the distance between the links of the link set in the specified manager.
   */
  public void setLinkDistance(IltGraphicManager mgr, float distance) {
    linkSet.setLinkDistance(mgr, distance);
  }

  /**
   * Returns the distance between the ends of the link in its default graphic.
   */
  public float getLinkDistance() {
    return linkSet.getLinkDistance();
  }

  /**
   * Sets the distance between the ends of the link in its default graphic.
   */
  public void setLinkDistance(float distance) {
    linkSet.setLinkDistance(distance);
  }

  // ********** IltExpandableContainer **********

  /**
   * Returns the expansion renderer. 
   */
  public IltDetailExpansionRenderer getDetailRenderer() {
    return detailRenderer;
  }
  
  /**
   * Sets the expansion renderer.
   */
  public void setDetailRenderer(IltDetailExpansionRenderer expRenderer) {
    detailRenderer = expRenderer;
  }
  
  // ********** IltOutsideExpandableContainer **********

  /**
   * Indicates whether the component is displayed outside or not.
   */
  public boolean isOutsideExpanded() {
    // True whenever a component exists, whether or not it is currently visible.
    return (outsideComponent != null);
  }

  /**
   * Sets whether or not the outside view should be displayed.
   */
  public void setOutsideExpanded(boolean expanded) {
    if (expanded) {
      if (outsideComponent == null) {
        if (detailRenderer != null) {
          // Created once and kept. Without a renderer nothing is created and the bundle stays not
          // outside-expanded.
          outsideComponent = detailRenderer.getExpansionRendererComponent(getDetailObjects());
        }
      }
    } else {
      if (outsideComponent != null) {
        // Hidden, released, then dropped, so the next expansion builds a new component.
        outsideComponent.setVisible(false);
        outsideComponent.removeNotify();
        outsideComponent = null;
      }
    }
  }

  // ********** serialization **********

  /**
   * Serializes the link-bundle.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException {
    // Only the version byte, the overview object and the detail model are written. The renderer,
    // the outside component and linkSet are not, and a new persistent field needs writing here
    // plus a new version value.
    stream.writeByte(1);
    stream.writeObject(getOverviewObject());
    stream.writeObject(getDetailObjects());
  }

  /**
   * Deserializes the link-bundle.
   */
  private void readObject(ObjectInputStream stream) throws IOException,
    ClassNotFoundException {
    // This class's constructors do not run on deserialization. That is why the same setup as
    // initializeLinkBundle is repeated here, and the two must be kept in step.
    byte version = stream.readByte();
    if (version == 1) {
      containment = new IltLinkBundleContainment(this);
      linkSet = new IltLinkSet();
      linkSet.setOwner(this);
      // linkSet is the geom link
      delegate = linkSet;
      containment.setDetailObjects(new IltDefaultChildrenModel(new IltStateHolder[] { linkSet }));

      setOverviewObject((IltStateHolder) stream.readObject());
      setDetailObjects((IltChildrenModel) stream.readObject());
    } else {
      // Any version byte other than 1 is rejected.
      throw new IlInvalidSerialVersionException(this, version);
    }
  }

  // ********** copy and clone **********

  /**
   * Copies information from the specified object. Besides the inherited behaviors, this
   * method also copies the <tt>detailRenderer</tt> and the outside component.
   */
  protected void copyFrom(IltLinkBundle from) {
    super.copyFrom(from);
    // Renderer and component are shared by reference, so both bundles then hold the same Component
    // object.
    detailRenderer = from.detailRenderer;
    outsideComponent = from.outsideComponent;    
  }

  /**
   * Creates a new link bundle with the same identifier and copies the information of
   * this object into it.
   */
  public IltObject cloneForRendering() {
    // The identifier constructor gives the clone a default overview link and an empty model before
    // copyFrom runs.
    IltLinkBundle clone = new IltLinkBundle(getIdentifier());
    clone.copyFrom(this);
    return clone;
  }

  /**
   * Initializes the style of this class. This method is called when the class is
   * initialized.
   */
  public static void InitStyle() {
    IlpStyleManagerInitializer sminit = IlpStyleManagerInitializer.GetInstance();
    // Registers the NetworkExpansion literal with IN_PLACE as its default. It runs from the static
    // initializer after metainfo is set, because GetIlpClass must not return null here.
    sminit.createStyle(GetIlpClass())
      .setLiterals(new Object[] { IlpObject.NetworkExpansion, // name of
                                                              // the
                                                              // literal
        IlpObject.ExpansionType.IN_PLACE }); // default value of
                                             // the literal
  }

  // ********** class initialization **********

  /**
   * Loads the class with the specified name.
   */
  static Class classForName(String s) {
	  try {
		  // A checked ClassNotFoundException is turned into NoClassDefFoundError so that the
		  // static initializer needs no try block.
		  return Class.forName(s);
	  }
	  catch(ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }

  static Class thisClass;

  static {
    /*
     * Initializes object information. Called only once, at initialization of this class..
     */
    Trace.BeginInit((thisClass == null) ? (thisClass = classForName("ilog.tgo.model.IltLinkBundle")) : thisClass);
    // thisClass is loaded on the first use and reused afterwards. metainfo must be set before
    // InitStyle, which reads it.
    metainfo = new IltObjectInfo((thisClass == null) ? (thisClass = classForName("ilog.tgo.model.IltLinkBundle"))
    : thisClass, "IltLinkBundle");
    InitStyle();
    Trace.EndInit((thisClass == null) ? (thisClass = classForName("ilog.tgo.model.IltLinkBundle")) : thisClass);
  }
}
