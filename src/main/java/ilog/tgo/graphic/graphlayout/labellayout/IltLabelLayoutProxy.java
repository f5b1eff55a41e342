/*
 * Stands in for a label during label layout. Queries, hit tests and drawing are forwarded to the
 * real label, while each overridden geometric change is applied both to the real label and to a
 * storage label taken from the real label's copy(). The storage label follows the real label's
 * position and size but is never drawn; getStorageLabel returns it.
 */
package ilog.tgo.graphic.graphlayout.labellayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLabel;

import java.awt.Graphics;

public class IltLabelLayoutProxy extends IlvLabel {
	protected IlvLabel realLabel;
	protected IlvLabel storageLabel;

	public IlvLabel getStorageLabel() {
		return this.storageLabel;
	}

	public IltLabelLayoutProxy(IlvLabel realLabel) {
		// The superclass state is built from the real label, yet every overridden query below
		// reads realLabel instead.
		super(realLabel);
		this.realLabel = realLabel;
		this.storageLabel = (IlvLabel) this.realLabel.copy();
	}

	public void applyTransform(IlvTransformer transformer) {
		// Both labels get every overridden transform so that the storage label keeps matching the
		// geometry of the label that is shown.
		this.realLabel.applyTransform(transformer);
		this.storageLabel.applyTransform(transformer);
	}

	public void draw(Graphics graphics, IlvTransformer transformer) {
		// Only the real label is drawn, here and in reDraw.
		this.realLabel.draw(graphics, transformer);
	}

	public IlvRect boundingBox(IlvTransformer transformer) {
		return this.realLabel.boundingBox(transformer);
	}

	public boolean contains(IlvPoint point, IlvPoint transformedPoint, IlvTransformer transformer) {
		return this.realLabel.contains(point, transformedPoint, transformer);
	}

	public IlvPoint getCenter() {
		return this.realLabel.getCenter();
	}

	public IlvRect getLabelBBox(IlvTransformer transformer) {
		return this.realLabel.getLabelBBox(transformer);
	}

	public boolean inside(IlvRect rect, IlvRect transformedRect, IlvTransformer transformer) {
		return this.realLabel.inside(rect, transformedRect, transformer);
	}

	public boolean intersects(IlvRect rect, IlvRect transformedRect, IlvTransformer transformer) {
		return this.realLabel.intersects(rect, transformedRect, transformer);
	}

	public boolean isVisible() {
		return this.realLabel.isVisible();
	}

	public void move(float x, float y) {
		this.realLabel.move(x, y);
		this.storageLabel.move(x, y);
	}

	public void move(IlvPoint point) {
		this.realLabel.move(point);
		this.storageLabel.move(point);
	}

	public void moveResize(IlvRect rect) {
		this.realLabel.moveResize(rect);
		this.storageLabel.moveResize(rect);
	}

	public void reDraw() {
		this.realLabel.reDraw();
	}

	public void resize(float width, float height) {
		this.realLabel.resize(width, height);
		this.storageLabel.resize(width, height);
	}

	public void rotate(IlvPoint center, double angle) {
		this.realLabel.rotate(center, angle);
		this.storageLabel.rotate(center, angle);
	}

	public void scale(double scaleX, double scaleY) {
		this.realLabel.scale(scaleX, scaleY);
		this.storageLabel.scale(scaleX, scaleY);
	}
}
