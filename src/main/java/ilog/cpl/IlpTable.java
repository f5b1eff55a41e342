package ilog.cpl;

import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpGraphicViewSupport;
import ilog.cpl.graphic.IlpSelectionFocusMode;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.list.IlpDefaultListModel;
import ilog.cpl.list.IlpListAdapter;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.table.IlpAbstractTableModel;
import ilog.cpl.table.IlpCellCoordinates;
import ilog.cpl.table.IlpTableCellRenderer;
import ilog.cpl.table.IlpTableColumnModel;
import ilog.cpl.table.IlpTableController;
import ilog.cpl.table.IlpTableHeaderRenderer;
import ilog.cpl.table.IlpTableKeys;
import ilog.cpl.table.IlpTableListModel;
import ilog.cpl.table.IlpTableModel;
import ilog.cpl.table.IlpTableResizeMode;
import ilog.cpl.table.IlpTableRowFactory;
import ilog.cpl.table.IlpTableView;
import ilog.cpl.table.interactor.IlpDefaultTableHeaderInteractor;
import ilog.cpl.table.selection.IlpTableSelectionMode;
import ilog.cpl.table.selection.IlpTableSelectionModel;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.logging.Logger;
import ilog.cpl.util.selection.IlpObjectSelectionModel;

import java.awt.Dimension;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;

/**
 * The <code>IlpTable</code> class is a reusable table component.
 * <P>
 * The <code>IlpTable</code> component has three attached objects:
 * <ul>
 * <li>a data model that describes the data displayed in the table. The default
 * is an <code>IlpTableListModel</code>
 * <li>a view which draws the data. The default is an <code>IlpTableView</code>.
 * <li>a controller which describes the behavior of the view. The default is an
 * <code>IlpTableController</code>.
 * </ul>
 * The data displayed comes from a data source set with
 * <code>setDataSource()</code>, through an <code>IlpListAdapter</code>.
 * 
 * @see ilog.cpl.table.IlpTableController
 * @see ilog.cpl.table.IlpTableView
 * @see ilog.cpl.table.IlpTableModel
 */

public class IlpTable extends JComponent implements IlpObjectSelectionModel {
	protected IlpContext context;

	protected IlpListAdapter adapter;

	protected IlpTableView view;

	protected IlpTableController controller;

	protected IlpTableModel model;

	/**
	 * This field is replaced by setAcceptedClass, so callers should fetch it again through
	 * getListModel() rather than keep it.
	 */
	protected IlpDefaultListModel listModel = new IlpDefaultListModel();

	protected static final Logger LOGGER = Logger
			.getLogger(IlpTable.class.getName());

	/**
	 * Constructs an IlpTable using the default context. A default model, a
	 * default view and a default controller are set.
	 */
	public IlpTable() {
		this(IlpSystem.GetDefaultContext());
	}

	/**
	 * Constructs an IlpTable using the specified context.
	 * 
	 * @param context
	 *            The service context to associate with this <code>IlpTable</code>
	 *            component.
	 */
	public IlpTable(IlpContext context) {
		this(context, null, null, null);
	}

	/**
	 * Constructs an IlpTable using the specified context, model, view, and
	 * controller. If a parameter is null, a default value is created and used
	 * instead.
	 * <p>
	 * If you do not pass an IlpContext to this constructor, the default service
	 * context is used.
	 * 
	 * @param context
	 *            The service context to associate with this <code>IlpTable</code>
	 *            component.
	 * @param viewModel
	 *            The <code>IlpTableModel</code> instance to associate with this
	 *            table.
	 * @param view
	 *            The view to use to draw the table.
	 * @param viewController
	 *            The controller to handle the view drawn on this table.
	 */
	public IlpTable(IlpContext context, IlpTableModel viewModel,
			IlpTableView view, IlpTableController viewController) {
		// we set the context first, in case some other method is relying on
		// a non null context
		if (context == null) {
			context = IlpSystem.GetDefaultContext();
		}

		this.context = context;

		// The order matters. The model first takes the list model directly. The view then receives
		// that model. setController runs last and reroutes the list model through its filter, with
		// the table model reading from its sorter.
		setModel(viewModel);
		setView(view);
		setController(viewController);
	}

