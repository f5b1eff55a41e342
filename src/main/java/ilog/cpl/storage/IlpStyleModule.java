package ilog.cpl.storage;

import ilog.cpl.style.IlpStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * This class represents a set of styles read from or to be written to a given
 * Storage Adapter.
 */
public class IlpStyleModule
  extends WeakHashMap {
  protected IlpStorageAdapter adapter;
  protected boolean localizable;

  /**
   * @param adapter The Storage Adapter used to write this Style Module.
   * @param localizable true if the module is written out as a resource
   */
  public IlpStyleModule(IlpStorageAdapter adapter, boolean localizable) {
    this.adapter = adapter;
    this.localizable = localizable;
  }

  /**
   * Add an IlpStyle to the module.
   * @param style an instance to be added
   */
  public void addStyle(IlpStyle style) {
    put(style.getContext(), style);
  }


  /**
   * Remove an IlpStyle from the module.
   * @param style an instance to be removed
   */
  public void removeStyle(IlpStyle style) {
    remove(style.getContext());
  }


  /**
   * Checks if a given IlpStyle instance is in the module.
   * @param style an instance to check
   * @return true if in the module
   */
  public boolean containsStyle(IlpStyle style) {
    return containsValue(style);
  }

  /**
   * Returns the Storage Adapter used when writing.
   * @return the Storage Adapter. Can be null.
   */
  public IlpStorageAdapter getStorageAdapter() {
    return adapter;
  }

  /**
   * Sets a new Storage Adapter.
   * @param adapter new Storage Adapter to use. Can be null.
   */
  public void setStorageAdapter(IlpStorageAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Returns the List of contexts of the module.
   * @return the List of the contexts of the module. unmodifiable but can be
   * empty.
   */
  public List getStyleContexts() {
    List contexts = new ArrayList();
    contexts.addAll(keySet());
    return Collections.unmodifiableList(contexts);
  }

  /**
   * Equivalent of the localizable flag given at construction time.
   * @return true if the module is read/written as a resource.
   */
  public boolean isLocalizable() {
    return localizable;
  }

}
