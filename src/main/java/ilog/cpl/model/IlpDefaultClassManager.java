package ilog.cpl.model;

import ilog.cpl.service.IlpURLAccessService;
import ilog.cpl.storage.IlpClassManagerLoader;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * Default implementation of the class manager.<br>
 * This class is the standard implementation of the {@link IlpClassManager}
 * interface. It uses Java Beans introspector to analyze the target classes, but
 * also to keep track of your own classes using a <a
 * href="../storage/package-summary.html">CPL_ML xml</a> files.<br>
 * The public operations of this class are synchronized.<br>
 * <br>
 * <img src="{@docRoot}/ilog/cpl/model/doc-files/IlpDefaultClassManager.gif"
 * alt="">
 */
public class IlpDefaultClassManager implements IlpMutableClassManager {
	/**
	 * Classes keyed by name. The default manager is only read as a fallback and is never modified
	 * here.
	 */
	protected Map classes;
	protected IlpClassManager defaultClassManager;
	/**
	 * Set before the hook runs. Hook code that calls addClass or getClass would otherwise re-enter
	 * the hook without end.
	 */
	protected boolean predefinedClassesAreFetched;
	static Class ilpClassInterface;

	/**
	 * Creates Default Class Manager Instance
	 */
	public IlpDefaultClassManager() {
		classes = new HashMap();
		defaultClassManager = null;
	}

	/**
	 * Method that returns the Default Class Manager.
	 *
	 * @return Default Class Manager
	 */
	public IlpClassManager getDefaultClassManager() {
		return defaultClassManager;
	}

	/**
	 * This method sets the Default Class Manager.
	 */
	public synchronized void setDefaultClassManager(IlpClassManager defCM) {
		defaultClassManager = defCM;
	}

	/**
	 * Returns the root classes, that is the classes without a super class,
	 * including those of the Default Class Manager.
	 */
	public synchronized Collection getRootClasses() {
		fetchPredefinedClassesOnce();

		// Create the set of classes
		Set rootClasses = new HashSet();
		// Collected into a set, so a class held by both managers appears once.
		Iterator iterator = classes.values().iterator();
		while (iterator.hasNext()) {
			IlpClass ilpClass = (IlpClass) iterator.next();
			if (ilpClass.getSuperClass() == null) {
				rootClasses.add(ilpClass);
			}
		}
		if (defaultClassManager != null) {
			rootClasses.addAll(defaultClassManager.getRootClasses());
		}
		return Collections.unmodifiableSet(rootClasses);
	}

	/**
	 * Returns all classes managed by this manager and by the Default Class
	 * Manager.
	 */
	public synchronized Collection getClasses() {
		fetchPredefinedClassesOnce();

		// Create the set of classes
		HashSet set = new HashSet(classes.values());
		if (defaultClassManager != null) {
			set.addAll(defaultClassManager.getClasses());
		}
		return Collections.unmodifiableSet(set);
	}

	/**
	 * Returns class identified by name.
	 *
	 * @param className
	 *            class name
	 * @return the corresponding class or null if not found
	 */
	public synchronized IlpClass getClass(String className) {
		fetchPredefinedClassesOnce();

		// Lookup order: this manager's map, then the default manager, then a Java class loaded by
		// that name.
		IlpClass ilpClass = (IlpClass) classes.get(className);
		if (ilpClass == null) {
			if (defaultClassManager != null) {
				ilpClass = defaultClassManager.getClass(className);
			}
			if (ilpClass == null) {
				try {
					Class cl = Class.forName(className);
					try {
						// A public static no-argument GetIlpClass returning an IlpClass supplies
						// the class directly. Otherwise, including when getMethod throws,
						// introspection is used.
						Method method = cl.getMethod("GetIlpClass", null);
						if (method != null) {
							if (Modifier.isStatic(method.getModifiers())) {
								if ((ilpClassInterface != null ? ilpClassInterface
										: (ilpClassInterface = classForName("ilog.cpl.model.IlpClass")))
										.isAssignableFrom(method.getReturnType())) {
									// Registered under the name the returned class reports, which
									// may differ from className.
									ilpClass = (IlpClass) method.invoke(null, null);
									addClass(ilpClass);
									return ilpClass;
								} else {
									LOGGER.log(Level.FINE, "Method GetIlpClass of class {0} has a wrong return type {1} (it should be IlpClass or a class implementing IlpClass).",
											new Object[] { cl.getName(), method.getReturnType() });
								}
							} else {
								LOGGER.log(Level.FINE, "Method GetIlpClass of class {0} has should be static to be usable by class manager.",
										new Object[] { cl.getName() });
							}
						}
					} catch (Exception exc) {
						// Do nothing, continue to create the class
					}
					// createClass resolves the Java superclass through getClass first, so
					// ancestors are registered before this class.
					ilpClass = createClass(cl);
					addClass(ilpClass);
				} catch (Exception e) {
				}
			}
		}
		// null when the name is unknown everywhere and cannot be loaded or introspected.
		return ilpClass;
	}

