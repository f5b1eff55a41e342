package ilog.cpl.service;

import ilog.cpl.IlpSystem;
import ilog.cpl.storage.IlpJDOMStyleReader;
import ilog.cpl.storage.IlpJDOMStyleWriter;
import ilog.cpl.storage.IlpStorageAdapter;
import ilog.cpl.storage.IlpStyleReader;
import ilog.cpl.style.IlpStorageStyleIdentifier;
import ilog.cpl.style.IlpStoredStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleContext;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * StyleService implements an interface that centralizes the style
 * storing and retrieving mechanism.
 *
 * @see ilog.cpl.style.IlpStyle
 *
 */
public class IlpDefaultStyleService implements IlpStyleService {
	/**
	 * The context reference.
	 */
	protected IlpContext context;
	/**
	 * The storage adapter reference.
	 */
	protected IlpStorageAdapter adapter;
	/**
	 * The style reader used to read styles.
	 */
	protected IlpStyleReader styleReader;
	/**
	 * The style cache.
	 */
	protected Map styles;

	/**
	 * Tells the service to validate the file when loading it, or not.
	 */
	protected boolean validate;
	static Class ownClass;
	/**
	 * The Log access.
	 */
	static Logger logger =
		Logger.getLogger(((ownClass == null)
			? (ownClass = classForName("ilog.cpl.service.IlpDefaultStyleService"))
			: ownClass).getName());
	/**
	 * Constructor.
	 */
	public IlpDefaultStyleService() {
		this(null, IlpSystem.GetDefaultContext(), true);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context The context associated with the style service.
	 */
	public IlpDefaultStyleService(IlpContext context) {
		this(null, context, true);
	}

	/**
	 * Constructor.
	 * Initiate a new style service using the io specified in parameter.
	 *
	 * @param adapter The storage adapter reference.
	 * @param context The context being used by the styles.
	 */
	public IlpDefaultStyleService(IlpStorageAdapter adapter, IlpContext context) {
		this( adapter, context, true);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param adapter The used storage.
	 * @param context The used context.
	 * @param validate Whether documents should be validated when loading stores.
	 */
	public IlpDefaultStyleService(IlpStorageAdapter adapter, IlpContext context, boolean validate) {
		this.context = context;
		styles = new HashMap();
		// Both context and validate must be assigned before setStorageAdapter, because the reader
		// it builds receives both.
		this.validate = validate;

		if (adapter != null) {
			// style reader created based on adapter type
			setStorageAdapter(adapter);
		} else {
			// by default, no style reader is used
			this.adapter = null;
			styleReader = null;
		}
	}

	/**
	 * Set the storage adapter reference.
	 * 
	 * @param io The storage adapter reference (must not be <code>null</code>)
	 */
	public void setStorageAdapter(IlpStorageAdapter io) {
		if (io == null) {
			logger.log( Level.FINER, "Ignoring attempt to set an invalid storage adapter");
			return;
		}
		
		adapter = io;
		
		// create according reader
		// for now, only create the JDOMStyleReader
		setStyleReader( new IlpJDOMStyleReader( adapter, context, validate), true);
	}

	/**
	 * Sets the style reader used to load styles, and then
	 * parses the style information from it.
	 * 
	 * @param reader The style reader.
	 * @param preload Whether all styles should be loaded into the cache, or only parsed.
	 */
	protected void setStyleReader(IlpStyleReader reader, boolean preload) {
		styleReader = reader;
		
		try {
		
			if (preload) {
				loadAll();
			} else {
				// In this mode the file is only parsed. Styles enter the cache later, one by one,
				// through getStyle. A failed parse is printed and ignored, and the reader stays
				// installed.
				styleReader.parse( false);
			}

		} catch (IOException e) {
			System.out.println( e.getMessage());
		}
	}

	/**
	 * Get the style associated to a given styleidentifier.
	 *
	 * @param id The StyleIdentifier reference.
	 */
	public IlpStyle getStyle(IlpStorageStyleIdentifier id) {
		if (id == null)
			return null;

		// if already in cache, return it now
		if (styles.get( id) != null) {
			return (IlpStyle) styles.get( id);
		// else try to load it
		} else {
			if (styleReader == null)
				return null;
			IlpStoredStyle style = styleReader.getStyle( id);
			if (style == null) {
				logger.log( Level.FINER, "Could not find style {0}", new Object[] { id.getName()});
				return null;
			}
			// Only found styles are cached. A style that is not found is asked of the reader on
			// every call.
			styles.put( id, style);
			return style;
		}
	}

	/**
	 * Get the style associated to a given stylecontext.
	 *
	 * @param context The StyleContext reference.
	 */
	public IlpStyle getStyle(IlpStyleContext context) {
		if (context == null)
			return null;
		IlpStorageStyleIdentifier id = context.getStyleIdentifier();
		if (id != null)
			return getStyle( id);
		return null;
	}

	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpStyleService#setStyle(ilog.cpl.style.IlpStorageStyleIdentifier, ilog.cpl.style.IlpStyle)
	 */
	public void setStyle(IlpStorageStyleIdentifier id, IlpStyle style) {
		styles.put( id, style);
	}
	
	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpStyleService#setStyle(ilog.cpl.style.IlpStyleContext, ilog.cpl.style.IlpStyle)
	 */
	public void setStyle(IlpStyleContext context, IlpStyle style) {
		// context must not be null. Its identifier becomes the key, and that identifier may itself
		// be null.
		styles.put( context.getStyleIdentifier(), style);
	}

	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpStyleService#removeStyle(ilog.cpl.style.IlpStorageStyleIdentifier)
	 */
	public boolean removeStyle(IlpStorageStyleIdentifier id) {
		if (styles == null || id == null)
			return false;

		IlpStyle toDispose = null;
		if (styles.containsKey( id)) {
			toDispose = (IlpStyle) styles.get( id);
		}
		
		// The cached style is disposed before removal, even if callers still hold it. The method
		// returns true for any non-null id, whether or not an entry existed.
		if (toDispose != null)
			toDispose.dispose();
		styles.remove( id);
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpStyleService#removeStyle(ilog.cpl.style.IlpStyleContext)
	 */
	public boolean removeStyle(IlpStyleContext isc) {
		// isc must not be null.
		return removeStyle( isc.getStyleIdentifier());
	}

	/**
	 * Returns a list of identifiers representing the 
	 * loaded style.
	 *
	 * @return A list containing all the styles identifiers.
	 */
	public List getStyleIdentifiers() {
		List result = new ArrayList();

		// first get all the cached styles
		Iterator it = styles.entrySet().iterator();
		Map.Entry entry;
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			// Duplicates are not removed. An identifier that is both cached and known to the
			// reader appears twice.
			result.add( entry.getKey());
		}

		// then add the identifiers known by the style reader
		if (styleReader != null)
			result.addAll( styleReader.getStyleIdentifiers());
		return result;
	}

	/**
	 * Tells the service to save all the styles currently
	 * loaded using the storage mechanism. An optional preference
	 * list allows to override the style that are loaded with
	 * custom style when identifiers are in common. The style in
	 * the list must be created by the user.
	 * 
	 * @param preferences The preference list.
	 */
	public void saveAll(List preferences) {
		saveAll( adapter, preferences);
	}

	/**
	 * Tells the service to save all the styles currently
	 * loaded using the storage mechanism. An optional preference
	 * list allows to override the style that are loaded with
	 * custom style when identifiers are in common. The style in
	 * the list must be created by the user.
	 * 
	 * @param ios The storage adapter to write the styles to.
	 * @param preferences The preference list.
	 */
	public void saveAll(IlpStorageAdapter ios, List preferences) {
		if (ios == null) {
			logger.log( Level.FINE, "Unable to save styles due to invalid storage adapter.");
			return;
		}
		if (preferences != null) {
			// update the style list using the provided preferences
			Iterator toSave = preferences.iterator();
			IlpStyle style;
			while (toSave.hasNext()) {
				style = (IlpStyle) toSave.next();
				// Preferences replace cached styles permanently, not only for this save. Null
				// entries and non-persistent styles are skipped. Every element must be an
				// IlpStyle.
				if (style != null && style.getContext().isPersistent()) {
					styles.put( style.getContext().getStyleIdentifier(), style);
				}
			}
		}

		// create writer and save all the styles into it
		IlpJDOMStyleWriter writer = new IlpJDOMStyleWriter( ios, context, styles);
		// If the reader is a JDOM reader, we can clone its document and
		// use it before writing the result
		if (styleReader != null && styleReader instanceof IlpJDOMStyleReader)
			writer.setDocument( ((IlpJDOMStyleReader)styleReader).getDocumentClone());
		// write out all the styles
		try {
			writer.write();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException( ioe);
		}
	}
	
	/**
	 * Tells the service to parse and load all the styles available
	 * from the storage mechanism.
	 */
	public void loadAll() {

		if (styleReader == null)
			return;
				
		try {
			styleReader.parse( false);
		} catch (IOException e) {
			// A parse failure does not stop preloading. Whatever identifiers the reader still
			// reports are loaded.
			logger.log(Level.FINE, "Error while loading style file");
			e.printStackTrace();
		}

		// now get all the loaded identifiers and preload all the style
		Iterator it = styleReader.getStyleIdentifiers().iterator();
		IlpStorageStyleIdentifier id;
		while (it.hasNext()) {
			id = (IlpStorageStyleIdentifier) it.next();
			// Called only for its side effect of filling the cache.
			getStyle( id);
		}
	}

	/**
	 * This method allows to load an external style location in 
	 * the style service.
	 * 
	 * @param adapter The storage adapter to use.
	 * @return The list of merged style context.
	 */
	public List loadModule(IlpStorageAdapter adapter) {
		
		if (adapter == null)
			return Collections.EMPTY_LIST;

		try {

			IlpJDOMStyleReader reader = null;
			
			// The first module becomes the service's own adapter and reader, parsed but not
			// preloaded. Later modules use a reader that is only merged and then dropped, so
			// saveAll(List) keeps writing to the first adapter.
			if (this.adapter == null) {
				// there was no adapter associated with the service,
				// first create a reader for this adapter
				this.adapter = adapter;
				reader = new IlpJDOMStyleReader( this.adapter, context, validate);
				setStyleReader( reader, false);
			} else {
				// create a reader for the new adapter
				reader = new IlpJDOMStyleReader( adapter, context, validate);
			}

			// For the first module the file is parsed twice, once in setStyleReader and once here.
			return mergeModule( reader);

		} catch (Exception e) {
			logger.log(Level.FINE, e.getMessage());
			System.out.println( e.getMessage());
		}

		return Collections.EMPTY_LIST;
	}


	/**
	 * Merges the styles from a different module to the current ones.
	 * 
	 * If styles are currently loaded by the service, the loaded ones
	 * will update/override the current values.
	 * 
	 * @param reader The reader used for loading the module.
	 * @return The list of merged style context.
	 */
	protected List mergeModule(IlpStyleReader reader) {

		try {
			reader.parse( false);
		} catch (IOException e) {
			logger.log(Level.FINE, "Ignoring styles defined in module - Error while parsing file.");
			return Collections.EMPTY_LIST;
		}

		Map modStyles = reader.getAllStyles();
		List result = new ArrayList( modStyles.size());
		Iterator it = modStyles.entrySet().iterator();
		Map.Entry entry;
		IlpStorageStyleIdentifier id;
		IlpStyleContext context;
		IlpStoredStyle style;
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			id = (IlpStorageStyleIdentifier) entry.getKey();
			// this.context is needed because the local variable context hides the field.
			context = id.getStyleContext( this.context);
			style = (IlpStoredStyle) entry.getValue();

			// A style already cached is updated in place, so objects that hold it see the new
			// values. A new one is added as loaded. Identifiers with no context here are still
			// merged, just not listed.
			mergeStyles( id, (IlpStyle) styles.get( id), style);

			if (context != null)
				result.add( context);
		}

		// Callers cannot change the returned list.
		return Collections.unmodifiableList( result);
	}

	/**
	 * Load new style information from a given style as a new module.
	 * 
	 * @param id The style identifier used by parts of the new module.
	 * @param oldStyle The old style that is associated to the id.
	 * @param newStyle The style information from the added module.
	 */
	protected void mergeStyles(IlpStorageStyleIdentifier id, IlpStyle oldStyle, IlpStoredStyle newStyle) {

		if (oldStyle == null) {
			if (newStyle == null) {
				logger.log( Level.FINER, "Could not find style {0}", new Object[] { id.getName()});
			} else {
				logger.log( Level.FINER, "Style {0} was loaded", new Object[] { id.getName()});
				styles.put( id, newStyle);
			}
		} else {
			logger.log( Level.FINE, "Style {0} is already present in service cache. Merging with new contents",
					new Object[] { id.getName()});
			oldStyle.copyAllValues( newStyle);
		}
	}
	
	// static method to resolve Class while catching exceptions
	static Class classForName(String className) {
		try {
			return Class.forName( className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage());
		}
	}
}
