package ilog.tgo.model;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.tgo.graphic.IltAlarmBalloonDecoration;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltAttachmentToElement;
import ilog.tgo.graphic.IltAttachmentToElementValueGetter;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltJViewsBase;
import ilog.tgo.graphic.IltLabelDecorationAdder;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.graphic.IltNetworkElementBase;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import java.awt.Image;

public class IltNetworkElement extends IltObject
{

    public static IltObjectInfo metainfo;

    // Legend keys for the family and function decorations
    public static IlpColorKey    FamilyForegroundColor;
    public static IlpColorKey    FamilyBackgroundColor;
    public static IlpFontKey     FamilyFont;
    public static IlpBooleanKey  FamilyAntialiasing;
    public static IlpBooleanKey  FamilyVisible;
    public static IlpBooleanKey  FunctionVisible;

    /**
     * IltNetworkElement type of element.
     */
    public static IltAttribute TypeAttribute;

    public static IltAttribute FunctionAttribute;
    public static IltAttribute FamilyAttribute;
    
    /**
     * Created on the first call to GetInStateAttachmentGetter and shared after that; every later
     * call returns the same instance.
     */
    public static IltAttachmentToElementValueGetter _InStateAttachmentGetter;
    public static IltAttachmentToElementValueGetter GetInStateAttachmentGetter()
    {
        if (_InStateAttachmentGetter == null)
        {
            _InStateAttachmentGetter = new IltAttachmentToElementValueGetter()
                {

                    public IltAttachmentToElement get(IltObject  object,
                                        IltGraphic graphic)
                    {
                        // With stacker position 8 the decoration hangs from the bottom corners
                        // with a y offset of -5; any other value uses the top corners with +5. The
                        // out-state getter below mirrors this with the corners swapped and an x
                        // offset of -4 instead of 4.
                        if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8)
                            return new IltAttachmentToBase(IlpAttachmentLocation.BottomRight, IlpAttachmentLocation.BottomLeft, new IlvPoint(4, -5));
                        else
                            return new IltAttachmentToBase(IlpAttachmentLocation.TopRight, IlpAttachmentLocation.TopLeft, new IlvPoint(4, 5));
                    }
                
                };
        }
        return _InStateAttachmentGetter;
    }

    public static IltAttachmentToElementValueGetter _OutStateAttachmentGetter;
    public static IltAttachmentToElementValueGetter GetOutStateAttachmentGetter()
    {
        if (_OutStateAttachmentGetter == null)
        {
            _OutStateAttachmentGetter = new IltAttachmentToElementValueGetter()
                {

                    public IltAttachmentToElement get(IltObject  object,
                                        IltGraphic graphic)
                    {
                        // Mirror of the in-state getter: the corners are swapped and the x offset
                        // is -4 rather than 4, so the two decorations sit on opposite sides.
                        if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8)
                            return new IltAttachmentToBase(IlpAttachmentLocation.BottomLeft, IlpAttachmentLocation.BottomRight, new IlvPoint(-4, -5));
                        else
                            return new IltAttachmentToBase(IlpAttachmentLocation.TopLeft, IlpAttachmentLocation.TopRight, new IlvPoint(-4, 5));
                    }
                
                };
        }
        return _OutStateAttachmentGetter;
    }
    
    
    /**
     * Logical legends keep the inherited position. For other legends the result depends on the
     * stacker position and on whether a system window decoration is already attached.
     */
    public int getDefaultInfoWindowPosition(IltGraphic graphic)
    {
        IlpAbstractStyle legend = graphic.getLegend();
        if (legend.getBoolean(IsLogical))
        {
            return super.getDefaultInfoWindowPosition(graphic);
        }
        else
        {
            if (legend.getInteger(SecondaryStateStackerPosition) == 8)
            {
                // Stacker position 8 gives 9 with no system window decoration attached, and 10
                // when one is there. Any other position gives 5 or 6 by the same rule.
                return (graphic.getCompositeGraphic().getAttacher().getLastDecorationAt(IltObject.DecorationPosition.SystemWindow) == null) ? 9 : 10;
            }
            else
            {
                return (graphic.getCompositeGraphic().getAttacher().getLastDecorationAt(IltObject.DecorationPosition.SystemWindow) == null) ? 5 : 6;
            }
        }
    }

    /**
     * These values match getDefaultInfoWindowPosition when no system window decoration is
     * attached: 9 for stacker position 8, otherwise 5. The info window position then moves one
     * past it, to 10 or 6.
     */
    public int getDefaultSystemWindowPosition(IltGraphic graphic)
    {
        if (graphic.getLegend().getBoolean(IsLogical))
            return super.getDefaultSystemWindowPosition(graphic);
        else
        {
            if (graphic.getLegend().getInteger(SecondaryStateStackerPosition) == 8)
                return 9;
            else
                return 5;
        }
    }

    public void chooseAlarmBalloonPointerPosition(IltGraphic               graphic,
                                                  IltAlarmBalloonDecoration decoration)
    {
        // The pointer's x reference is the right centre of the base, moved left by
        // AlarmBalloonOffset because the offset is negated.
        decoration.setPointerReferenceX(graphic.getCompositeGraphic().getAttacher().getBase(),
                                               IlpAttachmentLocation.RightCenter,
                                               -(AlarmBalloonOffset));
    }
    
    /**
     * Read negated in chooseAlarmBalloonPointerPosition, so a positive value moves the pointer to
     * the left.
     */
    public static int AlarmBalloonOffset;

    public static IltAttachmentToElementValueGetter _LogicalNameAttachmentGetter;
    public static IltAttachmentToElementValueGetter GetLogicalNameAttachmentGetter()
    {
        if (_LogicalNameAttachmentGetter == null)
        {
           // Built once from the Function decoration position and shared by every later call.
           _LogicalNameAttachmentGetter = do_(DecorationPosition.Function);
        }
        return _LogicalNameAttachmentGetter;
    }

    /**
     * Reads metainfo, so metainfo must be set before this is called. Each call installs a new
     * strategy in place of the previous one.
     */
    public static void InitAttacherConfigurationStrategy()
    {
        IltAttacherConfigurationStrategy strategy = new IltAttacherConfigurationStrategy()
            {
                public void configure(IltAttacherInfoController controller)
                {
                    // The Symbolic, Logical and Tiny representations each get their own
                    // configurator. A style not listed here gets no configuration from this
                    // strategy.
                    IltAttacherInfo symbolicInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic);
                    new SymbolicAttacherConfigurator().configure(symbolicInfo);

                    IltAttacherInfo logicalInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Logical);
                    new LogicalAttacherConfigurator().configure(logicalInfo);

                    IltAttacherInfo tinyInfo = controller.getAttacherInfo(IltGraphicRepresentationStyle.Tiny);
                    new TinyAttacherConfigurator().configure(tinyInfo);
                }
            };
        metainfo.setAttacherConfig(strategy);
    }
    
    static IltAttributeMapper typeAttributeMapper;
    static IltAttributeMapper functionAttributeMapper;
    static IltAttributeMapper familyAttributeMapper;

    /**
     * Returns the shared attribute mapper for the type attribute.
     * Types with a graphic factory get a JViews graphic as base,
     * the others get a drawer; invisible elements are hidden.
     */
    public static IltAttributeMapper GetTypeAttributeMapper() {
        if (typeAttributeMapper == null) {
            typeAttributeMapper = new IltAttributeMapper()
                {
                    public void mapAttribute(IltObject      obj, 
                                             IltCompositeGraphic graphic, 
                                             IlpAttribute   attribute,
                                             Object         value) {
                        
                        // The value must be an IltNetworkElement.Type, otherwise the cast throws
                        // ClassCastException.
                        IltNetworkElement.Type ltype = (IltNetworkElement.Type) value;
                        IltNetworkElement ne = (IltNetworkElement) obj;

                        IltIlvGraphicFactory gtFactory = GetIlvGraphicTypeMapping(ltype);
                        if (gtFactory != null) {
                            IlvGraphic gr = ne.createIlvGraphic(graphic);
                            graphic.setBaseParameter(IltJViewsBase.JViewsGraphic, gr);
                        } else {
                            IltNEDrawer gtDrawer = ne.createDrawer(graphic);
                            graphic.setBaseParameter(IltNetworkElementBase.Drawer, gtDrawer);
                            
                            // Hidden is set only on the drawer branch. An Invisible type that has
                            // a graphic factory goes through the first branch and is not hidden
                            // here.
                            if (ltype == IltNetworkElement.Type.Invisible) {
                                graphic.setBaseParameter(IltNetworkElementBase.Hidden, Boolean.TRUE);
                            }
                        }
                    }
                };
        }
        return typeAttributeMapper;
    }        

    /**
     * Returns the shared attribute mapper for the
     * function attribute. The function is shown as an icon decoration.
     * The attribute must contain a valid function.
     */
    public static IltAttributeMapper GetFunctionAttributeMapper() {
        if (functionAttributeMapper == null) {
            functionAttributeMapper = new IltAttributeMapper()
                {
                    public void mapAttribute(IltObject      obj, 
                                             IltCompositeGraphic graphic, 
                                             IlpAttribute   attribute,
                                             Object         value) {

                        IlpAbstractStyle style = graphic.getLegend();
                        IltNetworkElement.Type t = ((IltNetworkElement) obj).getType();
                        // Invisible elements get no function icon, whatever the legend says.
                        if (t == IltNetworkElement.Type.Invisible) {
                            return;
                        }
                        if (style.getBoolean(FunctionVisible)) {
                            IltNetworkElement.Function function = (IltNetworkElement.Function) value;
                            // A null function adds no decoration and is not an error.
                            if (function != null) {
                                Image icon = GetFunctionMapping(function);
		
                                // This throws Error, not an exception, so a catch of Exception
                                // around the mapping will not stop it.
                                if (icon == null)
                                    throw new Error("missing icon for unknown IltNetworkElement.Function value");
		
                                new IltIconDecorationAdder(attribute, 
                                                           IltGraphicElementName.Function, 
                                                           IltNetworkElement.DecorationPosition.Function,
                                                           icon).apply(graphic);
                            }
                        }
                    }
                };
        }
        return functionAttributeMapper;
    }

    /**
     * Returns the shared attribute mapper for the
     * family attribute. The family is shown as a label decoration.
     * The attribute must contain a valid family.
     */
    public static IltAttributeMapper GetFamilyAttributeMapper() {
        if (familyAttributeMapper == null) {
            familyAttributeMapper = new IltAttributeMapper()
                {
                    public void mapAttribute(IltObject      obj, 
                                             IltCompositeGraphic graphic, 
                                             IlpAttribute   attribute,
                                             Object         value) {

                        IltNetworkElement.Family family = (IltNetworkElement.Family) value;
                        IltNetworkElement.Type t = ((IltNetworkElement) obj).getType();
                        // Invisible elements get no family label, and a null family adds none
                        // either.
                        if (t == IltNetworkElement.Type.Invisible) {
                            return;
                        }
                        if (graphic.getLegend().getBoolean(FamilyVisible) && family != null) {
                            String text = GetFamilyMapping(family);
			
                            // As with the function icon, an unmapped family throws Error rather
                            // than an exception.
                            if (text == null)
                                throw new Error("missing string for unknown IltNetworkElement.Family value");
			
                            new IltLabelDecorationAdder(attribute, 
                                                        IltGraphicElementName.Family, 
                                                        IltNetworkElement.DecorationPosition.Family, 
                                                        text,
                                                        false, 2, false, 32,
                                                        FamilyForegroundColor,
                                                        FamilyBackgroundColor,
                                                        FamilyFont,
                                                        FamilyAntialiasing).apply(graphic);
                        }
                    }
                };
        }
        return familyAttributeMapper;
    }        
    
    /**
     * Needs metainfo and the attribute fields to be set first. The object system's mapper must be
     * an IltObjectSystemMapper, otherwise the cast throws.
     */
    public static void InitObjectSystem() {
        // Add attributes for this class
        metainfo.addAttribute(TypeAttribute, Type.NE);
        // Function and Family default to null, so a new element shows neither decoration until
        // they are set.
        metainfo.addAttribute(FunctionAttribute, null);
        metainfo.addAttribute(FamilyAttribute, null);

        // Add Mappers
        IltObjectSystemMapper mapper = (IltObjectSystemMapper) metainfo.getObjectSystem().getMapper();
        
        // The mappers come from the lazy getters, so every registration shares the same instance.
        mapper.add(TypeAttribute, GetTypeAttributeMapper());  
        mapper.add(FunctionAttribute, GetFunctionAttributeMapper());
        mapper.add(FamilyAttribute, GetFamilyAttributeMapper());  
    }
}
