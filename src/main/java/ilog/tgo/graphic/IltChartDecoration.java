package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.views.IlvGraphic;

/** 
 * Class representing a chart decoration.
 */
public class IltChartDecoration 
	extends IltGraphicElement {
	IltDecorationSource decorationSource;

	/**
	 * Retrieve the decorationSource field
	 * @return DecorationSource the decoration source
	 */
	public IltDecorationSource getDecorationSource() {
		return decorationSource;
	}


	/**
	 * Create a chart decoration graphic
	 * @param attribute attribute set for the decoration
	 * @param name the graphic element name value object containing the data to create the image decoration
	 * @param mapping mapping for the chart decoration.
	 */
	public IltChartDecoration(IlpAttribute attribute, IltGraphicElementName name, IltChartMapping mapping) {
		this(attribute, name, null, mapping);
	}


	/**
	 * Create a chart decoration graphic
	 * @param attribute attribute set for the decoration
	 * @param name the graphic element name value object containing the data to create the image decoration
	 * @param decorationSource decoration source to use. This is typically a reference to the object state using which the decoration will adapt to the object state
	 * @param mapping mapping for the chart decoration.
	 */
	public IltChartDecoration(IlpAttribute attribute, IltGraphicElementName name, IltDecorationSource decorationSource, IltChartMapping mapping) {
		// Starts with no graphic; the chart is built below and installed with setGraphic.
		super(attribute,name, (IlvGraphic)null);

		this.decorationSource = decorationSource;

		// The mapping supplies the images, directions and modifier, and the name supplies the
		// visibility threshold. A mapping with non-orthogonal directions makes setDirections
		// throw.
		IltChart chart = new IltChart(mapping.getMinImage(), mapping.getMaxImage(), name.getVisibilityThreshold());
		chart.setDirections(mapping.getXAxisDirection(),mapping.getYAxisDirection());
		chart.setColorModifier(mapping.getColorModifier());
		setGraphic(chart);
	}


	/**
	 * Set the list of values to be drawn.<br>
	 */
	public void setValues(float[] values) {
		((IltChart)getGraphic()).setValues(values);
	}

}
