/*
 * Swing component that puts together a tree model, a tree view, a controller and an adapter, and
 * shows the view inside a scroll pane that fills the component. Each setter swaps a null argument
 * for a default instance, detaches the part it replaces, wires the new one to the others and fires
 * a property change. The adapter is created only on first use through getAdapter, and it takes its
 * style manager from the view, so a view must be installed by then. Selection calls go to the
 * view's selection model and do object-level work only when that model implements
 * IlpObjectSelectionModel.
 */
package ilog.cpl;

import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpGraphicViewSupport;
import ilog.cpl.graphic.IlpSelectionFocusMode;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.tree.IlpAbstractTreeAdapter;
import ilog.cpl.tree.IlpContainmentTreeAdapter;
import ilog.cpl.tree.IlpTreeController;
import ilog.cpl.tree.IlpTreeKeys;
import ilog.cpl.tree.IlpTreeModel;
import ilog.cpl.tree.IlpTreeSelectionModel;
import ilog.cpl.tree.IlpTreeView;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.selection.IlpObjectSelectionModel;

import java.awt.Dimension;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

public class IlpTree extends JComponent implements IlpObjectSelectionModel {
   /**
    * Cached class object for this component, filled on first use by the static block through
    * classForName.
    */
   static Class ilpTreeClass;

   static {
      // Builds the class-level default style for this component, then extends the renderer's class
      // style with it, so each tree starts with these label, focus and background settings.
      IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(ilpTreeClass == null ? (ilpTreeClass = classForName("ilog.cpl.IlpTree")) : ilpTreeClass);
      style.setInteger(IlpObject.LabelPosition, 2);
      style.setValue(IlpObject.SelectionFocusMode, IlpSelectionFocusMode.LABEL_SELECTION_FOCUS_MODE);
      style.setInteger(IlpObject.FocusBorderThickness, 1);
      style.setColor(IlpTreeKeys.BackgroundColor, null);
      IlpGraphicViewSupport.ExtendGraphicComponentClassStyle("ilog.tgo.model.IltObjectDefaultRenderer", "ilog.cpl.IlpTree", style);
   }

   protected IlpTreeView view;
   protected IlpTreeController controller;
   protected IlpTreeModel model;
   protected IlpAbstractTreeAdapter adapter;
   protected IlpContext context;
   protected JScrollPane scrollPane;
   /**
    * Scroll bar policies kept here so that every scroll pane built by setView gets the latest
    * values, including panes built after a policy setter has run.
    */
   protected int verticalScrollBarPolicy = 20;
   protected int horizontalScrollBarPolicy = 30;

   public IlpTree() {
      this((IlpTreeModel)null, (IlpTreeView)null, (IlpTreeController)null);
   }

   /**
    * The context is stored first because createDefaultController reads it through getContext.
    * Model, then controller, then view is the order that lets setView hand the new view both the
    * model and the controller at once.
    */
   public IlpTree(IlpContext context, IlpTreeModel model, IlpTreeView view, IlpTreeController controller) {
      this.context = context;
      this.setModel(model);
      this.setController(controller);
      this.setView(view);
   }

   public IlpTree(IlpTreeModel model, IlpTreeView view, IlpTreeController controller) {
      this(IlpSystem.GetDefaultContext(), model, view, controller);
   }

   public IlpTree(IlpContext context) {
      this(context, (IlpTreeModel)null, (IlpTreeView)null, (IlpTreeController)null);
   }

   public IlpContext getContext() {
      return this.context;
   }

   public IlpTreeView getView() {
      return this.view;
   }

   /**
    * A null argument always yields a fresh default view, so setView(null) replaces even a default
    * view installed earlier. Passing the view already installed does nothing and fires no event.
    */
   public void setView(IlpTreeView newView) {
      IlpTreeView oldView = this.view;
      if (newView == null) {
         newView = this.createDefaultView();
      }

      if (newView != this.view) {
         // The old view is taken out of the component and cut off from the model, the controller
         // and adapter events, so it no longer reacts to this tree.
         if (this.view != null) {
            this.removeAll();
            this.view.setController((IlpTreeController)null);
            this.view.setModel((IlpTreeModel)null);
            if (this.adapter != null) {
               this.adapter.removeAdapterListener(this.view);
            }
         }

         this.view = newView;
         if (this.view != null) {
            this.view.setModel(this.model);
            this.view.setController(this.controller);
            // Each new view gets its own scroll pane, built with the stored policies, which
            // doLayout sizes to the whole component.
            this.scrollPane = new JScrollPane(newView);
            this.scrollPane.setHorizontalScrollBarPolicy(this.horizontalScrollBarPolicy);
            this.scrollPane.setVerticalScrollBarPolicy(this.verticalScrollBarPolicy);
            this.add(this.scrollPane);
            if (this.adapter != null) {
               this.adapter.addAdapterListener(this.view);
            }
         }

         this.firePropertyChange("view", oldView, newView);
      }
   }

