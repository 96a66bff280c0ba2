/*
 * Reads remote files through readers and RemoteFileInputStream. It covers the text of a
 * world-readable file, refusal of a file whose mode shuts bob out, and a skip over read-ahead data
 * followed by an early close. It also covers a fetch failure that must reach a blocked reader
 * instead of hanging it.
 */
package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;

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

    /**
     * True while any thread has a frame in RemoteFileInputStream.put on its stack; the test takes
     * this as a fetcher still waiting to hand over a block.
     */
    private static boolean fetcherWaits() {
	for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
	    for (StackTraceElement frame : stack) {
		if (frame.getClassName().equals(RemoteFileInputStream.class.getName())
		    && frame.getMethodName().equals("put")) {
		    return true;
		}
	    }
	}
	return false;
    }

    @Test
    public void skipPastTheBlocksReadAheadAndCloseBeforeTheEnd() throws Exception {
	FileServerHandle bob = ServerFixture.login("bob");
	String path = ServerFixture.path("ahead");
	byte[] data = WriteTest.data(100000);
	RemoteFileOutputStream out = bob.getFileOutputStream(path);
	out.write(data, 0, data.length);
	out.close();

	RemoteFileInputStream in = bob.getFileInputStream(path);
	assertEquals(data[0] & 0xff, in.read());
	// The pause gives the stream time to fetch ahead. Skipping 10000 bytes after one read leaves
	// the next read at index 10001.
	Thread.sleep(500);
	assertEquals(10000, in.skip(10000));
	assertEquals(data[10001] & 0xff, in.read());
	in.close();
	// Polls at most 50 times, 100 ms apart, so the fetcher has about five seconds to stop after
	// close.
	for (int i = 0; i < 50 && fetcherWaits(); i++) {
	    Thread.sleep(100);
	}
	assertFalse("the fetcher still waits after close", fetcherWaits());
    }

    @Test(timeout = 10000)
    public void aFailedFetchReachesTheWaitingReader() throws Exception {
	RMIFileInputStream failing = new RMIFileInputStream() {
		public Block read(int fd) throws IOException {
		    try {
			Thread.sleep(300);
		    } catch (InterruptedException e) {
		    }
		    throw new IOException("read failed");
		}
		public int available(int fd) {
		    return 0;
		}
		public long skip(int fd, long count) {
		    return 0;
		}
		public boolean unlink(int fd) {
		    return true;
		}
		public void link(int fd) {
		}
	    };
	// The stub's read always throws after 300 ms, so the first read must rethrow that IOException
	// and a later read reports end of stream. The timeout catches a hang.
	RemoteFileInputStream in = new RemoteFileInputStream(failing, 0);
	try {
	    in.read();
	    fail("the read did not fail");
	} catch (IOException e) {
	    assertEquals("read failed", e.getMessage());
	}
	assertEquals(-1, in.read());
    }
}
