package ilog.cpl.service;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/** This class represents an <code>AWT Image</code>, enriched with
 * an identifier to store the name under which it is stored by
 * the <code>IlpService</code> implementation that created it.
 */
public class IlpImage extends Image {

    /**
     * The wrapped image may be null. Every delegating method then returns 0 or null instead of
     * failing.
     */
    protected String location;
    protected Image image;
    
    /** Constructor taking an a <code>location</code> parameter, which is the 
     * identifier under which it is stored by the <code>IlpService</code> implementation
     * that created it, and the <code>image</code> parameter, the embedded
	 * <code>AWT Image</code> object.
     */
    public IlpImage(Image image, String location) {
        this.location = location;
        // The location is only a label. Nothing in this class uses it to load or find the image.
        this.image = image;
    }
    
    /** Returns the identifier under which this image is known to the
     * service that created it.
     */
    public String getLocation() {
        return location;
    }

    /** Provides access to the <code>AWT Image</code> object that this
     * object enriches.
     */
    public Image getImage() {
        return image;
    }

    /** Returns the width of this image, using the <code>image</code>
     * attribute.
     */
    public int getWidth(ImageObserver observer) {
        if (image != null) {
            // AWT returns -1 while the size is still unknown and notifies the observer later.
            return image.getWidth(observer);
        } else {
            // A missing image reports 0, which is distinct from the -1 AWT uses for a size not yet
            // known.
            return 0;
        }
    }

    /** Returns the height of this image, using the <code>image</code>
     * attribute.
     */
    public int getHeight(ImageObserver observer) {
        if (image != null) {
            return image.getHeight(observer);
        } else {
            return 0;
        }
    }

    /** Returns the image producer associated with this image, using the
     * <code>image</code> attribute.
     */
    public ImageProducer getSource() {
        if (image != null) {
            return image.getSource();
        } else {
            return null;
        }
    }

    /** Creates a graphics context for drawing to this image, using the
     * <code>image</code> attribute.
     */    
    public Graphics getGraphics() {
        if (image != null) {
            return image.getGraphics();
        } else {
            return null;
        }
    }

    /** This method returns an object that stores the value of the property
     * with the property name, using the <code>image</code> attribute.
     */
    public Object getProperty(String name, ImageObserver observer) {
        if (image != null) {
            return image.getProperty(name, observer);
        } else {
            return null;
        }
    }

    /** Creates a scaled version of this image, using the <code>image</code> attribute.
     */
    public Image getScaledInstance(int width, int height, int hints) {
        // The result is a plain Image, not an IlpImage, so the location is not carried over.
        if (image != null) {
            return image.getScaledInstance(width, height, hints);
        } else {
            return null;
        }
    }
    
    /** Flushes all reconstructible resources being used by this image, using
     * the <code>image</code> attribute.
     */
    public void flush() {
        if (image != null) {
            image.flush();
        }
    }

}
