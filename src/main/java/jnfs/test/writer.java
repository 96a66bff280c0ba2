/*
 * Copies a local file to the file server: data read from a FileInputStream is written to a
 * RemoteFileOutputStream in chunks of up to 10000 bytes. The remote file is then looked up again
 * and its access control is printed. The timer starts just before the copy loop and stops after
 * that lookup, so it includes the extra round trip.
 */
package jnfs.test;

import java.io.FileInputStream;

import jnfs.FileServerHandle;
import jnfs.RemoteFile;
import jnfs.RemoteFileOutputStream;

/**
 * Copy one file to another using only local input stream and remote output stream
 */
public class writer {
  private writer() {}
  
  public static void main(String args[]) {
    FileServerHandle server = null;
    
    if (args.length < 4) {
      System.out.println("usage: java writer hostname user src dest");
      return;
    }
    
    // t1 starts at 0 so that it is definitely assigned outside the try; when an exception occurs,
    // main returns before the time is printed.
    long t1 = 0;
    long t2;
    try {
      System.err.println("writer: getting FileServerHandle");
      
      server = new FileServerHandle(args[0],
				    ("signer." + args[1]));
      
      /*  Open a local stream for input  */
      System.out.println("writer: opening " + args[2] + " locally for input...");
      FileInputStream fis = new FileInputStream(args[2]);
                           
      /*  Open a remote stream for output */
      System.out.println("writer: opening " + args[3] + " remotely for output...");
      RemoteFileOutputStream rout;
      rout = server.getFileOutputStream(args[3]);
      
      /* Copy file */
      byte[] b = new byte[10000];
      int bytes_read;
      System.err.println("writer: starting timer");
      t1 = System.currentTimeMillis();
      
      // Only bytes_read bytes are passed on, so a short final read does not send stale bytes from
      // an earlier chunk.
      while ( (bytes_read = fis.read(b)) > 0 ) {
	System.out.println("writer: read " + bytes_read + " bytes.");
	rout.write(b, 0, bytes_read);
      }
      fis.close();
      System.out.println("writer: done.");
      rout.close();
      
      RemoteFile rf = server.getFile(args[3]);
      System.out.println(rf.getAccessControl());
      
    } catch (Exception e) {
      System.out.println("writer: " + e.getMessage());
      e.printStackTrace();
      return;
    }
    
    t2 = System.currentTimeMillis();
    System.err.println("Total time: " + (t2-t1) + " mS");
  }
}
