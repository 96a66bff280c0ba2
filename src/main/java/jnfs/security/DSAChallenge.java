/*
 * Challenge made of a user id and random bytes, 8 by default. issueResponse signs those bytes with
 * a DSA private key and wraps the signature in a DSAResponse. verifyResponse checks a response's
 * signature over the same bytes with a public key. Equality compares user and bytes, so a
 * deserialized copy equals the original.
 */
package jnfs.security;

public class DSAChallenge implements Challenge {
    private static final int DEFAULT_LEN = 8;

    private byte []chall;
    private String user;
    /**
     * The signature engine is transient and rebuilt in readObject. The methods that init, update
     * and sign with it are synchronized, because those calls change its state.
     */
    private transient java.security.Signature dsa;
    private final static String rcsid = "$Id: DSAChallenge.java,v 1.18 1997/05/20 19:16:20 dev Exp $";
    private final static long serialVersionUID = -6100288906166399608L;

    public DSAChallenge(String id, java.security.SecureRandom r) {
	this(id, r, DSAChallenge.DEFAULT_LEN);
    }

    /**
      Create a challenge for the specified user, <code>id</code>.
     */
    public DSAChallenge(String id, java.security.SecureRandom r, int len) {
	this.user = id;
	chall = new byte[len];
	// Fills the whole array from the caller's SecureRandom. A negative len throws
	// NegativeArraySizeException on the line above.
	r.nextBytes(chall);

	try {
	    dsa = java.security.Signature.getInstance("DSA");
	}

	catch (java.security.NoSuchAlgorithmException nsae) {
	    throw new InternalError();
	}
    }

    public String user() { return user; }

    public byte[] bytes() {
	// Returns a copy so callers cannot alter the challenge bytes.
	byte[] copy = new byte[chall.length];
	System.arraycopy(chall, 0, copy, 0, chall.length);
	return copy;
    }

    public boolean equals(Object obj) {
	DSAChallenge c;

	if (obj == this) return true;
	else if (obj == null) return false;
	else if (obj instanceof DSAChallenge) {
	    c = (DSAChallenge) obj;
	    if (compareBytes(c.chall) &&
		user.equals(c.user)) return true;
	    else return false;
	} else return false;
    }

    public synchronized Response issueResponse(java.security.PrivateKey k)
    throws java.security.InvalidKeyException {
	try {
	    dsa.initSign(k);
	    dsa.update(chall);
	    return new DSAResponse(this, dsa.sign());
	}

	catch (java.security.SignatureException se) {
	    // A SignatureException yields null instead of a response.
	    return null;
	}
    }

    public synchronized boolean verifyResponse(Response r, java.security.PublicKey k)
    throws java.security.InvalidKeyException {
	try {
	    dsa.initVerify(k);
	    dsa.update(chall);
	    // A signature that cannot be parsed raises SignatureException, which is reported as false.
	    return dsa.verify(r.bytes());
	}

	catch (java.security.SignatureException se) {
	    return false;
	}
    }

    private boolean compareBytes(byte []b) {
	if (b == null) throw new NullPointerException();
	if (b.length != chall.length) return false;

	for (int i=0; i<chall.length; i++) {
	    if (chall[i] != b[i]) return false;
	}

	return true;
    }

    /* re-create the transient signature object after deserialization */
    private void readObject(java.io.ObjectInputStream is)
    throws java.io.IOException, ClassNotFoundException {
	is.defaultReadObject();

	try {
	    dsa = java.security.Signature.getInstance("DSA");
	}

	catch (java.security.NoSuchAlgorithmException nsae) {
	    throw new InternalError();
	}
    }
}
