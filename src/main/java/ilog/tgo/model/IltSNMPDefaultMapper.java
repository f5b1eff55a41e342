/*
 * Turns SNMP model states into graphic decorations. The symbolic primary state of an object picks
 * a base style and, for some values, a status icon. Each limited numeric SNMP counter is shown as
 * an icon, gauge, chart or counter. Two static tables hold these shared settings: one maps a
 * primary state to a base style, and the other maps a numeric state to an IltNumericStateMapping
 * that bundles the three numeric renderings with the chosen decoration type. The static
 * initializer fills the numeric table, and initialize() fills the base-style table and registers
 * per-path state mappers on the instance. Those mappers reach the tables through shared value
 * getters at lookup time, so later calls to the static setters reach every registered mapper.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleValueGetter;
import ilog.tgo.graphic.IltChartMapping;
import ilog.tgo.graphic.IltChartMappingValueGetter;
import ilog.tgo.graphic.IltCounterMapping;
import ilog.tgo.graphic.IltCounterMappingValueGetter;
import ilog.tgo.graphic.IltDecorationType;
import ilog.tgo.graphic.IltDecorationTypeValueGetter;
import ilog.tgo.graphic.IltGaugeMapping;
import ilog.tgo.graphic.IltGaugeMappingValueGetter;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltImageValueGetter;
import ilog.tgo.graphic.IltNumericStateMapping;
import ilog.tgo.graphic.IltSecondaryStatePositioner;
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
import java.util.Hashtable;

/**
 * Base styles and numeric bundles live in static tables shared by every instance of this class.
 * The path-to-mapper registrations made by initialize() through the inherited add and get belong
 * to the instance.
 */
public class IltSNMPDefaultMapper extends IltStateSystemMapper {

    ///////////////////////////////////////////////////////////////////////////
    // Static State->BaseStyle Mapper
    ///////////////////////////////////////////////////////////////////////////

    protected static Hashtable _Primary = new Hashtable();

    /**
     * Sets the base style associated with the specified state.
     * @param state The state for which to associate the base style.
     * @param baseStyle The base style to associate with the specified state.
     */
    public static void SetBaseStyle(IltSNMP.State state, IltBaseStyle baseStyle){
        // _Primary maps IltSNMP.State to IltBaseStyle, and a second call for the same state
        // replaces the earlier style. Because Hashtable rejects null keys and values, a null state
        // or a null style throws NullPointerException here.
        _Primary.put(state, baseStyle);
    }

    /**
     * Returns the base style associated with the specified state.
     * @param state The state for which to return the base style.
     * @return The base style associated with the specified state.
     */
    public static IltBaseStyle GetBaseStyle(IltSNMP.State state){
        // A null state gives null without touching the Hashtable, whose get would throw on a null
        // key.
        if(state != null){
            // Registered styles win. After initialize() this covers Up, Down, Testing, Shutdown
            // and Failed, so for those states the lookup ends here.
            IltBaseStyle baseStyle = (IltBaseStyle)_Primary.get(state);
            if(baseStyle == null){
                // On a miss, the state's name becomes the key into IltBaseStyle.metainfo, the
                // registry of styles by name.
                String stateName = state.getName();
                baseStyle = (IltBaseStyle)IltBaseStyle.metainfo.get(stateName);
                // When metainfo has no style of that name either, a new style named after the
                // state is built. So any non-null state gets a non-null style.
                if(baseStyle == null)
                    baseStyle = new IltBaseStyle(stateName);
                // The fallback result is cached under the state. Later calls then return that same
                // instance and skip metainfo, even if a matching style is added to metainfo
                // afterwards. Only SetBaseStyle can replace it.
                _Primary.put(state, baseStyle);
            }
            return baseStyle;
        }
        return null;
    }



    ///////////////////////////////////////////////////////////////////////////
    // Secondary State to Decoration Type Mapper
    ///////////////////////////////////////////////////////////////////////////

    private static Hashtable secStateMappings = new Hashtable();

    /**
     * Builds a fresh bundle holding the three renderings, any of which may be null, and stores it
     * under state, replacing any earlier bundle for that state. The decoration type is not set
     * here, so it stays at whatever IltNumericStateMapping starts with until a public setter
     * changes it.
     */
    private static void registerMapping(IltState state, IltGaugeMapping gaugeM, IltChartMapping chartM, IltCounterMapping counterM){
        IltNumericStateMapping sm = new IltNumericStateMapping();
        sm.setGaugeMapping(gaugeM);
        sm.setChartMapping(chartM);
        sm.setCounterMapping(counterM);
        secStateMappings.put(state, sm);
    }

