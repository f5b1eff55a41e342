/*
 * Holds an image as a width, a height and one int per pixel, grabbed from an Image, so that it can
 * be serialized and turned back into an Image on demand. ensureImage builds a MemoryImageSource
 * and an Image from the pixel array on first use and caches both. writeObject and readObject carry
 * only the width, the height and the gzip-compressed pixels, so after reading, the cache is
 * rebuilt the next time it is needed.
 */
package ilog.tgo.util;

import ilog.util.IlGraphicPrim;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
A serializable version of a image. The internal format is a compressed array
of integers, one per pixel, encoded 0xAARRGGBB (in order: Alpha, Red, Green,
Blue).
 */
public class SerializableImage
  implements Serializable,
  Cloneable {
  private int width;
  private int height;
  /**
   * Row-major, with width values per row; the copy constructor and clone share this array rather
   * than copying it.
   */
  private int pixels[];
  // Let a SerializableImage cache a Java image
  private ImageProducer producer;
  /**
   * Built together by ensureImage, which uses a null producer as the sign that neither has been
   * built yet.
   */
  private Image image;

  static final long serialVersionUID = -2278303207989411812L;

  public SerializableImage(Image image) {
    Dimension size = IlGraphicPrim.GetSize(image);
    width = size.width;
    height = size.height;
    pixels = IlGraphicPrim.GrabImage(image, width, height);
  }

  public SerializableImage(ImageProducer producer) {
    this(Toolkit.getDefaultToolkit().createImage(producer));
  }

  /**
   * The new object starts with no cached producer or image, unlike clone, whose shallow copy also
   * keeps this object's cache.
   */
  public SerializableImage(SerializableImage image) {
    this.width = image.width;
    this.height = image.height;
    this.pixels = image.pixels;
  }

  public Object clone() {
    try {
      SerializableImage copy = (SerializableImage)super.clone();
      copy.width = width;
      copy.height = height;
      copy.pixels = pixels;
      return copy;
    } catch (CloneNotSupportedException e) {
      // should never happen since we are Cloneable
      throw new InternalError();
    }
  }

  private void ensureImage() {
    if (producer == null) {
      // Offset 0 and scan length width read the array row by row; a MemoryImageSource built from
      // an int array uses the default RGB color model, whose layout is 0xAARRGGBB.
      producer = new MemoryImageSource(width, height,
        pixels, 0, width);
      image = Toolkit.getDefaultToolkit().createImage(producer);
    }
  }

  public ImageProducer getImageProducer() {
    ensureImage();
    return producer;
  }

  public Image getImage() {
    ensureImage();
    return image;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeByte(1); // version
    out.writeInt(width);
    out.writeInt(height);
    // pixels must hold at least width * height values for the loop below.
    int len = width * height;
    // Pack the integers as groups of bytes before compression
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    GZIPOutputStream zipStream = new GZIPOutputStream(byteStream);
    for (int i = 0; i < len; i++) {
      int v = pixels[i];
      // Each pixel becomes four bytes, most significant first: 0x80FF0000 is written as 0x80,
      // 0xFF, 0x00, 0x00.
      zipStream.write((v >> 24) & 0xff);
      zipStream.write((v >> 16) & 0xff);
      zipStream.write((v >> 8) & 0xff);
      zipStream.write(v & 0xff);
    }
    // Closing the gzip stream finishes the compressed data and its trailer, which must happen
    // before byteStream.size() is read.
    zipStream.close();
    byteStream.close();
    // Dump the data
    out.writeInt(byteStream.size());
    byteStream.writeTo(out);
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version == 1) {
      width = in.readInt();
      height = in.readInt();
      if (width < 0 || height < 0)
        throw new InvalidObjectException("Illegal image size: " + width + "x" + height);
      // Multiplying as long catches overflow: 65536 x 65536 is 2^32, above Integer.MAX_VALUE, so
      // it is rejected.
      long pixelCount = (long)width * (long)height;
      if (pixelCount > Integer.MAX_VALUE)
        throw new InvalidObjectException("Illegal image size: " + width + "x" + height);
      int len = (int)pixelCount;
      int dataSize = in.readInt();
      if (dataSize < 0)
        throw new InvalidObjectException("Illegal data size: " + dataSize);
      pixels = new int[len];
      byte buffer[] = new byte[dataSize];
      // Pull in the data
      in.readFully(buffer);
      // Unpack the ints
      ByteArrayInputStream byteStream = new ByteArrayInputStream(buffer);
      GZIPInputStream zipStream = new GZIPInputStream(byteStream);
      for (int i = 0; i < len; i++) {
        int b1 = zipStream.read();
        // A byte missing from the decompressed data fails the whole read, while bytes beyond width
        // * height pixels are never read.
        if (b1 < 0)
          throw new IOException("short read");
        int b2 = zipStream.read();
        if (b2 < 0)
          throw new IOException("short read");
        int b3 = zipStream.read();
        if (b3 < 0)
          throw new IOException("short read");
        int b4 = zipStream.read();
        if (b4 < 0)
          throw new IOException("short read");
        pixels[i] = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
      }
      zipStream.close();
      byteStream.close();
    } else {
      throw new IlInvalidSerialVersionException(this, version);
    }
  }
}
