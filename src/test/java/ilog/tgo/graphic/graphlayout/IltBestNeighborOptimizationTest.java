package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class IltBestNeighborOptimizationTest {

    /**
     * Variables are rows of a cost table; the applied variant is the current one.
     */
    static final class TableOptimization extends IltBestNeighborOptimization {
        final float[][] costs;
        final int[] current;
        final List applied = new ArrayList();

        TableOptimization(float[][] costs) {
            super(rows(costs.length), 10, 10000);
            this.costs = costs;
            this.current = new int[costs.length];
        }

        static IlvUnsyncVector rows(int n) {
            IlvUnsyncVector v = new IlvUnsyncVector();
            for (int i = 0; i < n; i++)
                v.addElement(new Integer(i));
            return v;
        }

        protected int getVariantsCount(Object o) {
            return costs[((Integer)o).intValue()].length;
        }

        protected float getCost(Object o) {
            int i = ((Integer)o).intValue();
            return costs[i][current[i]];
        }

        protected float getCost(Object o, int variant) {
            return applyVariant(o, variant) ? getCost(o) : -1;
        }

        protected boolean applyVariant(Object o, int variant) {
            current[((Integer)o).intValue()] = variant;
            applied.add(o + ":" + variant);
            return true;
        }
    }

    @Test
    public void eachVariableEndsWithItsCheapestVariant() {
        TableOptimization opt = new TableOptimization(new float[][] {
            {5, 3, 4},
            {2, 1},
        });
        opt.optimize();
        assertEquals(1, opt.getVariant(0));
        assertEquals(1, opt.getVariant(1));
        // the last variant tried is not the best one, so the best is applied again
        assertEquals(1, opt.current[0]);
        assertEquals(1, opt.current[1]);
        assertFalse(opt.isStoppedBeforeCompletion());
    }

    @Test
    public void anOptimalCostEndsTheSearchOfAVariable() {
        TableOptimization opt = new TableOptimization(new float[][] {
            {5, 0, 7},
        });
        assertEquals(0, opt.optimize(), 0);
        assertEquals(1, opt.getVariant(0));
        // variant 2 is never tried: the zero cost stopped the search, and the first pass was optimal
        assertFalse(opt.applied.contains("0:2"));
    }
}
