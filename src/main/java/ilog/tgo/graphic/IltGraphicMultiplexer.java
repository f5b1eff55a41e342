package ilog.tgo.graphic;

import ilog.tgo.util.IltWithProperties;
import ilog.util.IlAVector;

import java.util.Dictionary;
import java.util.Enumeration;

/**
 * A <code>IltGraphicMultiplexer</code> holds for each graphic manager
 * the graphic that has been created for a same represented object.
 */
public class IltGraphicMultiplexer
    implements IltWithProperties
{
    /**
     * Maps each graphic manager to the single graphic created in it for the represented object.
     */
    Dictionary graphicsByManager;

    /** Contruct the graphics structure. 
     */
    public IltGraphicMultiplexer() 
    {
        this.graphicsByManager = new IlAVector();
    }

    /** Return an enumeration of the managers for which a graphic
     *  is attached to the representation.
     *
     * @see #getGraphic
     */
    public Enumeration getManagers() 
    {
        return this.graphicsByManager.keys();
    }

    /** Return an enumeration of the graphics contained in this
     *  IltGraphicMultiplexer.
     */
    public Enumeration getGraphics() 
    {
        return this.graphicsByManager.elements();
    }

    /** Return a graphic contained in this graphics structure for
     *  the given manager.
     *
     * @param manager the manager owning the graphic to retrieve.
     * @return the graphic attached to this graphics structure for
     *      the given manager, or null if there is none.
     * @see #getManagers
     */
    public IltGraphic getGraphic(IltGraphicManager manager) 
    {
        return (IltGraphic)this.graphicsByManager.get(manager);
    }

    /** Attach a graphic to this structure for the given manager.
      * @param manager the manager for which the graphic will be attached. */
    public void setGraphic(IltGraphicManager manager, IltGraphic graphic)
    {
        // A manager holds at most one graphic. Call removeManager before attaching a different
        // one, or an Error is thrown.
        if (this.graphicsByManager.get(manager) != null) 
        {
            throw new Error("object already has a graphical representation in this manager");
        }
        this.graphicsByManager.put(manager, graphic);
    }

    /** Remove the graphic attached to this graphic container
     *  for the given manager.
     *  @see #graphicsByManager
     */
    public void removeManager(IltGraphicManager manager) 
    {
        this.graphicsByManager.remove(manager);
    }

    private IlAVector properties = null;

    public Object getProperty(Object name) {
      // Returns null when no property was ever set or the name is absent.
      return properties != null ? properties.get(name) : null; }

    public void setProperty(Object name, Object value) { 
        // A null value removes the property. The table is created on the first non-null value.
        if ( value != null ) {
            if ( properties == null ) {
                properties = new IlAVector();
            }
            properties.put(name, value);
        } else if ( properties != null ) {
            properties.remove(name);
        }
    }

    public void removeProperty(Object name)
    {
        if ( properties != null ) {
            properties.remove(name);
        }
    }

}
