package jnfs.security;

import java.io.Serializable;

/**
   This interface describes responses that can be sent back to a client.
 */
public interface Response
extends Serializable
{
  /**
    Get the bytes associated with the Response.
  */
  public byte[] bytes();


  /**
    Get the <code>Challenge</code> associated with the Response, if any.

    @return the Challenge, or null if there is none.
  */
    public Challenge challenge();
}