    /**
     * Sets the IltGaugeMapping object associated with the specified state.
     * @param state The state for which to associate the IltGaugeMapping object.
     * @param mapping The IltGaugeMapping object to associate with the specified state.
     * @return The formerly set IltGaugeMapping.
     */
    public static IltGaugeMapping SetSecStateGaugeMapping(IltState state, IltGaugeMapping mapping){
        // Each SetSecState*Mapping method has the same shape. It reuses the state's bundle if one
        // exists and otherwise creates one holding only the new rendering. It then switches the
        // decoration type to match the rendering just set.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        IltGaugeMapping oldMapping = null;

        // With no bundle yet there is no previous gauge, so null is returned, and the chart and
        // counter slots of the new bundle stay null.
        if(sm == null){
            registerMapping(state, mapping, null, null);
            // The bundle is read back from the table because registerMapping does not return the
            // object it stores.
            sm = (IltNumericStateMapping)secStateMappings.get(state);
        } else {
            // Only the gauge slot changes; any chart and counter renderings already in the bundle
            // are kept.
            oldMapping = sm.getGaugeMapping();
            sm.setGaugeMapping(mapping);
        }

        // Setting a gauge also makes Gauge the decoration type. For example,
        // SetSecStateGaugeMapping(IltSNMP.Interface.InOctets, g) after static initialisation
        // returns the gauge built from the in_octets images. InOctets is then drawn as a gauge
        // using g.
        sm.setType(IltDecorationType.Gauge);

        return(oldMapping);
    }

    /**
     * Returns the IltGaugeMapping object associated with the specified state.
     * @param state The state for which to return the IltGaugeMapping object.
     * @return The IltGaugeMapping object associated with the specified state, or null.
     */
    public static IltGaugeMapping GetSecStateGaugeMapping(IltState state){
        // Null comes back for a state with no bundle. It also comes back when the bundle was
        // created by the chart, counter or decoration-type setter, which leave the gauge slot
        // empty.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        if(sm == null)
            return(null);
        return(sm.getGaugeMapping());
    }


    /**
     * Sets the IltChartMapping object associated with the specified state.
     * @param state The state for which to associate the IltChartMapping object.
     * @param mapping The IltChartMapping object to associate with the specified state.
     * @return The formerly set IltChartMapping.
     */
    public static IltChartMapping SetSecStateChartMapping(IltState state, IltChartMapping mapping){
        // Same steps as SetSecStateGaugeMapping, acting on the chart slot.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        IltChartMapping oldMapping = null;

        if(sm == null){
            // A new bundle created here holds only the chart; its gauge and counter slots are
            // null.
            registerMapping(state, null, mapping, null);
            sm = (IltNumericStateMapping)secStateMappings.get(state);
        } else {
            oldMapping = sm.getChartMapping();
            sm.setChartMapping(mapping);
        }

        // Chart becomes the decoration type even if the bundle was showing a gauge before. The
        // gauge rendering is kept in its slot and can be shown again through
        // SetSecStateDecorationType.
        sm.setType(IltDecorationType.Chart);

        return(oldMapping);
    }

    /**
     * Returns the IltChartMapping object associated with the specified state.
     * @param state The state for which to return the IltChartMapping object.
     * @return The IltChartMapping object associated with the specified state, or null.
     */
    public static IltChartMapping GetSecStateChartMapping(IltState state){
        // Null when the state has no bundle or its chart slot was never filled. A null state makes
        // Hashtable.get throw NullPointerException.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        if(sm == null)
            return(null);
        return(sm.getChartMapping());
    }


    /**
     * Sets the IltCounterMapping object associated with the specified state.
     * @param state The state for which to associate the IltCounterMapping object.
     * @param mapping The IltCounterMapping object to associate with the specified state.
     * @return The formerly set IltCounterMapping.
     */
    public static IltCounterMapping SetSecStateCounterMapping(IltState state, IltCounterMapping mapping){
        // Same steps as the gauge and chart setters, acting on the counter slot.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        IltCounterMapping oldMapping = null;

        if(sm == null){
            // A new bundle created here holds only the counter; its gauge and chart slots are
            // null.
            registerMapping(state, null, null, mapping);
            sm = (IltNumericStateMapping)secStateMappings.get(state);
        } else {
            oldMapping = sm.getCounterMapping();
            sm.setCounterMapping(mapping);
        }

        // Counter becomes the decoration type whether the bundle is new or existing, and the other
        // two renderings are kept.
        sm.setType(IltDecorationType.Counter);

        return(oldMapping);
    }

    /**
     * Returns the IltCounterMapping object associated with the specified state.
     * @param state The state for which to return the IltCounterMapping object.
     * @return The IltCounterMapping object associated with the specified state, or null.
     */
    public static IltCounterMapping GetSecStateCounterMapping(IltState state){
        // Null when the state has no bundle or its counter slot was never filled.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        if(sm == null)
            return(null);
        return(sm.getCounterMapping());
    }

    /**
     * Associates a decoration type with the specified state.
     * @param state The state for which to associate the decoration type.
     * @param decorationType The decoration type to associate with the specified state.
     * @return The formerly set decoration type.
     */
    public static IltDecorationType SetSecStateDecorationType(IltState state, IltDecorationType decorationType){
        // Only the decoration type changes here; no rendering is added or removed.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        IltDecorationType oldType;

        if(sm == null){
            // A state with no bundle gets an empty one whose gauge, chart and counter slots are
            // all null.
            registerMapping(state, null, null, null);
            sm = (IltNumericStateMapping)secStateMappings.get(state);
            // For a state that had no bundle, Icon is reported as the former type. It does not
            // consult the default that GetSecStateDecorationType falls back to.
            oldType = IltDecorationType.Icon;
        } else {
            oldType = sm.getType();
        }

        // Choosing a type whose slot is empty, such as Gauge on a bundle just created here, leaves
        // GetSecStateGaugeMapping returning null for that state.
        sm.setType(decorationType);

        return(oldType);
    }

