/*
 * Pairs a challenge with the signature bytes that answer it. Both the constructor and bytes() copy
 * the array, so the stored signature cannot be changed through either reference. Equality requires
 * equal bytes and an equal challenge.
 */
package jnfs.security;

public class DSAResponse implements Response {
    private byte[] response;
    private Challenge challenge;
    private final static String rcsid = "$Id: DSAResponse.java,v 1.11 1997/05/20 19:16:20 dev Exp $";
    private final static long serialVersionUID = 6646301494066164984L;

    public DSAResponse(Challenge c, byte[] response) {
	challenge = c;
	this.response = new byte[response.length];
	System.arraycopy(response, 0, this.response, 0, response.length);
    }

    public byte[] bytes() {
	byte[]copy = new byte[response.length];
	System.arraycopy(response, 0, copy, 0, response.length);
	return copy;
    }

    public Challenge challenge() { return challenge; }

    public boolean equals(Object obj) {
	DSAResponse r;

	if (obj == this) return true;
	else if (obj == null) return false;
	else if (obj instanceof DSAResponse) {
	    r = (DSAResponse) obj;
	    if (compareBytes(r.response) &&
		challenge.equals(r.challenge)) return true;
	    else return false;
	} else return false;
    }

    private boolean compareBytes(byte []b) {
	// The length is checked first so the loop cannot index past the end of b. A null b throws
	// NullPointerException.
	if (b.length != response.length) return false;

	for (int i=0; i<response.length; i++) {
	    if (response[i] != b[i]) return false;
	}

	return true;
    }
}
