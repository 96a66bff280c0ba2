/*
 * Stand-in for java.security.acl.Group: the package java.security.acl was removed from the JDK
 * in version 14. It is compiled on its own and patched into java.base; see the README.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

/**
 * A principal that stands for a set of principals, which may be groups themselves.
 */
public interface Group extends Principal {
    public boolean addMember(Principal user);

    public boolean removeMember(Principal user);

    public boolean isMember(Principal member);

    /** The Principal objects of the group. */
    public Enumeration members();
}
