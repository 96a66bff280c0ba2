/*
 * Runs stress_thread and time_test as alice against the shared ServerFixture server. bigFile
 * writes a 3000-line file through the server and returns its path. errorsOf captures System.err
 * while a Runnable runs and restores it afterwards. The tests check that the expected timing lines
 * appear and that no text containing "Exception" was printed.
 */
package jnfs.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;

import jnfs.FileServerHandle;
import jnfs.ServerFixture;
import org.junit.Test;

/**
 * The concurrent reads of stress_infile and the reads of time_test, on the shared server.
 */
public class ClientProgramsTest {
    private static String bigFile(String name) throws Exception {
	StringBuffer text = new StringBuffer();
	for (int i = 0; i < 3000; i++) {
	    text.append(name).append(" line ").append(i).append('\n');
	}
	ServerFixture.login("alice").getFileWriter(ServerFixture.path(name)).append(text).close();
	return ServerFixture.path(name);
    }

    // What the programs print on System.err while r runs.
    private static String errorsOf(Runnable r) {
	PrintStream err = System.err;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	// Autoflush keeps each println from the programs in the buffer as it is printed.
	System.setErr(new PrintStream(out, true));
	try {
	    r.run();
	} finally {
	    System.setErr(err);
	}
	return out.toString();
    }

    @Test
    public void readerThreadsOnOneHandleEachReadTheirWholeFile() throws Exception {
	final FileServerHandle alice = ServerFixture.login("alice");
	final String[] files = { bigFile("one"), bigFile("two"), bigFile("three") };
	String err = errorsOf(new Runnable() {
		public void run() {
		    stress_thread[] threads = new stress_thread[files.length];
		    for (int i = 0; i < files.length; i++) {
			// All threads share the single alice handle.
			threads[i] = new stress_thread(alice, files[i]);
			threads[i].start();
		    }
		    try {
			for (int i = 0; i < files.length; i++) {
			    // Each join waits up to 20 seconds; threads still running then are not stopped,
			    // and the checks below see only what was printed so far.
			    threads[i].join(20000);
			}
		    } catch (InterruptedException e) {
		    }
		}
	    });
	for (int i = 0; i < files.length; i++) {
	    assertTrue(err, err.contains(files[i] + ": time: "));
	}
	assertFalse(err, err.contains("Exception"));
    }

    @Test
    public void consumeReadsRemoteAndLocalStreamsToTheEnd() throws Exception {
	final String path = bigFile("timed");
	final InputStream remote = ServerFixture.login("alice").getFileInputStream(path);
	// The same path is also opened directly, so ServerFixture.path must name a local file.
	final InputStream local = new FileInputStream(path);
	String err = errorsOf(new Runnable() {
		public void run() {
		    time_test.consume(path, remote);
		    time_test.consume(path, local);
		}
	    });
	assertFalse(err, err.contains("Exception"));
	// After consume, both streams must be at their end, so read gives -1.
	assertEquals(-1, remote.read());
	assertEquals(-1, local.read());
	remote.close();
	local.close();
    }
}
