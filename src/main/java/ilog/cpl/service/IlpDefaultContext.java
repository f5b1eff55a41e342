/*
 * Holds one context's locale, a mutable property map and a table of service objects keyed by
 * Class, and hands them out through typed getters. The locale constructor fills the table with
 * default implementations, each filed under an interface Class that is looked up once by name and
 * then cached in a static field. Every typed getter reads the same table with the same cached key
 * and casts the result, so whatever addService last put under that key is what the getter returns.
 * When the class is first initialized, a static block also installs default style values for model
 * objects, attributes and a few value types through the style manager initializer.
 */
package ilog.cpl.service;

import ilog.cpl.IlpSystem;
import ilog.cpl.datasource.IlpDefaultDataSourceManager;
import ilog.cpl.datasource.IlpMutableDataSourceManager;
import ilog.cpl.graphic.IlpObjectFrameType;
import ilog.cpl.graphic.IlpSelectionFocusMode;
import ilog.cpl.interactor.IlpDefaultInteractorManager;
import ilog.cpl.interactor.IlpMutableInteractorManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpDefaultClassManager;
import ilog.cpl.model.IlpMutableClassManager;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpDefaultStyleManager;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.util.IlpDefaultTypeConverter;
import ilog.cpl.util.IlpSortingMode;
import ilog.cpl.util.IlpTypeConverter;
import ilog.mt.IlSynchronizationStrategy;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The base context class for CPL.
 * <p>
 * <tt>IlpDefaultContext</tt> holds the top level services for CPL.
 * The services return values from global tables. These services can
 * be extended or replaced by user-defined objects.
 * The existing default services are URL access service, synchronization
 * strategy, class manager, interactor manager, image repository,
 * type converter, data source manager and style manager.
 *
 */
