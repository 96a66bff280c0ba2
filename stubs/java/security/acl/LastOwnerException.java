/*
 * Stand-in for java.security.acl.LastOwnerException: the package java.security.acl was removed
 * from the JDK in version 14. It is compiled on its own and patched into java.base; see the README.
 */
package java.security.acl;

/**
 * Thrown on an attempt to remove the last owner of an access control list.
 */
public class LastOwnerException extends Exception {
    public LastOwnerException() {
    }
}
