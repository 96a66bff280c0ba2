package jnfs.security;

/**
   A generic exception to be used when permission to do something is denied.
*/
public class PermissionDeniedException extends Exception
{
  /**
   * Leaves the detail message null.
   */
  public PermissionDeniedException ()
  {
  }

  public PermissionDeniedException (String msg)
  {
    super (msg);
  }

  private static final String rcsid =
"$Id: PermissionDeniedException.java,v 1.6 1997/05/20 19:16:20 jdoe Exp $";
}