	/**
	 * Returns the IlpTableView associated with this IlpTable.
	 * 
	 * @return The <code>IlpTableView</code> associated with this table.
	 */
	public IlpTableView getView() {
		return view;
	}

	/**
	 * Register the specified <code>IlpTableView</code> on this table. If the
	 * specified view is null, this method internally creates a default view, in
	 * order to draw the table's data.
	 * 
	 * @param view
	 *            The new <code>IlpTableView</code> to use to draw this table.
	 */
	public void setView(IlpTableView view) {
		if (view == null) {
			view = createDefaultView();
		}

		// The check is by identity only. A null argument always creates a fresh default view, so
		// setView(null) replaces even an existing default view.
		if (view == this.view) {
			return;
		}

		// clean up references from previous view
		if (this.view != null) {
			// The old view is detached from this component, from the controller and from adapter
			// notifications, so it stops reacting to data and input.
			remove(this.view);
			this.view.setController(null);
			if (adapter != null) {
				adapter.removeAdapterListener(this.view);
			}
		}

		this.view = view;

		// The new view is wired to the current model and controller when they exist. During
		// construction the controller is still null and is attached later by setController.
		if (model != null) {
			this.view.setModel(model);
		}

		if (controller != null) {
			this.view.setController(controller);
		}

		// Register the new view as a listener of the adapter.
		if (adapter != null) {
			adapter.addAdapterListener(this.view);
			IlpTableSelectionModel selectionModel = this.view.getSelectionModel();
			if (selectionModel != null) {
				selectionModel.setRepresentationObjectMapper(adapter);
			}
		}

		// The view is the only child added here. doLayout sizes it to fill the table.
		add(this.view);
	}

	/**
	 * Returns the IlpTableController associated with this IlpTable.
	 * 
	 * @return The <code>IlpTableController</code> associated with this table.
	 */
	public IlpTableController getController() {
		return controller;
	}

	/**
	 * Sets the <code>IlpTableController</code> associated with this IlpTable. If
	 * the specified controller is null, this method internally creates a default
	 * controller in order to manage sort and filter.
	 * 
	 * @param pController
	 *            The new <code>IlpTableController</code> to use with this table.
	 */
	public void setController(IlpTableController pController) {
		if (pController == null) {
			pController = createDefaultController();
		}

		// As with setView, passing null always installs a fresh default controller, even when the
		// current one is a default.
		if (pController == controller) {
			return;
		}

		// Only an IlpTableListModel is chained through the controller. The outgoing controller's
		// filter is unhooked from the list model so two controllers never share it.
		if (model instanceof IlpTableListModel) {
			// if list model has been set, remove it from previous controller
			// model filter
			if (controller != null) {
				controller.getModelFilter().setModel(null);
			}
		}

		controller = pController;

		if (view != null) {
			view.setController(controller);
		}

		// After this the list model feeds the new controller's filter, and the table model reads
		// from the new controller's sorter.
		if (model instanceof IlpTableListModel) {
			// if list model has been set, set it on sorter
			controller.getModelFilter().setModel(listModel);
			((IlpTableListModel) model).setModel(controller.getModelSorter());
		}
	}

	/**
	 * Retrieves the table's data model.
	 * 
	 * @return The <code>IlpTableModel</code>.
	 */
	public IlpTableModel getModel() {
		return model;
	}

	/**
	 * Specifies a data model for the table. If the specified model is null, this
	 * method internally creates a default model.
	 * 
	 * @param pModel
	 *            The new <code>IlpTableModel</code>.
	 */
	public void setModel(IlpTableModel pModel) {
		if (pModel == null) {
			pModel = createDefaultModel();
		}

		// Passing null always installs a fresh default model, which then goes through the full
		// unhook and rewire below.
		if (pModel == model) {
			return;
		}

		// The outgoing list-based model is unhooked from its source, the sorter or the list model,
		// before the field is replaced.
		if (model instanceof IlpTableListModel) {
			// if list model has been set, remove it
			((IlpTableListModel) model).setModel(null);
		}

		model = pModel;

		if (view != null) {
			view.setModel(model);
		}

		if (model instanceof IlpTableListModel) {
			// if list model has been set, set it to model
			IlpTableListModel listModel = (IlpTableListModel) model;

			// Before a controller exists, as during construction, the table model reads the list
			// model directly. setController later reroutes it through the filter and sorter.
			if (controller != null) {
				controller.getModelFilter().setModel(this.listModel);
				listModel.setModel(controller.getModelSorter());
			} else {
				listModel.setModel(this.listModel);
			}
		}
	}

