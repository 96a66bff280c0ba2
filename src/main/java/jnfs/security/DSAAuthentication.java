/*
 * Server-side bookkeeping for challenge-response login, using one shared SecureRandom. Each
 * challenge or token is recorded on the FileSystemUser it was issued to. A response passes only if
 * its challenge matches one still recorded for that user and the signature verifies with the
 * user's public key. A token is valid while it remains in the user's token list.
 */
package jnfs.security;

import java.util.Enumeration;

public class DSAAuthentication implements Authentication {
    private jnfs.UserTable users;
    private java.security.SecureRandom rand;
    private final static String rcsid = "$Id: DSAAuthentication.java,v 1.37 1997/05/20 19:16:20 dev Exp $";

    public DSAAuthentication(jnfs.UserTable users) {
	System.err.println("DSAAuthentication.DSAAuthentication()");

	this.users = users;
	this.rand = new java.security.SecureRandom();
    }

    public Challenge generateChallenge(String id) throws AuthenticationException {
	jnfs.FileSystemUser u;
	DSAChallenge c;

	u = users.get(id);

	// Unknown ids are rejected before anything is recorded.
	if (u == null) throw new AuthenticationException(id +
							 " is not a valid user.");

	c = new DSAChallenge(id, rand);
	u.addChallenge(c);
	return c;
    }

    public Token generateToken(String id) throws AuthenticationException {
	jnfs.FileSystemUser u;
	Token c;

	u = users.get(id);

	if (u == null) throw new AuthenticationException(id +
							 " is not a valid user.");

	c = new Token(id, rand);
	u.addToken(c);
	return c;
    }

    public boolean revokeToken(Token t) {
	String id = t.user();
	jnfs.FileSystemUser u = users.get(id);

	if (u == null) return false;

	return u.removeToken(t);
    }

    public boolean verifyToken(Token t) {
	String id = t.user();
	jnfs.FileSystemUser u = users.get(id);
	Enumeration e;
	boolean ok = false;

	if (u == null) return false;

	for (e=u.tokens(); e.hasMoreElements(); ) {
	    if (t.equals(e.nextElement())) {
		ok = true;
		break;
	    }
	}

	return ok;
    }

    public boolean verifyResponse(Response r) {
	Challenge c = r.challenge();
	String u = c.user();
	jnfs.FileSystemUser user = users.get(u);
	java.security.PublicKey k;
	Enumeration e;
	Challenge issued = null;

	if (user == null) return false;

	k = user.getPublicKey();

	// Matching uses Challenge.equals, so a copy sent back by the client with the same bytes and
	// user finds the stored challenge.
	for (e = user.challenges(); e.hasMoreElements();) {
	    Challenge candidate = (Challenge) e.nextElement();
	    if (candidate.equals(c)) {
		issued = candidate;
		break;
	    }
	}

	if (issued == null) return false;

	// a challenge can be answered only once
	user.removeChallenge(issued);

	// The challenge has already been removed, so a failed signature still uses it up, and a retry
	// needs a new challenge.
	try {
	    return issued.verifyResponse(r, k);
	} catch (java.security.InvalidKeyException ike) {
	    // An InvalidKeyException from the stored public key is rethrown as an InternalError
	    // instead of being reported as false.
	    throw new InternalError(ike.getMessage());
	}
    }
}
