/*
 * Models a port on a card item whose look depends on its connector Type. The nested Type constants
 * form an enumeration that registers each value with its own IltEnumInfo. The static initializer
 * builds IltPort's object info, default type, class styles and object mapper, in that order. The
 * type is stored as the IltCardItem type attribute, and a null or unset value falls back to
 * DefaultType. createDrawer turns that type into a drawer through the factory table filled by
 * initTypeMappings, and getBaseRectangle centers the drawer's size on the port.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttachmentSetter;
import ilog.tgo.graphic.IltAttachmentToBase;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCardItemDrawer;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltPortBase;
import ilog.tgo.graphic.IltPortDrawer;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltDefaultAttachStrategy;
import ilog.tgo.model.common.attacher.IltDefaultPositionMapper;
import ilog.tgo.model.common.attacher.IltPositionSystemMapper;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A card item whose only port-specific state is its Type attribute; drawing, base rectangle and
 * decoration layout are all derived from that type.
 */
public class IltPort extends IltCardItem {
    /**
     * Connector kinds for ports. Field order matters: metainfo is initialized before the constants
     * because each constant's constructor calls metainfo.addElement, and static fields initialize
     * in textual order, so moving the constants above metainfo would hit a null metainfo.
     */
    public static class Type extends IltCardItem.Type {
        /**
         * Cached Class for this Type, filled on first use by classForName and reused after that.
         */
        static Class IltPortTypeClass;

        /**
         * Enumeration info that collects every Type built; the class argument is resolved once and
         * stored in IltPortTypeClass.
         */
        public static IltEnumInfo metainfo =
            new IltEnumInfo(
                IltPortTypeClass == null ? (IltPortTypeClass = classForName("ilog.tgo.model.IltPort$Type")) : IltPortTypeClass,
                    false,
                    true);
                   
