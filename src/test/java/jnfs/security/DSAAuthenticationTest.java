/*
 * Builds a one-user table holding a fresh 1024-bit DSA public key and checks DSAAuthentication. A
 * response signed with ann's private key verifies only once. A response signed with another key is
 * refused. A token verifies until revokeToken returns true.
 */
package jnfs.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import jnfs.FileSystemUser;
import jnfs.UserTable;
import org.junit.Test;

/**
 * Challenges are answered once and only with the user's key; revoked tokens no longer verify.
 */
public class DSAAuthenticationTest {
    @Test
    public void challengesTokensAndTheirRefusals() throws Exception {
	KeyPairGenerator kg = KeyPairGenerator.getInstance("DSA");
	kg.initialize(1024);
	KeyPair kp = kg.generateKeyPair();
	FileSystemUser ann = new FileSystemUser("ann");
	ann.setPublicKey(kp.getPublic());
	UserTable users = new UserTable();
	users.put(ann);
	DSAAuthentication auth = new DSAAuthentication(users);

	Response r = auth.generateChallenge("ann").issueResponse(kp.getPrivate());
	assertTrue(auth.verifyResponse(r));
	assertFalse("a replayed response was accepted", auth.verifyResponse(r));

	Challenge c = auth.generateChallenge("ann");
	// The private key of a newly generated pair does not match the public key stored for ann.
	assertFalse(auth.verifyResponse(c.issueResponse(kg.generateKeyPair().getPrivate())));

	Token t = auth.generateToken("ann");
	assertTrue(auth.verifyToken(t));
	assertTrue(auth.revokeToken(t));
	assertFalse(auth.verifyToken(t));
    }
}
