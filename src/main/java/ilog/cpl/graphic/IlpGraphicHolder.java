package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * The <code>IlpGraphicHolder</code> is used to retrieve graphics and to register graphics for
 * representation objects, optionally per attribute.
 * 
 * @see IlpGraphicView
 * @see IlpRepresentationObject
 * @see IlpGraphic
 */
public interface IlpGraphicHolder {

    /**
     * Gets the graphic related to the <code>object</code>.
     * @return <a href="IlpGraphic.html"><code>IlpGraphic</code></a> which
     * is associated with the specified <code>object</code>
     * @see #addGraphic(IlpRepresentationObject, IlpGraphic)
     */
    public IlpGraphic getGraphic(IlpRepresentationObject object);

    /**
     * Gets the graphic related to the <code>object</code> and the <code>attribute</code>.
     * @see #addGraphic(IlpRepresentationObject, IlpAttribute, IlpGraphic)
     */
    public IlpGraphic getGraphic(IlpRepresentationObject object, IlpAttribute attribute);

    /**
     * Registers a graphic for this representation object.
     * @see #getGraphic(IlpRepresentationObject)
     */
    public void addGraphic(IlpRepresentationObject object, IlpGraphic graphic);

    /**
     * Registers a graphic for this representation object and attribute.
     * @see #getGraphic(IlpRepresentationObject, IlpAttribute)
     */
    public void addGraphic(IlpRepresentationObject object, IlpAttribute attribute, IlpGraphic graphic);

    /**
     * Removes the graphic associated with the representation object.
     */
    public void removeGraphic(IlpRepresentationObject object);

    /**
     * Removes the graphic associated with the representation object and attribute.
     */
    public void removeGraphic(IlpRepresentationObject object, IlpAttribute attribute);
}
