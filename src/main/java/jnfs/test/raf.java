/*
 * Exercises remote random-access files against a file server: main opens one FileServerHandle and
 * passes it to four test methods in turn, timing the whole run. Each test opens its own
 * RemoteRandomAccessFile on a fixed path and moves the file pointer with seek. It then checks
 * getFilePointer, length and read counts against values worked out from string lengths, throwing
 * an Exception on the first mismatch. test1 only reads, while test2, test4 and test5 open with
 * "rw" and write before reading back. An exception from any test ends the run, so later tests do
 * not execute.
 */
package jnfs.test;

import jnfs.FileServerHandle;
import jnfs.RemoteRandomAccessFile;

/**
 * Remote file random access test
 */
public class raf {
  private static final String rcsid = 
    "$Id: raf.java,v 1.7 1997/05/20 19:11:04 jdoe Exp $";
  
  private raf() {}
  
  public static void main(String args[]) {
    FileServerHandle server = null;
    
    // Both a host name and a user name are required; the user name is passed on only after
    // "signer." is prefixed to it.
    if (args.length < 2) {
      System.err.println("usage: java raf hostname username");
      return;
    }
    
    try {
      System.err.println("raf: getting FileServerHandle");
      
      server = new FileServerHandle(args[0],
				    ("signer." + args[1]));
    
      // The timing covers all four tests and every server round trip in them, but not the handle
      // construction above.
      long t1 = System.currentTimeMillis();
    
      test1(server);
      test2(server);
      test4(server);
      test5(server);
    
      long t2 = System.currentTimeMillis();
    
      System.err.println("Total time: " + (t2-t1) + " mS");
    } catch (Exception e) {
      System.err.println("raf: Unexpected Exception: " + e);
      e.printStackTrace();
      return;
    }
  }
  