   public IlpTreeModel getModel() {
      return this.model;
   }

   /**
    * Unlike setView this has no same-object check, so the model is always pushed to the adapter
    * and the view. During construction both are still null, so the model is only stored.
    */
   public void setModel(IlpTreeModel model) {
      IlpTreeModel oldModel = this.model;
      if (model == null) {
         model = this.createDefaultModel();
      }

      this.model = model;
      if (this.adapter != null) {
         this.adapter.setModel(this.model);
      }

      if (this.view != null) {
         this.view.setModel(model);
      }

      this.firePropertyChange("model", oldModel, model);
   }

   public IlpTreeController getController() {
      return this.controller;
   }

   public void setController(IlpTreeController newController) {
      IlpTreeController oldController = this.controller;
      if (newController == null) {
         newController = this.createDefaultController();
      }

      // The view is detached from the old controller before the swap and then attached to the new
      // one, so it is never tied to two controllers at once.
      if (this.view != null) {
         this.view.setController((IlpTreeController)null);
      }

      if (this.controller != null) {
      }

      this.controller = newController;
      if (this.controller != null) {
      }

      if (this.view != null) {
         this.view.setController(newController);
      }

      this.firePropertyChange("controller", oldController, newController);
   }

   /**
    * Both style accessors go through the current view, so they return the style of whichever view
    * is installed at the time of the call.
    */
   public IlpGraphicViewStyleManager getStyleManager() {
      return this.getView().getStyleManager();
   }

   public IlpStyle getStyle() {
      return this.getView().getStyleManager().getStyle();
   }

   public IlpObject getSelectedObject() {
      TreeSelectionModel sm = this.getSelectionModel();
      return sm instanceof IlpObjectSelectionModel ? ((IlpObjectSelectionModel)sm).getSelectedObject() : null;
   }

   /**
    * Falls back to the shared immutable empty set when the selection model cannot report objects,
    * so callers never get null from this path.
    */
   public Collection getSelectedObjects() {
      TreeSelectionModel sm = this.getSelectionModel();
      return sm instanceof IlpObjectSelectionModel ? ((IlpObjectSelectionModel)sm).getSelectedObjects() : Collections.EMPTY_SET;
   }

   public boolean isObjectSelected(IlpObject object) {
      TreeSelectionModel sm = this.getSelectionModel();
      return sm instanceof IlpObjectSelectionModel ? ((IlpObjectSelectionModel)sm).isObjectSelected(object) : false;
   }

   public void addSelectionObject(IlpObject object) {
      TreeSelectionModel sm = this.getSelectionModel();
      if (sm instanceof IlpObjectSelectionModel) {
         ((IlpObjectSelectionModel)sm).addSelectionObject(object);
      }

   }

   public void removeSelectionObject(IlpObject object) {
      TreeSelectionModel sm = this.getSelectionModel();
      if (sm instanceof IlpObjectSelectionModel) {
         ((IlpObjectSelectionModel)sm).removeSelectionObject(object);
      }

   }

   /**
    * Works on any TreeSelectionModel, unlike the object-level methods above, which do nothing for
    * plain models.
    */
   public void clearSelection() {
      TreeSelectionModel sm = this.getSelectionModel();
      sm.clearSelection();
   }

   /**
    * Uses the adapter field directly, so if no adapter exists yet the mapper is set to null.
    * setAdapterInternal later passes the adapter to the same selection model.
    */
   public void setSelectionModel(TreeSelectionModel sm) {
      this.view.setSelectionModel(sm);
      if (sm instanceof IlpTreeSelectionModel) {
         ((IlpTreeSelectionModel)sm).setRepresentationObjectMapper(this.adapter);
      }

   }

   public TreeSelectionModel getSelectionModel() {
      return this.view.getSelectionModel();
   }

   public void setSelectionLookAndFeel(int slaf) {
      this.view.setSelectionLookAndFeel(slaf);
   }

   /**
    * Sorting, data source and filter accessors go through getAdapter, so the first call creates
    * and installs the default containment adapter.
    */
   public void setSortComparator(Comparator comparator) {
      this.getAdapter().setComparator(comparator);
   }

   public Comparator getSortComparator() {
      return this.getAdapter().getComparator();
   }

   public void setCellRenderer(TreeCellRenderer cellRenderer) {
      this.view.setCellRenderer(cellRenderer);
   }

   public TreeCellRenderer getCellRenderer() {
      return this.view.getCellRenderer();
   }

   /**
    * Interactor calls are passed straight to the current controller, which is never null after
    * construction because setController replaces null with a default.
    */
   public IlpViewInteractor getDefaultViewInteractor() {
      return this.controller.getDefaultViewInteractor();
   }

   public void setDefaultViewInteractor(IlpViewInteractor interactor) {
      this.controller.setDefaultViewInteractor(interactor);
   }

   public IlpViewInteractor getViewInteractor() {
      return this.controller.getViewInteractor();
   }

