/*
 * Times reading each named file twice, first through a remote input stream from the file server
 * and then from the local disk at the same path, so the two durations can be compared. main loops
 * over the pathname arguments and hands each stream to consume, which reads it to the end in
 * 4096-byte chunks and prints the elapsed milliseconds. A failure on one file is printed, and the
 * loop moves on to the next.
 */
package jnfs.test;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jnfs.FileServerHandle;
import jnfs.RemoteFileInputStream;

/**
 * Compare read times of a remote file vs a local file
 */
public class time_test {
  private static final String rcsid = 
    "$Id: time_test.java,v 1.4 1997/05/20 19:11:04 jdoe Exp $";
  
  private time_test() {}
  
  public static void main(String args[]) {
    FileServerHandle server = null;
    
    if (args.length < 3) {
      System.err.println("usage: java time_test hostname username pathnames");
      return;
    }
    
    try {
      System.err.println("si: getting FileServerHandle");
      
      server = new FileServerHandle(args[0],
				    ("signer." + args[1]));
    
      for (int i = 2; i < args.length; i++) {

        try {
	  // First, get the file from the remote server
	
	  System.err.println(args[i] + ": opening remote input stream");
	
	  RemoteFileInputStream rin = server.getFileInputStream(args[i]);
	
	  consume(args[i], rin);
	  rin.close();
	
	  // Now, get the file from the local disk
	
	  System.err.println(args[i] + ": opening local input stream");
	
	  // The local open uses the same path string as the remote one, so the path must also exist on
	  // this machine; otherwise the FileNotFoundException is reported by the catch below.
	  FileInputStream fis = new FileInputStream(args[i]);
	
	  consume(args[i], fis);
	  fis.close();
	
        } catch (Exception e) {
	  System.err.println(args[i] + ": Unexpected Exception (" +
			     e.getClass().getName() + ")");
	  e.printStackTrace();
        }

        // Sleep for 100ms before the next file
        try {
	  Thread.sleep(100);
        } catch (InterruptedException e) {}
      }
    } catch (Exception e) {
      System.err.println("si: Unexpected Exception: " + e);
      e.printStackTrace();
      return;
    }
  }
  
  public static void consume(String filename, InputStream in) {
    byte[] b = new byte[4096];
    
    System.err.println(filename + ": starting timer");
    
    long t1 = System.currentTimeMillis();
    
    try {
      // Read a file 
      while (in.read(b) > 0) {
      }
    } catch (IOException e2) {
      System.err.println(filename + ": Got an IOException: ");
      e2.printStackTrace();
    } catch (Exception e3) {
      System.err.println(filename + ": Unexpected Exception (" +
			 e3.getClass().getName() + ")");
      e3.printStackTrace();
    }
    
    long t2 = System.currentTimeMillis();
    
    System.err.println(filename + ": time: " + (t2-t1) + " mS");
  }
}
