package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.attachment.IlpDefaultAttachmentManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.key.IlpColorKey;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.grprim.IltBlinkingColor;
import ilog.views.IlvGraphic;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Top-most class for all graphic elements.
 * It extends the {@link ilog.tgo.composite.IltcGraphicElement IltcGraphicElement}
 *  class by adding 
 * specific features allowing Telecom Graphic items in a
 * {@link ilog.tgo.graphic.IltCompositeGraphic IltCompositeGraphic} 
 * to be associated with  {@link ilog.tgo.graphic.IltGraphicElementName 
 * IltGraphicElementName} objects, similar to display names used for user interface purposes.
 * In addition, the class provides access to the root composite graphic.
 */
public class IltGraphicElement 
  extends IltcGraphicElement {

  /**
   * Holds whatever the constructors or setElementName pass in, including null.
   */
  private IltGraphicElementName elementName;
  
  /**
   * Gets the Color identified by colorKey in the CompositeGraphic legend.
   * This method handles the case of a BlinkingColor by registering the 
   * element as needing mutual exclusion control
   * @param aCompositeGraphic the CompositeGraphic containing the legend.
   * @param colorKey the colorKey for which the color is needed.
   * @return the color associated with colorKey in aCompositeGraphic's legend.
   */
  public Color getColor(IltCompositeGraphic aCompositeGraphic, IlpColorKey colorKey) {
    // aCompositeGraphic and its legend must be non-null.
    Color color= aCompositeGraphic.getLegend().getColor(colorKey);
    // Blinking colors record this element, so each getColor call should be paired with dropColor
    // for the same key.
    if (color instanceof IltBlinkingColor) {
      ((IltBlinkingColor)color).addGraphicElement(this);
    }
    return color;
  }
    
  /**
   * Drops the Color identified by colorKey in the CompositeGraphic legend.
   * This method handles the case of a BlinkingColor by unregistering the 
   * element as needing mutual exclusion control
   * @param aCompositeGraphic the CompositeGraphic containing the legend.
   * @param colorKey the colorKey which is dropped.
   */
  public void dropColor(IltCompositeGraphic aCompositeGraphic, IlpColorKey colorKey) {
    // The color is looked up again here. If the legend maps the key to another color by now, the
    // element stays registered with the old one.
    Color color= aCompositeGraphic.getLegend().getColor(colorKey);
    if (color instanceof IltBlinkingColor) {
      ((IltBlinkingColor)color).removeGraphicElement(this);
    }
  }
    
  
  /**
   * Gets the root IltCompositeGraphic where this IltGraphicElement is contained.
   * @return the root IltCompositeGraphic where this IltGraphicElement is contained.
   */
  public IltCompositeGraphic getRoot(){
      return GetRoot(this);
  }
  
  /**
   * Gets the root IltCompositeGraphic attached to the specified IlpGraphic
   * @param gr the IlpGraphic attached to a particular root IltCompositeGraphic
   * @return the root IltCompositeGraphic attached to gr.
   */
  public static IltCompositeGraphic GetRoot(IlpGraphic gr){
    // A null graphic yields a null root.
    if(gr==null){
      return null;
    }
    IlpGraphic result = gr;
    gr = gr!=null?gr.getParent():gr;
    // Walks up to the topmost parent. A graphic with no parent is returned as its own root.
    while(gr != null) {
      result = gr;
      gr = gr.getParent();
    }
    // Throws ClassCastException if the topmost graphic is not an IltCompositeGraphic.
    return (IltCompositeGraphic)result;//result is a IltCompositeGraphic
  }
  
  /**
   * Gets the IltGraphicElementName of this IltGraphicElement.
   * @return the IltGraphicElementName of this IltGraphicElement.
   */
  public IltGraphicElementName getElementName(){
    return this.elementName;
  }
  
  /**
   * Sets the IltGraphicElementName for this IltGraphicElement.
   * @param elementName the new IltGraphicElementName for this IltGraphicElement.
   */
  public void setElementName(IltGraphicElementName elementName){
    this.elementName = elementName;
  }
  
  /**
   * Gets the IltDecorationSource used by this IltGraphicElement.
   * @return the IltDecorationSource used by this IltGraphicElement.
   */
  public IltDecorationSource getDecorationSource() {
    // The base class has no source. Decoration subclasses such as IltGaugeDecoration override
    // this.
    return null;
  }
  
  /**
   * Initializes this IltGraphicElement resources used for legend.
   */
  public void initResources() {
  }
 
  /**
   * Initializes this IltGraphicElement resources used for legend palette.
   */
  public void initPaletteResources() {
  }

  /**
   * Creates an IltGraphicElement with the specified IltGraphicElementName.
   * @param attribute the IlpAttribute associated with the new IltGraphicElement
   * @param elementName the IltGraphicElementName of the new IltGraphicElement.
   * @param pGraphic The IlvGraphic associated with the new IltGraphicElement.
   */
  public IltGraphicElement(IlpAttribute attribute,
			   IltGraphicElementName elementName,
			   IlvGraphic pGraphic) {
    // Each element built this way gets its own new attachment manager.
    super(attribute,
		  pGraphic,
		  new IlpDefaultAttachmentManager());
    this.elementName=elementName;
  }

  /**
   * Creates an IltGraphicElement with the specified IltGraphicElementName.
   * @param attribute the IlpAttribute associated with the new IltGraphicElement
   * @param elementName the IltGraphicElementName of the new IltGraphicElement.
   * @param jcomponent The JComponent associated with the new IltGraphicElement.
   */
  public IltGraphicElement(IlpAttribute attribute,
			   IltGraphicElementName elementName,
			   JComponent jcomponent) {
    super(attribute,
		  jcomponent,
		  new IlpDefaultAttachmentManager());
    this.elementName=elementName;
  }
    
  /**
   * Creates an IltGraphicElement with the specified IltGraphicElementName.
   * @param name the IltGraphicElementName of the new IltGraphicElement.
   * @param gr The IlpGraphic associated with the new IltGraphicElement.
   */
  public IltGraphicElement(IltGraphicElementName name, IlpGraphic gr){
      // Shares the attribute, component and attachment manager of gr rather than creating new
      // ones.
      super(gr.getAttribute(),
            gr.getComponent(),
            gr.getAttachmentManager());
      elementName = name;
  }
}
