/*
 * Adapts the short-link layout to the `IltBestNeighborOptimization` base. Each item is a link's
 * data, each variant index selects one of that link's shape types, and the cost is the link's
 * crossing penalty. Trying a variant reshapes the link through the short-link layout, and each
 * step notifies that layout.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvInappropriateLinkException;
import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

final class IltLinkLayoutBestNeighborOptimization extends IltBestNeighborOptimization
{
    private IlvGraphModel graphModel;
    private IltShortLinkLayout shortLinkLayout;
    private boolean linkBundles;
    
    protected void variantStepPerformed() {
        this.shortLinkLayout.notifyLayoutStep();
    }
    
    /**
     * If the requested shape type is already the link's current type, this returns true without
     * reshaping. A layout exception is wrapped in the optimization's own exception type.
     */
    protected boolean applyVariant(final Object o, final int state) {
        final IltLinkData linkData = (IltLinkData)o;
        final IltLinkShape shape = linkData.linkShape;
        final IltLinkShapeCompleteType type = shape.getShapeTypeAt(state);
        if (type == null) {
            throw new RuntimeException("shape type cannot be null");
        }
        if (type == shape.getShapeType()) {
            return true;
        }
        try {
            return this.shortLinkLayout.applyLinkShapeType(this.graphModel, linkData, type, this.linkBundles);
        }
        catch (IlvInappropriateLinkException innerException) {
            throw new CombinatorialOptimizationException(innerException);
        }
    }
    
    protected float getCost(final Object o) {
        return this.shortLinkLayout.computeCrossingPenalty(this.graphModel, (IltLinkData)o, false);
    }
    
    /**
     * A variant that could not be applied scores -1 instead of a computed penalty.
     */
    protected float getCost(final Object o, final int n) {
        return this.applyVariant(o, n) ? this.getCost(o) : -1.0f;
    }
    
    /**
     * The number of shape kinds for the link sets how many variant indexes are tried.
     */
    protected int getVariantsCount(final Object o) {
        return this.shortLinkLayout.getLinkShapeKind(this.graphModel, (IltLinkData)o);
    }
    
    public IltLinkLayoutBestNeighborOptimization(final IltShortLinkLayout shortLinkLayout, final IlvUnsyncVector ilvUnsyncVector) {
        super(ilvUnsyncVector, shortLinkLayout.getAllowedNumberOfIterations(), shortLinkLayout.getAllowedTime());
        this.linkBundles = false;
        if (shortLinkLayout == null) {
            throw new IllegalArgumentException("layout cannot be null");
        }
        this.graphModel = shortLinkLayout.getGraphModel();
        if (this.graphModel == null) {
            throw new IllegalArgumentException("graph model cannot be null");
        }
        this.shortLinkLayout = shortLinkLayout;
        // Any non-zero bundle mode turns bundling on when shapes are applied.
        this.linkBundles = (shortLinkLayout.getLinkBundlesMode() != 0);
    }
}