   public void setViewInteractor(IlpViewInteractor interactor) {
      this.controller.setViewInteractor(interactor);
   }

   public void setDataSource(IlpDataSource dataSource) {
      this.getAdapter().setDataSource(dataSource);
   }

   public IlpDataSource getDataSource() {
      return this.getAdapter().getDataSource();
   }

   /**
    * Lazy creation: the default adapter is installed only the first time it is asked for, through
    * setAdapterInternal, so it is wired to the style manager, model and view like an explicit
    * adapter.
    */
   public IlpAbstractTreeAdapter getAdapter() {
      if (this.adapter == null) {
         this.setAdapterInternal(this.createDefaultAdapter());
      }

      return this.adapter;
   }

   /**
    * Gives the adapter the view's style manager and the model, and registers the view as a
    * listener for adapter changes. The selection model's mapper is updated even when newAdapter is
    * null.
    */
   protected void setAdapterInternal(IlpAbstractTreeAdapter newAdapter) {
      this.adapter = newAdapter;
      if (newAdapter != null) {
         newAdapter.setGraphicViewStyleManager(this.getView().getStyleManager());
         this.adapter.setModel(this.model);
         if (this.view != null) {
            this.adapter.addAdapterListener(this.view);
         }
      }

      TreeSelectionModel sm = this.getSelectionModel();
      if (sm instanceof IlpTreeSelectionModel) {
         ((IlpTreeSelectionModel)sm).setRepresentationObjectMapper(newAdapter);
      }

   }

   /**
    * Keeps the data source across an adapter swap. Because getDataSource goes through getAdapter,
    * a default adapter is created first if none exists. So if adapter A has source S and B has
    * none, B gets S, and A is then unhooked from the model, style manager, data source and view.
    */
   public void setAdapter(IlpAbstractTreeAdapter newAdapter) {
      if (newAdapter == null) {
         throw new IllegalArgumentException("Cannot set a null adapter on a tree component");
      } else {
         IlpDataSource dataSource = this.getDataSource();
         if (newAdapter.getDataSource() == null && dataSource != null) {
            newAdapter.setDataSource(dataSource);
         }

         if (this.adapter != null) {
            this.adapter.setModel((IlpTreeModel)null);
            this.adapter.setGraphicViewStyleManager((IlpGraphicViewStyleManager)null);
            this.adapter.setDataSource((IlpDataSource)null);
            if (this.view != null) {
               this.adapter.removeAdapterListener(this.view);
            }
         }

         this.setAdapterInternal(newAdapter);
      }
   }

   public void setFilter(IlpFilter filter) {
      this.getAdapter().setFilter(filter);
   }

   public IlpFilter getFilter() {
      return this.getAdapter().getFilter();
   }

   /**
    * Factory methods that subclasses can override. The controller and adapter factories read the
    * context, so a context must be assigned before they run.
    */
   protected IlpTreeModel createDefaultModel() {
      return new IlpTreeModel();
   }

   protected IlpTreeView createDefaultView() {
      return new IlpTreeView();
   }

   protected IlpTreeController createDefaultController() {
      return new IlpTreeController(this.getContext());
   }

   protected IlpAbstractTreeAdapter createDefaultAdapter() {
      return new IlpContainmentTreeAdapter(this.getContext());
   }

   /**
    * Lays out by hand: the scroll pane always covers the component's full current size from the
    * top-left corner.
    */
   public void doLayout() {
      Dimension dim = this.getSize();
      if (this.scrollPane != null) {
         this.scrollPane.setBounds(0, 0, dim.width, dim.height);
      }

   }

   public int getVerticalScrollBarPolicy() {
      return this.verticalScrollBarPolicy;
   }

   /**
    * Applies the policy to the current scroll pane and also stores it, so a view installed later
    * by setView uses the same policy.
    */
   public void setVerticalScrollBarPolicy(int verticalScrollBarPolicy) {
      this.scrollPane.setVerticalScrollBarPolicy(verticalScrollBarPolicy);
      int oldValue = this.verticalScrollBarPolicy;
      this.verticalScrollBarPolicy = verticalScrollBarPolicy;
      this.firePropertyChange("verticalScrollBarPolicy", oldValue, verticalScrollBarPolicy);
   }

   public int getHorizontalScrollBarPolicy() {
      return this.horizontalScrollBarPolicy;
   }

   public void setHorizontalScrollBarPolicy(int horizontalScrollBarPolicy) {
      this.scrollPane.setHorizontalScrollBarPolicy(horizontalScrollBarPolicy);
      int oldValue = this.horizontalScrollBarPolicy;
      this.horizontalScrollBarPolicy = horizontalScrollBarPolicy;
      this.firePropertyChange("horizontalScrollBarPolicy", oldValue, horizontalScrollBarPolicy);
   }

   /**
    * Turns the checked lookup failure into a NoClassDefFoundError so that it can be thrown from
    * the static initializer.
    */
   static Class classForName(String string) {
      try {
         return Class.forName(string);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
