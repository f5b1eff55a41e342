/*
 * Pairs a new position with the position source it belongs to. This is the value type held in the
 * maps passed to IlpNetworkPositionHandler.handleMoveObject.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionSource;

public class IlpPositionChange
{
	protected IlpPosition position;
	protected IlpPositionSource source;

	public IlpPositionChange(IlpPosition position, IlpPositionSource source)
	{
		this.position = position;
		this.source = source;
	}

	public IlpPosition getPosition()
	{
		return position;
	}
	
	public IlpPositionSource getSource()
	{
		return source;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer(getClass().getName());
		buffer.append("[");
		buffer.append(position);
		buffer.append(",");
		// A null source prints as the text null instead of failing on getName, and StringBuffer
		// prints a null position the same way.
		buffer.append(source != null ? source.getName() : "null");
		buffer.append("]");
		return buffer.toString();
	}
}