public class IlpDefaultContext
    implements IlpContext
{

    /**
     * Locale reported by getLocale. The locale constructor never leaves it null, but setLocale
     * stores whatever it is given, null included.
     */
    protected Locale locale;
    /**
     * Global properties; getProperties hands out this same map, so entries that callers put into
     * it are seen by getProperty.
     */
    protected Map properties;
    /**
     * Service table keyed by the Class a service is filed under. Lookups match the exact Class
     * object, so a service put under IlpClassManager's class is not found under a sub-interface or
     * superinterface key.
     */
    protected Map serviceMap = new HashMap();

    /**
     * The constructor of <tt>IlpDefaultContext</tt>.
     * The context is initialized according to the default locale.
     */
    public IlpDefaultContext() {
        // Delegates so that the default-locale path also goes through default-context registration
        // and default service setup.
        this(Locale.getDefault());
    }

    /**
     * The constructor of <tt>IlpDefaultContext</tt>.
     * @param locale the initial locale.
     */
    public IlpDefaultContext(Locale locale) {
        // When IlpSystem reports it is initializing, this instance is handed over as the default
        // context before its locale and services are set; otherwise no registration happens here.
        if(IlpSystem.IsInitializing()) {
            IlpSystem.SetDefaultContext(this);
        }
        // A null locale falls back to the platform default, so getLocale does not return null
        // right after this constructor.
        if(locale != null) {
            this.locale = locale;
        } else {
            this.locale = Locale.getDefault();
        }
        properties = new HashMap();
        IlpDefaultURLAccessService urlService = new IlpDefaultURLAccessService();

        // Each key expression reads the static cache and, on first use, loads the interface class
        // by name and stores it. The getters below use the same expressions, so registration and
        // lookup agree on one Class object per service.
        this.addService((urlAccessServiceClass==null?urlAccessServiceClass=loadClass("ilog.cpl.service.IlpURLAccessService"):urlAccessServiceClass), urlService);
        this.addService((synchronizationStrategyClass==null?synchronizationStrategyClass=loadClass("ilog.mt.IlSynchronizationStrategy"):synchronizationStrategyClass), IlSynchronizationStrategy.GetDefault());
        this.addService((classManagerClass==null?classManagerClass=loadClass("ilog.cpl.model.IlpClassManager"):classManagerClass), new IlpDefaultClassManager());
        this.addService((interactorManagerClass==null?interactorManagerClass=loadClass("ilog.cpl.interactor.IlpInteractorManager"):interactorManagerClass), new IlpDefaultInteractorManager());
        // The image repository, type converter and style manager are given this context while the
        // table is still being filled, so any lookup their constructors make finds only entries
        // added on earlier lines; reordering these lines changes what they can find.
        this.addService((imageRepositoryClass==null?imageRepositoryClass=loadClass("ilog.cpl.service.IlpImageRepository"):imageRepositoryClass), new IlpDefaultImageRepository(this));
        this.addService((typeConverterClass==null?typeConverterClass=loadClass("ilog.cpl.util.IlpTypeConverter"):typeConverterClass), new IlpDefaultTypeConverter(this));
        this.addService((dataSourceManagerClass==null?dataSourceManagerClass=loadClass("ilog.cpl.datasource.IlpDataSourceManager"):dataSourceManagerClass), new IlpDefaultDataSourceManager());
        // No entry is made under IlpBlinkingManager's class, so a context built here has no
        // blinking manager until one is added.
        this.addService((styleManagerClass==null?styleManagerClass=loadClass("ilog.cpl.style.IlpStyleManager"):styleManagerClass), new IlpDefaultStyleManager(this));
    }

    /**
     * Copy constructor.
     */
    public IlpDefaultContext(IlpContext context) {
        // Shares rather than rebuilds services: each key from the source's getServices is cast to
        // Class and mapped to the very object the source returns, so both contexts then hold the
        // same service instances. A key that is not a Class makes the cast throw
        // ClassCastException. Unlike the locale constructor, this path neither registers a default
        // context nor installs default services.
        Collection services = context.getServices();

        // Replaces the field's initial empty map with one sized from the source's service count.
        serviceMap = new HashMap(services.size());
        for(Iterator it = services.iterator(); it.hasNext();) {
            Class key = (Class)it.next();

            this.serviceMap.put(key, context.getService(key));
        }
        // The source's locale is taken as is, null included.
        this.locale = context.getLocale();
        // The property map itself is new, so later puts into either context stay separate, while
        // the values in it are shared.
        this.properties = new HashMap(context.getProperties());
    }

    /**
     * Returns the current locale.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the current locale.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Returns the value of a global property.
     * <p>
     * Properties are stored in a Map which can be modified.
     */
    public Object getProperty(String key) {
        // Returns null both for a missing key and for a key mapped to null.
        return properties.get(key);
    }

    /**
     * Returns a map of the global properties.
     */
    public Map getProperties() {
        // Changes made through the returned map are visible to getProperty and to every other
        // holder of the map.
        return properties;
    }

	/**
	 * Returns the URL access service.
	 */
	public IlpURLAccessService getURLAccessService() {
        // Uses the same cached key as the constructor, so a service added under
        // IlpURLAccessService's class replaces the default returned here. The cast throws
        // ClassCastException if the registered object does not implement IlpURLAccessService.
        return (IlpURLAccessService) this.getService((urlAccessServiceClass==null?urlAccessServiceClass=loadClass("ilog.cpl.service.IlpURLAccessService"):urlAccessServiceClass));
	}

    /**
     * Returns the service object for a certain kind of service.
     * @param key the class under which the service is registered.
     */
    public Object getService(Class key) {
        // Null for a key that was never added or has been removed.
        return serviceMap.get(key);
    }

    /**
     * Returns a list of the available services.
     */
    public Collection getServices() {
        // A fresh set of the keys, so callers can change it without touching the table; the copy
        // constructor walks this set.
        return new HashSet(serviceMap.keySet());
    }

    /**
     * Adds a service to the map of services.
     */
    public void addService(Class key, Object value) {
        // HashMap.put replaces any service already filed under the same key, which is how a
        // default service is swapped out. Register under the interface Class the typed getters
        // use, with an object implementing the type those getters cast to.
        serviceMap.put(key, value);
    }

    /**
     * Removes the service registered under the given key.
     */
    public void removeService(Class key, Object value) {
        // Only the key decides what is removed; afterwards the matching typed getter returns null.
        serviceMap.remove(key);
    }

    /**
     * Returns the class manager associated with this context.
     */
    public IlpMutableClassManager getClassManager() {
        // Filed under IlpClassManager's class but cast to IlpMutableClassManager, so a replacement
        // added under that key must implement the mutable interface or this getter throws
        // ClassCastException.
        return (IlpMutableClassManager) getService((classManagerClass==null?classManagerClass=loadClass("ilog.cpl.model.IlpClassManager"):classManagerClass));
    }

    /**
     * Returns the data source manager associated with this context.
     */
    public IlpMutableDataSourceManager getDataSourceManager() {
        // Same pattern: the key is IlpDataSourceManager's class while the cast is to the mutable
        // data source manager type.
        return (IlpMutableDataSourceManager) getService((dataSourceManagerClass==null?dataSourceManagerClass=loadClass("ilog.cpl.datasource.IlpDataSourceManager"):dataSourceManagerClass));
    }

    /**
     * Returns the style manager associated with this context.
     */
    public IlpStyleManager getStyleManager() {
        return (IlpStyleManager) getService((styleManagerClass==null?styleManagerClass=loadClass("ilog.cpl.style.IlpStyleManager"):styleManagerClass));
    }

    /**
     * Returns the interactor manager associated with this context.
     */
    public IlpMutableInteractorManager getInteractorManager() {
        // Same pattern: the key is IlpInteractorManager's class while the cast is to the mutable
        // interactor manager type.
        return (IlpMutableInteractorManager) getService((interactorManagerClass==null?interactorManagerClass=loadClass("ilog.cpl.interactor.IlpInteractorManager"):interactorManagerClass));
    }

    /**
     * Returns the blinking manager associated with this context.
     */
    public IlpBlinkingManager getBlinkingManager() {
        // The locale constructor registers no blinking manager, so on such a context this returns
        // null until one is added under IlpBlinkingManager's class.
        return (IlpBlinkingManager) getService((blinkingManagerClass==null?blinkingManagerClass=loadClass("ilog.cpl.service.IlpBlinkingManager"):blinkingManagerClass));
    }

    /**
     * Returns the synchronization strategy associated to the current context.
     */
    public IlSynchronizationStrategy getSynchronizationStrategy() {
        // The default entry is whatever IlSynchronizationStrategy.GetDefault() returned when the
        // locale constructor ran.
        return (IlSynchronizationStrategy) getService((synchronizationStrategyClass==null?synchronizationStrategyClass=loadClass("ilog.mt.IlSynchronizationStrategy"):synchronizationStrategyClass));
    }

    /**
     * Returns the type converter associated with this context.
     */
    public IlpTypeConverter getTypeConverter() {
        // The default converter was built with this context as its argument.
        return (IlpTypeConverter) getService((typeConverterClass==null?typeConverterClass=loadClass("ilog.cpl.util.IlpTypeConverter"):typeConverterClass));
    }

    /**
     * Returns the image repository service.
     */
    public IlpImageRepository getImageRepository() {
        return (IlpImageRepository) getService((imageRepositoryClass==null?imageRepositoryClass=loadClass("ilog.cpl.service.IlpImageRepository"):imageRepositoryClass));
    }

    /**
     * Per-class cache of Class objects, shared by all instances and filled lazily by the key
     * expressions; null means not yet loaded. These declarations sit before the static block, so
     * their null initializers run first; moving them after the block would reset the classes it
     * loads back to null.
     */
    static Class urlAccessServiceClass = null;
    static Class synchronizationStrategyClass = null;
    static Class classManagerClass = null;
    static Class interactorManagerClass = null;
    static Class imageRepositoryClass = null;
    static Class typeConverterClass = null;
    static Class dataSourceManagerClass = null;
    static Class styleManagerClass = null;
    static Class blinkingManagerClass = null;
    static Class objectClass = null;
    static Class attributeClass = null;
    static Class integerClass = null;
    static Class longClass = null;
    static Class floatClass = null;
    static Class doubleClass = null;
    static Class stringClass = null;
    static Class imageClass = null;
    static {
      // Runs once when the class is initialized, before any constructor. It creates the style for
      // IlpObject through the style manager initializer and sets one default per style key, many
      // of them null. Several integer values are set as bare numbers with no named constant, so
      // their meaning is defined by whatever code reads those keys.
      IlpStyle objectStyle = IlpStyleManagerInitializer.GetInstance().createStyle(objectClass==null?objectClass=loadClass("ilog.cpl.model.IlpObject"):objectClass);
      objectStyle.setEnum(IlpObject.NetworkExpansion, IlpObject.ExpansionType.NO_EXPANSION);
      objectStyle.setEnum(IlpObject.TreeExpansion, IlpObject.ExpansionType.IN_PLACE);
      objectStyle.setBoolean(IlpObject.LabelVisible, true);
      objectStyle.setString(IlpObject.LabelString, null);
      objectStyle.setFont(IlpObject.LabelFont, null);
      objectStyle.setColor(IlpObject.LabelBackgroundColor, null);
      objectStyle.setColor(IlpObject.LabelForegroundColor, null);
      objectStyle.setColor(IlpObject.SelectionForegroundColor, null);
      objectStyle.setColor(IlpObject.SelectionBackgroundColor, null);
      objectStyle.setInteger(IlpObject.LabelPosition, 8);
      objectStyle.setBoolean(IlpObject.IconVisible, true);
      objectStyle.setImage(IlpObject.Icon, null);
      objectStyle.setString(IlpObject.ToolTipString, null);
      objectStyle.setValue(IlpObject.ToolTipRenderer, null);
      objectStyle.setValue(IlpObject.GraphicRenderer, null);
      // An AWT color with alpha 128 is about half transparent; this default is a light gray.
      objectStyle.setColor(IlpObject.BackgroundColor, new java.awt.Color(192, 192, 192, 128));
      objectStyle.setColor(IlpObject.ForegroundColor, java.awt.Color.darkGray);
      objectStyle.setEnum(IlpObject.SelectionFocusMode, IlpSelectionFocusMode.BASE_SELECTION_FOCUS_MODE);
      objectStyle.setColor(IlpObject.FocusBorderColor, null);
      objectStyle.setInteger(IlpObject.FocusBorderThickness, 1);
      objectStyle.setInteger(IlpObject.TableRowHeight, 16);
      objectStyle.setString(IlpObject.TableColumnOrder, null);
      objectStyle.setColor(IlpObject.AlternateColor, null);
      objectStyle.setFloat(IlpObject.AnimateSpeed,  0);
      objectStyle.setColor(IlpObject.ArrowColor,  java.awt.Color.black);
      objectStyle.setInteger(IlpObject.ArrowMode,  0);
      objectStyle.setFloat(IlpObject.ArrowPosition,  1);
      objectStyle.setFloat(IlpObject.ArrowRatio,  1);
      objectStyle.setColor(IlpObject.BorderDownColor, null);
      objectStyle.setValue(IlpObject.BorderStyle, null);
      objectStyle.setFloat(IlpObject.BorderStylePhase,  0);
      objectStyle.setColor(IlpObject.BorderUpColor, null);
      objectStyle.setFloat(IlpObject.BorderWidth,  0);
      objectStyle.setFloat(IlpObject.Curved,  0);     
      objectStyle.setValue(IlpObject.DecorationOptions, null);
      objectStyle.setValue(IlpObject.DecorationPositions, null);
      objectStyle.setInteger(IlpObject.EndCap, 2);
      objectStyle.setFloat(IlpObject.InternalZoom,  1);
      objectStyle.setInteger(IlpObject.LineJoin, 1);
      objectStyle.setValue(IlpObject.LineStyle, null);
      objectStyle.setFloat(IlpObject.LineStylePhase,  0);
      objectStyle.setFloat(IlpObject.LineWidth,  5);
      objectStyle.setFloat(IlpObject.MinimumLineWidth,  0);
      objectStyle.setInteger(IlpObject.Mode, 2);
      objectStyle.setInteger(IlpObject.QualityLevel, 3);
      objectStyle.setBoolean(IlpObject.Oriented, false);
      objectStyle.setString(IlpObject.Wave, "0/0");
      objectStyle.setInteger(IlpObject.IconPosition,  8);
      objectStyle.setInteger(IlpObject.ShapeType,  2);
      objectStyle.setFloat(IlpObject.ShapeWidth,  40);
      objectStyle.setFloat(IlpObject.ShapeHeight,  40);
      objectStyle.setFloat(IlpObject.ShapeAspectRatio,  0);
      objectStyle.setFloat(IlpObject.StrokeWidth,  1);
      objectStyle.setInteger(IlpObject.StrokeEndCaps, 0);
      objectStyle.setInteger(IlpObject.StrokeLineJoins, 0);
      objectStyle.setFloat(IlpObject.StrokeMiterLimit,  10);
      objectStyle.setValue(IlpObject.StrokeDashArray, null);
      objectStyle.setFloat(IlpObject.StrokeDashPhase,  0);
      objectStyle.setInteger(IlpObject.HorizontalAutoResizeMode, 0);
      objectStyle.setInteger(IlpObject.VerticalAutoResizeMode, 0);
      objectStyle.setFloat(IlpObject.HorizontalAutoResizeMargin, (float)2.0);
      objectStyle.setFloat(IlpObject.VerticalAutoResizeMargin, (float)2.0);
      objectStyle.setInteger(IlpObject.FillStyle, 1);     
      objectStyle.setValue(IlpObject.FillTexture, null);
      objectStyle.setColor(IlpObject.FillColor2, null);
      objectStyle.setFloat(IlpObject.FillStart,  0);
      objectStyle.setFloat(IlpObject.FillEnd,  1);
      objectStyle.setFloat(IlpObject.FillAngle,  0);
      objectStyle.setFloat(IlpObject.LabelScaleFactor,  1);
      objectStyle.setFloat(IlpObject.LabelSpacing,  2);
      objectStyle.setFloat(IlpObject.LineSpacing,  2);
      objectStyle.setFloat(IlpObject.MinLabelZoom,  1);
      objectStyle.setFloat(IlpObject.MaxLabelZoom,  500);
      objectStyle.setBoolean(IlpObject.LabelZoomable, true);
      objectStyle.setBoolean(IlpObject.KeepingAspectRatio, true);
      objectStyle.setBoolean(IlpObject.WordWrapMode, false);
      objectStyle.setString(IlpObject.WordWrapChars, " \t_-,;");
      objectStyle.setFloat(IlpObject.WordWrapMargin,  5);
      objectStyle.setBoolean(IlpObject.LabelAntialiasing, true);
      objectStyle.setInteger(IlpObject.LabelAlignment, 16);
      objectStyle.setValue(IlpObject.Position, null);
      objectStyle.setEnum(IlpObject.PositionSource, null);
      objectStyle.setBoolean(IlpObject.IsValidationPending, false);
      objectStyle.setEnum(IlpObject.SubnetworkFrame, IlpObjectFrameType.FILLED_RECTANGLE_FRAME);
      // Darker gray than the object background, with the same alpha of 128.
      objectStyle.setColor(IlpObject.SubnetworkBackgroundColor, new java.awt.Color(128, 128, 128, 128));
      objectStyle.setBoolean(IlpObject.SubnetworkOpaque, false);
      objectStyle.setBoolean(IlpObject.SubnetworkShowingTitle, false);
      objectStyle.setColor(IlpObject.SubnetworkTitleColor, java.awt.Color.white);
      objectStyle.setString(IlpObject.SubnetworkTitle, null);
      objectStyle.setInteger(IlpObject.SubnetworkTitleJustification, 1);
      objectStyle.setFloat(IlpObject.SubnetworkLeftMargin,  5);
      objectStyle.setFloat(IlpObject.SubnetworkRightMargin,  5);
      objectStyle.setFloat(IlpObject.SubnetworkBottomMargin,  5);
      objectStyle.setFloat(IlpObject.SubnetworkTopMargin,  5);
      objectStyle.setFloat(IlpObject.SubnetworkMargin,  10);
      objectStyle.setBoolean(IlpObject.SubnetworkExpansionIconVisible, true);
      objectStyle.setBoolean(IlpObject.SubnetworkCollapseIconVisible, true);
      objectStyle.setBoolean(IlpObject.OverlapIconVisible, true);
      objectStyle.setImage(IlpObject.OverlapIcon, null);


      // Defaults for attributes. Several keys repeat ones set on the object style with other
      // values, for example LabelPosition 2 against 8 and LabelSpacing 4 against 2.
      IlpStyle attributeStyle = IlpStyleManagerInitializer.GetInstance().createStyle(attributeClass==null?attributeClass=loadClass("ilog.cpl.model.IlpAttribute"):attributeClass);    
      attributeStyle.setBoolean(IlpAttribute.LabelVisible, true);
      attributeStyle.setString(IlpAttribute.LabelString, null);
      attributeStyle.setFont(IlpAttribute.LabelFont, null);
      attributeStyle.setColor(IlpAttribute.LabelBackgroundColor, null);
      attributeStyle.setColor(IlpAttribute.LabelForegroundColor, null);
      attributeStyle.setColor(IlpAttribute.SelectionForegroundColor, null);
      attributeStyle.setColor(IlpAttribute.SelectionBackgroundColor, null);
      attributeStyle.setInteger(IlpAttribute.LabelPosition, 2);
      attributeStyle.setColor(IlpAttribute.FocusBorderColor, null);
      attributeStyle.setInteger(IlpAttribute.FocusBorderThickness, 1);
      attributeStyle.setFloat(IlpAttribute.LabelSpacing, (float)4.0);
      // Alignments here go through setSwingConstant with SwingConstants values, while the per-type
      // styles below store the same kind of value with setValue and a boxed Integer.
      attributeStyle.setSwingConstant(IlpAttribute.HorizontalAlignment, javax.swing.SwingConstants.LEFT);
      attributeStyle.setInteger(IlpAttribute.LabelInsets, 1);
      attributeStyle.setSwingConstant(IlpAttribute.VerticalAlignment, javax.swing.SwingConstants.CENTER);
      attributeStyle.setBoolean(IlpAttribute.IconVisible, true);
      attributeStyle.setImage(IlpAttribute.Icon, null);
      attributeStyle.setString(IlpAttribute.ToolTipString, null);
      attributeStyle.setValue(IlpAttribute.ToolTipRenderer, null);
      attributeStyle.setValue(IlpAttribute.GraphicRenderer, null);
      attributeStyle.setBoolean(IlpAttribute.Visible, true);
      // A preferred width of -1 is the attribute-wide default; the Integer, String and Image
      // styles below set their own positive widths.
      attributeStyle.setInteger(IlpAttribute.PreferredWidth, -1);
      attributeStyle.setBoolean(IlpAttribute.CaptionLabelVisible, true);
      attributeStyle.setValue(IlpAttribute.CaptionLabelString, null);
      attributeStyle.setValue(IlpAttribute.CaptionLabelFont, null);
      attributeStyle.setValue(IlpAttribute.CaptionLabelForegroundColor, null);
      attributeStyle.setValue(IlpAttribute.CaptionLabelBackgroundColor, null);
      attributeStyle.setBoolean(IlpAttribute.CaptionIconVisible, true);
      attributeStyle.setValue(IlpAttribute.CaptionIcon, null);
      attributeStyle.setValue(IlpAttribute.CaptionToolTipString, null);
      attributeStyle.setInteger(IlpAttribute.CaptionLabelPosition, 2);
      attributeStyle.setFloat(IlpAttribute.CaptionLabelSpacing, (float)4.0);
      attributeStyle.setSwingConstant(IlpAttribute.CaptionHorizontalAlignment, javax.swing.SwingConstants.CENTER);
      attributeStyle.setSwingConstant(IlpAttribute.CaptionVerticalAlignment, javax.swing.SwingConstants.CENTER);
      attributeStyle.setInteger(IlpAttribute.CaptionLabelInsets, 1);
      attributeStyle.setEnum(IlpAttribute.SortingMode, IlpSortingMode.NONE);
      attributeStyle.setInteger(IlpAttribute.SortingPriority, 0);
      attributeStyle.setBoolean(IlpAttribute.SortingUsingDisplayValues, false);

      // Styles keyed by value classes set selected attribute keys again with type-specific values:
      // Integer gets width 55 and RIGHT, where the IlpAttribute style has -1 and LEFT.
      IlpStyle integerStyle = IlpStyleManagerInitializer.GetInstance().createStyle(integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass);
      integerStyle.setValue(IlpAttribute.PreferredWidth, new Integer(55)); 
      integerStyle.setValue(IlpAttribute.HorizontalAlignment, new Integer(javax.swing.SwingConstants.RIGHT));

      // Long sets only the alignment, to RIGHT, and keeps no width of its own here.
      IlpStyle longStyle = IlpStyleManagerInitializer.GetInstance().createStyle(longClass==null?longClass=loadClass("java.lang.Long"):longClass);
      longStyle.setValue(IlpAttribute.HorizontalAlignment, new Integer(javax.swing.SwingConstants.RIGHT));

      // Float, like Long, sets only RIGHT alignment.
      IlpStyle floatStyle = IlpStyleManagerInitializer.GetInstance().createStyle(floatClass==null?floatClass=loadClass("java.lang.Float"):floatClass);
      floatStyle.setValue(IlpAttribute.HorizontalAlignment, new Integer(javax.swing.SwingConstants.RIGHT));

      // Double, like Long, sets only RIGHT alignment.
      IlpStyle doubleStyle = IlpStyleManagerInitializer.GetInstance().createStyle(doubleClass==null?doubleClass=loadClass("java.lang.Double"):doubleClass);
      doubleStyle.setValue(IlpAttribute.HorizontalAlignment, new Integer(javax.swing.SwingConstants.RIGHT));
  
      // String keeps left alignment and gets a width of 150.
      IlpStyle stringStyle = IlpStyleManagerInitializer.GetInstance().createStyle(stringClass==null?stringClass=loadClass("java.lang.String"):stringClass);
      stringStyle.setValue(IlpAttribute.PreferredWidth, new Integer(150));
      stringStyle.setValue(IlpAttribute.HorizontalAlignment, new Integer(javax.swing.SwingConstants.LEFT));

      // Image styles hide the label, show the icon, and center it at width 55.
      IlpStyle imageStyle = IlpStyleManagerInitializer.GetInstance().createStyle(imageClass==null?imageClass=loadClass("java.awt.Image"):imageClass);
      imageStyle.setValue(IlpAttribute.LabelVisible, Boolean.FALSE);
      imageStyle.setValue(IlpAttribute.IconVisible, Boolean.TRUE);
      imageStyle.setValue(IlpAttribute.PreferredWidth, new Integer(55));
      imageStyle.setValue(IlpAttribute.HorizontalAlignment, new Integer(javax.swing.SwingConstants.CENTER));
    } 

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
     * so the key expressions and the static block need no try blocks. Because that is an Error, a
     * missing class in the static block fails class initialization itself, and later use of
     * IlpDefaultContext then throws NoClassDefFoundError.
     */
    static Class loadClass(String className) {
      try {
        return Class.forName(className);
      } catch(ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
