/*
 * Walks a Vector by index and is itself Serializable, so an enumeration can be serialized and
 * sent; UserTable gives it a fresh copy of its entries.
 */
package jnfs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Serializable enumeration over the elements of a Vector.
 */

final class SerializableVectorEnumerator implements Enumeration, Serializable {

    protected Vector v;
    protected int count;

    SerializableVectorEnumerator(Vector v) {
        this.v = v;
        count = 0;

    }
    public boolean hasMoreElements() {
        if (count >= v.size()) {
            return false;
        } else {
            return true;
        }
    }
    public Object nextElement() {
        // Locking makes the size check and the read one step.
        synchronized (v) {
            if (count < v.size()) {
                return v.elementAt(count++);
            }
        }
        throw new NoSuchElementException("SerializableVectorEnumerator");
    }
}
