/*
 * Records a style value whose provider cannot be built yet, and turns it into a working
 * IlpStyleValueProvider on demand. The value can be a reference to a key in another style or the
 * same style, an attribute of a model class, or a modifier. The constructors store the description
 * in value and set valueType. resolveStyleValueProvider dispatches on valueType to resolveRemote
 * or resolveAttribute, and each wraps its base provider in the modifiers given to addModifier, in
 * insertion order, through resolveModifier. The finished chain is then wrapped in a type converter
 * when its value type does not fit the target key.
 */
package ilog.cpl.style;

import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.service.IlpContext;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.key.IlpFormatKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IlpUnresolvedStyleValueProvider implements IlpStyleValueProvider {

	/**
	 * Selects how resolveStyleValueProvider treats value; the shown constructors set only REMOTE,
	 * ATTRIBUTE or MODIFIER, and only REMOTE and ATTRIBUTE produce a provider there.
	 */
	protected int valueType = UNKNOWN; // Type of the unresolved value
	public static final int UNKNOWN = 0; // Unknown value type
	public static final int LITERAL = 1; // Constant style value provider
	public static final int REMOTE = 2; // Remote style value provider
	public static final int ATTRIBUTE = 3; // Attribute style value provider
	public static final int CUSTOM = 4; // Custom style value provider
	public static final int MODIFIER = 5; // Style value modifier

	/**
	 * Holds a RemoteValueInfo, AttributeInfo or ModifierInfo matching valueType; the resolve
	 * methods cast it without checking, so the two must agree. A null value makes
	 * resolveStyleValueProvider return null.
	 */
	protected Object value = null; // Literal value or informations about unresolved provider

	/**
	 * Target of a REMOTE reference: remoteKey is read from the style found through id, or from the
	 * applying style when id is null; valueType is kept but not read by resolveRemote.
	 */
	public static class RemoteValueInfo {
		public IlpStorageStyleIdentifier id;
		public IlpKey remoteKey;
		public Class valueType;

		public RemoteValueInfo(IlpStorageStyleIdentifier id, IlpKey remoteKey, Class valueType) {
			this.id = id;
			this.remoteKey = remoteKey;
			this.valueType = valueType;
		}
	}

	/**
	 * Source of an ATTRIBUTE value: attributeName is looked up in the class named ilpClass, or in
	 * the style context's dynamic class when ilpClass is null. customClass, customData and
	 * valueType are kept but not read by resolveAttribute.
	 */
	public static class AttributeInfo {
		public String attributeName;
		public String ilpClass;
		public Class valueType;
		public Class customClass;
		public String customData;

		public AttributeInfo(String attributeName, String ilpClass, Class customClass,
				String customData, Class valueType) {
			this.attributeName = attributeName;
			this.ilpClass = ilpClass;
			this.valueType = valueType;
			this.customClass = customClass;
			this.customData = customData;
		}
	}

	/**
	 * One modifier: modifierType is Map, Default, Format, Convert or else a class name to
	 * instantiate. remoteKeyName names a shared key and remoteStyleId the style holding it, with
	 * null meaning the applying style. targetType is used by Convert, and customValue is passed to
	 * custom constructors.
	 */
	public static class ModifierInfo {
		public String modifierType;
		public String remoteKeyName;
		public IlpStorageStyleIdentifier remoteStyleId;
		public Class targetType;
		public String customValue;

		public ModifierInfo(String modifierType, String remoteKeyName,
				IlpStorageStyleIdentifier remoteStyleId, Class targetType, String customValue) {
			this.modifierType = modifierType;
			this.remoteKeyName = remoteKeyName;
			this.remoteStyleId = remoteStyleId;
			this.targetType = targetType;
			this.customValue = customValue;
		}
	}

	// Modifiers to be applied to the unresolved provider
	protected List modifiers = null;

	/**
	 * Matched exactly, with case, against ModifierInfo.modifierType in resolveModifier; any other
	 * string is loaded as a class.
	 */
	public static final String MAP_MODIFIER = "Map";
	public static final String DEFAULT_MODIFIER = "Default";
	public static final String FORMAT_MODIFIER = "Format";
	public static final String CONVERT_MODIFIER = "Convert";

	/**
	 * Reference to key in the style identified by id; a null id behaves like the two-argument
	 * constructor and reads the key from the style being applied.
	 */
	public IlpUnresolvedStyleValueProvider(IlpStorageStyleIdentifier id, IlpKey key, Class valueType) {
		this.valueType = REMOTE;
		this.value = new RemoteValueInfo(id, key, valueType);
	}

	public IlpUnresolvedStyleValueProvider(IlpKey key, Class valueType) {
		this.valueType = REMOTE;
		this.value = new RemoteValueInfo(null, key, valueType);
	}
	
	/**
	 * A null attributeName or ilpClass is allowed; resolveAttribute falls back to the key's value
	 * type or the dynamic class respectively.
	 */
	public IlpUnresolvedStyleValueProvider(String attributeName, String ilpClass, Class customClass,
			String customData, Class valueType) {
		this.valueType = ATTRIBUTE;
		this.value = new AttributeInfo(attributeName, ilpClass, customClass, customData, valueType);
	}

	/**
	 * addModifier accepts only entries built here, and resolveStyleValueProvider returns null for
	 * such an entry on its own, since MODIFIER matches none of its branches.
	 */
	public IlpUnresolvedStyleValueProvider(String modifierType, String remoteKeyName,
			IlpStorageStyleIdentifier remoteStyleId, Class targetType, String customValue) {
		this.valueType = MODIFIER;
		this.value = new ModifierInfo(modifierType, remoteKeyName, remoteStyleId, targetType, customValue);
	}

	/**
	 * No type is known before resolution; resolveStyleValueProvider asks the resolved provider for
	 * its type instead.
	 */
	public Class getValueType() {
		return null;
	}

	public Object getValue() {
		return getValue(null, null);
	}
	
	/**
	 * Returns the stored description object, not a style value; key and resolveStyle are ignored.
	 */
	public Object getValue(IlpKey key, IlpStyle resolveStyle) {
		return value;
	}

	public int getUnresolvedValueType() {
		return valueType;
	}

	/**
	 * Add a modifier to the unresolved style value provider.
	 * 
	 * @param modifier The style value modifier provider to be added.
	 */
	public void addModifier(IlpUnresolvedStyleValueProvider modifier) {
		// The list is created on the first call even if the argument is then rejected.
		if (modifiers == null) {
			modifiers = new ArrayList();
		}

		// Modifier provider must be of MODIFIER type
		if (modifier != null && modifier.getUnresolvedValueType() == MODIFIER) {
			// Null and non-MODIFIER entries are dropped silently; accepted ones are applied in the
			// order added, each wrapping the result of the previous one.
			modifiers.add(modifier);
		}
	}

	/**
	 * Return the list of modifiers associated with the unresolved style value provider.
	 * The return collection is unmodifiable.
	 * 
	 * @return The collection of modifiers.
	 */
	public Collection getModifiers() {
		if (modifiers == null) {
			return Collections.EMPTY_LIST;
		}

		// The unmodifiable view still reflects later addModifier calls.
		return Collections.unmodifiableList(modifiers);
	}

	/**
	 * Resolve a real IlpStyleValueProvider from an unresolved one.
	 * 
	 * @param styleManager The style manager manipulating the style.
	 * @param applyStyle The style to which the resloved style value provider will be added (the style containing key <tt>key</tt>).
	 * @param resolveContext The context
	 * @param key The key to which the created provider will be added.
	 * @return The resolved style value provider.
	 */
	public IlpStyleValueProvider resolveStyleValueProvider(IlpStyleManager styleManager,
			IlpStyle applyStyle, IlpContext resolveContext, IlpKey key) {
		if (value == null) {
			return null;
		}

		IlpStyleValueProvider resolved = null;

		// LITERAL and CUSTOM only log at FINEST and leave resolved null, as does MODIFIER, which
		// matches no branch.
		if (valueType == LITERAL) {
			// Don't actually try to resolve literal values.
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "Attempted to resolve literal style value provider");
			}
		}
		else if (valueType == REMOTE) {
			resolved = resolveRemote(styleManager, applyStyle, resolveContext, key);
		}
		else if (valueType == ATTRIBUTE) {
			resolved = resolveAttribute(styleManager, applyStyle, resolveContext, key);
		}
		else if (valueType == CUSTOM) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "Attempted to resolve custom style value provider");
			}
		}

		// Add potential type modifiers
		// The type converter is placed after to provide right source value type all the way intside the 
		// modifiers chain.
		if (resolved != null) {
			// Example: if the chain yields Integer and the key expects Number, Integer is
			// assignable and nothing is wrapped. If the key expects String, or the chain reports
			// no type, the chain is wrapped in an IlpStyleValueTypeConverter to the key's type.
			Class resolvedType = resolved.getValueType();
			// This local shadows the valueType field and holds the key's expected class.
			Class valueType = key.getValueType();

			if (resolvedType != null) {
				if (!(valueType.isAssignableFrom(resolvedType))) {
					resolved = new IlpStyleValueTypeConverter(resolveContext, resolved, valueType);
				}
			}
			else {
				// Resolved value has no type
				resolved = new IlpStyleValueTypeConverter(resolveContext, resolved, valueType);
			}
		}

		return resolved;
	}

	/**
	 * Resolve a style value provider from a remote style value provider.
	 */
	protected IlpStyleValueProvider resolveRemote(IlpStyleManager styleManager,
			IlpStyle applyStyle, IlpContext resolveContext, IlpKey key) {
		IlpAbstractStyleValueProvider resolved = null;
		RemoteValueInfo remoteValue = (RemoteValueInfo)value;

        // Check for cycles in the remote style references.
		// Remote cycles are not supported.
		if (visited) {
			// visited is set on the first call and is not cleared anywhere in this class. A second
			// call on the same instance, cyclic or not, logs this warning and returns null.
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "Warning: A remote style value provider cycle has been detected when resolving key {0}!", new Object[] { key.getName() });
			}
			if (styleLogger.isLoggable(Level.FINE)) {
				styleLogger.log(Level.FINE, "Warning: A remote style value provider cycle has been detected when resolving key {0}!", new Object[] { key.getName() });
			}
		}
		else {
			// Set remote style value provider cycle detection flag
			visited = true;

			// With no remoteKey nothing is built, and the failure is logged below.
			if (remoteValue.remoteKey != null) {
				if (remoteValue.id != null) {
					// The style is looked up through the context that id derives from
					// resolveContext; if the manager has none, resolved stays null.
					IlpStyle remoteStyle = styleManager.getStyle(remoteValue.id.getStyleContext(resolveContext));
					if (remoteStyle != null) {
						if (logger.isLoggable(Level.FINEST)) {
							logger.log(Level.FINEST, "Successfully created new remote style value provider for key {0}", new Object[] { key.getName() });
						}
						resolved = new IlpRemoteStyleValueProvider(remoteValue.remoteKey, remoteStyle);
					}
				}
				else { // Id is null, assume we refer to same style
					if (logger.isLoggable(Level.FINEST)) {
						logger.log(Level.FINEST, "Successfully created new remote style value provider for key {0}", new Object[] { key.getName() });
					}
					resolved = new IlpRemoteStyleValueProvider(remoteValue.remoteKey, applyStyle);
				}
			}

			if (resolved != null) {
				// Each modifier wraps the current provider; if any fails, the whole entry is
				// dropped rather than keeping a partly modified chain. Example: modifiers Map then
				// Format give a formatter around a mapper around the remote provider.
				if (modifiers != null && !modifiers.isEmpty()) {
					IlpStyleValueModifier modifier = null;
					for (Iterator iter = modifiers.iterator(); iter.hasNext();) {
						IlpUnresolvedStyleValueProvider modifierValue = (IlpUnresolvedStyleValueProvider)iter.next();
						modifier = modifierValue.resolveModifier(resolved, styleManager, applyStyle,
								resolveContext, key);
						if (modifier != null) {
							resolved = modifier;
						}
						else {
							logger.log(Level.FINE, "Failed to resolve remote style value provider to key {0} - Entry will be ignored.",
									new Object[] { key.getName() });
							resolved = null;
							break;
						}
					}
				}
			}
			else {
				logger.log(Level.FINE, "Failed to resolve remote style value provider to key {0} - Entry will be ignored.",
						new Object[] { key.getName() });
			}
		}

		return resolved;
	}

	/**
	 * Resolve a style value provider from an attribute style value provider.
	 */
	protected IlpStyleValueProvider resolveAttribute(IlpStyleManager styleManager,
			IlpStyle applyStyle, IlpContext resolveContext, IlpKey key) {
		IlpAbstractStyleValueProvider resolved = null;
		IlpAttributeGroup group = null;
		// applyStyle must be non-null, because its context is read before any branch.
		IlpStyleContext styleContext = applyStyle.getContext();

		AttributeInfo attrInfo = (AttributeInfo)value;
		String ilpClassName = attrInfo.ilpClass;
		String attributeName = attrInfo.attributeName;

		// There are three outcomes. No attribute name gives a provider typed by the key's value
		// type, and a named attribute in a found class gives a provider for that attribute. A
		// named attribute with no class found falls back to the key-typed provider after logging.
		if (attributeName != null) {
			if (ilpClassName == null) {
				// Retreive the dynamic ILP class from the style context
				group = styleContext.getIlpClass();
				if (group == null) {
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "No dynamic class can be found in style"+styleContext.getName());
					}
					if (styleLogger.isLoggable(Level.FINE)) {
						styleLogger.log(Level.FINE, "No dynamic class can be found in style"+styleContext.getName());
					}
				}
			}
			else {
				// Named classes come from resolveContext's class manager, whereas the dynamic
				// class above comes from the applying style's context.
				group = resolveContext.getClassManager().getClass(ilpClassName);
			}

			if (group != null) {
				logger.log(Level.FINEST, "Successfully created new attribute style value provider for key {0}", new Object[] { key.getName() });
				resolved = new IlpAttributeStyleValueProvider(group.getAttribute(attributeName));
			}
			else {
				logger.log(Level.FINE, "Cannot find dynamic class {0} to look for attribute {1}, cannot create proper IlpAttributeStyleValueProvider for key {2}",
						new Object[] { ilpClassName, attributeName, key.getName() });
				resolved = new IlpAttributeStyleValueProvider(key.getValueType());
			}
		}
		else {
			logger.log(Level.FINEST, "Successfully created new attribute style value provider for key {0}", new Object[] { key.getName() });
			resolved = new IlpAttributeStyleValueProvider(key.getValueType());
		}

		if (resolved != null) {
			if (modifiers != null && !modifiers.isEmpty()) {
				IlpStyleValueModifier modifier = null;
				// Same chaining as resolveRemote: modifiers are applied in order, and one failure
				// discards the entry.
				for (Iterator iter = modifiers.iterator(); iter.hasNext();) {
					IlpUnresolvedStyleValueProvider modifierValue = (IlpUnresolvedStyleValueProvider)iter.next();
					modifier = modifierValue.resolveModifier(resolved, styleManager, applyStyle, resolveContext, key);
					if (modifier != null) {
						resolved = modifier;
					}
					else {
						logger.log(Level.FINE, "Failed to resolve attribute style value provider to key {0} - Entry will be ignored.",
								new Object[] { key.getName()});
						resolved = null;
						break;
					}
				}
			}
		}
		else {
			logger.log(Level.FINE, "Failed to resolve attribute style value provider to key {0} - Entry will be ignored.",
					new Object[] { key.getName() });
		}

		return resolved;
	}

	/**
	 * Resolve a modifier style value provider to an actual value modifier provider.
	 */
	protected IlpStyleValueModifier resolveModifier(IlpStyleValueProvider modifiedProvider,
			IlpStyleManager styleManager, IlpStyle applyStyle, IlpContext resolveContext, IlpKey applyKey) {
		IlpStyleValueModifier resolved = null;
		applyStyle.getContext();
		// The cast requires this instance to have been built by the MODIFIER constructor;
		// modifierType must be non-null, because equals is called on it below.
		ModifierInfo modifierValue = (ModifierInfo)value;
		IlpStyle remoteStyle = null;

		// remoteStyle stays null both for a null remoteStyleId and when the manager has no style
		// for the id; the branches below treat both cases alike.
		if (modifierValue.remoteKeyName != null) {
			if (modifierValue.remoteStyleId != null) { // Null id means reference same style
				remoteStyle = styleManager.getStyle(modifierValue.remoteStyleId.getStyleContext(resolveContext));
			}
		}
		IlpKey remoteKey = null;
		if (modifierValue.remoteKeyName != null) {
			// remoteKey is null when no name is given or when GetSharedInstance returns null; the
			// branches that need a key log both cases as a missing key.
			remoteKey = IlpKey.GetSharedInstance(modifierValue.remoteKeyName);
		}

		if (modifierValue.modifierType.equals(MAP_MODIFIER)) {
			IlpValueMapKey mapKey = (remoteKey instanceof IlpValueMapKey) ? (IlpValueMapKey)remoteKey : null;

			if (mapKey == null) {
				if (remoteKey != null) {
					logger.log(Level.FINE, "Invalid key {0} for value map modifier",
							new Object[] { remoteKey });
				}
				else {
					logger.log(Level.FINE, "Key {0} does not exist, value map modifier can not be correctly created",
							new Object[] { modifierValue.remoteKeyName });
				}
			}
			else {
				if (remoteStyle == null) {
					// Without a remote style, the value map is read now from the applying style
					// and only its value class is passed on; with one, the remote style itself is
					// handed to the mapper.
					IlpValueMap valueMap = (IlpValueMap)applyStyle.getValue(mapKey);

					if (valueMap != null) {
						resolved = new IlpStyleValueMapper(modifiedProvider, mapKey, valueMap.getValueClass());
					}
					else {
						logger.log(Level.FINE, "Value map for key {0} was not found. Ignoring style value mapper defined for key {1}",
								new Object[] { mapKey.getName(), applyKey.getName() });
					}
				}
				else {
					resolved = new IlpStyleValueMapper(modifiedProvider, mapKey, remoteStyle);
				}
			}
		}
		else if (modifierValue.modifierType.equals(DEFAULT_MODIFIER)) {
			if (remoteKey != null) {
				resolved = new IlpStyleValueDefaultProvider(modifiedProvider, remoteKey, remoteStyle);
			}
			else {
				logger.log(Level.FINE, "Key {0} does not exist, style value default provider can not be correctly created",
						new Object[] { modifierValue.remoteKeyName });
			}
		}
		else if (modifierValue.modifierType.equals(FORMAT_MODIFIER)) {
			IlpFormatKey formatKey = (remoteKey instanceof IlpFormatKey) ? (IlpFormatKey)remoteKey : null;
			if (formatKey == null) {
				if (remoteKey != null) {
					logger.log(Level.FINE, "Invalid key {0} for style value formatter",
							new Object[] { remoteKey });
				}
				else {
					logger.log(Level.FINE, "Key {0} does not exist, style value formatter can not be correctly created",
							new Object[] { modifierValue.remoteKeyName });
				}
			}
			else {
				if (remoteStyle == null) {
					resolved = new IlpStyleValueFormatter(modifiedProvider, formatKey);
				}
				else {
					resolved = new IlpStyleValueFormatter(modifiedProvider, formatKey, remoteStyle);
				}
			}
		}
		else if (modifierValue.modifierType.equals(CONVERT_MODIFIER)) {
			// Convert needs only targetType; remoteKey and remoteStyle are not used.
			if (modifierValue.targetType != null) {
				resolved = new IlpStyleValueTypeConverter(resolveContext, modifiedProvider, modifierValue.targetType);
			}
			else {
				logger.log(Level.FINE, "Style value type converter can not be correctly created - Target type is unknown");
			}
		}

		else {
			Class modifierClass = null;

			try {
				// Any other modifierType is taken as a fully qualified class name; a
				// ClassNotFoundException leaves resolved null.
				modifierClass = Class.forName(modifierValue.modifierType);

				// Try to instantiate a custom modifier
				Constructor cstr = null;
				Object params[] = null;

				// Try constructor with target key and style
				try {
					// The four-argument constructor (provider, key, style, custom string) is tried
					// only when a remote key exists, and remoteStyle may be null. Failures print
					// to standard error and fall through to the two-argument form.
					if (remoteKey != null) {
						cstr = modifierClass.getConstructor(new Class[] { IlpStyleValueProvider.class, IlpKey.class,
								IlpStyle.class, String.class });
						params = new Object[] { modifiedProvider, remoteKey, remoteStyle, modifierValue.customValue };
						resolved = (IlpStyleValueModifier)cstr.newInstance(params);
					}
				}
				catch (NoSuchMethodException e) {
					System.err.print("Custom style modifier resolving error: Class "+modifierClass.toString()); 
					System.err.println(" does not have a String constructor");
				}
				catch (Exception e) {
					// A ClassCastException from a class that is not an IlpStyleValueModifier, or
					// an exception thrown by the constructor, also ends up here.
					System.err.print("Custom Style Modifier Error: ");
					System.err.println(e.getMessage());
				}

				// Try constructor with target key and default style
				if (resolved == null) {
					// Fallback constructor taking only the modified provider and customValue; if
					// it is also absent, resolved remains null.
					try {
						cstr = modifierClass.getConstructor(new Class[] { IlpStyleValueProvider.class,
								String.class });
						params = new Object[] { modifiedProvider, modifierValue.customValue };
						resolved = (IlpStyleValueModifier)cstr.newInstance(params);
					}
					catch (NoSuchMethodException e) {
						System.err.print("Custom style modifier resolving error: Class "+modifierClass.toString());
						System.err.println(" does not have a String constructor");
					}
					catch (Exception e) {
						System.err.print("Custom Style Modifier Error: ");
						System.err.println(e.getMessage());
					}
				}
			}
			catch (ClassNotFoundException e) {
				System.err.println("Incorrect class specified for custom value modifier "+modifierValue.modifierType);
			}
		}

		// Null means the modifier could not be built, and resolveRemote and resolveAttribute then
		// discard the whole entry.
		return resolved;
	}

	// Method for IlpStyleValueProvider compatibility
	public void addDependentStyle(IlpKey key, IlpStyle style) {
	}

	/**
	 * These IlpStyleValueProvider methods are no-ops here, so registering listeners or dependents
	 * on an unresolved provider has no effect.
	 */
	public void removeDependentStyle(IlpKey key, IlpStyle style) {
	}

	public void addStyleChangeListener(StyleChangeListener listener) {
	}

	public void removeStyleChangeListener(StyleChangeListener listener) {
	}

	/**
	 * There is no string form before resolution.
	 */
	public String getStringValue() {
		return null;
	}

	/**
	 * logger traces resolution for this class; styleLogger is the shared style logger and also
	 * receives the cycle and missing dynamic class warnings.
	 */
	static Logger logger = Logger.getLogger(IlpUnresolvedStyleValueProvider.class.getName());
	static Logger styleLogger = IlpStyleLoggers.ilog_cpl_style;

	/**
	 * Per-instance flag that resolveRemote alone reads and sets, to stop following a reference
	 * back into this instance.
	 */
	protected boolean visited = false;
}
