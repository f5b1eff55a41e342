// Stand-in for the graphics framework's sort helper (not available here): only the members this project calls.
package ilog.views.graphlayout.internalutil;

/**
 * Sorts indexed data in place through the subclass's {@link #compare} and
 * {@link #swap}, so the data may live anywhere.
 */
public abstract class QuickSort {
    /**
     * Returns true if the element at i may stay before the element at j.
     */
    protected abstract boolean compare(int i, int j);

    /**
     * Exchanges the elements at i and j.
     */
    protected abstract void swap(int i, int j);

    /**
     * Sorts the elements 0 to n - 1.
     */
    public void sort(int n) {
        sort(0, n - 1);
    }

    private void sort(int low, int high) {
        while (low < high) {
            // the pivot stays at high until the final swap
            int i = low;
            for (int j = low; j < high; j++) {
                if (compare(j, high)) {
                    if (i != j)
                        swap(i, j);
                    i++;
                }
            }
            if (i != high)
                swap(i, high);
            if (i - low < high - i) {
                sort(low, i - 1);
                low = i + 1;
            } else {
                sort(i + 1, high);
                high = i - 1;
            }
        }
    }
}
