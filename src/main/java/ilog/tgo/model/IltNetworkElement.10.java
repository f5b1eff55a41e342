package ilog.tgo.model;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The <code>IltNetworkElement</code> is the most generic object
 * that represents a network element object. 
 * It provides services shared by all different kind of network elements.
 */

public class IltNetworkElement extends IltObject {
	/**
	 * The <code>Type</code> represents the network element type.
	 * <br>
	 * <br>
	 */
	public static class Type extends IltEnum {
		/**
		 * The <code>Type</code> constructor sets the name of the enum and registers it in <code>metainfo</code>.
		 * 
		 * @param name	The name of the enum.
		 */
		public Type(String name){
			super();
			// The name is set before the call below, so the element is already named when metainfo
			// receives it.
			setName(name);
			// metainfo is static but read through this, so it must be assigned before any
			// Type(String) runs. The static block creates it first. A Type built earlier, such as
			// from a static field initializer placed above the block, would fail here with a
			// NullPointerException.
			this.metainfo.addElement(this);
		}

		/**
		 * Unlike Type(String), this constructor sets no name and never adds the instance to
		 * metainfo. Instances built through it are missing from the registered set unless the
		 * caller registers them.
		 */
		protected Type(){
			super();
		}
		/**
		 * The <code>metainfo</code> member variable.
		 */
		public static IltEnumInfo metainfo;

		/**
		 * The enum values, see {@link ilog.tgo.lang.IltEnum IltEnum}
		 */
		public static Type NE;
		/**
		 * These fields stay null until the static block below has run. Code that reads them while
		 * Type is still initialising, for example from IltEnumInfo during registration, sees null
		 * for any value not yet created.
		 */
		public static Type General;
		public static Type MD;
		public static Type Server;
		public static Type NMW;
		public static Type BSC;
		public static Type MSC;
		public static Type BTS;
		public static Type BTSEquipment;
		
		public static Type TransportShape;
		public static Type SwitchShape;
		public static Type StationShape;
		public static Type MuxShape;
		public static Type EquipmentShape;
		public static Type NetworkShape;
		
		public static Type MD_Image;
		public static Type Server_Image;
		public static Type NMW_Image;
		public static Type BSC_Image;
		public static Type MSC_Image;
		public static Type BTS_Image;
		
		public static Type Desktop;
		public static Type Digiphone;
		public static Type IPNetwork;
		public static Type Fax;
		public static Type Laptop;
		public static Type Mainframe;
		public static Type Printer;
		public static Type Router;
		public static Type Terminal;
		
		public static Type Shape_Square;
		public static Type Shape_Rectangle;
		public static Type Shape_RectangleSmall;
		public static Type Shape_Triangle;
		public static Type Shape_TriangleTop;
		public static Type Shape_TriangleBottom;
		public static Type Shape_TriangleLeft;
		public static Type Shape_TriangleRight;
		public static Type Shape_Trapezoid;
		public static Type Shape_TrapezoidTop;
		public static Type Shape_TrapezoidBottom;
		public static Type Shape_TrapezoidLeft;
		public static Type Shape_TrapezoidRight;
		public static Type Shape_Diamond;
		public static Type Shape_Oval;
		public static Type Shape_OvalSmall;
		public static Type Shape_Circle;
		public static Type Shape_CircleSmall;
		public static Type Shape_Octogon;
		public static Type Shape_Pentagon;
		public static Type Shape_PentagonTop;
		public static Type Shape_PentagonBottom;
		public static Type Shape_PentagonLeft;
		public static Type Shape_PentagonRight;
		public static Type Shape_Hexagon;
		public static Type Shape_HexagonSmall;
		public static Type Shape_HexagonFlat;
		public static Type Shape_RoundSquare;
		public static Type Shape_CellShape;
		public static Type Shape_Transceiver;
		public static Type Shape_TransceiverTop;
		public static Type Shape_TransceiverBottom;
		public static Type Shape_TransceiverLeft;
		public static Type Shape_TransceiverRight;
		
		public static Type IP_Router;
		public static Type IP_Router2;
		public static Type IP_Router3;
		public static Type IP_Server;
		public static Type IP_Server2;
		public static Type IP_Desktop;
		public static Type IP_Laptop;
		public static Type IP_Laptop2;
		public static Type IP_Printer;
		public static Type IP_Printer2;
		public static Type IP_InkjetPrinter;
		public static Type IP_LaserPrinter;
		public static Type IP_Network;
		public static Type IP_Network2;
		public static Type IP_Network3;
		public static Type IP_Mainframe;
		public static Type IP_Mainframe2;
		public static Type IP_Mainframe3;
		public static Type IP_ComputerFlat;
		public static Type IP_ComputerTower;
		public static Type IP_Database;
		public static Type IP_Firewall;
		public static Type IP_Firewall2;
		public static Type IP_Terminal;
		public static Type IP_Terminal2;
		public static Type IP_Equipment;
		public static Type IP_Modem;
		public static Type IP_Modem2;
		public static Type IP_PDA;
		public static Type IP_SatelliteAntenna;
		