        /**
         * Each constant's name string matches its field name; createDrawer uses getName() in its
         * error text when a type has no factory.
         */
        public static Type IEEE_1394_4f  = new Type("IEEE_1394_4f");
        public static Type IEEE_1394_4m  = new Type("IEEE_1394_4m"); 
        public static Type IEEE_1394_6f  = new Type("IEEE_1394_6f");
        public static Type IEEE_1394_6m  = new Type("IEEE_1394_6m");
        public static Type Composed_13W3_f  = new Type("Composed_13W3_f");
        public static Type Composed_13W3_m  = new Type("Composed_13W3_m"); 
        public static Type DIN_4f  = new Type("DIN_4f");
        public static Type DIN_4m  = new Type("DIN_4m"); 
        public static Type DIN_5f  = new Type("DIN_5f");
        public static Type DIN_5m  = new Type("DIN_5m"); 
        public static Type DIN_6f  = new Type("DIN_6f");
        public static Type DIN_6m  = new Type("DIN_6m"); 
        public static Type DIN_8f  = new Type("DIN_8f");
        public static Type DIN_8m  = new Type("DIN_8m"); 
        public static Type BNC_f  = new Type("BNC_f");
        public static Type BNC_m  = new Type("BNC_m"); 
        public static Type CardEdge_34f  = new Type("CardEdge_34f");
        public static Type Centronics_36f  = new Type("Centronics_36f");
        public static Type Centronics_36m  = new Type("Centronics_36m");
        public static Type Centronics_50f  = new Type("Centronics_50f");
        public static Type Centronics_50m  = new Type("Centronics_50m"); 
        public static Type Centronics_VHD_68f  = new Type("Centronics_VHD_68f");
        public static Type Centronics_VHD_68m  = new Type("Centronics_VHD_68m");   
        public static Type Centronics_HP_36f  = new Type("Centronics_HP_36f");
        public static Type Centronics_HP_36m  = new Type("Centronics_HP_36m");
        public static Type Centronics_HP_50f  = new Type("Centronics_HP_50f");
        public static Type Centronics_HP_50m  = new Type("Centronics_HP_50m");   
        public static Type DB_15f  = new Type("DB_15f");
        public static Type DB_15m  = new Type("DB_15m");
        public static Type DB_25f  = new Type("DB_25f");
        public static Type DB_25m  = new Type("DB_25m");
        public static Type DB_37f  = new Type("DB_37f");
        public static Type DB_37m  = new Type("DB_37m");
        public static Type DB_50f  = new Type("DB_50f");
        public static Type DB_50m  = new Type("DB_50m");
        public static Type DB_HP_50f  = new Type("DB_HP_50f");
        public static Type DB_HP_50m  = new Type("DB_HP_50m");  
        public static Type DB_HP_68f  = new Type("DB_HP_68f");
        public static Type DB_HP_68m  = new Type("DB_HP_68m"); 
        public static Type DB_9f      = new Type("DB_9f");
        public static Type DB_9m      = new Type("DB_9m");
        public static Type DB_HD_15f  = new Type("DB_HD_15f");
        public static Type DB_HD_15m  = new Type("DB_HD_15m");
        public static Type ExternalPower_f  = new Type("ExternalPower_f"); 
        public static Type ExternalPower_m  = new Type("ExternalPower_m"); 
        public static Type HoodedPower_f  = new Type("HoodedPower_f"); 
        public static Type HoodedPower_m  = new Type("HoodedPower_m");
        public static Type FDD_Power_f  = new Type("FDD_Power_f");
        public static Type FDD_Power_m  = new Type("FDD_Power_m");
        public static Type HDD_Power_f  = new Type("HDD_Power_f");
        public static Type HDD_Power_m  = new Type("HDD_Power_m");
        public static Type TwoProngPower_f  = new Type("TwoProngPower_f");
        public static Type TwoProngPower_m = new Type("TwoProngPower_m");         
        public static Type IDC_34f  = new Type("IDC_34f");
        public static Type IDC_34m  = new Type("IDC_34m");   
        public static Type IDC_40f  = new Type("IDC_40f");
        public static Type IDC_40m  = new Type("IDC_40m");
        public static Type IDC_50f  = new Type("IDC_50f");
        public static Type IDC_50m  = new Type("IDC_50m");
        public static Type IDC_68   = new Type("IDC_68");     
        public static Type LFH_60f  = new Type("LFH_60f");
        public static Type LFH_60m  = new Type("LFH_60m");
        public static Type RJ45_f  = new Type("RJ45_f"); 
        public static Type RJ45_m  = new Type("RJ45_m");    
        public static Type SCA_80f  = new Type("SCA_80f");
        public static Type SCA_80m  = new Type("SCA_80m");
        public static Type SC_Fiber_f  = new Type("SC_Fiber_f"); 
        public static Type SC_Fiber_m  = new Type("SC_Fiber_m");  
        public static Type ST_Fiber_f  = new Type("ST_Fiber_f"); 
        public static Type ST_Fiber_m  = new Type("ST_Fiber_m");  
        public static Type USB_A_f  = new Type("USB_A_f");
        public static Type USB_A_m  = new Type("USB_A_m"); 
        public static Type USB_B_f  = new Type("USB_B_f");
        public static Type USB_B_m  = new Type("USB_B_m");
        public static Type V35_f  = new Type("V35_f");
        public static Type V35_m  = new Type("V35_m");              

        // Provides the default type when this class is initialized before IltPort
        static {
            // Either class may initialize first and DefaultType still ends as DB_15f. If Type
            // starts first, reading IltPort.DefaultType starts IltPort's initializer, which
            // assigns DB_15f at its line, already constructed here, so this test is then false. If
            // IltPort starts first, it touches Type.DB_15f, this block finds DefaultType null and
            // sets it, and IltPort assigns the same value again.
            if (IltPort.DefaultType == null) {
                IltPort.DefaultType = DB_15f;
            }
        }
     
        /**
         * Every Type constructed is added to metainfo, including any a caller creates beyond the
         * constants above.
         */
        public Type(String name) {
            super(name);
            setName(name);
            metainfo.addElement(this);
        }
    }

    /**
     * Fixed stream identifier; together with the version byte written by writeObject it decides
     * whether a stored port can be read back.
     */
    static final long serialVersionUID = 7170353212618086458L;
    /**
     * Object info for IltPort, set in the static block and returned by GetIlpClass; it is null
     * until that block has run.
     */
    public static IltObjectInfo metainfo;
    static Class IltPortClass;

