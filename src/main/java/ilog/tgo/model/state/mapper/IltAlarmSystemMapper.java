package ilog.tgo.model.state.mapper;

import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltAlarmMapping;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.model.IltAlarmSeverity;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.common.mapper.IltMapper;
import ilog.util.IlAVector;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The IltAlarmSystemMapper allows mapping alarm states to specific
 * settings. It includes mechanisms that are used to indicate an alarm
 * state on a graphic object used in XGO.
 * <p>
 * There are three major mechanisms provided by this class for each
 * alarm severity:
 * <ul>
 * <li>A base modifier that is applied over the entire graphic
 * <li>An alarm border modifier that is applied to the alarm border of
 * an object
 * <li>An alarm balloon modifier that is applied to the balloon/icon
 * indicating the alarm of the object
 * </ul>
 * Your XGO application can create such mappings using the methods
 * <code>addAlarmXXModifier</code> but typically will only set these
 * once at initialization time, and then use the function calls
 * <code>getAlarmBaseUpdate</code>, <code>getAlarmBalloonUpdate</code>,
 * or <code>getAlarmBorderUpdate</code> in order to obtain such an update
 * object for a given alarm severity.
 *
 * @see IltGraphicUpdate
 */
public class IltAlarmSystemMapper extends IltMapper {

    // Member variables
    private Hashtable mappers = new Hashtable();
    /**
     * Stays null until a factory is set; while null, createAlarmSeverityStateMapper adds nothing
     * and only prints a message in verbose mode.
     */
    private IltStateMapperFactory alarmSeverityStateMapperFactory = null;

    /**
     * These five tables are keyed by alarm severity through put and get. Each add method writes to
     * one table and the matching getter reads from it.
     */
    protected IlAVector _alarmBase = new IlAVector();
    /**
     * Balloon modifiers live here: addAlarmBalloonModifier and getAlarmBalloonModifier both use
     * this table.
     */
    protected IlAVector _alarmDisplay = new IlAVector();
    protected IlAVector _alarmBorder = new IlAVector();
    /**
     * The collapsed and expanded tables hold plain objects. The key overload of addMapping stores
     * IlpStringKey instances here, not Strings.
     */
    protected IlAVector _alarmCollapsedChar = new IlAVector();
    protected IlAVector _alarmExpandedChar = new IlAVector();

    /**
     * Constructs an alarm system mapper.
     */
    public IltAlarmSystemMapper() {
    }

    /**
     * Sets the factory to use to create an alarm severity state mapper
     * to associate with an alarm severity state.
     * Once a factory is set using this method, the method
     * {@link #createAlarmSeverityStateMapper createAlarmSeverityStateMapper}
     * may be used to create mappers for a particular state. The
     * default is <code>null</code>.
     * <p>
     *
     * @param factory The new factory.
     */
    public void setAlarmSeverityStateMapperFactory(IltStateMapperFactory factory) {
	// Passing null clears the factory.
	this.alarmSeverityStateMapperFactory = factory;
    }

    /**
     * shim method used to allow overriding of the alarm severity state mapper factory.
     */
    protected IltStateMapperFactory getInternalAlarmSeverityStateMapperFactory() {
	return this.alarmSeverityStateMapperFactory;
    }
    
    /**
     * Returns the factory used to create a state mapper to associate with an
     * alarm severity state.
     * <p>
     *
     * @return The factory.
     */
    public IltStateMapperFactory getAlarmSeverityStateMapperFactory() {
	// Goes through the protected getter, so a subclass that overrides
	// getInternalAlarmSeverityStateMapperFactory changes this result and what
	// createAlarmSeverityStateMapper uses.
	return getInternalAlarmSeverityStateMapperFactory();
    }

    /**
     * Adds a state mapper to associate with an alarm severity state.
     * <p>
     *
     * @param state  The state to add
     * @param mapper The state mapper to add.
     * @see #get
     * @see #remove
     * @see #createAlarmSeverityStateMapper
     */
    public void add(IltStatePath state, IltStateMapper mapper) {
	// Hashtable rejects null keys and values, so a null state or mapper throws
	// NullPointerException. A second add for an equal state path replaces the first mapper.
	mappers.put(state, mapper);
    }