		public static Type Telecom_NE;
		public static Type Telecom_MD;
		public static Type Telecom_MD2;
		public static Type Telecom_NMW;
		public static Type Telecom_Mainframe;
		public static Type Telecom_Mainframe2;
		public static Type Telecom_Mainframe3;
		public static Type Telecom_Server;
		public static Type Telecom_Server2;
		public static Type Telecom_Database;
		public static Type Telecom_Terminal;
		public static Type Telecom_Terminal2;
		public static Type Telecom_Lighthouse;
		
		public static Type Office_Server;
		public static Type Office_Server2;
		public static Type Office_Desktop;
		public static Type Office_Laptop;
		public static Type Office_Laptop2;
		public static Type Office_Printer;
		public static Type Office_Printer2;
		public static Type Office_InkjetPrinter;
		public static Type Office_LaserPrinter;
		public static Type Office_ComputerFlat;
		public static Type Office_ComputerTower;
		public static Type Office_Terminal;
		public static Type Office_Terminal2;
		public static Type Office_Modem;
		public static Type Office_Modem2;
		public static Type Office_PDA;
		public static Type Office_Fax;
		public static Type Office_Fax2;
		public static Type Office_Phone;
		public static Type Office_Phone2;
		
		public static Type SAN_CartridgeSystem;
		public static Type SAN_Database;
		public static Type SAN_SingleDatabase;
		public static Type SAN_DoubleDatabase;
		public static Type SAN_TripleDatabase;
		public static Type SAN_FiberChannelSwitch;
		public static Type SAN_FiberChannelSwitch2;
		public static Type SAN_TapeDrive;
		public static Type SAN_Disk;
		public static Type SAN_ServerExternalDisk;
		public static Type SAN_ServerInternalDisk;
		public static Type SAN_Router;
		public static Type SAN_Router2;
		public static Type SAN_Router3;
		public static Type SAN_Modem;
		public static Type SAN_Modem2;
		
		public static Type Wireless_BTS;
		public static Type Wireless_BTS2;
		public static Type Wireless_BSC;
		public static Type Wireless_BSC2;
		public static Type Wireless_MSC;
		public static Type Wireless_MSC2;
		public static Type Wireless_HLR;
		public static Type Wireless_Satellite;
		public static Type Wireless_SatelliteAntenna;
		public static Type Wireless_Antenna;
		public static Type Wireless_Antenna2;
		public static Type Wireless_MobilePhone;
		