    static public IltObjectInfo GetIlpClass() { return metainfo; }

    
    /**
     * Type used by the identifier constructor and by setAttributeValue when the type is null or
     * unset; being public and non-final, a new value affects only later calls.
     */
    public static Type DefaultType;

    static {
        // Trace.BeginInit and EndInit bracket the whole class setup; the class object is looked up
        // once and cached in IltPortClass.
        Trace.BeginInit(IltPortClass == null ? (IltPortClass = classForName("ilog.tgo.model.IltPort")) : IltPortClass);
        metainfo =
            new IltObjectInfo(IltPortClass == null ? (IltPortClass = classForName("ilog.tgo.model.IltPort")) : IltPortClass, "IltPort");
        // Overwrites any value set by Type's static block, with the same constant.
        DefaultType = IltPort.Type.DB_15f;
        // Must follow the metainfo assignment, since InitStyle creates the class style from
        // GetIlpClass(), which would otherwise still be null.
        InitStyle();
        metainfo.setObjectMapper(new IltCardItem.Mapper("Mapper for IltPort"));
        Trace.EndInit(IltPortClass == null ? (IltPortClass = classForName("ilog.tgo.model.IltPort")) : IltPortClass);
    }

    
    /**
     * setType routes through the overridden setAttributeValue, so passing a null type stores
     * DefaultType instead.
     */
    public IltPort(String name, IltPort.Type type, IltObjectState state) {
        super(state, name);
        setType(type);
    }
    
    /**
     * Uses DefaultType, so changing DefaultType changes the initial type of ports built this way.
     */
    public IltPort(Object identifier) {
        super(identifier);
        setType(DefaultType);
    }

    /**
     * Sets DB_15f directly rather than DefaultType, so this constructor ignores any change made to
     * DefaultType.
     */
    public IltPort(IlpClass classInfo, Object identifier) {
        super(classInfo, identifier);
        setType(IltPort.Type.DB_15f);
    }

