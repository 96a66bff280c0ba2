/*
 * Holds a random byte string issued to a named user, along with its creation time. The
 * constructors fill the bytes from the caller's SecureRandom. bytes() hands out a copy, so callers
 * cannot alter the stored value. Two tokens are equal only when both the user and every byte
 * match.
 */
package jnfs.security;

import java.io.Serializable;
import java.security.SecureRandom;

public class Token implements Serializable
{

  private byte[] cook;
  private String user;
  private long timestamp;
  private static final int DEFAULT_LEN = 8; // in bytes

  public Token (String identity, SecureRandom randomBytes)
  {
    this (identity, randomBytes, DEFAULT_LEN);
  }

  /**
   * tokenLen sets the byte count; a negative value makes the array allocation throw, and zero
   * gives an empty token.
   */
  public Token (String identity, SecureRandom randomBytes, int tokenLen)
  {
    user = identity;
    timestamp = System.currentTimeMillis();
    cook = new byte [tokenLen];
    randomBytes.nextBytes (cook);
  }

  public byte[] bytes()
  {
    byte[] c = new byte [cook.length];
    System.arraycopy (cook, 0, c, 0, cook.length);
    return c;
  }

  public String user()
  {
    return user;
  }

  public boolean isValid()
  {
    return true;
  }

  public long issuedTimeMillis()
  {
    return timestamp;
  }

  public boolean equals (Object o)
  {
    if (o == this)
      return true;
    else if (o == null)
      return false;
    else if (o instanceof Token)
    {
      Token tok = (Token) o;
      if (compareBytes (tok.cook) && this.user.equals (tok.user))
        return true;
      else
        return false;
    }
    else
    {
      return false;
    }
  }

  /**
   * Equal tokens have the same user, and so the same hash code.
   */
  public int hashCode ()
  {
    return user.hashCode ();
  }

  private boolean compareBytes (byte[] b)
  {
    // The lengths are checked first so that arrays of different sizes are never indexed out of
    // range.
    if (b.length != cook.length)
      return false;
    for (int i=0; i < cook.length; i++)
    {
      if (cook [i] != b[i])
        return false;
    }
    return true;
  }

  private static final String rcsid = "$Id: Token.java,v 1.11 1997/05/20 19:16:20 jdoe Exp $";
  private static final long serialVersionUID = -132357474588489591l;
}
