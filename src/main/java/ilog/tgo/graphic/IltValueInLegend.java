package ilog.tgo.graphic;

import ilog.tgo.model.IltObjectInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class is a descriptor for a value associated with a specific key in a legend.
 * <p>
 * A legend is considered a mapping of keys to values. A particular class, the
 * <code>IltClassLegend</code>, is serialized by the name of its associated class.
 * <p>
 * There is a special instance of this descriptor, <code>_UseMappedValue</code>, which has no
 * legend.
 */
public class IltValueInLegend implements Serializable {

    private IltLegend legend;
    private IltKey key;

    /**
     * A special instance of this descriptor meaning that the feature's value must be reset.
     */
    public static IltValueInLegend _UseMappedValue = new IltValueInLegend(null,
            IltKey.String.New("faux vil"));

    static final long serialVersionUID = 3082390819002656830L;

    /**
     * Creates a new <code>IltValueInLegend</code>.
     * <p>
     * 
     * @param legend
     *            The legend or class legend from which the value will be retrieved
     * @param key
     *            The key to use to get the value from the legend
     */
    public IltValueInLegend(IltLegend legend, IltKey key) {
        this.legend = legend;
        this.key = key;
    }

    /**
     * Returns the legend from which the value will be retrieved.
     * <p>
     * This can eventually be a class legend.
     * 
     * @return the legend
     */
    public IltLegend getLegend() {
        return legend;
    }

    /**
     * Returns the key used to get the value from the legend.
     * 
     * @return the key
     */
    public IltKey getKey() {
        return key;
    }

    /**
     * Returns the value described by this instance.
     * 
     * @return The value corresponding to this instance
     */
    public Object getValue() {
        // Requires a non-null legend, so it does not apply to _UseMappedValue, which has no
        // legend.
        return legend.getValue(key);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // A version byte written first. readObject accepts only 1 and rejects anything else with
        // IlInvalidSerialVersionException.
        out.writeByte(1);

        // Special case of class legend: only the name of the associated class
        // is written
        if (legend instanceof IltClassLegend) {
            out.writeObject(((IltClassLegend) legend).getAssociatedClass().getName());
        } else out.writeObject(legend);

        // The key always follows the legend. The read order in readObject must match this.
        out.writeObject(key);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();

        // The fields are read in the same order writeObject writes them: legend, then key. A class
        // name stands for the legend of that class.
        if (version == 1) {
            Object legendObject = in.readObject();
            if (legendObject instanceof String)
                legend = IltObjectInfo.FromClass(Class.forName((String) legendObject), true).getLegend();
            else legend = (IltLegend) legendObject;
            key = (IltKey) in.readObject();
        } else throw new IlInvalidSerialVersionException(this, version);
    }
}
