/*
 * Rebuilds a network view's toolbar from a list of button configurations and sets whether it is
 * visible and external. apply first records the names of selected buttons, then hides and empties
 * the toolbar and runs each button configuration's apply. After that it shows the toolbar and
 * fires the action of each new button whose name was recorded. applyNull empties the toolbar and
 * restores the field defaults: visible and not external.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * configuration for toolbar placement
 */
public class IlpToolBarConfiguration{

    protected boolean status = true;
    
    protected boolean external = false;

    protected List buttons = new ArrayList();

    public boolean getStatus(){return status;}

    public void setStatus(boolean status){
	this.status = status;
    }

    public boolean getExternal(){return external;}

    public void setExternal(boolean external){
	this.external = external;
    }

    public List getButtonConfigurations(){return buttons;}

    public void addButtonConfiguration(IlpButtonConfiguration config){
	buttons.add(config);
    }

    public void apply(IlpNetworkView nw){
	List active = new ArrayList();
	// Components are walked by index until getComponentAtIndex returns null, and only named,
	// selected buttons are recorded.
	for(int i = 0;;i++){
	    Component comp = nw.getToolBar().getComponentAtIndex(i);
	    if(comp == null)
		break;
	    if(comp instanceof AbstractButton){
		String name = comp.getName();
		if(name != null && ((AbstractButton)comp).isSelected()){
		    active.add(name);
		}
	    }
	}

	nw.setToolBarVisible(false);

        nw.getToolBar().removeAll();
	for(Iterator it = buttons.iterator(); it.hasNext(); ){
	    IlpButtonConfiguration config = (IlpButtonConfiguration)it.next();
	    config.apply(nw);
	}

	nw.setToolBarExternal(external);
	nw.setToolBarVisible(status);

        nw.getToolBar().validate();
        nw.getToolBar().repaint();

	for(int i = 0;;i++){
	    Component comp = nw.getToolBar().getComponentAtIndex(i);
	    if(comp == null)
		break;
	    if(comp instanceof AbstractButton){
		String name = comp.getName();
		// Example: if a button named zoom was selected before, the rebuilt button named zoom has
		// its action fired once with the command PRESS.
		if(name != null && active.contains(name)){
		    AbstractButton b = (AbstractButton)comp;
		    b.getAction().actionPerformed(new ActionEvent(nw, ActionEvent.ACTION_PERFORMED, "PRESS"));
		}
	    }
	}
    }

    public static void applyNull(IlpNetworkView nw){
	nw.getToolBar().removeAll();
	nw.setToolBarVisible(true);
	nw.setToolBarExternal(false);
    }
}
