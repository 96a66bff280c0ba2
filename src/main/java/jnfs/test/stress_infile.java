/*
 * Starts one stress_thread per pathname argument, and all of them share the single
 * FileServerHandle built from the host and user arguments, so the files are read concurrently over
 * the same handle. main returns once every thread has been started and does not wait for them.
 */
package jnfs.test;

import jnfs.FileServerHandle;

/**
 * Read in several files at once, each in its own thread.
 */
public class stress_infile {
  private static final String rcsid = 
    "$Id: stress_infile.java,v 1.7 1997/05/20 19:11:04 jdoe Exp $";
  
  private stress_infile() {}
  
  public static void main(String args[]) {
    FileServerHandle server = null;
    
    if (args.length < 3) {
      System.err.println("usage: java stress_infile hostname username pathnames");
      return;
    }
    
    try {
      System.err.println("si: getting FileServerHandle");
      
      server = new FileServerHandle(args[0],
				    ("signer." + args[1]));
    
      for (int i = 2; i < args.length; i++) {
        stress_thread sthread = new stress_thread(server, args[i]);
        sthread.start();

        // Sleep for 100ms before starting the next thread
        try {
	  // The 100 ms pause staggers thread start-ups; an interrupt only cuts the pause short.
	  Thread.sleep(100);
        } catch (InterruptedException e) {}
      }
    } catch (Exception e) {
      System.err.println("si: Unexpected Exception: " + e);
      e.printStackTrace();
      return;
    }
  }
}
