package ilog.cpl.style;

/**
  The interface implemented by objects interested in the
  creation and deletion of dependent styles under another style.
  Objects that implement this interface and register by the
  <code>IlpStyle.addStyleDependenceListener()</code> method or
  by the <code>IlpStyleManager.addStyleDependenceListener()</code> method
  are notified each time a dependent style is added or removed.
 
  @see IlpAbstractStyle
  @see IlpStyleManager
 */
public interface IlpStyleDependenceListener {
    /**
     * Notifies a change in the dependent styles.
     * @param e the event to be processed.
     */
    public void dependenceChanged(IlpStyleDependenceEvent e);
}