    /**
     * Returns the decoration type associated with the specified state.
     * @param state The state for which to return the decoration type.
     * @return The decoration type associated with the specified state, or the
     * default decoration type of the state if none is registered.
     */
    public static IltDecorationType GetSecStateDecorationType(IltState state){

        // Unlike the mapping getters, this never answers null for a missing bundle; it uses
        // IltSecondaryStateMapper's default for the state instead. A bundle from the static
        // initializer has no type set explicitly, so it answers with IltNumericStateMapping's
        // starting type.
        IltNumericStateMapping sm = (IltNumericStateMapping)secStateMappings.get(state);
        if(sm == null)
            return(IltSecondaryStateMapper.GetDefaultStateDecorationType(state));

        return(sm.getType());
    }

    /**
     * Returns the numeric state mapping registered for the specified state.
     * @param state The state for which to return the mapping.
     * @return The mapping associated with the specified state, or null.
     */
    public static IltNumericStateMapping GetSecStateMapping(IltState state){
        // Returns the stored bundle itself, so changes made through it are seen by every getter in
        // this class and by every mapper that reads through them.
        return((IltNumericStateMapping)secStateMappings.get(state));
    }


    ///////////////////////////////////////////////////////////////////////////
    // Secondary State Decoration Type Mapper
    ///////////////////////////////////////////////////////////////////////////

    static IltDecorationTypeValueGetter       secDecorationTypeGetter = null;
    /**
     * These value getters are built on first request and then handed to every
     * IltSecondaryStateMapper created in initializeSecStateMapper. They keep no per-state data and
     * forward each call to the static lookups, so one getter object serves all counters.
     */
    static IltGaugeMappingValueGetter         secGaugeMappingGetter = null;
    static IltChartMappingValueGetter         secChartMappingGetter = null;
    static IltCounterMappingValueGetter       secCounterMappingGetter = null;

    /**
     * Returns an object that will get the decoration type associated with some states by delegating the work to this class.
     * @return An object that will get the decoration type associated with some states.
     */
    public static IltDecorationTypeValueGetter GetSecStateDecorationTypeGetter(){
        // Built on the first call and reused afterwards, so every mapper holds the same instance.
        if(secDecorationTypeGetter == null){
            secDecorationTypeGetter = new IltDecorationTypeValueGetter(){
                public IltDecorationType get(IltObject object, IltGraphic graphic, IltStatePath statePath) {
                    // The state is the last component of the path being rendered. The cast makes a
                    // path that ends in a non-numeric state throw ClassCastException. The answer
                    // is computed per call, so SetSecStateDecorationType takes effect without
                    // re-registering any mapper.
                    return(GetSecStateDecorationType((IltNumericState)statePath.getLastPathComponent()));
                }
            };
        }
        return(secDecorationTypeGetter);
    }

    /**
     * Returns an object that will get the IltGaugeMapping object associated with some states by delegating the work to this class.
     * @return An object that will get the IltGaugeMapping object associated with some states.
     */
    public static IltGaugeMappingValueGetter GetSecStateGaugeMappingGetter(){
        // Built once and shared in the same way as the decoration-type getter.
        if(secGaugeMappingGetter == null){
            secGaugeMappingGetter = new IltGaugeMappingValueGetter(){
                public IltGaugeMapping get(IltObject object, IltGraphic graphic, IltStatePath statePath) {
                    // Same delegation for the gauge rendering; null comes back when the state's
                    // bundle has no gauge.
                    return(GetSecStateGaugeMapping((IltNumericState)statePath.getLastPathComponent()));
                }
            };
        }
        return(secGaugeMappingGetter);
    }


    /**
     * Returns an object that will get the IltChartMapping object associated with some states by delegating the work to this class.
     * @return An object that will get the IltChartMapping object associated with some states.
     */
    public static IltChartMappingValueGetter GetSecStateChartMappingGetter(){
        // Built once and shared in the same way as the other secondary-state getters.
        if(secChartMappingGetter == null){
            secChartMappingGetter = new IltChartMappingValueGetter(){
                public IltChartMapping get(IltObject object, IltGraphic graphic, IltStatePath statePath) {
                    // Same delegation for the chart rendering, read fresh from the bundle on each
                    // call.
                    return(GetSecStateChartMapping((IltNumericState)statePath.getLastPathComponent()));
                }
            };
        }
        return(secChartMappingGetter);
    }


    /**
     * Returns an object that will get the IltCounterMapping object associated with some states by delegating the work to this class.
     * @return An object that will get the IltCounterMapping object associated with some states.
     */
    public static IltCounterMappingValueGetter GetSecStateCounterMappingGetter(){
        // Built once and shared in the same way as the other secondary-state getters.
        if(secCounterMappingGetter == null){
            secCounterMappingGetter = new IltCounterMappingValueGetter(){
                public IltCounterMapping get(IltObject object, IltGraphic graphic, IltStatePath statePath) {
                    // Same delegation for the counter rendering; a state whose bundle has no
                    // counter yields null.
                    return(GetSecStateCounterMapping((IltNumericState)statePath.getLastPathComponent()));
                }
            };
        }
        return(secCounterMappingGetter);
    }


