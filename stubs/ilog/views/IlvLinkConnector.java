// Stand-in for the graphics framework's link connector (not available here): only the members this project calls.
package ilog.views;

/**
 * Decides where links meet a node. A connector is attached to its node when
 * created and found again with {@link #Get(IlvGraphic)}.
 */
public abstract class IlvLinkConnector {
    private static final String KEY = "__linkConnector";
    private final IlvGraphic node;

    /**
     * Creates a connector and attaches it to node.
     */
    public IlvLinkConnector(IlvGraphic node) {
        this.node = node;
        node.setProperty(KEY, this);
    }

    /**
     * Returns the node of the connector.
     */
    public IlvGraphic getNode() {
        return node;
    }

    /**
     * Returns the point, through t, where link meets the node at its from
     * end if asFrom is true, else at its to end.
     */
    public abstract IlvPoint getConnectionPoint(IlvLinkImage link, boolean asFrom,
                                                IlvTransformer t);

    /**
     * Returns the connector attached to node, or null.
     */
    public static IlvLinkConnector Get(IlvGraphic node) {
        return node == null ? null : (IlvLinkConnector)node.getProperty(KEY);
    }
}
