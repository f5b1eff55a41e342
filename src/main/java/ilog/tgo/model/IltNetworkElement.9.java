package ilog.tgo.model;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;

/**
 * IltNetworkElement class represents a network element.
 */
public class IltNetworkElement extends IltObject {

	/** Enumeration of network element functions. */
	public static class Function extends IltEnum {

		static {
			// BeginInit runs before any constant is created; the matching EndInit block sits after
			// the last constant so that it runs once all of them exist.
			Trace.BeginInit(Function.class);
		}

		/** The <code>IltEnumInfo</code> for this class. */
		public static IltEnumInfo metainfo = 
				new IltEnumInfo(Function.class, false);

		/**
		 * Each constant below registers itself through metainfo in its constructor, so metainfo
		 * must stay declared above them; static fields are initialized in textual order, and moved
		 * below they would find metainfo still null.
		 */
		public static Function Transport = 
				new Function("Transport");
		public static Function ADM = 
				new Function("ADM");
		public static Function TransportCrossConnect = 
				new Function("TransportCrossConnect");
		public static Function Regenerator = 
				new Function("Regenerator");
		public static Function LTE = 
				new Function("LTE");
		public static Function Switch = 
				new Function("Switch");
		public static Function SwitchCrossConnect = 
				new Function("SwitchCrossConnect");
		public static Function Access = 
				new Function("Access");
		public static Function Unknown = 
				new Function("Unknown");

		public static Function EdgeCellRegenerator = 
				new Function("EdgeCellRegenerator");
		public static Function EdgeCrossConnect = 
				new Function("EdgeCrossConnect");
		public static Function EdgeEndOffice = 
				new Function("EdgeEndOffice");
		public static Function EdgeGateway = 
				new Function("EdgeGateway");
		public static Function EdgeHub = 
				new Function("EdgeHub");
		public static Function EdgeLineTerminatingEquipment = 
				new Function("EdgeLineTerminatingEquipment");
		public static Function EdgeMUX = 
				new Function("EdgeMUX");
		public static Function EdgeRadioCellSiteEquipment = 
				new Function("EdgeRadioCellSiteEquipment");
		public static Function EdgeWirelessEdge = 
				new Function("EdgeWirelessEdge");
		public static Function IP = 
				new Function("IP");
		public static Function IPAccess = 
				new Function("IPAccess");
		public static Function IPBridge = 
				new Function("IPBridge");
		public static Function IPHub = 
				new Function("IPHub");
		public static Function IPLANRegenerator = 
				new Function("IPLANRegenerator");
		public static Function IPLineTerminatingEquipment = 
				new Function("IPLineTerminatingEquipment");
		public static Function IPMUX = 
				new Function("IPMUX");
		public static Function IPRouter = 
				new Function("IPRouter");
		public static Function IPSTP = 
				new Function("IPSTP");
		public static Function IPSignalingGateway = 
				new Function("IPSignalingGateway");
		public static Function IPSwitch = 
				new Function("IPSwitch");
		public static Function IPSwitchRouter = 
				new Function("IPSwitchRouter");
		public static Function IPTrafficGateway = 
				new Function("IPTrafficGateway");
		public static Function SwitchingATM = 
				new Function("SwitchingATM");
		public static Function SwitchingDMS = 
				new Function("SwitchingDMS");
		public static Function SwitchingEndOffice1 = 
				new Function("SwitchingEndOffice1");
		public static Function SwitchingEndOffice2 = 
				new Function("SwitchingEndOffice2");
		public static Function SwitchingHub1 = 
				new Function("SwitchingHub1");
		public static Function SwitchingHub2 = 
				new Function("SwitchingHub2");
		public static Function SwitchingLineTerminatingEquipment1 = 
				new Function("SwitchingLineTerminatingEquipment1");
		public static Function SwitchingLineTerminatingEquipment2 = 
				new Function("SwitchingLineTerminatingEquipment2");
		public static Function SwitchingMUX1 = 
				new Function("SwitchingMUX1");
		public static Function SwitchingMUX2 = 
				new Function("SwitchingMUX2");
		public static Function SwitchingSTP1 = 
				new Function("SwitchingSTP1");
		public static Function SwitchingSTP2 = 
				new Function("SwitchingSTP2");
		public static Function SwitchingTollGateway1 = 
				new Function("SwitchingTollGateway1");
		public static Function SwitchingTollGateway2 = 
				new Function("SwitchingTollGateway2");
		public static Function SwitchingTollTandem1 = 
				new Function("SwitchingTollTandem1");
		public static Function SwitchingTollTandem2 = 
				new Function("SwitchingTollTandem2");
		public static Function TransportAccess1 = 
				new Function("TransportAccess1");
		public static Function TransportAccess2 = 
				new Function("TransportAccess2");
		public static Function TransportAddDropMux1 = 
				new Function("TransportAddDropMux1");
		public static Function TransportAddDropMux2 = 
				new Function("TransportAddDropMux2");
		public static Function TransportAmplifier = 
				new Function("TransportAmplifier");
		public static Function TransportCrossConnect1 = 
				new Function("TransportCrossConnect1");
		public static Function TransportCrossConnect2 = 
				new Function("TransportCrossConnect2");
		public static Function TransportDWDM_Optical = 
				new Function("TransportDWDM_Optical");
		public static Function TransportHub1 = 
				new Function("TransportHub1");
		public static Function TransportHub2 = 
				new Function("TransportHub2");
		public static Function TransportLineTerminatingEquipment1 = 
				new Function("TransportLineTerminatingEquipment1");
		public static Function TransportLineTerminatingEquipment2 = 
				new Function("TransportLineTerminatingEquipment2");
		public static Function TransportRegenerator2 = 
				new Function("TransportRegenerator2");
		public static Function TransportSONET_SDH = 
				new Function("TransportSONET_SDH");
		public static Function TransportTrafficGateway1 = 
				new Function("TransportTrafficGateway1");
		public static Function TransportTrafficGateway2 = 
				new Function("TransportTrafficGateway2");

