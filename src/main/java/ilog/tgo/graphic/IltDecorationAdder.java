package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;

/**
 * The IltDecorationAdder adds an instance 
 * of IltcGraphicChild 
 * to a graphic. 
 * You have to provide a factory to create the decoration
 * at the right moment, 
 * and a function to find the position of this decoration 
 * relative to the graphic.
 *
 * <p><b>Factories</b>
 *
 * <p>If you intend to define an instance of IltDecorationAdder,
 * think about its <i>factory</i>. 
 * Indeed, the factory ensures that the creation of the decoration is done when the graphic receive an update.
 * You have to define your own factories.
 * <p>The signature of the create methods is the following:
 * <p>
 * <pre><code>
 * (IltGraphic graphic, IltGraphicElementName name, Object data)
 * </code></pre>
 * <p>Where the arguments are:
 * <br>- <b>graphic</b>: the graphic,
 * <br>- <b>name</b>: the name returned by <a href="../../../../ilog/tgo/graphic/IltDecorationAdder.html#getName(ilog.tgo.graphic.IltGraphic)">name</a> function,
 * <br>- <b>data</b>: any object that brings useful data as for instance the object itself on which the decoration should appear. 
 *
 * <p><b>Graphic Decorators</b>
 *
 * <p>You may have to define your own decorations, for instance to add the name of a given object. You have to implement the
 * <a href="../../../../ilog/tgo/composite/IltcGraphicChild.html">IltcGraphicChild</a> interface.
 */
public class IltDecorationAdder implements IltGraphicUpdate {
	
	protected IlpAttribute _attribute;
	 
	private IltDecorationPosition position;
	private IltDecorationPositionValueGetter  positionGetter; 
	private IltGraphicElementName name;
	private IltGraphicElementNameValueGetter nameGetter;
	private IltDecorationContainer container;
	private IltDecorationFactory factory;
	
	
	/**
	 * Placeholder that always returns null, so factory is never null and apply adds nothing until
	 * a real factory is set.
	 */
	private static IltDecorationFactory nullFactory = 
		new IltDecorationFactory() {
			public IltcGraphicChild create(IltGraphic graphic,IltGraphicElementName name, Object data) {
				return null;
			}
		};
		
	/**
	 * Creates a new decoration adder.
	 * You must set the position and the decoration factory.
	 * @param attribute The concerned attribute.
	 */
	public IltDecorationAdder (IlpAttribute attribute){
		this._attribute = attribute;
		this.name       = null;
		this.nameGetter = null;
		this.position   = null;
		this.positionGetter = null;
		this.container = null;
		// Chained constructors rely on this default because setDecorationFactory ignores null.
		this.factory =  nullFactory;
	} 
	
	/**
	 * Creates a new decoration adder.
	 * @param attribute The concerned attribute.
	 * @param name The name of the decoration.
	 * @param position The position of the decoration.
	 * @param factory The decoration factory used to create a decoration.
	 * @see IltDecorationFactory
	 */
	public IltDecorationAdder(IlpAttribute attribute,
							  IltGraphicElementName name,
							  IltDecorationPosition position,
							  IltDecorationFactory factory){
	   // Starts from the defaults so that a null factory argument leaves nullFactory in place.
	   this(attribute);
	   this.name = name;
	   this.position = position;
	   setDecorationFactory(factory);
	}
	
	/**
	 * Creates a new decoration adder.
	 * @param attribute The concerned attribute.
	 * @param nameGetter The function used to get the name of the decoration.
	 * @param positionGetter The function used to get the position of the decoration.
	 * @param factory The decoration factory used to create a decoration.
	 * @see IltDecorationFactory
	 */
	public IltDecorationAdder(IlpAttribute attribute,
							  IltGraphicElementNameValueGetter nameGetter,
							  IltDecorationPositionValueGetter positionGetter,
							  IltDecorationFactory factory){
	   this(attribute);
	   this.nameGetter = nameGetter;
	   this.positionGetter    = positionGetter;
	   setDecorationFactory(factory);
	}
	
	/**
	 * Gets the attribute to which this decoration is attached.
	 */
	public IlpAttribute getAttribute(){
		return _attribute;
	}
	
	/**
     * Sets the creation factory of this decoration.
     * A null factory is ignored.
     * @param factory The creation factory.
     * @see IltDecorationFactory
     */
    public void setDecorationFactory(IltDecorationFactory factory){
    	// Ignoring null keeps the rule that factory is never null.
    	if(factory != null)
    		this.factory=factory;
    }
	
    /**
     * Gets the name of the decoration.
     * @param graphic The concerned graphic.
     */
    public IltGraphicElementName getName(IltGraphic graphic) {
		// A name getter, when set, takes precedence over the fixed name.
		if(nameGetter != null){
			return nameGetter.get(IltObject.FromGraphic(graphic),graphic);
		}
		return name;
	}
    
    /**
     * Gets the corner in which is the decoration.
     * @param graphic The concerned graphic.
     */
    public IltDecorationPosition getPosition(IltGraphic graphic) {
		// A position getter, when set, takes precedence over the fixed position.
		if(positionGetter != null){
			return positionGetter.get(IltObject.FromGraphic(graphic),graphic);
		}
		return position;
	}
    
    /**
     * Creates the decoration through the decoration factory,
     * passing the adder itself as data.
     * @param graphic The concerned graphic.
     * @return the decoration
     */
     protected IltcGraphicChild createDecoration(IltGraphic graphic){
    	 // Passes the adder as data; factories such as the counter factory cast it back to their
    	 // adder type.
    	 return factory.create(graphic,getName(graphic),this);
     }

    /**
     * Sets the container of the adder.
     * The adder will add the decoration to this container only.
     * If you do not use it, the adder will add the decoration to the composite graphic.
     * @param container The container of the adder.
     */
    public void setContainer(IltDecorationContainer container){
    	this.container = container;
    }
    
    /**
     * Gets the container of the adder.
     * The adder will add the decoration to this container only.
     * If it returns null, the adder will add the decoration to the composite graphic.
     * @return The container of the adder.
     */
    protected IltDecorationContainer getContainer(){
    	return this.container;
    }
    
    /**
     * Adds a decoration to the graphic.
     */
    public void apply(IltGraphic graphic) {
        // The decoration is created before the position is checked, so the factory runs even when
        // the position is null, and its result is then dropped.
        IltcGraphicChild decoration = createDecoration(graphic);
        IltDecorationPosition position = getPosition(graphic);
        if(decoration != null && position != null){
        	// Without an explicit container, the composite graphic's attacher receives the
        	// decoration.
        	IltDecorationContainer container = (this.container == null ? graphic.getCompositeGraphic().getAttacher() : this.container);
        	container.addDecoration(decoration,position);
        }
    }

}
