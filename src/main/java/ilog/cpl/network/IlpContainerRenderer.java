package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.model.IlpRepresentationObject;

/**
 *
 * <p>Customization of the way a structural object
 *   is represented in an <code>IlpNetworkView</code>.
 *
 * <p>A proxy class invokes methods in this class in reaction
 * to network model events, in order to represent structure graphically.
 *
 * <p>This lets you set application-specific default attributes
 * for the right context. Install application-specific container renderer using
 *  {@link IlpNetworkView#setContainerRenderer}.
 *
 **/


public interface IlpContainerRenderer
{
    /**
     * Builds a new <code>IlpContainerGraphic</code>.
     *
     * @param view Host view into which the ancestor is inserted.
     *
     * @param obj represented object.
     *
     * @param parent the parent representing Graphic that this IlpContainerGraphic is for.
     *
     *
     * In order to avoid the view inserting the container graphic
     * it has created from this layout,
     * return <code>null</code>.
     * Accordingly, in order to disable this feature altogether,
     * you simply always return <code>null</code>.
     **/
    public IlpContainerGraphic createContainer(IlpNetworkView view, IlpRepresentationObject obj, IlpGraphic parent);

}
