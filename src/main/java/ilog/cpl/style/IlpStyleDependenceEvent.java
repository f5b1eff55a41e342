package ilog.cpl.style;

import java.util.EventObject;

/**
  The event describing changes to style dependences.
 */
public class IlpStyleDependenceEvent extends EventObject {
    /**
     * This event is fired when a dependent style is added to the default styles.
     */
    public static final int DEPENDENCE_ADDED = 1;
    /**
     * This event is fired when a dependent style is removed from the default styles.
     */
    public static final int DEPENDENCE_REMOVED = 2;

    /**
     * Constructs a dependence event.
     * @param style the style on which the dependence has changed.
     * @param dependentStyle the dependent style.
     * @param id <code>DEPENDENCE_ADDED</code> or <code>DEPENDENCE_REMOVED</code> depending on what happened.
     */
    public IlpStyleDependenceEvent(IlpStyle style, IlpStyle dependentStyle, int id) {
	// style becomes the event source and is also kept in its own field. id is not checked, so
	// values other than the two constants pass through unchanged.
	super(style);
	this.style = style;
	this.dependentStyle = dependentStyle;
	this.id = id;
    }
    
    /**
     * Retrieves the style whose default styles have changed.
     * @return the affected style.
     */
    public IlpStyle getStyle() {return style;}

    /**
     * Retrieves the style that was added or removed from the style's default styles.
     * @return an affected style.
     */
    public IlpStyle getDependentStyle() {
	return dependentStyle;
    }

    /**
     * Retrieves the <code>DEPENDENCE_ADDED</code> or <code>DEPENDENCE_REMOVED</code> value.
     */
    public int getId() {
	return id;
    }

    private IlpStyle style;
    private IlpStyle dependentStyle;
    private int id;
}
