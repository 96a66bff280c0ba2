/*
 * Binary min-heap of Strings stored in a Vector and ordered by compareTo. Extracting the minimum
 * until the heap is empty returns the strings in ascending order.
 */
package jnfs.demo;

import java.util.NoSuchElementException;
import java.util.Vector;

/*
 * HeapSort applied to Strings.
 */
class StringHeap {
    private Vector impl;
    /**
     * The children of index i sit at 2i+1 and 2i+2. For example, right(0)=2 and parent(2)=0.
     */
    private final int left(int i) { return ((i+1) << 1) - 1; }
    private final int right(int i) { return (i+1) << 1; }
    private final int parent(int i) { return ((i+1) >>> 1) - 1; }
    private synchronized void exchange(int i, int j) {
	Object temp;

	temp = impl.elementAt(j);
	impl.setElementAt(impl.elementAt(i), j);
	impl.setElementAt(temp, i);
    }

    /**
     * Sifts element i down by swapping it with its smaller child and recursing, until neither
     * child is smaller.
     */
    private synchronized void heapify(int i) {
	int l, r;
	int min_i, min;

	l = left(i);
	r = right(i);

	if (l < impl.size()) {
	    if (((String)impl.elementAt(l)).
		compareTo((String)impl.elementAt(i)) < 0) min_i = l;
	    else min_i = i;
	} else min_i = i;

	if (r < impl.size())
	    if (((String)impl.elementAt(r)).
		compareTo((String)impl.elementAt(min_i)) < 0) min_i = r;

	if (min_i != i) {
	    exchange(i, min_i);
	    heapify(min_i);
	}
    }

    public synchronized String extractMin() throws NoSuchElementException {
	String min;

	if (impl.size() == 0) throw new NoSuchElementException();

	min = (String) impl.elementAt(0);
	// The last element replaces the root before heapify. With a single element, the root is
	// overwritten by itself and then removed.
	impl.setElementAt(impl.lastElement(), 0);
	impl.removeElementAt(impl.size()-1);
	heapify(0);

	return min;
    }

    public final int size() { return impl.size(); }

    public final boolean isEmpty() { return ((impl.size() == 0) ? true : false); }

    public synchronized void insert(String s) {
	int i;

	i = impl.size();
	// Grows the vector by one slot, then moves larger parents down into the hole until s fits.
	impl.setSize(impl.size() + 1);

	while (i > 0 &&
	       ((String)impl.elementAt(parent(i))).compareTo(s) > 0) {
	    impl.setElementAt(impl.elementAt(parent(i)), i);
	    i = parent(i);
	}

	impl.setElementAt(s, i);
    }

    public StringHeap() {
	impl = new Vector(0);
    }

    public StringHeap(String []ss) {
	int i;

	impl = new Vector(ss.length);
	impl.setSize(ss.length);

	for (i=0; i<ss.length; i++) {
	    impl.setElementAt(ss[i], i);
	}

	// Builds the heap bottom-up, starting at the last node that has a child. For 5 strings, 5/2-1
	// is 1, so heapify runs on index 1 and then 0.
	for (i=(int)Math.floor(impl.size()/2)-1; i>=0; i--) {
	    heapify(i);
	}
    }
}