	/**
	 * Returns the embedded list model, which manages the objects contained in
	 * this table.
	 * 
	 * @return The <code>IlpDefaultListModel</code> which manages the objects.
	 */
	public IlpDefaultListModel getListModel() {
		return listModel;
	}

	/**
	 * Creates a default table model.
	 * 
	 * @return An IlpTableModel instance.
	 */
	protected IlpTableModel createDefaultModel() {
		return new IlpTableListModel();
	}

	/**
	 * Creates a default view to display the table.
	 * 
	 * @return An IlpTableView instance.
	 */
	protected IlpTableView createDefaultView() {
		return new IlpTableView();
	}

	/**
	 * Creates a default controller to change the behavior of the view.
	 * 
	 * @return A IlpTableController instance.
	 */
	protected IlpTableController createDefaultController() {
		return new IlpTableController(getContext());
	}

	/**
	 * Sets the class of the data to display in the table, then the data source
	 * containing that data.
	 * 
	 * @param pDataSource
	 *            The <code>IlpDataSource</code> describing the data to display.
	 * @param pAcceptedClass
	 *            The <code>IlpClass</code> used to extract data to display.
	 */
	public void setDataSource(IlpDataSource pDataSource, IlpClass pAcceptedClass) {
		// Set accepted class first and submit datasource after
		setAcceptedClass(pAcceptedClass);
		// setAcceptedClass swaps in a new, empty list model, so objects loaded from a data source
		// set before it would be dropped. That is why the data source comes second.
		getAdapter().setDataSource(pDataSource);
	}

	/**
	 * Sets the IlpDataSource instance representing the data source to display in
	 * the table.
	 * 
	 * @param pDataSource
	 *            The <code>IlpDataSource</code> describing the data to display.
	 */
	public void setDataSource(IlpDataSource pDataSource) {
		getAdapter().setDataSource(pDataSource);
	}

	/**
	 * Retrieves the datasource object containing the data displayed in the table.
	 * 
	 * @return the <code>IlpDatasource</code> containing the objects represented
	 *         by this table component.
	 * @see {@link #getAdapter()}
	 */
	public IlpDataSource getDataSource() {
		return getAdapter().getDataSource();
	}

	/**
	 * Sets the adapter managing the data being dislayed in this table component.
	 * 
	 * @param pAdapter
	 *            the new adapter instance to set on this component.
	 * @see {@link #getAdapter()}
	 */
	public void setAdapter(IlpListAdapter pAdapter) {
		// Null is rejected; getAdapter creates a default adapter lazily instead.
		if (pAdapter == null) {
			throw new IllegalArgumentException(
					"Cannot set a null adapter on a table component"); //$NON-NLS-1$
		}

		if (pAdapter == adapter) {
			// no change
			return;
		}

		if (adapter != null) {
			// first clean up references on existing adapter
			adapter.setDataSource(null);
			adapter.setModel(null);

			if (view != null) {
				adapter.removeAdapterListener(view);
			}
		}

		adapter = pAdapter;

		// The adapter writes its representation objects into the current list model.
		adapter.setModel(getListModel());

		if (view != null) {
			adapter.addAdapterListener(view);
		}

		// get the selection model of the view
		IlpTableSelectionModel selectionModel = getSelectionModel();

		if (selectionModel != null) {
			// The selection model maps between model objects and table rows through the adapter.
			selectionModel.setRepresentationObjectMapper(adapter);
		}
	}

	/**
	 * Retrieves the <code>IlpListAdapter</code> instance of this table, creating
	 * a default one if none is set.
	 * 
	 * @return an <code>IlpListAdapter</code> instance managing the data
	 *         model-data presentation objects.
	 */
	public IlpListAdapter getAdapter() {
		// The adapter is created lazily on first use with this table's context. Going through
		// setAdapter also wires the list model, the view listener and the selection model.
		if (adapter == null) {
			IlpListAdapter lAdapter = new IlpListAdapter(context);
			setAdapter(lAdapter);
		}

		return adapter;
	}

