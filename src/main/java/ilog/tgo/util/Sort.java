/*
 * Sorts arrays in place into increasing order with a heapsort: one overload each for float, double
 * and int keys, and one for objects ordered by a caller-supplied predicate. Every overload runs
 * the same two phases. It first turns the array into a max-heap, where the children of index k sit
 * at 2k+1 and 2k+2. It then keeps swapping the root to the end of a shrinking heap and sifting the
 * new root down. No extra array is allocated, and equal keys may change their relative order.
 */
package ilog.tgo.util;

/**
 * This class gather static methods for sorting arrays.
 */
public class Sort {

    /**
     * Sort an array of numbers in increasing order using an heapsort.
     */
    public static void Sort(float[] keys) {
        // l is the current heap size and j is the start index of each sift; an empty or
        // one-element array skips both phases and is left unchanged.
        int j, k, l, r;
        float t;
        j = l = keys.length;
        // Heap building sifts down every index from the last one to 0, so each subtree is already
        // a heap when its parent is sifted; leaves leave the inner loop at once.
        while(j > 0) {
            j--;
            k = j;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                // The right child wins only if it beats both the left child and the parent;
                // otherwise the left child is tried against the parent, and if neither child is
                // larger the sift stops.
                if(2 * k + 2 < l && (keys[2 * k + 2] > keys[r]) &&
                        (keys[2 * k + 2] > keys[k])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    // The index expression moves k to the child before t, the old parent value, is
                    // stored there, so the sift continues from the child's slot.
                    keys[k = 2 * k + 2] = t;
                } else if(keys[r] > keys[k]){
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
        }
        // r now holds the root index 0; the sift loop reuses r as a child index, which is why it
        // is reset after each pass.
        r = 0;
        // Each pass moves the largest remaining key to index l, the first slot outside the heap.
        // Example with {3,1,2}: heap building leaves it as is, the first pass gives {2,1,3}, the
        // second gives {1,2,3}, and l reaching 1 ends the loop.
        while(l > 1) {
            l--;
            t = keys[r];
            keys[r] = keys[l];
            keys[l] = t;
            k = r;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                if(2 * k + 2 < l && (keys[2 * k + 2] > keys[r]) &&
                        (keys[2 * k + 2] > keys[k])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    keys[k = 2 * k + 2] = t;
                } else if(keys[r] > keys[k]){
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
            r = 0;
        }
    }

    /**
     * Same algorithm as the float overload, with double keys.
     */
    public static void Sort(double[] keys) {
        int j, k, l, r;
        double t;
        j = l = keys.length;
        while(j > 0) {
            j--;
            k = j;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                if(2 * k + 2 < l && (keys[2 * k + 2] > keys[r]) &&
                        (keys[2 * k + 2] > keys[k])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    keys[k = 2 * k + 2] = t;
                } else if(keys[r] > keys[k]){
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
        }
        r = 0;
        while(l > 1) {
            l--;
            t = keys[r];
            keys[r] = keys[l];
            keys[l] = t;
            k = r;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                if(2 * k + 2 < l && (keys[2 * k + 2] > keys[r]) &&
                        (keys[2 * k + 2] > keys[k])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    keys[k = 2 * k + 2] = t;
                } else if(keys[r] > keys[k]){
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
            r = 0;
        }
    }

    /**
     * Same algorithm again, for int keys.
     */
    public static void Sort(int[] keys) {
        int j, k, l, r;
        int t;
        j = l = keys.length;
        while(j > 0) {
            j--;
            k = j;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                if(2 * k + 2 < l && (keys[2 * k + 2] > keys[r]) &&
                        (keys[2 * k + 2] > keys[k])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    keys[k = 2 * k + 2] = t;
                } else if(keys[r] > keys[k]){
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
        }
        r = 0;
        while(l > 1) {
            l--;
            t = keys[r];
            keys[r] = keys[l];
            keys[l] = t;
            k = r;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                if(2 * k + 2 < l && (keys[2 * k + 2] > keys[r]) &&
                        (keys[2 * k + 2] > keys[k])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    keys[k = 2 * k + 2] = t;
                } else if(keys[r] > keys[k]){
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
            r = 0;
        }
    }

    /**
     * Sort an array of objects using a sorting predicate using an
     * heapsort.
     */
    public static void Sort(Object[] keys, BinaryPredicate order) {
        // order.apply(a, b) plays the role of a < b: a child moves above its parent only when
        // apply(parent, child) holds, so the array ends increasing under that ordering.
        int j, k, l, r;
        Object t;
        j = l = keys.length;
        while(j > 0) {
            j--;
            k = j;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                // The right child is taken only when it ranks above both the left child and the
                // parent under the predicate.
                if(2 * k + 2 < l &&
                        order.apply(keys[2 * k + 1], keys[2 * k + 2]) &&
                        order.apply(keys[k], keys[2 * k + 2])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    keys[k = 2 * k + 2] = t;
                } else if(order.apply(keys[k], keys[r])){
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
        }
        r = 0;
        while(l > 1) {
            l--;
            t = keys[r];
            keys[r] = keys[l];
            keys[l] = t;
            k = r;
            while(2 * k + 1 < l) {
                r = 2 * k + 1;
                if(2 * k + 2 < l &&
                        order.apply(keys[2 * k + 1], keys[2 * k + 2]) &&
                        order.apply(keys[k], keys[2 * k + 2])) {
                    t = keys[k];
                    keys[k] = keys[2 * k + 2];
                    keys[k = 2 * k + 2] = t;
                } else if(order.apply(keys[k], keys[r])) {
                    t = keys[k];
                    keys[k] = keys[r];
                    keys[k = r] = t;
                } else {
                    break; // EXIT while loop
                }
            }
            r = 0;
        }
    }
}
