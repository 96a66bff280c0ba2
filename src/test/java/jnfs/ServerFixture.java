package jnfs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import jnfs.security.FileSystemSigner;
import jnfs.security.PermissionGranter;

/**
 * One real file server per test JVM, shared by all test classes. Its users (admin, alice, bob in
 * group staff, guest in no group) are made as UserTool makes them, their signers are written to
 * signer.NAME in a temporary directory, and the permission files describe the directory export in
 * it, whose files alice owns.
 */
public class ServerFixture {
    public static final String HOST = "localhost";
    public static final String[] USERS = { "admin", "alice", "bob", "guest" };
    public static File base;
    public static File export;
    private static KeyPairGenerator kg;

    public static synchronized void start() throws Exception {
	if (export != null) {
	    return;
	}
	base = java.nio.file.Files.createTempDirectory("jnfs").toFile().getCanonicalFile();
	File dir = new File(base, "export");
	dir.mkdir();
	write(new File(dir, "hello.txt"), "hello, world\n");
	write(new File(dir, "secret.txt"), "for alice only\n");
	StringBuffer stuff = new StringBuffer();
	for (int i = 0; i < 12; i++) {
	    stuff.append("0123456789");
	}
	write(new File(dir, "stuff"), stuff.toString());

	UserTable users = new UserTable();
	for (int i = 0; i < USERS.length; i++) {
	    users.put(makeUser(USERS[i], new File(base, "signer." + USERS[i])));
	}

	String listing = ancestors(base)
	    + entry("drwxrwxr-x", "alice", "staff", "export")
	    + "\n" + dir.getPath() + ":\n"
	    + entry("-rw-r--r--", "alice", "staff", "hello.txt")
	    + entry("-rw-------", "alice", "staff", "secret.txt")
	    + entry("-rw-rw-r--", "alice", "staff", "stuff");
	write(new File(base, "listing"), listing);
	write(new File(base, "group"), "root:x:0:\nstaff:x:50:alice,bob\nnogroup:x:65534:\n");
	write(new File(base, "passwd"), "root:x:0:0:root:/root:/bin/sh\n"
	      + "alice:x:1000:50::/home/alice:/bin/sh\n"
	      + "bob:x:1001:50::/home/bob:/bin/sh\n"
	      + "guest:x:1002:1002::/home/guest:/bin/sh\n");

	PermissionGranter pg = FileServerStarter.makeGranter(users,
	    new File(base, "listing").getPath(), new File(base, "group").getPath(),
	    new File(base, "passwd").getPath());
	if (FileServerStarter.startFileServer(HOST, users,
		FileServerStarter.getDSAAuthentication(users), pg) == null) {
	    throw new IllegalStateException("the file server did not start");
	}
	export = dir;
    }

    /**
     * The listing of "/" and of every directory down to dir, as ls -al prints them, each
     * directory root's, readable and searchable by all, ending with dir's own header.
     */
    public static String ancestors(File dir) {
	String parent = dir.getParent();
	if (parent == null) {
	    return "/:\ntotal 8\n" + entry("drwxr-xr-x", "root", "root", ".");
	}
	return ancestors(new File(parent))
	    + entry("drwxr-xr-x", "root", "root", dir.getName())
	    + "\n" + dir.getPath() + ":\n";
    }

    public static String entry(String perms, String owner, String group, String name) {
	return perms + "  2 " + owner + " " + group + "  4096 Dec 17 10:00 " + name + "\n";
    }

    public static String path(String name) {
	return new File(export, name).getPath();
    }

    public static FileServerHandle login(String user) throws Exception {
	start();
	return new FileServerHandle(HOST, new File(base, "signer." + user).getPath());
    }

    /**
     * A user and its signer with a new DSA key pair, as UserTool new makes them.
     */
    public static FileSystemUser makeUser(String name, File signerFile) throws Exception {
	if (kg == null) {
	    kg = KeyPairGenerator.getInstance("DSA");
	    kg.initialize(1024, new SecureRandom());
	}
	KeyPair kp = kg.generateKeyPair();
	FileSystemSigner signer = new FileSystemSigner(name);
	signer.setKeyPair(kp);
	ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(signerFile));
	oos.writeObject(signer);
	oos.close();
	FileSystemUser user = new FileSystemUser(name);
	user.setPublicKey(kp.getPublic());
	return user;
    }

    public static void write(File f, String text) throws IOException {
	FileOutputStream out = new FileOutputStream(f);
	out.write(text.getBytes());
	out.close();
    }
}
