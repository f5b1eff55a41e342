/*
 * Carries a decoration position and an element attachment alongside the graphic held by
 * IltContextObject, so rules can be checked against where and how a decoration is attached; both
 * values are set at construction and are only read afterwards.
 */
package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.util.Trace;

public class IltAttachmentContextObject
	extends IltContextObject
{
	public IltAttachmentContextObject(IltCompositeGraphic graphic, IltDecorationPosition position, IltAttachmentToElement attachment)
	{
		super(graphic);

		_position = position;
		_attachment = attachment;
	}

	public IltDecorationPosition getPosition()
	{
		return _position;
	}

	public IltAttachmentToElement getAttachment()
	{
		return _attachment;
	}

	public boolean equals(Object o)
	{
		if (!super.equals(o))
			return false;

		IltAttachmentContextObject other = (IltAttachmentContextObject) o;
		// Both fields compare by reference, so two distinct but look-alike position objects make
		// the contexts unequal; the cast above cannot throw because super.equals already required
		// the same runtime class.
		return (_position == other._position) && (_attachment == other._attachment);
	}

	protected IltDecorationPosition	_position;
	protected IltAttachmentToElement	_attachment;

	static Class ownClass;

	/* Initialization block  Start */

	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltAttachmentContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltAttachmentContextObject")));
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
	/* Initialization block End */

}
