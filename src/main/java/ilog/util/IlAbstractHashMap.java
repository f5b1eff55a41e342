/*
 * Holds the sizing and counting state shared by hash maps whose subclasses supply storage through
 * ensureCapacity. Capacity comes from NextGoodPrimeNumber, the resize threshold is 90% of
 * capacity, and rehash asks for 1.8 times the current capacity.
 */
package ilog.util;

public abstract class IlAbstractHashMap
{
    protected static final int _DefaultCapacity = 17;
    protected static final double _LoadFactor = 0.9;
    protected static final double _GrowingFactor = 1.8;

    protected int _capacity;

    protected int _threshold;

    protected int _count;

    protected int _removed;

    protected transient int _modCount = 0;
    
    public IlAbstractHashMap() {
    }

    public IlAbstractHashMap(int logicalCapacity) {
        super();
        _capacity = IlAbstractHashMap.NextGoodPrimeNumber(logicalCapacity);
        // A capacity of 23 gives (int) 20.7 = 20.
        _threshold = (int)(_capacity * _LoadFactor);
        _count = 0;
        _modCount = 0;
    }

    /**
     * Returns the first odd value at or above size that no number from 3 to 19 among those listed
     * divides; 0 becomes 17, then 17, 19 and 21 are skipped and 23 is returned.
     */
    protected static int NextGoodPrimeNumber(int size) {
        if (size == 0)
            size = _DefaultCapacity;

        if(size % 2 == 0) size++;
        for(; ; size += 2) {
            if((size % 3 != 0) &&
               (size % 5 != 0) &&
               (size % 7 != 0) &&
               (size % 11 != 0) &&
               (size % 13 != 0) &&
               (size % 17 != 0) &&
               (size % 19 != 0))
                return( size);
        }
    }

    protected void rehash() {
        ensureCapacity((int)(_capacity * _GrowingFactor));
    }

    protected abstract void ensureCapacity(int minCapacity);
    /**
     * Resets only the counters held here; capacity and threshold keep their values.
     */
    public void clear() {
        _count    = 0;
        _removed  = 0;
        _modCount = 0;
    }

    public int size() {
        return _count;
    }

    public boolean isEmpty() {
        return _count==0;
    }
}
