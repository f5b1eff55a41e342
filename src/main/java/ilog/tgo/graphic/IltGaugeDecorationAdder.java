package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltLimitedNumericState;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;

/**
 * An IltDecorationAdder for the IltGaugeDecoration decoration.
 */
public class IltGaugeDecorationAdder extends IltDecorationAdder {

  private IltGaugeMapping mapping;
  private IltDecorationSource decorationSource;
  /**
   * Creates an IltGaugeDecorationAdder with the specified IltGaugeMapping.
   * @param attribute The attribute to associate with this IltGaugeDecorationAdder.
   * @param elementName The IltGraphicElementName which should handle this IltGaugeDecorationAdder.
   * @param position The position and size of the gauge.
   * @param mapping The IltGaugeMapping connecting the attribute with the gauge image.
   * @param decSource The IltLimitedNumericState decoration source with this IltGaugeDecorationAdder. The attribute shall reference an object simple state.
   */
  public IltGaugeDecorationAdder(IlpAttribute attribute, 
					 IltGraphicElementName elementName,
					 IltDecorationPosition position,
					 IltGaugeMapping mapping,
					 IltLimitedNumericState decSource) {
      // The factory receives this adder as decorationInfo and reads the mapping and decoration
      // source back from it.
      super(attribute, elementName, position, DefaultGaugeDecorationFactory);
      this.mapping = mapping;
      this.decorationSource = decSource;
  }

  public static IltDecorationFactory DefaultGaugeDecorationFactory = new IltDecorationFactory() {   
    public IltcGraphicChild create(IltGraphic graphic, IltGraphicElementName elementName,
			  Object decorationInfo) {
      // Any other decorationInfo type throws ClassCastException here.
      IltGaugeDecorationAdder adder = (IltGaugeDecorationAdder) decorationInfo;
      
      IltGaugeMapping gaugeM = adder.getMapping();
      // setDecorationSource accepts any IltDecorationSource, but this cast needs an
      // IltLimitedNumericState.
      IltLimitedNumericState decoSrc = (IltLimitedNumericState)adder.getDecorationSource();
      IltGaugeDecoration gDeco = new IltGaugeDecoration(adder.getAttribute(), elementName ,decoSrc, gaugeM);
      
      // adjust gauge value according to object
      IltObjectState state = IltObject.FromGraphic(graphic).getObjectState();
      // With no state or no value, the gauge keeps its initial value 0 and shows the minimum
      // image.
      if (state != null) {
        Object val = state.get(decoSrc);
    	if (val != null) {
    	  // IltGauge clamps the converted value to the range 0 to 1.
    	  gDeco.setValue(decoSrc.getValue(val));
    	}
      }
      return gDeco;
    }
  };
    
  /**
   * Returns this gauge decoration mapping.
   * @return The mapping in use.
   */
  public IltGaugeMapping getMapping() {
    return this.mapping;
  }

  /**
   * Sets a new image mapping for this gauge decoration.
   * @param mapping A new mapping for the gauge decoration.
   */
  public void setMapping(IltGaugeMapping mapping) {
    // The factory reads the images and the direction from the mapping, so null is rejected here.
    if (mapping == null)
      throw new IllegalArgumentException("IltGaugeMapping can not be null");
    this.mapping = mapping;
  }
    
  /**
   * Sets a new IltDecorationSource for this gauge decoration.
   * @param decorationSource The new IltDecorationSource to use.
   */
  public void setDecorationSource(IltDecorationSource decorationSource) {
    this.decorationSource = decorationSource;
  }
    
  /**
   * Gets the IltDecorationSource referenced by this IltGaugeDecorationAdder.
   * @return the IltDecorationSource referenced by this IltGaugeDecorationAdder.
   */
  public IltDecorationSource getDecorationSource() {
    return decorationSource;
  }
      
}
