/*
 * Command-line exerciser for RemoteFile. It connects as a user, runs read-only queries against any
 * paths given on the command line and then against the built-in file and directory lists, and
 * finally runs create, delete and rename calls against the destructive list. Every result is
 * printed to standard error; one exception aborts all remaining paths and skips the timing line.
 */
package jnfs.test;

import java.io.File;
import java.security.acl.Acl;

import jnfs.FileServerHandle;
import jnfs.RemoteFile;

/**
 * Small application to (crudely) test the File emulation class.
 *
 */

public class file {
  private static final String rcsid = "$Id: file.java,v 1.9 1997/05/20 19:11:04 jdoe Exp $";

  private file() { }

  /**
   * Paths passed to doTests for read-only queries.
   */
  public static final String filesToTest[] = {
    "/u/jdoe/src/tst.c",
    "/u/jdoe/doesnt_exist",
    "/u/jdoe/mail/sent-mail",
    "/foo",
    "/u/rroe/mail/cant_read",
  };

  /**
   * Directory paths, also passed to doTests.
   */
  public static final String dirsToTest[] = {
    "/u",
    "/u/jdoe",
    "/u/quux/baaz",
    "/u/jdoe/doc/ggg",
    "/foo",
    "/u/rroe/mail",
  };

  /**
   * Should be paths that do not exist and are writeable.
   */
  public static final String destructiveToTest[] = {
    "/tmp/file1",
    "/tmp/file2",
    "/tmp/foo",
    "/u/jdoe/whatever",
    "/yeah_right",
  };

  /**
   * Prints each query's result in a fixed order; a null list() result and an absent ACL are both
   * printed as null.
   */
  public static void doTests(RemoteFile rf) {
    String files[];

    System.err.println("exists() -- " + rf.exists());
    System.err.println("canRead() -- " + rf.canRead());
    System.err.println("canWrite() -- " + rf.canWrite());
    System.err.println("isFile() -- " + rf.isFile());
    System.err.println("isDirectory() -- " + rf.isDirectory());
    System.err.println("lastModified() -- " + rf.lastModified());
    System.err.println("length() -- " + rf.length());
    System.err.print("list() -- ");
    if ((files = rf.list()) != null) {
      for (int i = 0; i < files.length; i++) {
	System.err.print(files[i] + " ");
      }
      System.err.println("");
    } else {
      System.err.println("null");
    }
    System.err.print("acl() -- ");
    Acl acl = rf.getAccessControl();
    if (acl == null)
      System.err.println("null");
    else
      System.err.println(acl.toString());
  }

  /**
   * Runs mutating calls in sequence on one path: make the directory, delete it, make it with
   * parents, delete it, make it once more, then rename it to the same path with _foo appended,
   * printing the ACL before and after.
   */
  public static void doDestructiveTests(RemoteFile rf) {
    System.err.print("acl() -- ");
    Acl acl = rf.getAccessControl();
    if (acl == null)
      System.err.println("null");
    else
      System.err.println(acl.toString());

    System.err.println("mkdir() -- " + rf.mkdir());
    System.err.println("delete() -- " + rf.delete());
    System.err.println("mkdirs() -- " + rf.mkdirs());
    System.err.println("delete() -- " + rf.delete());
    System.err.println("mkdir() -- " + rf.mkdir());
    // The rename target is a java.io.File built from the remote path string plus the suffix.
    System.err.println("renameTo() -- " +
      rf.renameTo(new File(rf.getPath() + "_foo")));
    System.err.print("acl() -- ");
    acl = rf.getAccessControl();
    if (acl == null)
      System.err.println("null");
    else
      System.err.println(acl.toString());
  }

  public static void main(String args[]) {
    long st = 0, et = 0;

    if (args.length < 2) {
	System.err.println("usage: java file hostname username [files]");
	return;
    }

    try {
	System.err.println("cat: getting FileServerHandle");
	FileServerHandle fsh =
	  new FileServerHandle(args[0], "signer." + args[1]);

	System.err.println("file: starting timer");
	st = System.currentTimeMillis();

	// Paths given after host and user are tested first, before the built-in lists.
	if (args.length > 2) {
	  for (int i = 2; i < args.length; i++) {
	    System.err.println("file: getting RemoteFile " + args[i]);
	    RemoteFile rf = fsh.getFile(args[i]);
	    doTests(rf);
	    System.err.println("");
	  }
	}

	for (int i = 0; i < filesToTest.length; i++) { 
	  System.err.println("file: getting RemoteFile " + filesToTest[i]);
	  RemoteFile rf = fsh.getFile(filesToTest[i]);
	  doTests(rf);
	  System.err.println("");
	}

	for (int i = 0; i < dirsToTest.length; i++) {
	  System.err.println("file: getting RemoteFile " + dirsToTest[i]);
	  RemoteFile rf = fsh.getFile(dirsToTest[i]);
	  doTests(rf);
	  System.err.println("");
	}

	// The destructive list runs last, after all read-only queries.
	for (int i = 0; i < destructiveToTest.length; i++) {
	  System.err.println("file: getting RemoteFile " + destructiveToTest[i]);
	  RemoteFile rf = fsh.getFile(destructiveToTest[i]);
	  doDestructiveTests(rf);
	  System.err.println("");
	}

    } catch (Exception e) {
	// A single exception stops every remaining path and skips the timing report.
	System.err.println("file: caught exception");
	System.err.println("========================================");
	e.printStackTrace();
	return;
    }

    // Elapsed time runs from just after the connection to the end of the last test.
    et = System.currentTimeMillis();
    System.err.println("Total time: " + (et - st) + " mS");
    return;
  }
}
