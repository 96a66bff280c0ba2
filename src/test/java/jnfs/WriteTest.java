/*
 * Writes remote files through RemoteFileOutputStream and writers and compares the results with the
 * bytes on disk. It covers a new file's content and access control, appending, and close after the
 * sender has gone idle. It also covers a send failure that must reach the writer and still let
 * close return.
 */
package jnfs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.nio.file.Files;

import jnfs.security.PermissionDeniedException;
import org.junit.Test;

/**
 * Write a remote file, as jnfs.test.writer does, and append to one.
 */
public class WriteTest {
    /**
     * Byte i is the low eight bits of i * 7; for example, byte 40 is 280 - 256 = 24.
     */
    static byte[] data(int length) {
	byte[] data = new byte[length];
	for (int i = 0; i < length; i++) {
	    data[i] = (byte) (i * 7);
	}
	return data;
    }

    private static byte[] disk(String path) throws Exception {
	return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void newFileIsTheWritersAndOnlyTheWriterReadsIt() throws Exception {
	FileServerHandle bob = ServerFixture.login("bob");
	String path = ServerFixture.path("bobs.txt");
	byte[] data = data(10000);
	RemoteFileOutputStream out = bob.getFileOutputStream(path);
	out.write(data, 0, data.length);
	out.close();
	assertArrayEquals(data, disk(path));

	String acl = bob.getFile(path).getAccessControl().toString();
	// A new file belongs to its writer, with read and write granted and execute denied. The staff
	// group entry grants nothing, so alice is refused below.
	assertTrue(acl, acl.startsWith("+User.bob=read,write\n-User.bob=execute\n"));
	assertTrue(acl, acl.contains("+Group.__group__staff=\n"));

	InputStream in = bob.getFileInputStream(path);
	ByteArrayOutputStream back = new ByteArrayOutputStream();
	byte[] b = new byte[1000];
	// Reads back in 1000-byte chunks until read returns -1 or 0.
	for (int n; (n = in.read(b)) > 0; ) {
	    back.write(b, 0, n);
	}
	in.close();
	assertArrayEquals(data, back.toByteArray());
	try {
	    ServerFixture.login("alice").getFileReader(path);
	    fail("another user read the new file");
	} catch (PermissionDeniedException e) {
	}
    }

    @Test
    public void appendAddsToTheEnd() throws Exception {
	FileServerHandle bob = ServerFixture.login("bob");
	String path = ServerFixture.path("log.txt");
	Writer w = bob.getFileWriter(path);
	w.write("one\n");
	w.close();
	w = bob.getFileWriter(path, true);
	w.write("two\n");
	w.close();
	RemoteFileOutputStream out = bob.getFileOutputStream(path, true);
	out.write("three\n".getBytes());
	out.close();
	// The first writer starts the file, and the writer and stream opened with append true each add
	// to its end.
	assertEquals("one\ntwo\nthree\n", new String(disk(path)));
    }

    @Test(timeout = 20000)
    public void closeReturnsOnceTheSenderIsIdle() throws Exception {
	String path = ServerFixture.path("idle.txt");
	RemoteFileOutputStream out = ServerFixture.login("bob").getFileOutputStream(path);
	byte[] data = data(10000);
	out.write(data, 0, data.length);
	// Waits until all 10000 bytes are on disk, then 500 ms more so the sending side is idle when
	// close is called. The timeout catches a close that never returns.
	while (new File(path).length() < data.length) {
	    Thread.sleep(50);
	}
	Thread.sleep(500);
	out.close();
	assertArrayEquals(data, disk(path));
    }

    /**
     * A server whose every write fails after a while.
     */
    static class FailingServer implements RMIFileOutputStream, Serializable {
	/**
	 * Sleeps 300 ms and then always throws, so the failure arrives while the test is still
	 * writing.
	 */
	public void write(int fd, byte[] buf, int pos, int len) throws IOException {
	    try {
		Thread.sleep(300);
	    } catch (InterruptedException e) {
	    }
	    throw new IOException("write failed");
	}
	public void flush(int fd) {
	}
	public boolean unlink(int fd) {
	    return true;
	}
	public void link(int fd) {
	}
    }

    @Test(timeout = 20000)
    public void aFailedSendReachesTheWaitingWriterAndCloseReturns() throws Exception {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	ObjectOutputStream oos = new ObjectOutputStream(bytes);
	// The stream goes through object serialization, so the test writes to a deserialized copy, not
	// the instance built here.
	oos.writeObject(new RemoteFileOutputStream(new FailingServer(), 0));
	oos.close();
	RemoteFileOutputStream out = (RemoteFileOutputStream)
	    new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	byte[] data = data(5000);
	try {
	    // Ten writes of 5000 bytes give the failed send time to surface. The IOException must
	    // carry the server's message, and close afterwards must still return within the timeout.
	    for (int i = 0; i < 10; i++) {
		out.write(data, 0, data.length);
	    }
	    fail("the writes went on after the send failed");
	} catch (IOException e) {
	    assertEquals("write failed", e.getMessage());
	}
	out.close();
    }
}
