/*
 * Stand-in for java.security.acl.Permission: the package java.security.acl was removed from the
 * JDK in version 14. It is compiled on its own and patched into java.base; see the README.
 */
package java.security.acl;

/**
 * A right that an AclEntry grants or denies.
 */
public interface Permission {
    public boolean equals(Object another);

    public String toString();
}
