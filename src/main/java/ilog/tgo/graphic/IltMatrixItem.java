package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

/**
 * A matrix cell: reports the space it needs, then is placed within the cell rectangle the matrix
 * gives it.
 */
public abstract class IltMatrixItem
	extends IltGraphicElement {

	public IltMatrixItem(IlpAttribute attr, IltGraphicElementName name, IlvGraphic graphic) {
		super(attr, name, graphic);
	}

    /**
     * Retrieves the minimal size for this item.
     */
	public abstract IlvRect getMinimumSize();
    
    /**
     * Fit the item to the specified rectangle.
     */
	public abstract void fitToSize(IlvRect rect);
}
