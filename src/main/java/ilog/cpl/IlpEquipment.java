package ilog.cpl;

import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.datasource.IlpMutableDataSource;
import ilog.cpl.equipment.IlpDefaultEquipmentModel;
import ilog.cpl.equipment.IlpEquipmentAdapter;
import ilog.cpl.equipment.IlpEquipmentController;
import ilog.cpl.equipment.IlpEquipmentHandlerWithDataSource;
import ilog.cpl.equipment.IlpEquipmentView;
import ilog.cpl.equipment.IlpMutableEquipmentModel;
import ilog.cpl.equipment.config.IlpEquipmentConfiguration;
import ilog.cpl.equipment.config.IlpEquipmentReader;
import ilog.cpl.equipment.interactor.IlpEquipmentDefaultViewInteractor;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionConverter;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.IlpSelectionFocusMode;
import ilog.cpl.graphic.views.IlpLayerPolicy;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpZoomPolicy;
import ilog.cpl.graphic.views.background.IlpBackgroundSupport;
import ilog.cpl.interactor.IlpObjectInteractor;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.IlpJOverview;
import ilog.cpl.network.IlpNetworkHandler;
import ilog.cpl.network.IlpNetworkSelectionModel;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * This Swing component displays an equipment model. The component provides some
 * of the graph features, such as zoom and pan, as well as a tool bar and an
 * overview.
 * <p>
 * Instances of this class can be customized at the application level by:
 * <ul>
 * <li><b>Providing an {@link IlpEquipmentHandler}</b>. The handler is
 * responsible for retrieving the CORBA objects corresponding to the
 * representation objects present in the model. See {@link
 * #setHandler(IlpNetworkHandler)}.</li>
 * <li><b>Customizing the style of the view</b>. <br>
 * Styles can be modified using style property keys. The style is separated by
 * class. <br>
 * E.g. to modify the appearance of the{@link IlpLine} instances corresponding
 * to the representation connections :
 * <pre>{@code IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(IlpLine.class);
style.setValue(IlpLink.ColorProperty, Color.blue);
style.setValue(IlpLink.WidthProperty, 4);
}</pre>
 * In this example the class used for the style is {@link IlpLine} because, by
 * default, the connections are represented by IlpLine instances.
 * 
 * {@link #getStyleManager} gets the current {@link IlpGraphicViewStyleManager}
 * that provides the style mechanism describe above. The application is able to
 * modify the default {@link IlpGraphicViewStyleManager} for the application.
 * The changes are applied to all available instances of {@link
 * IlpEquipmentView}. <br>
 * Use {@link #getStyle} to modify the style of one {@link IlpEquipment}
 * instance only.
 * 
 * For a list of the different style classes and properties, see Appendix A:
 * Network Style Keys in the <i>Guide to the Graph Component</i>.</li>
 * <li><b>Providing an {@link IlpEquipmentInteractor}</b>. The
 * <code>IlpEquipmentInteractor</code> defines what objects can be interacted
 * with. See
 * {@link #setViewInteractor}.</li>
 * </ul>
 * 
 * You can easily create equipment views using instances of the
 * {@link IlpEquipmentConfiguration} class.</p>
 * <p>
 * To display information about a set of objects, add graphic views to the
 * component using {@link #setViewInteractor}.</p>
 * <p>
 * You can customize the configuration using one of the following property keys:
 * <ul>
 * <li>{@link #DefaultConfigurationFileName}: File from which the default
 * configuration is built.</li>
 * </ul></p>
 * 
 * <a name='use'>
 * <p>
 * &nbsp; </p>
 * </a> <p>
 * <b>Using an Equipment Configuration</b></p>
 * <p>
 * The following example, creates an equipment instance and adds two equipment
 * objects.</p>
 * 
 * <pre>{@code
 * IlpEquipment equipment = new IlpEquipment(new IlpEquipmentConfiguration());
 * IlpRepresentationEquipment equipment1 = new IlpRepresentationEquipment(
 *         model.equipment1);
 * equipment1.setName("E 100");
 * IlpRepresentationEquipment equipment2 = new IlpRepresentationEquipment(
 *         model.equipment2);
 * equipment2.setName("E 200");
 * equipment.startChangingEquipmentModel();
 * equipment.addRootObject(equipment1);
 * equipment.addRootObject(equipment2);
 * equipment.endChangingEquipmentModel();
 * application.setContentPane(new JScrollPane(equipment));
 * application.setTitle("Equipment...");
 * application.setSize(new Dimension(500, 400));
 * }
 * 
 * </pre>
 * 
 * @see IlpEquipmentHandler
 * @see IlpDefaultEquipmentHandler
 * @see IlpEquipmentEvent
 * @see IlpEquipmentListener
 */
public class IlpEquipment extends JComponent {
  
  /**
   * The context.
   */
  protected IlpContext context;
  /**
   * The background equipment model.
   */
  protected IlpMutableEquipmentModel model;
  /**
   * The view.
   */
  protected IlpEquipmentView view;
  /**
   * The view controller.
   */
  protected IlpEquipmentController controller;
  /**
   * The default equipment configuration file.
   */
  public static String DefaultConfigurationFileName =
    "ilog/cpl/equipment/defaultConfiguration.xml";
  /**
   * The configuration filename. Is set to <tt>null</tt> after a
   * modification to the view.
   */
  protected String configurationFileName;
  /**
   * A flag that memorizes whether the current configuration is the first applied.
   */
  protected boolean firstConfiguration = true;
  /**
   * The adapter that connects a data source to the view.
   */
  protected IlpEquipmentAdapter adapter;

  /**
   * Sets the default selection focus mode of this kind of component.
   */
  static {
    // Runs once per class load. Every IlpEquipment created from the shared style manager starts
    // with the base selection focus mode, unless its own style overrides it.
    IlpStyle componentStyle = IlpStyleManagerInitializer.GetInstance().createStyle(IlpEquipment.class);
    componentStyle.setValue(IlpObject.SelectionFocusMode, IlpSelectionFocusMode.BASE_SELECTION_FOCUS_MODE);    
  }
  
  /**
   * Returns the model associated with this view.
   * @return the model
   */
  public IlpMutableEquipmentModel getModel() {
    return model;
  }

  /**
   * Sets the model of this view.
   * @param model The model.
   */
  public void setModel(IlpMutableEquipmentModel model) {
    this.model = model;
    // The controller gets the same model, so the interactions it drives act on what the view
    // shows.
    controller.setModel(model);
    if (adapter != null) {
      adapter.setModel(model);
    }
  }

  /**
   * Returns the view.
   * @return The view.
   */
  public IlpEquipmentView getView() {
    return view;
  }
  
  /**
   * Returns the controller.
   * @return The controller.
   */
  public IlpEquipmentController getController() {
    return controller;
  }

  /**
   * Gets the context.
   * 
   * @return The context.
   */
  public IlpContext getContext() {
    return context;
  }
  
  /**
   * Applies the given configuration to this equipment component.
   * @param configuration The configuration.
   */
  public void applyConfiguration(IlpEquipmentConfiguration configuration) {
    // firstConfiguration is true only for the first configuration applied to this component, so
    // the configuration can tell an initial setup from a later one. The configuration must not be
    // null, since it is called directly.
    configuration.apply(this, firstConfiguration, false);
    firstConfiguration = false;
    // The view no longer matches a named file once any configuration is applied.
    // loadConfiguration(String) puts the name back after this call returns.
    configurationFileName = null;
  }
  
  /**
   * Disposes the resources of this component.
   */
  public void dispose() {
    // Only the view is disposed. The model, controller and adapter are left as they are.
    view.dispose();
  }

  /**
   * Builds an IlpEquipment with the given configuration.
   * 
   * @param configuration The user configuration (Reference Manual:
   *        <tt>DTD</tt>).
   * @param context The context.
   */
  public IlpEquipment(IlpEquipmentConfiguration configuration,
      IlpContext context) {
    // The order matters. The model exists before the controller is given it, and the controller
    // holds the model before the view is attached to it.
    this.context = context;
    model = new IlpDefaultEquipmentModel();
    view = new IlpEquipmentView(context, this);
    controller = new IlpEquipmentController(context);
    controller.setModel(model);
    view.setController(controller);

    // The default view interactor is installed before any configuration is applied, so a
    // configuration applied in this constructor finds it already in place.
    controller.setDefaultViewInteractor(new IlpEquipmentDefaultViewInteractor());

    // With a null configuration, the component keeps the default model and interactor, and
    // firstConfiguration stays true for the next configuration applied.
    if (configuration != null) {
      applyConfiguration(configuration);
    }

    // The layout is built after the configuration, so the scroll view and tool bar added here are
    // the ones the view holds once configured.
    setLayout(new BorderLayout());
    // The scrolled view fills the centre, and the tool bar sits above it.
    add(view.scrollView, BorderLayout.CENTER);
    if (view.isToolBarVisible() && !view.isToolBarExternal())
      add(view.getToolBar(), BorderLayout.NORTH);
  }

  /**
   * Builds an IlpEquipment with the given configuration using the
   * default context.
   * 
   * @param configuration The user configuration (Reference Manual:
   *        <tt>XML</tt>).
   */
  public IlpEquipment(IlpEquipmentConfiguration configuration) {
    // The default context is fetched at construction time and kept for the life of the component.
    this(configuration, IlpSystem.GetDefaultContext());
  }

  /**
   * Builds an IlpEquipment with the given configuration URL.
   * 
   * @param url The user configuration URL (Reference Manual: <tt>DTD</tt>).
   * @param context The context.
   */
  public IlpEquipment(URL url, IlpContext context) {
    // The URL is parsed while the constructor runs. The parsed configuration is then applied
    // through the main constructor.
    this(new IlpEquipmentReader(url, context, true).parse(), context);
  }

  /**
   * Builds an IlpEquipment with the given configuration URL and the
   * default context.
   * 
   * @param url The user configuration URL (Reference Manual: <tt>DTD</tt>).
   */
  public IlpEquipment(URL url) {
    this(url, IlpSystem.GetDefaultContext());
  }

  /**
   * Builds an IlpEquipment with the given configuration file.
   * 
   * @param configurationFileName The user configuration file (Reference Manual:
   *        <tt>DTD</tt>).
   * @param context The context.
   */
  public IlpEquipment(String configurationFileName, IlpContext context) {
    // The file name is resolved to a URL through the context's URL access service before parsing.
    this(context.getURLAccessService().getFileLocation(configurationFileName),
        context);
    // Assigned after the delegated constructor returns, because that constructor applies the
    // parsed configuration and applyConfiguration resets configurationFileName to null. A call to
    // this() must come first, so the name cannot be recorded any earlier.
    this.configurationFileName = configurationFileName;
  }
  
  /**
   * Builds an IlpEquipment with the given configuration file and the
   * default context.
   * 
   * @param configurationFileName The user configuration file (Reference Manual:
   *        <tt>DTD</tt>).
   */
  public IlpEquipment(String configurationFileName) {
    this(configurationFileName, IlpSystem.GetDefaultContext());
  }

  /**
   * Builds the default equipment with the given context.
   * 
   * @param context The context.
   */
  public IlpEquipment(IlpContext context) {
    // DefaultConfigurationFileName is read when the constructor runs. Changing it affects only
    // components built afterwards.
    this(DefaultConfigurationFileName, context);
  }

  /**
   * Builds the default equipment with the default context.
   */
  public IlpEquipment() {
    this(IlpSystem.GetDefaultContext());
  }
  
  // ------------------------------------
  // --- Data Source
  
  /**
   * Gets the current data source (model) of this Swing Equipment component.
   * @return The data source.
   * @see #setDataSource(IlpDataSource)
   * @see #getAdapter()
   */
  public IlpDataSource getDataSource() {
    // Unlike getAdapter, this never creates an adapter. It returns null when none has been set or
    // created.
    if (adapter != null) {
      return adapter.getDataSource();
    }
    return null;
  }
  
  /**
   * Sets the model data source containing equipment to be displayed.
   * When the <tt>dataSource</tt> parameter is an instance of <tt>IlpMutableDataSource</tt>,
   * a special handler {@link IlpEquipmentHandlerWithDataSource} is created and set
   * to the controller of this component so that the different UI operations
   * are performed on the data source model.
   * @param dataSource The new data source, must not be <tt>null</tt>.
   * @see #getAdapter()
   * @see #getDataSource()
   * @see IlpEquipmentHandlerWithDataSource
   * @see #setHandler(IlpNetworkHandler)
   * @see #getController()
   */
  public void setDataSource(IlpDataSource dataSource) {
    // getAdapter creates a default adapter on first use, so this call never works on a missing
    // adapter.
    getAdapter().setDataSource(dataSource);
    // The handler is replaced only for a mutable data source, and only while the controller
    // reports no custom handler. A read-only data source leaves the current handler in place. Each
    // call with a mutable source installs a new handler bound to the current adapter.
    if (dataSource instanceof IlpMutableDataSource) {
      if (! controller.isUsingCustomHandler()) {
        controller.setHandler(new IlpEquipmentHandlerWithDataSource(this, getAdapter(), 
                                                                  (IlpMutableDataSource) dataSource));
      }
    }
  }

  /**
   * Gets the current equipment adapter of this component,
   * creating a default adapter if necessary.
   * @return The adapter.
   * @see #setAdapter(IlpEquipmentAdapter)
   */
  public IlpEquipmentAdapter getAdapter() {
    // Lazily creates the default adapter, which is bound to this component's context. Every caller
    // of getAdapter may therefore install an adapter as a side effect.
    if (adapter == null) {
      setAdapterInternal(new IlpEquipmentAdapter(context));
    }
    return adapter;
  }
  
  /**
   * This method internally sets the equipment adapter for this component, installing
   * some listeners and configuration if necessary.
   * @param adapter The new adapter.
   */
  protected void setAdapterInternal(IlpEquipmentAdapter adapter) {
    this.adapter = adapter;
    
    // A null adapter is accepted here. The style manager and model are then not touched, and the
    // selection model's mapper is set to null.
    if (adapter != null) {
      adapter.setGraphicViewStyleManager(getView().getStyleManager());
      // The adapter feeds the current model. A model set later with setModel is passed to the
      // controller and to this adapter.
      adapter.setModel(getModel());
    }
    
    // internal dependencies
    getSelectionModel().setRepresentationObjectMapper(adapter);
  }

  /**
   * Sets the equipment adapter of this component.
   * @param adapter The new adapter, must not be <tt>null</tt>.
   */
  public void setAdapter(IlpEquipmentAdapter adapter) {
    if (adapter == null) {
      throw new IllegalArgumentException("Cannot set a null adapter on an equipment component");
    }
    // Read the current data source before the old adapter is detached. Clearing the old adapter
    // below sets its data source to null, and after that getDataSource would no longer report it.
    IlpDataSource dataSource = getDataSource();
    // The data source is carried over only when the new adapter has none of its own. An adapter
    // that already holds a data source keeps it.
    if (adapter.getDataSource() == null) {
      if (dataSource != null) {
        adapter.setDataSource(dataSource);
      }
    }
    // Detach the outgoing adapter from the model, the style manager and the data source, so it
    // stops acting on this component. Skipped on the first call, when no adapter has been created
    // yet.
    if (this.adapter != null) {
      this.adapter.setModel(null);
      this.adapter.setGraphicViewStyleManager(null);
      this.adapter.setDataSource(null);
    }
    setAdapterInternal(adapter);
  }

  
  // --- Configuration
  
  /**
   * Parses a configuration file.
   * @param fileName The configuration file name.
   * @return A configuration or <tt>null</tt> in case of an error.
   * @see #parseConfiguration(URL)
   * @see #applyConfiguration(IlpEquipmentConfiguration)
   */
  public IlpEquipmentConfiguration parseConfiguration(String fileName) {
    // The name is resolved through the URL access service of this component's context, the same
    // service the file-name constructor uses.
    return parseConfiguration(getContext().getURLAccessService().
                              getFileLocation(fileName));
  }
  
  /**
   * Parses a configuration from an URL.
   * @param url The configuration file URL.
   * @return A configuration or <tt>null</tt> in case of an error.
   * @see #parseConfiguration(String)
   * @see #applyConfiguration(IlpEquipmentConfiguration)
   */
  public IlpEquipmentConfiguration parseConfiguration(URL url) {
    // A new reader is built for each call, and nothing is cached between parses.
    return new IlpEquipmentReader(url, getContext(), true).parse();
  }

  /**
   * Loads a new configuration from a file. The new configuration is first parsed
   * with {@link #parseConfiguration(String)}, then applied
   * with {@link #applyConfiguration(IlpEquipmentConfiguration)}.
   * @param fileName The file name.
   */
  public void loadConfiguration(String fileName) {
    // A file that can't be parsed gives null, which is skipped as in the constructor.
    IlpEquipmentConfiguration configuration = parseConfiguration(fileName);
    if (configuration == null)
      return;
    applyConfiguration(configuration);
    // Recorded after applying, because applyConfiguration clears configurationFileName.
    // loadConfiguration(URL) leaves it null.
    configurationFileName = fileName;
  }
  
  /**
   * Loads a new configuration from an URL. The new configuration is first parsed
   * with {@link #parseConfiguration(URL)}, then applied
   * with {@link #applyConfiguration(IlpEquipmentConfiguration)}.
   * @param url The url of the file name.
   */
  public void loadConfiguration(URL url) {
    // The configuration file name is left null, because a URL is not recorded as a file name.
    IlpEquipmentConfiguration configuration = parseConfiguration(url);
    if (configuration != null)
      applyConfiguration(configuration);
  }

  /**
   * Returns the configuration file name.
   * @return the configuration file name.
   * @see #loadConfiguration(String)
   */
  public String getConfigurationFileName() {
    return configurationFileName;
  }
  
  /**
   * Loads a new configuration from a file. The new configuration is first parsed
   * with {@link #parseConfiguration(String)}, then applied
   * with {@link #applyConfiguration(IlpEquipmentConfiguration)}.
   * @param fileName The file name.
   */
  public void setConfigurationFileName(String fileName) {
    // Not a plain setter: the file is parsed and applied at once. The getter then returns
    // fileName, unless the file could not be parsed.
    loadConfiguration(fileName);
  }
  
  /**
   * Applies an additional configuration on top of the currently active configuration.
   * @param configuration The additional configuration.
   */
  public void applyAdditionalConfiguration(IlpEquipmentConfiguration configuration) {
    // Applied as an addition to the active configuration, never as a first one, whatever
    // firstConfiguration holds.
    configuration.apply(this, false, true);
    firstConfiguration = false;
    // After an additional configuration, the view no longer corresponds to a single file, so the
    // recorded name is dropped.
    configurationFileName = null;
  }

  // --- Model

  /**
   * Adds a new equipment definition to this model.
   * @param object The representation object.
   */
  public void addRootObject(IlpRepresentationObject object) {
    // Changes go straight to the model. Several additions can be grouped between
    // startChangingEquipmentModel and endChangingEquipmentModel.
    model.addRootObject(object);
  }
  
  /**
   * Removes an equipment definition to this model.
   * @param object The representation object.
   */
  public void removeRootObject(IlpRepresentationObject object) {
    model.removeRootObject(object);
  }

  /**
   * Notifies listeners that several operations on equipment 
   * elements are to be performed.
   */
  public void startChangingEquipmentModel() {
    // Must be paired with a later endChangingEquipmentModel so listeners learn the batch is over.
    model.startChangingEquipmentModel();
  }

  /**
   * Notifies listeners that several operations on equipment
   * elements performed after the last call to 
   * {@link #startChangingEquipmentModel()} are over.
   */
  public void endChangingEquipmentModel() {
    model.endChangingEquipmentModel();
  }
  
  // ------------------------------------
  // --- View
  
  /**
   * Returns the wrapped iljawt's manager view.
   * @return The wrapped manager view.
   */
  public IlpManagerView getManagerView() {
    return view.getManagerView();
  }

  /**
   * Returns whether the horizontal scroll bar is displayed in this view.
   * @return <tt>true</tt> if the horizontal scroll bar is displayed.
   */
  public boolean isHorizontalScrollBarVisible() {
    return view.isHorizontalScrollBarVisible();
  }

  /**
   * Sets whether the horizontal scroll bar is to be displayed in this view.
   * @param visible Flag whether the horizontal scroll bar is visible or not.
   */
  public void setHorizontalScrollBarVisible(boolean visible) {
    view.setHorizontalScrollBarVisible(visible);
  }

  /**
   * Returns whether the vertical scroll bar is displayed in this view.
   * @return <tt>true</tt> if the vertical scroll bar is displayed.
   */
  public boolean isVerticalScrollBarVisible() {
    return view.isVerticalScrollBarVisible();
  }

  /**
   * Sets whether the vertical scroll bar is to be displayed in this view.
   * @param visible Flag whether the vertical scroll bar is visible or not.
   */
  public void setVerticalScrollBarVisible(boolean visible) {
    view.setVerticalScrollBarVisible(visible);
  }
  
  /**
   * Gets the current layer policy of this view.
   * @return The current layer policy of this view.
   */
  public IlpLayerPolicy getLayerPolicy() {
    return view.getLayerPolicy();
  }

  /**
   * Sets the layer policy for this view.
   * @param layerPolicy The new layer policy of this view.
   */
  public void setLayerPolicy(IlpLayerPolicy layerPolicy) {
    view.setLayerPolicy(layerPolicy);
  }
  
  /**
   * Gets the background support of this view.
   * @return The background support of this view.
   */
  public IlpBackgroundSupport getBackgroundSupport() {
    return view.getBackgroundSupport();
  }
  
  /**
   * Adds a background to this view. The first background created is
   * opaque. The other backgrounds are <i>transparent</i>.
   * @param url The URL of the background to be added.
   */
  public void addBackgroundURL(URL url) {
    view.addBackgroundURL(url);
  }
  
  /**
   * Removes a background from this view.
   * @param url The URL of the background to be removed.
   */
  public void removeBackgroundURL(URL url) {
    view.removeBackgroundURL(url);
  }
  
  /**
   * Removes all the backgrounds of this view.
   */
  public void removeAllBackgroundURLs() {
    view.removeAllBackgroundURLs();
  }
  
  /**
   * Gets the background URLs of this view.
   * @return A collection of <tt>URL</tt> instances of the
   * backgrounds that have been added to this view.
   */
  public Collection getBackgroundURLs() {
    return view.getBackgroundURLs();
  }
  
  /**
   * Sets the background URLs of this view. 
   * @param urls A array of <tt>URL</tt> instances to be
   * set as backgrounds of this view.
   */
  public void setBackgroundURLs(URL[] urls) {
    view.setBackgroundURLs(urls);
  }
  
  /**
   * Tests whether the background whose URL is specified
   * is visible. 
   * @param url The URL of an existing background associated with this view.
   */
  public boolean isVisible(URL url) {
    // This overload takes a URL and tests a single background. It is separate from the
    // component-level isVisible inherited from JComponent.
    return view.isVisible(url);
  }
  
  /**
   * Sets the background whose URL is specified as visible or not. 
   * @param url The URL of an existing background associated with this view.
   */
   public void setVisible(URL url, boolean visible) {
     view.setVisible(url, visible);
   }
  
   /**
    * Reloads the background whose URL is specified if it is already contained
    * in this view.
    * @param url The URL of an existing background associated with this view.
    * @see #reloadAllBackgrounds()
    */
   public void reload(URL url) {
     view.reload(url);
   }
  
   /**
    * Reloads all the backgrounds in this view.
    * @see #reload(URL)
    */
  public void reloadAllBackgrounds() {
    view.reloadAllBackgrounds();
  }
  
  /**
   * Gets the current zoom policy of this view.
   * @return The current zoom policy of this view.
   */
  public IlpZoomPolicy getZoomPolicy() {
    return view.getZoomPolicy();
  }
  
  /**
   * Sets the zoom policy of this view.
   * @param zoomPolicy The new zoom policy.
   */
  public void setZoomPolicy(IlpZoomPolicy zoomPolicy) {
    view.setZoomPolicy(zoomPolicy);
  }
  
  /**
   * Fits elements of this view to the visible screen.
   */
  public void fitToContents() {
    view.fitToContents();
  }

  /**
   * Fits elements of this view to the visible screen, using the specified
   * margins to extend the imported bounding rectangle before fitting.
   * @param contentMargins The margins.
   */
  public void fitToContents(Insets contentMargins) {
    view.fitToContents(contentMargins);
  }

  /**
   * Returns the network overview.
   * @return The view's overview.
   */
  public IlpJOverview getOverview() {
    return view.getOverview();
  }

  /**
   * Returns whether the overview is visible with this view.
   * @return <tt>true</tt> if the overview is visible.
   */
  public boolean isOverviewVisible() {
    return view.isOverviewVisible();
  }

  /**
   * Sets whether the overview is visible with this view.
   * @param visible The value of the overview visible flag.
   */
  public void setOverviewVisible(boolean visible) {
    view.setOverviewVisible(visible);
  }

  /**
   * Returns the tool bar of this view.
   * @return The tool bar.
   */
  public JToolBar getToolBar() {
    return view.getToolBar();
  }

  /**
   * Returns whether the tool bar is visible with this view.
   * @return <tt>true</tt> if the tool bar is visible.
   */
  public boolean isToolBarVisible() {
    return view.isToolBarVisible();
  }

  /**
   * Sets whether the tool bar is visible with this view.
   * @param visible The value of the tool bar visible flag.
   */
  public void setToolBarVisible(boolean visible) {
    view.setToolBarVisible(visible);
  }
  
  /**
   * Returns this view's node layout.
   * @return The node layout.
   */
  public IlvGraphLayout getNodeLayout() {
    return view.getNodeLayout();
  }

  /**
   * Sets this view's node layout.
   * @param nodeLayout The node layout.
   */
  public void setNodeLayout(IlvGraphLayout nodeLayout) {
    view.setNodeLayout(nodeLayout);
  }
  
  /**
   * Returns this view's label layout.
   * @return The label layout.
   */
  public IlvLabelLayout getLabelLayout() {
    return view.getLabelLayout();
  }

  /**
   * Sets this view's label layout.
   * @param labelLayout The label layout.
   */
  public void setLabelLayout(IlvLabelLayout labelLayout) {
    view.setLabelLayout(labelLayout);
  }
  
  /**
   * Returns the view's style manager.
   * @return The style manager.
   */
  public IlpGraphicViewStyleManager getStyleManager() {
    return view.getStyleManager();
  }
  
  /**
   * Returns the view's style.
   * @return The style.
   */
  public IlpStyle getStyle() {
    return view.getStyle();
  }
  
  /**
   * Gets an element's position.
   * @param obj The element.
   * @return A position for this object or <tt>null</tt> if not defined.
   */
  public IlpPosition getPosition(IlpRepresentationObject obj) {
    return view.getPosition(obj);
  }

  /**
   * Gets the source of a position. 
   * @param obj The element. 
   * @return Defines where the position comes from.
   */
  public IlpPositionSource getPositionSource(IlpRepresentationObject obj) {
    return view.getPositionSource(obj);
  }

  /**
   * Set an element's position and declare where it comes from.
   * @param obj The element.
   * @param pos The position for this object.
   * @param src Defines where <tt>pos</tt> comes from.Cannot be <tt>null</tt> if <tt>pos</tt> is <tt>null</tt>.
   */
  public void setPosition(IlpRepresentationObject obj, IlpPosition pos, IlpPositionSource src) {
    view.setPosition(obj, pos, src);
  }

  /**
   * Returns the current position converter.
   * @return The position converter.
   */
  public IlpPositionConverter getPositionConverter() {
    return view.getPositionConverter();
  }

  /**
   * Sets the position converter which handles transformations between screen coordinates
   * and logical coordinates.
   * @param converter The position converter.
   */
  public void setPositionConverter(IlpPositionConverter converter) {
    view.setPositionConverter(converter);
  }

  /**
   * Returns an object with which this view's selection status can be managed.
   * @return The selection model.
   */
  public IlpNetworkSelectionModel getSelectionModel() {
    return view.getSelectionModel();
  }
  
  /**
   * Sets the network selection model used by this view to store the
   * objects that are selected. Note that this is different from the selection
   * manager that is used for selection in the view component. By default, 
   * the view component creates an instance of the selection model.
   * @param selectionModel The selection model.
   */
  public void setSelectionModel(IlpNetworkSelectionModel selectionModel) {
    // Need to set the mapper first, as the model listeners are fired when the
    // view is set.
    IlpEquipmentAdapter adapter = getAdapter();
    // getAdapter creates a default adapter if none exists, so installing a selection model also
    // installs an adapter.
    if (adapter != null) {
      selectionModel.setRepresentationObjectMapper(adapter);
    }
    // The mapper is already in place at this point, so the listeners fired when the view takes the
    // selection model can resolve objects.
    view.setSelectionModel(selectionModel);
  }
  
  /**
   * Returns the first object that is selected.
   * @return The selected object.
   * @see #getSelectedObjects
   */
  public IlpObject getSelectedObject() {
    return view.getSelectedObject();
  }
  
  /**
   * Returns the selected objects. This method returns an unmodifiable collection
   * of objects.
   * @return The selected objects.
   * @see #getSelectedObject
   */
  public Collection getSelectedObjects() {
    return view.getSelectedObjects();
  }
  
  /**
   * Returns whether the specified IlpObject is selected.
   * @param obj The object tested.
   * @return <tt>true</tt> if the object is selected.
   */
  public boolean isObjectSelected(IlpObject obj) {
    return view.isObjectSelected(obj);
  }

  /**
   * Adds an object to be selected.
   * @param obj The object to select.
   * @see #removeSelectionObject
   * @see #isObjectSelected
   * @see #clearSelection
   */
  public void addSelectionObject(IlpObject obj) {
    view.addSelectionObject(obj);
  }
  
  /**
   * Removes an object from the selection.
   * @param obj The object to remove from the list of selected objects.
   * @see #addSelectionObject
   * @see #clearSelection
   */
  public void removeSelectionObject(IlpObject obj) {
    view.removeSelectionObject(obj);
  }
  
  /**
   * Unselects all the selected interactors.
   * @see #removeSelectionObject
   * @see #isObjectSelected
   * @see #addSelectionObject
   */
  public void clearSelection() {
    view.clearSelection();
  }
  
  /**
   * Extends selection to all the model objects for which an interactor
   * may be created. Forces the creation of an interactor for all objects in the 
   * model and then selects each of them. 
   */
  public void selectAll() {
    view.selectAll();
  }
  
  /**
   * Gets the set of objects that are currently visible in the view.
   * @return Returns the collection of the objects currently visible.
   */
  public Collection getVisibleObjects() {
    return view.getVisibleObjects();
  }

  /**
   * Centers the view at the position of the specified IlpObject.
   * @param obj The object to center at the center of the view.
   * @see #ensureVisible(IlpObject)
   * @see #ensureAtCenter(IlpRepresentationObject)
   */
  public void ensureAtCenter(IlpObject obj) {
    view.ensureAtCenter(obj);
  }
  
  /**
   * Centers the view at the position of the specified IlpRepresentationObject.
   * @param obj The object to center at the center of the view.
   * @see #ensureAtCenter(IlpObject)
   * @see #ensureVisible(IlpRepresentationObject)
   */
  public void ensureAtCenter(IlpRepresentationObject obj) {
    view.ensureAtCenter(obj);
  }
  
  /**
   * Mekes the specified IlpObject visible within the view.
   * @param obj The object to be made visible.
   * @see #ensureVisible(IlpRepresentationObject)
   * @see #ensureAtCenter(IlpObject)
   */
  public void ensureVisible(IlpObject obj) {
    view.ensureVisible(obj);
  }

  /**
   * Mekes the specified IlpRepresentationObject visible within the view.
   * @param obj The object to be made visible.
   * @see #ensureVisible(IlpObject)
   * @see #ensureAtCenter(IlpRepresentationObject)
   */
  public void ensureVisible(IlpRepresentationObject obj) {
    view.ensureVisible(obj);
  }

  // ------------------------------------
  // --- Controller
  
  /**
   * Returns the default view interactor.
   * @return The default view interactor.
   */
  public IlpViewInteractor getDefaultViewInteractor() {
    return controller.getDefaultViewInteractor();
  }
  
  /**
   * Sets the default view interactor.
   * @param viewInteractor The default view interactor.
   */
  public void setDefaultViewInteractor(IlpViewInteractor viewInteractor) {
    controller.setDefaultViewInteractor(viewInteractor);
  }
  
  /**
   * Returns the view interactor added.
   * @return The view interactor added. <tt>null</tt> if not installed.
   */
  public IlpViewInteractor getViewInteractor() {
    return controller.getViewInteractor();
  }

  /**
   * Sets the view interactor.
   * @param viewInteractor The view interactor.
   */
  public void setViewInteractor(IlpViewInteractor viewInteractor) {
    controller.setViewInteractor(viewInteractor);
  }
  
  /**
   * Adds some properties to a special object interactor class applied to a model object.
   * @param object An Object that represents a model object.
   * @param objectInteractor The affected object interactor.
   */
  public void setObjectInteractor(Object object,
                                  IlpObjectInteractor objectInteractor) {
    // The object is passed through as given, with no mapping through the adapter.
    controller.setObjectInteractor(object, objectInteractor);
  }

  /**
   * Adds some properties to a special object interactor class applied to a RepresentationObject.
   * @param obj An IlpRepresentationObject.
   * @param interactor The affected object interactor.
   */
  public void setObjectInteractor(IlpRepresentationObject obj,
                                  IlpObjectInteractor interactor) {
    controller.setObjectInteractor(obj, interactor);
  }
  
  /**
   * Adds some properties to a special object interactor class applied to a CORBA object.
   * This uses the adapter associated with this network view to map the CORBA object to
   * the representation object.
   * @param microNetObject A CORBA object.
   * @param interactor The affected object interactor.
   */
  public void setObjectInteractor(IlpObject microNetObject,
                                  IlpObjectInteractor interactor) {
    // The object is mapped to its representation object through the adapter. getAdapter creates a
    // default adapter if none exists yet.
    IlpRepresentationObject repObject = getAdapter().
          getRepresentationObject(microNetObject);
    // An object with no representation object in the adapter is ignored silently, and no
    // interactor is set.
    if (repObject != null) {
      controller.setObjectInteractor(repObject, interactor);
    }
  }

  /**
   * Adds some properties to a special object interactor class applied to a view component
   * for a RepresentationObject.
   * @param obj An Object that represents a model Object.
   * @param view The affected view component.
   * @param interactor The affected object interactor.
   */
  public void setObjectInteractor(IlpRepresentationObject obj,
                                  IlpAttribute view,
                                  IlpObjectInteractor interactor) {
    controller.setObjectInteractor(obj, view, interactor);
  }
  
  /**
   * Adds some properties to a special object interactor class applied to a view component
   * for a CORBA object. This uses the adapter associated with this network view to map the
   * CORBA object to the representation object.
   * @param microNetObject A CORBA object.
   * @param view The affected view component.
   * @param objectInteractor The affected object interactor.
   */
  public void setObjectInteractor(IlpObject microNetObject,
                                  IlpAttribute view,
                                  IlpObjectInteractor objectInteractor) {
    // Same mapping as the two-argument form. An unmapped object leaves the interactors unchanged.
    IlpRepresentationObject repObject = getAdapter().
          getRepresentationObject(microNetObject);
    if (repObject != null) {
      controller.setObjectInteractor(repObject, view, objectInteractor);
    }
  }
  
  /**
   * Removes the object interactors that are added to this view. 
   * If only one view interactor was added to <tt>obj</tt>, it is completely
   * removed. Otherwise, all the object interactors referenced that were added
   * to the non-null view interactor are removed.
   * @param obj The affected object.
   */
  public void removeObjectInteractors(IlpRepresentationObject obj) {
    controller.removeObjectInteractors(obj);
  }

  /**
   * Removes the object interactors that are added to this view. 
   * If only one view interactor was added to <tt>obj</tt>, it's completely removed.
   * Otherwise, all the object interactors referenced which were added to the
   * non-null view interactor are removed.
   * This uses the adapter associated with this network view
   * to map the CORBA object to the representation object.
   * @param obj The affected object.
   */
  public void removeObjectInteractors(IlpObject obj) {
    // The object is mapped through the adapter first. If it has no representation object, nothing
    // is removed.
    IlpRepresentationObject repObject = getAdapter().
          getRepresentationObject(obj);
    if (repObject != null) {
      controller.removeObjectInteractors(repObject);
    }
  }
  
  /**
   * Sets the handler.
   * @param handler The handler.
   */
  public void setHandler(IlpNetworkHandler handler) {
    // A handler set here can later be replaced by setDataSource, but only while the controller
    // reports that it is not using a custom handler.
    controller.setHandler(handler);
  }
  
}