    /**
     * Removes a state mapper that is associated with an alarm severity state.
     * <p>
     *
     * @param state  The state to remove
     * @see #get
     * @see #add
     */
    public void remove(IltStatePath state) {
	// Does nothing if no mapper is stored for the state. A null state throws NullPointerException.
	mappers.remove(state);
    }

    /**
     * Creates and adds a state mapper to an alarm severity state
     * by calling the factory set using
     * {@link #setAlarmSeverityStateMapperFactory setAlarmSeverityStateMapperFactory}.
     * If there is no factory set, or the factory does not create a
     * mapper, then no state mapper is added. In that case a message is
     * printed when the <code>XGOVerbose</code> variable of the
     * IltSystem class is <code>true</code>.
     * <p>
     *
     * @param state  The state to add
     * @see #get
     * @see #add
     */
    public void createAlarmSeverityStateMapper(IltStatePath state) {
	// Uses the public getter so an overridden factory source is honoured here too.
	IltStateMapperFactory factory = getAlarmSeverityStateMapperFactory();
	if (factory != null) {
	    IltStateMapper mapper = factory.create(state);
	    if (mapper != null) {
		// The mapper is stored under the same path given to the factory and replaces any mapper
		// already stored for it.
		add(state, mapper);
	    } else if (IltSystem.XGOVerbose) {
		System.out.println("Alarm Severity State Mapper Factory did not create a state mapper to " + state);
	    }
	} else if (IltSystem.XGOVerbose) {
	    System.out.println("Factory is not set - Alarm severity state mapper to " + state + " was not created.");
	}
    }

    /**
     * Retrieves the state mapper associated with an alarm severity state.
     * <p>
     *
     * @param state  The state whose mapper will be returned
     * @return  The mapper that is associated with the given
     * alarm severity state.
     * @see #add
     * @see #remove
     * @see #createAlarmSeverityStateMapper
     */
    public IltStateMapper get(IltStatePath state) {
	// Returns null when no mapper is stored; the lookup uses the equals and hashCode of
	// IltStatePath.
	return (IltStateMapper) mappers.get(state);
    }

    /**
     * Applies the mapper associated with the given alarm severity
     * state on the given graphic.
     * <p>
     *
     * @param object   The associated object.
     * @param graphic  The graphic to modify.
     * @param state    The associated alarm severity state.
     * @param value    The state value.
     */
    public void mapState(IltObject object,
			 IltCompositeGraphic graphic,
			 IltStatePath state,
			 Object value) {
	// If no mapper is stored for the state, the graphic is left unchanged.
	IltStateMapper mapper = this.get(state);
	if (mapper != null) {
	    if (IltSystem.XGOVerbose) {
		System.out.println("[" + object.getLabel() + "] Mapping state " + state);
	    }
	    mapper.mapState(object, graphic, state, value);
	} else if (IltSystem.XGOVerbose) {
	    System.out.println("[" + object.getLabel() + "] Mapper was not found for state " + state);
	}
    }


    /**
     * Adds a mapping for a particular alarm severity, using
     * the settings provided.
     * <p>
     *
     * @param alarm  The alarm severity for which the information is
     * to be applied.
     * @param color  The alarm color used to fill the graphic
     * tree of this alarm severity, the alarm balloon and the alarm
     * border;
     * @param brightColor  The bright color of this alarm severity;
     * @param borderColor The dark color of this alarm severity, also
     * used as the border color of the graphic;
     * @param collapsedChar The character to be indicated when 
     * displaying a collapsed alarm;
     * @param expandedChar  A string to be indicated when
     * displaying an expanded alarm
     */
    public void addMapping(IltAlarmSeverity alarm,
			   Color color,
			   Color brightColor,
			   Color borderColor,
			   String collapsedChar,
			   String expandedChar) {
	// Base modifier: the fill color is used for both mapped colors and the second border color.
	// The border color is also used as the dark color.
	IltAlarmMapping mod = new IltAlarmMapping(); // base modifier

	mod.setValue(IltObject.MappedColor, color);
	mod.setValue(IltObject.MappedColor2, color);
	mod.setValue(IltObject.MappedBrightColor, brightColor);
	mod.setValue(IltObject.MappedDarkColor, borderColor);
	mod.setValue(IltObject.MappedBorderColor, borderColor);
	mod.setValue(IltObject.MappedBorderColor2, color);
	// HasAlarmColor is always set, whatever colors are passed.
	mod.setValue(IltObject.HasAlarmColor, Boolean.TRUE);
	mod.setSupportsRelief(true);

	addAlarmBaseModifier(alarm, mod);

	// The balloon and border each get their own mapping instance, so replacing one with
	// addAlarmBalloonModifier or addAlarmBorderModifier leaves the others as they are.
	IltAlarmMapping mod2 = new IltAlarmMapping(); // balloon modifier
	mod2.setValue(IltObject.AlarmBalloonColor, color);
	addAlarmBalloonModifier(alarm, mod2);

	IltAlarmMapping mod3 = new IltAlarmMapping(); // border modifier
	mod3.setValue(IltObject.AlarmBorderColor, color);
	addAlarmBorderModifier(alarm, mod3);

	// The strings are stored as given, including null.
	addAlarmCollapsedTextModifier(alarm, collapsedChar);
	addAlarmExpandedTextModifier(alarm, expandedChar);
    }

