/*
 * Checked exception for authentication failures, such as a user id that is missing from the user
 * table.
 */
package jnfs.security;

public class AuthenticationException extends java.lang.Exception {
    private static final String rcsid = "$Id: AuthenticationException.java,v 1.8 1997/05/20 19:16:20 dev Exp $";
    public AuthenticationException() { super(); }
    public AuthenticationException(String err) { super(err); }
}
