package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltLimitedNumericState;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;

/**
 * Class representing a chart decoration adder.
 */
public class IltChartDecorationAdder 
	extends IltDecorationAdder {
	private IltChartMapping mapping;
	private IltDecorationSource decorationSource;

	/**
	 * This is the default IltDecorationFactory used by the IltDecorationAdder to
	 * create the IltChartDecoration.
	 * @see IltDecorationFactory
	 */
	public static IltDecorationFactory DefaultChartDecorationFactory = new IltDecorationFactory() {
		// The data argument must be an IltChartDecorationAdder whose decoration source is an
		// IltLimitedNumericState; otherwise the casts throw ClassCastException.
		public IltcGraphicChild create(IltGraphic g, IltGraphicElementName name, Object data) {
			IltChartDecorationAdder decorationAdder = (IltChartDecorationAdder)data;
			IltChartMapping mapping = decorationAdder.getMapping(); 
			IltLimitedNumericState decorationSource = (IltLimitedNumericState)decorationAdder.getDecorationSource();
			IltChartDecoration ret = new IltChartDecoration(decorationAdder.getAttribute(),name,decorationSource,mapping);
			// initialize the values from the current object state, if any
			IltObject object = IltObject.FromGraphic(g);
			IltObjectState state = object.getObjectState();
			if (state != null) {
				Object value = state.get(decorationSource);
				if (value != null) {
					float values[] = decorationSource.getValues(value);
					ret.setValues(values);
				}
			}
			return ret;
		}
	}; 



	/**
	 * Create a new chart decoration adder
	 * @param attribute attribute set for the decoration
	 * @param name the graphic element name value object containing the data to create the decoration
	 * @param position position of the decoration in the parent graphic
	 * @param mapping mapping for the chart decoration.
	 * @param decorationSource decoration source to use. This is typically a reference to the 
	 * 		  object state using which the decoration will adapt to the object state
	 */
	public IltChartDecorationAdder(IlpAttribute attribute, IltGraphicElementName name, IltDecorationPosition position, IltChartMapping mapping, IltLimitedNumericState decorationSource) {
		super(attribute,name, position, DefaultChartDecorationFactory);
		this.mapping = mapping;
		this.decorationSource = decorationSource;
	}


	/**
	 * Retrieve the mapping property, containing the chart parameters
	 * @return the mapping the mapping for the chart decoration.
	 */
	public IltChartMapping getMapping() {
		return mapping;
	}

	/**
	 * Set the mapping property, containing the chart parameters
	 * @param mapping The new mapping to set, cannot be null
	 * @see #getMapping
	 */
	public void setMapping(IltChartMapping mapping) {
		// if mapping is null, chart creation will fail.
		if (mapping == null)
			throw new IllegalArgumentException("IltChartMapping can not be null");
		this.mapping = mapping;
	}



	/**
	 * Set the decoration source property
	 * @param decorationSource The new value for the <code>decorationSource</code> property.
	 * @see #getDecorationSource
	 */
	public void setDecorationSource(IltDecorationSource decorationSource) {
		// Any IltDecorationSource is accepted here, but the default factory requires an
		// IltLimitedNumericState.
		this.decorationSource = decorationSource;
	}

	/**
	 * Retrieve the decorationSource field
	 * @return DecorationSource the decoration source
	 */
	public IltDecorationSource getDecorationSource() {
		return decorationSource;
	}



}
