package ilog.cpl;

import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.datasource.IlpMutableDataSource;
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
import ilog.cpl.network.IlpDefaultNetworkModel;
import ilog.cpl.network.IlpJOverview;
import ilog.cpl.network.IlpMutableNetworkModel;
import ilog.cpl.network.IlpNetworkAdapter;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkDefaultViewInteractor;
import ilog.cpl.network.IlpNetworkHandler;
import ilog.cpl.network.IlpNetworkHandlerWithDataSource;
import ilog.cpl.network.IlpNetworkSelectionModel;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.network.config.IlpNetworkConfiguration;
import ilog.cpl.network.config.IlpNetworkReader;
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
 * The main class used to incorporate a node-link diagram into an applet or an
 * application.
 * <p> This class encapsulates the relationships between the node-link model
 * {@link ilog.cpl.network.IlpMutableNetworkModel model},
 * the view (a {@link ilog.cpl.network.IlpNetworkView view}), and the
 * controller (a {@link ilog.cpl.network.IlpNetworkController controller}).
 * <p> To populate the default model, call
 * {@link #addRootObject(IlpRepresentationObject)}
 * between {@link #startChangingNetworkModel()} and
 * {@link #endChangingNetworkModel()}.
 * <p> Layouts can be set with {@link #setNodeLayout(IlvGraphLayout)},
 * {@link #setLinkLayout(IlvGraphLayout)} and
 * {@link #setLabelLayout(IlvLabelLayout)}.
 * <p> A configuration can be read from an XML file by using
 * {@link IlpNetworkReader} and applied with
 * {@link #applyConfiguration(IlpNetworkConfiguration)}. Setting a new
 * configuration file name with {@link #setConfigurationFileName(String)}
 * loads and applies that configuration.
 * <p> You can also connect a
 * {@link ilog.cpl.datasource.IlpDataSource} to this class,
 * using the method {@link IlpNetwork#setDataSource(IlpDataSource)}. You can
 * also access the data source using {@link IlpNetwork#getDataSource()}.
 * <p> If your data source is mutable, and if you have not set a custom
 * handler, a default network handler is set that applies modifications
 * on the underlying data source.
 */
public class IlpNetwork extends JComponent  {
	/**
	 * The current {@link ilog.cpl.service.IlpContext context}.
	 */
	protected IlpContext context;
	/**
	 * The network model.
	 */
	protected IlpMutableNetworkModel model;
	/**
	 * The network view.
	 */
	protected IlpNetworkView view;
	/*
	 *  The network controller.
	 */
	protected IlpNetworkController controller;
	/**
	 * The internal adapter used to populate the view. Default is null.
	 */
	protected IlpNetworkAdapter adapter;
	/**
	 *		The configuration file name.
	 * 	This value is set to null if no predefined configuration file is used.
	 */
	protected String configurationFileName;
	/**
	 * True until a configuration has been applied to this network.
	 */
	protected boolean firstConfiguration = true;
	/**
	 *  The default configuration for a network.
	 */
	public static String DefaultConfigurationFileName =
		"ilog/cpl/network/defaultConfiguration.xml";

	/**
	 *
	 * Default selection focus mode
	 */
	static {
	    // Runs once when the class is loaded, before any instance exists. It registers a style for
	    // IlpNetwork with the base selection focus mode as the default value of
	    // IlpObject.SelectionFocusMode.
	    IlpStyleManagerInitializer.GetInstance()
	        .createStyle(IlpNetwork.class)
	        .setValue
	        (IlpObject.SelectionFocusMode,
	         IlpSelectionFocusMode.BASE_SELECTION_FOCUS_MODE);
	}


	/**
	 *		Returns the network model.
	 *@return the model.
	 */
	public IlpMutableNetworkModel getModel() {
		return model;
	}

	/**
	 *		Returns the network view.
	 */
	public IlpNetworkView getView() {
		return view;
	}

	/**
	 * Returns the network controller.
	 */
	public IlpNetworkController getController() {
		return controller;
	}

	/**
	 * Returns the Ilog CPL context.
	 */
	public IlpContext getContext() {
		return context;
	}

	/**
	 * Applies the configuration <code>conf</code>
	 *
	 */
	public void applyConfiguration(IlpNetworkConfiguration conf) {
		// firstConfiguration is passed before it is cleared. Only the first configuration applied
		// to this network, through here or applyAdditionalConfiguration, sees true. Every later
		// call sees false.
		conf.apply(this, firstConfiguration, false);
		firstConfiguration = false;
		// Once a configuration object is applied, the stored file name no longer describes what
		// was applied. loadConfiguration(String) sets the name again after this call, and every
		// other path leaves it null.
		configurationFileName = null;
	}

	/**
	 * Creates a network component, using a configuration.
	 * @param config a configuration. Can be null.
	 * @param context an Ilog CPL context
	 */
	public IlpNetwork(IlpNetworkConfiguration config, IlpContext context) {
		// The order matters. The model is given to the controller and the controller to the view
		// before any configuration is applied. This is because apply receives this network and
		// reaches its parts through it.
		super();
		this.context = context;
		model= new IlpDefaultNetworkModel();
		view = new IlpNetworkView(context, this);
		controller = new IlpNetworkController(context);
		controller.setModel(model);
		view.setController(controller);
		controller.setDefaultViewInteractor
			(new IlpNetworkDefaultViewInteractor());
		// A null configuration skips configuration entirely, and firstConfiguration stays true for
		// the next one applied.
		if (config != null)
			applyConfiguration(config);
		// The scroll view and toolbar are added to this component only after configuration has
		// been applied.
		setLayout(new BorderLayout());
		add(view.scrollView, BorderLayout.CENTER);
		if (view.isToolBarVisible() && !view.isToolBarExternal())
			add(view.getToolBar(), BorderLayout.NORTH);
	}

	/**
	 * Creates a network component, using a configuration.
	 * @param config a configuration. Can be null.
	 */
	public IlpNetwork(IlpNetworkConfiguration config) {
		// Uses the default context; config may be null, in which case no configuration is applied.
		this(config, IlpSystem.GetDefaultContext());
	}

	/**
	 * The file is parsed before the main constructor runs, so a failure while reading it leaves no
	 * partly built component.
	 */
	public IlpNetwork(URL config, IlpContext context) {
		this(new IlpNetworkReader
			(config, context, true).parse(), context);
	}

	/**
	 * Creates a network, loading an XML configuration file. The model
	 * is initially empty.
	 * <br>
	 *    The context used is
	 * {@link IlpSystem#GetDefaultContext()}
	 * <br>
	 * @param config the URL of the configuration file
	 * @see IlpNetworkReader#IlpNetworkReader(URL, IlpContext, boolean)
	 * @see IlpNetworkReader#parse()
	 */
	public IlpNetwork(URL config) {
		this(config, IlpSystem.GetDefaultContext());
	}

	/**
	 * Creates a network and loads its configuration file.
	 * The context must be given.
	 */
	public IlpNetwork(String configUrl, IlpContext context) {
		// The delegated constructor applies the parsed configuration, and applyConfiguration
		// resets configurationFileName to null. The name must therefore be stored after this(...)
		// returns, or getConfigurationFileName would report null.
		this(context.getURLAccessService().getFileLocation(configUrl), context);
		configurationFileName = configUrl;
	}
	/**
	 * Creates a network, loading an XML configuration file. The model
	 * is initially empty.
	 * <br>
	 *    The context used is
	 * {@link IlpSystem#GetDefaultContext()}
	 * <br>
	 * @param configUrl the name of the configuration file
	 */
	public IlpNetwork(String configUrl) {
		// The name is resolved through the default context's URL access service and kept as the
		// configuration file name.
		this(configUrl, IlpSystem.GetDefaultContext());
	}

	/**
	 * Creates an empty network.
	 * The context must be given.
	 */
	public IlpNetwork(IlpContext context) {
		// An "empty" network still reads DefaultConfigurationFileName through the context's URL
		// access service. Afterwards getConfigurationFileName returns that default name.
		this(DefaultConfigurationFileName, context);
	}
	/**
	 * Creates an empty network.
	 * You can use {@link #addRootObject(IlpRepresentationObject)}
	 * between {@link #startChangingNetworkModel()} and
	 * {@link #endChangingNetworkModel()} to populate the network.
	 * The configuration is read from a configuration file, which name is
	 * {@link #DefaultConfigurationFileName}.
	 * <br>
	 *    The context used is
	 * {@link IlpSystem#GetDefaultContext()}
	 * <br>
	 */
	public IlpNetwork() {
		// Uses the default context, and through the constructor chain the default configuration
		// file.
		this(IlpSystem.GetDefaultContext());
	}
	/**
	 * Disposes itself.
	 */
	public void dispose() {
		// Only the view is disposed. The model, controller and adapter remain referenced by this
		// component.
		view.dispose();
	}
	/**
	 * Finds a data source.
	 * @return the adapter's data source. If no adapter is installed,
	 * then null is returned.
	 */
	public IlpDataSource getDataSource() {
		// Unlike getAdapter, this never creates an adapter. It returns null until an adapter has
		// been created or set.
		if (adapter != null)
			return adapter.getDataSource();
		return null;
	}

	/** Sets the data source of this network.
	 * <br>
	 * This method sets/creates an {@link IlpNetworkAdapter adapter}
	 * for the model and sets its data source.
	 * <p> If <code>ds</code> is mutable and the controller does not use
	 * a custom handler, an {@link IlpNetworkHandlerWithDataSource} is set
	 * on the controller.
	 * @param ds the data source
	 */
	public void setDataSource(IlpDataSource ds) {
		// getAdapter creates and wires an adapter if none exists yet, so this call never fails for
		// lack of one.
		getAdapter().setDataSource(ds);
		// A data source that is not mutable leaves the controller's current handler unchanged.
		if (ds instanceof IlpMutableDataSource) {
			// A handler set through setHandler or the controller marks it as custom and is never
			// replaced here. Otherwise each call with a mutable source installs a new handler
			// bound to that source.
			if (!controller.isUsingCustomHandler()) {
				controller.setHandler
					(
					new IlpNetworkHandlerWithDataSource
						(this, getAdapter(), (IlpMutableDataSource) ds));
			}
		}
	}
	/**
	 * Gets or creates an adapter for the model of this network.
	 * @see #getModel()
	 */
	public IlpNetworkAdapter getAdapter() {
		// Lazy creation goes through setAdapterInternal, so the new adapter is wired to the style
		// manager, model and selection model in the same step.
		if (adapter == null)
			setAdapterInternal(new IlpNetworkAdapter(context));
		return adapter;
	}
	/**
	 * Installs the adapter, connecting it to the view's style manager,
	 * the model and the selection model.
	 */
	protected void setAdapterInternal(IlpNetworkAdapter adapter) {
		// The field is assigned first, so the wiring calls below see the new adapter as the
		// current one.
		this.adapter = adapter;
		if (adapter != null) {
			// The adapter uses the view's style manager, so styles set on the view apply to the
			// objects it creates.
			adapter.setGraphicViewStyleManager((getView().getStyleManager()));
			adapter.setModel(getModel());
		}
		// This runs even when adapter is null, so the selection model's mapper is cleared in that
		// case.
		getSelectionModel().setRepresentationObjectMapper(adapter);
	}
	/**
	 * Sets the adapter of this network.
	 * <br>
	 * The adapter must be not null.
	 * <p> If the adapter does not has a datasource,
	 * then the current data source of this network is set on the adapter.
	 *
	 * @see #setDataSource
	 */
	public void setAdapter(IlpNetworkAdapter adapter) {
		if (adapter == null)
			throw new IllegalArgumentException
				("Cannot set a null adapter on a network component");
		// The current data source is read before the old adapter is detached below. After
		// detaching, getDataSource would return null and it could not be carried over.
		IlpDataSource ds = getDataSource();
		// A data source already set on the incoming adapter takes precedence and is kept.
		if (adapter.getDataSource() == null && ds != null)
			adapter.setDataSource(getDataSource());
		// The old adapter is cut off from the model, style manager and data source so that it
		// stops feeding this network.
		if (this.adapter != null) {
			this.adapter.setModel(null);
			this.adapter.setGraphicViewStyleManager(null);
			this.adapter.setDataSource(null);
		}
		// Wires the new adapter to the view's style manager, the model and the selection model.
		setAdapterInternal(adapter);
	}
	/**
	 * Parses a configuration file.
	 */
	public IlpNetworkConfiguration parseConfiguration(String configUrl) {
		// A relative name is resolved to a URL through the context's URL access service, then
		// parsed like any other URL.
		return parseConfiguration
			(getContext().getURLAccessService().getFileLocation(configUrl));
	}
	/**
	 * Parses a configuration file given by its URL.
	 */
	public IlpNetworkConfiguration parseConfiguration(URL conf){
		return new IlpNetworkReader(
			conf, getContext(), true
		).parse();
	}
	/**
	 *		Parses <code>config</code>, applies the corresponding
	 *configuration and sets this network's configuration file name to
	 *<code>config</code>.
	 *@see IlpNetworkReader#parse()
	 */
	public void loadConfiguration(String config) {
		// A file that can't be parsed gives null, which is skipped as in the constructor.
		IlpNetworkConfiguration conf = parseConfiguration(config);
		if (conf == null)
			return;
		// The name is assigned after applyConfiguration because that call nulls it. Reversing
		// these two lines would always leave configurationFileName null.
		applyConfiguration(conf);
		configurationFileName = config;
	}
	/**
	 * Parses a configuration file and populates this network.
	 */
	public void loadConfiguration(URL config) {
		// Unlike the String overload, this leaves configurationFileName null, because
		// applyConfiguration clears it and nothing sets it again.
		IlpNetworkConfiguration conf = parseConfiguration(config);
		if (conf != null)
			applyConfiguration(conf);
	}
	/**
	 * The current configuration file name.
	 * @see #setConfigurationFileName
	 */
	public String getConfigurationFileName() {
		return configurationFileName;
	}

	/**
	 * Loads a configuration file.
	 * @see #loadConfiguration(String)
	 */
	public void setConfigurationFileName(String fileName) {
		// Setting the name parses and applies the file immediately. An apply failure therefore
		// propagates from this setter, and a file that can't be parsed changes nothing.
		loadConfiguration(fileName);
	}

	/**
	 * Appends more configuration to this network.
	 */
	public void applyAdditionalConfiguration(IlpNetworkConfiguration conf) {
		// Passes false as the first-configuration flag even if nothing has been applied yet, and
		// true to mark the configuration as additional. firstConfiguration is still cleared
		// afterwards, so a later applyConfiguration will not be treated as the first.
		conf.apply(this, false, true);
		firstConfiguration = false;
		// Cleared for the same reason as in applyConfiguration: the file name would no longer
		// match the combined configuration.
		configurationFileName = null;
	}
	/**
	 * Adds a root object
	 */
	public void addRootObject(IlpRepresentationObject node) {
		model.addRootObject(node);
	}
	/**
	 * Removes a root object
	 */
	public void removeRootObject(IlpRepresentationObject node) {
		model.removeRootObject(node);
	}
	/**
	 * Start the nodes and links manipulation.
	 */
	public void startChangingNetworkModel() {
		model.startChangingNetworkModel();
	}
	/**
	 * End the nodes and links manipulation.
	 */
	public void endChangingNetworkModel() {
		model.endChangingNetworkModel();
	}
	/**
	 * Calls the method getManagerView of the network view.
	 */
	public IlpManagerView getManagerView() {
		return view.getManagerView();
	}
	/**
	 * Calls the method isHorizontalScrollBarVisible of the network view.
	 */
	public boolean isHorizontalScrollBarVisible() {
		return view.isHorizontalScrollBarVisible();
	}
	/**
	 * Calls the method setHorizontalScrollBarVisible of the network view.
	 */
	public void setHorizontalScrollBarVisible(boolean sbv) {
		view.setHorizontalScrollBarVisible(sbv);
	}
	/**
	 * Calls the method isVerticalScrollBarVisible of the network view.
	 */
	public boolean isVerticalScrollBarVisible() {
		return view.isVerticalScrollBarVisible();
	}
	/**
	 * Calls the method setVerticalScrollBarVisible of the network view.
	 */
	public void setVerticalScrollBarVisible(boolean sbv) {
		view.setVerticalScrollBarVisible(sbv);
	}
	/**
	 * Calls the method getLayerPolicy of the network view.
	 */
	public IlpLayerPolicy getLayerPolicy() {
		return view.getLayerPolicy();
	}
	/**
	 * Calls the method setLayerPolicy of the network view.
	 */
	public void setLayerPolicy(IlpLayerPolicy policy) {
		view.setLayerPolicy(policy);
	}

	/**
	 * Calls the method getBackgroundSupport of the network view.
	 */
	public IlpBackgroundSupport getBackgroundSupport() {
		return view.getBackgroundSupport();
	}
	/**
	 * Calls the method addBackgroundURL of the network view.
	 */
	public void addBackgroundURL(URL url) {
		view.addBackgroundURL(url);
	}
	/**
	 * Calls the method removeBackgroundURL of the network view.
	 */
	public void removeBackgroundURL(URL url) {
		view.removeBackgroundURL(url);
	}
	/**
	 * Calls the method removeAllBackgroundURLs of the network view.
	 */
	public void removeAllBackgroundURLs() {
		view.removeAllBackgroundURLs();
	}
	/**
	 * Calls the method getBackgroundURLs of the network view.
	 */
	public Collection getBackgroundURLs() {
		return view.getBackgroundURLs();
	}
	/**
	 * Calls the method setBackgroundURLs of the network view.
	 */
	public void setBackgroundURLs(URL urls[]) {
		view.setBackgroundURLs(urls);
	}
	/**
	 * Calls the method isVisible of the network view.
	 */
	public boolean isVisible(URL url) {
		return view.isVisible(url);
	}
	/**
	 * Calls the method setVisible of the network view.
	 */
	public void setVisible(URL url, boolean visible) {
		view.setVisible(url, visible);
	}
	/**
	 * Calls the method reload of the network view.
	 */
	public void reload(URL url) {
		view.reload(url);
	}

	/**
	 * Calls the method reloadAllBackgrounds of the network view.
	 */
	public void reloadAllBackgrounds() {
		view.reloadAllBackgrounds();
	}

	/**
	 * Calls the method getZoomPolicy of the network view.
	 */
	public IlpZoomPolicy getZoomPolicy() {
		return view.getZoomPolicy();
	}
	/**
	 * Calls the method setZoomPolicy of the network view.
	 */
	public void setZoomPolicy(IlpZoomPolicy policy) {
		view.setZoomPolicy(policy);
	}
	/**
	 * Calls the method fitToContents of the network view.
	 */
	public void fitToContents() {
		view.fitToContents();
	}
	/**
	 * Calls the method fitToContents of the network view with the given margins.
	 */
	public void fitToContents(Insets margins) {
		view.fitToContents(margins);
	}
	/**
	 * Calls the method getOverview of the network view.
	 */
	public IlpJOverview getOverview() {
		return view.getOverview();
	}
	/**
	 * Calls the method isOverviewVisible of the network view.
	 */
	public boolean isOverviewVisible() {
		return view.isOverviewVisible();
	}
	/**
	 * Calls the method setOverviewVisible() of the network view.
	 */
	public void setOverviewVisible(boolean visible) {
		view.setOverviewVisible(visible);
	}
	/**
	 * Calls the method getToolBar of the network view.
	 */
	public JToolBar getToolBar() {
		return view.getToolBar();
	}
	/**
	 * Calls the method isToolBarVisible of the network view.
	 */
	public boolean isToolBarVisible() {
		return view.isToolBarVisible();
	}
	/**
	 * Calls the method setToolBarVisible() of the network view.
	 */
	public void setToolBarVisible(boolean visible) {
		view.setToolBarVisible(visible);
	}
	/**
	 * Calls the method getNodeLayout() of the network view.
	 */
	public IlvGraphLayout getNodeLayout() {
		return view.getNodeLayout();
	}
	/**
	 * Calls the method setNodeLayout() of the network view.
	 */
	public void setNodeLayout(IlvGraphLayout layout) {
		view.setNodeLayout(layout);
	}
	/**
	 * Calls the method getLinkLayout() of the network view.
	 */
	public IlvGraphLayout getLinkLayout() {
		return view.getLinkLayout();
	}
	/**
	 * Calls the method setLinkLayout() of the network view.
	 */
	public void setLinkLayout(IlvGraphLayout layout) {
		view.setLinkLayout(layout);
	}
	/**
	 * Calls the method getLabelLayout() of the network view.
	 */
	public IlvLabelLayout getLabelLayout() {
		return view.getLabelLayout();
	}
	/**
	 * Calls the method setLabelLayout() of the network view.
	 */
	public void setLabelLayout(IlvLabelLayout layout) {
		view.setLabelLayout(layout);
	}
	/**
	 * Returns the graphic view style manager of the network view.
	 */
	public IlpGraphicViewStyleManager getStyleManager() {
		return view.getStyleManager();
	}

	/**
	 * Returns the style of the network view.
	 */
	public IlpStyle getStyle() {
		return view.getStyle();
	}

	/**
	 * Calls the method getPosition of the network view.
	 */
	public IlpPosition getPosition(IlpRepresentationObject node) {
		return view.getPosition(node);
	}

	/**
	 * Calls the method getPositionSource of the network view.
	 */
	public IlpPositionSource getPositionSource(IlpRepresentationObject node) {
		return view.getPositionSource(node);
	}

	/**
	 * Calls the method setPosition() of the network view.
	 */
	public void setPosition(IlpRepresentationObject node,
			IlpPosition pos, IlpPositionSource ps) {
		view.setPosition(node, pos, ps);
	}

	/**
	 * Calls the method getPositionConverter() of the network view.
	 */
	public IlpPositionConverter getPositionConverter() {
		return view.getPositionConverter();
	}

	/**
	 * Calls the method setPositionConverter() of the network view.
	 */
	public void setPositionConverter(IlpPositionConverter pc) {
		view.setPositionConverter(pc);
	}

	/**
	 * Returns the selection model of this network
	 */
	public IlpNetworkSelectionModel getSelectionModel() {
		return view.getSelectionModel();
	}

	/**
	 * Sets the selection model of this network
	 */
	public void setSelectionModel(IlpNetworkSelectionModel model) {
		// getAdapter creates an adapter if none exists, so this call installs one as a side
		// effect.
		IlpNetworkAdapter adapter = getAdapter();
		if (adapter != null)
			model.setRepresentationObjectMapper(adapter);
		// The mapper is set on the new model before the view receives it, so the model can map
		// objects from the start.
		view.setSelectionModel(model);
	}

	/**
	 * Calls the method getSelectedObject of the network view.
	 */
	public IlpObject getSelectedObject() {
		return view.getSelectedObject();
	}

	/**
	 * Calls the method getSelectedObjects of the network view.
	 */
	public Collection getSelectedObjects() {
		return view.getSelectedObjects();
	}

	/**
	 * Calls the method isObjectSelected of the network view.
	 */
	public boolean isObjectSelected(IlpObject object) {
		return view.isObjectSelected(object);
	}

	/**
	 * Calls the method addSelectionObject of the network view.
	 */
	public void addSelectionObject(IlpObject obj) {
		view.addSelectionObject(obj);
	}

	/**
	 * Calls the method removeSelectionObject of the network view.
	 */
	public void removeSelectionObject(IlpObject obj) {
		view.removeSelectionObject(obj);
	}

	/**
	 * Calls the method clearSelection of the network view.
	 */
	public void clearSelection() {
		view.clearSelection();
	}

	/**
	 * Calls the method selectAll of the network view.
	 */
	public void selectAll() {
		view.selectAll();
	}

	/**
	 * Calls the method getVisibleObjects of the network view.
	 */
	public Collection getVisibleObjects() {
		return view.getVisibleObjects();
	}

	/**
	 * Calls the method ensureAtCenter of the network view.
	 */
	public boolean ensureAtCenter(IlpRepresentationObject object) {
		return view.ensureAtCenter(object);
	}

	/**
	 * Calls the method ensureAtCenter of the network view.
	 */
	public boolean ensureAtCenter(IlpObject object) {
		return view.ensureAtCenter(object);
	}

	/**
	 * Calls the method ensureVisible of the network view.
	 */
	public boolean ensureVisible(IlpRepresentationObject object) {
		return view.ensureVisible(object);
	}

	/**
	 * Calls the method ensureVisible of the network view.
	 */
	public boolean ensureVisible(IlpObject object) {
		return view.ensureVisible(object);
	}

	/**
	 * Calls the method getDefaultViewInteractor of the network controller.
	 */
	public IlpViewInteractor getDefaultViewInteractor() {
		return controller.getDefaultViewInteractor();
	}

	/**
	 * Calls the method setDefaultViewInteractor() of the network controller.
	 */
	public void setDefaultViewInteractor(IlpViewInteractor interactor) {
		controller.setDefaultViewInteractor(interactor);
	}

	/**
	 * Calls the method getViewInteractor of the network controller.
	 */
	public IlpViewInteractor getViewInteractor() {
		return controller.getViewInteractor();
	}

	/**
	 * Calls the method setViewInteractor() of the network controller.
	 */
	public void setViewInteractor(IlpViewInteractor interactor) {
		controller.setViewInteractor(interactor);
	}

	/**
	 * Calls the method setObjectInteractor() of the network controller.
	 */
	public void setObjectInteractor
		(Object applicativeHandledObject, IlpObjectInteractor interactor) {
		controller.setObjectInteractor(applicativeHandledObject, interactor);
	}

	/**
	 * Calls the method setObjectInteractor() of the network controller.
	 */
	public void setObjectInteractor(IlpRepresentationObject object,
			IlpObjectInteractor interactor) {
		controller.setObjectInteractor(object, interactor);
	}

	/**
	 * Calls the method setObjectInteractor() of the network controller.
	 */
	public void setObjectInteractor(IlpObject object,
			IlpObjectInteractor interactor) {
		// Creates an adapter if none exists. If the object has no representation object, nothing
		// is set and no error is raised.
		IlpRepresentationObject repObj =
			getAdapter().getRepresentationObject(object);
		if (repObj != null)
			controller.setObjectInteractor(repObj, interactor);
	}
	/**
	 * Calls the method setObjectInteractor() of the network controller.
	 */
	public void setObjectInteractor(IlpRepresentationObject object,
			IlpAttribute attribute, IlpObjectInteractor interactor) {
		controller.setObjectInteractor(object, attribute, interactor);
	}
	/**
	 * Calls the method setObjectInteractor() of the network controller.
	 */
	public void setObjectInteractor(IlpObject object,
			IlpAttribute attribute, IlpObjectInteractor interactor) {
		// Same as above: no representation object for the object means the call has no effect.
		IlpRepresentationObject obj =
			getAdapter().getRepresentationObject(object);
		if (obj != null)
			controller.setObjectInteractor(obj, attribute, interactor);
	}
	/**
	 * Calls the method removeObjectInteractors() of the network controller.
	 */
	public void removeObjectInteractors(IlpRepresentationObject object) {
		controller.removeObjectInteractors(object);
	}

	/**
	 * Calls the method removeObjectInteractors() of the network controller.
	 */
	public void removeObjectInteractors(IlpObject object) {
		// Same as above: nothing is removed when the object has no representation object.
		IlpRepresentationObject obj =
			getAdapter().getRepresentationObject(object);
		if (obj != null)
			controller.removeObjectInteractors(obj);
	}
	/**
	 * Calls the method setHandler() of the network controller.
	 */
	public void setHandler(IlpNetworkHandler handler) {
		controller.setHandler(handler);
	}

}
