package ilog.tgo.graphic;

import ilog.tgo.grprim.IltColorModifier;

import java.awt.Image;

/**
 * Class representing a chart mapping
 * The class extend IltImageMapping by adding direction and color modifier specific 
 * properties
 */
public class IltChartMapping extends IltImageMapping {
	/**
	 * direction for the horizontal axis.
	 * @see IltChart#setDirections
	 */
	private int xAxisDirection;

	/**direction for the vertical axis.
	 * @see IltChart#setDirections
	 */
	private int yAxisDirection;

	/**color modifier
	 */
	private IltColorModifier colorModifier;


	/**
	 * Construct an chart mapping
	 * @param minimum Name of the image loaded as a resource. This is the image you see when the value is minimum
	 * @param maximum Name of the image loaded as a resource. This is the image you see when you know the width of the bar and the value isn't minimum
	 */
	public IltChartMapping(String minimum, String maximum) {
		// Defaults x = 2 and y = 4 match IltChart's defaults; no color modifier.
		this(minimum, maximum, 2, 4, null);
	}

	/**
	 * Construct an chart mapping
	 * @param minimum Name of the image loaded as a resource. This is the image you see when the value is minimum
	 * @param maximum Name of the image loaded as a resource. This is the image you see when you know the width of the bar and the value isn't minimum
	 * @param xAxisDirection	direction for the horizontal axis
	 * @param yAxisDirection	direction for the vertical axis
	 * @param colorModifier		the color modifier
	 */
	public IltChartMapping(String minimum, String maximum, int xAxisDirection, int yAxisDirection, IltColorModifier colorModifier) {
		super(minimum, maximum);
		this.xAxisDirection = xAxisDirection;
		this.yAxisDirection = yAxisDirection;
		this.colorModifier = colorModifier;
	}

	/**
	 * Construct an chart mapping
	 * @param minimum Image containing the one you see when the value is minimum
	 * @param maximum Image containing the one you see when you know the width of the bar and the value isn't minimum
	 */
	public IltChartMapping(Image minimum, Image maximum) {
		this(minimum, maximum, 2, 4, null);
	}

	/**
	 * Construct an chart mapping
	 * @param minimum Image containing the image you see when the value is minimum
	 * @param maximum Image containing the image you see when you know the width of the bar and the value isn't minimum
	 * @param xAxisDirection	direction for the horizontal axis
	 * @param yAxisDirection	direction for the vertical axis
 	 * @param colorModifier		the color modifier
	 */
	public IltChartMapping(Image minimum, Image maximum, int xAxisDirection, int yAxisDirection, IltColorModifier colorModifier) {
		super(minimum, maximum);
		this.xAxisDirection = xAxisDirection;
		this.yAxisDirection = yAxisDirection;
		this.colorModifier = colorModifier;
	}


	/**
	 * Set the direction of the axes.
	 * @param xAxisDirection	direction for the horizontal axis
	 * @param yAxisDirection	direction for the vertical axis
	 * @see IltChart#setDirections
	 */
	public void setDirections(int xAxisDirection, int yAxisDirection) {
		// Stored as given. Defaulting of unknown values and the orthogonality check happen only in
		// IltChart.setDirections, when a chart is built.
		this.xAxisDirection = xAxisDirection;
		this.yAxisDirection = yAxisDirection;
	}

	/**
	 * Retrieve the horizontal axis direction
	 * @return int value representing the direction
	 * @see IltChart#setDirections
	 */
	public int getXAxisDirection() {
		return xAxisDirection;
	}

	/**
	 * Retrieve the vertical axis direction
	 * @return int value representing the direction
	 * @see IltChart#setDirections
	 */
	public int getYAxisDirection() {
		return yAxisDirection;
	}


	/**
	 * Set the color modifier for the mapping
	 * @param colorModifier	the color modifier
	 */
	public void setColorModifier(IltColorModifier colorModifier) {
		this.colorModifier = colorModifier;
	}

	/**
	 * Retrieve the color modifier from the mapping  
	 * @return IltColorModifier modifier for the mapping
	 */
	public IltColorModifier getColorModifier() {
		return colorModifier;
	}

	/**
	 * Retrieve the number of chart value specified in the map images
	 * @return the number of values
	 */
	public int getValuesCount() {
		// Builds a temporary chart on each call, rereading the image data, to derive the count
		// from the images' difference rectangle. Throws IllegalArgumentException if the stored
		// directions are not orthogonal.
		IltChart gc = new IltChart(getMinImage(), getMaxImage());
		gc.setDirections(getXAxisDirection(),getYAxisDirection());
		return gc.getValuesCount();
	}

}
