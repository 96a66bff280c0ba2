/*
 * Stand-in for java.security.acl.Owner: the package java.security.acl was removed from the JDK
 * in version 14. It is compiled on its own and patched into java.base; see the README.
 */
package java.security.acl;

import java.security.Principal;

/**
 * The owners of an access control list. Only an owner may change the list.
 */
public interface Owner {
    /** Adds owner when caller is an owner; false if owner already was one. */
    public boolean addOwner(Principal caller, Principal owner)
	throws NotOwnerException;

    /** Removes owner when caller is an owner; the last owner may not be removed. */
    public boolean deleteOwner(Principal caller, Principal owner)
	throws NotOwnerException, LastOwnerException;

    public boolean isOwner(Principal owner);
}
