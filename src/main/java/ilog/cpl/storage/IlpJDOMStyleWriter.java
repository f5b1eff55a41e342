/*
 * Builds a JDOM tree from a map of styles and writes it as XML to whatever destination the storage
 * adapter returns. write() adds one "style" element per storable style under a "styles" root, with
 * references to its default styles and a "values" element holding its literal values and value
 * providers. Providers go through writeValueProvider, which recurses through writeModifier, so a
 * chain of modifiers is written as "modifier" children of the element of its innermost provider.
 * Unresolved providers and their modifiers go through writeUnresolvedValueProvider and
 * writeUnresolvedModifier instead. Class objects used for type names are looked up once through
 * loadClass and cached in static fields.
 */
package ilog.cpl.storage;

import ilog.cpl.graphic.IlpBlinkingColor;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.service.IlpContext;
import ilog.cpl.service.IlpDomain;
import ilog.cpl.service.IlpRange;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpBoundAttributeStyleValueProvider;
import ilog.cpl.style.IlpKeyStyleValueModifier;
import ilog.cpl.style.IlpRemoteStyleValueProvider;
import ilog.cpl.style.IlpStorageStyleIdentifier;
import ilog.cpl.style.IlpStoredStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleContext;
import ilog.cpl.style.IlpStyleValueDefaultProvider;
import ilog.cpl.style.IlpStyleValueFormatter;
import ilog.cpl.style.IlpStyleValueMapper;
import ilog.cpl.style.IlpStyleValueModifier;
import ilog.cpl.style.IlpStyleValueProvider;
import ilog.cpl.style.IlpStyleValueTypeConverter;
import ilog.cpl.style.IlpUnresolvedStyleValueProvider;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpSwingConstantKey;
import ilog.cpl.util.IlpReadOnlyStorageAdapterException;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlFastHashtable;

import java.awt.Image;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.XMLOutputter;

/**
 * This class writes a style storage information into an output destination.
 */
