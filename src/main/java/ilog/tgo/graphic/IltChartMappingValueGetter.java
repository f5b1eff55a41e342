package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;

/**
 * Chart mapping value getter.
 * This is the interface to override in order to create your own chart
 * mappings.
 * You'll be able to identify the usage or needed value to create the
 * concerned chart mapping.
 */
public interface IltChartMappingValueGetter extends IltValueGetter {
	
	/**
	 * Retrieve the chart mapping using the implemented chart mapping selection 
	 * algorithm.
	 * Typically, this will return the chart mapping that will be used to start 
	 * a decoration.
	 * @param object object for which the chart mapping shall be retrieved
	 * @param g graphic to connect with
	 * @param StatePath the path and name of the state attribute on which this chart mapping applies 
	 */
	public IltChartMapping get(IltObject object, IltGraphic g, IltStatePath StatePath);

}
