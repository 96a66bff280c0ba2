/*
 * Builds a FileBasedPermissionGranter from three in-memory streams: a recursive ls listing, a
 * group file and a passwd file. It then queries modes, owners, groups and members. The listing's
 * malformed lines do not stop construction. The group line with a non-numeric gid is reported only
 * when members asks for that group.
 */
package jnfs.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jnfs.UserTable;
import org.junit.Test;

/**
 * Reading the listing, group and passwd streams, and the mode bits of ls permission strings.
 */
public class FileBasedPermissionGranterTest {
    private static ByteArrayInputStream stream(String text) {
	return new ByteArrayInputStream(text.getBytes());
    }

    private static FileBasedPermissionGranter granter() {
	// Entries after a "path:" header are recorded under that directory. tty2 is a device line
	// whose size column reads "13, 2", and "my notes.txt" holds a space.
	String listing = "/:\ntotal 4\n"
	    + "drwxr-xr-x  2 root root 4096 Dec 17 10:00 .\n"
	    + "\n"
	    + "/jnfs-data:\n"
	    + "total 12\n"
	    + "crw--w----  1 root tty  13, 2 Dec 17 10:00 tty2\n"
	    + "-rw-r-----  1 ann staff  12 Dec 17 10:00 my notes.txt\n"
	    + "lrwxrwxrwx  1 ann staff  12 Dec 17 10:00 link -> my notes.txt\n"
	    + "garbage\n"
	    + "-rw-r--r-- 1 ann\n"
	    + "-rwxr-xr-x  1 bob 77  5 Dec 17 10:00 tool\n";
	// ann appears twice in staff, and tty has no members.
	String group = "staff:x:50:ann,bob,ann\ntty::5:\nbad:x:five:\n";
	// carl's primary gid 77 has no group line, so he is found only through passwd.
	String passwd = "ann:x:1000:50::/home/ann:/bin/sh\ncarl::1003:77::/home/carl:/bin/sh\n";
	return new FileBasedPermissionGranter(new UserTable(), stream(listing),
					      stream(group), stream(passwd));
    }

    @Test
    public void listingRecordsEntriesUnderTheirDirectoryHeaders() throws IOException {
	FileBasedPermissionGranter g = granter();
	// rwxr-xr-x gives 7, 5, 5, that is 0755.
	assertEquals(0755, g.mode("/"));
	assertEquals("root", g.owner("/"));
	assertEquals(0620, g.mode("/jnfs-data/tty2"));
	assertEquals("tty", g.group("/jnfs-data/tty2"));
	assertEquals(0640, g.mode("/jnfs-data/my notes.txt"));
	assertEquals("ann", g.owner("/jnfs-data/my notes.txt"));
	// A numeric group column is kept as written.
	assertEquals("77", g.group("/jnfs-data/tool"));
	try {
	    g.mode("/jnfs-data/link");
	    fail("a symbolic link was recorded");
	} catch (FileNotFoundException e) {
	}
    }

    @Test
    public void groupAndPasswdStreamsGiveTheMembers() throws IOException {
	FileBasedPermissionGranter g = granter();
	assertArrayEquals(new String[] { "ann", "bob" }, g.members("staff"));
	// The gid 50 finds the same group as its name, with the duplicate ann dropped.
	assertArrayEquals(new String[] { "ann", "bob" }, g.members("50"));
	assertArrayEquals(new String[0], g.members("tty"));
	// Group 77 is reached only through carl's passwd line.
	assertArrayEquals(new String[] { "carl" }, g.members("77"));
	try {
	    g.members("bad");
	    fail("a line with a bad gid was read");
	} catch (IOException e) {
	}
    }

    @Test
    public void modeBitsFromPermissionStrings() {
	// s in the owner execute slot adds 04000 to the execute bit: 04000 | 0750 = 04750. Upper-case
	// S gives setuid without execute, 04640. Group l and S work the same way with 02000, and t and
	// T with 01000.
	assertEquals(04750, new DirInfo("/", "f", "-rwsr-x---", "u", "g").mode);
	assertEquals(04640, new DirInfo("/", "f", "-rwSr-----", "u", "g").mode);
	assertEquals(02775, new DirInfo("/", "f", "drwxrwsr-x", "u", "g").mode);
	assertEquals(02644, new DirInfo("/", "f", "-rw-r-lr--", "u", "g").mode);
	assertEquals(01777, new DirInfo("/", "f", "drwxrwxrwt", "u", "g").mode);
	assertEquals(01776, new DirInfo("/", "f", "drwxrwxrwT", "u", "g").mode);
    }
}
