/*
 * Hands a tooltip manager its parent registration once the listened component gets an ancestor.
 * After the first ancestorAdded with a manager set, the listener removes itself if the manager
 * reports it is registered, and it drops the manager in every case. Moves and removals are
 * ignored.
 */
package ilog.tgo.swing;

import ilog.tgo.graphic.IltToolTipManager;

import javax.swing.JComponent;

public class IltToolTipSwingSupport 
implements 
javax.swing.event.AncestorListener
{
	
	IltToolTipManager toolTipManager = null;
	
	public IltToolTipSwingSupport(){
		this.toolTipManager = null;
	}
	
	public void setToolTipManager(IltToolTipManager manager){
		this.toolTipManager = manager;
	}
	
	
	
	public void ancestorAdded(javax.swing.event.AncestorEvent event) {
		if (this.toolTipManager == null)
			return;
		
		// If this is reached, we have now an ancestor ...
		JComponent parent = event.getComponent();
		this.toolTipManager.registerParent();
		if (this.toolTipManager.isRegistered()) {
			parent.removeAncestorListener(this);
		}
		// The manager is cleared even when registration failed, so any later ancestorAdded returns
		// at once until setToolTipManager supplies a manager again.
		this.toolTipManager = null;
	}


	public void ancestorMoved(javax.swing.event.AncestorEvent event) {

	}


	public void ancestorRemoved(javax.swing.event.AncestorEvent event) {

	}

}
