package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;

/**
 * Interface implemented by runtime objects 
 * that hold mutable information on the current state of an interactor.
 * 
 * @see IlpInteractionState
 * @see IlpDefaultInteractionContext
 */
public interface IlpInteractionContext
{
	/**
	 * Returns the view to which this interaction belongs.
	 * 
	 * @return the view to which this interaction belongs
	 */
	public IlpGraphicView getView();

	/**
 	 * Returns the view-based <em>position</em> of a given interaction.
	 * A view position is project <em>(x, y)</em> coordinate.
     * @return the position of a given interaction
     */
    public IlpPoint getPosition();
	
    /**
     * Sets the view-based <em>position</em> of a given interaction.
     * @param viewPosition the position of a given interaction
     */
    public void setPosition(IlpPoint viewPosition);
    
    /**
     * Returns the view-based <em>starting position</em> of a given interaction.
     * A view starting position is project <em>(x, y)</em> coordinate.
     * @return the view-based starting position of a given interaction
     */
    public IlpPoint getStartingPosition();
    
    /**
     * Sets the view-based <em>starting position</em> of a given interaction.
     * @param viewStartingPosition the view-based starting position of a given interaction
     */
    public void setStartingPosition(IlpPoint viewStartingPosition);

    /**
     * Resets the interaction context, to its initial values.
     */
    public void reset();
}