	/**
	 * Specifies the class represented by this table. The class is set as the
	 * accepted class of the <code>IlpListAdapter</code>.
	 * 
	 * @param pAcceptedClass
	 *            The new <code>IlpClass</code> or null.
	 * @see {@link ilog.cpl.IlpTable#getAcceptedClass()}
	 */
	public void setAcceptedClass(IlpClass pAcceptedClass) {
		// Purge Current table
		IlpDefaultListModel lListModel = listModel;

		// Rows are purged by replacing the list model, not by clearing it. A reference obtained
		// earlier from getListModel() keeps the old rows and no longer feeds the table.
		listModel = new IlpDefaultListModel();

		if (model instanceof IlpTableListModel) {
			IlpTableListModel list = (IlpTableListModel) model;

			// With a controller, only the filter's input changes, and the table model keeps
			// reading from the controller's sorter. Without one, the table model reads the new
			// list model directly.
			if (controller != null) {
				controller.getModelFilter().setModel(listModel);
			} else {
				list.setModel(listModel);
			}
		}

		// The adapter is detached from any list model while its accepted class and the table's
		// attribute group change. It is reattached to the new list model at the end.
		getAdapter().setModel(null);

		// Set new accepted class to pre-existing adapter.
		getAdapter().setAcceptedClass(pAcceptedClass);

		// replace attribute group in model
		IlpTableRowFactory factory = (IlpTableRowFactory) getAdapter()
				.getRepresentationObjectFactory();

		// This local shadows the model field. The cast requires the current table model to be an
		// IlpAbstractTableModel; any other IlpTableModel throws ClassCastException.
		IlpAbstractTableModel model = (IlpAbstractTableModel) getModel();
		if (factory != null) {
			// The columns follow the row factory's extended attribute group. Without a factory the
			// group becomes null, and addAttribute and removeAttribute then have no group to work
			// on.
			model.setAttributeGroup(factory.getExtendedAttributeGroup());
		} else {
			model.setAttributeGroup(null);
		}

		// Restore table links.
		getAdapter().setModel(getListModel());
	}

	/**
	 * Retrieves the accepted class used by the <code>IlpListAdapter</code>.
	 * 
	 * @return The <code>IlpClass</code> or null.
	 */
	public IlpClass getAcceptedClass() {
		return getAdapter().getAcceptedClass();
	}

	/**
	 * Specifies the name of the class represented by this table.
	 * 
	 * @param name
	 *            The class name.
	 */
	public void setAcceptedClassName(String name) {
		// The name is resolved through the context's class manager, and the result goes through
		// the same purge and rewire as setAcceptedClass.
		setAcceptedClass(getContext().getClassManager().getClass(name));
	}

	/**
	 * Retrieves the accepted class name used by the adapter. If the accepted class
	 * is null, null is returned.
	 * 
	 * @return the class name or null.
	 */
	public String getAcceptedClassName() {
		IlpAttributeGroup group = getAdapter().getAcceptedClass();
		if (group != null) {
			return group.getName();
		} else {
			return null;
		}
	}

	/**
	 * Sets the filter used by the adapter to filter objects in this table.
	 * 
	 * @param filter
	 *            A new filter or <code>null</code>.
	 */
	public void setFilter(IlpFilter filter) {
		getAdapter().setFilter(filter);
	}

	/**
	 * Retrieves the filter set on this table.
	 * 
	 * @return The filter.
	 */
	public IlpFilter getFilter() {
		return getAdapter().getFilter();
	}

	/**
	 * Adds a specified attribute to this table, including it in the model of
	 * displayed columns.
	 * @param pAttr - The attribute to be added
	 */
	public void addAttribute(IlpAttribute pAttr) {
		if (pAttr == null) {
			throw new IllegalArgumentException(
					"Trying to add a null attribute"); //$NON-NLS-1$
		}

		// The model must be an IlpAbstractTableModel with an attribute group already set.
		// setAcceptedClass sets one when the adapter has a row factory.
		IlpAbstractTableModel m = (IlpAbstractTableModel) getModel();
		m.getAttributeGroup().addAttribute(pAttr);
	}

