package ilog.cpl.graphic;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.Container;

/**
 * The <code>IlpGraphicView</code> interface is the base for views displaying graphics.
 */
public interface IlpGraphicView
{
    /**
     * Returns the context.
     * @see IlpContext
     */
    public IlpContext getContext();
    
    /**
     * Gets the <a
     * href="IlpGraphicController.html"><code>IlpGraphicController</code></a>
     * associated with this graphic view.
     */
    public IlpGraphicController getController();
    
    /**
     * Associates a <a href="IlpGraphicController.html"><code>IlpGraphicController</code></a> with this
     * graphic view.
     */
    public void setController(IlpGraphicController controller);
    
    /**
     * Gets the <a
     * href="IlpGraphicViewStyleManager.html"><code>IlpGraphicViewStyleManager</code></a>
     * associated with this graphic view
     */
    public IlpGraphicViewStyleManager getStyleManager();
    
    /**
     * Associates a <a
     * href="IlpGraphicViewStyleManager.html"><code>IlpGraphicViewStyleManager</code></a>
     * with this graphic view
     */
    public void setStyleManager(IlpGraphicViewStyleManager styleManager);
    
    /**
     * Gets the <a
     * href="IlpGraphicHolder.html"><code>IlpGraphicHolder</code></a>
     * associated with this graphic view
     */
    public IlpGraphicHolder getGraphicHolder();
    
    /**
     * Gets the Swing Component into which the graphics of this graphic view are drawn 
     */
    public Container getContainer();
    
    /**
     * Gets the graphic at the specified location. Returns null if
     * there is no graphic at this location.
     */
    public IlpGraphic getGraphic(IlpPoint point);

    /**
     * Gets the innermost graphic at the specified location in a
     * hierarchical graphic. Returns null if there is no graphic at this
     * location.
     */
    public IlpGraphic getInnermostGraphic(IlpPoint point);

    /**
     * Gets the representation object at the specified location in the
     * graphic view.
     */
    public IlpRepresentationObject getRepresentationObject(IlpPoint point);

    /**
     * Returns the representation object selection model of the graphic view
     */
    public IlpRepresentationObjectSelectionModel getRepresentationObjectSelectionModel();

    /**
     * Returns the Java class of the graphic components used by this
     * <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a>.
     */
    public Class getGraphicComponentClass();
}
