package ilog.tgo.model;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.tgo.graphic.IltAttacher;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltDecorationContainer;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltNetworkElementBase;
import ilog.tgo.model.common.mapper.IltPredicate;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.resource.IltrString;
import ilog.util.IlAVector;
import ilog.views.IlvPoint;
import java.awt.Image;
import java.util.Vector;

/**
 * This is a network element model object. Its static tables map types to graphic factories,
 * functions to images and families to strings, and record which types do not center their function
 * decoration. They are shared by all instances and filled lazily on first use.
 */
public class IltNetworkElement extends IltObject {

  /**
   * When false, the function decoration predicate fails even if a Function decoration exists.
   */
  public static IlpBooleanKey FunctionVisible;
  /**
   * This is consulted only while IsCollapsed is true. It keeps alarm labels and extensions
   * visible, and stops the function update from recentering.
   */
  public static IlpBooleanKey DisplayAlarmCountWhenCollapsed;

  /**
   * This is read from the legend by the alarm, family and function logic below.
   */
  public static IlpBooleanKey IsCollapsed;

  /**
   * This maps each Type to its IltIlvGraphicFactory. It is created on first registration when
   * still null.
   */
  private static IlAVector eH;
  // Types whose function decoration is not centered
  private static Vector eI;
  /**
   * This maps each Function to an Image. Defaults are loaded once by Q(), and entries may be
   * replaced through SetFunctionMapping.
   */
  private static IlpValueMap eA;
  protected static boolean _functionImagesInitialized;
  /**
   * This maps each Family to its display string. Defaults are loaded once by P().
   */
  private static IlpValueMap ez;
  protected static boolean _familyStringsInitialized;

  public static void SetIlvGraphicTypeMapping(IltNetworkElement.Type type, IltIlvGraphicFactory factory) {
    // The table is created on demand, so registration works before anything else touches it.
    if (IltNetworkElement.eH == null) {
      IltNetworkElement.N();
    }
    IltNetworkElement.eH.put(type, factory);
  }

  /**
   * The default set holds only Type.NE. Every other type therefore starts with its function
   * decoration centered.
   */
  private static void O() {
    IltNetworkElement.eI = new Vector();
    IltNetworkElement.eI.addElement(IltNetworkElement.Type.NE);
  }

  /**
   * This is true for any type not listed in eI. For example, NE gives false by default, and a type
   * added through SetFunctionCenteredForType(type, false) also gives false.
   */
  public static boolean IsFunctionCenteredForType(IltNetworkElement.Type type) {
    if (IltNetworkElement.eI == null) {
      IltNetworkElement.O();
    }
    return (!IltNetworkElement.eI.contains(type));
  }

  public static void SetFunctionCenteredForType(IltNetworkElement.Type type, boolean centered) {
    if (IltNetworkElement.eI == null) {
      IltNetworkElement.O();
    }
    // The contains checks keep eI free of duplicates. removeElement drops only the first match, so
    // a duplicate would leave the type still marked as not centered.
    if (centered) {
      if (IltNetworkElement.eI.contains(type)) {
        IltNetworkElement.eI.removeElement(type);
      }
    } else if (!IltNetworkElement.eI.contains(type)) {
      IltNetworkElement.eI.addElement(type);
    }
  }

