package jnfs.security;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface Challenge extends Serializable {
    /**
      Returns the <code>user</code> to whom this challenge was issued.
     */
    public String user();

    /**
      Returns this challenge as an array of bytes.
     */
    public byte[] bytes();

    /**
     * Answers the challenge by signing it with k. verifyResponse checks that answer against the
     * matching public key.
     */
    public Response issueResponse(PrivateKey k) throws InvalidKeyException;
    public boolean verifyResponse(Response r, PublicKey k) throws InvalidKeyException;
    public boolean equals(Object obj);
}
