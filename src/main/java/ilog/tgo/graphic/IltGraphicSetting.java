/*
 * Defines named graphic setting keys as enumerated values held in one shared IltEnumInfo registry.
 * Each key has an IltGraphicSettingDefault that computes its default for a composite graphic.
 * Other classes create the keys in their own static initializers, with names such as
 * "IltGroupBase.LabelOffset", and the constructor adds each one to metainfo. After
 * deserialization, intern() swaps a copy for the registered key with the same name, loading the
 * defining class first if needed. The custom serialization writes only a version byte and the
 * transient flag.
 */
package ilog.tgo.graphic;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.util.Trace;
import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

public class IltGraphicSetting extends IltEnum
{
	public static IltEnumInfo metainfo;
	private IltGraphicSettingDefault defaulter;
	private boolean transientFlag;

	/**
	 * @return defaulter
	 */
	public IltGraphicSettingDefault getDefaulter()
	{
		return defaulter;
	}

	public void setDefaulter(IltGraphicSettingDefault defaulter)
	{
		this.defaulter = defaulter;
	}

	public Object defaultValue(IltCompositeGraphic graphic)
	{
		// Delegates to the defaulter; a null defaulter makes this throw NullPointerException.
		return defaulter.computeDefault(graphic);
	}

	/**
	 *
	 * @return true if the Graphic Setting is transient
	 */
	public boolean isTransient()
	{
		return transientFlag;
	}

	/**
	 * Sets the Graphic Setting transient
	 * @param transientFlag
	 */
	public void setTransient(boolean transientFlag)
	{
		this.transientFlag = transientFlag;
	}

	IltGraphicSetting(String name, IltGraphicSettingDefault defaulter)
	{
		this.transientFlag = false;
		setName(name);
		// Registering here is what lets intern() find this instance later by its name.
		metainfo.addElement(this);
		this.defaulter = defaulter;
	}

	public IlEnum intern()
	{
		Class c = this.getClass();
		IlEnumInfo info = IlEnumInfo.FromClass(c);
		if (info == null)
			throw new Error(
					"IltGraphicSetting.intern: missing IltEnumInfo for class "
							+ c.getName());

		// A key whose defining class has already initialized is found at once.
		IltEnum e = (IltEnum) (info.get(getName()));
		if (e != null)
			return e;
		else
		{

			// Load the class whose name prefixes the setting name, then look again
			String name;
			// The class is the text before the first dot, so "IltGroupBase.LabelOffset" loads
			// ilog.tgo.graphic.IltGroupBase, whose static block then creates and registers its
			// keys. A name without a dot makes substring throw StringIndexOutOfBoundsException.
			name = getName().substring(0, getName().indexOf('.'));
			// Keys named IltNetworkElement.* are loaded through IltNetworkElementBase instead.
			if (name.equals("IltNetworkElement"))
				name = "IltNetworkElementBase";
			IltForceClassInit.LoadInit("ilog.tgo.graphic." + name);
			e = (IltEnum) (info.get(getName()));
			if (e != null)
				return e;
			else
				throw new Error(
						"IltGraphicSetting.intern: cannot locate definition of `"
								+ getName() + "'");
		}
	}

	private void writeObject(java.io.ObjectOutputStream s)
			throws java.io.IOException
	{
		s.writeByte(1);
		// The defaulter is not written, so a deserialized copy has none of its own until intern()
		// replaces it with the registered key.
		s.writeBoolean(transientFlag);
	}

	private void readObject(java.io.ObjectInputStream s)
			throws java.io.IOException, ClassNotFoundException
	{
		byte v = s.readByte();
		switch (v)
		{
		case 1:
			transientFlag = s.readBoolean();
			break;

		default:
			throw new IlInvalidSerialVersionException(this, v);
		}
	}

	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static final long serialVersionUID = 7234163350722086215L;
	static Class ownClass;

	static
	{
		Trace
				.BeginInit(ownClass == null
						? (ownClass = classForName("ilog.tgo.graphic.IltGraphicSetting"))
						: ownClass);
		metainfo = new IltEnumInfo(
				ownClass == null
						? (ownClass = classForName("ilog.tgo.graphic.IltGraphicSetting"))
						: ownClass);
		Trace.EndInit(
				ownClass == null
						? (ownClass = classForName("ilog.tgo.graphic.IltGraphicSetting"))
						: ownClass);
	}
}
