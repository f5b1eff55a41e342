package ilog.tgo.model.attribute;

import ilog.cpl.style.key.IlpStringKey;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltStringValueGetter;
import ilog.tgo.model.IltObject;

/**
 * Text attribute information. Wrapper for text (or key to obtain text) and formatter.
 */
public class IltTextAttributeInfo {
    /**
     * Text representation, either {@link java.lang.String String}, a {@link ilog.tgo.graphic.IltStringValueGetter} or an {@link ilog.cpl.style.key.IlpStringKey}.
     */
    private Object text = null;

    /**
     * May be null. Callers check for null before using it.
     */
    private IltAttributeFormatter formatter = null;

    /**
     * Constructor.
     * @param text the text
     * @param formatter the formatter
     */
    public IltTextAttributeInfo(String text, IltAttributeFormatter formatter) {
        this.text = text;
        this.formatter = formatter;
    }

    /**
     * Constructor with location specific text.
     * @param textKey the key to the text value
     * @param formatter the formatter
     */
    public IltTextAttributeInfo(IlpStringKey textKey, IltAttributeFormatter formatter) {
        this.text = textKey;
        this.formatter = formatter;
    }

    /**
     * Constructor with location specific text.
     * @param textGetter the text getter
     * @param formatter the formatter
     */
    public IltTextAttributeInfo(IltStringValueGetter textGetter, IltAttributeFormatter formatter) {
        this.text = textGetter;
        this.formatter = formatter;
    }

    /**
     * Sets the text.
     * @param text the text, possibly null
     */
    public void setText(String text) {
        // All text forms share one field, so setting any form replaces the key or getter set
        // before.
        this.text = text;
    }

    /**
     * Sets location specific text. This is obtained using the legend of the graphic.
     * @param textKey the key to the text value
     */
    public void setText(IlpStringKey textKey) {
        this.text = textKey;
    }

    /**
     * Sets location specific text. This is obtained from the getter.
     * @param textGetter the getter for the text value
     */
    public void setText(IltStringValueGetter textGetter) {
        this.text = textGetter;
    }

    /**
     * Return the text, either as set, looked up in the legend of the graphic, or obtained from the getter.
     * @param obj the information object
     * @param graph the graphic
     * @return the text or null if not provided
     */
    public String getText(IltObject obj, IltGraphic graph) {
        // The text is resolved by its runtime type in this order. A null or other type gives null.
        // A key needs a non-null graph with a legend, and a getter receives obj and graph as
        // passed.
        if (text instanceof String)
            return (String) text;
        // Obtain resource from the legend of the graphic.
        else if (text instanceof IlpStringKey)
            return graph.getLegend().getString((IlpStringKey) text);
        else if (text instanceof IltStringValueGetter)
            return ((IltStringValueGetter) text).get(obj, graph);
        else
            return null;
    }

    /**
     * Return the formatter.
     * @return the formatter
     */
    public IltAttributeFormatter getFormatter() {
        return formatter;
    }

    /**
     * Sets the formatter.
     * @param formatter the formatter
     */
    public void setFormatter(IltAttributeFormatter formatter) {
        this.formatter = formatter;
    }

}
