/*
 * Runs UserTool as a separate process through bin/run and checks what it leaves behind. The new,
 * add, list and del commands act on a local user table. With -r they act on the shared server,
 * where they fail when the signer in signer.admin is not named admin. A user added to the running
 * server can then read world-readable files.
 */
package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * jnfs.UserTool, run with bin/run as users run it, on the local user table and on the server.
 */
public class UserToolTest {
    // Runs bin/run jnfs.UserTool ARGS in dir and returns what it prints.
    private static String userTool(File dir, String... args) throws Exception {
	// The script is found under the basedir system property, or the parent directory when it is
	// unset, and runs in dir with errors merged into the output.
	String[] command = new String[args.length + 2];
	command[0] = new File(System.getProperty("basedir", ".."), "bin/run").getCanonicalPath();
	command[1] = "jnfs.UserTool";
	System.arraycopy(args, 0, command, 2, args.length);
	Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
	InputStream in = p.getInputStream();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] b = new byte[4096];
	// Output is read to the end before waitFor so the child cannot stall on a full pipe; a nonzero
	// exit fails the test.
	for (int n; (n = in.read(b)) > 0; ) {
	    out.write(b, 0, n);
	}
	assertEquals(0, p.waitFor());
	return out.toString();
    }

    @Test
    public void newAddListAndDelOnTheLocalTable() throws Exception {
	File dir = Files.createTempDirectory("jnfs").toFile();
	userTool(dir, "new", "ann", "bob");
	assertTrue(new File(dir, "signer.ann").isFile());
	assertTrue(new File(dir, "identity.bob").isFile());
	userTool(dir, "add", "identity.ann", "identity.bob");
	String list = userTool(dir, "list");
	assertTrue(list, list.contains("  ann\n") && list.contains("  bob\n"));
	userTool(dir, "del", "bob");
	UserTable users = UserTable.load(new File(dir, "usertab.obj").getPath());
	assertEquals("ann", users.get("ann").getName());
	assertNull(users.get("bob"));
    }

    @Test
    public void onlyAdminManagesUsersOnTheServer() throws Exception {
	ServerFixture.start();
	File dir = ServerFixture.base;
	userTool(dir, "new", "dave");
	// ServerFixture.base holds signer.admin, so these remote commands run as admin.
	userTool(dir, "-r", ServerFixture.HOST, "add", "identity.dave");
	assertEquals("dave", ServerFixture.login("dave").token.user());
	String list = userTool(dir, "-r", ServerFixture.HOST, "list");
	assertTrue(list, list.contains("  dave\n") && list.contains("  alice\n"));
	userTool(dir, "-r", ServerFixture.HOST, "del", "dave");
	FileServerHandle admin = ServerFixture.login("admin");
	assertNull(admin.getUser("dave"));

	File other = Files.createTempDirectory("jnfs").toFile();
	// This is bob's signer under the file name signer.admin. The server refuses the add, the tool
	// still exits 0 with the message, and no local usertab.obj is written in place of the remote
	// change.
	Files.copy(new File(dir, "signer.bob").toPath(), new File(other, "signer.admin").toPath());
	Files.copy(new File(dir, "identity.dave").toPath(), new File(other, "identity.dave").toPath());
	String out = userTool(other, "-r", ServerFixture.HOST, "add", "identity.dave");
	assertTrue(out, out.contains("must be named admin"));
	assertNull(admin.getUser("dave"));
	assertFalse(new File(other, "usertab.obj").exists());
    }

    @Test
    public void aUserAddedOnTheRunningServerReadsWorldReadableFiles() throws Exception {
	ServerFixture.start();
	ServerFixture.login("admin").putUser(ServerFixture.makeUser("carol",
	    new File(ServerFixture.base, "signer.carol")));
	BufferedReader in = new BufferedReader(ServerFixture.login("carol")
	    .getFileReader(ServerFixture.path("hello.txt")));
	assertEquals("hello, world", in.readLine());
	in.close();
    }
}
