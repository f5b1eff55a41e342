package ilog.tgo.grprim;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A polyline storing the coordinates of its points.
 */
public class IltPolyline implements Serializable {
	public int		npoints;
	public int[]	xpoints;
	public int[]	ypoints;

	static final long	serialVersionUID	= 3671031237379934921L;

	/**
	 * Remove duplicate consecutive points from this polyline.
	 */
	private void removeConsecutiveDuplicates() {
		// Nothing is copied until the first duplicate is found, so without duplicates the caller's
		// arrays are kept as given.
		for (int i = 1; i < npoints; i++)
			if (xpoints[i - 1] == xpoints[i] && ypoints[i - 1] == ypoints[i]) {
				// At least one point is dropped, so npoints - 1 slots suffice. The arrays may end
				// up longer than npoints.
				int[] xpts = new int[npoints - 1];
				int[] ypts = new int[npoints - 1];
				System.arraycopy(xpoints, 0, xpts, 0, i);
				System.arraycopy(ypoints, 0, ypts, 0, i);
				int k = i - 1;
				i++;
				while (i < npoints) {
					// Each point is compared with the last kept one, so a whole run collapses. For
					// example, (0,0),(0,0),(0,0),(1,1) becomes (0,0),(1,1).
					if (xpts[k] != xpoints[i] || ypts[k] != ypoints[i]) {
						k++;
						xpts[k] = xpoints[i];
						ypts[k] = ypoints[i];
					}
					i++;
				}
				xpoints = xpts;
				ypoints = ypts;
				npoints = k + 1;
				return;
			}
	}

	/**
	 * Constructor.
	 * 
	 * @param xpts
	 *            The <i>x</i> coordinates of each point in the polyline.
	 * @param ypts
	 *            The <i>y</i> coordinates of each point in the polyline.
	 * @param npts
	 *            The number of points in the polyline.
	 */
	public IltPolyline(int[] xpts, int[] ypts, int npts) {
		xpoints = xpts;
		ypoints = ypts;
		npoints = npts;
		removeConsecutiveDuplicates();
	}

	// Object Serialization

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeByte(1);
		// Only the first npoints pairs are written, interleaved x then y. Reading them back gives
		// arrays exactly npoints long.
		out.writeInt(npoints);
		for (int i = 0; i < npoints; i++) {
			out.writeInt(xpoints[i]);
			out.writeInt(ypoints[i]);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		byte version = in.readByte();
		if (version == 1) {
			// Duplicates are not removed here; the stream is taken as is.
			npoints = in.readInt();
			xpoints = new int[npoints];
			ypoints = new int[npoints];
			for (int i = 0; i < npoints; i++) {
				xpoints[i] = in.readInt();
				ypoints[i] = in.readInt();
			}
		} else
			throw new IlInvalidSerialVersionException(this, version);
	}

	/**
	 * Returns the string representation of this polyline's values.
	 * 
	 * @return A string representation.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getClass().getName());
		buf.append("[");
		for (int i = 0; i < npoints; i++) {
			if (i > 0)
				buf.append("-");
			buf.append("(");
			buf.append(xpoints[i]);
			buf.append(",");
			buf.append(ypoints[i]);
			buf.append(")");
		}
		buf.append("]");
		return buf.toString();
	}
}
