/*
 * Maps keys to values by reference identity (==), storing the pairs interleaved in one array whose
 * first _size pairs are live. Lookups scan linearly from the last pair back to the first. put
 * appends a new pair and grows the array by exactly one pair when it is full, and remove shifts
 * later pairs down so live pairs stay contiguous. The enumerators hold the array reference taken
 * when they are created and walk it either newest-first or in insertion order. equalContents and
 * hashCodeContents compare and hash the contents regardless of order.
 */
package ilog.util;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class IlAVector extends Dictionary implements Cloneable,
        java.io.Serializable {
    /**
     * Counts pairs, not slots; _table may be null while this is 0 (default constructor, empty()).
     */
    protected int _size;

    // Keys and values interleaved: key at 2*i, value at 2*i+1
    protected Object[] _table;

    /**
     * Sentinel that lets getOrNotFound tell a missing key apart from a key mapped to null.
     */
    public static final Object NotFound = IlFastHashtable.NotFound;

    public IlAVector() {
        _size = 0;
    }

    /**
     * Capacity counts pairs, so capacity 4 allocates 8 slots; this preallocation is what
     * putUnsecure relies on.
     */
    public IlAVector(int capacity) {
        _size = 0;
        _table = new Object[2 * capacity];
    }

    public int size() {
        return _size;
    }

    public boolean isEmpty() {
        return _size == 0;
    }

    public void empty() {
        _size = 0;
        _table = null;
    }

    public Enumeration keys() {
        // Starts at the last key slot and steps back by 2, so with _size 3 it yields slots 4, 2, 0
        // (newest first); with _size 0 the start is -2 and nothing is read, even if _table is
        // null.
        return new IlAVectorEnumerator(_table, 2 * _size - 2);
    }

    public Enumeration elements() {
        return new IlAVectorEnumerator(_table, 2 * _size - 1);
    }

    public Enumeration keysInOrder() {
        // Walks forward from slot 0 (keys) or 1 (values) and stops before 2 * _size, giving
        // insertion order.
        return new IlAVectorInOrderEnumerator(_table, 0, 2 * _size);
    }

    public Enumeration elementsInOrder() {
        return new IlAVectorInOrderEnumerator(_table, 1, 2 * _size);
    }

    public boolean has(Object key) {
        // Keys match only when they are the same object, so two equal but distinct strings are
        // different keys; when _size is 0 the loop never touches a null _table.
        for (int i = 2 * _size - 2; i >= 0; i -= 2)
            if (_table[i] == key)
                return true;
        return false;
    }

    public Object getOrNotFound(Object key) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2)
            if (_table[i] == key)
                return _table[i + 1];
        return NotFound;
    }

    public boolean hasAndEquals(Object key, Object value) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2)
            if (_table[i] == key)
                return _table[i + 1] == null ? value == null : _table[i + 1].equals(value);
        return false;
    }

    /**
     * Returns null both for a missing key and for a key mapped to null.
     */
    public Object get(Object key) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2)
            if (_table[i] == key)
                return _table[i + 1];
        return null;
    }

    public Object put(Object key, Object elem) {
    // An existing key keeps its position, and only its value is replaced and the old value
    // returned.
    for (int i = 2 * _size - 2; i >= 0; i -= 2)
        if (_table[i] == key) {
            Object old = _table[i + 1];
            _table[i + 1] = elem;
            return old;
        }
    // Growth is one pair at a time: with _size 2 and 4 slots, adding a pair makes _size 3,
    // allocates 6 slots and copies the first 4, so repeated appends copy the array each time
    // unless it was preallocated.
    _size++;
        if (_table == null)
            _table = new Object[2 * _size];
        else if (_table.length < 2 * _size) {
            Object new_table[] = new Object[2 * _size];
            System.arraycopy(_table, 0, new_table, 0, 2 * _size - 2);
            _table = new_table;
        }
        _table[2 * _size - 2] = key;
        _table[2 * _size - 1] = elem;
        return null;
    }

    /**
     * Skips the lookup, so the caller must know the key is absent; a duplicate would leave two
     * pairs, and lookups, which scan from the end, would find the newer one.
     */
    public void putNew(Object key, Object elem) {
        _size++;
        if (_table == null)
            _table = new Object[2 * _size];
        else if (_table.length < 2 * _size) {
            Object new_table[] = new Object[2 * _size];
            System.arraycopy(_table, 0, new_table, 0, 2 * _size - 2);
            _table = new_table;
        }
        _table[2 * _size - 2] = key;
        _table[2 * _size - 1] = elem;
        return;
    }

    /**
     * Neither searches nor grows: _table must be non-null with at least one free pair after _size,
     * or an array or null-pointer exception is thrown.
     */
    public void putUnsecure(Object key, Object elem) {
        _table[_size * 2] = key;
        _table[_size * 2 + 1] = elem;
        _size++;
    }

    public Object remove(Object key) {
        for (int i = 2 * _size - 2; i >= 0; i -= 2)
            if (_table[i] == key) {
                Object old = _table[i + 1];
                // After the decrement, each following pair moves down one place; removing slot 0
                // from 3 pairs copies slots 2,3 to 0,1 and 4,5 to 2,3, then clears slots 4,5 so
                // the array does not keep the old references.
                _size--;
                for (; i < 2 * _size; i += 2) {
                    _table[i] = _table[i + 2];
                    _table[i + 1] = _table[i + 3];
                }
                _table[i] = null;
                _table[i + 1] = null;
                return old;
            }
        return null;
    }

    public void substitute(Dictionary nt) {
        // Visits only value slots (odd indices) and replaces a value with its mapping in nt;
        // values nt maps to null are left unchanged.
        for (int i = 2 * _size - 1; i >= 0; i -= 2) {
            Object o = nt.get(_table[i]);
            if (o != null)
                _table[i] = o;
        }
        return;
    }

    public Object clone() {
        try {
            IlAVector copy = (IlAVector) super.clone();

            copy._size = _size;
            if (_table != null) {
                // The copy gets its own array sized exactly to the used 2 * _size slots, while
                // keys and values are shared; a null _table stays null in the copy.
                Object new_table[] = new Object[2 * _size];
                System.arraycopy(_table, 0, new_table, 0, 2 * _size);
                copy._table = new_table;
            }
            return copy;
        }
        catch (CloneNotSupportedException e) {
            // this should never happen since we are cloneable
            throw new InternalError();
        }
    }

    protected IlAVector(int size, Object[] table) {
        _size = size;
        _table = table;
    }

    /**
     * True when both hold the same pairs in any order, with keys compared by identity and values
     * by equals (so values must be non-null). Positions are compared pairwise while keys line up;
     * from the first mismatch, each remaining pair is searched for among the other's pairs from
     * that point on.
     */
    public boolean equalContents(IlAVector other) {
        if (_size != other._size)
            return false;
        else {
 	    int size = _size;
            int i = 0;
            while (i < size) // Speed up for most cases
                if (_table[2 * i] == other._table[2 * i]) {
                    if (!_table[2 * i + 1].equals(other._table[2 * i + 1]))
                        return false;
                    i++;
                } else
                    break;
            for (int j = i; j < size; j++) {
                Object key   = _table[2 * j];
                Object value = _table[2 * j + 1];
                int    k     = i;
                while (k < size)
                    if (other._table[2 * k] == key) {
                        if (value.equals(other._table[2 * k + 1]))
                            break;
                        else
                            return false;
                    } else
                        k++;
                if (k == size)
                    return false;
            }
        }
        return true;
    }

    public int hashCodeContents() {
 	// Order does not matter because the terms are summed: one pair with key hash 5 and value hash
 	// 2 gives 8 + 10 + 2 = 20. A null key or value throws.
 	int res = _size << 3;
 	for (int i = _size - 1; i >= 0; i--) {
 	    res += (_table[2 * i].hashCode() << 1);
 	    res += _table[2 * i + 1].hashCode();
	}
 	return res;
    }

    // Serialization

    static final long serialVersionUID = 6856563183311294783L;

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
      // Stream format: version byte 1, the pair count, then each key followed by its value.
      out.writeByte(1);
      out.writeInt(_size);
      int end = 2 * _size;
      for (int i = 0; i < end; i++)
	out.writeObject(_table[i]);
    }

    private void readObject(java.io.ObjectInputStream in)
	throws IOException, ClassNotFoundException {

	// serialization version ?
	byte v = in.readByte();
	if (v == 1) {
	    int s = in.readInt();
	    // _size rises only after both halves of a pair are read, so a failure mid-stream leaves it
	    // counting complete pairs; a count of 0 leaves _table unassigned.
	    _size = 0;
	    if (s > 0) {
		_table = new Object[2 * s];
		for (int i = 0; i < s; i++) {
		    _table[2 * i] = in.readObject();
		    _table[2 * i + 1] = in.readObject();
		    _size = i + 1;
		}
	    }
	}
	else
	    throw new IlInvalidSerialVersionException(this, v);
    }

    /**
     * Pairs appear newest first because keys() and elements() walk backwards.
     */
    public String toString() {
	StringBuffer res = new StringBuffer();
	final String sep = ", ";
	boolean first = true;
	res.append('{');
	Enumeration k = keys();
	Enumeration e = elements();
	while (k.hasMoreElements() && e.hasMoreElements()) {
	    if (first)
		first = false;
	    else
		res.append(sep);
	    res.append(k.nextElement());
	    res.append(" -> ");
	    res.append(e.nextElement());
	}
	res.append('}');
	return res.toString();
    }

    static final class IlAVectorInOrderEnumerator implements Enumeration {
	private Object[] array;
	private int index;
	private int end;

	IlAVectorInOrderEnumerator(Object[] a, int i, int e) {
	    array = a;
	    index = i;
	    end   = e;
	}

	public boolean hasMoreElements() {
	  return index < end;
	}

	public Object nextElement() {
	  try {
	    // An index past the array's end surfaces as NoSuchElementException instead of an array
	    // exception.
	    Object elt = array[index];
	    index += 2;
	    return elt;
	  } catch (ArrayIndexOutOfBoundsException exc) {
	    throw new NoSuchElementException("IlAVectorInOrderEnumerator");
	  } // end of try-catch
	} // end of nextElement()
    } // end of class IlAVectorInOrderEnumerator

    static final class IlAVectorEnumerator implements Enumeration {
	private Object[] array;
	private int index;

	IlAVectorEnumerator(Object[] a, int i) {
	    array = a;
	    index = i;
	}

	public boolean hasMoreElements() {
	  // Becomes negative once slot 0 or 1 has been returned.
	  return index >= 0;
	}

	public Object nextElement() {
	  try {
	    Object elt = array[index];
	    index -= 2;
	    return elt;
	  } catch (ArrayIndexOutOfBoundsException exc) {
	    throw new NoSuchElementException("IlAVectorEnumerator");
	  } // end of try-catch
	} // end of nextElement()
    } // end of class IlAVectorEnumerator
}
