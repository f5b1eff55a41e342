package ilog.cpl.service;

import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlGraphicPrim;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is an implementation of the image repository interface. It does
 * not have the capability to store or recover images from a storage 
 * but only loads images when they are required and then caches them for 
 * further use.  
 */
public class IlpDefaultImageRepository implements IlpImageRepository {

	/**
	 * The context associated with the image repository.
	 */
	protected IlpContext context;
	
	/**
	 * Cached version of loaded images.
	 */
	protected Map repository;
	
	/**
	 * Location of the default image to use when an invalid image 
	 * location is requested.
	 */
	protected URL defaultImageLocation;
	
	/**
	 * Filled the first time the logger is built. classForName turns the checked exception into an
	 * Error so it can run inside a static initializer.
	 */
	static Class ownClass;

	/**
	 * The logger.
	 */
	protected static Logger logger =
		Logger.getLogger(((ownClass == null)
			? (ownClass = classForName("ilog.cpl.service.IlpDefaultImageRepository"))
			: ownClass).getName());
	
	/**
	 * Constructor.
	 * 
	 * @param context The context used by the repository.
	 */
	public IlpDefaultImageRepository(IlpContext context) {
		this.context = context;
		repository = new HashMap();
		
		// find location of the default image
		defaultImageLocation = context.getURLAccessService().getFileLocation( "ilog/cpl/NotFound.png", true, false);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context The context used by the repository.
	 * @param defaultLocation The location of the default image to use.
	 */
	public IlpDefaultImageRepository(IlpContext context, String defaultLocation) {
		this(context);

		// set the location of the image missing icon
		if (defaultLocation != null) {
			// An unresolvable custom location keeps the built-in icon chosen by this(context)
			// rather than clearing it.
			URL url = context.getURLAccessService().getFileLocation( defaultLocation, true, false);
			if (url != null) {
				defaultImageLocation = url;
			}
		}
	}
	

	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpImageRepository#getImage(java.lang.String)
	 */
	public Image getImage(String location) {
		logger.log( Level.FINEST, "Retrieving image {0} from the image repository", new Object[] { location});
		// A cached location returns at once, even if its file has since appeared or changed. A
		// null location is a valid key in the HashMap the constructor creates.
		if (repository.containsKey( location))
			return (Image) repository.get( location);
			
		// need to load the image
		Image image = null;
		URL url = null;
		if (location != null) {
			url = context.getURLAccessService().getFileLocation( location, true, false);
		}
		
		if (url != null) {
			logger.log( Level.FINER, "Loaded image {0} into the image repository", new Object[] { location});
			try {
				image = Toolkit.getDefaultToolkit().createImage( url);
			} catch (Exception e) {
				logger.log( Level.FINER, "Image cannot be found for location {0}. Missing image icon used instead.", new Object[] { url});
				image = createDefaultImage();
			}
		} else {
			// image not found, use the default image instead.
			logger.log( Level.FINER, "Image cannot be found for location {0}. Missing image icon used instead.", new Object[] { location});
			image = createDefaultImage();
		}
		
		if (image != null) {
			// check if the image is valid before storing it
			try {
				// A successful GetSize is the only test of a loaded image. If it throws, null is
				// returned and nothing is cached, so the next request for this location loads it
				// again.
				IlGraphicPrim.GetSize(image);
				// The missing-image icon is also cached under the requested location. That
				// location keeps returning the icon until removeImage drops it.
				repository.put( location, image);
			} catch (Exception e) {
				logger.log( Level.FINE, "Image cannot be found for location {0}. Please check if this is a valid image.", new Object[] { location});
				image = null;
			}
		}
		
		return image;
	}

	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpImageRepository#getImageLocation(java.awt.Image)
	 */
	public String getImageLocation(Image image) {
		// Matching uses equals. If several locations hold equal images, the first key in the map's
		// iteration order is returned.
		if (repository.containsValue( image)) {
			Iterator entries = repository.entrySet().iterator();
			Map.Entry entry;
			while (entries.hasNext()) {
				entry = (Map.Entry) entries.next();
				if (entry.getValue() != null) {
					if (entry.getValue().equals( image)) {
						return (String) entry.getKey();
					}
				}
			}
		}
		logger.log( Level.FINER, "Cannot find image in repository");
		return null;
	}
	
	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpImageRepository#getImageLocations()
	 */
	public List getImageLocations() {
		// This is a new list of the keys; changing it does not change the cache.
		List list = new ArrayList();
		Iterator entries = repository.entrySet().iterator();
		Map.Entry entry;
		while (entries.hasNext()) {
			entry = (Map.Entry) entries.next();
			list.add( entry.getKey());
		}
		return list;
	}
	
	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpImageRepository#getImageURL(java.awt.Image)
	 */
	public URL getImageURL(Image image) {
		String location = getImageLocation( image);
		if (location != null) {
			// The URL is resolved again, not remembered from loading, so it follows the current
			// search paths.
			return context.getURLAccessService().getFileLocation( location, true, false);
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see ilog.cpl.service.IlpImageRepository#removeImage(java.lang.String)
	 */
	public void removeImage(String location) {
		if (repository.containsKey( location)) {
			repository.remove( location);
			logger.log( Level.FINEST, "Removing image {0} from image repository", new Object[] { location});
		}
	}
	
	/**
	 * Creates the default image that should be used when an image cannot
	 * be found for a given location.
	 * 
	 * @return The default image.
	 */
	protected Image createDefaultImage() {
		if (defaultImageLocation != null)
			return Toolkit.getDefaultToolkit().createImage( defaultImageLocation);
		return null;
	}
	
	/**
	 * @return Returns the repository.
	 */
	protected Map getRepository() {
		return repository;
	}
	
	/**
	 * @param repository The repository to set.
	 */
	protected void setRepository(Map repository) {
		this.repository = repository;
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
