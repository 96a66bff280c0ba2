/*
 * Drives RemoteRandomAccessFile against the shared server. Reads and seeks run on the 120-byte
 * stuff file, and writes go to new files. Each write test closes the remote file and then reads
 * the same file with java.io.RandomAccessFile.
 */
package jnfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

import jnfs.security.PermissionDeniedException;
import org.junit.Test;

/**
 * Random access to a remote file: the sequence of jnfs.test.raf on files in the export directory.
 */
public class RandomAccessTest {
    @Test
    public void readsAndSeeksAndRefusesWritesInModeR() throws Exception {
	RemoteRandomAccessFile f = ServerFixture.login("bob")
	    .getRandomAccessFile(ServerFixture.path("stuff"), "r");
	byte[] b = new byte[1024];
	// stuff holds "0123456789" twelve times, so after 78 bytes the pointer sits on an '8' and the
	// next 12 bytes start "8901234567".
	assertEquals(78, f.read(b, 0, 78));
	assertEquals(12, f.read(b, 0, 12));
	assertEquals("8901234567", new String(b, 0, 10));
	f.seek(0);
	assertEquals(24, f.read(b, 0, 24));
	// 24 plus 6 puts the pointer at 30, a multiple of ten, so the 21 bytes read begin with '0'.
	f.seek(f.getFilePointer() + 6);
	assertEquals(21, f.read(b, 0, 21));
	assertEquals("012345678901234567890", new String(b, 0, 21));
	f.seek(f.length());
	// With the pointer at the end, read returns -1 rather than 0.
	assertEquals(-1, f.read(b, 0, 20));
	try {
	    f.write(b);
	    fail("a file opened \"r\" took a write");
	} catch (IOException e) {
	}
	f.close();
    }

    @Test(expected = PermissionDeniedException.class)
    public void synchronousWriteModesNeedWritePermission() throws Exception {
	// hello.txt is -rw-r--r-- and owned by alice, so bob, in group staff, has read only and the
	// "rws" open is refused.
	ServerFixture.login("bob").getRandomAccessFile(ServerFixture.path("hello.txt"), "rws");
    }

    @Test
    public void writesPastTheEndAndAcrossBlocksReachTheFile() throws Exception {
	FileServerHandle h = ServerFixture.login("alice");
	String junk = ServerFixture.path("junk");
	RemoteRandomAccessFile f = h.getRandomAccessFile(junk, "rw");
	String string1 = "May your files be filled with...";
	f.write(string1.getBytes());
	f.seek(0);
	byte[] b = new byte[1024];
	assertEquals(32, f.read(b));
	f.close();

	f = h.getRandomAccessFile(junk, "rw");
	assertEquals(32, f.read(b, 0, 32));
	// The pointer moves 20 bytes past the 32-byte end, so the 14-byte write sets the length to 66
	// and leaves bytes 32 to 51 as zeros.
	f.seek(f.length() + 20);
	f.write("nothing at all".getBytes());
	f.seek(f.getFilePointer() - 14);
	assertEquals(14, f.read(b, 0, 14));
	assertEquals("nothing at all", new String(b, 0, 14));
	// From offset 8184 the 52 bytes end at 8236, which becomes the length.
	f.seek(8184);
	String string2 = "This string should be written across two disk blocks";
	f.write(string2.getBytes());
	assertEquals(8236, f.length());
	f.seek(f.length() - 52);
	f.readFully(b, 0, 52);
	assertEquals(string2, new String(b, 0, 52));
	try {
	    // Only 10 bytes remain, so read returns 10, fewer than the 20 asked for, and readFully
	    // throws EOFException.
	    f.seek(f.length() - 10);
	    f.readFully(b, 0, 20);
	    fail("readFully read past the end");
	} catch (EOFException e) {
	}
	f.close();

	RandomAccessFile disk = new RandomAccessFile(junk, "r");
	assertEquals(8236, disk.length());
	disk.readFully(b, 0, 66);
	assertEquals(string1, new String(b, 0, 32));
	for (int i = 32; i < 52; i++) {
	    assertEquals(0, b[i]);
	}
	assertEquals("nothing at all", new String(b, 52, 14));
	disk.seek(8184);
	disk.readFully(b, 0, 52);
	assertEquals(string2, new String(b, 0, 52));
	disk.close();
    }

    @Test
    public void primitivesAndUTFUseRandomAccessFilesFormats() throws Exception {
	String scooby = ServerFixture.path("scooby");
	RemoteRandomAccessFile f = ServerFixture.login("alice").getRandomAccessFile(scooby, "rw");
	f.writeBoolean(false);
	f.writeByte(27);
	f.writeChar('a');
	f.writeDouble(3.14159);
	f.writeFloat(1.3333333F);
	f.writeInt(69);
	f.writeLong(4444444444L);
	f.writeShort(32700);
	f.writeUTF("This string should be written in UTF-8 format.");
	f.writeBoolean(true);
	f.seek(0L);
	assertEquals(false, f.readBoolean());
	assertEquals(27, f.readByte());
	assertEquals('a', f.readChar());
	assertEquals(3.14159, f.readDouble(), 0);
	assertEquals(1.3333333F, f.readFloat(), 0);
	assertEquals(69, f.readInt());
	assertEquals(4444444444L, f.readLong());
	assertEquals(32700, f.readShort());
	assertEquals("This string should be written in UTF-8 format.", f.readUTF());
	assertTrue(f.readBoolean());
	f.close();

	RandomAccessFile disk = new RandomAccessFile(scooby, "r");
	// boolean 1, byte 1, char 2, double 8, float 4, int 4, long 8 and short 2 bytes put the UTF
	// string at offset 30. It reads back only if the remote encodings match RandomAccessFile's.
	disk.seek(1 + 1 + 2 + 8 + 4 + 4 + 8 + 2);
	assertEquals("This string should be written in UTF-8 format.", disk.readUTF());
	assertTrue(disk.readBoolean());
	disk.close();
    }
}
