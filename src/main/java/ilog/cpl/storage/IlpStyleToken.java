package ilog.cpl.storage;

/**
* <code>IlpStyleToken</code> provides constants out of which
* <code>IlpStyle</code> written in XML are composed.
*/

public interface IlpStyleToken {

	/**
	 * Every constant here is a tag or attribute name in the XML form of a style, so changing a
	 * value changes that format, and documents written with the old name would no longer match.
	 * This one is the empty string and, unlike the others, names no element or attribute.
	 */
	public static final String EMPTY_TOKEN = "";

	/**
	 * The style name.
	 */
	public static final String NAME_TOKEN = "name";
	/**
	 * The style type.
	 */
	public static final String TYPE_TOKEN = "type";
	/**
	 * The style version.
	 */
	public static final String VERSION_TOKEN = "version";
	/**
	 * The style tag.
	 */
	public static final String STYLE_TOKEN = "style";
	/**
	 * The style key tag.
	 */
	public static final String KEY_TOKEN = "key";
	/**
	 * The object representation class tag.
	 */
	public static final String CLASS_TOKEN = "class";
	/**
	 * The object representation class identifier tag.
	 */
	public static final String IDCLASS_TOKEN = "idClass";
	/**
	 * The object representation class tag based on representation name.
	 */
	public static final String ILPCLASS_TOKEN = "ilpClass";
	/**
	 * The default style name tag.
	 */
	public static final String DEFAULT_STYLE_TOKEN = "defaultStyle";
	/**
	 * The attribute tag.
	 */
	public static final String ATTRIBUTE_TOKEN = "attribute";
	/**
	 * The attribute name tag.
	 */
	public static final String ATTRIBUTE_NAME_TOKEN = "attributeName";
	/**
	 * The literal tag.
	 */
	public static final String LITERAL_TOKEN = "literal";
	/**
	 * The value tag.
	 */
	public static final String VALUE_TOKEN = "value";
	/**
	 * The value array tag.
	 */
	public static final String VALUES_TOKEN = "values";
	/**
	 * The minimum value tag.
	 */
	public static final String MIN_VALUE_TOKEN = "minValue";
	/**
	 * The maximum value tag.
	 */
	public static final String MAX_VALUE_TOKEN = "maxValue";
	/**
	 * The remote style tag.
	 */
	public static final String REMOTE_TOKEN = "remote";
	/**
	 * The remote style key tag.
	 */
	public static final String REMOTE_KEY_TOKEN = "remoteKey";
	/**
	 * The remote style name tag.
	 */
	public static final String REMOTE_STYLE_NAME_TOKEN = "remoteStyleName";
	/**
	 * The remote style type tag.
	 */
	public static final String REMOTE_STYLE_TYPE_TOKEN = "remoteStyleType";
	/**
	 * The value map tag.
	 */
	public static final String VALUE_MAP_TOKEN = "valueMap";
	/**
	 * The value map key type name tag.
	 */
	public static final String VALUE_MAP_KEY_TYPE_TOKEN = "mapKeyType";
	/**
	 * The value map value type name tag.
	 */
	public static final String VALUE_MAP_VALUE_TYPE_TOKEN = "mapValueType";
	/**
	 * The modifier tag.
	 */
	public static final String MODIFIER_TOKEN = "modifier";
	/**
	 * The array tag.
	 */
	public static final String ARRAY_TOKEN = "array";
	/**
	 * The blinking color tag.
	 */
	public static final String BLINKING_COLOR_TOKEN = "blinkingColor";
	/**
	 * The first blinking attribute tag.
	 */
	public static final String BLINKING_ON_COLOR_TOKEN = "onColor";
	/**
	 * The second blinking attribute tag.
	 */
	public static final String BLINKING_OFF_COLOR_TOKEN = "offColor";
	/**
	 * The third blinking attribute tag.
	 */
	public static final String BLINKING_ON_PERIOD_TOKEN = "onPeriod";
	/**
	 * The fourth blinking attribute tag.
	 */
	public static final String BLINKING_OFF_PERIOD_TOKEN = "offPeriod";
	/**
	 * The domain tag.
	 */
	public static final String DOMAIN_TOKEN = "domain";
	/**
	 * The range tag.
	 */
	public static final String RANGE_TOKEN = "range";
	/**
	 * The custom style tag.
	 */
	public static final String CUSTOM_TOKEN = "custom";
	/**
	 * The item tag.
	 */
	public static final String ITEM_TOKEN = "item";
	/**
	 * The target type tag.
	 */
	public static final String TARGET_TYPE_TOKEN = "targetType";
}