    ///////////////////////////////////////////////////////////////////////////
    // Primary State Base Style Mapper
    ///////////////////////////////////////////////////////////////////////////
    static IltBaseStyleValueGetter    snmpBaseStyleGetter = null;
    /**
     * This getter and snmpBaseStyleGetter serve the primary state: one gives the base style, and
     * the other gives the status icon added in initialize(). Both are built lazily like the
     * secondary-state getters.
     */
    static IltImageValueGetter        snmpPrimaryImageGetter = null;

    /**
     * Gets the base style value getter handled by this class.
     * @return The base style value getter handled by this class.
     * @see ilog.tgo.graphic.IltBaseStyleValueGetter
     */
    public static IltBaseStyleValueGetter GetSNMPBaseStyleGetter(){
        // Created on first use; initialize() passes it to the IltPrimaryStateMapper it builds.
        if(snmpBaseStyleGetter == null){
            snmpBaseStyleGetter = new IltBaseStyleValueGetter(){
                public IltBaseStyle get(IltObject object, IltGraphic graphic) {
                    // Groups skip the state lookup and always get CarryingTraffic, whatever
                    // primary state they hold.
                    if(object instanceof IltGroup)
                        return(IltBaseStyle.CarryingTraffic);
                    // Other objects read the value at the primary state path, cast it to
                    // IltSNMP.State and resolve it through GetBaseStyle, which turns a null state
                    // into a null style. For example, after initialize() an object whose primary
                    // state is Shutdown gets OutOfService.
                    return(GetBaseStyle((IltSNMP.State)object.getObjectState().get(IltSNMP.GetPrimaryStatePath())));
                }
            };
        }
        return(snmpBaseStyleGetter);
    }


    /**
     * Gets the primary state image value getter handled by this class.
     * @return The primary state image value getter handled by this class.
     * @see ilog.tgo.graphic.IltImageValueGetter
     */
    public static IltImageValueGetter GetSNMPPrimaryImageValueGetter(){
        // Created on first use and shared; initialize() passes it to the icon decoration adder for
        // the primary state.
        if(snmpPrimaryImageGetter == null){
            snmpPrimaryImageGetter = new IltImageValueGetter(){

            public java.awt.Image get(IltObject object, IltGraphic graphic){
                // The object state is cast to IltSNMPObjectState to read the primary state as a
                // symbolic value. An object holding another kind of object state throws
                // ClassCastException.
                IltSymbolicStateValue primaryState = ((IltSNMPObjectState)object.getObjectState()).getSymbolic(IltSNMP.GetPrimaryStatePath());
                // Calling equals on the constant keeps a null primary state from throwing; it
                // simply matches none of the three cases.
                if(IltSNMP.State.Testing.equals(primaryState))
                    return(IltrImage.InTest);
                else if(IltSNMP.State.Shutdown.equals(primaryState))
                    return(IltrImage.Lock);
                else if(IltSNMP.State.Failed.equals(primaryState))
                    return(IltrImage.Failed);
                // Up, Down and any other state get no image.
                return(null);
            }
            };
        }
        return(snmpPrimaryImageGetter);
    }



    ///////////////////////////////////////////////////////////////////////////
    // Initialization
    ///////////////////////////////////////////////////////////////////////////

