/*
 * Line spec that draws a polyline with the first spec and then with the second, so the second
 * paints over the first. Its own thickness is the larger of the two, so thicknesses 3 and 5 give
 * 5. Scaling scales both specs and builds a new pair. Serialization writes a version byte and then
 * both specs, and readObject reads them back in the same order.
 */
package ilog.tgo.graphic;

import ilog.tgo.grprim.IltPolyline;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltBiLineSpec extends IltLineSpec
{
  private IltLineSpec first;
  private IltLineSpec second;
  static final long serialVersionUID = 8924826671607996152L;

  public IltBiLineSpec(IltLineSpec lineSpec1, IltLineSpec lineSpec2)
  {
    super(lineSpec1.getThickness() < lineSpec2.getThickness() ? 
        lineSpec2.getThickness() : lineSpec1.getThickness());
    first = lineSpec1;
    second = lineSpec2;
  }

  public void drawPolyline(Graphics graphics, IltPolyline iltPolyline)
  {
    first.drawPolyline(graphics, iltPolyline);
    second.drawPolyline(graphics, iltPolyline);
  }

  public IltLineSpec scale(float f)
  {
    return new IltBiLineSpec(first.scale(f), second.scale(f));
  }

  private void writeObject(ObjectOutputStream stream)
    throws IOException
  {
    stream.writeByte(1);
    stream.writeObject(first);
    stream.writeObject(second);
  }

  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    byte version = stream.readByte();
    // Only version 1 is read. Any other byte throws IlInvalidSerialVersionException.
    if (version == 1) {
      first = ((IltLineSpec)stream.readObject());
      second = ((IltLineSpec)stream.readObject());
    } else {
      throw new IlInvalidSerialVersionException(this, version);
    }
  }
}
