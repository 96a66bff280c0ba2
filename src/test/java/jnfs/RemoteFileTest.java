/*
 * Queries and changes remote files as bob and alice, checking results against the local file
 * system. It also checks that only a file's owner can change its access control. Rights follow the
 * fixture's listing: export is drwxrwxr-x for alice and group staff, which holds alice and bob.
 */
package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.util.Arrays;
import java.util.Enumeration;

import org.junit.Test;

/**
 * Query and change remote files, as jnfs.test.file does, and change a file's access control.
 */
public class RemoteFileTest {
    @Test
    public void queriesAnswerForTheExportAndItsFiles() throws Exception {
	FileServerHandle h = ServerFixture.login("bob");
	RemoteFile dir = h.getFile(ServerFixture.export);
	assertTrue(dir.exists());
	assertTrue(dir.isDirectory());
	assertFalse(dir.isFile());
	assertTrue(Arrays.asList(dir.list()).contains("hello.txt"));

	RemoteFile f = h.getFile(ServerFixture.path("hello.txt"));
	assertTrue(f.isFile());
	// hello.txt holds "hello, world" and a newline, 13 bytes, and its mode gives bob read but not
	// write.
	assertEquals(13, f.length());
	assertEquals(new File(ServerFixture.path("hello.txt")).lastModified(), f.lastModified());
	assertTrue(f.canRead());
	assertFalse(f.canWrite());

	RemoteFile missing = h.getFile(ServerFixture.path("missing"));
	assertFalse(missing.exists());
	assertFalse(missing.isFile());
	// A missing file answers false, 0 and null rather than throwing.
	assertEquals(0, missing.length());
	assertNull(missing.list());
    }

    @Test
    public void mkdirDeleteMkdirsAndRenameChangeTheDisk() throws Exception {
	FileServerHandle h = ServerFixture.login("bob");
	String path = ServerFixture.path("made");
	RemoteFile d = h.getFile(path);
	assertTrue(d.mkdir());
	assertTrue(new File(path).isDirectory());
	// The new directory belongs to bob, whose entry heads the access control list with all three
	// permissions.
	assertTrue(d.getAccessControl().toString().startsWith("+User.bob=read,write,execute\n"));
	assertTrue(d.delete());
	assertFalse(new File(path).exists());
	assertTrue(d.mkdirs());
	assertTrue(d.delete());
	assertTrue(d.mkdir());
	assertTrue(d.renameTo(new File(path + "_foo")));
	assertFalse(new File(path).exists());
	assertTrue(new File(path + "_foo").isDirectory());
    }

    // Sets the group's write in acl, positive and negative entries alike.
    private static void groupWrite(Acl acl, RemoteFile f, boolean grant) {
	for (Enumeration e = acl.entries(); e.hasMoreElements(); ) {
	    AclEntry entry = (AclEntry) e.nextElement();
	    if (entry.getPrincipal().getName().equals("__group__staff")) {
		// Granting write removes it from the group's negative entry and adds it to the positive
		// one; denying does the reverse.
		if (entry.isNegative() == grant) {
		    entry.removePermission(f.getWritePermission());
		} else {
		    entry.addPermission(f.getWritePermission());
		}
	    }
	}
    }

    @Test
    public void onlyTheOwnerChangesTheAccessControl() throws Exception {
	String path = ServerFixture.path("shared.txt");
	FileServerHandle alice = ServerFixture.login("alice");
	// Opening and closing an output stream creates an empty file owned by alice, which bob cannot
	// yet write.
	alice.getFileOutputStream(path).close();
	RemoteFile mine = alice.getFile(path);
	RemoteFile theirs = ServerFixture.login("bob").getFile(path);
	assertFalse(theirs.canWrite());

	Acl acl = mine.getAccessControl();
	groupWrite(acl, mine, true);
	assertTrue(mine.setAccessControl(acl));
	assertTrue(theirs.canWrite());

	acl = theirs.getAccessControl();
	groupWrite(acl, theirs, false);
	// bob is not the owner, so his change is refused and his write access stays.
	assertFalse(theirs.setAccessControl(acl));
	assertTrue(theirs.canWrite());
    }
}