public class IlpJDOMStyleWriter extends IlpAbstractWriter
	implements IlpStyleWriter, IlpStyleToken {
	/**
	 * The current version.
	 */
	protected double version = 0.;
	
	/**
	 * The current adapter.
	 */
	protected IlpStorageAdapter adapter;
	
	/**
	 * The context.
	 */
	protected IlpContext context;
	
	/**
	 * The type converter.
	 */
	protected IlpTypeConverter typeConverter;
	
	/**
	 * The styles to save.
	 */
	protected Map styles;
	
	/**
	 * A static logger instance.
	 */
	static Logger logger = Logger.getLogger(IlpJDOMStyleWriter.class.getName());
	/** Constructeur Ilp JDOM style writer*/
	public IlpJDOMStyleWriter(IlpStorageAdapter adapter, IlpContext context, Map styles) {
		this.adapter = adapter;
		this.styles = styles;
		this.context = context;
		// The context is dereferenced here, so it must be non-null when this constructor is used.
		typeConverter = context.getTypeConverter();
	}
	/** Ecrit les styles dans la destination de l'adaptateur */
	public void write() throws IOException {
		// The tree is built only on the first call and kept in the document field, so a second
		// call appends its style elements to the same root and outputs the earlier ones again.
		if (document == null) {
			createDocument();
		}
		Element e = document.getRootElement();
		// Only the map values are used; the keys play no part in what is written.
		Iterator iterator = styles.entrySet().iterator();
		IlpStorageStyleIdentifier ident;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			IlpStyle style = (IlpStyle)entry.getValue();
			// Styles whose context is not persistent are skipped and only logged at FINER, so they
			// leave no trace in the output.
			if (! style.getContext().isPersistent()) {
				logger.log(Level.FINER, "Cannot store style {0}: Style is not persistent", new Object[]{style.getContext().getName()});
				continue;
			}
			// A computed style is skipped only while unmodified; once its context reports a
			// modification it is written like any other.
			if (style.getContext().isComputed() && ! style.getContext().isModified()) {
				logger.log(Level.FINER, "Cannot store style {0}: Style is automatically computed", new Object[]{style.getContext().getName()});
				continue;
			}
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "Attempting to write style "+style.getContext().getName());
			}
			// updateExisting is reset for each style, and ident is cleared so an identifier from
			// the previous iteration is never reused.
			boolean updateExisting = false;
			ident = null;
			if (style instanceof IlpStoredStyle) {
				IlpStoredStyle storedStyle = (IlpStoredStyle)style;
				// A stored style that is not completed still carries unresolved default styles and
				// providers; updateExisting makes them be written too, and its stored identifier
				// takes precedence over the context's.
				if (! ((IlpStoredStyle)style).isCompleted()) {
					updateExisting = true;
					ident = storedStyle.getStyleIdentifier();
				}
			}

			Element element = new Element("style");
			// Falls back to the context identifier for ordinary styles and for completed stored
			// styles.
			if (ident == null) {
				ident = style.getContext().getStyleIdentifier();
			}
			if (ident != null) {
				String name = ident.getName();
				String type = ident.getType();
				// If the identifier, its name or its type is null, no element at all is produced
				// for this style and nothing is logged.
				if (name != null && type != null) {
					element.setAttribute("name", name);
					element.setAttribute("type", type);
					if (ident.getStyleType() == IlpStorageStyleIdentifier.ILPOBJECT_STYLE) {
						Class identifierClass = ident.getObjectIdentifierClass();
						// idClass is written only for object styles whose identifier class is set
						// and is not String; a String identifier class leaves the attribute out.
						if (identifierClass != null && ! identifierClass.equals(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
							element.setAttribute("idClass", identifierClass.getName());
						}
					}
	// contains all the default styles
					java.util.List defaultStyles = style.getDefaultStyles();
					// Resolved default styles are written first; ident is overwritten here, which
					// is harmless because it is reset at the start of the next style.
					if (defaultStyles != null) {
						Iterator it = defaultStyles.iterator();
						while (it.hasNext()) {
							IlpStyle s = (IlpStyle)it.next();
							Element defaultStyle = new Element("defaultStyle");
							ident = s.getContext().getStyleIdentifier();
							defaultStyle.setAttribute("name", ident.getName());
							defaultStyle.setAttribute("type", ident.getType());
							element.addContent(defaultStyle);
						}
					}
					// Unresolved default styles are appended after the resolved ones, using their
					// stored name and type.
					if (updateExisting) {
						java.util.List unresolvedDefaultStyles = ((IlpStoredStyle)style).getUnresolvedDefaultStyles();
						if (unresolvedDefaultStyles != null) {
							Iterator it = unresolvedDefaultStyles.iterator();
							while (it.hasNext()) {
								IlpStorageStyleIdentifier s = (IlpStorageStyleIdentifier)it.next();
								Element defaultStyle = new Element("defaultStyle");
								defaultStyle.setAttribute("name", s.getName());
								defaultStyle.setAttribute("type", s.getType());
								element.addContent(defaultStyle);
							}
						}
					}
					
					Element values = new Element("values");
					// Keys come from the literals table, but each value is read back through
					// style.getValue(key).
					IlFastHashtable literals = style.getLiterals();
					if (literals != null) {
						Enumeration enumeration = literals.keys();
						while (enumeration.hasMoreElements()) {
							IlpKey key = (IlpKey)enumeration.nextElement();
							Object value = style.getValue(key);
							String keyName = key.getName();
							logger.log(Level.FINEST, "Writing literal style value {0}", new Object[]{keyName});
							// The order of these tests decides the element kind: domains, then
							// arrays, blinking colors, value maps, and everything else, including
							// null, as a plain "literal".
							if (value instanceof IlpDomain) {
								IlpDomain domain = (IlpDomain)value;
								Element domainElement = new Element("domain");
								domainElement.setAttribute("key", keyName);
								domainElement.setAttribute("type", domain.getValueType().getName());
								Iterator vi = domain.getValues().iterator();
								while (vi.hasNext()) {
									Element valueElement = new Element("value");
									// Domain values and ranges are converted with a null key, so
									// no key-specific formatting applies.
									valueElement.addContent(typeConverter.createStringValue(vi.next(), null));
									domainElement.addContent(valueElement);
								}
								vi = domain.getRanges().iterator();
								while (vi.hasNext()) {
									IlpRange range = (IlpRange)vi.next();
									Element rangeElement = new Element("range");
									rangeElement.setAttribute("minValue", typeConverter.createStringValue(range.getMinValue(), null));
									rangeElement.setAttribute("maxValue", typeConverter.createStringValue(range.getMaxValue(), null));
									domainElement.addContent(rangeElement);
								}
								values.addContent(domainElement);
							} 
							else if (value != null && value.getClass().isArray()) {
								Object array = value;
								Element arrayElement = new Element("array");
								arrayElement.setAttribute("key", keyName);
								String valueTypeName = value.getClass().getComponentType().getName();
								// The stored type is the array component type name followed by
								// "[]". For example, "[Ljava.lang.String;" becomes
								// "java.lang.String[]" and "[F" becomes "float[]".
								arrayElement.setAttribute("type", valueTypeName+"[]");
								// Array.get boxes primitive items, so a float[] of length 3 yields
								// three "item" elements each holding a converted Float.
								for (int i=0; i<Array.getLength(array); i++) {
									Object itemValue = Array.get(array, i);
									Element arrayItemElement = new Element("item");
									arrayItemElement.addContent(typeConverter.createStringValue(itemValue, null));
									arrayElement.addContent(arrayItemElement);
								}
								values.addContent(arrayElement);
							}
							else if (value != null && value instanceof IlpBlinkingColor) {
								IlpBlinkingColor blinkingColor = (IlpBlinkingColor)value;
								Element blinkingColorElement = new Element("blinkingColor");
								blinkingColorElement.setAttribute("key", keyName);
								blinkingColorElement.setAttribute("type", value.getClass().getName());
								Element onColorElement = new Element("onColor");
								onColorElement.addContent(typeConverter.createStringValue(blinkingColor.getOnColor(), null));
								blinkingColorElement.addContent(onColorElement);
								Element offColorElement = new Element("offColor");
								offColorElement.addContent(typeConverter.createStringValue(blinkingColor.getOffColor(), null));
								blinkingColorElement.addContent(offColorElement);
								Element onPeriodElement = new Element("onPeriod");
								// The on and off periods are boxed as Long before conversion.
								onPeriodElement.addContent(typeConverter.createStringValue(new Long(blinkingColor.getOnPeriod()), null));
								blinkingColorElement.addContent(onPeriodElement);
								Element offPeriodElement = new Element("offPeriod");
								offPeriodElement.addContent(typeConverter.createStringValue(new Long(blinkingColor.getOffPeriod()), null));
								blinkingColorElement.addContent(offPeriodElement);
								values.addContent(blinkingColorElement);
							}
							else if (value instanceof IlpValueMap) {
								IlpValueMap valueMap = (IlpValueMap) value;
								Element valueMapElement = new Element("valueMap");
								valueMapElement.setAttribute("key", keyName);
								// The key and value classes of the map are recorded so each item's
								// strings can be typed.
								valueMapElement.setAttribute("mapKeyType", valueMap.getKeyClass().getName());
								valueMapElement.setAttribute("mapValueType", valueMap.getValueClass().getName());
								for (Iterator i = valueMap.entrySet().iterator(); i.hasNext();) {
									Map.Entry mapEntry = (Map.Entry) i.next();
									Element itemElement = new Element("item");
									itemElement.setAttribute("key", typeConverter.createStringValue(mapEntry.getKey(), null));
									itemElement.addContent(typeConverter.createStringValue(mapEntry.getValue(), null));
									valueMapElement.addContent(itemElement);
								}
								values.addContent(valueMapElement);
							} 
							else {
								// A null value also ends here; getKeyType then falls back on the
								// key's declared value type.
								Element valueElement = new Element("literal");
								valueElement.setAttribute("key", keyName);
								valueElement.setAttribute("type", getKeyType(key, value));
								// Unlike the other branches, the key is passed to the converter,
								// so it can format the value for that key.
								valueElement.addContent(typeConverter.createStringValue(value, key));
								values.addContent(valueElement);
							}
						}
					}
					// writeValueProvider appends to values itself; its returned element is only
					// needed inside the modifier recursion.
					IlFastHashtable valueProviders = style.getValueProviders();
					if (valueProviders != null) {
						Enumeration enumeration = valueProviders.keys();
						while (enumeration.hasMoreElements()) {
							IlpKey key = (IlpKey)enumeration.nextElement();
							IlpStyleValueProvider master = style.getValueProvider(key);
							logger.log(Level.FINEST, "Writing style value provider {0}", new Object[]{key.getName()});
							// here may throw an exception
							writeValueProvider(values, style, key, master);
						}
					}
					// Unresolved providers exist only on incomplete stored styles, so they are
					// written only when updateExisting is set.
					if (updateExisting) {
						IlpStoredStyle storedStyle = (IlpStoredStyle)style;
						Map unresolvedValueProviders = storedStyle.getUnresolvedValueProviders();
						if (unresolvedValueProviders != null) {
						 	Iterator it = unresolvedValueProviders.keySet().iterator();
						 	while (it.hasNext()) {
						 		IlpKey key = (IlpKey)it.next();
						 		IlpUnresolvedStyleValueProvider provider = (IlpUnresolvedStyleValueProvider)unresolvedValueProviders.get(key);
								logger.log(Level.FINEST, "Writing style value provider {0}", new Object[]{key.getName()});
						 		writeUnresolvedValueProvider(values, storedStyle, key, provider);
						 	}
						}
					}
					// An empty "values" element is left out, but the style element is still added.
					if (values.hasChildren()) {
						element.addContent(values);
					}
					e.addContent(element);
				}
			}
		}
		try {
			// One-space indentation with new lines; text normalization collapses whitespace inside
			// text content when output.
			XMLOutputter outputter = new XMLOutputter(" ", true);
			outputter.setTextNormalize(true);
			OutputStream oStream = null;
			Object destination;
			// The adapter is asked for a destination for the context's locale, or for null when
			// there is no context.
			if (context != null) {
				destination = adapter.getOutputDestination(context.getLocale());
			}
			else {
				destination = adapter.getOutputDestination(null);
			}
			// OutputStream and Writer destinations are written to but not closed here.
			if (destination instanceof OutputStream) {
				outputter.output(document, (OutputStream)destination);
			}
			else if (destination instanceof Writer) {
				outputter.output(document, (Writer)destination);
			}
			else if (destination instanceof java.io.File) {
				logger.log(Level.FINEST, "IlpJDOMStyleWriter writing {0}", new Object[]{destination});
				// A File destination is opened, written as UTF-8 and closed within this method.
				FileOutputStream fos = new FileOutputStream((java.io.File)destination);
				try {
				Writer w0 = new OutputStreamWriter(fos, "UTF-8");
				Writer w = new BufferedWriter(w0);
				outputter.output(document, w);
				// Closing the buffered writer flushes it before the underlying writers close; the
				// finally block closes the file stream even if output throws.
				w.close();
				w0.close();
				}
				finally {
				fos.close();
				}
			}
			else {
				// An unknown destination type is only logged; nothing is written and no exception
				// is thrown.
				logger.log(Level.FINE, "Unknown IlpJDOMStyleWriter destination {0}", new Object[]{destination});
			}
		}
		catch (IlpReadOnlyStorageAdapterException e1) {
			// A read-only adapter is reported as an IOException carrying only the original
			// message.
			throw new IOException(e1.getMessage());
		}
		catch (Exception e2) {
			// Any other failure, including an IOException, is rewrapped with only its message, so
			// the original cause and stack trace are not kept.
			throw new IOException(e2.getMessage());
		}
	}
	/** Ecrit un fournisseur de valeur */
	protected Element writeValueProvider(Element values,
		IlpStyle style, IlpKey key, IlpStyleValueProvider provider)
		throws IOException {
		// child is the element that modifiers attach to; it stays null for bound attribute,
		// unresolved and custom providers, so any modifier wrapping one of those is not written.
		Object child = null;
		// Bound attribute providers produce no element at all.
		if (provider instanceof IlpBoundAttributeStyleValueProvider) {
			// nothing
		}
		else if (provider instanceof IlpStyleValueModifier) {
			// Recurses through the modifier chain; the result is the innermost provider's element.
			child = writeModifier(values, style, key, (IlpStyleValueModifier)provider);
		}
		else if (provider instanceof IlpRemoteStyleValueProvider){
			IlpRemoteStyleValueProvider remoteProvider = (IlpRemoteStyleValueProvider)provider;
			Element remoteElement = new Element("remote");
			remoteElement.setAttribute("key", key.getName());
			remoteElement.setAttribute("type", getKeyType(key, null));
			IlpStyle remoteStyle = remoteProvider.getStyle();
			if (remoteStyle != null) {
				IlpStorageStyleIdentifier ident = remoteStyle.getContext().getStyleIdentifier();
				// remoteStyleName and remoteStyleType are written only when the remote style has a
				// different context; their absence marks a reference within the same style.
				if (! remoteStyle.getContext().equals(style.getContext())) {
					remoteElement.setAttribute("remoteStyleName", ident.getName());
					remoteElement.setAttribute("remoteStyleType", ident.getType());
				}
			}
			// The remote provider's key must be non-null, since its name is always written.
			remoteElement.setAttribute("remoteKey", remoteProvider.getKey().getName());
			values.addContent(remoteElement);
			child = remoteElement;
		}
		else if (provider instanceof IlpAttributeStyleValueProvider){
			IlpAttributeStyleValueProvider attributeProvider = (IlpAttributeStyleValueProvider)provider;
			Element attributeElement = new Element("attribute");
			attributeElement.setAttribute("key", key.getName());
			attributeElement.setAttribute("type", getKeyType(key, null));
			IlpAttribute attributeValue = attributeProvider.getValueAttribute();
			if (attributeValue != null) {
				attributeElement.setAttribute("attributeName", attributeValue.getName());
				IlpAttributeGroup group = attributeValue.getAttributeGroup();
				IlpStyleContext c = style.getContext();
				// ilpClass is written only when the attribute belongs to a group other than the
				// style's own class.
				if (group != null && ! group.equals(c.getIlpClass())) {
					attributeElement.setAttribute("ilpClass", group.getName());
				}
			}
			// The class attribute is written only for subclasses, not for
			// IlpAttributeStyleValueProvider itself.
			if (! provider.getClass().equals((attributeStyleValueProviderClass == null) ? (attributeStyleValueProviderClass = loadClass("ilog.cpl.style.IlpAttributeStyleValueProvider")) : attributeStyleValueProviderClass)) {
				attributeElement.setAttribute("class", provider.getClass().getName());
			}
			values.addContent(attributeElement);
			child = attributeElement;
		}
		else if (provider instanceof IlpUnresolvedStyleValueProvider) {
			// Handled like a stored unresolved provider; child stays null.
			writeUnresolvedValueProvider(values, style, key, (IlpUnresolvedStyleValueProvider)provider);
		}
		else {
			Element customElement = new Element("custom");
			customElement.setAttribute("key", key.getName());
			// The value is computed through the provider for this style only to derive the type
			// name; the provider's own string form becomes the text.
			customElement.setAttribute("type", getKeyType(key, provider.getValue(key, style)));
			customElement.setAttribute("class", provider.getClass().getName());
			customElement.addContent(provider.getStringValue());
			values.addContent(customElement);
		}
		// Either the remote or attribute element, the innermost element returned from a modifier
		// chain, or null.
		return (Element)child;
	}
	/** Ecrit un modificateur de valeur */
	protected Element writeModifier(Element values,
		IlpStyle style, IlpKey key, IlpStyleValueModifier modifier)
		throws IOException {
		Element child = null;
		Object master = null;
		// A modifier with no wrapped provider is logged at FINE and skipped; returning null also
		// drops every modifier wrapping it.
		if (modifier.getValueProvider() == null) {
			// incomplete modifier
			logger.log(Level.FINE, "Incomplete style value modifier {1} for key {0}", new Object[]{key.getName(), modifier});
			return null;
		}
		// Depth-first: for a mapper over a formatter over a remote provider, the remote element is
		// created first, the Format modifier is appended to it, then the Map modifier, so
		// modifiers appear innermost first.
		master = writeValueProvider(values, style, key, modifier.getValueProvider());
		// When the wrapped provider produced no element, this modifier is silently dropped.
		if(master != null) {
			Element modifierElement = new Element("modifier");
			IlpStorageStyleIdentifier ident;
			if (modifier instanceof IlpStyleValueMapper) {
				// Mappers are expected to also be IlpKeyStyleValueModifier; the cast throws
				// otherwise.
				IlpKeyStyleValueModifier m = (IlpKeyStyleValueModifier)modifier;
				modifierElement.setAttribute("type", "Map");
				if (m.getRemoteKey() != null) {
					modifierElement.setAttribute("remoteKey", m.getRemoteKey().getName());
				}
				if (m.getRemoteStyle() != null) {
					IlpStyleContext remoteContext = m.getRemoteStyle().getContext();
					ident = remoteContext.getStyleIdentifier();
					modifierElement.setAttribute("remoteStyleName", ident.getName());
					modifierElement.setAttribute("remoteStyleType", ident.getType());
				}
				((Element)master).addContent(modifierElement);
			}
			else if (modifier instanceof IlpStyleValueDefaultProvider) {
				// The remote key and remote style are written as for a mapper, with type
				// "Default".
				IlpKeyStyleValueModifier m = (IlpStyleValueDefaultProvider)modifier;
				modifierElement.setAttribute("type", "Default");
				if (m.getRemoteKey() != null) {
					modifierElement.setAttribute("remoteKey", m.getRemoteKey().getName());
				}
				if (m.getRemoteStyle() != null) {
					IlpStyleContext remoteContext = m.getRemoteStyle().getContext();
					ident = remoteContext.getStyleIdentifier();
					modifierElement.setAttribute("remoteStyleName", ident.getName());
					modifierElement.setAttribute("remoteStyleType", ident.getType());
				}
				((Element)master).addContent(modifierElement);
			}
			else if (modifier instanceof IlpStyleValueFormatter) {
				// Formatters record the same remote key and style information with type "Format".
				IlpKeyStyleValueModifier m = (IlpStyleValueFormatter)modifier;
				modifierElement.setAttribute("type", "Format");
				if (m.getRemoteKey() != null) {
					modifierElement.setAttribute("remoteKey", m.getRemoteKey().getName());
				}
				if (m.getRemoteStyle() != null) {
					IlpStyleContext remoteContext = m.getRemoteStyle().getContext();
					ident = remoteContext.getStyleIdentifier();
					modifierElement.setAttribute("remoteStyleName", ident.getName());
					modifierElement.setAttribute("remoteStyleType", ident.getType());
				}
				((Element)master).addContent(modifierElement);
			}
			else if (modifier instanceof IlpStyleValueTypeConverter) {
				// A type converter records only its target type, taken from its value type.
				IlpStyleValueTypeConverter m = (IlpStyleValueTypeConverter)modifier;
				modifierElement.setAttribute("type", "Convert");
				modifierElement.setAttribute("targetType", m.getValueType().getName());
				((Element)master).addContent(modifierElement);
			}
			else if (modifier instanceof IlpStyleValueModifier) {
				// Every other modifier is written under its class name, with its string form as
				// text and remote information only if it is key-based.
				modifierElement.setAttribute("type", modifier.getClass().getName());
				if (modifier instanceof IlpKeyStyleValueModifier) {
					IlpKeyStyleValueModifier km = (IlpKeyStyleValueModifier)modifier;
					if (km.getRemoteKey() != null) {
						modifierElement.setAttribute("remoteKey", km.getRemoteKey().getName());
					}
					if (km.getRemoteStyle() != null) {
						IlpStyleContext remoteContext = km.getRemoteStyle().getContext();
						ident = remoteContext.getStyleIdentifier();
						modifierElement.setAttribute("remoteStyleName", ident.getName());
						modifierElement.setAttribute("remoteStyleType", ident.getType());
					}
				}
				modifierElement.addContent(modifier.getStringValue());
				((Element)master).addContent(modifierElement);
			}
			// The same provider element is returned so outer modifiers in the chain append to it
			// too.
			child = (Element)master;
		}
		return child;
	}
	
	/** Ecrit un fournisseur de valeur non resolu (distant ou attribut) */
	protected void writeUnresolvedValueProvider(Element values,
		IlpStyle style, IlpKey key, IlpUnresolvedStyleValueProvider uprovider)
		throws IOException {
		// Only REMOTE and ATTRIBUTE produce an element; any other type writes nothing.
		int type = uprovider.getUnresolvedValueType();
		switch (type) {
			case IlpUnresolvedStyleValueProvider.REMOTE: {
				IlpUnresolvedStyleValueProvider.RemoteValueInfo riv = (IlpUnresolvedStyleValueProvider.RemoteValueInfo)uprovider.getValue();
				Element remoteElement = new Element("remote");
				remoteElement.setAttribute("key", key.getName());
				// The type comes from the stored value type, not from the key as in the attribute
				// case.
				remoteElement.setAttribute("type", riv.valueType.getName());
				IlpStorageStyleIdentifier remoteStyleId = riv.id;
				if (remoteStyleId != null) {
					remoteElement.setAttribute("remoteStyleName", remoteStyleId.getName());
					remoteElement.setAttribute("remoteStyleType", remoteStyleId.getType());
				}
				// The remote key is always written, so riv.remoteKey must be non-null.
				remoteElement.setAttribute("remoteKey", riv.remoteKey.getName());
				// Modifiers are added as children of the provider element before it is appended to
				// values.
				writeUnresolvedModifier(remoteElement, style, key, uprovider);
				values.addContent(remoteElement);
				break;
			}
			case IlpUnresolvedStyleValueProvider.ATTRIBUTE: {
				IlpUnresolvedStyleValueProvider.AttributeInfo riv = (IlpUnresolvedStyleValueProvider.AttributeInfo)uprovider.getValue();
				Element attributeElement = new Element("attribute");
				attributeElement.setAttribute("key", key.getName());
				// The type is taken from the key's declared value type, so it must be non-null.
				attributeElement.setAttribute("type", key.getValueType().getName());
				
				// ilpClass and attributeName are each written only when stored.
				String ilpClass = riv.ilpClass;
				if (ilpClass != null) {
					attributeElement.setAttribute("ilpClass", ilpClass);
				}
				String attributeName = riv.attributeName;
				if (attributeName != null) {
					attributeElement.setAttribute("attributeName", attributeName);
				}
				writeUnresolvedModifier(attributeElement, style, key, uprovider);
				values.addContent(attributeElement);
				break;
			}
			default:
				break;
		}
	}
	/** Ecrit les modificateurs non resolus */
	protected void writeUnresolvedModifier(Element values,
				IlpStyle style, IlpKey key, IlpUnresolvedStyleValueProvider uprovider)
		 throws IOException {
		// Here values is the provider element, not the style's "values" element; only MODIFIER
		// entries are written, others are skipped.
		Iterator it = uprovider.getModifiers().iterator();
		while (it.hasNext()) {
			IlpUnresolvedStyleValueProvider modProvider = (IlpUnresolvedStyleValueProvider)it.next();
			int modType = modProvider.getUnresolvedValueType();
			if (modType == IlpUnresolvedStyleValueProvider.MODIFIER) {
				IlpUnresolvedStyleValueProvider.ModifierInfo modInfo = (IlpUnresolvedStyleValueProvider.ModifierInfo)modProvider.getValue();
				Element modifierElement = new Element("modifier");
				modifierElement.setAttribute("type", modInfo.modifierType);
				if (modInfo.remoteKeyName != null) {
					modifierElement.setAttribute("remoteKey", modInfo.remoteKeyName);
				}
				if (modInfo.remoteStyleId != null) {
					modifierElement.setAttribute("remoteStyleName", modInfo.remoteStyleId.getName());
					modifierElement.setAttribute("remoteStyleType", modInfo.remoteStyleId.getType());
				}
				// Each optional attribute is written only when its stored value is present.
				if (modInfo.targetType != null) {
					modifierElement.setAttribute("targetType", modInfo.targetType.getName());
				}
				if (modInfo.customValue != null) {
					// A custom modifier's stored string becomes the element's text.
					modifierElement.addContent(modInfo.customValue);
				}
				values.addContent(modifierElement);
			}
		}
	}
	/** Retourne le type de la cle */
	protected String getKeyType(IlpKey key, Object value) {
		// Checks run in order: a Swing constant key always reports javax.swing.SwingConstants
		// whatever its value; an Image value of any subclass reports java.awt.Image; any other
		// non-null value reports its runtime class, e.g. an Integer gives "java.lang.Integer".
		if (key instanceof IlpSwingConstantKey) {
			return ((swingConstantsClass == null) ? (swingConstantsClass = loadClass("javax.swing.SwingConstants")) : swingConstantsClass).getName();
		}
		if (value != null) {
			if (value instanceof Image) {
				return ((imageClass == null) ? (imageClass = loadClass("java.awt.Image")) : imageClass).getName();
			}
			return value.getClass().getName();
		}
		else if (key.getValueType() != null) {
			return key.getValueType().getName();
		}
		else {
			return ((objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass).getName();
		}
	}
	/** Cree un document */
	private void createDocument() {
		// The root carries the XML Schema instance location attribute and a locale attribute.
		Element e = new Element("styles");
		document = new Document(e);
		// Write out the schema information
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        e.setAttribute(new Attribute("noNamespaceSchemaLocation", "ilog/cpl/schema/styles.xsd",xsi));
        
		// The context's locale is used when present, otherwise the JVM default locale.
		if (context != null && (context.getLocale() != null))
			e.setAttribute("locale", context.getLocale().toString());
		else
			e.setAttribute("locale", Locale.getDefault().toString());
	}

	/**
	 * Class caches filled lazily on first use by the conditional expressions above; a concurrent
	 * first use may call loadClass twice and store the same result.
	 */
	static Class stringClass;
	static Class attributeStyleValueProviderClass;
	static Class swingConstantsClass;
	static Class imageClass;
	static Class objectClass;
	
	/**
	 * A static method to load a class.
	 */
	static Class loadClass(String name) {
		try {
		 	// ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so callers
		 	// need not declare it.
		 	return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
		   throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
