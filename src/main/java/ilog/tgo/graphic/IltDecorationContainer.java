package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicChild;

import java.util.Enumeration;

/**
 * A decoration container has decoration elements displayed around a graphic.
 */
public interface IltDecorationContainer {

    /**
     * Add a decoration the decoration container for the given position.
     * @param decoration The decoration to add.
     * @param position The position of the decoration. 
     */
    void addDecoration(IltcGraphicChild decoration, IltDecorationPosition position);
    
    /**
     * Removes the decorations of the given position.
     * If the position is null, removes all decorations.
     * @param position The position of the decorations.
     */
    void removeDecorations(IltDecorationPosition position);
    
    /**
     * Returns the decorations of the given position as an enumeration.
     * If the position is null, returns all decorations.
     * @param position The position of the decorations.
     * @return The decorations as an enumeration.
     */
    Enumeration getDecorationsAt(IltDecorationPosition position);
    
    /**
     * Return the last decoration of the decoration container for a given position.
     * @param position The position of the decorations.
     * @return The decoration.
     */
    IltcGraphicChild getLastDecorationAt(IltDecorationPosition position);
    
    /**
     * Return the number of decorations for a given position or for all positions
     * if position is null.
     * @param position The position of the decorations.
     * @return The number of decorations.
     */
    int countDecorations(IltDecorationPosition position);

    /**
     * Returns the positions of the decorations.
     * @return The positions as an enumeration.
     */
    Enumeration getDecorationPositions();

    
}