	/**
	 * Removes a specified attribute from this table, preventing it from being displayed.
	 * @param pAttr - The attribute to be removed
	 */
	public void removeAttribute(IlpAttribute pAttr) {
		if (pAttr == null) {
			throw new IllegalArgumentException(
					"Trying to remove a null attribute"); //$NON-NLS-1$
		}

		// The same precondition as addAttribute applies: an IlpAbstractTableModel with a non-null
		// attribute group.
		IlpAbstractTableModel m = (IlpAbstractTableModel) getModel();
		m.getAttributeGroup().removeAttribute(pAttr);
	}

	/**
	 * Retrieves the style manager associated with this table.
	 * 
	 * @return The <code>IlpGraphicViewStyleManager</code>.
	 */
	public IlpGraphicViewStyleManager getStyleManager() {
		return getView().getStyleManager();
	}

	/**
	 * Retrieves the style associated with this table.
	 * 
	 * @return The <code>IlpStyle</code>.
	 */
	public IlpStyle getStyle() {
		return getView().getStyle();
	}

	/**
	 * Retrieves the selected object.
	 * 
	 * @return The selected <code>IlpObject</code> or null.
	 */
	public IlpObject getSelectedObject() {
		return getSelectionModel().getSelectedObject();
	}

	/**
	 * Retrieves the selected objects.
	 * 
	 * @return The collection containing the selected objects.
	 */
	public Collection getSelectedObjects() {
		return getSelectionModel().getSelectedObjects();
	}

	/**
	 * Tests whether the specified object is selected.
	 * 
	 * @param object
	 *            The <code>IlpObject</code> to look for.
	 * @return True if the <code>object</code> is selected, false otherwise.
	 */
	public boolean isObjectSelected(IlpObject object) {
		return getSelectionModel().isObjectSelected(object);
	}

	/**
	 * Selects the specified object.
	 * 
	 * @param object
	 *            The <code>IlpObject</code> to select.
	 */
	public void addSelectionObject(IlpObject object) {
		getSelectionModel().addSelectionObject(object);
	}

	/**
	 * Removes the specified object from the list of selected objects.
	 * 
	 * @param object
	 *            The <code>IlpObject</code> to remove from the list of selected
	 *            objects.
	 */
	public void removeSelectionObject(IlpObject object) {
		getSelectionModel().removeSelectionObject(object);
	}

	/**
	 * Selects all table rows.
	 */
	public void selectAll() {
		getView().selectAll();
	}

	/**
	 * Clears rows selection.
	 */
	public void clearSelection() {
		getSelectionModel().clearSelection();
	}

	/**
	 * Sets the selection mode on this table.
	 * 
	 * @param mode
	 *            The <code>IlpTableSelectionMode</code>.
	 */
	public void setSelectionMode(IlpTableSelectionMode mode) {
		getView().setSelectionMode(mode);
	}

	/**
	 * Retrieves the selection mode which manages how selections of objects occur
	 * in this table.
	 * 
	 * @return The <code>IlpTableSelectionMode</code>.
	 */
	public IlpTableSelectionMode getSelectionMode() {
		return getView().getSelectionMode();
	}

	/**
	 * Retrieves the selection model which manages how selections of objects are
	 * made in the table display.
	 * 
	 * @return <code>IlpTableSelectionModel</code>.
	 */
	public IlpTableSelectionModel getSelectionModel() {
		return getView().getSelectionModel();
	}

	/**
	 * Retrieves the attribute associated with the specified column ID.
	 * 
	 * @param colID
	 *            The column ID to look for.
	 * @return The <code>IlpAttribute</code>.
	 */
	public IlpAttribute getColumn(String colID) {
		return getView().getColumn(colID);
	}

	public TableColumn getTableColumn(IlpAttribute attr) {
		IlpTableColumnModel colModel = getView().getColumnModel();
		// The column is looked up by the attribute's name in the view's column model.
		TableColumn column = colModel.getColumn(colModel.getColumnIndex(attr
				.getName()));
		return column;
	}

	/**
	 * Moves a column to a specified index.
	 * @param col - The column
	 * @param newindex - The new index of the column
	 */
	public void setColumnIndex(IlpAttribute col, int newindex) {
		view.setColumnIndex(col, newindex);
	}

