package jnfs.security;

/**
 * Issues and checks per-user tokens and challenge-response proofs.
 */
public interface Authentication {
    /**
      Creates an authentication token for the specified user id.
     */
    public Token generateToken(String id) throws AuthenticationException;

    /**
      Creates an {@link Challenge} object for the specified user id.
     */
    public Challenge generateChallenge(String id) throws AuthenticationException;

    /**
      Returns <code>true</code> if <code>t</code> is a valid token. A
      token is <code>valid</code> if:
      <ul>
      <li>it was created by a previous call to {@link
      Authentication#generateToken}, and
      <li>it hasn't been revoked with {@link
      #revokeToken}.
      </ul>
     */
    public boolean verifyToken(Token t);

    /**
      Removes a token from the collection of known tokens. This method returns
      <code>true</code> if the token was successfully revoked, otherwise it
      returns <code>false</code>.

      @see Authentication#verifyToken
     */
    public boolean revokeToken(Token t);

    /**
     * Returns true if r correctly answers a challenge previously issued by generateChallenge.
     */
    public boolean verifyResponse(Response r);
}