    public void initialize(){

        // Up carries traffic, Down and Testing carry none, and Shutdown and Failed are out of
        // service. These calls overwrite whatever SetBaseStyle held for the five states, so
        // running initialize() resets earlier changes to them.
        SetBaseStyle(IltSNMP.State.Up, IltBaseStyle.CarryingTraffic);
        SetBaseStyle(IltSNMP.State.Down, IltBaseStyle.NoTraffic);
        SetBaseStyle(IltSNMP.State.Testing, IltBaseStyle.NoTraffic);
        SetBaseStyle(IltSNMP.State.Shutdown, IltBaseStyle.OutOfService);
        SetBaseStyle(IltSNMP.State.Failed, IltBaseStyle.OutOfService);

        // The positioner comes from GetInstance and so is shared. Setting its in-state to InOctets
        // and its out-state to OutOctets affects every user of that instance.
        IltSecondaryStatePositioner placer = IltSecondaryStatePositioner.GetInstance();
        placer.setInState(IltSNMP.Interface.InOctets);
        placer.setOutState(IltSNMP.Interface.OutOctets);

        String imgName = null;
        Object  imgPath = null;

        // First register the mapper for the primary state
        IltState primary = IltSNMP.GetPrimaryStatePath().getLastPathComponent();
        // The primary mapper asks GetSNMPBaseStyleGetter for each object's base style, so
        // SetBaseStyle calls made later still take effect.
        IltPrimaryStateMapper primaryM = new IltPrimaryStateMapper(GetSNMPBaseStyleGetter());

        // The icon mapping applies only while the icons-visible predicate from IltObject holds for
        // the object.
        IltMapping m = new IltMapping(IltObject.GetIconsVisiblePredicate());
        // The adder reads the object state attribute. It takes the image from
        // GetSNMPPrimaryImageValueGetter. It places that image in the secondary-state-modifiers
        // element at the secondary-state-modifier decoration position, both resolved for the
        // primary state through IltMapperUtil.
        m.add(new IltIconDecorationAdder(IltObject.ObjectStateAttribute,
                                         IltMapperUtil.GetElementNameGetter(primary, IltGraphicElementName.SecondaryStateModifiers),
                                         IltMapperUtil.GetDecorationPositionGetter(primary, IltObject.DecorationPosition.SecStateModifier),
                                         GetSNMPPrimaryImageValueGetter(),
                                         primary));

        // The icon mapping is attached before the mapper is registered, so the registered mapper
        // carries both the base style and the icon.
        primaryM.add(m);

        // Registered under the full primary state path, the same path the base-style getter reads
        // from the object state.
        add(IltSNMP.GetPrimaryStatePath(), primaryM);

        // Register state attached to all elements.
        // Forwarding
        IltDefaultStateMapper defaultMapper = new IltDefaultStateMapper();
        // A forwarding decoration needs both visible icons and the Forwarding boolean set in the
        // object state. The icons check runs first, so getBoolean is not called for objects whose
        // icons are hidden.
        IltPredicate visiblePredicate = new IltPredicate(){
            public boolean isValid(IltObject o, IltGraphic rootGraphic) {
                if(IltObject.GetIconsVisiblePredicate().isValid(o, rootGraphic))
                    return(o.getObjectState().getBoolean(IltSNMP.IP.Forwarding));
                return(false);
            }};

        m = new IltMapping(visiblePredicate);
        // Unlike the primary-state icon, the forwarding image is the fixed IltrImage.Forwarding
        // rather than one chosen per state value. Its element name and position are resolved for
        // the Forwarding state.
        m.add(new IltIconDecorationAdder(IltObject.ObjectStateAttribute,
                                         IltMapperUtil.GetElementNameGetter(IltSNMP.IP.Forwarding, IltGraphicElementName.SecondaryStateModifiers),
                                         IltMapperUtil.GetDecorationPositionGetter(IltSNMP.IP.Forwarding, IltObject.DecorationPosition.SecStateModifier),
                                         IltrImage.Forwarding,
                                         IltSNMP.IP.Forwarding));

        // Forwarding uses a plain IltDefaultStateMapper with only this icon mapping; no base style
        // or numeric rendering is involved.
        defaultMapper.add(m);
        // The path has a null parent and only the Forwarding state, built the same way
        // initializeSecStateMapper builds the paths of the numeric counters.
        add(new IltStatePath(null, IltSNMP.IP.Forwarding), defaultMapper);

        // Now create all the numeric state mappers
        initializeSecStateMapper(IltSNMP.Interface.InOctets);

        // Each counter gets its own secondary mapper. Every state passed to
        // initializeSecStateMapper here also received a gauge, chart and counter bundle in the
        // static initializer. A path that already has a mapper makes the call throw
        // IllegalArgumentException.
        initializeSecStateMapper(IltSNMP.Interface.InUcastPkts);
        initializeSecStateMapper(IltSNMP.Interface.InNUcastPkts);
        initializeSecStateMapper(IltSNMP.Interface.InDiscards);
        initializeSecStateMapper(IltSNMP.Interface.InErrors);
        initializeSecStateMapper(IltSNMP.Interface.InUnknownProtos);
        initializeSecStateMapper(IltSNMP.Interface.OutOctets);
        initializeSecStateMapper(IltSNMP.Interface.OutUcastPkts);
        initializeSecStateMapper(IltSNMP.Interface.OutNUcastPkts);
        initializeSecStateMapper(IltSNMP.Interface.OutDiscards);
        initializeSecStateMapper(IltSNMP.Interface.OutErrors);

        // IP counters. IltSNMP.IP.InUnknownProtos and IltSNMP.IP.InDiscards are separate states
        // from the Interface counters of the same names, each with its own bundle and path.
        initializeSecStateMapper(IltSNMP.IP.InReceives);
        initializeSecStateMapper(IltSNMP.IP.InHdrErrors);
        initializeSecStateMapper(IltSNMP.IP.InAddrErrors);
        initializeSecStateMapper(IltSNMP.IP.ForwDatagrams);
        initializeSecStateMapper(IltSNMP.IP.InUnknownProtos);
        initializeSecStateMapper(IltSNMP.IP.InDiscards);
        initializeSecStateMapper(IltSNMP.IP.InDelivers);
        initializeSecStateMapper(IltSNMP.IP.OutRequests);
        initializeSecStateMapper(IltSNMP.IP.OutDiscards);
        initializeSecStateMapper(IltSNMP.IP.OutNoRoutes);

        // ICMP message and error counters, drawn according to whatever their bundles currently
        // hold.
        initializeSecStateMapper(IltSNMP.ICMP.InMsgs);
        initializeSecStateMapper(IltSNMP.ICMP.InErrors);
        initializeSecStateMapper(IltSNMP.ICMP.OutMsgs);
        initializeSecStateMapper(IltSNMP.ICMP.OutErrors);

        // TCP counters; CurrentEstablished is registered the same way as the cumulative segment
        // counters.
        initializeSecStateMapper(IltSNMP.TCP.CurrentEstablished);
        initializeSecStateMapper(IltSNMP.TCP.InSegs);
        initializeSecStateMapper(IltSNMP.TCP.InErrors);
        initializeSecStateMapper(IltSNMP.TCP.OutSegs);
        initializeSecStateMapper(IltSNMP.TCP.RetranSegs);

        // UDP datagram and error counters.
        initializeSecStateMapper(IltSNMP.UDP.InDatagrams);
        initializeSecStateMapper(IltSNMP.UDP.InErrors);
        initializeSecStateMapper(IltSNMP.UDP.OutDatagrams);

        // EGP message and error counters.
        initializeSecStateMapper(IltSNMP.EGP.InMsgs);
        initializeSecStateMapper(IltSNMP.EGP.InErrors);
        initializeSecStateMapper(IltSNMP.EGP.OutMsgs);
        initializeSecStateMapper(IltSNMP.EGP.OutErrors);

        // SNMP packet counters end the list; their bundles are the last ones registered by the
        // static initializer.
        initializeSecStateMapper(IltSNMP.SNMP.InPkts);
        initializeSecStateMapper(IltSNMP.SNMP.OutPkts);
    }