	/**
	 * Retrieves the index of a column.
	 * @param col - The column
	 * @return The index of the column
	 */
	public int getColumnIndex(IlpAttribute col) {
		return view.getColumnIndex(col);
	}

	/**
	 * Searches for a value in this table.
	 * 
	 * @param value
	 *            The value to search for.
	 * @param from
	 *            The <code>IlpCellCoordinates</code> instance containing the
	 *            column and row to start search from.
	 * @param caseSensitive
	 *            Indicates whether the search is case sensitive.
	 * @param exactMatch
	 *            Indicates whether the search patterns must exactly match the
	 *            values.
	 * @return The <code>IlpCellCoordinates</code>.
	 */
	public IlpCellCoordinates searchValue(String value, IlpCellCoordinates from,
			boolean caseSensitive, boolean exactMatch) {
		return view.searchValue(value, from, caseSensitive, exactMatch);
	}

	/**
	 * Sets the numbers of columns that are part of the fixed columns set.
	 * 
	 * @param number
	 *            The number of fixed columns.
	 */
	public void setFixedColumnCount(int number) {
		view.setFixedColumnCount(number);
	}

	/**
	 * Returns the number of columns that are part of the fixed columns set.
	 * @return - an int value representing the number of fixed columns
	 */
	public int getFixedColumnCount() {
		return view.getFixedColumnCount();
	}

	/**
	 * Tests whether a specified column is part of the fixed columns set.
	 * @param col - The column
	 * @return true if the column is part of the fixed columns, false otherwise.
	 */
	public boolean isColumnFixed(IlpAttribute col) {
		return view.isColumnFixed(col);
	}

	/**
	 * Sets the visibility of a column.
	 * @param col - The column
	 * @param isVisible - true to set the attribute's visibility to true, false otherwise.
	 */
	public void setColumnVisible(IlpAttribute col, boolean isVisible) {
		view.setColumnVisible(col, isVisible);
	}

	/**
	 * Tests the visibility of a specified column.
	 * @param col - The column
	 * @return true if the specified column is visible, false otherwise.
	 */
	public boolean isColumnVisible(IlpAttribute col) {
		return view.isColumnVisible(col);
	}

	/**
	 * Sets the reordering allowability for this table.
	 * @param re if true, the columns in this table can be reordered. 
	 */
	public void setReorderingAllowed(boolean re) {
		view.setReorderingAllowed(re);
	}

	/**
	 * Tests whether the reordering allowability of the columns is enabled.
	 * @return true is reordering isallowed  for columns.
	 */
	public boolean isReorderingAllowed() {
		return view.isReorderingAllowed();
	}

	/**
	 * Returns the auto-resize mode of this table.
	 * 
	 * @return The <code>IlpTableResizeMode</code>.
	 */
	public IlpTableResizeMode getAutoResizeMode() {
		return getView().getAutoResizeMode();
	}

	/**
	 * Sets the enable/disable state for this table and its view.
	 * 
	 * @param enabled
	 *            Enables or disables the table.
	 */
	public void setEnabled(boolean enabled) {
		// JComponent.setEnabled does not cascade to children, so the view, which draws and takes
		// input, is disabled explicitly.
		super.setEnabled(enabled);
		getView().setEnabled(enabled);
	}

	/**
	 * Sets the auto-resize mode for all columns in the table.
	 * 
	 * @param resizeMode
	 *            The <code>IlpTableResizeMode</code>.
	 */
	public void setAutoResizeMode(IlpTableResizeMode resizeMode) {
		getView().setAutoResizeMode(resizeMode);
	}

	/**
	 * Retrieves the default view interactor of the controller.
	 * 
	 * @return The default view interactor.
	 * @see IlpViewInteractor
	 */
	public IlpViewInteractor getDefaultViewInteractor() {
		// The controller is set in the constructor, which substitutes a default for null, so the
		// interactor methods delegate to it directly.
		return controller.getDefaultViewInteractor();
	}

	/**
	 * Sets the default view interactor of the controller.
	 * 
	 * @param action
	 *            The new default view interactor .
	 * @see IlpViewInteractor
	 */
	public void setDefaultViewInteractor(IlpViewInteractor action) {
		controller.setDefaultViewInteractor(action);
	}

