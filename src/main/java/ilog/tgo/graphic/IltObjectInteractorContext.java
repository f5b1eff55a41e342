package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltState;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractorContext;

import java.awt.Container;

/**
 * This interface defines the context associated with the event processed by an
 * interactor.
 * <p>
 * This context holds the information on the graphic elements involved in the 
 * event and the object represented by those elements.
 * <p>
 * Besides the <code>IltCompositeGraphic</code> and <code>IltObject</code>,
 * the context also gives access to the related <code>IlvGraphic</code>,
 * originating state, view and container.
 */
public interface IltObjectInteractorContext
    extends IlvObjectInteractorContext
{

    /**
     * Returns the <code>IlvManagerView</code> the mouse is hovering over 
     */
    IlvManagerView getView();
    
    /**
     * Returns the <code>IlvGraphic</code> directly located under the cursor.
     */
    IlvGraphic getIlvGraphic();

    /**
     * Returns the <code>IltCompositeGraphic</code> the current element
     * belongs to or <code>null</code>.
     */
    IltCompositeGraphic getGraphic();
    
    /**
     * Returns the name of the <code>IltCompositeGraphic</code> element 
     * the mouse is over.
     * The name is used to register or retrieve the associated interactor.
     */
    IltGraphicElementName getElementName();
    
    /**
     * Returns the <code>IltObject</code> represented by the
     * graphic the mouse is over.
     */
    IltObject getObject();
    
    /**
     * Returns the state located under the mouse, or <code>null</code>
     * if there is none.
     */
    IltState getOriginatingState();
    
    /**
     * Returns the common decoration source for all displayed objects, 
     * if any.
     */
    IltDecorationSource getDecorationSource();
    
    /**
     * Returns the <code>Container</code> to use to display a popup menu or a 
     * tooltip for example, or <code>null</code> if the container cannot
     * be found.
     */
    Container getContainer();
    
} // IltObjectInteractorContext
