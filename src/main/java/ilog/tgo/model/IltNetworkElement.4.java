package ilog.tgo.model;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltNEDrawer;
import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltPalette;
import ilog.util.IlAVector;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.sdm.graphic.IlvGeneralNode;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Network element business object, with the mapping from network element
 * types to the factories that create their drawers.
 */

public class IltNetworkElement extends IltObject {
    
    /**
     * Type-to-factory table for network element types. It is assigned only in N(), so it is null
     * until N() has run.
     */
    static private IlAVector eH;
    
    /**
     * Creates the type mapping table and registers the default drawer
     * factories for all predefined network element types.
     */
    private static void N() {
        // N() builds a new vector on every call, so calling it again drops whatever the previous
        // vector held. Every registration below comes after this line.
        eH = new IlAVector();

        // These anonymous factories ignore both arguments and build a new drawer on every call, so
        // no drawer instance is ever shared between two graphics.
        SetTypeMapping(Type.NE, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                // The NE registration must stay above the later lines that read it back through
                // GetTypeMapping(Type.NE).
                return new NEDrawer();
            }
        });
        
        SetTypeMapping(Type.MD, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new MDDrawer();
            }
        });

        SetTypeMapping(Type.Server, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new ServerDrawer();
            }
        });
        
        SetTypeMapping(Type.NMW, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new NMWDrawer();
            }
        });
        
        SetTypeMapping(Type.BSC, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new BSCDrawer();
            }
        });
        
        SetTypeMapping(Type.MSC, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new MSCDrawer();
            }
        });
        
        SetTypeMapping(Type.BTS, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new BTSDrawer();
            }
        });
        
        SetTypeMapping(Type.BTSEquipment, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                // This is the only drawer here that uses cgraphic. The cast throws
                // ClassCastException if the caller passes any IltcCompositeGraphic that is not an
                // IltCompositeGraphic.
                return new BTSEquipmentDrawer((IltCompositeGraphic)cgraphic);
            }
        });
        
        SetTypeMapping(Type.TransportShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new TransportShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.SwitchShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new SwitchShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.StationShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new StationShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.MuxShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new MuxShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.EquipmentShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new EquipmentShapeDrawer();
            }
        });
        
        SetTypeMapping(Type.NetworkShape, new IltNEDrawerFactory(){
            public IltNEDrawer create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                return new NetworkShapeDrawer();
            }
        });
        
        SetIlvGraphicTypeMapping(Type.General, new IltIlvGraphicFactory(){
            public IlvGraphic create(IltObject businessObject, IltcCompositeGraphic cgraphic){
                // The size comes from the legend style of the composite graphic. The cast has the
                // same precondition as the BTSEquipment factory, and a null legend fails on the
                // next line.
                IlpAbstractStyle style = ((IltCompositeGraphic)cgraphic).getLegend();
                // The rectangle is anchored at 0,0, and only its width and height are taken from
                // the style. For example, ShapeWidth 40 and ShapeHeight 30 give a 40 by 30
                // rectangle at the origin.
                IlvRect rect = new IlvRect(0, 0, style.getFloat(IlpObject.ShapeWidth), style.getFloat(IlpObject.ShapeHeight));
                
                return new IlvGeneralNode(rect);
            }
        });

        // Each line here builds its own factory instance. Categories further down repeat the same
        // path and arguments with new instances, so a change made here does not carry over to
        // them.
        SetTypeMapping(Type.MD_Image, new IltImageNEDrawerFactory("ilog/tgo/md.png",255,140,170,false));
        SetTypeMapping(Type.Server_Image, new IltImageNEDrawerFactory("ilog/tgo/server.png",254,121,207,false));
        SetTypeMapping(Type.NMW_Image, new IltImageNEDrawerFactory("ilog/tgo/nmw.png",254,118,207,false));
        SetTypeMapping(Type.BSC_Image, new IltImageNEDrawerFactory("ilog/tgo/bsc.png",255,48,169,false));
        SetTypeMapping(Type.MSC_Image, new IltImageNEDrawerFactory("ilog/tgo/msc.png",255,52,169,false));
        SetTypeMapping(Type.BTS_Image, new IltImageNEDrawerFactory("ilog/tgo/bts.png",255,74,169,true));
        // The double braces create an anonymous subclass whose instance initializer calls
        // setPolygonalBorder(true) after the constructor has run. Each such line therefore
        // produces a distinct class and instance.
        SetTypeMapping(Type.Desktop, new IltImageNEDrawerFactory("ilog/tgo/desktop.png",252,114,207,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Digiphone, new IltImageNEDrawerFactory("ilog/tgo/digiphone.png",246,1,169,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.IPNetwork, new IltImageNEDrawerFactory("ilog/tgo/ipnetwork.png",255,29,255,true));
        SetTypeMapping(Type.Fax, new IltImageNEDrawerFactory("ilog/tgo/fax.png",206,130,187,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Laptop, new IltImageNEDrawerFactory("ilog/tgo/laptop.png",254,121,207,false){{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Mainframe, new IltImageNEDrawerFactory("ilog/tgo/mainframe.png",255,1,169,false));
        SetTypeMapping(Type.Printer, new IltImageNEDrawerFactory("ilog/tgo/printer.png",206,130,187,false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Router, new IltImageNEDrawerFactory("ilog/tgo/router.png",254,115,207,false));
        SetTypeMapping(Type.Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png",254,1,169,false) {{setPolygonalBorder(true);}});
        //
        // For shapes of Basic Drawing Primitives category
        //
        TypeImage square = new TypeImage("ilog/tgo/shapes/square.png", 255, 0, 108);
        // Every basic shape passes the same three trailing arguments. Keep them identical when a
        // shape is added or edited, or this set stops matching the others.
        TypeImage rectangle = new TypeImage("ilog/tgo/shapes/rectangle.png", 255, 0, 108);
        TypeImage rectangleSmall = new TypeImage("ilog/tgo/shapes/rectanglesmall.png", 255, 0, 108);
        TypeImage triangle = new TypeImage("ilog/tgo/shapes/triangletop.png", 255, 0, 108);
        TypeImage triangleBottom = new TypeImage("ilog/tgo/shapes/trianglebottom.png", 255, 0, 108);
        TypeImage triangleLeft = new TypeImage("ilog/tgo/shapes/triangleleft.png", 255, 0, 108);
        TypeImage triangleRight = new TypeImage("ilog/tgo/shapes/triangleright.png", 255, 0, 108);
        TypeImage trapezoid = new TypeImage("ilog/tgo/shapes/trapezoidtop.png", 255, 0, 108);
        TypeImage trapezoidBottom = new TypeImage("ilog/tgo/shapes/trapezoidbottom.png", 255, 0, 108);
        TypeImage trapezoidLeft = new TypeImage("ilog/tgo/shapes/trapezoidleft.png", 255, 0, 108);
        TypeImage trapezoidRight = new TypeImage("ilog/tgo/shapes/trapezoidright.png", 255, 0, 108);
        TypeImage diamond = new TypeImage("ilog/tgo/shapes/diamond.png", 255, 0, 108);
        TypeImage oval = new TypeImage("ilog/tgo/shapes/oval.png", 255, 0, 108);
        TypeImage ovalSmall = new TypeImage("ilog/tgo/shapes/ovalsmall.png", 255, 0, 108);
        TypeImage circle = new TypeImage("ilog/tgo/shapes/circle.png", 255, 0, 108);
        TypeImage circleSmall = new TypeImage("ilog/tgo/shapes/circlesmall.png", 255, 0, 108);
        TypeImage octogon = new TypeImage("ilog/tgo/shapes/octogon.png", 255, 0, 108);
        TypeImage pentagon = new TypeImage("ilog/tgo/shapes/pentagontop.png", 255, 0, 108);
        TypeImage pentagonBottom = new TypeImage("ilog/tgo/shapes/pentagonbottom.png", 255, 0, 108);
        TypeImage pentagonLeft = new TypeImage("ilog/tgo/shapes/pentagonleft.png", 255, 0, 108);
        TypeImage pentagonRight = new TypeImage("ilog/tgo/shapes/pentagonright.png", 255, 0, 108);
        TypeImage hexagon = new TypeImage("ilog/tgo/shapes/hexagon.png", 255, 0, 108);
        TypeImage hexagonSmall = new TypeImage("ilog/tgo/shapes/hexagonsmall.png", 255, 0, 108);
        TypeImage hexagonFlat = new TypeImage("ilog/tgo/shapes/hexagonflat.png", 255, 0, 108);
        TypeImage roundSquare = new TypeImage("ilog/tgo/shapes/roundsquare.png", 255, 0, 108);
        TypeImage cellShape = new TypeImage("ilog/tgo/shapes/cellshape.png", 255, 0, 108);
        TypeImage transceiver = new TypeImage("ilog/tgo/shapes/transceivertop.png", 255, 0, 108);
        TypeImage transceiverBottom = new TypeImage("ilog/tgo/shapes/transceiverbottom.png", 255, 0, 108);
        TypeImage transceiverLeft = new TypeImage("ilog/tgo/shapes/transceiverleft.png", 255, 0, 108);
        TypeImage transceiverRight = new TypeImage("ilog/tgo/shapes/transceiverright.png", 255, 0, 108);
		
        //
        // Symbol images shared by the equipment categories
        //
        TypeImage antenna = new TypeImage("ilog/tgo/symbols/antenna.png", 255, 85, 128);
        // Each symbol image is built once here and then registered under every type that uses it,
        // often in several categories.
        TypeImage antenna2 = new TypeImage("ilog/tgo/symbols/antenna2.png", 255, 117, 128);
        TypeImage bsc2 = new TypeImage("ilog/tgo/symbols/bsc.png", 255, 117, 128);
        TypeImage bts2 = new TypeImage("ilog/tgo/symbols/bts.png", 255, 125, 128);
        TypeImage cartridgeSystem = new TypeImage("ilog/tgo/symbols/cartridge_system.png", 255, 125, 128);
        TypeImage computerFlat = new TypeImage("ilog/tgo/symbols/computer_flat.png", 255, 129, 255);
        TypeImage computerTower = new TypeImage("ilog/tgo/symbols/computer_tower.png", 255, 129, 255);
        TypeImage database = new TypeImage("ilog/tgo/symbols/database.png", 255, 103, 247);
        TypeImage doubleDatabase = new TypeImage("ilog/tgo/symbols/double_database.png", 255, 103, 253);
        TypeImage fax2 = new TypeImage("ilog/tgo/symbols/fax.png", 255, 105, 205);
        TypeImage FCSwitch1 = new TypeImage("ilog/tgo/symbols/FC_switch1.png", 241, 0, 248);
        TypeImage FCSwitch2 = new TypeImage("ilog/tgo/symbols/FC_switch2.png", 241, 0, 248);
        TypeImage firewall = new TypeImage("ilog/tgo/symbols/firewall.png", 255, 50, 248);
        TypeImage firewall2 = new TypeImage("ilog/tgo/symbols/firewall2.png", 255, 235, 245);
        TypeImage inkjetPrinter = new TypeImage("ilog/tgo/symbols/inkjet_printer.png", 255, 174, 200);
        TypeImage laptop2 = new TypeImage("ilog/tgo/symbols/laptop.png", 255, 138, 244);
        TypeImage laserPrinter = new TypeImage("ilog/tgo/symbols/laser_printer.png", 255, 160, 219);
        TypeImage lighthouse = new TypeImage("ilog/tgo/symbols/lighthouse.png", 255, 116, 198);
        TypeImage mainframe2 = new TypeImage("ilog/tgo/symbols/mainframe.png", 255, 92, 210);
        TypeImage mainframe3 = new TypeImage("ilog/tgo/symbols/mainframe2.png", 255, 111, 125);
        TypeImage md2 = new TypeImage("ilog/tgo/symbols/md.png", 255, 111, 189);
        TypeImage mobilePhone = new TypeImage("ilog/tgo/symbols/mobile_phone.png", 198, 130, 190);
        TypeImage modem = new TypeImage("ilog/tgo/symbols/modem.png", 198, 130, 125);
        TypeImage modem2 = new TypeImage("ilog/tgo/symbols/modem2.png", 255, 97, 170);
        TypeImage msc2 = new TypeImage("ilog/tgo/symbols/msc.png", 255, 97, 186);
        TypeImage network = new TypeImage("ilog/tgo/symbols/network_cloud.png", 222, 20, 186);
        TypeImage network2 = new TypeImage("ilog/tgo/symbols/network_cloud2.png", 255, 114, 180);
        TypeImage pda = new TypeImage("ilog/tgo/symbols/pda.png", 255, 164, 190);
        TypeImage phone = new TypeImage("ilog/tgo/symbols/phone.png", 255, 103, 145);
        TypeImage printer = new TypeImage("ilog/tgo/symbols/printer.png", 255, 153, 230);
        TypeImage router2 = new TypeImage("ilog/tgo/symbols/router.png", 255, 154, 180);
        TypeImage router3 = new TypeImage("ilog/tgo/symbols/router2.png", 255, 149, 195);
        TypeImage satellite = new TypeImage("ilog/tgo/symbols/satellite.png", 255, 13, 186);
        TypeImage satelliteAntenna = new TypeImage("ilog/tgo/symbols/satellite_antenna.png", 255, 122, 182);
        TypeImage server2 = new TypeImage("ilog/tgo/symbols/server.png", 255, 177, 249);
        TypeImage externalDisk = new TypeImage("ilog/tgo/symbols/server_externaldisk.png", 255, 196, 248);
        TypeImage internalDisk = new TypeImage("ilog/tgo/symbols/server_internaldisk.png", 255, 166, 215);
        TypeImage singleDatabase = new TypeImage("ilog/tgo/symbols/single_database.png", 255, 166, 215);
        TypeImage disk = new TypeImage("ilog/tgo/symbols/single_disk.png", 255, 23, 255);
        TypeImage tapeDrive = new TypeImage("ilog/tgo/symbols/tape_drive.png", 255, 132, 150);
        TypeImage terminal2 = new TypeImage("ilog/tgo/symbols/terminal.png", 255, 129, 233);
        TypeImage tripleDatabase = new TypeImage("ilog/tgo/symbols/triple_database.png", 255, 129, 233);

        // One TypeImage object can sit behind several types. Anything that mutates one of these
        // instances changes the result for every type it is registered under.
        SetTypeMapping(Type.Shape_Square, square);
        SetTypeMapping(Type.Shape_Rectangle, rectangle);
        SetTypeMapping(Type.Shape_RectangleSmall, rectangleSmall);
        SetTypeMapping(Type.Shape_Triangle, triangle);
        // Shape_Triangle and Shape_TriangleTop map to the same triangle instance. Trapezoid,
        // Pentagon and Transceiver follow the same pattern with their Top variants.
        SetTypeMapping(Type.Shape_TriangleTop, triangle);
        SetTypeMapping(Type.Shape_TriangleBottom, triangleBottom);
        SetTypeMapping(Type.Shape_TriangleLeft, triangleLeft);
        SetTypeMapping(Type.Shape_TriangleRight, triangleRight);
        SetTypeMapping(Type.Shape_Trapezoid, trapezoid);
        SetTypeMapping(Type.Shape_TrapezoidTop, trapezoid);
        SetTypeMapping(Type.Shape_TrapezoidBottom, trapezoidBottom);
        SetTypeMapping(Type.Shape_TrapezoidLeft, trapezoidLeft);
        SetTypeMapping(Type.Shape_TrapezoidRight, trapezoidRight);
        SetTypeMapping(Type.Shape_Diamond, diamond);
        SetTypeMapping(Type.Shape_Oval, oval);
        SetTypeMapping(Type.Shape_OvalSmall, ovalSmall);
        SetTypeMapping(Type.Shape_Circle, circle);
        SetTypeMapping(Type.Shape_CircleSmall, circleSmall);
        SetTypeMapping(Type.Shape_Octogon, octogon);
        SetTypeMapping(Type.Shape_Pentagon, pentagon);
        SetTypeMapping(Type.Shape_PentagonTop, pentagon);
        SetTypeMapping(Type.Shape_PentagonBottom, pentagonBottom);
        SetTypeMapping(Type.Shape_PentagonLeft, pentagonLeft);
        SetTypeMapping(Type.Shape_PentagonRight, pentagonRight);
        SetTypeMapping(Type.Shape_Hexagon, hexagon);
        SetTypeMapping(Type.Shape_HexagonSmall, hexagonSmall);
        SetTypeMapping(Type.Shape_HexagonFlat, hexagonFlat);
        SetTypeMapping(Type.Shape_RoundSquare, roundSquare);
        SetTypeMapping(Type.Shape_CellShape, cellShape);
        SetTypeMapping(Type.Shape_Transceiver, transceiver);
        SetTypeMapping(Type.Shape_TransceiverTop, transceiver);
        SetTypeMapping(Type.Shape_TransceiverBottom, transceiverBottom);
        SetTypeMapping(Type.Shape_TransceiverLeft, transceiverLeft);
        SetTypeMapping(Type.Shape_TransceiverRight, transceiverRight);
            
        //
        // Shapes for Wireless category
        //
        SetTypeMapping(Type.Wireless_BTS, new IltImageNEDrawerFactory("ilog/tgo/bts.png", 255, 74, 169, true));
        // The plain Wireless_BTS entry above builds a fresh factory with the same arguments as
        // BTS_Image. The "2" variant reuses the shared bts2 symbol image instead.
        SetTypeMapping(Type.Wireless_BTS2, bts2);
        // This has the same path and arguments as BSC_Image but is a separate instance. Both must
        // be edited if they are to stay identical.
        SetTypeMapping(Type.Wireless_BSC, new IltImageNEDrawerFactory("ilog/tgo/bsc.png", 255, 48, 169, false));
        SetTypeMapping(Type.Wireless_BSC2, bsc2);
        SetTypeMapping(Type.Wireless_MSC, new IltImageNEDrawerFactory("ilog/tgo/msc.png", 255, 52, 169, false));
        SetTypeMapping(Type.Wireless_MSC2, msc2);
        // The database instance is shared with IP_Database, Telecom_Database and SAN_Database.
        SetTypeMapping(Type.Wireless_HLR, database);
        SetTypeMapping(Type.Wireless_Satellite, satellite);
        SetTypeMapping(Type.Wireless_SatelliteAntenna, satelliteAntenna);
        SetTypeMapping(Type.Wireless_Antenna, antenna);
        SetTypeMapping(Type.Wireless_Antenna2, antenna2);
        SetTypeMapping(Type.Wireless_MobilePhone, mobilePhone);
        //
        // Equipments for IP category
        //
        SetTypeMapping(Type.IP_Router, new IltImageNEDrawerFactory("ilog/tgo/router.png", 254, 115, 207, false));
        SetTypeMapping(Type.IP_Router2, router2);
        SetTypeMapping(Type.IP_Router3, router3);
        SetTypeMapping(Type.IP_Server, new IltImageNEDrawerFactory("ilog/tgo/server.png", 254, 121, 207, false));
        SetTypeMapping(Type.IP_Server2, server2);
        SetTypeMapping(Type.IP_Desktop, new IltImageNEDrawerFactory("ilog/tgo/desktop.png", 252, 114, 207, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.IP_Laptop, new IltImageNEDrawerFactory("ilog/tgo/laptop.png", 254, 121, 207, false){{setPolygonalBorder(true);}});
        // laptop2 is shared with Office_Laptop2. Printer, modem, pda and terminal symbols are also
        // shared between the IP, Office and SAN sections.
        SetTypeMapping(Type.IP_Laptop2, laptop2);
        SetTypeMapping(Type.IP_Printer, new IltImageNEDrawerFactory("ilog/tgo/printer.png", 206, 130, 187, false) {{setPolygonalBorder(true);}}); 
        SetTypeMapping(Type.IP_Printer2, printer);
        SetTypeMapping(Type.IP_InkjetPrinter, inkjetPrinter);
        SetTypeMapping(Type.IP_LaserPrinter, laserPrinter);
        SetTypeMapping(Type.IP_Network, new IltImageNEDrawerFactory("ilog/tgo/ipnetwork.png", 255, 29, 255, true));
        SetTypeMapping(Type.IP_Network2, network);
        SetTypeMapping(Type.IP_Network3, network2);
        SetTypeMapping(Type.IP_Mainframe, new IltImageNEDrawerFactory("ilog/tgo/mainframe.png", 255, 1, 169, false));
        SetTypeMapping(Type.IP_Mainframe2, mainframe2);
        SetTypeMapping(Type.IP_Mainframe3, mainframe3);
        SetTypeMapping(Type.IP_ComputerFlat, computerFlat);
        SetTypeMapping(Type.IP_ComputerTower, computerTower);
        SetTypeMapping(Type.IP_Database, database);
        SetTypeMapping(Type.IP_Firewall, firewall);
        SetTypeMapping(Type.IP_Firewall2, firewall2);
        SetTypeMapping(Type.IP_Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png", 254, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.IP_Terminal2, terminal2);
        SetTypeMapping(Type.IP_Equipment, md2);
        SetTypeMapping(Type.IP_Modem, modem);
        SetTypeMapping(Type.IP_Modem2, modem2);
        SetTypeMapping(Type.IP_PDA, pda);
        SetTypeMapping(Type.IP_SatelliteAntenna, satelliteAntenna);
        //
        // Equipments for Telecom category
        //
        SetTypeMapping(Type.Telecom_NE, GetTypeMapping(Type.NE));
        SetTypeMapping(Type.Telecom_MD, new IltImageNEDrawerFactory("ilog/tgo/md.png", 255, 140, 170, false));
        SetTypeMapping(Type.Telecom_MD2, md2);
        SetTypeMapping(Type.Telecom_NMW, new IltImageNEDrawerFactory("ilog/tgo/nmw.png", 254, 118, 207, false));
        SetTypeMapping(Type.Telecom_Mainframe, new IltImageNEDrawerFactory("ilog/tgo/mainframe.png", 255, 1, 169, false));
        SetTypeMapping(Type.Telecom_Mainframe2, mainframe2);
        SetTypeMapping(Type.Telecom_Mainframe3, mainframe3);
        SetTypeMapping(Type.Telecom_Server, new IltImageNEDrawerFactory("ilog/tgo/server.png", 254, 121, 207, false));
        SetTypeMapping(Type.Telecom_Server2, server2);
        SetTypeMapping(Type.Telecom_Database, database);
        SetTypeMapping(Type.Telecom_Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png", 254, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Telecom_Terminal2, terminal2);
        SetTypeMapping(Type.Telecom_Lighthouse, lighthouse);
        //
        // Equipments for Office category
        //
        SetTypeMapping(Type.Office_Server, new IltImageNEDrawerFactory("ilog/tgo/server.png", 254, 121, 207, false));
        // server2 is the same instance used by IP_Server2 and Telecom_Server2.
        SetTypeMapping(Type.Office_Server2, server2);
        SetTypeMapping(Type.Office_Desktop, new IltImageNEDrawerFactory("ilog/tgo/desktop.png", 252, 114, 207, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Laptop, new IltImageNEDrawerFactory("ilog/tgo/laptop.png", 254, 121, 207, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Laptop2, laptop2);
        SetTypeMapping(Type.Office_Printer, new IltImageNEDrawerFactory("ilog/tgo/printer.png", 206, 130, 187, false) {{setPolygonalBorder(true);}}); 
        SetTypeMapping(Type.Office_Printer2, printer);
        SetTypeMapping(Type.Office_InkjetPrinter, inkjetPrinter);
        SetTypeMapping(Type.Office_LaserPrinter, laserPrinter);
        SetTypeMapping(Type.Office_ComputerFlat, computerFlat);
        SetTypeMapping(Type.Office_ComputerTower, computerTower);
        SetTypeMapping(Type.Office_Terminal, new IltImageNEDrawerFactory("ilog/tgo/terminal.png", 254, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Terminal2, terminal2);
        SetTypeMapping(Type.Office_Modem, modem);
        SetTypeMapping(Type.Office_Modem2, modem2);
        SetTypeMapping(Type.Office_PDA, pda);
        SetTypeMapping(Type.Office_Fax, new IltImageNEDrawerFactory("ilog/tgo/fax.png", 206, 130, 187, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Fax2, fax2);
        SetTypeMapping(Type.Office_Phone, new IltImageNEDrawerFactory("ilog/tgo/digiphone.png", 246, 1, 169, false) {{setPolygonalBorder(true);}});
        SetTypeMapping(Type.Office_Phone2, phone);
        //
        // Equipments for Storage Area Network category
        //
        SetTypeMapping(Type.SAN_CartridgeSystem, cartridgeSystem);
        SetTypeMapping(Type.SAN_Database, database);
        SetTypeMapping(Type.SAN_SingleDatabase, singleDatabase);
        SetTypeMapping(Type.SAN_DoubleDatabase, doubleDatabase);
        SetTypeMapping(Type.SAN_TripleDatabase, tripleDatabase);
        // The two fiber channel switch images use identical arguments apart from the path.
        SetTypeMapping(Type.SAN_FiberChannelSwitch, FCSwitch1);
        SetTypeMapping(Type.SAN_FiberChannelSwitch2, FCSwitch2);
        SetTypeMapping(Type.SAN_TapeDrive, tapeDrive);
        SetTypeMapping(Type.SAN_Disk, disk);
        SetTypeMapping(Type.SAN_ServerExternalDisk, externalDisk);
        SetTypeMapping(Type.SAN_ServerInternalDisk, internalDisk);
        SetTypeMapping(Type.SAN_Router, new IltImageNEDrawerFactory("ilog/tgo/router.png", 254, 115, 207, false));
        SetTypeMapping(Type.SAN_Router2, router2);
        SetTypeMapping(Type.SAN_Router3, router3);
        SetTypeMapping(Type.SAN_Modem, modem);
        SetTypeMapping(Type.SAN_Modem2, modem2);
        
        //
        // Others
        //
        SetTypeMapping(Type.Invisible,GetTypeMapping(Type.NE));
	}
	
    /**
     * Default drawer for the <code>NE</code> type: a filled rectangle with a border.
     */
    public static class NEDrawer extends IltNEDrawer{
        
        /**
         * These sizes are static, so all NEDrawer instances share the same two Dimension objects.
         */
        private static Dimension smallSize = new Dimension(21, 21);
        private static Dimension largeSize = new Dimension(40, 40);
        /**
         * A true mode selects the small size (21 by 21) and false selects the large one (40 by
         * 40). The same object is returned on every call, so callers must not modify it.
         */
        public Dimension getPreferredSize(boolean mode){ return mode?smallSize:largeSize;}
        
        public void drawMain(Graphics g, IlvTransformer transformer, IlvRect rect){
            // Casting to int truncates toward zero. A rectangle at x 10.7 starts drawing at column
            // 10.
            int x0 = (int)rect.x;
            int y0 = (int)rect.y;
            // x1 and y1 are inclusive last pixels. For x 10.7 and width 5.9, x0 is 10 and x1 is 10
            // + 5 - 1 = 14, which covers 5 columns.
            int x1 = x0 + (int)rect.width - 1;
            int y1 = y0 +(int)rect.height - 1;
            // The palettes and thickness are read once so that fill and border use the same values
            // within one paint.
            Ilt2DPalette palette = getPalette();
            IltPalette bp = getBorderPalette();
            int bt = getBorderThickness();
            // The shape is skipped when either truncated size is below 1. A width of 0.5 gives x1
            // = x0 - 1, and a negative width gives an even smaller x1, so nothing is drawn instead
            // of drawing a reversed rectangle.
            if(x0 <= x1 && y0 <= y1) {
                // The fill is painted first so that the border, drawn next over the same corners,
                // stays visible on top of it.
                IltGraphicUtil.FillRect(g, transformer, x0, y0, x1, y1, palette);
                IltGraphicUtil.DrawRect(g, transformer, x0, y0, x1, y1, bp, bt);
            }
            
        }
    }
	
    /**
     * Drawer for the <code>SwitchShape</code> type: a filled square with a border.
     */
    public static class SwitchShapeDrawer extends IltNEDrawer{
        
        private static Dimension smallSize = new Dimension(21, 21);
        /**
         * The small size matches NEDrawer, but the large square is 43 pixels a side instead of 40.
         */
        private static Dimension largeSize = new Dimension(43, 43);
        public Dimension getPreferredSize(boolean mode){ return mode?smallSize:largeSize;}
        
        public void drawMain(Graphics g, IlvTransformer transformer, IlvRect rect){
            int x0 = (int)rect.x;
            int y0 = (int)rect.y;
            // This uses the same inclusive-corner arithmetic as NEDrawer: the rectangle spans x0
            // through x0 + width - 1 after truncation.
            int x1 = x0 + (int)rect.width - 1;
            int y1 = y0 +(int)rect.height - 1;
            // The same guard applies: a rectangle under one pixel wide or high after truncation
            // draws nothing.
            if(x0 <= x1 && y0 <= y1) {
                // Fill precedes border here too. Unlike NEDrawer, the palettes are fetched inline,
                // once per call.
                IltGraphicUtil.FillRect(g, transformer, x0, y0, x1, y1, getPalette());
                IltGraphicUtil.DrawRect(g, transformer, x0, y0, x1, y1, getBorderPalette(), getBorderThickness());
            }
        }
    }
	
    /**
     * Drawer for the <code>EquipmentShape</code> type: a filled rectangle with a border.
     */
    public static class EquipmentShapeDrawer extends IltNEDrawer{
        
        /**
         * Both sizes keep a 3:2 aspect ratio, 30 by 20 and 60 by 40, so the large size is exactly
         * twice the small one.
         */
        private static Dimension smallSize = new Dimension(30, 20);
        private static Dimension largeSize = new Dimension(60, 40);
        public Dimension getPreferredSize(boolean mode){ return mode?smallSize:largeSize;}
        
        public void drawMain(Graphics g, IlvTransformer transformer, IlvRect rect){
            int x0 = (int)rect.x;
            int y0 = (int)rect.y;
            int x1 = x0 + (int)rect.width - 1;
            int y1 = y0 +(int)rect.height - 1;
            // Empty or sub-pixel rectangles are skipped before any painting, as in the other
            // drawers.
            if(x0 <= x1 && y0 <= y1) {
                IltGraphicUtil.FillRect(g, transformer, x0, y0, x1, y1, getPalette());
                IltGraphicUtil.DrawRect(g, transformer, x0, y0, x1, y1, getBorderPalette(), getBorderThickness());
            }
        }
    }
}