    /**
     * Adds a mapping for a particular alarm severity, using
     * the key settings provided.
     * <p>
     *
     * @param alarm  The alarm severity for which the information is
     *               to be applied.
     * @param color  The alarm color used to fill the graphic
     *               tree of this alarm severity, the alarm balloon
     *               and the alarm border;
     *               This key may be <code>null</code>.
     * @param brightColor  The bright color of this alarm severity;
     *               This key may be <code>null</code>.
     * @param borderColor The dark color of this alarm severity, also
     *               used as the border color of the graphic;
     *               This key may be <code>null</code>.
     * @param collapsed The character/string to be indicated when 
     * displaying a collapsed alarm;
     *               This key may be <code>null</code>.
     * @param expanded  The character/string to be indicated when
     * displaying an expanded alarm
     *               This key may be <code>null</code>.
     */
    public void addMapping(IltAlarmSeverity alarm,
			   IlpColorKey color,
			   IlpColorKey brightColor,
			   IlpColorKey borderColor,
			   IlpStringKey collapsed,
			   IlpStringKey expanded) {
	IltAlarmMapping mod = new IltAlarmMapping(); // base modifier

	// Mirrors the Color overload entry for entry, but stores the color keys through
	// setRemoteValue. Keep both overloads in step when a mapped property is added.
	mod.setRemoteValue(IltObject.MappedColor, color);
	mod.setRemoteValue(IltObject.MappedColor2, color);
	mod.setRemoteValue(IltObject.MappedBrightColor, brightColor);
	mod.setRemoteValue(IltObject.MappedDarkColor, borderColor);
	mod.setRemoteValue(IltObject.MappedBorderColor, borderColor);
	mod.setRemoteValue(IltObject.MappedBorderColor2, color);
	// HasAlarmColor stays a plain value here because it does not depend on any key.
	mod.setValue(IltObject.HasAlarmColor, Boolean.TRUE);
	mod.setSupportsRelief(true);

	addAlarmBaseModifier(alarm, mod);

	IltAlarmMapping mod2 = new IltAlarmMapping(); // balloon modifier
	mod2.setRemoteValue(IltObject.AlarmBalloonColor, color);
	addAlarmBalloonModifier(alarm, mod2);

	IltAlarmMapping mod3 = new IltAlarmMapping(); // border modifier
	mod3.setRemoteValue(IltObject.AlarmBorderColor, color);
	addAlarmBorderModifier(alarm, mod3);

	// The key objects themselves are stored, so the text getters return an IlpStringKey, not a
	// String, for mappings added this way.
	addAlarmCollapsedTextModifier(alarm, collapsed);
	addAlarmExpandedTextModifier(alarm, expanded);
    }

