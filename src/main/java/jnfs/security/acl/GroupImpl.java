/*
 * Represents a named group whose members are principals, possibly other groups, and answers
 * membership by searching nested groups recursively. Equality compares only names, so any Group
 * with the same name is equal to this one, which matters wherever principals are compared with
 * equals, such as the principal match in AclImpl.
 */
package jnfs.security.acl;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Enumeration;
import java.util.Vector;

/**
 * GroupImpl is a straightforward implementation of the Group interface.
 */

public class GroupImpl extends PrincipalImpl implements Group {
    protected Vector members = new Vector();

    private static final String rcsid = "$Id: GroupImpl.java,v 1.7 1997/05/20 19:17:02 jdoe Exp $";
    private static final long serialVersionUID = 3310356169687331807L;

    public GroupImpl(String name) {
        super(name);
    }

    /**
     * Returns false without change when an equal member is already present.
     */
    public boolean addMember(Principal user) {
        if (members.contains(user)) return false;
        members.addElement(user);
        return true;
    }

    public boolean removeMember(Principal user) {
        return members.removeElement(user);
    }

    /**
     * A fresh visited list is made for every query, so each call searches independently.
     */
    public boolean isMember(Principal member) {
        return isMember(member, new Vector());
    }

    /**
     * Groups already in seen are not searched again, so groups that contain each other end.
     */
    private boolean isMember(Principal member, Vector seen) {
        // Direct members are checked before any nested search; a nested group that is not a
        // GroupImpl is asked through its own isMember, without the visited list.
        if (members.contains(member)) return true;
        seen.addElement(this);

        for (Enumeration e = members(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if ((o instanceof Group) && !seen.contains(o) && ((o instanceof GroupImpl)
                    ? ((GroupImpl)o).isMember(member, seen) : ((Group)o).isMember(member)))
                return true;
        }

        return false;
    }

    public Enumeration  members() {
        return new GroupEnumerator(this);
    }
    
    public boolean equals(Object obj)
    {
	if (obj == this)
	    return true;

	if (obj == null)
	    return false;

	if (obj instanceof Group) {
	    return getName().equals(((Group) obj).getName());
	} else {
	    return false;
	}
    }
}
