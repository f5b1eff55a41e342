/*
 * Chooses how containment is drawn for an object by checking the TGO object behind its parent
 * graphic. Container subtypes each get their own container graphic, link sets get a link-set
 * graphic, and plain links get none. Any other object is drawn as a subnetwork. Unrecognized
 * container or link subtypes fail with a RuntimeException.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltCardItemContainer;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltLinkBundle;
import ilog.tgo.model.IltLinkList;
import ilog.tgo.model.IltLinkSet;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelfItemContainer;
import ilog.tgo.model.IltTrail;

/**
 *
 * <p>Simple Implementation of IlpContainerRenderer that represents containment
 * of TGO containers and link sets using the appropriate specific container graphic.
 *
 * <p>Otherwise, containment is represented as a subnetwork.
 *
 *
 */
public class IlpDefaultContainerRenderer implements IlpContainerRenderer
{
    public IlpContainerGraphic createContainer(IlpNetworkView view, IlpRepresentationObject obj, IlpGraphic parent)
    {
        // The type test uses the object wrapped by the parent graphic, not obj; obj is only passed
        // to the subnetwork graphic.
        IltObject object = IltObject.FromGraphic(view.wrapGraphic(parent));

        // Checks run in order and the first matching instanceof wins.
        if (object instanceof IltContainer)
        {
            if (object instanceof IltShelfItemContainer)
                return new IlpShelfContainerGraphic(view,parent);

            if (object instanceof IltCardItemContainer)
                return new IlpCardContainerGraphic(view,parent);

            if (object instanceof IltBTS)
                return new IlpBTSContainerGraphic(view,parent);

            if (object instanceof IltLinkList)
                return new IlpLinkListContainerGraphic(view,parent);

            if (object instanceof IltLinkBundle)
                return new IlpLinkBundleContainerGraphic(view,parent);

            // A trail is always rejected here rather than falling through to the generic error.
            if (object instanceof IltTrail)
                throw new RuntimeException("IltTrail rendering is currently unsupported");

            throw new RuntimeException("unknown container type in rendering: " + object.getClass().getName());
        }
        else if (object instanceof IltAbstractLink)
        {
            if (object instanceof IltLinkSet)
                return new IlpLinkSetContainerGraphic(view,parent);

            // Returning null tells the view not to insert any container graphic for this link.
            if (object instanceof IltLink)
                return null;

            throw new RuntimeException("unknown link type in rendering: " + object.getClass().getName());
        }

        // Reached when the wrapped object is neither a container nor an abstract link, including
        // when it is null, since instanceof is false for null.
        return new IlpSubNetworkContainerGraphic(view,obj,parent);
    }
}
