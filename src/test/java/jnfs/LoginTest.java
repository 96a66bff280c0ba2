/*
 * Checks DSA login against the shared test server. A user with its own signer gets a token
 * carrying its name. A signer for a name missing from the server's user table, or one whose key
 * differs from the registered user's, is refused.
 */
package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import jnfs.security.AuthenticationException;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start and log in: DSA challenge and response, then a token for every call.
 */
public class LoginTest {
    @BeforeClass
    public static void start() throws Exception {
	ServerFixture.start();
    }

    @Test
    public void userWithItsSignerGetsAWorkingToken() throws Exception {
	FileServerHandle h = ServerFixture.login("bob");
	assertEquals("bob", h.token.user());
	assertTrue(h.getFile(ServerFixture.export).isDirectory());
    }

    @Test(expected = AuthenticationException.class)
    public void unknownUserIsRefused() throws Exception {
	File signer = new File(ServerFixture.base, "signer.mallory");
	ServerFixture.makeUser("mallory", signer);
	new FileServerHandle(ServerFixture.HOST, signer.getPath());
    }

    @Test(expected = AuthenticationException.class)
    public void signerWithAnotherKeyIsRefused() throws Exception {
	File signer = new File(ServerFixture.base, "signer.impostor");
	// makeUser gives this alice signer a fresh key pair, so it cannot match the public key the
	// server holds for alice.
	ServerFixture.makeUser("alice", signer);
	new FileServerHandle(ServerFixture.HOST, signer.getPath());
    }
}
