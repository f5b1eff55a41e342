/*
 * Runs a local search over a vector of variables, each of which has a number of variants. optimize
 * repeatedly sweeps every variable, tries its variants in cyclic order from the current one, and
 * keeps the cheapest. Subclasses supply the variant counts, the costs, the optimal-cost test and
 * how a variant is applied. Sweeps end at maxIterations, when timeLimit milliseconds have passed,
 * on stopImmediately, or when a sweep's total cost counts as optimal.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

abstract class IltBestNeighborOptimization extends IltCombinatorialOptimization {
    private int maxIterations;
    private long startTime;
    private long timeLimit;
    /**
     * Set by stopImmediately or when time runs out, and cleared at the start of each optimize
     * call.
     */
    private boolean stopped;

    public IltBestNeighborOptimization(IlvUnsyncVector vect, int maxiter, long timeLimit) {
        super(vect);
        this.maxIterations = maxiter;
        this.timeLimit = timeLimit;
    }

    public final void stopImmediately() {
        this.stopped = true;
    }

    public final boolean isStoppedBeforeCompletion() {
        return this.stopped;
    }

    /**
     * Returns the total of a sweep judged optimal, otherwise the total of the last finished sweep.
     * It returns 0 when no sweep runs, for example when maxIterations is 0 or less.
     */
    public final float optimize() {
        int iterations = 0;
        float partcost = 0.0F;
        float lastcost = 0.0F;
        int nVertex = this._variables.size();
        this.startTime = System.currentTimeMillis();
        this.stopped = false;

        while(this.mayContinue(iterations)) {
            for(int i = 0; i < nVertex; ++i) {
                Object vertex = this._variables.elementAt(i);
                int nbVariants = this.getVariantsCount(vertex);
                // Variables with no variants are skipped and add nothing to the sweep cost.
                if (nbVariants >= 1) {
                    int newvari = this.getVariant(i);
                    int nbVariantsTested = 0;
                    float vertexcost = this.getCost(vertex);
                    int bestVar = newvari;
                    int lastVar = -1;

                    while(nbVariantsTested < nbVariants) {
                        float varicost = this.getCost(vertex, newvari);
                        lastVar = newvari;
                        ++nbVariantsTested;
                        // A negative cost rejects the variant. Testing is cyclic: with 3 variants
                        // and a current variant of 2, the order is 2, 0, 1.
                        if (varicost >= 0.0F) {
                            if (varicost < vertexcost) {
                                this.setVariant(i, newvari);
                                bestVar = newvari;
                                vertexcost = varicost;
                            }

                            if (this.isOptimalCost(varicost)) {
                                this.setVariant(i, newvari);
                                bestVar = newvari;
                                break;
                            }
                        }

                        ++newvari;
                        if (newvari >= nbVariants) {
                            newvari = 0;
                        }
                    }

                    // setVariant records the winner. applyVariant runs only when the winner
                    // differs from the last variant evaluated.
                    this.setVariant(i, bestVar);
                    if (bestVar != lastVar) {
                        this.applyVariant(vertex, bestVar);
                    }

                    partcost += vertexcost;
                    this.variantStepPerformed();
                }
            }

            if (this.isOptimalCost(partcost)) {
                return partcost;
            }

            lastcost = partcost;
            partcost = 0.0F;
            ++iterations;
        }

        return lastcost;
    }

    /**
     * Running out of time sets stopped, so isStoppedBeforeCompletion reports it, but reaching the
     * iteration limit does not. Time is checked only between sweeps, so a single sweep can overrun
     * timeLimit.
     */
    protected final boolean mayContinue(int iterations) {
        if (this.stopped) {
            return false;
        } else {
            boolean maytime = System.currentTimeMillis() - this.startTime <= this.timeLimit;
            if (!maytime) {
                this.stopped = true;
            }

            boolean mayiter = iterations < this.maxIterations;
            return maytime && mayiter;
        }
    }

    protected void variantStepPerformed() {
    }
}
