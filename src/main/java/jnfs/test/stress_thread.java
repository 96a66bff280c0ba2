/*
 * Reads one remote file line by line in its own thread and reports how long the read took. run
 * opens a RemoteFileReader through the shared server handle, wraps it in a BufferedReader and
 * passes it to cat. cat discards each line until readLine returns null.
 */
package jnfs.test;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

import jnfs.FileServerHandle;
import jnfs.RemoteFileReader;

class stress_thread extends Thread {
  private FileServerHandle server;
  private String filename;
  
  public stress_thread(FileServerHandle server, String filename) {
    this.server = server;
    this.filename = filename;
  }

  public void run() {
    try {
      System.err.println(filename + ": opening remote input stream");
      
      RemoteFileReader rin = server.getFileReader(filename);
      
      BufferedReader din = new BufferedReader(rin);
      
      cat(filename, din);

      din.close();
      
    } catch (Exception e) {
      System.err.println(filename + ": Unexpected Exception (" +
			 e.getClass().getName() + ")");
      e.printStackTrace();
    }
  } 
  
  /**
   * An exception from readLine is printed and breaks out of the loop, so cat returns instead of
   * throwing and run still closes the reader; the reported time then covers only the lines read
   * before the failure.
   */
  public static void cat(String threadname, BufferedReader in) {
    String line;
    
    System.err.println(threadname + ": starting timer");
    
    long t1 = System.currentTimeMillis();
    
    do {
      try {
	// Read a file, line by line
	line = in.readLine();
	
      } catch (EOFException e1) {
	System.err.println(threadname + ": Got an EOFException: ");
	e1.printStackTrace();
	break;

      } catch (IOException e2) {
	System.err.println(threadname + ": Got an IOException: ");
	e2.printStackTrace();
	break;

      } catch (Exception e3) {
	System.err.println(threadname + ": Unexpected Exception (" +
			   e3.getClass().getName() + ")");
	e3.printStackTrace();
	break;
      }
    } while (line != null);
    
    long t2 = System.currentTimeMillis();
    
    System.err.println(threadname + ": time: " + (t2-t1) + " mS");
  }
}
