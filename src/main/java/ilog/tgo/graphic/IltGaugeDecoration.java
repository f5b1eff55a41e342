package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.views.IlvGraphic;

/**
 * IltGaugeDecoration is a decoration having a gauge image as 
 * the graphic associated with the decoration.
 */
public class IltGaugeDecoration extends IltGraphicElement {

  /**
   * Gets the IltDecorationSource decorating this IltGaugeDecoration's associated IltGraphic.
   * @return the IltDecorationSource decorating this IltGaugeDecoration's associated IltGraphic.
   */
  @Override
public IltDecorationSource getDecorationSource() {
    return decorationSource;
  }
    
  /**
   * This is null when the three-argument constructor is used.
   */
  IltDecorationSource decorationSource;
    
  /**
   * Creates an IltGaugeDecoration with the specified IltGaugeMapping.
   * @param attribute The attribute to associate with this IltGaugeDecoration.
   * @param elementName The IltGraphicElementName which should handle this IltGaugeDecoration.
   * @param mapping The IltGaugeMapping connecting the value of the attribute with the image to display.
   */
  public IltGaugeDecoration(IlpAttribute attribute, 
		    IltGraphicElementName elementName, 
		    IltGaugeMapping mapping) {
    this(attribute, elementName, null, mapping);
  }
    
  /**
   * Creates an IltGaugeDecoration with the specified IltGaugeMapping and IltDecorationSource.
   * @param attribute The attribute to associate with this IltGaugeDecoration.
   * @param elementName The IltGraphicElementName which should handle this IltGaugeDecoration.
   * @param decoSource The IltDecorationSource to use with this IltGaugeDecoration.
   * @param mapping The IltGaugeMapping connecting the value of the attribute with the image to display.
   */
  public IltGaugeDecoration(IlpAttribute attribute, 
		    IltGraphicElementName elementName, 
		    IltDecorationSource decoSource, 
		    IltGaugeMapping mapping) 
  {
	// The graphic is set only after the gauge exists, because the gauge needs the element name's
	// visibility thresholds.
	super(attribute, elementName, (IlvGraphic) null);
	this.decorationSource = decoSource;
      
	// mapping must be non-null, and its minimum and maximum images must share the same definition
	// rect.
	IltGauge aGauge = new IltGauge(mapping.getMinImage(),
	mapping.getMaxImage(),
	elementName.getVisibilityThreshold());
	aGauge.setDirection(mapping.getDirection());
	// A null modifier makes the gauge fill by comparing each pixel's position with the value.
	aGauge.setColorModifier(mapping.getColorModifier());
    setGraphic(aGauge);
  }
      
  /**
   * Sets a new value for the gauge.
   * @param value The new value for the gauge.
   */
  public void setValue(float value) {
	((IltGauge) getGraphic()).setValue(value);
  }
}
