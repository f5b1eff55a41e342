package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltNumericState;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;

/**
 * The IltCounterDecorationAdder adds a counter decoration to a graphic. 
 * Counters are elements that show the current value of a numeric state
 * as a text label.
 * The text label expresses the number as a character string; it can format
 * this string by specifying a format to apply during initialization
 * and using a mapping that specifies the colors, font, and text
 * for the label.
 * A numeric state is displayed as a counter in a graphic.
 *
 * <p><b>Factories</b>
 *
 * <p>If you intend to define an instance of IltCounterDecorationAdder,
 * think about its <i>factory</i>. 
 * Indeed, the factory ensures that the creation of the decoration is done when the graphic receive an update.
 * You can use one of the standard factories provided by the suite, 
 * or define your own.
 * <p> A standard factory is:
 * <br>{@link #DefaultCounterDecorationFactory}
 */
public class IltCounterDecorationAdder extends IltDecorationAdder {
	
	/**
	 * Read by the default factory on every call, so a new mapping takes effect at the next apply.
	 */
	private IltCounterMapping       mapping;
	/**
	 * Typed as IltDecorationSource, but the default factory casts it to IltNumericState, so only
	 * numeric states work with that factory.
	 */
	private IltDecorationSource decorationSource; 
	
	/**
	 * The default factory to create a counter glyph.
	 * @see #getMapping
	 * @see IltCounterMapping
	 */
	public static IltDecorationFactory DefaultCounterDecorationFactory =
		new IltDecorationFactory() {
			public IltcGraphicChild create(IltGraphic graphic,IltGraphicElementName name, Object object) {
				// The data object is the adder, since createDecoration passes the adder itself.
				IltCounterDecorationAdder adder = (IltCounterDecorationAdder)object;
				IltCounterMapping mapping = adder.getMapping();
				IltNumericState decorationSource = (IltNumericState)adder.getDecorationSource();
				IltCounterDecoration decoration =  null;
				IltObjectState state = IltObject.FromGraphic(graphic).getObjectState();
				// Without an object state there is nothing to count: the factory returns null and
				// apply adds no decoration.
				if(state != null){
					double doubleValue = decorationSource.getDouble(state.get(decorationSource));
					// Always uses the formatting constructor with a double value, so the mapping's
					// format must not be null.
					decoration = new IltCounterDecoration(adder.getAttribute(),
													 name,
													 decorationSource,
													 doubleValue,
													 mapping.getFormat(),
													 mapping.getForegroundColor(graphic),
													 mapping.getFont(graphic),
													 mapping.isAntialiasing(graphic),
													 mapping.getHeading(),
													 mapping.getStackGlyphs(),
													 mapping.getBackgroundColor(graphic),
													 mapping.getBorderColor(graphic),
													 mapping.getXPadding(),
													 mapping.getYPadding());
				}
				return decoration; 
			}
		};
			
	/**
	 * Creates a new counter glyph adder.
	 * To associate an IltCounterDecoration with a decoration source it must implement
	 * the {@link IltDecorationSource} interface.
	 * @param attribute The concerned attribute.
	 * @param name The name of the counter.
	 * @param position The position of the counter.
	 * @param mapping The mapping that is used to compute the counter properties.
	 * @param source The decoartion source.
	 * @see #DefaultCounterDecorationFactory
	 * @see IltDecorationSource
	 * @see IltCounterMapping
	 */
	public IltCounterDecorationAdder(IlpAttribute attribute,
									 IltGraphicElementName name,
									 IltDecorationPosition position,
									 IltCounterMapping mapping,
									 IltNumericState source) {
		// The default counter factory is always installed here; callers can replace it with
		// setDecorationFactory.
		super(attribute,name,position,DefaultCounterDecorationFactory);
		this.mapping = mapping;
		this.decorationSource = source;
	}
								 
	/**
	 * Gets the counter mapping used by this adder.
	 * Note that a counter is created during execution in function of the mapping
	 * returned by the method <a href="../../../../ilog/tgo/graphic/IltCounterDecorationAdder.html#getMapping()">getMapping()</a>.
	 * @return The counter mapping used to create the decoration.
	 * @see IltCounterMapping
	 */
	public IltCounterMapping getMapping() {
		return mapping;
	}

	/**
	 * Sets the counter mapping this adder uses.
	 * @param mapping The new counter mapping this adder
	 * will use to create the decoration.
	 * @see IltCounterMapping
	 */
	public void setMapping(IltCounterMapping mapping) {
		// Rejected because the default factory calls the mapping without checking it.
		if (mapping == null) 
			throw new IllegalArgumentException("IltCounterMapping can not be null");
		this.mapping = mapping;
	}

	/**
	 * Sets the decoration source.
	 * @param decorationSource The new decoration source.
	 */
	public void setDecorationSource(IltDecorationSource decorationSource){
		this.decorationSource = decorationSource;
	} 
	
	/**
	 * Gets the decoration source.
	 * @return The decoration source.
	 */
	public IltDecorationSource getDecorationSource(){
		return this.decorationSource;
	}
}