    protected void initializeSecStateMapper(IltLimitedNumericState state){
        // The path has a null parent and holds only the state, so each numeric counter gets a
        // single top-level path in this instance.
        IltStatePath path = new IltStatePath(null, state);
        // A duplicate registration is refused: when get already returns a mapper for the path,
        // IllegalArgumentException names the state and nothing is added.
        if(get(path) == null) {
            IltSecondaryStateMapper mapper = new IltSecondaryStateMapper();
            // The mapper is given the shared getters rather than fixed renderings. It therefore
            // reads the state's bundle on every lookup and follows later SetSecState* calls.
            mapper.setDecorationTypeValueGetter(GetSecStateDecorationTypeGetter());
            mapper.registerGaugeMappingValueGetter(GetSecStateGaugeMappingGetter());
            mapper.registerChartMappingValueGetter(GetSecStateChartMappingGetter());
            mapper.registerCounterMappingValueGetter(GetSecStateCounterMappingGetter());

            // Registered on this instance only; the bundles it reads stay in the static table.
            add(path, mapper);
        } else {
            throw new IllegalArgumentException("Mapper is already defined to this state "+state);
        }
    }



    // Class reference cached for the Trace calls below.
    static Class ownClass;
    static {
        // Trace.BeginInit and Trace.EndInit bracket the static initialisation with this class.
        // ownClass holds the Class object, loaded through classForName the first time it is
        // needed, and EndInit reuses it.
        Trace.BeginInit(ownClass == null ? (ownClass = classForName("ilog.tgo.model.IltSNMPDefaultMapper")) : ownClass);

        // The three locals get new objects before each registerMapping call, so no two states
        // share a gauge, chart or counter object.
        IltGaugeMapping gauge = null;
        IltChartMapping chart = null;
        IltCounterMapping counter = null;

        // Each gauge and each chart is built from two image resource paths named after its
        // counter. The same construction repeats for every state below.
        gauge = new IltGaugeMapping(  "ilog/tgo/ilt_in_octets1.png",
                                      "ilog/tgo/ilt_in_octets2.png");

        chart = new IltChartMapping(
                                      "ilog/tgo/ilt_chart_in_octets1.png",
                                      "ilog/tgo/ilt_chart_in_octets2.png"
                                  );
        // Counters are built with no arguments, so unlike gauges and charts they carry no images.
        counter = new IltCounterMapping();

        // registerMapping leaves the bundle's type unset. GetSecStateDecorationType therefore
        // reports IltNumericStateMapping's starting type for these states until a setter changes
        // it.
        registerMapping(IltSNMP.Interface.InOctets, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_in_ucastpkts1.png",
                                              "ilog/tgo/ilt_in_ucastpkts2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_in_ucastpkts1.png",
                                              "ilog/tgo/ilt_chart_in_ucastpkts2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.Interface.InUcastPkts, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_in_nucastpkts1.png",
                                              "ilog/tgo/ilt_in_nucastpkts2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_in_nucastpkts1.png",
                                              "ilog/tgo/ilt_chart_in_nucastpkts2.png");

        counter = new IltCounterMapping();

        registerMapping(IltSNMP.Interface.InNUcastPkts, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_in_discards1.png",
                                              "ilog/tgo/ilt_in_discards2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_in_discards1.png",
                                              "ilog/tgo/ilt_chart_in_discards2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.Interface.InDiscards, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_in_errors1.png",
                                              "ilog/tgo/ilt_in_errors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_in_errors1.png",
                                              "ilog/tgo/ilt_chart_in_errors2.png");

        counter = new IltCounterMapping();
        registerMapping(IltSNMP.Interface.InErrors, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_in_unknown_protos1.png",
                                              "ilog/tgo/ilt_in_unknown_protos2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_in_unknown_protos1.png",
                                              "ilog/tgo/ilt_chart_in_unknown_protos2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.Interface.InUnknownProtos, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_out_octets1.png",
                                              "ilog/tgo/ilt_out_octets2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_out_octets1.png",
                                              "ilog/tgo/ilt_chart_out_octets2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.Interface.OutOctets, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_out_ucastpkts1.png",
                                              "ilog/tgo/ilt_out_ucastpkts2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_out_ucastpkts1.png",
                                              "ilog/tgo/ilt_chart_out_ucastpkts2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.Interface.OutUcastPkts, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_out_nucastpkts1.png",
                                              "ilog/tgo/ilt_out_nucastpkts2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_out_nucastpkts1.png",
                                              "ilog/tgo/ilt_chart_out_nucastpkts2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.Interface.OutNUcastPkts, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_out_discards1.png",
                                              "ilog/tgo/ilt_out_discards2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_out_discards1.png",
                                              "ilog/tgo/ilt_chart_out_discards2.png");

        counter = new IltCounterMapping();
        registerMapping(IltSNMP.Interface.OutDiscards, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_out_errors1.png",
                                              "ilog/tgo/ilt_out_errors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_out_errors1.png",
                                              "ilog/tgo/ilt_chart_out_errors2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.Interface.OutErrors, gauge, chart, counter);

        // IP counters start here, using resources with the ip infix in their names.
        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_inreceives1.png",
                                              "ilog/tgo/ilt_ip_inreceives2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_inreceives1.png",
                                              "ilog/tgo/ilt_chart_ip_inreceives2.png");

        counter = new IltCounterMapping();
        registerMapping(IltSNMP.IP.InReceives, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_inhdrerrors1.png",
                                              "ilog/tgo/ilt_ip_inhdrerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_inhdrerrors1.png",
                                              "ilog/tgo/ilt_chart_ip_inhdrerrors2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.IP.InHdrErrors, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_inaddrerrors1.png",
                                              "ilog/tgo/ilt_ip_inaddrerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_inaddrerrors1.png",
                                              "ilog/tgo/ilt_chart_ip_inaddrerrors2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.IP.InAddrErrors, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_forwdatagrams1.png",
                                              "ilog/tgo/ilt_ip_forwdatagrams2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_forwdatagrams1.png",
                                              "ilog/tgo/ilt_chart_ip_forwdatagrams2.png");

        counter = new IltCounterMapping();
        registerMapping(IltSNMP.IP.ForwDatagrams, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_unknownprotos1.png",
                                              "ilog/tgo/ilt_ip_unknownprotos2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_unknownprotos1.png",
                                              "ilog/tgo/ilt_chart_ip_unknownprotos2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.IP.InUnknownProtos, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_indiscards1.png",
                                              "ilog/tgo/ilt_ip_indiscards2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_indiscards1.png",
                                              "ilog/tgo/ilt_chart_ip_indiscards2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.IP.InDiscards, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_indelivers1.png",
                                              "ilog/tgo/ilt_ip_indelivers2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_indelivers1.png",
                                              "ilog/tgo/ilt_chart_ip_indelivers2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.IP.InDelivers, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_outrequests1.png",
                                              "ilog/tgo/ilt_ip_outrequests2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_outrequests1.png",
                                              "ilog/tgo/ilt_chart_ip_outrequests2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.IP.OutRequests, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_outdiscards1.png",
                                              "ilog/tgo/ilt_ip_outdiscards2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_outdiscards1.png",
                                              "ilog/tgo/ilt_chart_ip_outdiscards2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.IP.OutDiscards, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_ip_noroutes1.png",
                                              "ilog/tgo/ilt_ip_noroutes2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_ip_noroutes1.png",
                                              "ilog/tgo/ilt_chart_ip_noroutes2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.IP.OutNoRoutes, gauge, chart, counter);

        // ICMP counters start here.
        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_icmp_inmsgs1.png",
                                              "ilog/tgo/ilt_icmp_inmsgs2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_icmp_inmsgs1.png",
                                              "ilog/tgo/ilt_chart_icmp_inmsgs2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.ICMP.InMsgs, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_icmp_inerrors1.png",
                                              "ilog/tgo/ilt_icmp_inerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_icmp_inerrors1.png",
                                              "ilog/tgo/ilt_chart_icmp_inerrors2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.ICMP.InErrors, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_icmp_outmsgs1.png",
                                              "ilog/tgo/ilt_icmp_outmsgs2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_icmp_outmsgs1.png",
                                              "ilog/tgo/ilt_chart_icmp_outmsgs2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.ICMP.OutMsgs, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_icmp_outerrors1.png",
                                              "ilog/tgo/ilt_icmp_outerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_icmp_outerrors1.png",
                                              "ilog/tgo/ilt_chart_icmp_outerrors2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.ICMP.OutErrors, gauge, chart, counter);

        // TCP counters start here; CurrentEstablished uses the images whose names contain
        // "current".
        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_tcp_current1.png",
                                              "ilog/tgo/ilt_tcp_current2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_tcp_current1.png",
                                              "ilog/tgo/ilt_chart_tcp_current2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.TCP.CurrentEstablished, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_tcp_insegs1.png",
                                              "ilog/tgo/ilt_tcp_insegs2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_tcp_insegs1.png",
                                              "ilog/tgo/ilt_chart_tcp_insegs2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.TCP.InSegs, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_tcp_inerrors1.png",
                                              "ilog/tgo/ilt_tcp_inerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_tcp_inerrors1.png",
                                              "ilog/tgo/ilt_chart_tcp_inerrors2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.TCP.InErrors, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_tcp_outsegs1.png",
                                              "ilog/tgo/ilt_tcp_outsegs2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_tcp_outsegs1.png",
                                              "ilog/tgo/ilt_chart_tcp_outsegs2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.TCP.OutSegs, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_tcp_retransmitted1.png",
                                              "ilog/tgo/ilt_tcp_retransmitted2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_tcp_retransmitted1.png",
                                              "ilog/tgo/ilt_chart_tcp_retransmitted2.png"
                                          );
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.TCP.RetranSegs, gauge, chart, counter);