		public static Type Invisible;

		
		/*
		 * Enum initializations
		 */
		static {
			// Every enum value is created between this call and Trace.EndInit, so all
			// registrations happen inside that traced span.
			Trace.BeginInit(Type.class);
			// This must stay ahead of the first new Type, because each named constructor registers
			// itself into metainfo straight away.
			metainfo = new IltEnumInfo(Type.class, false);
			// Each call below registers one element, so the order of these lines is the order in
			// which metainfo receives them. Every string matches its field name, and that pairing
			// should hold for any value added here. What metainfo does with a repeated name
			// depends on IltEnumInfo, not on this class.
			NE = new Type ("NE");
			General = new Type ("General");
			MD = new Type ("MD");
			Server = new Type ("Server");
			NMW = new Type ("NMW");
			BSC = new Type ("BSC");
			MSC = new Type ("MSC");
			BTS = new Type ("BTS");
			BTSEquipment = new Type ("BTSEquipment");
			TransportShape = new Type ("TransportShape");
			SwitchShape = new Type ("SwitchShape");
			StationShape = new Type ("StationShape");
			MuxShape = new Type ("MuxShape");
			EquipmentShape = new Type ("EquipmentShape");
			NetworkShape = new Type ("NetworkShape");
			MD_Image = new Type ("MD_Image");
			Server_Image = new Type ("Server_Image");
			NMW_Image = new Type ("NMW_Image");
			BSC_Image = new Type ("BSC_Image");
			MSC_Image = new Type ("MSC_Image");
			BTS_Image = new Type ("BTS_Image");
			
			Desktop = new Type ("Desktop");
			Digiphone = new Type ("Digiphone");
			IPNetwork = new Type ("IPNetwork");
			Fax = new Type ("Fax");
			Laptop = new Type ("Laptop");
			Mainframe = new Type ("Mainframe");
			Printer = new Type ("Printer");
			Router = new Type ("Router");
			Terminal = new Type ("Terminal");
			
			Shape_Square = new Type ("Shape_Square");
			Shape_Rectangle = new Type ("Shape_Rectangle");
			Shape_RectangleSmall = new Type ("Shape_RectangleSmall");
			Shape_Triangle = new Type ("Shape_Triangle");
			Shape_TriangleTop = new Type ("Shape_TriangleTop");
			Shape_TriangleBottom = new Type ("Shape_TriangleBottom");
			Shape_TriangleLeft = new Type ("Shape_TriangleLeft");
			Shape_TriangleRight = new Type ("Shape_TriangleRight");
			Shape_Trapezoid = new Type ("Shape_Trapezoid");
			Shape_TrapezoidTop = new Type ("Shape_TrapezoidTop");
			Shape_TrapezoidBottom = new Type ("Shape_TrapezoidBottom");
			Shape_TrapezoidLeft = new Type ("Shape_TrapezoidLeft");
			Shape_TrapezoidRight = new Type ("Shape_TrapezoidRight");
			Shape_Diamond = new Type ("Shape_Diamond");
			Shape_Oval = new Type ("Shape_Oval");
			Shape_OvalSmall = new Type ("Shape_OvalSmall");
			Shape_Circle = new Type ("Shape_Circle");
			Shape_CircleSmall = new Type ("Shape_CircleSmall");
			Shape_Octogon = new Type ("Shape_Octogon");
			Shape_Pentagon = new Type ("Shape_Pentagon");
			Shape_PentagonTop = new Type ("Shape_PentagonTop");
			Shape_PentagonBottom = new Type ("Shape_PentagonBottom");
			Shape_PentagonLeft = new Type ("Shape_PentagonLeft");
			Shape_PentagonRight = new Type ("Shape_PentagonRight");
			Shape_Hexagon = new Type ("Shape_Hexagon");
			Shape_HexagonSmall = new Type ("Shape_HexagonSmall");
			Shape_HexagonFlat = new Type ("Shape_HexagonFlat");
			Shape_RoundSquare = new Type ("Shape_RoundSquare");
			Shape_CellShape = new Type ("Shape_CellShape");
			Shape_Transceiver = new Type ("Shape_Transceiver");
			Shape_TransceiverTop = new Type ("Shape_TransceiverTop");
			Shape_TransceiverBottom = new Type ("Shape_TransceiverBottom");
			Shape_TransceiverLeft = new Type ("Shape_TransceiverLeft");
			Shape_TransceiverRight = new Type ("Shape_TransceiverRight");

			IP_Router = new Type ("IP_Router");
			IP_Router2 = new Type ("IP_Router2");
			IP_Router3 = new Type ("IP_Router3");
			IP_Server = new Type ("IP_Server");
			IP_Server2 = new Type ("IP_Server2");
			IP_Desktop = new Type ("IP_Desktop");
			IP_Laptop = new Type ("IP_Laptop");
			IP_Laptop2 = new Type ("IP_Laptop2");
			IP_Printer = new Type ("IP_Printer");
			IP_Printer2 = new Type ("IP_Printer2");
			IP_InkjetPrinter = new Type ("IP_InkjetPrinter");
			IP_LaserPrinter = new Type ("IP_LaserPrinter");
			IP_Network = new Type ("IP_Network");
			IP_Network2 = new Type ("IP_Network2");
			IP_Network3 = new Type ("IP_Network3");
			IP_Mainframe = new Type ("IP_Mainframe");
			IP_Mainframe2 = new Type ("IP_Mainframe2");
			IP_Mainframe3 = new Type ("IP_Mainframe3");
			IP_ComputerFlat = new Type ("IP_ComputerFlat");
			IP_ComputerTower = new Type ("IP_ComputerTower");
			IP_Database = new Type ("IP_Database");
			IP_Firewall = new Type ("IP_Firewall");
			IP_Firewall2 = new Type ("IP_Firewall2");
			IP_Terminal = new Type ("IP_Terminal");
			IP_Terminal2 = new Type ("IP_Terminal2");
			IP_Equipment = new Type ("IP_Equipment");
			IP_Modem = new Type ("IP_Modem");
			IP_Modem2 = new Type ("IP_Modem2");
			IP_PDA = new Type ("IP_PDA");
			IP_SatelliteAntenna = new Type ("IP_SatelliteAntenna");
			
			Telecom_NE = new Type ("Telecom_NE");
			Telecom_MD = new Type ("Telecom_MD");
			Telecom_MD2 = new Type ("Telecom_MD2");
			Telecom_NMW = new Type ("Telecom_NMW");
			Telecom_Mainframe = new Type ("Telecom_Mainframe");
			Telecom_Mainframe2 = new Type ("Telecom_Mainframe2");
			Telecom_Mainframe3 = new Type ("Telecom_Mainframe3");
			Telecom_Server = new Type ("Telecom_Server");
			Telecom_Server2 = new Type ("Telecom_Server2");
			Telecom_Database = new Type ("Telecom_Database");
			Telecom_Terminal = new Type ("Telecom_Terminal");
			Telecom_Terminal2 = new Type ("Telecom_Terminal2");
			Telecom_Lighthouse = new Type ("Telecom_Lighthouse");
			
			Office_Server = new Type ("Office_Server");
			Office_Server2 = new Type ("Office_Server2");
			Office_Desktop = new Type ("Office_Desktop");
			Office_Laptop = new Type ("Office_Laptop");
			Office_Laptop2 = new Type ("Office_Laptop2");
			Office_Printer = new Type ("Office_Printer");
			Office_Printer2 = new Type ("Office_Printer2");
			Office_InkjetPrinter = new Type ("Office_InkjetPrinter");
			Office_LaserPrinter = new Type ("Office_LaserPrinter");
			Office_ComputerFlat = new Type ("Office_ComputerFlat");
			Office_ComputerTower = new Type ("Office_ComputerTower");
			Office_Terminal = new Type ("Office_Terminal");
			Office_Terminal2 = new Type ("Office_Terminal2");
			Office_Modem = new Type ("Office_Modem");
			Office_Modem2 = new Type ("Office_Modem2");
			Office_PDA = new Type ("Office_PDA");
			Office_Fax = new Type ("Office_Fax");
			Office_Fax2 = new Type ("Office_Fax2");
			Office_Phone = new Type ("Office_Phone");
			Office_Phone2 = new Type ("Office_Phone2");
			
			SAN_CartridgeSystem = new Type ("SAN_CartridgeSystem");
			SAN_Database = new Type ("SAN_Database");
			SAN_SingleDatabase = new Type ("SAN_SingleDatabase");
			SAN_DoubleDatabase = new Type ("SAN_DoubleDatabase");
			SAN_TripleDatabase = new Type ("SAN_TripleDatabase");
			SAN_FiberChannelSwitch = new Type ("SAN_FiberChannelSwitch");
			SAN_FiberChannelSwitch2 = new Type ("SAN_FiberChannelSwitch2");
			SAN_TapeDrive = new Type ("SAN_TapeDrive");
			SAN_Disk = new Type ("SAN_Disk");
			SAN_ServerExternalDisk = new Type ("SAN_ServerExternalDisk");
			SAN_ServerInternalDisk = new Type ("SAN_ServerInternalDisk");
			SAN_Router = new Type ("SAN_Router");
			SAN_Router2 = new Type ("SAN_Router2");
			SAN_Router3 = new Type ("SAN_Router3");
			SAN_Modem = new Type ("SAN_Modem");
			SAN_Modem2 = new Type ("SAN_Modem2");
			
			Wireless_BTS = new Type ("Wireless_BTS");
			Wireless_BTS2 = new Type ("Wireless_BTS2");
			Wireless_BSC = new Type ("Wireless_BSC");
			Wireless_BSC2 = new Type ("Wireless_BSC2");
			Wireless_MSC = new Type ("Wireless_MSC");
			Wireless_MSC2 = new Type ("Wireless_MSC2");
			Wireless_HLR = new Type ("Wireless_HLR");
			Wireless_Satellite = new Type ("Wireless_Satellite");
			Wireless_SatelliteAntenna = new Type ("Wireless_SatelliteAntenna");
			Wireless_Antenna = new Type ("Wireless_Antenna");
			Wireless_Antenna2 = new Type ("Wireless_Antenna2");
			Wireless_MobilePhone = new Type ("Wireless_MobilePhone");
			
			// Invisible is created last, so it is the final element registered into metainfo.
			Invisible = new Type ("Invisible");
			
			//This trace macro needs to be placed at the end of the code
			Trace.EndInit(Type.class);
		}

		/**
		 * The <code>serialVersionUID</code> static final member variable.
		 */
		static final long serialVersionUID = -4623356752549393580L;

		/**
		 * The <code>writeObject</code> method is called by a ObjectOutputStream in order to get the state of the object stored in the stream.
		 * 
		 * @param out	This is the binary output stream where the state of this object is stored.
		 * @exception java.io.IOException
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {
			// Only the version byte is written, and readObject expects exactly this value. If more
			// state is ever written here, readObject has to read it in the same order, and the
			// version number should change on both sides.
			out.writeByte(1);
		} 

		/**
		 * The <code>readObject</code> method is called by an ObjectInputStream in order to recreate the state of this object stored in the stream.
		 * 
		 * @param in	This is the binary input stream from where the state of this object is restored.
		 * @exception java.io.IOException
		 * @exception java.lang.ClassNotFoundException
		 */
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			// Only a single byte is read back, and any value other than 1 raises
			// IlInvalidSerialVersionException. This method restores no other state, so the value
			// and the byte count must stay in step with writeObject.
			byte version = in.readByte();
			if (version != 1) {
				throw new IlInvalidSerialVersionException(this, version);
			}
		} 
	}  
}