  public static void test1(FileServerHandle server) throws Exception {
    RemoteRandomAccessFile f1, f2;
    byte[] b = new byte[1024];
    int n;
    
    System.err.println("raf: opening test/readme");
    
    f1 = server.getRandomAccessFile("/u/jdoe/test/readme", "r");
    
    System.err.println("Reading from test/readme");
    
    // read(b) asks for up to the full 1024-byte buffer, so at most 1024 bytes of the readme are
    // shown.
    n = f1.read(b);
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));
    
    System.err.println("raf: opening test/stuff");
    
    f2 = server.getRandomAccessFile("/u/jdoe/test/stuff", "r");
    
    System.err.println("Reading from test/stuff");
    
    // The reads are sequential: 78 and then 12 bytes leave the pointer at 90, which the following
    // seek(0) discards.
    n = f2.read(b, 0, 78);
    
    if (n != 78) {
      throw new Exception("Read " + n + " bytes instead of 78");
    }
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));

    System.err.println("Reading from test/stuff");
    
    n = f2.read(b, 0, 12);
    
    if (n != 12) {
      throw new Exception("Read " + n + " bytes instead of 12");
    }
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));
	
    System.err.println("Seeking test/stuff");
    
    f2.seek(0);
    
    if (f2.getFilePointer() != 0) {
      throw new Exception("seek(0) returned non-zero offset");
    }
    
    System.err.println("Reading from test/stuff");
    
    n = f2.read(b, 0, 24);
    
    if (n != 24) {
      throw new Exception("Read " + n + " bytes instead of 24");
    }
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));
	
    System.err.println("Seeking test/stuff 6 bytes forward");
    
    // After the 24-byte read the pointer is at 24, so moving 6 forward must give exactly 30;
    // reading 21 more then ends at 51.
    f2.seek(f2.getFilePointer() + 6L);
    
    if (f2.getFilePointer() != 30L) {
      throw new Exception("FilePointer should be 30 but it is " +
			  f2.getFilePointer());
    }
    
    System.err.println("Reading from test/stuff");
    
    n = f2.read(b, 0, 21);
    
    if (n != 21) {
      throw new Exception("Read " + n + " bytes instead of 21");
    }
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));

    System.err.println("Seeking test/stuff to end");
    
    // With the pointer at length() no bytes remain, so the next read must report end of file with
    // -1 rather than 0.
    f2.seek(f2.length());
    
    if (f2.getFilePointer() != f2.length()) {
      throw new Exception("seek(stuff.length()) returned wrong offset");
    }
    
    System.err.println("Reading from test/stuff");
    
    n = f2.read(b, 0, 20);
    
    if (n != -1) {
      throw new Exception("Read " + n + " bytes instead of -1");
    }
    
    System.err.println("Read at EOF returned -1 bytes");

    f1.close();
    f2.close();
  }
  
  public static void test2(FileServerHandle server) throws Exception {
    RemoteRandomAccessFile f1;
    byte[] b = new byte[1024];
    int n;
    
    System.err.println("raf: creating test/junk");
    
    f1 = server.getRandomAccessFile("/u/jdoe/test/junk", "rw");
    
    System.err.println("Seeking test/junk to beginning");
    
    // The write below starts at offset 0, so the 32 bytes of string1 occupy offsets 0 to 31.
    f1.seek(0);
    
    if (f1.getFilePointer() != 0) {
      throw new Exception("seek(0) returned non-zero offset");
    }
    
    String string1 = "May your files be filled with...";
    
    System.err.println("Writing string1 to test/junk");
    
    f1.write(string1.getBytes());
    
    System.err.println("Seeking test/junk to beginning");
    
    f1.seek(0);
    
    if (f1.getFilePointer() != 0) {
      throw new Exception("seek(0) returned non-zero offset");
    }
    
    System.err.println("Reading from test/junk");
    
    // The check expects read(b) to return exactly string1.length(), 32, even though the buffer
    // allows 1024, so the file must hold nothing past offset 31.
    n = f1.read(b);
    
    if (n != string1.length()) {
      throw new Exception("Read " + n + " bytes instead of " +
			  string1.length());
    }
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));

    System.err.println("Closing test/junk");

    f1.close();
    
    f1 = null;
    
    // Reopening after close checks that the written bytes persisted: reading 32 bytes must return
    // all 32 of string1.
    f1 = server.getRandomAccessFile("/u/jdoe/test/junk", "rw");
    
    System.err.println("Reading 32 bytes from test/junk");
    
    n = f1.read(b, 0, 32);
    
    if (n != 32) {
      throw new Exception("Read " + n + " bytes instead of 32");
    }
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));
	
    System.err.println("Seeking test/junk to 20 bytes past end");
    
    // Seeking 20 bytes past the end leaves a gap between the old end and where string2 is written;
    // the test never reads that gap.
    f1.seek(f1.length() + 20);
    
    String string2 = "nothing at all";
    
    System.err.println("Writing string2 to test/junk");
    
    f1.write(string2.getBytes());
    
    System.err.println("Seeking test/junk backward 14 bytes");
    
    // string2 is 14 bytes, so stepping back 14 from the pointer after the write lands on its first
    // byte, and the read must return all 14.
    f1.seek(f1.getFilePointer() - 14);
    
    System.err.println("Reading from test/junk");
    
    n = f1.read(b, 0, string2.length());
    
    if (n != string2.length()) {
      throw new Exception("Read " + n + " bytes instead of " +
			  string2.length());
    }
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));

    f1.close();
  }
  
  public static void test4(FileServerHandle server) throws Exception {
    RemoteRandomAccessFile f1;
    byte[] b = new byte[1024];
    int n;
    
    System.err.println("raf: creating test/goop");
    
    f1 = server.getRandomAccessFile("/u/jdoe/test/goop", "rw");
    
    System.err.println("Seeking test/goop to offset 8144");
    
    // Seeking to 8144 before any write places string1 well past offset 0; the check confirms that
    // seek alone moves the pointer.
    f1.seek(8144);
    
    if (f1.getFilePointer() != 8144) {
      throw new Exception("seek(8144) returned incorrect offset: " +
			  f1.getFilePointer());
    }
    
    String string1 = "Way at the end of the file.";
    
    System.err.println("Writing string1 to test/goop");

    f1.write(string1.getBytes());

    // string1 is 27 bytes, so the pointer and the length must both be 8171; the length check holds
    // only if the file had nothing beyond that offset.
    if (f1.getFilePointer() != (8144 + string1.length())) {
      throw new Exception("goop.getFilePointer() != 8144 + string1.length()");
    }
    
    if (f1.length() != (8144 + string1.length())) {
      throw new Exception("goop.length() != 8144 + string1.length()");
    }
    
    System.err.println("Seeking test/goop to offset 4072");
    
    f1.seek(4072);
    
    if (f1.getFilePointer() != 4072) {
      throw new Exception("seek(4072) returned incorrect offset: " +
			  f1.getFilePointer());
    }
    
    System.err.println("Seeking test/goop 4072 bytes forward");
    
    // Two hops of 4072 bring the pointer back to 8144, testing a relative seek computed from
    // getFilePointer.
    f1.seek(f1.getFilePointer() + 4072);
    
    if (f1.getFilePointer() != 8144) {
      throw new Exception("seek() returned incorrect offset: " +
			  f1.getFilePointer());
    }
    
    System.err.println("Reading string1 from test/goop");
    
    n = f1.read(b, 0, string1.length());
    
    if (n != string1.length()) {
      throw new Exception("Read " + n + " bytes instead of " +
			  string1.length());
    }

    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));
    
    System.err.println("Seeking test/goop 27 bytes from end");
    
    // length() - 27 is 8144, the start of string1; the 40-byte request exceeds the 27 bytes left,
    // and n is printed without a check.
    f1.seek(f1.length() - 27L);
    
    System.err.println("Reading 40 bytes from test/goop");
    
    n = f1.read(b, 0, 40);
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, n));

    // 8184 lies 13 bytes beyond the current end of 8171, so string2 is written after a second gap.
    f1.seek(8144 + 40);

    if (f1.getFilePointer() != (8144 + 40)) {
      throw new Exception("seek(8184) returned incorrect offset: " +
			  f1.getFilePointer());
    }
    
    // At 52 bytes, string2 covers offsets 8184 through 8235, crossing offset 8192.
    String string2 = "This string should be written across two disk blocks";
    
    System.err.println("Writing string2 to test/goop");
    
    f1.write(string2.getBytes());
    
    System.err.println("Seeking test/goop back to just before string2");
    
    // Once string2 extends the file the length is 8236, so length() - 52 returns to 8184, and
    // readFully then requests all 52 bytes.
    f1.seek(f1.length() - string2.length());
    
    if (f1.getFilePointer() != (f1.length() - string2.length())) {
      throw new Exception("seek(8184) returned incorrect offset: " +
			  f1.getFilePointer());
    }
    
    System.err.println("Reading string2 from test/goop");
    
    f1.readFully(b, 0, string2.length());
    
    System.err.println("Buffer contents:");
    System.err.println(new String(b, 0, string2.length()));

    f1.close();
  }

  public static void test5(FileServerHandle server) throws Exception {
    RemoteRandomAccessFile f1;

    System.err.println("raf: creating test/scooby");

    f1 = server.getRandomAccessFile("/u/jdoe/test/scooby", "rw");

    System.err.println("raf: writing primitives to test/scooby");

    // The values are read back below in exactly this order and with matching types, since each
    // read method takes the bytes its counterpart wrote; reordering either list misreads every
    // value after the change.
    f1.writeBoolean(false);
    f1.writeByte(27);
    f1.writeChar('a');
    f1.writeDouble(3.14159);
    f1.writeFloat(1.3333333F);
    f1.writeInt(69);
    // The L suffix is needed because 4444444444 exceeds the int range.
    f1.writeLong(4444444444L);
    // 32700 fits in a short, whose maximum is 32767.
    f1.writeShort(32700);
    f1.writeUTF("This string should be written in UTF-8 format.");
    f1.writeBoolean(true);

    System.err.println("raf: seeking test/scooby to beginning");

    f1.seek(0L);

    System.err.println("raf: reading primitive types from test/scooby");

    boolean v1 = f1.readBoolean();
    byte v2 = f1.readByte();
    char v3 = f1.readChar();
    double v4 = f1.readDouble();
    float v5 = f1.readFloat();
    int v6 = f1.readInt();
    long v7 = f1.readLong();
    short v8 = f1.readShort();
    String v9 = f1.readUTF();
    boolean v0 = f1.readBoolean();

    // Values are only printed, not compared with what was written, so a mismatch shows only in the
    // output.
    System.err.println("v1 is " + v1);
    System.err.println("v2 is " + v2);
    System.err.println("v3 is " + v3);
    System.err.println("v4 is " + v4);
    System.err.println("v5 is " + v5);
    System.err.println("v6 is " + v6);
    System.err.println("v7 is " + v7);
    System.err.println("v8 is " + v8);
    System.err.println("v9 is " + v9);
    System.err.println("v0 is " + v0);

    System.err.println("raf: closing test/scooby");

    f1.close();
  }
}
