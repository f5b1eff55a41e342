/*
 * Sets whether one of a view's two scroll bars is visible; applyNull makes that bar visible again,
 * matching the status default of true.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.IlpGraphicLoggers;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;

public class IlpScrollBarConfiguration{

    /**
     * Defaults to 0, the horizontal bar, until setDirection is called.
     */
    protected int direction;
    protected boolean status = true;

    public int getDirection(){return direction;}
    public void setDirection(int direction){
	this.direction = direction;
    }

    public boolean getStatus(){return status;}
    public void setStatus(boolean status){
	this.status = status;
    }

    // direction 0 is horizontal, 1 is vertical
    protected static void applyInternal(IlpNetworkView nw, int direction, boolean status){
	// Example: direction 1 with status false hides the vertical bar, while direction 2 changes
	// nothing and is logged at FINE.
	if(direction == 0)
	    nw.setHorizontalScrollBarVisible(status);
	else if(direction == 1)
	    nw.setVerticalScrollBarVisible(status);
	else
	    IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.log(Level.FINE, "invalid direction {0}", new Object[]{new Integer(direction)});	    
    }

    public void apply(IlpNetworkView nw){
	applyInternal(nw, direction, status);
    }

    public static void applyNull(IlpNetworkView nw, int direction){
	applyInternal(nw, direction, true);
    }
}