    /**
     * Adds a base mapping for the base of the graphic.
     * This mapping modifier will be applied to the base graphic
     * only.
     * <p>
     *
     * @param alarm     The alarm severity for which to add the mapping.
     * @param modifier  A modifier for tuning the alarm severity associated
     *                  with the new settings.
     * @see ilog.tgo.model.IltObject
     * @see #getAlarmBaseModifier
     * @see #addAlarmBalloonModifier
     * @see #addAlarmBorderModifier
     */
    public void addAlarmBaseModifier(IltAlarmSeverity alarm,
				     IltAlarmMapping modifier) {
	// getAlarmBaseModifier reads it back, and getAlarmBaseUpdate reads it each time its update is
	// applied.
	_alarmBase.put(alarm, modifier);
    }

    /**
     * Adds a border modifier for the alarm border of the graphic.
     * This mapping modifier will be applied to the border graphic
     * only.
     * <p>
     *
     * @param alarm     The alarm severity for which to add the mapping.
     * @param modifier  A modifier for tuning the alarm severity associated
     *                  with the new settings.
     * @see ilog.tgo.model.IltObject
     * @see #getAlarmBorderModifier
     * @see #addAlarmBaseModifier
     * @see #addAlarmBalloonModifier
     */
    public void addAlarmBorderModifier(IltAlarmSeverity alarm,
				       IltAlarmMapping modifier) {
	_alarmBorder.put(alarm, modifier);
    }

    /**
     * Adds an alarm balloon/icon modifier for the object's
     * alarm area.
     * This mapping modifier will be applied to the balloon
     * or icon graphic only.
     * <p>
     *
     * @param alarm     The alarm severity for which to add the mapping.
     * @param modifier  A modifier for tuning the alarm severity associated
     *                  with the new settings.
     * @see ilog.tgo.model.IltObject
     * @see #getAlarmBalloonModifier
     * @see #addAlarmBaseModifier
     * @see #addAlarmBorderModifier
     */
    public void addAlarmBalloonModifier(IltAlarmSeverity alarm,
					IltAlarmMapping modifier) {
	_alarmDisplay.put(alarm, modifier);
    }

    /**
     * Adds an alarm character/icon modifier for the object's
     * alarm area, used when the alarm is collapsed.
     * <p>
     *
     * @param alarm     The alarm severity for which to add the mapping.
     * @param collapsedChar  The text (String) or icon (Image) object
     *                  to indicate when a collapsed alarm is indicated.
     * @see ilog.tgo.model.IltObject
     * @see #addAlarmBaseModifier
     * @see #addAlarmBorderModifier
     * @see #addAlarmExpandedTextModifier
     */
    public void addAlarmCollapsedTextModifier(IltAlarmSeverity alarm,
					      Object collapsedChar) {
	_alarmCollapsedChar.put(alarm, collapsedChar);
    }

    /**
     * Adds an alarm character/icon modifier for the object's
     * alarm area, used when the alarm is expanded.
     * <p>
     *
     * @param alarm        The alarm severity for which to add the mapping.
     * @param expandedChar The text (String) or icon (Image) object
     *                     to indicate when a expanded alarm is indicated.
     * @see ilog.tgo.model.IltObject
     * @see #addAlarmBaseModifier
     * @see #addAlarmBorderModifier
     * @see #addAlarmCollapsedTextModifier
     */
    public void addAlarmExpandedTextModifier(IltAlarmSeverity alarm,
					     Object expandedChar) {
	_alarmExpandedChar.put(alarm, expandedChar);
    }

    /**
     * Retrieves the base modifier associated with the specified
     * alarm severity. This modifier may have previously been set
     * using the method {@link #addAlarmBaseModifier}.
     * <p>
     *
     * @param alarm The alarm severity associated with the desired mapping.
     * @return The modifier.
     * @see #addAlarmBaseModifier
     */
    public IltAlarmMapping getAlarmBaseModifier(IltAlarmSeverity alarm) {
	return (IltAlarmMapping)_alarmBase.get(alarm);
    }

    /**
     * Retrieves the border modifier associated with the specified
     * alarm severity. This modifier may have previously been set
     * using the method {@link #addAlarmBorderModifier}.
     * <p>
     *
     * @param alarm The alarm severity associated with the desired mapping.
     * @return The modifier.
     * @see #addAlarmBorderModifier
     */
    public IltAlarmMapping getAlarmBorderModifier(IltAlarmSeverity alarm) {
	return (IltAlarmMapping)_alarmBorder.get(alarm);
    }