    // Registers an image drawer factory for each port type
    static void initTypeMappings()
    {
        
        SetTypeMapping(IltPort.Type.IEEE_1394_4f, new IltImagePortDrawerFactory("ilog/tgo/port_1394-4pf.png", 255, 10, 9, false)); 
        SetTypeMapping(IltPort.Type.IEEE_1394_4m, new IltImagePortDrawerFactory("ilog/tgo/port_1394-4pm.png", 255, 10, 9, false)); 
        SetTypeMapping(IltPort.Type.IEEE_1394_6f, new IltImagePortDrawerFactory("ilog/tgo/port_1394-6pf.png", 255, 10, 9, false)); 
        SetTypeMapping(IltPort.Type.IEEE_1394_6m, new IltImagePortDrawerFactory("ilog/tgo/port_1394-6pm.png", 255, 10, 9, false));
        SetTypeMapping(IltPort.Type.Composed_13W3_f, new IltImagePortDrawerFactory("ilog/tgo/port_13w3f.png", 255, 145, 126, false)); 
        SetTypeMapping(IltPort.Type.Composed_13W3_m, new IltImagePortDrawerFactory("ilog/tgo/port_13w3m.png", 164, 145, 8, false));
        SetTypeMapping(IltPort.Type.DIN_4f, new IltImagePortDrawerFactory("ilog/tgo/port_4dinf.png", 255, 10, 9, false)); 
        SetTypeMapping(IltPort.Type.DIN_4m, new IltImagePortDrawerFactory("ilog/tgo/port_4dinm.png", 255, 10, 9, false));
        SetTypeMapping(IltPort.Type.DIN_5f, new IltImagePortDrawerFactory("ilog/tgo/port_5dinf.png", 255, 10, 9, false)); 
        SetTypeMapping(IltPort.Type.DIN_5m, new IltImagePortDrawerFactory("ilog/tgo/port_5dinm.png", 255, 10, 9, false));
        SetTypeMapping(IltPort.Type.DIN_6f, new IltImagePortDrawerFactory("ilog/tgo/port_6dinf.png", 255, 10, 9, false)); 
        SetTypeMapping(IltPort.Type.DIN_6m, new IltImagePortDrawerFactory("ilog/tgo/port_6dinm.png", 255, 10, 9, false));
        SetTypeMapping(IltPort.Type.DIN_8f, new IltImagePortDrawerFactory("ilog/tgo/port_8dinf.png", 255, 10, 9, false)); 
        SetTypeMapping(IltPort.Type.DIN_8m, new IltImagePortDrawerFactory("ilog/tgo/port_8dinm.png", 255, 10, 9, false));
        SetTypeMapping(IltPort.Type.BNC_f, new IltImagePortDrawerFactory("ilog/tgo/port_bncf.png", 255, 245, 222, false)); 
        SetTypeMapping(IltPort.Type.BNC_m, new IltImagePortDrawerFactory("ilog/tgo/port_bncm.png", 255, 109, 222, false));
        SetTypeMapping(IltPort.Type.CardEdge_34f, new IltImagePortDrawerFactory("ilog/tgo/port_card34f.png", 255, 90, 194, false)); 
        SetTypeMapping(IltPort.Type.Centronics_36f, new IltImagePortDrawerFactory("ilog/tgo/port_cent36f.png", 255, 90, 126, false)); 
        SetTypeMapping(IltPort.Type.Centronics_36m, new IltImagePortDrawerFactory("ilog/tgo/port_cent36m.png", 255, 168, 208, false)); 
        SetTypeMapping(IltPort.Type.Centronics_50f, new IltImagePortDrawerFactory("ilog/tgo/port_cent50f.png", 224, 168, 114, false));
        SetTypeMapping(IltPort.Type.Centronics_50m, new IltImagePortDrawerFactory("ilog/tgo/port_cent50m.png", 220, 168, 0, false));
        SetTypeMapping(IltPort.Type.Centronics_VHD_68f, new IltImagePortDrawerFactory("ilog/tgo/port_vhdc68f.png", 255, 149, 147, false));
        SetTypeMapping(IltPort.Type.Centronics_VHD_68m, new IltImagePortDrawerFactory("ilog/tgo/port_vhdc68m.png", 255, 149, 147, false));
        SetTypeMapping(IltPort.Type.DB_15f, new IltImagePortDrawerFactory("ilog/tgo/port_db15f.png", 255, 168, 127, false)); 
        SetTypeMapping(IltPort.Type.DB_15m, new IltImagePortDrawerFactory("ilog/tgo/port_db15m.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_25f, new IltImagePortDrawerFactory("ilog/tgo/port_db25f.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_25m, new IltImagePortDrawerFactory("ilog/tgo/port_db25m.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_37f, new IltImagePortDrawerFactory("ilog/tgo/port_db37f.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_37m, new IltImagePortDrawerFactory("ilog/tgo/port_db37m.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_50f, new IltImagePortDrawerFactory("ilog/tgo/port_db50f.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_50m, new IltImagePortDrawerFactory("ilog/tgo/port_db50m.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_9f  , new IltImagePortDrawerFactory("ilog/tgo/port_db9f.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.DB_9m  , new IltImagePortDrawerFactory("ilog/tgo/port_db9m.png", 255, 200, 158, false)); 
        SetTypeMapping(IltPort.Type.ExternalPower_f, new IltImagePortDrawerFactory("ilog/tgo/port_extpwrf.png", 255, 24, 11, false)); 
        SetTypeMapping(IltPort.Type.ExternalPower_m, new IltImagePortDrawerFactory("ilog/tgo/port_extpwrm.png", 255, 24, 11, false));
        SetTypeMapping(IltPort.Type.DB_HD_15f, new IltImagePortDrawerFactory("ilog/tgo/port_hddb15f.png", 255, 132, 142, false)); 
        SetTypeMapping(IltPort.Type.DB_HD_15m, new IltImagePortDrawerFactory("ilog/tgo/port_hddb15m.png", 255, 219, 170, false));
        SetTypeMapping(IltPort.Type.HoodedPower_f, new IltImagePortDrawerFactory("ilog/tgo/port_hoodpwrf.png", 255, 24, 11, false)); 
        SetTypeMapping(IltPort.Type.HoodedPower_m, new IltImagePortDrawerFactory("ilog/tgo/port_hoodpwrm.png", 255, 24, 11, false));
        SetTypeMapping(IltPort.Type.Centronics_HP_36f, new IltImagePortDrawerFactory("ilog/tgo/port_hpcen36f.png", 255, 150, 123, false)); 
        SetTypeMapping(IltPort.Type.Centronics_HP_36m, new IltImagePortDrawerFactory("ilog/tgo/port_hpcen36m.png", 255, 150, 123, false)); 
        SetTypeMapping(IltPort.Type.Centronics_HP_50f, new IltImagePortDrawerFactory("ilog/tgo/port_hpcen50f.png", 255, 150, 123, false));
        SetTypeMapping(IltPort.Type.Centronics_HP_50m, new IltImagePortDrawerFactory("ilog/tgo/port_hpcen50m.png", 255, 150, 123, false));
        SetTypeMapping(IltPort.Type.DB_HP_50f, new IltImagePortDrawerFactory("ilog/tgo/port_hpdb50f.png", 255, 70, 123, false));
        SetTypeMapping(IltPort.Type.DB_HP_50m, new IltImagePortDrawerFactory("ilog/tgo/port_hpdb50m.png", 255, 70, 123, false));
        SetTypeMapping(IltPort.Type.DB_HP_68f, new IltImagePortDrawerFactory("ilog/tgo/port_hpdb68f.png", 255, 70, 123, false));
        SetTypeMapping(IltPort.Type.DB_HP_68m, new IltImagePortDrawerFactory("ilog/tgo/port_hpdb68m.png", 255, 70, 123, false));
        SetTypeMapping(IltPort.Type.IDC_34f, new IltImagePortDrawerFactory("ilog/tgo/port_idc34f.png", 255, 70, 123, false)); 
        SetTypeMapping(IltPort.Type.IDC_34m, new IltImagePortDrawerFactory("ilog/tgo/port_idc34m.png", 255, 70, 123, false)); 
        SetTypeMapping(IltPort.Type.IDC_40f, new IltImagePortDrawerFactory("ilog/tgo/port_idc40f.png", 255, 70, 123, false)); 
        SetTypeMapping(IltPort.Type.IDC_40m, new IltImagePortDrawerFactory("ilog/tgo/port_idc40m.png", 255, 70, 123, false)); 
        SetTypeMapping(IltPort.Type.IDC_50f, new IltImagePortDrawerFactory("ilog/tgo/port_idc50f.png", 255, 70, 123, false));
        SetTypeMapping(IltPort.Type.IDC_50m, new IltImagePortDrawerFactory("ilog/tgo/port_idc50m.png", 255, 70, 123, false));
        SetTypeMapping(IltPort.Type.IDC_68,  new IltImagePortDrawerFactory("ilog/tgo/port_idc68.png", 255, 70, 123, false));
        SetTypeMapping(IltPort.Type.LFH_60f, new IltImagePortDrawerFactory("ilog/tgo/port_lfh60f.png", 255, 149, 123, false)); 
        SetTypeMapping(IltPort.Type.LFH_60m, new IltImagePortDrawerFactory("ilog/tgo/port_lfh60m.png", 255, 149, 123, false)); 
        SetTypeMapping(IltPort.Type.FDD_Power_f, new IltImagePortDrawerFactory("ilog/tgo/port_pwrfddf.png", 255, 149, 123, false)); 
        SetTypeMapping(IltPort.Type.FDD_Power_m, new IltImagePortDrawerFactory("ilog/tgo/port_pwrfddm.png", 255, 149, 123, false)); 
        SetTypeMapping(IltPort.Type.HDD_Power_f, new IltImagePortDrawerFactory("ilog/tgo/port_pwrhddf.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.HDD_Power_m, new IltImagePortDrawerFactory("ilog/tgo/port_pwrhddm.png", 255, 142, 133, false)); 
        SetTypeMapping(IltPort.Type.TwoProngPower_f, new IltImagePortDrawerFactory("ilog/tgo/port_pwrnbf.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.TwoProngPower_m, new IltImagePortDrawerFactory("ilog/tgo/port_pwrnbm.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.RJ45_f, new IltImagePortDrawerFactory("ilog/tgo/port_rj45f.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.RJ45_m, new IltImagePortDrawerFactory("ilog/tgo/port_rj45m.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.SCA_80f, new IltImagePortDrawerFactory("ilog/tgo/port_sca80f.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.SCA_80m, new IltImagePortDrawerFactory("ilog/tgo/port_sca80m.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.SC_Fiber_f, new IltImagePortDrawerFactory("ilog/tgo/port_scfiberf.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.SC_Fiber_m, new IltImagePortDrawerFactory("ilog/tgo/port_scfiberm.png", 255, 149, 133, false)); 
        SetTypeMapping(IltPort.Type.ST_Fiber_f, new IltImagePortDrawerFactory("ilog/tgo/port_stfiberf.png", 255, 149, 209, false)); 
        SetTypeMapping(IltPort.Type.ST_Fiber_m, new IltImagePortDrawerFactory("ilog/tgo/port_stfiberm.png", 255, 149, 209, false)); 
        SetTypeMapping(IltPort.Type.USB_A_f, new IltImagePortDrawerFactory("ilog/tgo/port_usbaf.png", 255, 149, 209, false)); 
        SetTypeMapping(IltPort.Type.USB_A_m, new IltImagePortDrawerFactory("ilog/tgo/port_usbam.png", 255, 149, 209, false)); 
        SetTypeMapping(IltPort.Type.USB_B_f, new IltImagePortDrawerFactory("ilog/tgo/port_usbbf.png", 255, 149, 209, false)); 
        SetTypeMapping(IltPort.Type.USB_B_m, new IltImagePortDrawerFactory("ilog/tgo/port_usbbm.png", 255, 149, 209, false)); 
        SetTypeMapping(IltPort.Type.V35_f, new IltImagePortDrawerFactory("ilog/tgo/port_v35f.png", 255, 149, 147, false)); 
        SetTypeMapping(IltPort.Type.V35_m, new IltImagePortDrawerFactory("ilog/tgo/port_v35m.png", 255, 149, 147, false)); 
    }
   
    /**
     * Casts whatever the type attribute holds; a value other than an IltPort.Type would raise
     * ClassCastException here.
     */
    public IltPort.Type getType()
    {
        return (IltPort.Type) getAttributeValue(IltCardItem.TypeAttribute);
    }
    
    /**
     * Goes through the override below, so setType(null) stores DefaultType.
     */
    public void setType(IltPort.Type type)
    {
        setAttributeValue(IltCardItem.TypeAttribute, type);
    }
    
    /**
     * Typed front for the shared IltCardItem table: it only accepts IltPortDrawerFactory values,
     * which is what lets createDrawer cast the looked-up mapping back to that type.
     */
    public static void SetTypeMapping(IltPort.Type t, IltPortDrawerFactory mapping) {
        _SetTypeMapping(t, mapping);
    }

    /**
     * Only the type attribute gets special handling: a null or VALUE_NOT_SET value is swapped for
     * DefaultType, so with DefaultType left at DB_15f, setType(null) leaves getType() returning
     * DB_15f. Every other attribute and value goes to the superclass unchanged.
     */
    public void setAttributeValue(IlpAttribute attr, Object val) {
        if ((attr == IltCardItem.TypeAttribute) && (val == null 
                || val == IlpAttributeValueHolder.VALUE_NOT_SET)) {
            super.setAttributeValue(attr, DefaultType);
            return;
        }
        super.setAttributeValue(attr, val);
    }
    
    /**
     * The legend comes from the class-level object info, so it is shared by all ports.
     */
    public static IltLegend GetClassLegend() 
    { 
        return metainfo.getLegend(); 
    }

    /**
     * Builds a fresh drawer on each call. It reads the type, looks up the factory registered for
     * it, and asks that factory to create a drawer. A missing type, a missing mapping or a null
     * result from the factory each throws NullPointerException with its own message.
     */
    public IltCardItemDrawer createDrawer(IltCompositeGraphic compositeGraph) 
    {
        IltPort.Type type = getType();
        if (type == null)
            throw new NullPointerException("IltPort has no type");
        Object mapping = IltCardItem.GetTypeMapping(type);
        if (mapping == null)
            throw new NullPointerException(
                "missing mapping for IltPort of type " + type.getName());
        IltPortDrawerFactory factory = (IltPortDrawerFactory) mapping;
        IltPortDrawer drawer = factory.create(this, compositeGraph);
        if (drawer == null)
            throw new NullPointerException("IltPortDrawerFactory.create returned null");
        return drawer;
    }

    /**
     * Each call wraps the given container in a new IltPortBase.
     */
    public IltBaseElement createBase(IltcGraphicElementAggregate container) {
        return new IltPortBase(container);
    }

    /**
     * The copy first gets DefaultType from the identifier constructor, then copyFrom replaces its
     * state with this port's state.
     */
    public IltObject cloneForRendering() {
        IltPort clone = new IltPort(getIdentifier());
        clone.copyFrom(this);
        return clone;
    }

    /**
     * Only delegates; IltPort declares no instance fields of its own, so there is nothing more to
     * copy at this level.
     */
    protected void copyFrom(IltPort source) {
        super.copyFrom(source);
    }
    
    /**
     * Centers the drawer's size on the port's center point. For a center of (100, 50) and a drawer
     * 20 wide and 10 high, the rectangle starts at (90, 45) with width 20 and height 10. A new
     * drawer is created on every call, so the missing-mapping exceptions from createDrawer can
     * also surface here.
     */
    public IlvRect getBaseRectangle(IltGraphicManager graphicManager)
    {
        IltGraphic graphic = getGraphicNotNull(graphicManager);
        
        final Point2D.Float center = getCenterPoint(graphicManager, graphic);
        
        final IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
        IltCardItemDrawer drawer = createDrawer(compositeGraphic);   
        final float w = drawer.getWidthSize();
        final float h = drawer.getHeightSize();
        
        return new IlvRect(center.x - 0.5f * w, center.y - 0.5f * h, w, h);   
    }
    
    /**
     * Writes only a version byte for IltPort's part of the stream and no field data, since this
     * class declares no instance fields; superclass parts are written by their own serialization.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeByte(1);
    }

    /**
     * Reads back the single version byte written by writeObject; any value other than 1 fails with
     * IlInvalidSerialVersionException, so the two methods must keep the same version number.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        byte version;
        if ((version = in.readByte()) != 1)
            throw new IlInvalidSerialVersionException(this, version);
    }

    /**
     * Decoration layout used for symbolic views: it lists which decoration positions take part and
     * gives most of them a position mapper. Only configureAlarmExtension is redefined here; the
     * other configureX methods come from the card-item configurator.
     */
    public static class SymbolicAttacherConfigurator extends IltCardItem.SymbolicAttacherConfigurator {
    
        public void configure(IltAttacherInfo info)
        {
            // Ten positions are added to the strategy in this order, and the strategy then
            // replaces the one in info.
            IltDefaultAttachStrategy strategy = new IltDefaultAttachStrategy();   
            
            strategy.add(IltObject.DecorationPosition.Name);
            
            strategy.add(IltObject.DecorationPosition.AlarmLabel);
            
            strategy.add(IltObject.DecorationPosition.SystemWindow);
            
            strategy.add(IltObject.DecorationPosition.AlarmExtension);
            
            strategy.add(IltObject.DecorationPosition.SecStateModifier);    
            
            strategy.add(IltObject.DecorationPosition.ContainerStatus);
            strategy.add(IltObject.DecorationPosition.InState);
            strategy.add(IltObject.DecorationPosition.OutState);
            
        
            strategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
            strategy.add(IltObject.DecorationPosition.AlarmBalloon);    
            
            
            info.setAttachStrategy(strategy);

            // The mapper comes from info itself, so the entries below are added to the mapper that
            // info already holds.
            IltPositionSystemMapper mapper = info.getPositionSystemMapper();   

            mapper.add(IltObject.DecorationPosition.Name,  configureName());
            mapper.add(IltObject.DecorationPosition.AlarmLabel, configureAlarmLabel());
            mapper.add(IltObject.DecorationPosition.SystemWindow, configureSystemWindow());
            mapper.add(IltObject.DecorationPosition.AlarmExtension,  configureAlarmExtension());
            mapper.add(IltObject.DecorationPosition.SecStateModifier,  configureSecStateModifier());   
            mapper.add(IltObject.DecorationPosition.ContainerStatus,  configureContainerStatus());  
            mapper.add(IltObject.DecorationPosition.InState,  configureInState());
            mapper.add(IltObject.DecorationPosition.OutState,  configureOutState());
            mapper.add(IltObject.DecorationPosition.AlarmBalloon,  configureAlarmBalloon());   
        }
        
        /**
         * Gives the alarm extension a single mapping, applied under the alarm extension predicate.
         * It attaches the decoration's top center to the base's top center, moved by the point (0,
         * 13).
         */
        protected IltDefaultPositionMapper configureAlarmExtension()
        {
            IltDefaultPositionMapper defaultMapper = new IltDefaultPositionMapper();

            IltMapping mapping = new IltMapping(IltObject.GetAlarmExtensionPredicate());
                        
            IltAttachmentToBase attachToBase = new IltAttachmentToBase(
                    IlpAttachmentLocation.TopCenter,
                    IlpAttachmentLocation.TopCenter, 
                    new IlvPoint(0, 13)
                    );       

            mapping.add(new IltAttachmentSetter(IltObject.DecorationPosition.AlarmExtension, attachToBase));   
            defaultMapper.add(mapping);             
            return defaultMapper;
        }    
    }

    /**
     * Decoration layout used for logical views: eight positions in a different order from the
     * symbolic one, with AlarmExtension first. Only the Name position gets a position mapper.
     */
    public static class LogicalAttacherConfigurator extends IltObject.LogicalAttacherConfigurator {
        
        public void configure(IltAttacherInfo info)
        {
            IltDefaultAttachStrategy strategy = new IltDefaultAttachStrategy();   
            
            strategy.add(IltObject.DecorationPosition.AlarmExtension);
            
            strategy.add(IltObject.DecorationPosition.AlarmLabel);
            
            strategy.add(IltObject.DecorationPosition.Name);
            
            strategy.add(IltObject.DecorationPosition.SecStateModifier);
            
            strategy.add(IltObject.DecorationPosition.ContainerStatus);
            
            strategy.add(IltObject.DecorationPosition.SystemWindow);
            
            strategy.add(IltObject.DecorationPosition.AlarmBalloonContents);
            
            strategy.add(IltObject.DecorationPosition.AlarmBalloon);   
            
            info.setAttachStrategy(strategy);

            IltPositionSystemMapper mapper = info.getPositionSystemMapper();   

            mapper.add(IltObject.DecorationPosition.Name, configureName());    
        }
        
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so the lookup can be used
     * in field initializers and static blocks, which cannot throw checked exceptions;
     * Class.forName also initializes the class it loads.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Sets the class-level style literals as key and value pairs: foreground, border and second
     * border colors from IltrColor, and LabelPosition set to 8. It also gives the shared type
     * attribute its caption label, tooltip text and a preferred width of 80. GetIlpClass() must
     * already return metainfo when this runs.
     */
    public static void InitStyle() {
        IlpStyle classStyle =
            IlpStyleManagerInitializer.GetInstance().createStyle(
                GetIlpClass());
        classStyle.setLiterals(new Object[] {
            IltObject.ForegroundColor,
            IltrColor.BaseElementActive,
            IltObject.BorderColor,
            IltrColor.BaseElementActiveBright,
            IltObject.BorderColor2,
            IltrColor.BaseElementActiveDark,
            IltObject.LabelPosition,
            new Integer(8) });

        IlpStyle attrStyle =
            IlpStyleManagerInitializer.GetInstance().createStyle(
            IltCardItem.TypeAttribute);

        attrStyle.setValue(IlpAttribute.CaptionLabelString, IltrString.Type);
        attrStyle.setValue(IlpAttribute.CaptionToolTipString, IltrString.Type_ToolTip);    
        attrStyle.setValue(IlpAttribute.PreferredWidth, new Integer(80));
        
    }  
}
