package ilog.tgo.graphic;

import ilog.tgo.util.Trace;

/**
 * A CardItem drawer.
 */
public abstract class IltCardItemDrawer extends IltDrawer {

    static {
        Trace.BeginInit(IltCardItemDrawer.class);
        Trace.EndInit(IltCardItemDrawer.class);
    }

    /*
     * Returns the width of the CardItem drawer.
     */
    public abstract float getWidthSize();

    /*
     * Returns the height of the CardItem drawer.
     */
    public abstract float getHeightSize();

    /*
     * Indicates if the drawer's bounds includes border extra thickness drawn 
     * outside the real bounds.
     */
    protected boolean isExtraBorderOutside() {
        // Defaults to true, meaning the border's extra thickness is drawn outside the bounds;
        // subclasses override to say otherwise.
        return true;
    }
}
