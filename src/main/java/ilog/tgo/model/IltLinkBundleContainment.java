package ilog.tgo.model;

/**
	Containment for link bundles. Listens to the children model of the bundle
	and keeps the link set of the bundle up to date.
*/
public class IltLinkBundleContainment extends IltExpandableGroupContainment {

	/**
	 * Listener on the children model to watch for changes.
	 */
	IltChildrenModelListener linksModelListener = new LinksModelChangeNotificator();

	
	/**
	 * Creates a containment for the given object.
	 */
	public IltLinkBundleContainment(IltObject cV) {
		super(cV);
	}
	
	/**
	 * Must be overloaded in that case to return null, because we do not use 
	 * the standard group containment notificator.
	 */
	IltContainment.ModelChangeNotificator createModelChangeNotificator() {
		// linksModelListener is attached to the bundle's detail model by
		// IltLinkBundle.setDetailObjects instead.
		return null;
	}

	/**
	 * Each handler runs the inherited handling first, then updates the bundle's link set. The
	 * casts require the contained object to be an IltLinkBundle.
	 */
	class LinksModelChangeNotificator extends IltContainment.ModelChangeNotificator {
		/**
		 * Returns the children model.
		 */
		public IltChildrenModel getDetailObjects() {
			return ((IltLinkBundle)owner).getDetailObjects();
		}
	
		/**
		 * Rebuilds the link set of the bundle.
		 */
		public void allChildrenChanged(IltChildrenModelEvent event) {
			super.allChildrenChanged(event);
			((IltLinkBundle)owner).rebuildLinkSet();
		}
	
		/**
		 * Implementation of <tt>IltChildrenModelListener.childAdded</tt>.
		 */
		public void childAdded(IltChildrenModelEvent event) {
			// The event index is where the model already holds the new child, which is what addChildLink
			// expects.
			super.childAdded(event);
			((IltLinkBundle)owner).addChildLink(event.getChildIndex(), event.getChildObject());
		}
	
		/**
		 * Implementation of <tt>IltChildrenModelListener.childRemoved</tt>. Removes the
		 * child from the link set of the bundle.
		 */
		public void childRemoved(IltChildrenModelEvent event) {
			super.childRemoved(event);
			((IltLinkBundle)owner).removeChildLink(event.getChildIndex(), event.getChildObject());
		}
	}

}
