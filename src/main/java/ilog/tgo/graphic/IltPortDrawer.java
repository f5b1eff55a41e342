package ilog.tgo.graphic;

/**
 * IltPortDrawer is the base drawer for ports, extending IltCardItemDrawer.
 */
public abstract class IltPortDrawer
    extends IltCardItemDrawer {

}
