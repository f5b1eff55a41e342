package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;

/**
 * A polygonal alarm balloon decoration adder.
 */
public class IltPolygonalAlarmBalloonDecorationAdder
    extends IltAlarmBalloonDecorationAdder {

  /**
   * Creates a new polygonal alarm balloon decoration adder.
   * @param attribute     The attribute of the adder.
   * @param name          The name of the balloon graphic element.
   * @param defaultPosition The default position of the decoration.
   * @param offset        The offset value passed to the alarm balloon adder.
   * @param type          The balloon type.
   */
  public IltPolygonalAlarmBalloonDecorationAdder(IlpAttribute attribute
                                                 , IltGraphicElementName name
                                                 , IltDecorationPosition defaultPosition
                                                 , int offset
                                                 , IltAlarmBalloonType type) {

    // Setting the factory after the super call makes this adder build polygonal balloons.
    super(attribute , name , defaultPosition , offset);
    setDecorationFactory(DefaultPolygonalAlarmBalloonDecorationFactory);

    // A null type is allowed; getType then reports Rectangular.
    this.type = type;
  }

  /**
   * Creates a new polygonal alarm balloon decoration adder.
   * @param attribute     The attribute of the adder.
   * @param name          The name of the balloon graphic element.
   * @param defaultPosition The default position of the decoration.
   * @param offset        The offset getter passed to the alarm balloon adder.
   * @param type          The balloon type.
   */
  public IltPolygonalAlarmBalloonDecorationAdder(IlpAttribute attribute
                                                 , IltGraphicElementName name
                                                 , IltDecorationPosition defaultPosition
                                                 , IltIntegerValueGetter offset
                                                 , IltAlarmBalloonType type) {

    super(attribute , name , defaultPosition , offset);
    setDecorationFactory(DefaultPolygonalAlarmBalloonDecorationFactory);

    this.type = type;
  }

  public void setType(IltAlarmBalloonType type) {
    this.type = type;
  }

  public IltAlarmBalloonType getType() {
    // Null falls back to Rectangular, so the factory never passes a null type to the balloon.
    return type != null ? type : IltAlarmBalloonType.Rectangular;
  }

  private IltAlarmBalloonType type;

  /**
   * CAUTION: We assume the client data is an IltPolygonalAlarmBalloonDecorationAdder.
   */
  public static IltDecorationFactory DefaultPolygonalAlarmBalloonDecorationFactory =
    new IltDecorationFactory() {
      // Same stacking as the plinth factory, but the stacker is wrapped in an alarm balloon using
      // the adder's orientation and type.
      public IltcGraphicChild create(IltGraphic plinth
                                                  , IltGraphicElementName elementName
                                                  , Object clientData)
      {
        // the clientData is a polygonal alarm balloon decoration adder
        IltPolygonalAlarmBalloonDecorationAdder adder =
                      (IltPolygonalAlarmBalloonDecorationAdder) clientData;

        IltDecorationContainer container = adder.getContainer();
        // Without a container on the adder, the composite graphic's attacher supplies the
        // decorations.
        if (container == null) container = plinth.getCompositeGraphic().getAttacher();

        IlpAttribute attribute = adder.getAttribute();

        IltStacker inner = new IltStacker(attribute
                                          , adder.getContentsOrientation(plinth)
                                          , adder.getContentsAlignment(plinth));
        adder.addInnerDecorations(container , inner);

        IltAlarmBalloonType type = adder.getType();
        return new IltAlarmBalloonDecoration(attribute , inner , adder.getOrientation(plinth) , type);
      }
    };
}
