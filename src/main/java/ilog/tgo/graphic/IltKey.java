/*
 * Defines named, typed keys as enumeration values: a base class plus one nested subclass per value
 * type, each giving through getDefaultInitValue the value a new entry under that key starts with.
 * Every nested class has a static New factory that looks the name up in that class's own metainfo
 * registry and returns the key found there, or else constructs a new one. Every constructor ends
 * in the base constructor, which assigns a hash from a shared static creation counter and adds the
 * instance to IltKey.metainfo. At each class level, serialization exchanges only a one-byte format
 * version.
 */
package ilog.tgo.graphic;

import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.grprim.IltPattern;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;

/**
 * Root of the key hierarchy. Its static counter, registry and class cache are set up in the static
 * block at the end of the class, which runs before the first constructor call.
 */
public class IltKey 
	extends ilog.tgo.lang.IltEnum
{	
	//// Class Fields
	private static int nextHashSeed;
	
	/* DO NOT MODIFY !!! */ 
	static final long serialVersionUID = 5944911877490528918L; 
	
	//// Instance Fields
	private final int hash;
		
	//// Instance Methods
	public int hashCode()
	{
		// The value is fixed at construction and tied to creation order rather than to the name,
		// so it does not follow from the key's name.
		return hash;
	}
	
	/**
	 * The parameter is spelled java.lang.String because the nested class IltKey.String shadows the
	 * simple name String everywhere in this file; the nested Float, Integer and Boolean classes
	 * shadow their java.lang names the same way.
	 */
	public IltKey(java.lang.String name)
	{
		// each key gets its own hash, derived from its creation order
		this.hash = java.lang.Float.floatToIntBits( ( nextHashSeed++ ) * 1.387657f );
		// The name is set first, so the key already carries it when the registry receives it on
		// the next line.
		this.setName(name);
		// This resolves to IltKey.metainfo, the base-class field, because a static field is bound
		// through the class that names it, not the runtime subclass; the registries that the New
		// factories query are separate fields of each nested class.
		metainfo.addElement(this);
	}

	/**
	 * The base default is null; each nested class overrides this with the starting value for its
	 * type.
	 */
	public Object getDefaultInitValue() 
	{
		return null;
	}
	
	/*
	 * Serialization
	 */
	private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
		// defaultWriteObject is not called, so no field of this class, hash included, is written;
		// this level's part of the stream is just this byte.
		final byte version = 1; 
		s.writeByte(version); 
	}

	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
		java.lang.ClassNotFoundException { 
		byte version = s.readByte(); 
		// Version 1 is the only accepted format; any other byte stops deserialization with
		// IlInvalidSerialVersionException.
		switch(version) { 
		case 1: break; 
		default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
		} 
	} 

	// METAINFO 
	public static IltEnumInfo metainfo; 
	
	/**
	 * Key type whose default value is the font resource IltrFont.NodeNameText.
	 */
	public static class Font 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -3759774065947988311L; 

		public Font(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			return ilog.tgo.resource.IltrFont.NodeNameText;
		}
		
		/**
		 * Looks the name up in Font.metainfo and returns that key if one is found; otherwise it
		 * constructs a new Font, whose base constructor adds it to IltKey.metainfo.
		 */
		public static Font New(java.lang.String name) 
		{ 
			// If the entry found is not a Font, the cast on the return line throws
			// ClassCastException.
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Font)k; 
			return new Font(name); 
		} 
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			// Java serialization calls each class's private writeObject in turn, superclass first,
			// so a Font's stream holds IltKey's version byte followed by this one.
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			// This reads the byte written by this level's writeObject, which comes after IltKey's
			// own; anything but 1 throws.
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 
		
		/**
		 * Holds the Class object for Font, filled on first use by the conditional in the metainfo
		 * initializer below.
		 */
		static Class classIltKeyFont;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyFont == null  ? (classIltKeyFont = classForName("ilog.tgo.graphic.IltKey$Font")) : classIltKeyFont)); 
		
	};
	
	/**
	 * Key type defaulting to white.
	 */
	public static class Color 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -4775658039163935461L; 
		
		public Color(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// The same shared java.awt.Color.white constant on every call.
			return java.awt.Color.white;
		}
		
		public static Color New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Color)k; 
			return new Color(name); 
		} 
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 
	
		static Class classIltKeyColor;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyColor == null ? (classIltKeyColor = classForName("ilog.tgo.graphic.IltKey$Color")) : classIltKeyColor)); 
	};

	public static class String 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -9068522983079696647L; 
		
		public String(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// Starts values at the empty string rather than null.
			return "";
		}
		
		public static String New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (String)k; 
			return new String(name); 
		} 

		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 
	
		static Class classIltKeyString;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyString == null ? (classIltKeyString = classForName("ilog.tgo.graphic.IltKey$String")) : classIltKeyString )); 
	};

	public static class StringArray 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -9004963180829504265L; 
		
		public StringArray(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// A new zero-length array on every call, so no two callers share one array object.
			return new java.lang.String[0];
		}
		
		public static StringArray New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (StringArray)k; 
			return new StringArray(name); 
		} 

		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 
	
		static Class classIltKeyStringArray;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyStringArray == null ? (classIltKeyStringArray = classForName("ilog.tgo.graphic.IltKey$StringArray")) : classIltKeyStringArray )); 
	};

	public static class Float 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = 9178522333634026629L; 
		
		public Float(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// The new expression creates a distinct boxed 0.0f on every call.
			return new java.lang.Float(0.0f);
		}
		
		public static Float New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Float)k; 
			return new Float(name); 
		} 

		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		}

		static Class classIltKeyFloat;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyFloat == null ? (classIltKeyFloat = classForName("ilog.tgo.graphic.IltKey$Float")) : classIltKeyFloat )); 
	};

	public static class Integer 
		extends IltKey
	{		
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -6210921569676467014L; 
		
		public Integer(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// A distinct boxed zero on every call.
			return new java.lang.Integer(0);
		}
		
		public static Integer New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Integer)k; 
			return new Integer(name); 
		} 
	
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 
	
		static Class classIltKeyInteger;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyInteger == null ? (classIltKeyInteger = classForName("ilog.tgo.graphic.IltKey$Integer")) : classIltKeyInteger )); 
	};

	public static class Boolean 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -3363901172490791655L; 
		
		public Boolean(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// The default is true, not false.
			return new java.lang.Boolean(true);
		}
		
		public static Boolean New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Boolean)k; 
			return new Boolean(name); 
		} 
	
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 

		static Class classIltKeyBoolean;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyBoolean == null ? (classIltKeyBoolean = classForName("ilog.tgo.graphic.IltKey$Boolean")) : classIltKeyBoolean )); 
	};
	
	public static class Point 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = 5944911877490528918L; 

		public Point(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// A fresh IlvPoint on every call, so a caller that moves the returned point leaves
			// later defaults unchanged.
			return new IlvPoint();
		}
		
		public static Point New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Point)k; 
			return new Point(name); 
		} 
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 

		static Class classIltKeyPoint;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyPoint == null ? (classIltKeyPoint = classForName("ilog.tgo.graphic.IltKey$Point")) : classIltKeyPoint)); 
	};
	
	/**
	 * Key type whose values come from an IltEnumInfo given at construction; its default depends on
	 * that info.
	 */
	public static class Enum 
		extends IltKey
	{

		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = 5944911877490528918L; 
		
		/**
		 * Not final, because New replaces it on a key that already exists.
		 */
		private IltEnumInfo enumInfo;

		public Enum(java.lang.String name, IltEnumInfo enumInfo)
		{
			super(name);
			this.enumInfo = enumInfo;
		}
		
		public Object getDefaultInitValue() 
		{
			// The body returns on the first pass, so this yields the first element of the
			// enumeration, or null when enumInfo has none. A null enumInfo throws
			// NullPointerException here.
			for(java.util.Enumeration values = enumInfo.elements();values.hasMoreElements();)
			{
				return values.nextElement();
			}
			return null;
		}
		
		public static Enum New(java.lang.String name, IltEnumInfo enumInfo) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			// An existing key is shared, so replacing its enumInfo affects every holder: New("k",
			// a) followed by New("k", b) leaves that key using b, provided the first key is found
			// in Enum.metainfo.
			if (k != null) {
				IltKey.Enum e = (Enum)k;
				e.enumInfo = enumInfo;
				return e;
			}
			return new Enum(name, enumInfo); 
		} 
		
		/**
		 * Returns the stored IltEnumInfo, typed as Object.
		 */
		public Object getEnumInfo()
		{
			return enumInfo;
		}
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 

		static Class classIltKeyEnum;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyEnum == null ? (classIltKeyEnum = classForName("ilog.tgo.graphic.IltKey$Enum")) : classIltKeyEnum)); 
	};
	
	public static class EnumArray 
		extends IltKey
	{

		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -4771756253657392486L; 

		private IltEnumInfo enumInfo;

		public EnumArray(java.lang.String name, IltEnumInfo enumInfo)
		{
			super(name);
			this.enumInfo = enumInfo;
		}
		
		public Object getDefaultInitValue() 
		{
			// Builds an empty array whose component type is the class that
			// enumInfo.getDefiningClass() reports; if that class is C, the result is a new C[0]. A
			// null enumInfo throws NullPointerException.
			return java.lang.reflect.Array.newInstance(enumInfo.getDefiningClass(), 0);
		}
		
		public static EnumArray New(java.lang.String name, IltEnumInfo enumInfo) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) {
				IltKey.EnumArray e = (EnumArray)k;
				// As in Enum.New, an existing key gets the new enumInfo, which every holder of it
				// then sees.
				e.enumInfo = enumInfo;
				return e;
			}
			return new EnumArray(name, enumInfo); 
		} 
		
		public Object getEnumInfo()
		{
			return enumInfo;
		}
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}
		
		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 

		static Class classIltKeyEnumArray;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyEnumArray == null ? (classIltKeyEnumArray = classForName("ilog.tgo.graphic.IltKey$EnumArray")) : classIltKeyEnumArray)); 
	};
	
	public static class LineStyle 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = 1158720404430394991L; 
		
		public LineStyle(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// The shared IltLineStyle.Solid constant.
			return IltLineStyle.Solid;
		}
		
		public static LineStyle New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (LineStyle)k; 
			return new LineStyle(name); 
		} 
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}
		
		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 

		static Class classIltKeyLineStyle;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyLineStyle == null ? (classIltKeyLineStyle = classForName("ilog.tgo.graphic.IltKey$LineStyle")) : classIltKeyLineStyle)); 
	};
	
	public static class Pattern 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = -2889466025165999662L; 
		
		public Pattern(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// The shared IltPattern.Solid constant.
			return IltPattern.Solid;
		}
		
		public static Pattern New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Pattern)k; 
			return new Pattern(name); 
		} 
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 

		static Class classIltKeyPattern;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyPattern == null ? (classIltKeyPattern = classForName("ilog.tgo.graphic.IltKey$Pattern")) : classIltKeyPattern)); 
	};

	public static class Image 
		extends IltKey
	{
		/* DO NOT MODIFY !!! */ 
		static final long serialVersionUID = 3475535396788604759L; 
		
		public Image(java.lang.String name)
		{
			super(name);
		}
		
		public Object getDefaultInitValue() 
		{
			// No default image; the value is null, as in the base class.
			return null;
		}
		
		public static Image New(java.lang.String name) 
		{ 
			IltKey k = (IltKey) metainfo.get(name); 
			if (k != null) 
				return (Image)k; 
			// Same lookup as the other factories: a hit in Image.metainfo is returned, and a miss
			// constructs a key that its constructor adds to IltKey.metainfo.
			return new Image(name); 
		} 
		
		/*
		 * Serialization
		 */
		private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException { 
			final byte version = 1; 
			s.writeByte(version); 
		}

		private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, 
			java.lang.ClassNotFoundException { 
			byte version = s.readByte(); 
			switch(version) { 
			case 1: break; 
			default: throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			} 
		} 

		static Class classIltKeyImage;
		
		// METAINFO 
		public static IltEnumInfo metainfo = new IltEnumInfo((classIltKeyImage == null ? (classIltKeyImage = classForName("ilog.tgo.graphic.IltKey$Image")) : classIltKeyImage)); 
	};
	
	//// Implementation	
	static Class classIltKey;
	static{
		// Trace brackets class initialization; the conditional fills the classIltKey cache on
		// first use, and the next two lines reuse it.
		Trace.BeginInit(classIltKey == null  ? (classIltKey = classForName("ilog.tgo.graphic.IltKey")) : classIltKey); 
		// With the counter at zero, the first key gets seed 0 and hash floatToIntBits(0.0f), which
		// is 0; the second gets seed 1 and the bit pattern of 1.387657f.
		nextHashSeed = 0;
		// This must exist before any constructor runs, since every constructor adds its key here.
		metainfo = new IltEnumInfo((classIltKey == null ? (classIltKey = classForName("ilog.tgo.graphic.IltKey")) : classIltKey)); 
		Trace.EndInit(classIltKey == null  ? (classIltKey = classForName("ilog.tgo.graphic.IltKey")) : classIltKey); 
	}
	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * call can sit in static field initializers, which may not throw checked exceptions.
	 */
	static Class classForName(java.lang.String name) {
	try{
	return Class.forName(name);
	} catch (ClassNotFoundException e) {
	throw new java.lang.NoClassDefFoundError(e.getMessage());
	} } 

} // end of IltKey
