package ilog.tgo.model;

import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleValueGetter;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltImageMappingValueGetter;
import ilog.tgo.model.state.mapper.IltPrimaryStateMapper;
import ilog.tgo.model.state.mapper.IltSecondaryStateMapper;
import ilog.tgo.model.state.mapper.IltStateSystemMapper;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.util.Trace;

import java.awt.Image;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maps Bellcore states to objects images.
 * <p>
 *    This class contains a set of static methods that maps the secondary Bellcore states to
 *    object images.
 *    By calling the static method {@link #SetSecStateMapping}, it is possible to customize
 *    the default Bellcore image mapping and images.
 * </p>
 * <p>
 *    The base style associated with the primary Bellcore state can be customized with the
 *    static methods {@link #GetPrimaryStateBaseStyleGetter} and
 *    {@link #SetPrimaryStateBaseStyleGetter}.
 * </p>
 */
public class IltBellcoreDefaultMapper extends IltStateSystemMapper {

    /**
     * Shared by every mapper instance: maps each secondary state to the ImageTriple holding its
     * images. The static block fills it before any initialize() call reads its keys.
     */
    private static Dictionary secStateImages;

    /**
     * Holds one image per primary state: first for DisabledIdle, second for EnabledIdle, third for
     * EnabledActive. A null slot means no image is drawn for that primary state.
     */
    private static class ImageTriple {
        Image first;
        Image second;
        Image third;

        ImageTriple(Image aFirst, Image aSecond, Image aThird) {
            first = aFirst;
            second = aSecond;
            third = aThird;
        }
    }

    /**
     * Defines a mapping for the secondary state <code>aState</code>.
     * <p>
     * There are three images : they correspond to the image for
     * <ul>
     * <li><code>DISABLED_IDLE</code></li>
     * <li><code>ENABLED_IDLE</code></li>
     * <li><code>ENABLED_ACTIVE</code></li>
     * </ul>
     * </p>
     */
    static void putMapping(IltBellcore.SecState aState, Image aFirst, Image aSecond, Image aThird) {
        // A second call for the same state replaces the earlier triple. Hashtable throws
        // NullPointerException on a null key, so aState must not be null.
        secStateImages.put(aState, new ImageTriple(aFirst, aSecond, aThird));
    }

    /**
     * These helpers differ only in which slots receive the image. For example,
     * putSecondAndThird(Forced, img) stores (null, img, img). putThird fills the third slot alone.
     */
    private static void putNone(IltBellcore.SecState aState) {
        putMapping(aState, null, null, null);
    }

    private static void putFirstOnly(IltBellcore.SecState aState, Image aFirst) {
        putMapping(aState, aFirst, null, null);
    }

    private static void putSecondOnly(IltBellcore.SecState aState, Image aSecond) {
        putMapping(aState, null, aSecond, null);
    }

    private static void putThird(IltBellcore.SecState aState, Image aThird) {
        putMapping(aState, null, null, aThird);
    }

    private static void putFirstAndSecond(IltBellcore.SecState aState, Image aFirst) {
        putMapping(aState, aFirst, aFirst, null);
    }

    private static void putFirstAndThird(IltBellcore.SecState aState, Image aFirst) {
        putMapping(aState, aFirst, null, aFirst);
    }

    private static void putSecondAndThird(IltBellcore.SecState aState, Image aSecond) {
        putMapping(aState, null, aSecond, aSecond);
    }

    private static void putAll(IltBellcore.SecState aState, Image aFirst) {
        putMapping(aState, aFirst, aFirst, aFirst);
    }

    /**
     * Returns the image that corresponds to the secondary state aState for an object.
     * <p>
     * The image is chosen among the images mapped to aState according to the
     * primary state of <code>anObject</code>.
     * </p>
     * @return the image associated with the secondary state <code>aState</code> or
     * <code>null</code> if no mapping has been defined for aState or no image
     * corresponds to the primary state of the object.
     */
    public static Image GetSecStateMapping (
        IltObject anObject,
        IltGraphic aGraphic,
        IltBellcore.SecState aState) {
        // The cast requires the object to carry an IltBellcoreObjectState; any other object state
        // throws ClassCastException. It runs before the lookup, so it fails even when aState has
        // no mapping.
        IltBellcore.State objectState =
            ((IltBellcoreObjectState) anObject.getObjectState()).getState();

        Image img = null;

        ImageTriple images = (ImageTriple) secStateImages.get(aState);
        if (images != null) {
            // Any primary value other than the three, including null, selects no slot and yields
            // null.
            img =
                (objectState == IltBellcore.State.DisabledIdle)
                    ? images.first
                    : (objectState == IltBellcore.State.EnabledIdle)
                    ? images.second
                    : (objectState == IltBellcore.State.EnabledActive) ? images.third : null;

        }
        return img;
    }

    /**
     * Sets the image mapping for the secondary state <code>aState</code>.
     * <p>
     * There are three images : they correspond to the image for
     * <ul>
     * <li>DISABLED_IDLE</li>
     * <li>ENABLED_IDLE</li>
     * <li>ENABLED_ACTIVE</li>
     * </ul>
     * </p>
     */
    public static void SetSecStateMapping(
        IltBellcore.SecState aState,
        Image aFirst,
        Image aSecond,
        Image aThird) {
        // This only changes images. initialize() creates a secondary mapper only for states that
        // are keys when it runs, so a state first added after initialization gets no mapper on
        // that instance.
        putMapping(aState, aFirst, aSecond, aThird);
    }

    static IltImageMappingValueGetter secStateImageGetter;

    /**
     * Gets the getter of Bellcore secondary state images object.
     * <p>
     * This method returns an {@link IltImageMappingValueGetter} object that returns
     * the image that correspond to a secondary state for a given graphic
     * </p>
     */
    public static IltImageMappingValueGetter GetSecStateImageMappingGetter() {
        // Created on first call and reused afterwards; the static block resets it to null.
        if (secStateImageGetter == null) {
            secStateImageGetter = new IltImageMappingValueGetter() {
                public Image get(IltObject obj, IltGraphic aGraphic, IltStatePath path) {
                    IltState value = path.getLastPathComponent();
                    // For PrePostService and Unequipped on a non-group whose primary state is
                    // DisabledIdle, no image is returned, whatever the mapping says. In that case
                    // the primary base style getter returns NotInstalled.
                    if (value == IltBellcore.SecState.PrePostService
                        || value == IltBellcore.SecState.Unequipped) {
                        IltBellcore.State state =
                            ((IltBellcoreObjectState) obj.getObjectState())
                                .getState();
                        // Groups skip the DisabledIdle check and always go through the mapping.
                        if (obj instanceof IltGroup || state != IltBellcore.State.DisabledIdle) {
                            return GetSecStateMapping(
                                obj,
                                aGraphic,
                                (IltBellcore.SecState) value);
                        } else {
                            return null;
                        }
                    } else {
                        // The last path component must be a SecState or the cast throws.
                        // initialize() registers this getter only on paths built from SecState
                        // keys.
                        return GetSecStateMapping(
                            obj,
                            aGraphic,
                            (IltBellcore.SecState) value);
                    }
                }

            };
        }
        return secStateImageGetter;
    }

    private static IltBaseStyleValueGetter primaryStateBaseStyleGetter;

    /**
     * Returns the getter of the base style of an object once the primary Bellcore state has been applied.
     * <p>
     * The getter can return <code>null</code> if the primary Bellcore state corresponding to the
     * object does not imply setting a {@link ilog.tgo.graphic.IltBaseStyle base style}.
     * </p>
     * @see #SetPrimaryStateBaseStyleGetter
     */
    public static IltBaseStyleValueGetter GetPrimaryStateBaseStyleGetter() {
        // Also reached after SetPrimaryStateBaseStyleGetter(null), which brings back the default
        // getter on the next call.
        if (primaryStateBaseStyleGetter == null) {
            createPrimaryStateBaseStyleGetter();
        }
        return primaryStateBaseStyleGetter;
    }

    /**
     * Sets the getter of the base style associated with the primary Bellcore state.
     * @see #GetPrimaryStateBaseStyleGetter
     */
    public static void SetPrimaryStateBaseStyleGetter(IltBaseStyleValueGetter getBaseStyle) {
        // Takes effect for mappers that are already initialized, because their wrapper looks up
        // this field on every call.
        primaryStateBaseStyleGetter = getBaseStyle;
    }

    private static void createPrimaryStateBaseStyleGetter() {
        primaryStateBaseStyleGetter = new IltBaseStyleValueGetter() {
            public IltBaseStyle get(IltObject obj, IltGraphic aGraphic) {
                // Groups always get CarryingTraffic, whatever their own primary state.
                if (obj instanceof IltGroup) {
                    return IltBaseStyle.CarryingTraffic;
                } else {
                    IltBellcoreObjectState state = (IltBellcoreObjectState) obj.getObjectState();
                    IltBellcore.State value = state.getState();
                    if (value == IltBellcore.State.DisabledIdle) {
                        // A disabled object with any of these secondary states counts as not
                        // installed; otherwise it is out of service.
                        if (state.hasSecState(IltBellcore.SecState.PrePostService)
                            || state.hasSecState(IltBellcore.SecState.Unequipped)
                            || state.hasSecState(IltBellcore.SecState.Unassigned)) {
                            return IltBaseStyle.NotInstalled;
                        } else {
                            return IltBaseStyle.OutOfService;
                        }
                    } else if (value == IltBellcore.State.EnabledIdle) {
                        return IltBaseStyle.NoTraffic;
                    } else if (value == IltBellcore.State.EnabledActive) {
                        return IltBaseStyle.CarryingTraffic;
                    }
                }
                // Reached only for a non-group whose primary state is none of the three, for
                // example null.
                return null;
            }
        };
    }

    /**
     * Initializes the mapper.
     * <p>
     * Installs a primary state mapper and a secondary state mapper for each
     * secondary state that has an image mapping.
     * </p>
     */
    public void initialize() {
        IltStatePath path = IltBellcore.GetPrimaryStatePath();
        // This wrapper reads GetPrimaryStateBaseStyleGetter() on each call instead of capturing
        // the getter once, so a later SetPrimaryStateBaseStyleGetter still applies.
        IltBaseStyleValueGetter primaryStateStyle = new IltBaseStyleValueGetter() {
            public IltBaseStyle get(IltObject obj, IltGraphic aGraphic) {
                return GetPrimaryStateBaseStyleGetter().get(obj, aGraphic);
            }
        };
        add(path, new IltPrimaryStateMapper(primaryStateStyle));

        // minimal but not necessary step:
        IltStateSystem stateSystem = IltBellcore.StateSystem();
        IltStateSystem alarmSystem = null; // this maps only primary and secondary states

        // One secondary mapper is added per key, in Hashtable order, which is unspecified. Keys
        // with all-null triples, such as Disabled and Unequipped, still get a mapper.
        Enumeration secStates = secStateImages.keys();
        while (secStates.hasMoreElements()) {
            path = new IltStatePath(null, (IltBellcore.SecState) secStates.nextElement());
            add(path, new IltSecondaryStateMapper(GetSecStateImageMappingGetter()));
        }
    }
    // Class
    static Class mapperClass;
    // static constructor
    static {
        Trace.BeginInit((mapperClass != null) ? mapperClass : (mapperClass = loadClass("ilog.tgo.model.IltBellcoreDefaultMapper")));
        /* static initializers */
        secStateImages = new Hashtable();

        putThird(IltBellcore.SecState.Blocked, IltrImage.Blocked);
        putThird(IltBellcore.SecState.Busy, IltrImage.Busy);
        putSecondOnly(IltBellcore.SecState.Combined, IltrImage.Combined);
        putAll(IltBellcore.SecState.Diagnostic, IltrImage.Diagnostic);
        putAll(IltBellcore.SecState.Disconnected, IltrImage.Disconnected);
        putNone(IltBellcore.SecState.Disabled);
        putAll(IltBellcore.SecState.Exercise, IltrImage.Exercise);
        putAll(IltBellcore.SecState.FacilityFailure, IltrImage.FacilityFail);
        putAll(IltBellcore.SecState.FarEndProcessorOutage, IltrImage.FarEndProcOut);
        putFirstOnly(IltBellcore.SecState.Fault, IltrImage.Fault);
        putSecondAndThird(IltBellcore.SecState.Forced, IltrImage.Forced);
        putSecondOnly(IltBellcore.SecState.Idle, IltrImage.Idle);
        putSecondOnly(IltBellcore.SecState.IdleReceive, IltrImage.IdleReceive);
        putSecondOnly(IltBellcore.SecState.IdleTransmit, IltrImage.IdleTransmit);
        putAll(IltBellcore.SecState.InhibitInProgress, IltrImage.InhibInProg);
        putAll(IltBellcore.SecState.LockedOut, IltrImage.LockedOut);
        putAll(IltBellcore.SecState.LoopbackTest, IltrImage.LoopBackTest);
        putAll(IltBellcore.SecState.MismatchOfEquipment, IltrImage.MismatchEqmt);
        putSecondAndThird(IltBellcore.SecState.Monitor, IltrImage.Monitor);

        putAll(IltBellcore.SecState.Maintenance, IltrImage.Maintenance);
        putAll(IltBellcore.SecState.MaintenanceLimited, IltrImage.MaintenanceLimited);

        putSecondAndThird(IltBellcore.SecState.Overflow, IltrImage.Overflow);
        putAll(
            IltBellcore.SecState.PerformanceMonitorInhibited,
            IltrImage.PerfMonitLim);
        putFirstOnly(IltBellcore.SecState.Power, IltrImage.Power);
        // PrePostService is handled specially
        putSecondAndThird(IltBellcore.SecState.PrePostService, IltrImage.PrePostServ);

        putSecondAndThird(
            IltBellcore.SecState.ProtectionReleaseInhibited,
            IltrImage.ProtReleaHi);
        putSecondAndThird(IltBellcore.SecState.ProtectionSwitchExercise, IltrImage.ProtSwitEx);
        putSecondAndThird(
            IltBellcore.SecState.ProtectionSwitchInhibited,
            IltrImage.ProtSwitHi);

        putFirstOnly(IltBellcore.SecState.Protocol, IltrImage.Protocol);
        putFirstOnly(IltBellcore.SecState.Rearrangement, IltrImage.Rearragement);

        putAll(IltBellcore.SecState.RedLined, IltrImage.RedLine);
        putAll(IltBellcore.SecState.SuspendBoth, IltrImage.SuspendBoth);
        putAll(IltBellcore.SecState.SupportedEntityAbsent, IltrImage.SupportEntAbs);
        putAll(IltBellcore.SecState.SupportedEntityExists, IltrImage.SupportEntEx);
        putThird(IltBellcore.SecState.SupportingEntityOutage, IltrImage.SupportEntOut);

        // SupportingEntitySwapped is the only entry with a different image for EnabledActive.
        putMapping(
            IltBellcore.SecState.SupportingEntitySwapped,
            IltrImage.SupportEntSwa,
            IltrImage.SupportEntSwa,
            IltrImage.SupportEntSwaA);

        putFirstOnly(IltBellcore.SecState.SuspendOrigination, IltrImage.SuspendOrig);
        putFirstOnly(IltBellcore.SecState.SuspendTermination, IltrImage.SuspendTermin);

        putSecondOnly(IltBellcore.SecState.ColdStandby, IltrImage.ColdStandby);
        putSecondOnly(IltBellcore.SecState.HotStandby, IltrImage.HotStandby);

        putSecondOnly(IltBellcore.SecState.StandbyInhibited, IltrImage.StandbyHi);
        putSecondAndThird(IltBellcore.SecState.StandbySwitched, IltrImage.StandbySwi);

        putFirstOnly(IltBellcore.SecState.SwitchedSystemActivity, IltrImage.SwiSystemAct);

        putAll(
            IltBellcore.SecState.SoftwareTransferInhibited,
            IltrImage.SoftTransInh);
        putAll(IltBellcore.SecState.SoftwareTransferOnly, IltrImage.SoftTransOnly);
        putAll(
            IltBellcore.SecState.SoftwareDownloading,
            IltrImage.SoftTransDown);
        putAll(IltBellcore.SecState.SoftwareUploading, IltrImage.SoftTransUp);

        putAll(IltBellcore.SecState.Transferred, IltrImage.Transferred);
        putSecondAndThird(IltBellcore.SecState.TerminatedBoth, IltrImage.TerminBoth);
        // A null image gives three null slots, the same as putNone, but the state still becomes a
        // key.
        putAll(IltBellcore.SecState.TerminatedFrom, null);
        putAll(IltBellcore.SecState.TerminatedTo, null);
        putAll(IltBellcore.SecState.Test, IltrImage.Test);
        putFirstOnly(IltBellcore.SecState.TestFailure, IltrImage.TestFailure);
        putFirstOnly(IltBellcore.SecState.Unassigned, IltrImage.Unassigned);
        putNone(IltBellcore.SecState.Unequipped);
        putThird(IltBellcore.SecState.Working, IltrImage.Working);
        /* static initializers */
        {
            secStateImageGetter = null;
        }
        /* static initializers */
        {
            primaryStateBaseStyleGetter = null;
        }
        Trace.EndInit((mapperClass != null) ? mapperClass : (mapperClass = loadClass("ilog.tgo.model.IltBellcoreDefaultMapper")));
    }

    /**
     * Wraps the checked ClassNotFoundException in an Error so the static initializer can call
     * this.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
