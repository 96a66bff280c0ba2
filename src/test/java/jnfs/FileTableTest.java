/*
 * Checks that a file table of size three refuses a fourth descriptor, and that removing an entry
 * frees its descriptor for the next request.
 */
package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Handing out and reclaiming file descriptors.
 */
public class FileTableTest {
    @Test
    public void fullTableThrowsAndAReclaimedFdComesBackFirst() throws Exception {
	FileTable table = new FileTable(3);
	int[] fds = { table.next_fd(), table.next_fd(), table.next_fd() };
	try {
	    table.next_fd();
	    fail("a full table handed out an fd");
	} catch (FileTableFullException e) {
	}
	table.put(fds[1], "x");
	table.remove(fds[1]);
	assertEquals(fds[1], table.next_fd());
    }
}
