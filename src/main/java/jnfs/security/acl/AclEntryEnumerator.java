/*
 * Walks the permissions vector of an AclEntryImpl by index, returning one permission per
 * nextElement call and throwing NoSuchElementException once the index reaches the vector's size,
 * with the size check and fetch done under the entry's monitor.
 */
package jnfs.security.acl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

final class AclEntryEnumerator implements Enumeration, Serializable {
    AclEntryEnumerator(AclEntryImpl entry) {
        this.entry = entry;
        this.count = 0;
    }

    public boolean hasMoreElements() {
        if (count >= entry.permissions.size()) return false; 
        return true;
    }

    public Object nextElement() {
        synchronized (entry) {
            if (count < entry.permissions.size()) 
                return entry.permissions.elementAt(count++);
        }
        throw new NoSuchElementException("AclEntryEnumerator");
    }

    AclEntryImpl entry;
    int count;
}