		static {
			// Must stay after the last constant, since static blocks run in textual order.
			Trace.EndInit(Function.class);
		}

		/** Creates a new Function instance and registers it. 
		 * @param name the name of the function */
		public Function(String name) {
			this.setName(name);
			// Every call adds another element, including calls made after class initialization,
			// since the constructor is public.
			metainfo.addElement(this);
		}

		/** Writes the serialization format version. */
		private void writeObject(java.io.ObjectOutputStream os) 
				throws java.io.IOException {
			// Only a version byte is written, and defaultWriteObject is not called; this class
			// declares no instance fields of its own.
			os.writeByte(0x01);
		}

		/** Checks the serialization format version. */
		private void readObject(java.io.ObjectInputStream is) 
				throws java.io.IOException, java.lang.ClassNotFoundException {
			byte serialVersion = is.readByte();
			// Only version 0x01 is accepted; if writeObject starts writing a new byte, this check
			// must still accept 0x01 so streams that are already stored can be read.
			if (serialVersion == 0x01) {
				return;
			}
			else {
				// Any other byte fails the whole deserialization rather than being skipped.
				throw new ilog.util.IlInvalidSerialVersionException(this, 
						serialVersion);
			}
		}// readObject

		/**
		 * Changing this value makes Java serialization reject streams written with the old value.
		 */
		static final long serialVersionUID = -3286412544074917940L;
	}

	/** Enumeration of network element families. */
	public static class Family extends IltEnum {

		static {
			Trace.BeginInit(Family.class);
		}

		/** The <code>IltEnumInfo</code> for this class. */
		public static IltEnumInfo metainfo = 
				new IltEnumInfo(Family.class, false);

		/**
		 * As in Function, metainfo must be initialized before these constants, because each
		 * constructor adds itself to it.
		 */
		public static Family FCOT = 
				new Family("FCOT");
		public static Family OC1 = 
				new Family("OC1");
		public static Family OC3 = 
				new Family("OC3");
		public static Family OC9 = 
				new Family("OC9");
		public static Family OC12 = 
				new Family("OC12");
		public static Family OC18 = 
				new Family("OC18");
		public static Family OC24 = 
				new Family("OC24");
		public static Family OC36 = 
				new Family("OC36");
		public static Family OC48 = 
				new Family("OC48");
		public static Family OC96 = 
				new Family("OC96");
		public static Family OC192 = 
				new Family("OC192");
		/**
		 * The STM constants register under the strings "S1" through "S64", not under their field
		 * names, so the registered name is the shorter form.
		 */
		public static Family STM1 = 
				new Family("S1");
		public static Family STM3 = 
				new Family("S3");
		public static Family STM4 = 
				new Family("S4");
		public static Family STM6 = 
				new Family("S6");
		public static Family STM8 = 
				new Family("S8");
		public static Family STM12 = 
				new Family("S12");
		public static Family STM16 = 
				new Family("S16");
		public static Family STM32 = 
				new Family("S32");
		public static Family STM64 = 
				new Family("S64");

		static {
			Trace.EndInit(Family.class);
		}

		/** Creates a new Family instance and registers it. 
		 * @param name the name of the family */
		public Family(String name) {
			this.setName(name);
			// Every call adds another element, including calls made after class initialization,
			// since the constructor is public.
			metainfo.addElement(this);
		}

		/** Writes the serialization format version. */
		private void writeObject(java.io.ObjectOutputStream os) 
				throws java.io.IOException {
			// Must stay in step with the version accepted by readObject below.
			os.writeByte(0x01);
		}

		/** Checks the serialization format version. */
		private void readObject(java.io.ObjectInputStream is) 
				throws java.io.IOException, java.lang.ClassNotFoundException {
			byte serialVersion = is.readByte();
			// Only version 0x01 is accepted; any other byte throws.
			if (serialVersion == 0x01) {
				return;
			}
			else {
				throw new ilog.util.IlInvalidSerialVersionException(this, 
						serialVersion);
			}
		}// readObject

		/**
		 * Changing this value makes Java serialization reject streams written with the old value.
		 */
		static final long serialVersionUID = -7317982636677515705L;
	}

	/** Decoration positions of a network element. */
	public static class DecorationPosition extends IltObject.DecorationPosition {

		static {
			Trace.BeginInit(DecorationPosition.class);
		}

		/** The <code>IltEnumInfo</code> for this class. */
		public static IltEnumInfo metainfo = 
				new IltEnumInfo(DecorationPosition.class);

		static {
			Trace.EndInit(DecorationPosition.class);
		}

		public static DecorationPosition Function;
		public static DecorationPosition Family;

		/** Writes the serialization format version. */
		private void writeObject(java.io.ObjectOutputStream os) 
				throws java.io.IOException {
			// Must stay in step with the version accepted by readObject below.
			os.writeByte(0x01);
		}

		/** Checks the serialization format version. */
		private void readObject(java.io.ObjectInputStream is) 
				throws java.io.IOException, java.lang.ClassNotFoundException {
			// The byte read here must match the one written by writeObject; any other value
			// throws.
			byte serialVersion = is.readByte();
			if (serialVersion == 0x01) {
				return;
			}
			else {
				throw new ilog.util.IlInvalidSerialVersionException(this, 
						serialVersion);
			}
		}// readObject

		/**
		 * Changing this value makes Java serialization reject streams written with the old value.
		 */
		static final long serialVersionUID = -6439354660777397026L;
	}

}
