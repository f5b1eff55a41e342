/*
 * Models an empty card slot as a card whose type is fixed to the empty-slot type. A static
 * initializer builds the class metadata, applies label color and font styles, and attaches a
 * mapper whose base style mapping does nothing. Serialization writes only a version byte on top of
 * the card state. Reading recreates the card item container support when it is missing.
 */
package ilog.tgo.model;

import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A model component that is a visual representative of
 ** an empty slot used in the telecom domain.
 */
public class IltEmptySlot extends IltCard
{
	// Class
	//
	public static IltObjectInfo metainfo; static
	{
		Trace.BeginInit(IltEmptySlot.class);

		metainfo = new IltObjectInfo(IltEmptySlot.class,"IltEmptySlot");
		// Must follow the metainfo assignment, since InitStyle reaches metainfo through
		// GetIlpClass.
		InitStyle();
		metainfo.setObjectMapper(new IltEmptySlot.Mapper("Mapper for all shelf items"));

		Trace.EndInit(IltEmptySlot.class);
	}
	/** Returns the legend object for this class. */
	public static IltLegend GetClassLegend() { 
		return metainfo.getLegend(); 
	}
	/** Re-initialize the style of this class. */
	public static void InitStyle() {
		// Literals are given as alternating key and value pairs.
		IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass()).setLiterals(new Object[]{
			IltObject.LabelForegroundColor,IltrColor.EmptySlotText,
			IltObject.LabelFont,IltrFont.EmptySlotText,
		});
	}

	public static IltObjectInfo GetIlpClass() {
		return metainfo;
	}
	
	// Instances
	//
	public IltEmptySlot(IltObjectState state, String name) { 
		super(IltCard.Type.EmptySlot,state,name); 
	}
	/**
	 * Sets the type after the superclass constructor, which receives only the identifier.
	 */
	public IltEmptySlot(Object identifier) { 
		super(identifier); 
		setType(IltCard.Type.EmptySlot);
	}
	public IltEmptySlot(IlpClass type, Object identifier) { 
		super(type,identifier); 
		setType(IltCard.Type.EmptySlot);
	}


	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeByte(2); // Version
    }

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		byte version = s.readByte();
		switch(version) {
			// Version 1 streams get the empty-slot type set again on reading. Both versions
			// rebuild the container support if the superclass state left it null.
			case 1:
				setType(IltCard.Type.EmptySlot);
				if(null == _container) _container = new IltCardItemContainerSupport(this,getGraphic());
				break;
			case 2:
				if(null == _container) _container = new IltCardItemContainerSupport(this,getGraphic());
				break;
			default:
				throw new IlInvalidSerialVersionException(this,version);
		}
    }

	public static class Mapper extends IltCard.Mapper
	{
		public Mapper(String description) { super(description); }

		/**
		 * Empty override, so the card mapper's base style mapping is skipped for empty slots.
		 */
		public void applyBaseStyleMapping(IltCompositeGraphic ig, IltObject object) {
		}

		/**
		 * Cached Mapper class for the two trace blocks below. The first block loads it and the
		 * second reuses it.
		 */
		static Class classIltEmptySlotMapper;

		static { Trace.BeginInit(classIltEmptySlotMapper == null ? (classIltEmptySlotMapper = loadClass("ilog.tgo.model.IltEmptySlot$Mapper")) : classIltEmptySlotMapper); }

		static { Trace.EndInit(classIltEmptySlotMapper == null ? (classIltEmptySlotMapper = loadClass("ilog.tgo.model.IltEmptySlot$Mapper")) : classIltEmptySlotMapper); }

		static Class loadClass(String name) {
			try {
				return Class.forName(name);
			}
			catch(ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
	}
	protected void copyFrom(IltEmptySlot source) {
		super.copyFrom(source);
	}
	/**
	 * Builds a new slot from the identifier, which already sets the type, then copies state
	 * through the copyFrom chain.
	 */
	public IltObject cloneForRendering() {
		IltEmptySlot clone = new IltEmptySlot(getIdentifier());
		clone.copyFrom(this);
		return clone;
	}

    static final long serialVersionUID = 640285571138619332L;
}
