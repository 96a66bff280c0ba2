/*
 * Command-line client that connects to a file server host as a given user, opens a remote file and
 * copies it line by line to standard output, reporting progress and the elapsed time on standard
 * error.
 */
package jnfs.test;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

import jnfs.FileServerHandle;
import jnfs.RemoteFileReader;

/**
 * Small application to test jnfsd.
 */
public class cat {
  private static final String rcsid = "$Id: cat.java,v 1.11 1997/05/20 19:11:04 jdoe Exp $";

  private cat() { }

  public static void main(String args[]) {
    String c;

    long st = 0, et = 0;

    // Host, user and path are required; further arguments are ignored.
    if (args.length < 3) {
	System.err.println("usage: java cat hostname username pathname");
	return;
    }

    try {
	System.err.println("cat: getting FileServerHandle");
	FileServerHandle fsh =
	  new FileServerHandle(args[0], "signer." + args[1]);

	System.err.println("cat: opening remote input stream");
	RemoteFileReader rfr = fsh.getFileReader(args[2]);
	BufferedReader buffReader = new BufferedReader(rfr);

	System.err.println("cat: starting timer");
	// Timing starts after connecting and opening, so the reported time covers reading only.
	st = System.currentTimeMillis();
	for (;;) {
	    try {
	      // Any read failure ends the loop the same way end of file does, so partial output is
	      // still followed by the timing line.
	      c = buffReader.readLine();
	    } catch (EOFException e) {
	      System.err.println("cat: Got an EOFException: " + e);
	      break;
	    } catch (IOException e) {
	      System.err.println("cat: Got an IOException: " + e);
	      break;
	    } catch (Exception e) {
	      System.err.println("cat: Unexpected Exception: " + e);
	      break;
	    }
	    if (c == null) break;
	    System.out.println(c);
	}
	buffReader.close();

    } catch (Exception e) {
	// A failure while connecting, opening or closing returns here and skips the timing report.
	System.err.println("cat: Unexpected Exception: " + e);
	e.printStackTrace();
	return;
    }

    et = System.currentTimeMillis();
    System.err.println("Total time: " + (et - st) + " mS");
    return;

  }
}
