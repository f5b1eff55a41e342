/*
 * Maps OSI object states to base styles and icons for graphics. A shared static table ties each
 * secondary state to three images, and a lazily built getter picks a primary base style. Both read
 * the same operational, usage and administrative triple and sort it into out of service, no
 * traffic or carrying traffic; any other combination gives null. initialize registers, through the
 * inherited add, a primary mapper on the operational path, icon-decoration mappers on the usage
 * and administrative paths, and one secondary mapper for each child state of five aggregate paths.
 * The static initializer fills the table when the class loads, before any lookup can run.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleValueGetter;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltImageMappingValueGetter;
import ilog.tgo.model.common.mapper.IltMapperUtil;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.model.state.mapper.IltDefaultStateMapper;
import ilog.tgo.model.state.mapper.IltPrimaryStateMapper;
import ilog.tgo.model.state.mapper.IltSecondaryStateMapper;
import ilog.tgo.model.state.mapper.IltStateSystemMapper;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.Trace;

import java.awt.Image;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class IltOSIDefaultMapper extends IltStateSystemMapper {

  /**
   * Images shown for a secondary state: the first when out of service,
   * the second when there is no traffic, the third when carrying traffic.
   */
  public static class ImageTriple {
    /**
     * Package-private and each may be null; a null entry means no image is shown for that
     * category.
     */
    Image firstImage, secondImage, thirdImage;

    ImageTriple(Image i0, Image i1, Image i2) {
      firstImage = i0;
      secondImage = i1;
      thirdImage = i2;
    }
  }

  /**
   * Keyed by secondary state and shared by every instance. Filled in the static block and
   * overwritten entry by entry through SetSecStateMapping. Being a Hashtable, get on an
   * unregistered state returns null, and put with a null state throws NullPointerException.
   */
  private static Dictionary stateImages;

  /**
   * Each call replaces any triple stored earlier for the same state.
   */
  private static void setImages(IltState state, Image i0, Image i1, Image i2) {
    stateImages.put(state, new ImageTriple(i0, i1, i2));
  }

  /**
   * The helpers below differ only in which categories receive the image, and the rest stay null;
   * for example setFirstAndThirdImages(s, img) stores (img, null, img).
   */
  private static void setNoImages(IltState state) {
    setImages(state, null, null, null);
  }

  private static void setFirstImage(IltState state, Image i0) {
    setImages(state, i0, null, null);
  }

  private static void setSecondImage(IltState state, Image i1) {
    setImages(state, null, i1, null);
  }

  private static void setThirdImage(IltState state, Image i2) {
    setImages(state, null, null, i2);
  }

  private static void setFirstAndSecondImages(IltState state, Image i01) {
    setImages(state, i01, i01, null);
  }

  private static void setFirstAndThirdImages(IltState state, Image i0i2) {
    setImages(state, i0i2, null, i0i2);
  }

  private static void setSecondAndThirdImages(IltState state, Image i12) {
    setImages(state, null, i12, i12);
  }

  private static void setAllImages(IltState state, Image i012) {
    setImages(state, i012, i012, i012);
  }

  /**
   * Returns the stored triple, or null when the state was never registered.
   */
  public static ImageTriple GetSecStateMapping(IltState state) {
    return (ImageTriple)stateImages.get(state);
  }

  /**
   * Looks up the triple for the secondary state, then chooses the image from the object's primary
   * state. Example: Enabled, Active and ShuttingDown for a Degraded state gives the third slot,
   * the Degraded image. Enabled, Idle and Locked gives the second slot.
   */
  public static Image GetSecStateMapping(IltObject obj, IltGraphic graphic, IltState state) {
    ImageTriple it = (ImageTriple)stateImages.get(state);
    if (it != null) {
      // Assumes the object state is an IltOSIObjectState; any other type raises
      // ClassCastException.
      IltOSIObjectState objState = (IltOSIObjectState)obj.getObjectState();
      IltOSI.State stateOSI = objState.getState();
      IltOSI.State.Operational os = stateOSI.getOperationalState();
      IltOSI.State.Usage us = stateOSI.getUsageState();
      IltOSI.State.Administrative as = stateOSI.getAdministrativeState();

      if (os == IltOSI.State.Operational.Disabled) {
        if (us == IltOSI.State.Usage.Idle && (as == IltOSI.State.Administrative.Unlocked || as == IltOSI.State.Administrative.Locked)) {
          // out of service
          return it.firstImage;
        }
      } else if (os == IltOSI.State.Operational.Enabled) {
        if (us == IltOSI.State.Usage.Idle) {
          if (as == IltOSI.State.Administrative.Unlocked || as == IltOSI.State.Administrative.Locked) {
            // no traffic
            return it.secondImage;
          }
        } else if ((us == IltOSI.State.Usage.Active || us == IltOSI.State.Usage.Busy) && (as == IltOSI.State.Administrative.Unlocked || as == IltOSI.State.Administrative.ShuttingDown)) {
          // carrying traffic
          return it.thirdImage;
        }
      }
    }
    // Reached when no triple exists or the triple matches none of the three cases; for example
    // Enabled, Active and Locked returns null.
    return null;
  }

  /**
   * Because the table is static and read on every lookup, a new triple affects all registered
   * secondary mappers from their next lookup on.
   */
  public static void SetSecStateMapping(IltState state, Image i0, Image i1, Image i2) {
    setImages(state, i0, i1, i2);
  }

  /**
   * Built on first request and reused after that; the static initializer resets it to null.
   */
  static IltImageMappingValueGetter secStateImageMappingGetter;

  public static IltImageMappingValueGetter GetSecStateImageMappingGetter() {
    if (secStateImageMappingGetter == null) {
      secStateImageMappingGetter = new IltImageMappingValueGetter() {
        // Uses the last path component as the secondary state, which matches the paths built by
        // addSecondaryStateMappers.
        public Image get(IltObject obj, IltGraphic graphic, IltStatePath statePath) {
          return IltOSIDefaultMapper.GetSecStateMapping(obj, graphic, statePath.getLastPathComponent());
        }
      };
    }
    return secStateImageMappingGetter;
  }

  private static IltBaseStyleValueGetter primaryStateBaseStyleGetter;

  /**
   * Builds the default getter only when none is set, so a getter installed through
   * SetPrimaryStateBaseStyleGetter is returned unchanged.
   */
  public static IltBaseStyleValueGetter GetPrimaryStateBaseStyleGetter() {
    if (primaryStateBaseStyleGetter == null) {
      initPrimaryStateBaseStyleGetter();
    }
    return primaryStateBaseStyleGetter;
  }

  private static void initPrimaryStateBaseStyleGetter() {
    primaryStateBaseStyleGetter = new IltBaseStyleValueGetter() {
      public IltBaseStyle get(IltObject obj, IltGraphic graphic) {
        IltBaseStyle v = null;
        IltOSIObjectState objState = (IltOSIObjectState)obj.getObjectState();
        IltOSI.State state = objState.getState();
        IltOSI.State.Operational os = state.getOperationalState();
        IltOSI.State.Usage us = state.getUsageState();
        IltOSI.State.Administrative as = state.getAdministrativeState();

        if (os == IltOSI.State.Operational.Disabled) {
          if (us == IltOSI.State.Usage.Idle && (as == IltOSI.State.Administrative.Unlocked || as == IltOSI.State.Administrative.Locked)) {
            // out of service
            v = IltBaseStyle.OutOfService;
          }
        } else if (os == IltOSI.State.Operational.Enabled) {
          if (us == IltOSI.State.Usage.Idle) {
            if (as == IltOSI.State.Administrative.Unlocked || as == IltOSI.State.Administrative.Locked) {
              // no traffic
              v = IltBaseStyle.NoTraffic;
            }
          } else if ((us == IltOSI.State.Usage.Active || us == IltOSI.State.Usage.Busy) && (as == IltOSI.State.Administrative.Unlocked || as == IltOSI.State.Administrative.ShuttingDown)) {
            // carrying traffic
            v = IltBaseStyle.CarryingTraffic;
          }
        }
        // For groups, any matched style becomes CarryingTraffic, while an unmatched state stays
        // null.
        if (obj instanceof IltGroup) {
          if (v != null) {
            v = IltBaseStyle.CarryingTraffic;
          }
        } else {
          // handle NotInstalled status
          if (v == IltBaseStyle.OutOfService) {
            // A non-group object that is out of service and also has the NotInstalled availability
            // status gets the NotInstalled style instead.
            if (objState.hasStatus(IltOSI.Availability.NotInstalled)) {
              v = IltBaseStyle.NotInstalled;
            }
          }
        }
        return v;
      }
    };
  }

  /**
   * Passing null makes the next GetPrimaryStateBaseStyleGetter call rebuild the default getter.
   */
  public static void SetPrimaryStateBaseStyleGetter(IltBaseStyleValueGetter baseStyleGetter) {
    primaryStateBaseStyleGetter = baseStyleGetter;
  }

  /**
   * Registers the mappers for the OSI primary and secondary states.
   */
  public void initialize() {
    Image image = null;
    IltPredicate predicate = null;
    IltStatePath osStatePath = IltOSI.GetOperationalStatePath();
    IltStatePath usageStatePath = IltOSI.GetUsageStatePath();
    IltStatePath adminStatePath = IltOSI.GetAdministrativeStatePath();

    // operational state
    IltBaseStyleValueGetter baseStyleGetter = new IltBaseStyleValueGetter() {
      public IltBaseStyle get(IltObject obj, IltGraphic graphic) {
        // Fetches the current static getter on every call, so a getter replaced later still takes
        // effect for this already registered mapper.
        return IltOSIDefaultMapper.GetPrimaryStateBaseStyleGetter().get(obj, graphic);
      }
    };
    IltPrimaryStateMapper primaryMapper = new IltPrimaryStateMapper(baseStyleGetter);
    add(osStatePath, primaryMapper);

    // usage state
    IltDefaultStateMapper mapper = new IltDefaultStateMapper();

    // - busy
    predicate = new IltPredicate() {
      public boolean isValid(IltObject obj, IltGraphic graphic) {
        // Requires icons to be visible according to IltObject's shared predicate, then Enabled,
        // Busy and either ShuttingDown or Unlocked.
        if (IltObject.GetIconsVisiblePredicate().isValid(obj, graphic)) {
          IltOSI.State state = ((IltOSIObjectState)obj.getObjectState()).getState();
          if (state.getOperationalState() == IltOSI.State.Operational.Enabled && state.getUsageState() == IltOSI.State.Usage.Busy && (state.getAdministrativeState() == IltOSI.State.Administrative.ShuttingDown || state.getAdministrativeState() == IltOSI.State.Administrative.Unlocked)) {
            return true;
          }
        }
        return false;
      }
    };

    IltMapping map = new IltMapping(predicate);
    // The decoration watches the object-state attribute and shows the Busy image. The Busy state
    // selects both the element name and the position within the secondary state modifiers.
    IltIconDecorationAdder adder = new IltIconDecorationAdder(IltObject.ObjectStateAttribute, IltMapperUtil.GetElementNameGetter(IltOSI.State.Usage.Busy, IltGraphicElementName.SecondaryStateModifiers), IltMapperUtil.GetDecorationPositionGetter(IltOSI.State.Usage.Busy, IltObject.DecorationPosition.SecStateModifier), IltrImage.Busy, IltOSI.State.Usage.Busy);
    map.add(adder);
    mapper.add(map);

    add(usageStatePath, mapper);

    // admin state
    mapper = new IltDefaultStateMapper();

    // - locked
    predicate = new IltPredicate() {
      public boolean isValid(IltObject obj, IltGraphic graphic) {
        if (graphic.getLegend().getBoolean(IltObject.IconsVisible)) {
          IltOSI.State state = ((IltOSIObjectState)obj.getObjectState()).getState();
          // Locked and Idle are enough here; the operational state is not checked.
          if (state.getAdministrativeState() == IltOSI.State.Administrative.Locked && state.getUsageState() == IltOSI.State.Usage.Idle) {
            return true;
          }
        }
        return false;
      }
    };
    map = new IltMapping(predicate);
    adder = new IltIconDecorationAdder(IltObject.ObjectStateAttribute, IltMapperUtil.GetElementNameGetter(IltOSI.State.Administrative.Locked, IltGraphicElementName.SecondaryStateModifiers), IltMapperUtil.GetDecorationPositionGetter(IltOSI.State.Administrative.Locked, IltObject.DecorationPosition.SecStateModifier), IltrImage.Lock, IltOSI.State.Administrative.Locked);
    map.add(adder);
    mapper.add(map);

    // - shutting down
    predicate = new IltPredicate() {
      public boolean isValid(IltObject obj, IltGraphic graphic) {
        if (graphic.getLegend().getBoolean(IltObject.IconsVisible)) {
          IltOSI.State state = ((IltOSIObjectState)obj.getObjectState()).getState();
          // Matches only Enabled objects that are Active or Busy while ShuttingDown.
          if (state.getOperationalState() == IltOSI.State.Operational.Enabled) {
            if (state.getUsageState() == IltOSI.State.Usage.Active || state.getUsageState() == IltOSI.State.Usage.Busy) {
              if (state.getAdministrativeState() == IltOSI.State.Administrative.ShuttingDown) {
                return true;
              }
            }
          }
        }
        return false;
      }
    };
    map = new IltMapping(predicate);
    // Shows the same Lock image as the locked case but is keyed by ShuttingDown for its element
    // name and position.
    adder = new IltIconDecorationAdder(IltObject.ObjectStateAttribute, IltMapperUtil.GetElementNameGetter(IltOSI.State.Administrative.ShuttingDown, IltGraphicElementName.SecondaryStateModifiers), IltMapperUtil.GetDecorationPositionGetter(IltOSI.State.Administrative.ShuttingDown, IltObject.DecorationPosition.SecStateModifier), IltrImage.Lock, IltOSI.State.Administrative.ShuttingDown);
    map.add(adder);
    mapper.add(map);

    add(adminStatePath, mapper);

    // 2nd level state mappers
    addSecondaryStateMappers(IltOSI.GetProceduralStatePath());
    addSecondaryStateMappers(IltOSI.GetAvailabilityStatePath());
    addSecondaryStateMappers(IltOSI.GetControlStatePath());
    addSecondaryStateMappers(IltOSI.GetStandbyStatePath());
    addSecondaryStateMappers(IltOSI.GetRepairStatePath());
  }

  /**
   * The path's last component must be an IltAggregateState, or the cast fails. Each child state
   * gets its own path and its own secondary mapper, and all of these mappers share the one image
   * getter.
   */
  private void addSecondaryStateMappers(IltStatePath path) {
    IltAggregateState aggrState = (IltAggregateState)path.getLastPathComponent();
    Enumeration en = aggrState.states();
    while (en.hasMoreElements()) {
      IltState state = (IltState)en.nextElement();
      add(path.pathByAddingChild(state), new IltSecondaryStateMapper(GetSecStateImageMappingGetter()));
    }
  }

  static Class ownerClass;

  static {
    // Resolves the class object once into ownerClass and passes it to Trace; BeginInit here is
    // paired with EndInit at the end of the block.
    Trace.BeginInit((ownerClass == null) ? (ownerClass = loadClass("ilog.tgo.model.IltOSIDefaultMapper")) : ownerClass);

    // Must be created before the helpers below run, since they all write into it.
    stateImages = new Hashtable();

    setFirstImage(IltOSI.Procedural.InitializationRequired, IltrImage.InitReq);
    setFirstAndSecondImages(IltOSI.Procedural.Initializing, IltrImage.Initializing);
    setAllImages(IltOSI.Procedural.Terminating, IltrImage.Terminating);
    setSecondAndThirdImages(IltOSI.Procedural.Reporting, IltrImage.Reporting);

    setAllImages(IltOSI.Availability.InTest, IltrImage.InTest);
    setFirstImage(IltOSI.Availability.Failed, IltrImage.Failed);
    setFirstImage(IltOSI.Availability.PowerOff, IltrImage.PowerOff);
    setFirstAndSecondImages(IltOSI.Availability.OffDuty, IltrImage.OffDuty);
    setSecondAndThirdImages(IltOSI.Availability.Degraded, IltrImage.Degraded);
    // Registers an all-null triple, so lookups find an entry for NotInstalled but return no image.
    setNoImages(IltOSI.Availability.NotInstalled);
    setFirstImage(IltOSI.Availability.Dependency, IltrImage.Dependency);
    setFirstImage(IltOSI.Availability.OffLine, null);
    setAllImages(IltOSI.Availability.LogFull, IltrImage.LogFull);

    setSecondAndThirdImages(IltOSI.Control.SubjectToTest, IltrImage.SubToTest);
    setAllImages(IltOSI.Control.ReservedForTest, IltrImage.ReservedTest);
    setAllImages(IltOSI.Control.PartOfServicesLocked, null);
    setAllImages(IltOSI.Control.Suspended, null);

    // InStandby is the only state given three distinct images, one for each category.
    setImages(IltOSI.Standby.InStandby, IltrImage.StandbyOOS, IltrImage.StandbyNT, IltrImage.StandbyCT);

    setFirstImage(IltOSI.Repair.UnderRepair, IltrImage.UnderRepair);

    // Resetting both getters makes them be built lazily on their first request.
    secStateImageMappingGetter = null;
    primaryStateBaseStyleGetter = null;

    Trace.EndInit((ownerClass == null) ? (ownerClass = loadClass("ilog.tgo.model.IltOSIDefaultMapper")) : ownerClass);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
   * same message, so the static initializer never has to catch it.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
