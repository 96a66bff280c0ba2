/*
 * Stand-in for java.security.acl.NotOwnerException: the package java.security.acl was removed
 * from the JDK in version 14. It is compiled on its own and patched into java.base; see the README.
 */
package java.security.acl;

/**
 * Thrown when a caller that is not an owner tries to change an access control list.
 */
public class NotOwnerException extends Exception {
    public NotOwnerException() {
    }
}