    /**
     * Retrieves the balloon/icon modifier associated with the specified
     * alarm severity. This modifier may have previously been set
     * using the method {@link #addAlarmBalloonModifier}.
     * <p>
     *
     * @param alarm The alarm severity associated with the desired mapping.
     * @return The modifier.
     * @see #addAlarmBalloonModifier
     */
    public IltAlarmMapping getAlarmBalloonModifier(IltAlarmSeverity alarm) {
	return (IltAlarmMapping)_alarmDisplay.get(alarm);
    }

    /**
     * Retrieves a character/icon to be used while a collapsed
     * balloon/icon is being used. This icon may have previously been set
     * using the method {@link #addAlarmCollapsedTextModifier}.
     * <p>
     *
     * @param alarm The alarm severity associated with the desired mapping.
     * @return A text or an icon (in case it was set).
     * @see #addAlarmExpandedTextModifier
     * @see #addAlarmCollapsedTextModifier
     */
    public Object getAlarmCollapsedTextModifier(IltAlarmSeverity alarm) {
	// Returns whatever was stored: a String, an Image, or an IlpStringKey from the key overload.
	return _alarmCollapsedChar.get(alarm);
    }

    /**
     * Retrieves a character/icon to be used while a expanded
     * balloon/icon is being used. This icon may have previously been set
     * using the method {@link #addAlarmExpandedTextModifier}.
     * <p>
     *
     * @param alarm The alarm severity associated with the desired mapping.
     * @return A text or an icon (in case it was set).
     *
     * @see #addAlarmExpandedTextModifier
     * @see #addAlarmCollapsedTextModifier
     */
    public Object getAlarmExpandedTextModifier(IltAlarmSeverity alarm) {
	return _alarmExpandedChar.get(alarm);
    }

    /**
     * Retrieves an object capable of applying settings to the base
     * graphic in the case of a specific alarm severity.<p>
     * The mapping settings are first set using the
     * {@link #addAlarmBaseModifier}.
     * <p>
     *
     * @param sev The alarm severity associated with the desired returned update.
     * @return A new graphic update that applies the base modifier
     * of the given severity, if one is set.
     * @see #addAlarmBaseModifier
     */
    public IltGraphicUpdate getAlarmBaseUpdate(final IltAlarmSeverity sev) {
	// The modifier is looked up when apply runs, not when the update is created. A modifier added
	// or replaced later is therefore picked up, and with no modifier the update does nothing.
	return new IltGraphicUpdate() {
	    public void apply(IltGraphic graphic) {
		IltAlarmMapping modif = getAlarmBaseModifier(sev);
		if (modif != null) {
		    modif.apply(graphic);
		}
	    }
	};
    }

    /**
     * Retrieves an object capable of applying settings to
     * the balloon portion of the graphic in the case of a specific alarm
     * severity.
     * The mapping settings are first set using the
     * {@link #addAlarmBalloonModifier}.
     * <p>
     *
     * @param sev The alarm severity associated with the desired returned update.
     * @return A new graphic update that applies the balloon modifier
     * of the given severity, if one is set.
     * @see #addAlarmBalloonModifier
     */
    public IltGraphicUpdate getAlarmBalloonUpdate(final IltAlarmSeverity sev) {
	return new IltGraphicUpdate() {
	    public void apply(IltGraphic graphic) {
		IltAlarmMapping modif = getAlarmBalloonModifier(sev);
		if (modif != null) {
		    modif.apply(graphic);
		}
	    }
	};
    }

    /**
     * Returns an object capable of applying settings to
     * the alarm border of the graphic in the case of a specific alarm
     * severity.
     * The mapping settings are first set using the
     * {@link #addAlarmBorderModifier}.
     * <p>
     *
     * @param sev The alarm severity associated with the desired returned update.
     * @return A new graphic update that applies the border modifier
     * of the given severity, if one is set.
     * @see #addAlarmBorderModifier
     */
    public IltGraphicUpdate getAlarmBorderUpdate(final IltAlarmSeverity sev) {
	return new IltGraphicUpdate() {
	    public void apply(IltGraphic graphic) {
		IltAlarmMapping modif = getAlarmBorderModifier(sev);
		if (modif != null) {
		    modif.apply(graphic);
		}
	    }
	};
    }
}
