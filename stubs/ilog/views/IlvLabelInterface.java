// Stand-in for the graphics framework's label interface (not available here): only the members this project calls.
package ilog.views;

/**
 * A graphic that shows an editable text.
 */
public interface IlvLabelInterface {
    /** Returns the text. */
    String getLabel();

    /** Sets the text. */
    void setLabel(String label);

    /** Returns true if the text may span several lines. */
    boolean supportMultiline();

    /** Returns the box of the text through t. */
    IlvRect getLabelBBox(IlvTransformer t);
}
