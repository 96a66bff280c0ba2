package jnfs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 *  A random access file on a remote server, read and written one
 *  block at a time.
 */

public class RemoteRandomAccessFile implements Serializable {
    private RMIRandomAccessFile rmiraf;
    private int fd;
    /**
     * This is transient, so deserialized copies have false. Only those copies write back and
     * unlink in close.
     */
    private transient boolean local = false;
    private boolean write;
    private long length;
    private long pointer;
    /**
     * The block holding the file pointer, once read or written; it goes back to the server with
     * putBlock when it is dirty and another block is needed, and at close.
     */
    private Block block;
    private transient DataInputStream din;
    private transient DataOutputStream dout;

    RemoteRandomAccessFile(RMIRandomAccessFile rmiraf, int fd,
			   boolean write, long length) {
	this.rmiraf = rmiraf;
	this.fd = fd;
	this.write = write;
	this.length = length;
	this.local = true;
	pointer = 0;
    }

    // Make the block holding the file pointer the current one.
    private void fill() throws IOException {
	long number = pointer / Block.BUFSIZE;
	if (block != null && block.number == number) {
	    return;
	}
	if (block != null && block.dirty) {
	    rmiraf.putBlock(fd, block);
	}
	block = rmiraf.getBlock(fd, number);
    }

    public synchronized int read() throws IOException {
	if (pointer >= length) {
	    return -1;
	}
	fill();
	return (block.buf[(int) (pointer++ % Block.BUFSIZE)] & 0377);
    }

    public int read(byte[] b) throws IOException {
	return read(b, 0, b.length);
    }

    // Reads on across blocks until len bytes or the end of the file.
    public synchronized int read(byte[] b, int off, int len)
	throws IOException {
	if (pointer >= length) {
	    return -1;
	}
	int total = 0;
	while (total < len && pointer < length) {
	    fill();
	    int pos = (int) (pointer % Block.BUFSIZE);
	    int n = (int) Math.min(len - total,
				   Math.min(Block.BUFSIZE - pos, length - pointer));
	    System.arraycopy(block.buf, pos, b, off + total, n);
	    pointer += n;
	    total += n;
	}
	return total;
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
	if (len > 0 && read(b, off, len) < len) {
	    throw new EOFException();
	}
    }

    public synchronized void write(int b) throws IOException {
	byte[] one = { (byte) b };
	write(one, 0, 1);
    }

    public void write(byte[] b) throws IOException {
	write(b, 0, b.length);
    }

    // A write past the end of the file leaves zeros in the gap.
    public synchronized void write(byte[] b, int off, int len)
	throws IOException {
	if (!write) {
	    throw new IOException("file is open for reading only");
	}
	int total = 0;
	while (total < len) {
	    fill();
	    int pos = (int) (pointer % Block.BUFSIZE);
	    int n = Math.min(len - total, Block.BUFSIZE - pos);
	    System.arraycopy(b, off + total, block.buf, pos, n);
	    block.dirty = true;
	    if (block.length < pos + n) {
		block.length = pos + n;
	    }
	    pointer += n;
	    total += n;
	    if (length < pointer) {
		length = pointer;
	    }
	}
    }

    public synchronized void seek(long pos) throws IOException {
	if (pos < 0) {
	    throw new IOException("negative seek offset");
	}
	pointer = pos;
    }

    public long getFilePointer() {
	return pointer;
    }

    public long length() {
	return length;
    }

    // The primitives and UTF go through data streams over read() and write(int), in
    // java.io.RandomAccessFile's formats.
    private DataInputStream in() {
	if (din == null) {
	    din = new DataInputStream(new InputStream() {
		    public int read() throws IOException {
			return RemoteRandomAccessFile.this.read();
		    }
		});
	}
	return din;
    }

    private DataOutputStream out() {
	if (dout == null) {
	    dout = new DataOutputStream(new OutputStream() {
		    public void write(int b) throws IOException {
			RemoteRandomAccessFile.this.write(b);
		    }
		    public void write(byte[] b, int off, int len)
			throws IOException {
			RemoteRandomAccessFile.this.write(b, off, len);
		    }
		});
	}
	return dout;
    }

    public boolean readBoolean() throws IOException { return in().readBoolean(); }
    public byte readByte() throws IOException { return in().readByte(); }
    public char readChar() throws IOException { return in().readChar(); }
    public double readDouble() throws IOException { return in().readDouble(); }
    public float readFloat() throws IOException { return in().readFloat(); }
    public int readInt() throws IOException { return in().readInt(); }
    public long readLong() throws IOException { return in().readLong(); }
    public short readShort() throws IOException { return in().readShort(); }
    public String readUTF() throws IOException { return in().readUTF(); }

    public void writeBoolean(boolean v) throws IOException { out().writeBoolean(v); }
    public void writeByte(int v) throws IOException { out().writeByte(v); }
    public void writeChar(int v) throws IOException { out().writeChar(v); }
    public void writeDouble(double v) throws IOException { out().writeDouble(v); }
    public void writeFloat(float v) throws IOException { out().writeFloat(v); }
    public void writeInt(int v) throws IOException { out().writeInt(v); }
    public void writeLong(long v) throws IOException { out().writeLong(v); }
    public void writeShort(int v) throws IOException { out().writeShort(v); }
    public void writeUTF(String s) throws IOException { out().writeUTF(s); }

    public synchronized void close() throws IOException {
	if (!local) {
	    if (rmiraf != null) {
		try {
		    if (block != null && block.dirty) {
			rmiraf.putBlock(fd, block);
			block.dirty = false;
		    }
		    rmiraf.unlink(fd);
		}
		catch (RemoteException re) {
		    rmiraf = null;
		    throw (RemoteException)re.fillInStackTrace();
		}
		rmiraf = null;
	    }
	}
    }

    protected void finalize() throws IOException {
	System.err.println("RRAF.finalize(" + fd + ")");
	close();
    }

    // This method increments the reference count on the associated
    // file table entry.
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	in.defaultReadObject();
	rmiraf.link(fd);
    }

    static private final long serialVersionUID = 5519232431813153208L;
}