	/**
	 * returns if this Class manager has this class declared.
	 *
	 * @param ilpClass
	 *            Class
	 * @return True if this Class manager has this class declared
	 */
	public synchronized boolean hasClass(IlpClass ilpClass) {
		fetchPredefinedClassesOnce();

		if (ilpClass != null) {
			// containsValue is a linear scan over all registered classes.
			boolean result = classes.containsValue(ilpClass);
			if (!result && defaultClassManager != null) {
				result = defaultClassManager.hasClass(ilpClass);
			}
			return result;
		}
		throw new IllegalArgumentException("Invalid class.");
	}

	/**
	 * This method adds a new class.
	 *
	 * @param ilpClass
	 *            Class to be added
	 */
	public synchronized void addClass(IlpClass ilpClass) {
		fetchPredefinedClassesOnce();

		if (ilpClass != null) {
			String name = ilpClass.getName();
			// The first class registered under a name wins. Later ones with the same name are
			// ignored, not replaced.
			if (hasClass(name)) {
				LOGGER.log(Level.FINE, "Ignoring operation. Class {0} is already registered in Class Manager.",
						new Object[] { name });
			} else {
				classes.put(name, ilpClass);
				LOGGER.log(Level.FINEST, "Class {0} was added to Class Manager.", new Object[] { name });
			}
		} else {
			LOGGER.log(Level.FINEST, "Could not add class. Class is invalid.");
		}
	}

	/**
	 * This method removes a class.
	 *
	 * @param ilpClass
	 *            Class to be removed
	 */
	public synchronized void removeClass(IlpClass ilpClass) {
		fetchPredefinedClassesOnce();

		if (ilpClass != null) {
			if (ilpClass.equals(classes.get(ilpClass.getName()))) {
				classes.remove(ilpClass.getName());
				LOGGER.log(Level.FINEST, "Class {0} was removed from Class Manager.", new Object[] { ilpClass.getName() });
			} else {
				LOGGER.log(Level.FINE, "Class {0} is not registered in the manager.", new Object[] { ilpClass.getName() });
			}
		} else {
			LOGGER.log(Level.FINEST, "Could not remove class. Class is invalid.");
		}
	}

	/**
	 * Returns the <code>IlpClass</code> for the specified Java class.
	 *
	 * @param classType
	 *            Java class
	 */
	public synchronized IlpClass getClass(Class classType) {
		// classType must be non-null. The lookup is by its fully qualified name.
		return getClass(classType.getName());
	}

	/**
	 * This method removes a class by the specified name.
	 *
	 * @param className
	 *            Class-name
	 */
	public synchronized void removeClass(String className) {
		fetchPredefinedClassesOnce();

		if (classes.containsKey(className)) {
			classes.remove(className);
			LOGGER.log(Level.FINEST, "Class {0} was removed from Class Manager.", new Object[] { className });
		} else {
			LOGGER.log(Level.FINE, "Class {0} is not registered in this manager.", new Object[] { className });
		}
	}

	/**
	 * Method to check whether a total class name is registered in the class
	 * manager.
	 *
	 * @param className
	 *            Class-name
	 */
	public synchronized boolean hasClass(String className) {
		fetchPredefinedClassesOnce();

		return classes.containsKey(className);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	// Peers Creation
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a new class by introspecting the given Java class, and registers
	 * it as a sub class of its super class when that one is mutable.<br>
	 * It is used by the Class Manager.
	 *
	 * @param type
	 *            Class Type to be created.
	 */
	protected IlpClass createClass(Class type) {
		// getSuperclass is null for Object, interfaces and primitives, which then become root
		// classes.
		Class superType = type.getSuperclass();
		IlpClass superClass = null;
		if (superType != null) {
			superClass = getClass(superType);
		}
		IlpClass bc = null;
		try {
			// Using superType as the stop class limits introspection to properties declared in
			// type itself. Inherited ones arrive through superClass.
			BeanInfo bi = Introspector.getBeanInfo(type, superType);
			bc = new IlpBeansClass(type, bi, superClass);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		// Only a mutable superclass records the subclass link.
		if (bc != null && superClass instanceof IlpMutableClass) {
			IlpMutableClass mutable = (IlpMutableClass) superClass;
			mutable.addSubClass(bc);
		}

		return bc;
	}

	/**
	 * Ensures fetch method is called just once.
	 */
	protected void fetchPredefinedClassesOnce() {
		if (!predefinedClassesAreFetched) {
			predefinedClassesAreFetched = true;
			fetchPredefinedClasses();
		}
	}

	/**
	 * Hook to register predefined classes; does nothing by default.
	 */
	protected void fetchPredefinedClasses() {
		// Do nothing
	}

	/**
	 * Parses a CPL classes manager file into this manager.
	 */
	public void parse(String file, IlpTypeConverter converter, IlpURLAccessService urlAccess) throws IOException, SAXException {
		IlpClassManagerLoader loader = new IlpClassManagerLoader(file, this,  converter, urlAccess);
		loader.parse();
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
