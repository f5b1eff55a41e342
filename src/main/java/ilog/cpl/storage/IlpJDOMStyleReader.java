/*
 * Reads stored styles from a JDOM document built by createDocument and turns each style element
 * into an IlpStoredStyle. A style element can list defaultStyle references and a values block.
 * That block's literal, remote, attribute, valueMap, array, blinkingColor, domain and custom
 * children are converted through the context's type converter into plain values, value providers
 * or unresolved providers on the style. getStyle finds one style by name and type, and
 * getAllStyles reads every style; both detach the style elements they read, so a consumed element
 * is not found again until parse builds a new document. parse also reads the root version
 * attribute.
 */
package ilog.cpl.storage;

import ilog.cpl.graphic.IlpBlinkingColor;
import ilog.cpl.service.IlpBlinkingManager;
import ilog.cpl.service.IlpContext;
import ilog.cpl.service.IlpDefaultValueMap;
import ilog.cpl.service.IlpDomain;
import ilog.cpl.service.IlpRange;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpStorageStyleIdentifier;
import ilog.cpl.style.IlpStoredStyle;
import ilog.cpl.style.IlpStyleValueProvider;
import ilog.cpl.style.IlpStyleValueTypeConverter;
import ilog.cpl.style.IlpUnresolvedStyleValueProvider;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.jdom.Element;
import org.jdom.JDOMException;