	/**
	 * Retrieves the view interactor of the controller.
	 * 
	 * @return The view interactor.
	 */
	public IlpViewInteractor getViewInteractor() {
		return controller.getViewInteractor();
	}

	/**
	 * Sets the view interactor of the controller.
	 * 
	 * @param action
	 *            The new view interactor.
	 */
	public void setViewInteractor(IlpViewInteractor action) {
		controller.setViewInteractor(action);
	}

	/**
	 * Retrieves the header interactor.
	 * 
	 * @return The <code>IlpDefaultTableHeaderInteractor</code> instance, which is
	 *         responsible for handling events when operations occur on the
	 *         table's header components.
	 */
	public IlpDefaultTableHeaderInteractor getHeaderInteractor() {
		return controller.getHeaderInteractor();
	}

	/**
	 * Sets the header interactor.
	 * 
	 * @param interactor
	 *            The <code>IlpDefaultTableHeaderInteractor</code> instance,
	 *            responsible for handling events when operations occur on the
	 *            table's header components.
	 */
	public void setHeaderInteractor(IlpDefaultTableHeaderInteractor interactor) {
		controller.setHeaderInteractor(interactor);
	}

	/**
	 * Sets a custom renderer for the headers of the table's columns.
	 * 
	 * @param renderer
	 *            The new <code>IlpTableHeaderRenderer</code> instance to use on
	 *            table headers.
	 * @see IlpTableHeaderRenderer
	 */
	public void setHeaderRenderer(IlpTableHeaderRenderer renderer) {
		view.setHeaderRenderer(renderer);
	}

	/**
	 * Retrieves the header renderer.
	 * 
	 * @return the IlpTableHeaderRenderer instance responsible for rendering
	 *         headers.
	 * @see #setHeaderRenderer(IlpTableHeaderRenderer)
	 * @see IlpTableHeaderRenderer
	 */
	public IlpTableHeaderRenderer getHeaderRenderer() {
		return view.getHeaderRenderer();
	}

	/**
	 * Sets a custom renderer for the cells of the table.
	 * 
	 * @param renderer
	 *            The new <code>IlpTableCellRenderer</code> instance to use on
	 *            table cells.
	 * @see IlpTableCellRenderer
	 */
	public void setDefaultRenderer(IlpTableCellRenderer renderer) {
		view.setDefaultRenderer(renderer);
	}

	/**
	 * Retrieves the default cell renderer.
	 * 
	 * @return the IlpTableCellRenderer instance responsible for rendering table
	 *         cells.
	 * @see #setDefaultRenderer(IlpTableCellRenderer)
	 * @see IlpTableCellRenderer
	 */
	public IlpTableCellRenderer getDefaultRenderer() {
		return view.getDefaultRenderer();
	}

	/**
	 * Retrieves the service context corresponding to this component.
	 * 
	 * @return the context
	 */
	public IlpContext getContext() {
		return context;
	}

	public void doLayout() {
		// No layout manager is consulted. The single view child always gets the component's full
		// bounds at the origin.
		Dimension size = this.getSize();
		view.setBounds(0, 0, size.width, size.height);
	}

	static {
		// This runs once when the class loads and builds the class-level style defaults shared by
		// every IlpTable.
		IlpStyle ilpTableStyle = IlpStyleManagerInitializer.GetInstance()
				.createStyle(IlpTable.class);

		ilpTableStyle.setValue(IlpObject.SelectionFocusMode,
				IlpSelectionFocusMode.CELL_SELECTION_FOCUS_MODE);
		ilpTableStyle.setValue(IlpTableKeys.AutoResizeMode,
				IlpTableResizeMode.AUTO_RESIZE_OFF);
		ilpTableStyle.setValue(IlpTableKeys.BackgroundColor, null);
		ilpTableStyle.setValue(IlpTableKeys.SelectionMode,
				IlpTableSelectionMode.MULTIPLE_OBJECTS_SELECTION);

		// Both class names are passed as strings, so renaming either class does not update this
		// call.
		IlpGraphicViewSupport.ExtendGraphicComponentClassStyle(
				"ilog.tgo.model.IltObjectDefaultRenderer", "ilog.cpl.IlpTable",
				ilpTableStyle);
	}
}