  /**
   * This loads the built-in function images the first time any function mapping is read or
   * written.
   */
  private static void Q() {
    if (_functionImagesInitialized) return;
    // The flag is set before the puts, so a fill that stops part way is never retried. Functions
    // after the failing entry stay unmapped for the rest of the run.
    _functionImagesInitialized = true;

    try {
      IltNetworkElement.eA.put(IltNetworkElement.Function.Transport, IltrImage.Transport);
      IltNetworkElement.eA.put(IltNetworkElement.Function.ADM, IltrImage.ADM);
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportCrossConnect, IltrImage.TransportCrossConnect);
      IltNetworkElement.eA.put(IltNetworkElement.Function.Regenerator, IltrImage.Regenerator);
      IltNetworkElement.eA.put(IltNetworkElement.Function.LTE, IltrImage.LTE);
      IltNetworkElement.eA.put(IltNetworkElement.Function.Switch, IltrImage.Switch);
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchCrossConnect, IltrImage.SwitchCrossConnect);
      IltNetworkElement.eA.put(IltNetworkElement.Function.Access, IltrImage.Access);
      IltNetworkElement.eA.put(IltNetworkElement.Function.Unknown, IltrImage.UnknownProduct);
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeCellRegenerator, IltrImage.NewImage("ilog/tgo/functions/Edge/CellRegenerator.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeCrossConnect, IltrImage.NewImage("ilog/tgo/functions/Edge/CrossConnect.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeEndOffice, IltrImage.NewImage("ilog/tgo/functions/Edge/EndOffice.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeGateway, IltrImage.NewImage("ilog/tgo/functions/Edge/Gateway.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeHub, IltrImage.NewImage("ilog/tgo/functions/Edge/Hub.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeLineTerminatingEquipment, IltrImage.NewImage("ilog/tgo/functions/Edge/LineTerminatingEquipment.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeMUX, IltrImage.NewImage("ilog/tgo/functions/Edge/MUX.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeRadioCellSiteEquipment, IltrImage.NewImage("ilog/tgo/functions/Edge/RadioCellSiteEquipment.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.EdgeWirelessEdge, IltrImage.NewImage("ilog/tgo/functions/Edge/WirelessEdge.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IP, IltrImage.NewImage("ilog/tgo/functions/IP/IP.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPAccess, IltrImage.NewImage("ilog/tgo/functions/IP/Access.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPBridge, IltrImage.NewImage("ilog/tgo/functions/IP/Bridge.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPHub, IltrImage.NewImage("ilog/tgo/functions/IP/Hub.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPLANRegenerator, IltrImage.NewImage("ilog/tgo/functions/IP/LANRegenerator.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPLineTerminatingEquipment, IltrImage.NewImage("ilog/tgo/functions/IP/LineTerminatingEquipment.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPMUX, IltrImage.NewImage("ilog/tgo/functions/IP/MUX.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPRouter, IltrImage.NewImage("ilog/tgo/functions/IP/Router.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPSTP, IltrImage.NewImage("ilog/tgo/functions/IP/STP.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPSignalingGateway, IltrImage.NewImage("ilog/tgo/functions/IP/SignalingGateway.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPSwitch, IltrImage.NewImage("ilog/tgo/functions/IP/Switch.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPSwitchRouter, IltrImage.NewImage("ilog/tgo/functions/IP/SwitchRouter.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.IPTrafficGateway, IltrImage.NewImage("ilog/tgo/functions/IP/TrafficGateway.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingATM, IltrImage.NewImage("ilog/tgo/functions/Switching/ATM.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingDMS, IltrImage.NewImage("ilog/tgo/functions/Switching/DMS.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingEndOffice1, IltrImage.NewImage("ilog/tgo/functions/Switching/EndOffice1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingEndOffice2, IltrImage.NewImage("ilog/tgo/functions/Switching/EndOffice2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingHub1, IltrImage.NewImage("ilog/tgo/functions/Switching/Hub1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingHub2, IltrImage.NewImage("ilog/tgo/functions/Switching/Hub2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingLineTerminatingEquipment1, IltrImage.NewImage("ilog/tgo/functions/Switching/LineTerminatingEquipment1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingLineTerminatingEquipment2, IltrImage.NewImage("ilog/tgo/functions/Switching/LineTerminatingEquipment2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingMUX1, IltrImage.NewImage("ilog/tgo/functions/Switching/MUX1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingMUX2, IltrImage.NewImage("ilog/tgo/functions/Switching/MUX2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingSTP1, IltrImage.NewImage("ilog/tgo/functions/Switching/STP1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingSTP2, IltrImage.NewImage("ilog/tgo/functions/Switching/STP2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingTollGateway1, IltrImage.NewImage("ilog/tgo/functions/Switching/TollGateway1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingTollGateway2, IltrImage.NewImage("ilog/tgo/functions/Switching/TollGateway2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingTollTandem1, IltrImage.NewImage("ilog/tgo/functions/Switching/TollTandem1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.SwitchingTollTandem2, IltrImage.NewImage("ilog/tgo/functions/Switching/TollTandem2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportAccess1, IltrImage.NewImage("ilog/tgo/functions/Transport/Access1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportAccess2, IltrImage.NewImage("ilog/tgo/functions/Transport/Access2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportAddDropMux1, IltrImage.NewImage("ilog/tgo/functions/Transport/AddDropMux1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportAddDropMux2, IltrImage.NewImage("ilog/tgo/functions/Transport/AddDropMux2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportAmplifier, IltrImage.NewImage("ilog/tgo/functions/Transport/Amplifier.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportCrossConnect1, IltrImage.NewImage("ilog/tgo/functions/Transport/CrossConnect1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportCrossConnect2, IltrImage.NewImage("ilog/tgo/functions/Transport/CrossConnect2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportDWDM_Optical, IltrImage.NewImage("ilog/tgo/functions/Transport/DWDM_Optical.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportHub1, IltrImage.NewImage("ilog/tgo/functions/Transport/Hub1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportHub2, IltrImage.NewImage("ilog/tgo/functions/Transport/Hub2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportLineTerminatingEquipment1, IltrImage.NewImage("ilog/tgo/functions/Transport/LineTerminatingEquipment1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportLineTerminatingEquipment2, IltrImage.NewImage("ilog/tgo/functions/Transport/LineTerminatingEquipment2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportRegenerator2, IltrImage.NewImage("ilog/tgo/functions/Transport/Regenerator2.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportSONET_SDH, IltrImage.NewImage("ilog/tgo/functions/Transport/SONET_SDH.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportTrafficGateway1, IltrImage.NewImage("ilog/tgo/functions/Transport/TrafficGateway1.png"));
      IltNetworkElement.eA.put(IltNetworkElement.Function.TransportTrafficGateway2, IltrImage.NewImage("ilog/tgo/functions/Transport/TrafficGateway2.png"));
    } catch (NullPointerException e) {
      System.out.println("ilog.tgo.IltNetworkElement.<clinit>: some images have not been initialized");
    }
  }

  /**
   * The default images are loaded before the lookup.
   */
  public static Image GetFunctionMapping(IltNetworkElement.Function function) {
    IltNetworkElement.Q();
    return (Image) IltNetworkElement.eA.get(function);
  }

  public static void SetFunctionMapping(IltNetworkElement.Function function, Image image) {
    // Q() must run before the put: if the defaults were filled later, they would overwrite this
    // caller's image for any built-in function.
    IltNetworkElement.Q();
    IltNetworkElement.eA.put(function, image);
  }

  /**
   * This loads the built-in family strings the first time any family mapping is read or written.
   */
  private static void P() {
    if (_familyStringsInitialized) return;
    // As in Q(), the flag is set before filling. This method has no catch, so an exception escapes
    // once and the remaining families are never mapped.
    _familyStringsInitialized = true;

    IltNetworkElement.ez.put(IltNetworkElement.Family.FCOT, IltrString.NetworkElement_Family_FCOT);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC1, IltrString.NetworkElement_Family_OC1);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC3, IltrString.NetworkElement_Family_OC3);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC9, IltrString.NetworkElement_Family_OC9);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC12, IltrString.NetworkElement_Family_OC12);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC18, IltrString.NetworkElement_Family_OC18);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC24, IltrString.NetworkElement_Family_OC24);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC36, IltrString.NetworkElement_Family_OC36);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC48, IltrString.NetworkElement_Family_OC48);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC96, IltrString.NetworkElement_Family_OC96);
    IltNetworkElement.ez.put(IltNetworkElement.Family.OC192, IltrString.NetworkElement_Family_OC192);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM1, IltrString.NetworkElement_Family_STM1);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM3, IltrString.NetworkElement_Family_STM3);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM4, IltrString.NetworkElement_Family_STM4);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM6, IltrString.NetworkElement_Family_STM6);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM8, IltrString.NetworkElement_Family_STM8);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM12, IltrString.NetworkElement_Family_STM12);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM16, IltrString.NetworkElement_Family_STM16);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM32, IltrString.NetworkElement_Family_STM32);
    IltNetworkElement.ez.put(IltNetworkElement.Family.STM64, IltrString.NetworkElement_Family_STM64);
  }

  public static String GetFamilyMapping(IltNetworkElement.Family family) {
    IltNetworkElement.P();
    return (String) IltNetworkElement.ez.get(family);
  }

  public static void SetFamilyMapping(IltNetworkElement.Family family, String string) {
    // P() runs first for the same reason as in SetFunctionMapping: a later default fill would
    // overwrite a custom family string.
    IltNetworkElement.P();
    IltNetworkElement.ez.put(family, string);
  }

  /**
   * Each predicate and update below is built on first request and then reused for every graphic.
   */
  static IltPredicate eB;
  static IltPredicate _AlarmLabelPredicate;
  static IltPredicate cr;
  static IltPredicate eF;
  static IltPredicate eD;
  static IltGraphicUpdate eC;
  public static IltAttachmentToElementValueGetter _AlarmBalloonAttachmentGetter;
  public static IltAttachmentToElementValueGetter _NameAttachmentGetter;
  public static IltAttachmentToElementValueGetter _SystemWindowAttachmentGetter;
  public static IltAttachmentToElementValueGetter _SecStateModifierAttachmentGetter;

  public static IltPredicate GetFunctionPredicate() {
    if (IltNetworkElement.eB == null) {
      IltNetworkElement.eB = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          // The function decoration passes only if at least one Function decoration exists and the
          // legend's FunctionVisible is true.
          return (graphic.getCompositeGraphic().getDecorationContainer().countDecorations(IltNetworkElement.DecorationPosition.Function) > 0) && (graphic.getLegend().getBoolean(IltNetworkElement.FunctionVisible));
        }
      };
    }
    return IltNetworkElement.eB;
  }

  public static IltPredicate GetAlarmLabelPredicate() {
    if (IltNetworkElement._AlarmLabelPredicate == null) {
      IltNetworkElement._AlarmLabelPredicate = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          if (IltObject.GetAlarmLabelPredicate().isValid(element, graphic)) {
            IlpAbstractStyle legend = graphic.getLegend();
            boolean isCollapsed = legend.getBoolean(IltNetworkElement.IsCollapsed);
            // This reduces to "not collapsed, or DisplayAlarmCountWhenCollapsed set". It applies
            // only after the IltObject alarm label predicate already holds.
            return (!isCollapsed) || (isCollapsed && legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed));
          } else {
            return false;
          }
        }
      };
    }
    return IltNetworkElement._AlarmLabelPredicate;
  }

  public static IltPredicate GetAlarmExtensionPredicate() {
    if (IltNetworkElement.cr == null) {
      IltNetworkElement.cr = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          if (IltObject.GetAlarmExtensionPredicate().isValid(element, graphic)) {
            IlpAbstractStyle legend = graphic.getLegend();
            boolean isCollapsed = legend.getBoolean(IltNetworkElement.IsCollapsed);
            // This uses the same rule as the alarm label: collapsed elements show the alarm
            // extension only when DisplayAlarmCountWhenCollapsed is set.
            return (!isCollapsed) || (isCollapsed && legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed));
          } else {
            return false;
          }
        }
      };
    }
    return IltNetworkElement.cr;
  }

  public static IltPredicate GetFamilyPredicate() {
    if (IltNetworkElement.eF == null) {
      IltNetworkElement.eF = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          // The family decoration is hidden whenever the element is collapsed, whatever
          // DisplayAlarmCountWhenCollapsed says.
          return (graphic.getCompositeGraphic().getDecorationContainer().countDecorations(IltNetworkElement.DecorationPosition.Family) > 0) && (!graphic.getLegend().getBoolean(IltNetworkElement.IsCollapsed));
        }
      };
    }
    return IltNetworkElement.eF;
  }

  public static IltPredicate GetNetworkElementPredicate() {
    if (IltNetworkElement.eD == null) {
      IltNetworkElement.eD = new IltPredicate() {
        public boolean isValid(IltObject element, IltGraphic graphic) {
          // The cast requires the element to be an IltNetworkElement; any other IltObject throws
          // ClassCastException. Elements of type Invisible fail this predicate.
          return ((IltNetworkElement) element).getType() != IltNetworkElement.Type.Invisible;
        }
      };
    }
    return IltNetworkElement.eD;
  }

  /**
   * This positions the Function decoration according to the collapsed state, the element type and
   * whether the base is collapsed.
   */
  public static IltGraphicUpdate GetFunctionUpdate() {
    if (IltNetworkElement.eC == null) {
      IltNetworkElement.eC = new IltGraphicUpdate() {
        public void apply(IltGraphic graphic) {
          IlpAbstractStyle legend = graphic.getLegend();
          boolean isCollapsed = legend.getBoolean(IltNetworkElement.IsCollapsed);

          IltAttachmentToBase fp = null;

          IltAttacher attacher = graphic.getCompositeGraphic().getAttacher();
          // The result is cast to IltNetworkElement, and its type decides centering below.
          IltNetworkElement networkElement = (IltNetworkElement) FromGraphic(graphic);

          // There are three outcomes. When expanded, the decoration is centered if the type
          // centers it or the base itself is collapsed; otherwise it sits at the bottom-left,
          // offset by (5, -5). When collapsed without an alarm count, it is centered. When
          // collapsed with an alarm count, fp stays null.
          if (!isCollapsed) {
            // The base is cast to IltNetworkElementBase, so this update expects the attacher's
            // base to be of that class.
            if (IltNetworkElement.IsFunctionCenteredForType(networkElement.getType()) || ((IltNetworkElementBase) attacher.getBase()).isCollapsed())
              fp = new IltAttachmentToBase(IlpAttachmentLocation.Center,
                                           IlpAttachmentLocation.Center,
                                           new IlvPoint());
            else
              fp = new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                           IlpAttachmentLocation.BottomLeft,
                                           new IlvPoint(5, -5));
          } else if (isCollapsed && !legend.getBoolean(IltNetworkElement.DisplayAlarmCountWhenCollapsed)) {
            fp = new IltAttachmentToBase(IlpAttachmentLocation.Center,
                                         IlpAttachmentLocation.Center,
                                         new IlvPoint());
          }

          // With fp null, no setter is applied, so the Function decoration keeps whatever
          // attachment it already had.
          if (fp != null) {
            new IltAttachmentSetter(IltNetworkElement.DecorationPosition.Function,
                                    fp).apply(graphic);
          }
        }
      };
    }
    return IltNetworkElement.eC;
  }

  /**
   * This is created once with fixed arguments and then shared.
   */
  public static IltAttachmentToElementValueGetter GetAlarmBalloonAttachmentGetter() {
    if (IltNetworkElement._AlarmBalloonAttachmentGetter == null) {
      IltNetworkElement._AlarmBalloonAttachmentGetter = IltObject.CreateAlarmBalloonAttachmentGetter(null, 0, 0.0f, 3.0f);
    }
    return IltNetworkElement._AlarmBalloonAttachmentGetter;
  }

  /**
   * This is created once with fixed arguments and then shared.
   */
  public static IltAttachmentToElementValueGetter GetNameAttachmentGetter() {
    if (IltNetworkElement._NameAttachmentGetter == null) {
      IltNetworkElement._NameAttachmentGetter = IltObject.CreateNameAttachmentGetter(null, 3, true);
    }
    return IltNetworkElement._NameAttachmentGetter;
  }

  /**
   * This places the system window decoration relative to the base, depending on the legend's
   * secondary state stacker position.
   */
  public static IltAttachmentToElementValueGetter GetSystemWindowAttachmentGetter() {
    if (IltNetworkElement._SystemWindowAttachmentGetter == null) {
      IltNetworkElement._SystemWindowAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject element, IltGraphic graphic) {
          // The stacker position 8 switches between the two placements. The corners TopLeft and
          // BottomLeft swap, and the vertical offset changes sign (-2 versus 2).
          if (graphic.getLegend().getInteger(IltObject.SecondaryStateStackerPosition) == 8) {
            return new IltAttachmentToBase(IlpAttachmentLocation.TopLeft,
                                           IlpAttachmentLocation.BottomLeft,
                                           new IlvPoint(-4.0f, -2.0f));
          } else {
            return new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                           IlpAttachmentLocation.TopLeft,
                                           new IlvPoint(-4.0f, 2.0f));
          }
        }
      };
    }
    return IltNetworkElement._SystemWindowAttachmentGetter;
  }

  /**
   * This places the secondary state modifier, relative to the system window when one is present
   * and to the base otherwise.
   */
  public static IltAttachmentToElementValueGetter GetSecStateModifierAttachmentGetter() {
    if (IltNetworkElement._SecStateModifierAttachmentGetter == null) {
      IltNetworkElement._SecStateModifierAttachmentGetter = new IltAttachmentToElementValueGetter() {
        public IltAttachmentToElement get(IltObject element, IltGraphic graphic) {
          IltDecorationContainer decContainer = graphic.getCompositeGraphic().getDecorationContainer();
          int stateStackerPosition = graphic.getLegend().getInteger(IltObject.SecondaryStateStackerPosition);
          // When a SystemWindow decoration exists, the modifier is placed next to it, with a
          // horizontal offset of 2. Otherwise it is attached to the base like the system window,
          // but with a vertical offset of 3 instead of 2.
          if (decContainer.countDecorations(IltObject.DecorationPosition.SystemWindow) > 0) {
            if (stateStackerPosition == 8)
              return new IltAttachmentToElement(IltObject.DecorationPosition.SystemWindow,
                                                IlpAttachmentLocation.LeftCenter,
                                                IlpAttachmentLocation.RightCenter,
                                                new IlvPoint(2.0f, 0.0f));
            else
              return new IltAttachmentToElement(IltObject.DecorationPosition.SystemWindow,
                                                IlpAttachmentLocation.LeftCenter,
                                                IlpAttachmentLocation.RightCenter,
                                                new IlvPoint(2.0f, 0.0f));

          } else if (stateStackerPosition == 8)
            return new IltAttachmentToBase(IlpAttachmentLocation.TopLeft,
                                           IlpAttachmentLocation.BottomLeft,
                                           new IlvPoint(-4.0f, -3.0f));
          else
            return new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft,
                                           IlpAttachmentLocation.TopLeft,
                                           new IlvPoint(-4.0f, 3.0f));
        }
      };
    }
    return IltNetworkElement._SecStateModifierAttachmentGetter;
  }
}
