/*
 * Checks that two images have the same size, grabs their pixels and finds the bounding box of
 * pixels that are opaque in the second image and differ from the first. The resulting ImageData is
 * cached per ordered image pair in an unbounded IltCache. The first image may be null, in which
 * case every opaque pixel of the second image counts.
 */
package ilog.tgo.util;

import ilog.util.IlGraphicPrim;
import ilog.views.IlvRect;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

public abstract class IltGaugeUtil {

    public static final Toolkit toolkit = Toolkit.getDefaultToolkit();
    
    /**
     * The second image is required and the first is optional but must match its size; the
     * rectangle sits at the origin with the second image's size.
     */
    public static IlvRect CheckImages(Image whiteImg, Image blackImg) {
        if (blackImg == null) {
            throw new IllegalArgumentException("Second image cannot be null.");
        }
        Dimension size = IlGraphicPrim.GetSize(blackImg);
        if ((whiteImg != null) && !size.equals(IlGraphicPrim.GetSize(whiteImg))) {
            throw new IllegalArgumentException("Images must have the same size.");
        }
        return new IlvRect(0.0f,0.0f,size.width,size.height);
    }
    
    public static ImageData GetImageData(Image whiteImg, Image blackImg) {
        return ImageData.GetImageData(whiteImg, blackImg);
    }
    
    /**
     * Bounds are inclusive, so xmax is the last differing column, not one past it.
     */
    public static class Rect {
        
        public int xmin;
        
        public int xmax;
        
        public int ymin;
        
        public int ymax;
        
        Rect(int xmin,int ymin,int xmax,int ymax) {
            this.xmin = xmin;
            this.xmax = xmax;
            this.ymin = ymin;
            this.ymax = ymax;
        }
    }
    
    public static class ImageData {
        
        /**
         * A size of -1 selects NoSizeLimit, so entries are never evicted.
         */
        private static final IltCache cache = new IltCache(-1);
        
        public int[] minimum;
        
        public int[] maximum;
        
        public Rect diff;
        
        private ImageData(Image whiteImg, Image blackImg) {
            Dimension size = IlGraphicPrim.GetSize(blackImg);
            if (whiteImg != null) {
                minimum = IlGraphicPrim.GrabImage(whiteImg,size.width,size.height);
            } else {
                minimum = null;
            }
            maximum = IlGraphicPrim.GrabImage(blackImg,size.width,size.height);
            // computeDiff also zeroes the pixels of maximum that are not opaque or that match
            // minimum, so maximum keeps only the differing pixels.
            diff = computeDiff(minimum,maximum,size.width,size.height);
        }
        
        public static ImageData GetImageData(Image img1, Image img2) {
            // IltCache turns the array into a CompositeKey, so repeat calls with the same images
            // in the same order reuse one entry.
            Object[] key = new Object[] {img1,img2};
            // Holding the cache's own lock makes the lookup and the insert one step, so two
            // threads cannot both build data for the same pair.
            synchronized(cache) {
                ImageData res = (ImageData) cache.get(key);
                if (res == null) {
                    res = new ImageData(img1,img2);
                    cache.put(key, res);
                }
                return res;
            }
        }
        
        /**
         * This mask keeps the top byte of a pixel, which the code reads as alpha.
         */
        private static final int OPAQUE_ALPHA = 0xFF000000;
        
        private static Rect computeDiff(int[] whitePixels,int[] blackPixels,int width,int height) {
            int xmin_r = Integer.MAX_VALUE;
            int ymin_r = Integer.MAX_VALUE;
            int xmax_r = -1;
            int ymax_r = -1;
            // Starting at -1 and incrementing before use walks the row-major index row*width+col.
            int offset = -1;
            boolean isEmpty = true;
            for (int row=0; row<height; row++) {
                for (int col=0; col<width; col++) {
                    offset++;
                    if (((blackPixels[offset] & OPAQUE_ALPHA) != OPAQUE_ALPHA)
                            // not opaque, or same as in the first image
                            || ((whitePixels != null) && (blackPixels[offset] == whitePixels[offset]))) {
                        blackPixels[offset] = 0;
                        continue;
                    }
                    xmin_r = (xmin_r<=col)?xmin_r:col;
                    ymin_r = (ymin_r<=row)?ymin_r:row;
                    xmax_r = (xmax_r>=col)?xmax_r:col;
                    ymax_r = (ymax_r>=row)?ymax_r:row;
                    isEmpty = false;
                }
            }
            // No differing opaque pixel means there is nothing to measure, so an exception is
            // thrown.
            if (isEmpty) {
                if (whitePixels == null) {
                    throw new IllegalArgumentException("Second image cannot be empty.");
                } else {
                    throw new IllegalArgumentException("Images are equal.");
                }
            }
            // E.g. differing pixels at (2,1) and (5,3) give Rect(2,1,5,3).
            return new Rect(xmin_r,ymin_r,xmax_r,ymax_r);
        }
    }
}
