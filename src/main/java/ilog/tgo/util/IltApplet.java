/*
 * An abstract applet that routes the applet lifecycle to initApplet and destroyApplet, choosing
 * the lifecycle methods by JVM vendor. When java.vendor contains "Netscape", setup runs in every
 * start and teardown in every stop; otherwise they run once in init and destroy. Vendor detection
 * runs in the constructor and again after deserialization, because only a version byte is
 * serialized.
 */
package ilog.tgo.util;

import ilog.util.IlInvalidSerialVersionException;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class IltApplet extends Applet implements Serializable {

    public IltApplet() {
        checkVendor();
    }

    private void checkVendor() {
        // If the property is absent, getProperty returns null and indexOf throws
        // NullPointerException.
        vendor = System.getProperty("java.vendor");
        isNetscape = vendor.indexOf("Netscape") >= 0;
    }

    // Under Netscape the applet is set up in start() and torn down in stop()
    public void init() {
        if(isNetscape)
            return;
        else
            initApplet();
    }

    public void start() {
        // start can run many times, so initApplet may be called repeatedly in this mode.
        if(isNetscape)
            initApplet();
    }

    public void stop() {
        if(isNetscape)
            destroyApplet();
    }

    public void destroy() {
        if(isNetscape)
            return;
        else
            destroyApplet();
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Only the version byte is written; the vendor fields are not serialized.
        out.writeByte(1);
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        if(version == 1) {
            // Re-detects the vendor from the JVM doing the reading.
            checkVendor();
        } else {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    public abstract void initApplet();

    public abstract void destroyApplet();

    private String vendor;
    private boolean isNetscape;
    static final long serialVersionUID = -2887199635214396920L;
}
