/*
 * Stand-in for java.security.acl.AclEntry: the package java.security.acl was removed from the
 * JDK in version 14. It is compiled on its own and patched into java.base; see the README.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

/**
 * The permissions that one principal is granted, or denied when the entry is negative.
 */
public interface AclEntry extends Cloneable {
    public boolean setPrincipal(Principal user);

    public Principal getPrincipal();

    public void setNegativePermissions();

    public boolean isNegative();

    public boolean addPermission(Permission permission);

    public boolean removePermission(Permission permission);

    public boolean checkPermission(Permission permission);

    /** The Permission objects of the entry. */
    public Enumeration permissions();

    public String toString();

    public Object clone();
}
