/*
 * Walks a GroupImpl's member vector by index, returning one member per nextElement call and
 * throwing NoSuchElementException once the index reaches the vector's size, with the size check
 * and fetch done under the group's monitor.
 */
package jnfs.security.acl;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

final class GroupEnumerator implements Enumeration, Serializable {
    GroupEnumerator(GroupImpl group) {
        this.group = group;
        this.count = 0;
    }

    public boolean hasMoreElements() {
        if (count >= group.members.size()) return false; 
        return true;
    }

    public Object nextElement() {
        synchronized (group) {
            if (count < group.members.size()) 
                return group.members.elementAt(count++);
        }
        throw new NoSuchElementException("GroupEnumerator");
    }

    GroupImpl group;
    int count;
}
