package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltGraphicManager;

/**
 *
 * <p>Customization of the way a container of nodes can be represented
 *   in an <code>IlpNetworkView</code>.
 *
 * <p>A proxy class invokes methods in this class in reaction
 * to visible model events, in order to represent containment graphically.
 * Some examples of containment graphical representation are described in more details below.
 *
 * <p>This lets you set application-specific default attributes
 * for the right context. Install application-specific container graphics using
 *  {@link IlpNetworkView#setContainerRenderer}.
 * Example: to change default graphic attributes of compartment layers:
 *
 *           <pre>  IlpNetworkView view;
 *          ...
 *          IlpContainerRenderer cr = new IlpDefaultContainerRenderer() {
 *                                        public IlpContainerGraphic createContainer(IlpNetworkView view,IlpRepresentationObject obj,IlpGraphic parent)
 *                                        {
 *                                            return new IlpContainerGraphic(view,parent)
 *                                            {
 *                                              public void layerPolicyChanged()
 *                                              {
 * 					                            IltCompositeGrapher comp = getChildrenGrapher();
 * 					                            Collection compartments = comp.getCompartments();
 *
 *                                                  for (Iterator it=compartments.iterator();it.hasNext();)
 *                                                {
 *                                                     IltCompartment c = (IltCompartment) it.next();
                                                       c.setFill(Color.white);
                                                       c.setForeground(Color.gray);
 *          ...                                          ...
 *                                                }
 *                                              }
 *                                          };
 *                                     }
 *        };
 *        view.setContainerRenderer(cr);</pre>
 *
 */

public abstract class IlpContainerGraphic
{
    /**
     * Whether the expansion of the container can be collapsed.
     */

    public abstract boolean isCollapsible();


    /**
     * Whether the container should be initially expanded.
     */

    public boolean isInitiallyExpanded()
    {
        // A container that cannot be collapsed starts out expanded. Subclasses may override this
        // separately.
        return !isCollapsible();
    }

    /**
     * Whether the parent should be hidden while the container is not collapsed.
     */

    public abstract boolean isInvisibleWhileExpanded();

    /**
     *  Method called when the parent of this container has gone from invisible to visible.
     *  This allows you to make graphic specific changes without applying a perfectly standard policy,
     *  such as setting specific expanded children layers.
     *  If this returns <code>true</code>, applying the default policy is considered already done.
     *
     * <p> By default, does nothing and returns <code>false</code>.
     * </p>
     *
     * @return <code>true</code> if layer policy implementation done by the graphic society,
     *  <code>false</code> if a perfectly standard policy remains to be applied.
     **/
    public boolean setParentGraphicVisibleSpecially(IltGraphicManager mgr)
    {
        // Returning false leaves the standard layer policy for the caller to apply.
        return false;
    }

    /**
     * Whether this graphic has been expanded specially.
     */

    public boolean setExpandedSpecially(boolean val)
    {
        return false;
    }

    /**
     * @return the grapher where contained children will be inserted.
     *  By default it returns the graphic manager of the wrapped parent graphic.
     */
    public IltCompositeGrapher getChildrenGrapher()
    {
        // The parent's manager is cast to a composite grapher, so a parent without one fails here.
        // Subclasses can supply another grapher.
        return (IltCompositeGrapher)view.wrapGraphic(parent).getManagerNotNull();
    }


    /**
     * Hook method to give some container customization the opportunity to alter
     * the actual grapher from the inserted objects graphic, projecting this callback
     * of IlpContainerNetworkView into IlpContainerGraphic.
     *
     * <p> By default, does nothing.</p>
     *
     * <p>When the client is the network view, the callback takes place before normal container insertion
     * and thus may alter containers grapher, without the need to override this addChild method.</p>
     */
    public void addChild(IlpGraphic graphic)
    {}

    /**
     * Hook method to give some container customization the opportunity to alter
     * the actual grapher from the inserted objects graphic, projecting this callback
     * of IlpContainerNetworkView into IlpContainerGraphic.
     *
     * <p> By default, behavior unchanged</p>
     *
     * <p>When the client is the network view, the callback takes place before normal container uninsertion
     * and thus may alter containers grapher, without the need to override this removeChild method.</p>
     */
    public void removeChild(IlpGraphic graphic)
    {}


    /**
     * This is called when layer insertion changes in the underlying model.
     * The attributes declared in the associated network view apply now.
     * 
     * <p> By default, does nothing.
     * </p>
     *
     **/
    public void layerPolicyChanged()
    {}


    /**
     * Undo whatever you did to the view that made you create the physical implementation.
     * You are now guaranteed the model will not call <code>layerPolicyChanged</code> again,
     * but what needs to be undone relates to addChild also, at least insertion via the container proxy.
     *
     * <p>a base implementation has been provided, which does nothing.
     * </p>
     */
    public void remove()
    {}



    /**
     * Builds the default container: the parent is just stored, initialized.
     *
     * @param view Host view into which the physical implementation
     *        can insert new objects.
     *
     * @param parent this container is for.
     *
     * @see #isInvisibleWhileExpanded
     */
    public IlpContainerGraphic(IlpNetworkView view, IlpGraphic parent)
    {
        // Both are only stored. Subclasses do their own setup after this call.
        this.view = view;
        this.parent = parent;
    }


    /**
     * The client view, into which the physical implementation can insert
     * elements.
     */

    protected IlpNetworkView view;


    /**
     * The alterable graphic represented on the associated network view,
     * that this instance is for.
     */

    protected IlpGraphic parent;

}
