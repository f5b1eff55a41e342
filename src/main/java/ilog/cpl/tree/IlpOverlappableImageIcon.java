package ilog.cpl.tree;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * <code>IlpOverlappableImageIcon</code> is a small class used to deal with tree representation. It
 * is used as an icon to display one main image and an optional overlapping one drawn above it.
 * 
 */
public class IlpOverlappableImageIcon extends ImageIcon {

    // The secondary image to overlap.
    protected ImageIcon overlappingImage = null;

    /**
     * Create an image by specifying its file location.
     */
    public IlpOverlappableImageIcon(String filename) {
        super(filename);
    }

    /**
     * Create an image from an ImageIcon already existing.
     */
    public IlpOverlappableImageIcon(ImageIcon source) {
        // Only the source's image is taken. No other state of the source icon is carried over.
        super(source.getImage());
    }

    /**
     * Create an image from an image already existing.
     */
    public IlpOverlappableImageIcon(Image image) {
        super(image);
    }

    /**
     * Set the overlapping image by specifying its location.
     */
    public void setOverlappingImage(String filename) {
        overlappingImage = new ImageIcon(filename);
    }

    /**
     * Set the overlapping image by specifying an ImageIcon already created.
     */
    public void setOverlappingImage(ImageIcon image) {
        overlappingImage = image;
    }

    /**
     * Set the overlapping image by specifying an Image already created.
     */
    public void setOverlappingImage(Image image) {
        overlappingImage = new ImageIcon(image);
    }

    /**
     * Each dimension is the larger of the two images. For example, a 16x16 main image with a 20x12
     * overlay gives 20x16.
     */
    public int getIconWidth() {
        if (overlappingImage != null) {
            return Math.max(overlappingImage.getIconWidth(), super.getIconWidth());
        }
        return super.getIconWidth();
    }

    public int getIconHeight() {
        if (overlappingImage != null) {
            return Math.max(overlappingImage.getIconHeight(), super.getIconHeight());
        }
        return super.getIconHeight();
    }

    /**
     * Paints the icon
     */
    public void paintIcon(Component component, Graphics g, int x, int y) {
        // Both images share the same top-left corner, and the overlay is drawn last so it covers
        // the main image.
        g.drawImage(getImage(), x, y, component);
        if (overlappingImage != null)
            g.drawImage(overlappingImage.getImage(), x, y, component);
    }

}
