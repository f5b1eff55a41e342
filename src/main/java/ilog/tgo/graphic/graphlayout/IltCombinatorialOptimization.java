package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

/**
 * A search over a list of variables, each of which takes one of a number of
 * variants. Subclasses count, score and apply the variants; this class keeps
 * the variant chosen for each variable, all starting at variant 0.
 */
abstract class IltCombinatorialOptimization {
    protected IlvUnsyncVector _variables;
    private int[] variants;

    public IltCombinatorialOptimization(IlvUnsyncVector variables) {
        this._variables = variables;
        this.variants = new int[variables.size()];
    }

    /**
     * Returns the variant chosen for the variable at index i.
     */
    protected final int getVariant(int i) {
        return this.variants[i];
    }

    /**
     * Chooses the variant of the variable at index i.
     */
    protected final void setVariant(int i, int variant) {
        this.variants[i] = variant;
    }

    /**
     * A cost of zero cannot be improved.
     */
    protected boolean isOptimalCost(float cost) {
        return cost == 0.0F;
    }

    protected abstract int getVariantsCount(Object variable);

    /**
     * Returns the cost of the variable with its current variant.
     */
    protected abstract float getCost(Object variable);

    /**
     * Returns the cost of the variable with the given variant, which it then keeps.
     */
    protected abstract float getCost(Object variable, int variant);

    /**
     * Gives the variable the given variant; returns false if it could not be applied.
     */
    protected abstract boolean applyVariant(Object variable, int variant);
}
