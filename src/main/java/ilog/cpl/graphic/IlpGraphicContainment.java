package ilog.cpl.graphic;

import java.util.Collection;

/**
 * Generic interface for a composite <a href="IlpGraphic.html"><code>IlpGraphic</code></a>.  
 * A composite graphic is a graphic that can have one or more
 * subordinate graphics as children.
 * @see IlpGraphic
 */
public interface IlpGraphicContainment {

    /**
     * Adds a child to this graphic
     * @param child the subordinate graphic
     * @see #removeChild
     * @see #removeChildren
     */
    public void addChild(IlpGraphic child);

    /**
     * Removes a child from this graphic
     * @param child the subordinate graphic
     * @see #addChild
     * @see #removeChildren
     */
    public void removeChild(IlpGraphic child);

    /**
     * Removes all children from this graphic
     * @see #removeChild
     * @see #addChild
     */
    public void removeChildren();

    /**
     * Returns the children of this graphic.
     * @return a collection of <a href="IlpGraphic.html"><code>IlpGraphic</code></a>
     * @see #addChild
     * @see #removeChild
     * @see #removeChildren
     * @see #getChildCount
     */
    public Collection getChildren();

    /**
     * Returns the total number of subordinate graphics of this graphic 
     * @see #addChild
     * @see #getChildren
     */
    public int getChildCount();
}
