package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;

import jnfs.security.PermissionDeniedException;
import org.junit.Test;

/**
 * Read a remote file, as jnfs.test.cat does.
 */
public class ReadTest {
    @Test
    public void readerReturnsTheFilesText() throws Exception {
	FileServerHandle h = ServerFixture.login("bob");
	BufferedReader in = new BufferedReader(h.getFileReader(ServerFixture.path("hello.txt")));
	assertEquals("hello, world", in.readLine());
	assertNull(in.readLine());
	in.close();
    }

    @Test(expected = PermissionDeniedException.class)
    public void fileWhoseModeDeniesTheUserIsRefused() throws Exception {
	ServerFixture.login("bob").getFileReader(ServerFixture.path("secret.txt"));
    }
}
