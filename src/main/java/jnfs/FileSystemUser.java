package jnfs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.Identity;
import java.security.IdentityScope;
import java.security.KeyManagementException;
import java.util.Enumeration;
import java.util.Vector;

import jnfs.security.Challenge;
import jnfs.security.Token;

/**
 * A user known by jnfs.
 * This keeps track of information needed to validate a user to
 * the FileServers.  Different authentication systems may use 
 * different subclasses of Token and Challenge, but all should use 
 * this class.
 * @see jnfs.security.Token
 * @see jnfs.security.Challenge
 * @see jnfs.UserTable
 */

public class FileSystemUser extends Identity {

    /**
     * These are transient, so tokens and challenges live only in this JVM and are never written
     * out with the identity.
     */
    private transient Vector tokens = new Vector();
    private transient Vector challenges = new Vector();

    protected FileSystemUser() {
	super();
    }

    public FileSystemUser(String name, IdentityScope scope)
	throws KeyManagementException
    {
	super(name, scope);
    }

    public FileSystemUser(String name) {
	super(name);
    }

    public Enumeration tokens() {
	return tokens.elements();
    }

    public Enumeration challenges() {
	return challenges.elements();
    }

    public void addToken(Token t) {
	tokens.addElement(t);
    }

    public void addChallenge(Challenge c) {
	challenges.addElement(c);
    }

    public boolean removeToken(Token t) {
	// Only the first equal entry is removed. This returns false if the token was not present.
	return tokens.removeElement(t);
    }

    public boolean removeChallenge(Challenge c) {
	return challenges.removeElement(c);
    }

    // Deserialized objects should not have anything in live Vectors.
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	// Identity is Serializable, so this class's field initializers do not run on deserialization.
	// Without new Vectors here, tokens() and addToken() would meet null fields.
	in.defaultReadObject();
	tokens = new Vector();
	challenges = new Vector();
    }

    static private final String rcsid = "$Id: FileSystemUser.java,v 1.12 1997/05/20 17:59:39 devuser Exp $";
    /**
     * A fixed value keeps stored user tables readable across recompiles, as long as the fields
     * stay compatible.
     */
    static private final long serialVersionUID = 7569688692022383078L;
}
