/*
 * Creates real directories and files under a fresh temporary directory once for all tests. A
 * listing built with ServerFixture helpers gives them modes and owners, so the tests rest on that
 * listing. The group stream puts ann and bob in staff, and the passwd stream is empty. The
 * principals come from the granter after the three users are in its UserTable. Each test calls
 * checkPermission through may with one principal, one permission and a path relative to base.
 */
package jnfs.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.security.Principal;
import java.security.acl.Acl;

import jnfs.FileSystemUser;
import jnfs.ServerFixture;
import jnfs.UserTable;
import jnfs.security.acl.AclEntryImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * checkPermission's rules and setAccessControl's refusal, on a temporary tree that the listing
 * describes: pub (rwxrwxr-x ann staff), tmp (sticky, rwxrwxrwt ann staff), priv (rwx------ ann
 * staff) and wonly (rwx-wx-wx root root). bob is in staff, eve in no group.
 */
public class UnixStylePermissionGranterTest {
    private static File base;
    private static FileBasedPermissionGranter g;
    private static Principal ann, bob, eve;

    private static File make(String name) throws Exception {
	File f = new File(base, name);
	// Names without a dot become directories and the others become empty files.
	if (name.indexOf('.') < 0) {
	    f.mkdir();
	} else {
	    f.createNewFile();
	}
	return f;
    }

    @BeforeClass
    public static void tree() throws Exception {
	// The canonical path has no symbolic links or relative parts, so the headers written into the
	// listing are plain absolute paths.
	base = Files.createTempDirectory("jnfs").toFile().getCanonicalFile();
	// Parents come before their children because mkdir and createNewFile do not create missing
	// parents.
	String[] names = { "pub", "pub/a.txt", "pub/zero.txt", "tmp", "tmp/ann.txt", "tmp/bob.txt",
			   "priv", "priv/in.txt", "wonly" };
	for (int i = 0; i < names.length; i++) {
	    make(names[i]);
	}
	String listing = ServerFixture.ancestors(base)
	    + ServerFixture.entry("drwxrwxr-x", "ann", "staff", "pub")
	    + ServerFixture.entry("drwxrwxrwt", "ann", "staff", "tmp")
	    + ServerFixture.entry("drwx------", "ann", "staff", "priv")
	    + ServerFixture.entry("drwx-wx-wx", "root", "root", "wonly")
	    + "\n" + base + "/pub:\n"
	    + ServerFixture.entry("-rw-r--r--", "ann", "staff", "a.txt")
	    + ServerFixture.entry("----------", "ann", "staff", "zero.txt")
	    + "\n" + base + "/tmp:\n"
	    + ServerFixture.entry("-rw-rw-rw-", "ann", "staff", "ann.txt")
	    + ServerFixture.entry("-rw-r--r--", "bob", "staff", "bob.txt")
	    + "\n" + base + "/priv:\n"
	    + ServerFixture.entry("-rw-rw-rw-", "ann", "staff", "in.txt");
	UserTable users = new UserTable();
	users.put(new FileSystemUser("ann"));
	users.put(new FileSystemUser("bob"));
	users.put(new FileSystemUser("eve"));
	g = new FileBasedPermissionGranter(users,
	    new ByteArrayInputStream(listing.getBytes()),
	    new ByteArrayInputStream("root:x:0:\nstaff:x:50:ann,bob\nnogroup:x:65534:\n".getBytes()),
	    new ByteArrayInputStream(new byte[0]));
	ann = g.getPrincipal("ann");
	bob = g.getPrincipal("bob");
	eve = g.getPrincipal("eve");
    }

    private static boolean may(Principal p, java.security.acl.Permission perm, String name)
	throws Exception {
	return g.checkPermission(p, perm, new File(base, name));
    }

    @Test
    public void attributesIsExecuteOnTheParentAndListIsRead() throws Exception {
	// zero.txt has mode 0, yet eve has execute on pub through its others bits r-x. priv grants
	// others nothing, so even its rw-rw-rw- file is refused. wonly's others bits -wx lack read, so
	// listing it is refused.
	assertTrue(may(eve, g.getAttributesPermission(), "pub/zero.txt"));
	assertFalse(may(eve, g.getReadPermission(), "pub/zero.txt"));
	assertFalse(may(eve, g.getAttributesPermission(), "priv/in.txt"));
	assertTrue(may(eve, g.getListPermission(), "pub"));
	assertFalse(may(eve, g.getListPermission(), "wonly"));
    }

    @Test
    public void deleteWithoutStickyNeedsWriteOnTheParentOnly() throws Exception {
	// bob gets write on pub through staff's rwx; eve's others bits r-x lack write.
	assertTrue(may(bob, g.getDeletePermission(), "pub/a.txt"));
	assertFalse(may(eve, g.getDeletePermission(), "pub/a.txt"));
    }

    @Test
    public void deleteWithStickyNeedsOwnershipOrWriteOnTheFile() throws Exception {
	// tmp is sticky. bob owns bob.txt and ann owns tmp. eve passes only for ann.txt, whose
	// rw-rw-rw- mode gives others write.
	assertTrue(may(bob, g.getRenamePermission(), "tmp/bob.txt"));
	assertTrue(may(ann, g.getDeletePermission(), "tmp/bob.txt"));
	assertTrue(may(eve, g.getDeletePermission(), "tmp/ann.txt"));
	assertFalse(may(eve, g.getDeletePermission(), "tmp/bob.txt"));
    }

    @Test
    public void missingFileIsWritableWhereTheParentIsAndNotFoundOnlyWhereReadable()
	throws Exception {
	// new.txt does not exist, so only write on pub decides.
	assertTrue(may(bob, g.getWritePermission(), "pub/new.txt"));
	assertFalse(may(eve, g.getWritePermission(), "pub/new.txt"));
	// wonly is not readable by eve, so a missing entry gives false. pub is readable, so a missing
	// entry throws FileNotFoundException.
	assertFalse(may(eve, g.getReadPermission(), "wonly/missing.txt"));
	try {
	    may(eve, g.getReadPermission(), "pub/missing.txt");
	    fail("no FileNotFoundException where the parent is readable");
	} catch (FileNotFoundException e) {
	}
    }

    @Test
    public void executeIsNeededOnEveryAncestor() throws Exception {
	assertTrue(may(ann, g.getReadPermission(), "priv/in.txt"));
	// in.txt is rw-rw-rw-, but priv's group bits are ---, so bob in staff lacks execute on it.
	assertFalse(may(bob, g.getReadPermission(), "priv/in.txt"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void setAccessControlRefusesAGrantToAnotherUser() throws Exception {
	File a = new File(base, "pub/a.txt");
	// The ACL is built with mode 0644, owner ann and group staff; the extra entry grants write to
	// bob, which setAccessControl is expected to reject.
	Acl acl = g.createAcl(a.getPath(), 0644, ann, g.getGroup("staff"));
	AclEntryImpl entry = new AclEntryImpl(bob);
	entry.addPermission(g.getWritePermission());
	acl.addEntry(ann, entry);
	g.setAccessControl(ann, a, acl);
    }
}