public class IlpJDOMStyleReader extends IlpAbstractReader implements
		IlpStyleReader, IlpStyleToken {
	/**
	 * Obtained from the context once, at construction; every text-to-value conversion and every
	 * IlpKey lookup in this reader goes through it.
	 */
	protected IlpTypeConverter typeConverter;
	/**
	 * Root version attribute as a double. It stays 0 until parse finds a version attribute, and it
	 * keeps its previous value when that attribute cannot be read as a number while validation is
	 * off.
	 */
	protected double version = 0;
	
	 /**
	  * Diagnostics go out at FINE and finer levels; handleCustomElement writes to System.err
	  * instead.
	  */
	 static Logger logger = Logger.getLogger(IlpJDOMStyleReader.class.getName());
	/**
	 * Validation is set before the document is created. An IOException from createDocument is only
	 * printed and the assignment is skipped; while document is null the reading methods return
	 * empty results, and parse tries to create it again.
	 */
	public IlpJDOMStyleReader(IlpStorageAdapter adapter,
							  IlpContext context,
							  boolean validate) {
		setValidation(validate);
		this.adapter = adapter;
		this.context = context;
		typeConverter = context.getTypeConverter();
		try {
			document = createDocument();
		} catch (IOException ex1) {
			ex1.printStackTrace();
		}
	}

	/**
	 * Same as the three-argument constructor with validation turned on.
	 */
	public IlpJDOMStyleReader(IlpStorageAdapter adapter, 
							  IlpContext context) {
		this(adapter, context, true);
	}
	
	/**
	 * Builds identifiers from every child of the root, whatever its element name, reading name,
	 * type and the optional idClass attribute. Children without a type attribute are skipped, so
	 * an element with name "a" and no type adds nothing. With no document the shared empty list is
	 * returned; otherwise the result is an unmodifiable list in document order. Unlike getStyle
	 * and getAllStyles, this leaves the tree untouched.
	 */
	public List getStyleIdentifiers() {
		List styleIds = Collections.EMPTY_LIST;
		if(document == null) {
			return styleIds;
		}
		
		styleIds = new ArrayList();
		Iterator iter = document.getRootElement().getChildren().iterator();
		while(iter.hasNext()) {
			Element element = (Element) iter.next();
			String name = element.getAttribute("name").getValue();
			String type = null;
			String idClass = null;
			if(element.getAttribute("type") != null) {
				type = element.getAttribute("type").getValue();
				
				if(element.getAttribute("idClass") != null) {
					idClass = element.getAttribute("idClass").getValue();
				}
				IlpStorageStyleIdentifier id = new IlpStorageStyleIdentifier(name, type, idClass);
				styleIds.add(id);
			}
		}
		
		return Collections.unmodifiableList(styleIds);
	}
		
	/**
	 * Creates a fresh document when lazy is true or when none exists, then reads the root version.
	 * With validation on, an unreadable version becomes an IOException; with it off, the error is
	 * ignored and version keeps its previous value. If the document is still null after creation,
	 * the method returns quietly and version is unchanged.
	 */
	public void parse(boolean lazy)
	throws IOException {
		if(lazy || (document == null)) {
			document = createDocument();
		}
		
		if(document == null) {
			return;
		}
		
		try {
			// getDoubleValue turns a value such as "1.5" into 1.5; a non-numeric value raises the
			// JDOMException handled below.
			if((document.getRootElement() != null) && (document.getRootElement().getAttribute("version") != null)) {
				version = document.getRootElement().getAttribute("version").getDoubleValue();
			}
		} catch (JDOMException ex) {
			if(validation) {
				logger.log(Level.FINE, ex.getMessage());
				throw new IOException(ex.getMessage());
			}
		}
	}
	
	
	/** IlpStyleReader interface */
	public IlpStoredStyle getStyle(IlpStorageStyleIdentifier sid) {
		// Scans the style children in document order and takes the first whose name and type equal
		// the identifier's; idClass plays no part in the match. A null id, a missing document or
		// root, or no match gives null.
		if (sid == null) {
			logger.log(Level.FINE, "Asked to retrieve style with null id");
			return null;
		}
		
		logger.log(Level.FINER, "Asked to retrieve style with name " + sid.getName() + " and type " + sid.getType());
		
		if(document == null) {
			logger.log(Level.FINE, "Null document");
			return null;
		}
		
		Element rootElement = document.getRootElement();
		
		if(rootElement == null) {
			logger.log(Level.FINE, "Null root element");
			return null;
		}
		
		Iterator styleElements = rootElement.getChildren("style").iterator();
		while(styleElements.hasNext()) {
			Element styleElement = (Element) styleElements.next();
			if(styleElement.getAttribute("name") != null && styleElement.getAttribute("type") != null) {
				String name = styleElement.getAttribute("name").getValue();
				String type = styleElement.getAttribute("type").getValue();
				if((name != null) && (name.equals(sid.getName())) && (type != null) && (type.equals(sid.getType()))) {
					// If handleStyle throws, the error is logged, the partly filled style is still
					// returned and its element is still removed.
					IlpStoredStyle style = new IlpStoredStyle(sid);
					try {
						handleStyle(style, styleElement);
						logger.log(Level.FINER, "Read style of type {0} with id {1}", new Object[] { sid.getType(), sid.getName()});
					}
					catch (IOException ex) {
							logger.log(Level.FINE, "Exception caught: " + ex.toString());
							ex.printStackTrace();
					}

					//found the style, no need to parse the rest of the file anymore...
					//dispose of the DOM tree for the read style
					rootElement.removeContent(styleElement);
					// Returning right after the removal means the live child iterator is never
					// advanced after its list changed.
					return style;

				} else {
					if(logger.isLoggable(Level.FINEST)) {
						logger.log(Level.FINEST, "Skipped style {0} of type {1}", new Object[] {name, type});
					}
				}
			}
			else {
				logger.log(Level.FINE, "Invalid style encountered (null name and/or type)");
						
			}
		}
		
		return null;
	}
	
	/**
	 * Reads every style child into a map keyed by its identifier, which here includes idClass. A
	 * style whose handleStyle throws is left out of the map. A later element whose identifier
	 * equals an earlier one replaces it, as HashMap put does. Afterwards the document holds no
	 * style elements, so getStyle finds nothing until parse builds a new document.
	 */
	public Map getAllStyles() {
		if (logger.isLoggable(Level.FINER)) {
			logger.log(Level.FINER, "Retrieving all styles");
		}
		
		if(document == null) {
			logger.log(Level.FINE, "Null document");
			return Collections.EMPTY_MAP;
		}
		
		Element rootElement = document.getRootElement();
		
		if(rootElement == null) {
			logger.log(Level.FINE, "Null root element");
			return Collections.EMPTY_MAP;
		}
		
		Map allStyles = new HashMap();
		
		// A copy is walked, as each style element is removed from the live child list below.
		Iterator styleElements = new ArrayList(rootElement.getChildren("style")).iterator();
		while(styleElements.hasNext()) {
			Element styleElement = (Element) styleElements.next();
			if((styleElement.getAttribute("name") != null) && styleElement.getAttribute("type") != null) {
				String name = styleElement.getAttribute("name").getValue();
				String type = styleElement.getAttribute("type").getValue();
				String idClass = null;
				if (styleElement.getAttribute("idClass") != null) {
					idClass = styleElement.getAttribute("idClass").getValue();
				}
				if (logger.isLoggable(Level.FINEST)) {
					logger.log(Level.FINEST, "Reading style {0} of type {1} and class {2}", new Object[] {name, type, idClass});
				}
				IlpStorageStyleIdentifier sid = new IlpStorageStyleIdentifier(name, type, idClass);
				IlpStoredStyle style = new IlpStoredStyle(sid);
				try {
					handleStyle(style, styleElement);
	
					allStyles.put(sid, style);
					if (logger.isLoggable(Level.FINER)) {
						logger.log(Level.FINER, "Read style with id = {0}", new Object[] {sid.getName()});
					}
				} catch (IOException ex) {
						logger.log(Level.FINE, "Exception caught: " + ex.toString());
						ex.printStackTrace();
				}
			} else {
				logger.log(Level.FINE, "Invalid style encountered (null name and/or type)");
			}
			//dispose of the DOM tree for the read style
			rootElement.removeContent(styleElement);
		}
		
		return allStyles;
	}
	
	/**
	 * Registers the defaultStyle references first, then handles the values children grouped by
	 * kind in a fixed order: literal, remote, attribute, valueMap, array, blinkingColor, domain,
	 * custom. Document order between kinds is therefore lost. For example, a custom entry is
	 * always handled after a literal entry for the same key, even if it comes first in the file.
	 * Without a values child, only the default styles are recorded.
	 */
	protected void handleStyle(IlpStoredStyle style, 
			Element styleElement)
	throws IOException {
		//extract default style information
		Iterator defaultStyles = styleElement.getChildren("defaultStyle").iterator();
		while(defaultStyles.hasNext()) {

			Element defaultStyle = (Element) defaultStyles.next();
			if((defaultStyle.getAttribute("name") != null) && (defaultStyle.getAttribute("type") != null)) {
				String name = defaultStyle.getAttribute("name").getValue();
				String type = defaultStyle.getAttribute("type").getValue();
				// Default style identifiers carry only name and type; an idClass attribute on
				// defaultStyle is not read.
				IlpStorageStyleIdentifier id = new IlpStorageStyleIdentifier(name, type);
				if (logger.isLoggable(Level.FINEST)) {
					logger.log(Level.FINEST, "Found default style with id " + id.getName());
				}
				style.addUnresolvedDefaultStyle(id);
			}
			else {
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "Invalid default style encountered (null name or type)");
				}
			}
		}
		
		Element valuesElement = styleElement.getChild("values");
		if(valuesElement == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "No value element found in style");
			}
			return;
		}
		
		List literalElements = valuesElement.getChildren("literal");
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Handling " + literalElements.size() + " literal values");
		}
		for(Iterator literalValueElements = literalElements.iterator();
			literalValueElements.hasNext(); ) {
			Element literalValueElement = (Element) literalValueElements.next();
			handleLiteralElement(literalValueElement, style);
		}
		
		List remoteElements = valuesElement.getChildren("remote");
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Handling " + remoteElements.size() + " remote values");
		}
		for(Iterator remoteValueElements = remoteElements.iterator();
			remoteValueElements.hasNext(); ) {
			Element remoteValueElement = (Element) remoteValueElements.next();
			handleRemoteElement(remoteValueElement, style);
		}
		
		List attributeElements = valuesElement.getChildren("attribute");
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Handling " + attributeElements.size() + " attribute values");
		}
		for(Iterator attributeValueElements = attributeElements.iterator();
			attributeValueElements.hasNext(); ) {
			Element attributeValueElement = (Element) attributeValueElements.next();
			handleAttributeElement(attributeValueElement, style);
		}
		
		List valueMapElements = valuesElement.getChildren("valueMap");
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Handling " + valueMapElements.size() + " value maps");
		}
		for(Iterator valueMapValueElements = valueMapElements.iterator();
			valueMapValueElements.hasNext(); ) {
			Element valueMapValueElement = (Element) valueMapValueElements.next();
			handleValueMapElement(valueMapValueElement, style);
		}
		
		Iterator arrays = valuesElement.getChildren("array").iterator();
		while(arrays.hasNext()) {
			Element array = (Element) arrays.next();
			handleArrayElement(array, style);
		}
		
		Iterator blinkingColors = valuesElement.getChildren("blinkingColor").iterator();
		while(blinkingColors.hasNext()) {
			Element color = (Element) blinkingColors.next();
			handleBlinkingColorElement(color, style);
		}
		
		Iterator domains = valuesElement.getChildren("domain").iterator();
		while(domains.hasNext()) {
			Element domain = (Element) domains.next();
			handleDomainElement(domain, style);
		}
		
		Iterator customValues = valuesElement.getChildren("custom").iterator();
		while(customValues.hasNext()) {
			Element customValue = (Element) customValues.next();
			handleCustomElement(customValue, style);
		}
		
	}

	
	
	/**
	 * Converts the element text into a value for the key. The class named by type is loaded first;
	 * an unknown class or a key the converter cannot resolve drops the entry.
	 */
	protected void handleLiteralElement(Element element, IlpStoredStyle style) throws IOException {
		if((element.getAttribute("key") == null) || (element.getAttribute("type") == null)) { 
			logger.log(Level.FINE, "Invalid literal value encountered (null key or type)");
			return;
		} 
		
		String key = element.getAttribute("key").getValue();
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "Reading literal value for key: " + key);
        }
        String type = element.getAttribute("type").getValue();
		Class clazz = null;
		try {
			clazz = Class.forName(type);
		} catch (ClassNotFoundException ex) {
			logger.log(Level.FINE, "Failed to load class {1} for the key {0} - Class not found", 
					new Object[] { key, type });
			return;
		}
		// Trimming keeps surrounding whitespace from indented XML away from the converter.
		String text = element.getText();
		if (text != null) {
			text = text.trim();
		}
		
		Object value = clazz;
		// The key is resolved together with the declared class; a null result means the converter
		// has no key for that name and class.
		IlpKey ilpKey = typeConverter.getIlpKey(key, clazz);
		Object obj = null;
		if (ilpKey == null) {
			logger.log(Level.FINE, "Failed to create key {0} for literal value of type {1}", 
					new Object[] { key, type });
		} else {
	        // Picks the conversion target. The declared class is used when it is the key's value
	        // type or a subtype of it, or when it implements SwingConstants; otherwise the key's
	        // value type is used. For instance, a key with value type Number and type
	        // java.lang.Integer converts to Integer, while a key with value type Color and type
	        // java.lang.String converts the text to Color.
	        if (ilpKey.getValueType().isAssignableFrom(clazz)) {
	            value = typeConverter.createJavaInstance(clazz, text);
	        } else if (SwingConstants.class.isAssignableFrom(clazz)) {
	            value = typeConverter.createJavaInstance(clazz, text);
	        } else {
				value = typeConverter.createJavaInstance(ilpKey.getValueType(), text);  
			}
			// A null result from non-empty text is logged as a failed conversion, yet that null is
			// still stored below, just as it is for empty text.
			if ((value == null) && (text.length() != 0)) {
				logger.log(Level.FINE, "Failed to convert text {2} into literal value of type {1} for the key {0}", 
						new Object[] { key, type, text });
			} else {
				if (value == null) {
					logger.log(Level.FINEST, "Created literal value null for key {0}", new Object[] {key});
				} else {
					logger.log(Level.FINEST, "Created literal value {0} from text {1} for key {2}", 
							new Object[] {value.toString(), text, key});
				}
			}
			style.setValue(ilpKey, value);
		}

	}
	
	/**
	 * Builds a one-dimensional array whose length equals the number of item children. Each item's
	 * trimmed text is converted to the component type and stored in document order, so three items
	 * give an array of length three and none gives an empty array.
	 */
	protected void handleArrayElement(Element arrayElement, 
									  IlpStoredStyle style)
	throws IOException {
		Object value = null;
		if(arrayElement.getAttribute("key") == null) { 
			logger.log(Level.FINE, "Invalid array encountered: Missing key");
			return;
		}
		
		if(arrayElement.getAttribute("type") == null) { 
			logger.log(Level.FINE, "Invalid array encountered: Missing type");
			return;
		}
		
		String key = arrayElement.getAttribute("key").getValue();
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "Reading literal array value for key: " + key);
        }
    
		String type = arrayElement.getAttribute("type").getValue();
		type = type.trim();
		// Rewrites source syntax into the binary name that Class.forName expects:
		// "java.lang.String[]" becomes "[Ljava.lang.String;". A name already in binary form, such
		// as "[I", passes through unchanged.
		if (type.endsWith("[]")) {
			type = "[L" + type.substring(0, type.length()- 2) + ";";
		}
		Class clazz = null;
        try {
			clazz = Class.forName(type);
		} catch (ClassNotFoundException ex) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "WARNING: Value type " + type + " not found");
			}
			return;
		}	
		// A class that loads but is not an array type has no component type, so the entry is
		// dropped.
		if (!clazz.isArray()) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "Value type " + type + " is not an array");
			}
			return;    				
		}
		// Only children named item count; other children neither add elements nor change the array
		// length.
		List items = arrayElement.getChildren("item");
		Class componentType = clazz.getComponentType();
		Object array = Array.newInstance(componentType, items.size());
		int i = 0;
		if (items.size() > 0) {
			Iterator itemsItr = items.iterator();
			while(itemsItr.hasNext()) {
				Element itemElement = (Element) itemsItr.next();
				String text = itemElement.getText().trim();
				Array.set(array, i++, typeConverter.createJavaInstance(componentType, text));
			}
		}
		// The key is looked up with the array class itself, for example String[].class, not with
		// its component type.
		style.setValue(typeConverter.getIlpKey(key, clazz), array);
	}
	
	/**
	 * Builds the color by reflection from the onColor, offColor, onPeriod and offPeriod children.
	 * Other children are ignored, and a repeated child overwrites the earlier one. The context's
	 * blinking manager is always the last constructor argument. A null color is stored whenever no
	 * constructor applies or construction fails.
	 */
	protected void handleBlinkingColorElement(Element blinkingColorElement, 
			  						  IlpStoredStyle style)
		throws IOException {
		Object value = null;
		if(blinkingColorElement.getAttribute("key") == null) { 
			logger.log(Level.FINE, "Invalid blinking color encountered: Missing key");
			return;
		}
		if(blinkingColorElement.getAttribute("type") != null) {
			String key = blinkingColorElement.getAttribute("key").getValue();
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "Reading literal blinking color value for key: " + key);
			}
		
			String type = blinkingColorElement.getAttribute("type").getValue();
			type = type.trim();
			Class clazz = null;
			try {
				clazz = Class.forName(type);
			} catch (ClassNotFoundException ex) {
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "WARNING: Value type " + type + " not found");
				}
				return;
			}	
			// Only IlpBlinkingColor or a subclass is accepted, since the constructed object is
			// cast to that type.
			if (!IlpBlinkingColor.class.isAssignableFrom(clazz)) {
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "Value type " + type + " is not a blinking color");
				}
				return;    				
			}
		
			//Construct the Blinking Color
			IlpBlinkingColor color = null;
			
			//Construct the parameters
			Color onColor = null;
			Color offColor = null;
			Long onPeriod = null;
			Long offPeriod = null;

			List children = blinkingColorElement.getChildren();
			Iterator childrenItr = children.iterator();
			while(childrenItr.hasNext()) {
				Element childElement = (Element) childrenItr.next();
				if (childElement.getName().equals("onColor")) {
					onColor = (Color) typeConverter.createJavaInstance(Color.class, childElement.getText());
				} else if (childElement.getName().equals("offColor")) {
					offColor = (Color) typeConverter.createJavaInstance(Color.class, childElement.getText());
				} else if (childElement.getName().equals("onPeriod")) {
					onPeriod = (Long) typeConverter.createJavaInstance(Long.class, childElement.getText());
				} else if (childElement.getName().equals("offPeriod")) {
					offPeriod = (Long) typeConverter.createJavaInstance(Long.class, childElement.getText());
				}
			}
			IlpBlinkingManager blinkingManager = context.getBlinkingManager();
			
			//Determine the constructor
			Class[] paramTypes = null;
			Object[] params = null;
			// Chooses the constructor from the children that were found. Both periods and both
			// colors select (Color, Color, Long, Long, IlpBlinkingManager). With a period missing,
			// both colors select (Color, Color, IlpBlinkingManager) and a lone period is ignored;
			// for example, onColor, offColor and only onPeriod use the three-argument form. A
			// missing color leaves paramTypes null.
			if (onPeriod == null || offPeriod == null) {
				//Try the simplified blinking constructor
				if (onColor != null && offColor != null) {
					paramTypes = new Class[] {Color.class, Color.class, 
							IlpBlinkingManager.class};
					params = new Object[] {onColor, offColor, blinkingManager};
				}
			} else {
				//Try the standard constructor
				if (onColor != null && offColor != null && 
						onPeriod != null && offPeriod != null) {
					paramTypes = new Class[] {Color.class, Color.class, 
							Long.class, Long.class, 
							IlpBlinkingManager.class};
					params = new Object[] {onColor, offColor, 
							onPeriod, offPeriod, 
							blinkingManager};
				}
			}
		
			if (paramTypes != null && params != null) {
				//If we had success, then we try to construct the color
				try {
					// getConstructor matches only public constructors with exactly these parameter
					// types, so a subclass needs its own matching public constructor.
					Constructor constructor = 
						clazz.getConstructor(paramTypes);
					color = 
						(IlpBlinkingColor) constructor.newInstance(params);	
				} catch (NoSuchMethodException ex) {
					logger.log(Level.FINE, "Parsing Error: Class {0} does not have the necessary constructors", 
						       new Object[] {clazz.toString()});
				} catch (Exception ex) {
					logger.log(Level.FINE, "Parsing Error: {0}", 
							new Object[] { ex.getMessage() });
					ex.printStackTrace();
				}
			}
			// Stored even when color is null, so a malformed blinking color still occupies the
			// key, with a null value.
			style.setValue(typeConverter.getIlpKey(key, clazz), color);
		} else {
			logger.log(Level.FINE, "Invalid blinking color encountered: Missing type");
			return;
		}
	}

	/**
	 * Builds an IlpDomain of the declared class. Each value child is converted to that class, and
	 * each range child's minValue and maxValue attributes are converted and become the bounds of
	 * an IlpRange. Missing values or ranges become empty lists rather than null.
	 */
	protected void handleDomainElement(Element domainElement, 
			  IlpStoredStyle style)
			throws IOException {
		if(domainElement.getAttribute("key") == null) { 
			logger.log(Level.FINE, "Invalid domain encountered: Missing key");
			return;
		}
		
		if(domainElement.getAttribute("type") == null) { 
			logger.log(Level.FINE, "Invalid domain encountered: Missing type");
			return;
		}
		
		String key = domainElement.getAttribute("key").getValue();
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Reading literal value for key: " + key);
		}
		String type = domainElement.getAttribute("type").getValue();
		Class clazz = null;
		try {
			clazz = Class.forName(type);
		} catch (ClassNotFoundException ex) {
			logger.log(Level.FINE, "Failed to load class {1} for the key {0} - Class not found", 
					new Object[] { key, type });
			return;
		}
		
		//get values
		List domainValues = domainElement.getChildren("value");
		// Values and ranges are independent; a domain may have either, both or neither.
		List domainRanges = domainElement.getChildren("range");
		List values = null;
		List ranges = null;
		if(domainValues.size() > 0) {
			Iterator iter = domainValues.iterator();
			while(iter.hasNext()) {
				Element domainValue = (Element) iter.next();
				if(values == null) {
					values = new ArrayList();
				}
				String text = domainValue.getText();
				Object value = typeConverter.createJavaInstance(clazz, text);
				values.add(value);
			}
		}
		
		if(domainRanges.size() > 0) {
			Iterator iter = domainRanges.iterator();
			while(iter.hasNext()) {
				Element domainRange = (Element) iter.next();
				if(ranges == null) {
					ranges = new ArrayList();
				}
				String minText = domainRange.getAttribute("minValue").getValue();
				String maxText = domainRange.getAttribute("maxValue").getValue();
				Object min = typeConverter.createJavaInstance(clazz, minText);
				Object max = typeConverter.createJavaInstance(clazz, maxText);
				ranges.add(new IlpRange(min, max));
			}
		}
		
		if(values == null) {
			values = new ArrayList();
		}
		
		if(ranges == null) {
			ranges = new ArrayList();
		}
		IlpDomain domain = new IlpDomain(clazz, values, ranges);
		// Unlike the other value kinds, this key is looked up with IlpDomain.class rather than
		// with the declared class.
		style.setValue(typeConverter.getIlpKey(key, IlpDomain.class), domain);
	}

	/**
	 * Records a value that is taken later from another key, possibly in another style. Besides key
	 * and type, the remoteKey attribute is read directly.
	 */
	protected void handleRemoteElement(Element element, IlpStoredStyle style) throws IOException {
		if((element.getAttribute("key") == null) || (element.getAttribute("type") == null)) { 
			logger.log(Level.FINE, "Invalid remote value encountered (null key or type)");
			return;
		}
		
		String key = element.getAttribute("key").getValue();
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Reading remote value for key: " + key);
		}		
		
    	String remoteKey = element.getAttribute("remoteKey").getValue();
		
		String remoteStyleName = null;
		String remoteStyleType = null;
		String type = null;
		Class clazz = null;
		type = element.getAttribute("type").getValue();
		try {
			clazz = Class.forName(type);
		} catch (ClassNotFoundException ex) {
			logger.log(Level.FINE, "Failed to load class {1} for the key {0} - Class not found", 
					new Object[] { key, type });
			return;
		}
		
		IlpKey ilpKey = typeConverter.getIlpKey(key, clazz);
		if (ilpKey == null) {
			logger.log(Level.FINE, "Failed to create key {0} for value of type {1}", 
					new Object[] { key, type });
			return;
		}
		
		style.getStyleIdentifier();
		if (element.getAttribute("remoteStyleName") != null) {
			remoteStyleName = element.getAttribute("remoteStyleName").getValue();
		}
		if (element.getAttribute("remoteStyleType") != null) {
			remoteStyleType = element.getAttribute("remoteStyleType").getValue();
		}
		// The remote key is resolved with the same declared class as the local key, so both sides
		// share one value type.
		IlpKey remoteIlpKey = typeConverter.getIlpKey(remoteKey, clazz);
		if (remoteIlpKey == null) {
			logger.log(Level.FINE, "Failed to create remote style key {0}", 
					new Object[] { remoteKey });
			return;    	    				
		}
		IlpStorageStyleIdentifier remoteStyleId = null;
		// The remote style is named only when both remoteStyleName and remoteStyleType are given.
		// With either missing, the id stays null, which the log below reports as a reference to
		// the local style.
		if ((remoteStyleName != null) && (remoteStyleType != null))	{
			remoteStyleId = new IlpStorageStyleIdentifier(remoteStyleName, remoteStyleType);
		}
		IlpUnresolvedStyleValueProvider sp = new IlpUnresolvedStyleValueProvider(remoteStyleId, remoteIlpKey, clazz);
		// Modifier children are attached to the provider before it is added to the style.
		if (element.hasChildren()) {
			handleModifiers(sp, clazz, element);
		}
		style.addUnresolvedValueProvider(ilpKey, sp);
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Setting remote style value provider to key {0} - remote key {1}", new Object[] {ilpKey.getName(), remoteKey});
			if (remoteStyleId != null) {
				logger.log(Level.FINEST, "Value refers to style " + remoteStyleName + " of type " + remoteStyleType);
			} else {
				logger.log(Level.FINEST, "Value refers to local style");
			}
		}
	}
	
	/**
	 * Turns an attribute-bound value into a value provider. The optional attributes are ilpClass,
	 * attributeName and class; class names a provider class, and one that fails to load is logged
	 * and left null. The untrimmed element text serves as the default value.
	 */
	protected void handleAttributeElement(Element element, IlpStoredStyle style) throws IOException {
		if((element.getAttribute("key") == null) || (element.getAttribute("type") == null)) { 
			logger.log(Level.FINE, "Invalid attribute value encountered (null key or type)");
			return;
		}
		
		String key = element.getAttribute("key").getValue();
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Reading attribute value for key: " + key);
		}
		Class clazz = null;
		String type = null;
		type = element.getAttribute("type").getValue();
		try {
			clazz = Class.forName(type);
		} catch (ClassNotFoundException ex) {
			logger.log(Level.FINE, "Failed to load class {1} for the key {0} - Class not found", 
					new Object[] { key, type });
			return;
		}
		
		String ilpClass = null;
		String attributeName = null;
		if (element.getAttribute("ilpClass") != null) {
			ilpClass = element.getAttribute("ilpClass").getValue();
		}
		if (element.getAttribute("attributeName") != null) {
			attributeName = element.getAttribute("attributeName").getValue();
		}
		
		String defaultValue = element.getText();
		Class provider = null;
		if (element.getAttribute("class") != null) {
			String providerClass = element.getAttribute("class").getValue();
			try {
				provider = Class.forName(providerClass);
			} catch(ClassNotFoundException ex) {
				logger.log(Level.FINE, "Incorrect custom class {0} specified, using default", 
						new Object[] {providerClass});
			}
		}
		IlpKey ilpKey = typeConverter.getIlpKey(key, clazz);
		if (ilpKey == null) {
			logger.log(Level.FINE, "Failed to create key {0} for value of type {1}", 
					new Object[] { key, type });
			return;
		}
		// There are three outcomes. With no attributeName and no children, a resolved provider is
		// set at once. With no attributeName but some children, or with any attributeName, an
		// unresolved provider is added; it keeps the attribute name, ilpClass, provider class,
		// default text and declared class.
		if (attributeName == null) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "No attribute specified, addding basic attribute value provider");
			}
			if (element.hasChildren()) {
				IlpUnresolvedStyleValueProvider sp = new IlpUnresolvedStyleValueProvider(attributeName, ilpClass, provider, defaultValue, clazz);
				handleModifiers(sp, clazz, element);				
				style.addUnresolvedValueProvider(ilpKey, sp);
			} else {
				// This branch wraps a plain attribute provider in a type converter to the key's
				// value type; ilpClass, the provider class and the default text are not used here.
				IlpAttributeStyleValueProvider attributeStyleValue = new IlpAttributeStyleValueProvider(Object.class);
				style.setValueProvider(ilpKey, new IlpStyleValueTypeConverter(context, attributeStyleValue, ilpKey.getValueType()),false);
			}
		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.log(Level.FINEST, "Adding unresolved value provider. Will use attribute " + attributeName + " on class " + ilpClass);
			}	
			IlpUnresolvedStyleValueProvider sp = new IlpUnresolvedStyleValueProvider(attributeName, ilpClass, provider, defaultValue, clazz);
			if (element.hasChildren()) {
				handleModifiers(sp, clazz, element);
			}
			style.addUnresolvedValueProvider(ilpKey, sp);
		}	
	}
	
    /**
     * Creates an instance of the class named by the class attribute through its public
     * single-String constructor, passing the element text, and installs it as the key's value
     * provider. Problems are reported on System.err instead of through the logger. An object that
     * is not an IlpStyleValueProvider is discarded without a message.
     */
    protected void handleCustomElement(Element customValueElement,
                                       IlpStoredStyle style)
        throws IOException {
        if ((customValueElement.getAttribute("key") == null) ||
            (customValueElement.getAttribute("type") == null) ||
            (customValueElement.getAttribute("class") == null)
        ) {
            System.err.println("IlpJDOMStyleReader: Invalid custom" +
                               " value encountered");
            return;
        }

        String key = customValueElement
                     .getAttribute("key").getValue();
        Class clazz = null;
        try {
            clazz = Class.forName(customValueElement
                                  .getAttribute("type")
                                  .getValue());
        } catch(ClassNotFoundException ex) {
            System.err.println("Incorrect type specified for custom value "
                               + key + ": " + ex.getMessage());
        }

        Class providerClass = null;
        try {
            providerClass =
                Class.forName(customValueElement
                                  .getAttribute("class")
                                  .getValue()
                );
        } catch(ClassNotFoundException ex) {
            System.err.println("Incorrect class specified for custom value "
                               + key + ": " + ex.getMessage());
        }

        // The raw, untrimmed text is what the provider constructor receives.
        String value = customValueElement.getText();
        Object styleValueProvider = null;
        try {
            styleValueProvider = 
                providerClass.getConstructor(new Class[] { String.class })
                    .newInstance(new Object[] { value });
        } catch(NoSuchMethodException ex) {

            System.err.print("Custom style provider parsing error: Class ");
            System.err.print(providerClass.toString());
            System.err.println(" does not have a String constructor");
        } catch(Exception ex) {
            System.err.print("Custom Style Provider Error: ");
            System.err.println(ex.getMessage());
        }

        if ((styleValueProvider != null) &&
            (styleValueProvider instanceof IlpStyleValueProvider)
        ) {
            style.setValueProvider(typeConverter.getIlpKey(key, clazz), (IlpStyleValueProvider) styleValueProvider, false);
        }
    }

    /**
     * Leaves building the map to handleMapping. The key is then looked up with the runtime class
     * of the returned map, not with the mapKeyType or mapValueType classes.
     */
    protected void handleValueMapElement(Element element, IlpStoredStyle style) throws IOException {
		if((element.getAttribute("key") == null) 
		   || (element.getAttribute("mapKeyType") == null)
		   || (element.getAttribute("mapValueType") == null)) { 
			logger.log(Level.FINE, "Invalid valuemap element encountered (null key, mapKeyType or mapValueType)");
			return;
		}
		
		String key = element.getAttribute("key").getValue();
		String keyType = element.getAttribute("mapKeyType").getValue();
		String valueType = element.getAttribute("mapValueType").getValue();
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Reading valuemap element for key: " + key);
		}
		
		IlpValueMap map = handleMapping(element);
		
		if(map == null) {
			logger.log(Level.FINE, "Failed to create value map");
			return;
		}
		
		IlpKey ilpKey = typeConverter.getIlpKey(key, map.getClass());
		
		if(ilpKey == null) {
			logger.log(Level.FINE, "Failed to create key {0} for value of type {1}", 
					new Object[] { key, map.getClass().getName() });
			return;
		}
		
		style.setValue(ilpKey, map);
	}
	
    /**
     * Loads the key and value classes and returns null when either one is unknown. Every child
     * element, whatever its name, becomes an entry: its key attribute is converted to the key
     * class and its text to the value class. Entries are added even when conversion yields null.
     */
    protected IlpValueMap handleMapping(Element element)
	throws IOException {
		Object mapKey = null;
		String keyType = element.getAttribute("mapKeyType").getValue();
		Class keyClass = null;
		try {
			keyClass = Class.forName(keyType);
		} catch (ClassNotFoundException ex) {
     		logger.log(Level.FINE, "Failed to create value map key type {0}", new Object[] {keyType});
     		return null;
		}
		Class valueClass = null;
		String valueType = element.getAttribute("mapValueType").getValue();
		try {
			valueClass = Class.forName(valueType);
		} catch (ClassNotFoundException ex) {
    		logger.log(Level.FINE, "Failed to create value map value type {0} ", new Object[] {valueType});
    		return null;
		}
		IlpDefaultValueMap valueMap = new IlpDefaultValueMap(keyClass, valueClass);
		List children = element.getChildren();
		if (logger.isLoggable(Level.FINEST)) {
			logger.log(Level.FINEST, "Created valuemap with key type " + keyType + ", value type " + valueType);
			logger.log(Level.FINEST, "Reading " + children.size() + " items");
		}
		Iterator itr = children.iterator();
		while(itr.hasNext()) {
			Element child = (Element) itr.next();
			String key = child.getAttribute("key").getValue();
			mapKey = typeConverter.createJavaInstance(keyClass, key);
			String text = child.getText();
			Object value = typeConverter.createJavaInstance(valueClass, text);
			valueMap.addValue(mapKey, value);
			if (logger.isLoggable(Level.FINEST)) {
				if (value == null) {
					if (text != null && !text.equals("")) {
						logger.log(Level.FINEST, "WARNING: Failed to create value from string {0}", 
							new Object[] {text});
					}
				}
				logger.log(Level.FINEST, "Added item with key {0} and value {1} ({2})", 
						new Object[] { mapKey, value, text });
			}
		}
		return valueMap;
	}
	
    /**
     * Appends one unresolved modifier for each modifier child, in document order. Each one carries
     * its type, the optional remoteKey, an optional remote style id, an optional target class and
     * its text data. Children without a type are skipped; a target type that fails to load leaves
     * targetType null, but the modifier is still added.
     */
    protected void handleModifiers(IlpUnresolvedStyleValueProvider sp, Class valueType, Element valueElement) {
		List children = valueElement.getChildren("modifier");
		Iterator itr = children.iterator();
		while(itr.hasNext()) {
			Element modifier = (Element) itr.next();
			if (modifier.getAttribute("type") == null) {
				logger.log(Level.FINE, "WARNING: Invalid modifier value encountered (null type)");
				continue;
			}
			String type = modifier.getAttribute("type").getValue();
			String remoteKey = null;
			String remoteStyleName = null;
			String remoteStyleType = null;
			String targetTypeName = null;
			Class targetType = null;
			if (modifier.getAttribute("targetType") != null) {
				targetTypeName = modifier.getAttribute("targetType").getValue();
                try {
					targetType = Class.forName(targetTypeName);
				} catch (ClassNotFoundException ex) {
					logger.log(Level.FINE, "WARNING: Target type " + targetTypeName + " not found");
				}
			}
			if (modifier.getAttribute("remoteKey") != null) {
				remoteKey = modifier.getAttribute("remoteKey").getValue();
			}
			// a trailing Convert modifier without a target type converts to the value type
			if (type.equals("Convert") && (targetTypeName == null) && (!itr.hasNext())) {
				// Only the last modifier child qualifies, because hasNext is false only there. A
				// targetType that was given but failed to load does not count as absent. For
				// example, two Convert modifiers without targetType on a Color value give only the
				// second one Color.
				targetType = valueType;
			}
			if (modifier.getAttribute("remoteStyleName") != null) {
				remoteStyleName = modifier.getAttribute("remoteStyleName").getValue();
			}
			if (modifier.getAttribute("remoteStyleType") != null) {
				remoteStyleType =  modifier.getAttribute("remoteStyleType").getValue();
			}
			IlpStorageStyleIdentifier remoteId = null;
			// As in handleRemoteElement, a remote style id needs both the name and the type.
			if ((remoteStyleName != null) && (remoteStyleType != null)) {
				remoteId = new IlpStorageStyleIdentifier(remoteStyleName, remoteStyleType);
			}

			String data = modifier.getText();
			sp.addModifier(new IlpUnresolvedStyleValueProvider(type, remoteKey, remoteId, targetType, data));
		}
    }
}
