/*
 * Stand-in for java.security.acl.Acl: the package java.security.acl was removed from the JDK
 * in version 14. It is compiled on its own and patched into java.base; see the README.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

/**
 * A named list of AclEntry objects, changed only by its owners.
 */
public interface Acl extends Owner {
    public void setName(Principal caller, String name)
	throws NotOwnerException;

    public String getName();

    public boolean addEntry(Principal caller, AclEntry entry)
	throws NotOwnerException;

    public boolean removeEntry(Principal caller, AclEntry entry)
	throws NotOwnerException;

    /** The permissions that the list leaves to user, as Permission objects. */
    public Enumeration getPermissions(Principal user);

    /** The AclEntry objects of the list. */
    public Enumeration entries();

    public boolean checkPermission(Principal principal, Permission permission);

    public String toString();
}