        // UDP counters start here.
        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_udp_indatagrams1.png",
                                              "ilog/tgo/ilt_udp_indatagrams2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_udp_indatagrams1.png",
                                              "ilog/tgo/ilt_chart_udp_indatagrams2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.UDP.InDatagrams, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_udp_inerrors1.png",
                                              "ilog/tgo/ilt_udp_inerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_udp_inerrors1.png",
                                              "ilog/tgo/ilt_chart_udp_inerrors2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.UDP.InErrors, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_udp_outdatagrams1.png",
                                              "ilog/tgo/ilt_udp_outdatagrams2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_udp_outdatagrams1.png",
                                              "ilog/tgo/ilt_chart_udp_outdatagrams2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.UDP.OutDatagrams, gauge, chart, counter);

        // EGP counters start here.
        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_egp_inmsgs1.png",
                                              "ilog/tgo/ilt_egp_inmsgs2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_egp_inmsgs1.png",
                                              "ilog/tgo/ilt_chart_egp_inmsgs2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.EGP.InMsgs, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_egp_inerrors1.png",
                                              "ilog/tgo/ilt_egp_inerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_egp_inerrors1.png",
                                              "ilog/tgo/ilt_chart_egp_inerrors2.png");
        counter = new IltCounterMapping();
        registerMapping(IltSNMP.EGP.InErrors, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_egp_outmsgs1.png",
                                              "ilog/tgo/ilt_egp_outmsgs2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_egp_outmsgs1.png",
                                              "ilog/tgo/ilt_chart_egp_outmsgs2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.EGP.OutMsgs, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_egp_outerrors1.png",
                                              "ilog/tgo/ilt_egp_outerrors2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_egp_outerrors1.png",
                                              "ilog/tgo/ilt_chart_egp_outerrors2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.EGP.OutErrors, gauge, chart, counter);

        // SNMP packet counters start here.
        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_snmp_inpkts1.png",
                                              "ilog/tgo/ilt_snmp_inpkts2.png");
        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_snmp_inpkts1.png",
                                              "ilog/tgo/ilt_chart_snmp_inpkts2.png");
        counter = new IltCounterMapping();

        registerMapping(IltSNMP.SNMP.InPkts, gauge, chart, counter);

        gauge = new IltGaugeMapping(
                                              "ilog/tgo/ilt_snmp_outpkts1.png",
                                              "ilog/tgo/ilt_snmp_outpkts2.png");

        chart = new IltChartMapping(
                                              "ilog/tgo/ilt_chart_snmp_outpkts1.png",
                                              "ilog/tgo/ilt_chart_snmp_outpkts2.png");

        counter = new IltCounterMapping();

        // SNMP.OutPkts is the last bundle. From here on, every state that initialize() passes to
        // initializeSecStateMapper has a bundle in secStateMappings.
        registerMapping(IltSNMP.SNMP.OutPkts, gauge, chart, counter);


        // Sets the six lazily built getters to null, so the first call to each Get...Getter method
        // creates its instance. These assignments run after the field initializers, which already
        // set null.
        secDecorationTypeGetter = null;
        secGaugeMappingGetter = null;
        secChartMappingGetter = null;
        secCounterMappingGetter = null;
        snmpBaseStyleGetter = null;
        snmpPrimaryImageGetter = null;
        // Closes the bracket opened by BeginInit, reusing the Class object cached in ownClass.
        Trace.EndInit(ownClass == null ? (ownClass = classForName("ilog.tgo.model.IltSNMPDefaultMapper")) : ownClass);
    }

    static Class classForName(String name) {
      // Class.forName's checked ClassNotFoundException is rethrown as NoClassDefFoundError, an
      // unchecked Error, because a static initializer cannot throw checked exceptions. Only the
      // message of the original exception is carried over.
      try { return Class.forName(name); }
      catch (ClassNotFoundException e) {
        throw(new NoClassDefFoundError(e.getMessage()));
      } // end of try-catch
    }

}
