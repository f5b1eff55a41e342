/*
 * Holds the committed contents of an info balloon plus flags telling whether it is shown and
 * whether it has unseen contents; callers fill the listing from getTempContents and then call
 * updateContents to commit it.
 */
package ilog.tgo.graphic;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class IltInfoIconData implements Serializable
{
    // the contents of the balloon
    public IltListing lastContents = null;
    public boolean hasNewContents = true;
    public boolean isBalloonVisible = false;
    public boolean isInteractorPositioned = false;

    /**
     *	The listing being filled until it is committed by updateContents()
     */
	private transient IltListing tempContents = null;

	public IltListing getTempContents()
	{
		if (tempContents == null)
		{
			tempContents = new IltListing();
		}
		return tempContents;
	}

	public void updateContents()
	{
		if (tempContents == null)
			return;
			
		// Example: a hidden balloon with a changed listing sets the flag true, while a visible
		// balloon always clears it, so only contents arriving while hidden count as new; equal
		// contents leave the flag unchanged.
		if (!tempContents.equals(lastContents))
			hasNewContents = true;
		if (isBalloonVisible)
			hasNewContents = false;

		lastContents = tempContents;
		tempContents = null;
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Version byte 1 leads the stream; isInteractorPositioned and the transient pending
		// listing are not written.
		out.writeByte(1);
		out.writeObject(lastContents);
		out.writeBoolean(hasNewContents);
		out.writeBoolean(isBalloonVisible);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException
	{
		byte code = in.readByte();
		if (code == 1)
		{
			lastContents = (IltListing)in.readObject();
			hasNewContents = in.readBoolean();
			isBalloonVisible = in.readBoolean();
			// Reset here because it is not stored in the stream.
			isInteractorPositioned = false;
		}
		else
			throw new IlInvalidSerialVersionException(this, code);
	}

	public String toString()
	{
		return super.toString() + "[newcontents=" +
		  hasNewContents +
		  ",visible=" +
		  isBalloonVisible +
		  "]";
	}

    static final long serialVersionUID = -7378157034280900541L;
}
