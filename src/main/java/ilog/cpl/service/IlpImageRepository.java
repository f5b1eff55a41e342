package ilog.cpl.service;

import java.awt.Image;
import java.net.URL;
import java.util.List;

/** This interface represents a repository of images.
 */
public interface IlpImageRepository {
    
    /** Returns the image stored at the given location.
     *
     * @param location A <code>String</code> representation of the location.
     * @return An <code>Image</code> object stored at this location.
     */
    public Image getImage(String location);

    /** Gets the location at which this image is stored. This may be the actual 
     * location, such as a complete URL, or an alias that needs to be resolved 
     * using a URLHandlingService.  It is used by users to request a particular 
     * image be loaded.
     *
     * @param image An <code>Image</code> object contained in this repository.
     * @return A <code>String</code> representation of the location where this
     * <code>Image</code> object is stored.
     */
    public String getImageLocation(Image image);

    /** Provides a list of the names (URLs) of all the images 
     * currently known to the service, i.e., currently
     * loaded or having been loaded.
     *
     * @return A <code>List</code> object of the available images.
     */
    public List getImageLocations();

    /** Returns the <code>URL</code> under which the given 
     * <code>image</code> can be found.  This makes it possible
     * to extract the image from a DBIO or other input
     * by specifying {@link #getImageLocation getImageLocation} 
     * and the {@link #getImageURL getImageURL} methods, 
     * which are designed to allow the correct and simple retrieval any known image.
     * The <code>URL</code> that is returned by this method need
     * not be same URL that was used to load this image. It only
     * need to be a valid URL that allows the image to be 
     * resolved by any means. This <code>URL</code> should 
     * be fully resolved and should correspond exactly to the 
     * image.  For instance, in some cases, the images can be 
     * grouped (for more efficient caching) in a single file.  
     * Therefore, one image could be at the offset <code>1020,
     * 1055</code> in some larger image.  In this case the 
     * <code>Image</code> should be extracted from the larger 
     * image.  The returned URL should give a URL reference to 
     * the extracted <code>Image</code> itself.
     */
    public URL getImageURL(Image image);

    /** Removes an image from the repository.
     *
     * @param location A <code>String</code> representation of the location where this
     * <code>Image</code> object is stored.
     */
    public void removeImage(String location);
    
}
