package ilog.cpl.style;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Defines the behavior and responsibilities that a fully functional Style
 * Manager must implement.
 * 
 */
public interface IlpStyleManager {
	/**
	 * Returns the {@link IlpStyle} associated with the given context name, or
	 * null if no such {@link IlpStyle} exists.
	 * 
	 * @param contextName
	 *            the name of the context
	 * 
	 * @return the {@link IlpStyle} associated with the given context name, or
	 *         null if no such {@link IlpStyle} exists.
	 */
	public IlpStyle getStyle(String contextName);

	/**
	 * Returns the {@link IlpStyle} associated with the given {@link IlpClass},
	 * or null if no such {@link IlpStyle} exists.
	 * 
	 * @param ic
	 *            the class
	 * 
	 * @return the {@link IlpStyle} associated with the given {@link IlpClass},
	 *         or null if no such {@link IlpStyle} exists.
	 */
	public IlpStyle getStyle(IlpClass ic);

	/**
	 * Returns the {@link IlpStyle} associated with the given {@link IlpObject},
	 * or null if no such {@link IlpStyle} exists.
	 * 
	 * @param object
	 *            the object
	 * 
	 * @return the {@link IlpStyle} associated with the given {@link IlpObject},
	 *         or null if no such {@link IlpStyle} exists.
	 */
	public IlpStyle getStyle(IlpObject object);

	/**
	 * Returns the {@link IlpStyle} associated with the given
	 * {@link IlpAttribute}, or null if no such {@link IlpStyle} exists.
	 * 
	 * @param attribute
	 *            the attribute
	 * 
	 * @return the {@link IlpStyle} associated with the given
	 *         {@link IlpAttribute}, or null if no such {@link IlpStyle} exists.
	 */
	public IlpStyle getStyle(IlpAttribute attribute);

	/**
	 * Returns the {@link IlpStyle} associated with the given
	 * {@link IlpAttribute} and {@link IlpClass}, or null if no such
	 * {@link IlpStyle} exists.
	 * 
	 * @param attribute
	 *            the attribute
	 * @param ic
	 *            the concerned class
	 * 
	 * @return the {@link IlpStyle} associated with the given attribute and
	 *         class, or null if no such {@link IlpStyle} exists.
	 */
	public IlpStyle getStyle(IlpAttribute attribute, IlpClass ic);

	/**
	 * Returns the {@link IlpStyle} associated with the given {@link Class}, or
	 * null if no such {@link IlpStyle} exists.
	 * 
	 * @param c
	 *            the Java class
	 * 
	 * @return the {@link IlpStyle} associated with the given {@link Class}, or
	 *         null if no such {@link IlpStyle} exists.
	 */
	public IlpStyle getStyle(Class c);

	/**
	 * Returns the {@link IlpStyle} associated with the given
	 * {@link IlpStyleContext}, or null if no such {@link IlpStyle} exists.
	 * 
	 * @param sc
	 *            the style context
	 * 
	 * @return the {@link IlpStyle} associated with the given
	 *         {@link IlpStyleContext}, or null if no such {@link IlpStyle}
	 *         exists.
	 */
	public IlpStyle getStyle(IlpStyleContext sc);

	/**
	 * Removes the style associated with the provided context.
	 * 
	 * @return true if the style of this context was removed
	 */
	public boolean removeStyle(IlpStyleContext context);

	/**
	 * Returns the list of style contexts that have styles associated with them
	 * stored by this Style Manager.
	 * 
	 * @return the list of keys (<code>IlpStyleContext</code> objects) for which
	 *         style information is stored by this style manager
	 */
	public List getStyleContexts();

	/**
	 * Clears all style information loaded from previously saved styles.
	 */
	public void resetStyles();

	/**
	 * Saves the current style information in the style file.
	 */
	public void saveStyles();

	/**
	 * Saves the current style information in the given file.
	 * 
	 * @param file
	 *            the file to use to save the styles
	 */
	public void saveStyles(File file);

	/**
	 * Loads previously saved styles from the saved style files.
	 */
	public void loadStyles();

	/**
	 * Loads and returns styles information saved in the given module.
	 * 
	 * @param moduleName
	 *            the name of the module
	 * @return the styles loaded from the given module
	 */
	public Collection loadStyleModule(String moduleName);
}
// IlpStyleManager
