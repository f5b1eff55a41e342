package ilog.tgo.lang;

import java.util.Vector;

/**
 * Used to keep references so that the referenced objects can
 * never be garbage collected.
 */
public class IltUncollectable
{
	//Structures
	
	private static Vector registered = new Vector();
	private static Thread keeper;
	static
	{
		// This Thread is not started here. Its field keeps a reference to the IltUncollectable
		// class.
		keeper = new Thread()
		{
			Class uncollectableClass;
			public Object permanentReference = 
				(uncollectableClass == null ? (uncollectableClass = classForName("ilog.tgo.lang.IltUncollectable")) : uncollectableClass);
			
			Class classForName(String name) {
				try {
					return Class.forName(name);
				} catch (ClassNotFoundException cnfe) {
					throw new NoClassDefFoundError(cnfe.getMessage());
				}
			}
		};
	}

	//Methods
	
	static public void Register (Object object)
	{
		// There is no removal. Each object stays reachable from the static vector, and registering
		// the same object twice keeps two entries.
		registered.addElement (object);
	}
}
