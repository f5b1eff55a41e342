package ilog.util;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class can be used to serialize images.
 * <p>
 * The pixel data is stored compressed; the platform-dependent Image
 * instance is only created when it is first requested.
 * @see java.awt.Image
 **/
public class IlSerializableImage implements Serializable, Cloneable {

    /**
     * Creates a Serializable object for the given image.
     **/
    public IlSerializableImage(Image aImage) {
        Dimension aDimension = IlGraphicPrim.GetSize(aImage);
        width = aDimension.width;
        height = aDimension.height;
        pixels = IlGraphicPrim.GrabImage(aImage, width, height);
    }

    /**
     * Creates a Serializable object for the image produced by the given image producer.
     **/
    public IlSerializableImage(ImageProducer aProducer) {
        this(Toolkit.getDefaultToolkit().createImage(aProducer));
    }

    /**
     * Create a serializable image of the same size
     * and content.
     */
    public IlSerializableImage(IlSerializableImage aSrcImg) {
        width = aSrcImg.width;
        height = aSrcImg.height;
        pixels = aSrcImg.pixels;
    }

    /**
     * Create a copy of this serializable image.
     * @see Object#clone
     */
    public Object clone() {
        try {
            IlSerializableImage aCopy = (IlSerializableImage) super.clone();
            aCopy.width = this.width;
            aCopy.height = this.height;
            aCopy.pixels = this.pixels; // the pixel array is shared, not copied
            return aCopy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    private void ensureImage() {
        if (producer == null) {
            producer = new MemoryImageSource(width, height, pixels, 0, width);
            image = Toolkit.getDefaultToolkit().createImage(producer);
        }
    }

    /**
     * Returns the image producer of this serializable image.
     **/
    public ImageProducer getImageProducer() {
        ensureImage();
        return producer;
    }

    /**
     * Returns the AWT image corresponding to this serializable image.
     **/
    public Image getImage() {
        ensureImage();
        return image;
    }

    /**
     * Writes the size and the GZIP-compressed pixels.
     **/
    private void writeObject(
      ObjectOutputStream aStream) throws IOException {
        aStream.writeByte(1); // major version code
        aStream.writeInt(width);
        aStream.writeInt(height);
        int pixels_size = width * height;
        ByteArrayOutputStream tmpOS = new ByteArrayOutputStream();
        GZIPOutputStream zipOS = new GZIPOutputStream(tmpOS);
        for (int i = 0; i < pixels_size; i++) { // save as bytes
            int pix = pixels[i];
            zipOS.write((pix >> 24) & 0xFF);
            zipOS.write((pix >> 16) & 0xFF);
            zipOS.write((pix >> 8) & 0xFF);
            zipOS.write(pix & 0xFF);
        }
        zipOS.close();
        tmpOS.close();
        aStream.writeInt(tmpOS.size());
        tmpOS.writeTo(aStream);
    }

    /**
     * Uncompress it.
     **/
    private void readObject(
      ObjectInputStream aStream) throws IOException,
      ClassNotFoundException {
        byte majorVersion = aStream.readByte();
        if (majorVersion != 1)
            throw new IlInvalidSerialVersionException(this, majorVersion);
        width = aStream.readInt();
        height = aStream.readInt();
        if (width < 0 || height < 0
            || (height != 0 && width > Integer.MAX_VALUE / 4 / height))
            throw new InvalidObjectException("invalid image size: " + width + "x" + height);
        int pixels_size = width * height;
        int memory_size = aStream.readInt();
        if (memory_size < 0)
            throw new InvalidObjectException("invalid data size: " + memory_size);
        byte[] memory = readBytes(aStream, memory_size);
        pixels = new int[pixels_size];
        ByteArrayInputStream tmpIS = new ByteArrayInputStream(memory);
        GZIPInputStream zipIS = new GZIPInputStream(tmpIS);
        for (int i = 0; i < pixels_size; i++) {
            int r = zipIS.read();
            if (r < 0)
                throw new IOException("short read");
            int g = zipIS.read();
            if (g < 0)
                throw new IOException("short read");
            int b = zipIS.read();
            if (b < 0)
                throw new IOException("short read");
            int a = zipIS.read();
            if (a < 0)
                throw new IOException("short read");
            pixels[i] = r << 24 | g << 16 | b << 8 | a;
        }
        zipIS.close();
        tmpIS.close();
    }

    private static byte[] readBytes(ObjectInputStream aStream, int aLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(aLength, 8192));
        byte[] buffer = new byte[8192];
        int remaining = aLength;
        while (remaining > 0) {
            int n = aStream.read(buffer, 0, Math.min(remaining, buffer.length));
            if (n < 0)
                throw new EOFException();
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    static final long serialVersionUID = -2278303207989411812L;

    private int width, height;
    private int[] pixels;
    private ImageProducer producer;
    private Image image;
}
