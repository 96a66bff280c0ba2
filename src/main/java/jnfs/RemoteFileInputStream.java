package jnfs;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 *  An InputStream reading a file on a remote server.
 */
		      
public class RemoteFileInputStream extends InputStream
  implements Serializable, Runnable {
    private RMIFileInputStream rmifis;
    private int fd;
    /**
     * This is transient, so deserialized copies have false. Only those copies unlink in close.
     */
    private transient boolean local = false;
    private transient Thread fetcher;
    private byte[] buf;
    private int count;
    private int pos;
    private Block[] contents;
    /**
     * At most 4 blocks are fetched ahead. The fetcher waits in put while the queue is full.
     */
    private static final int NUM_BLOCKS = 4;
    private int firstEmpty;
    private IOException pendingException;
    private transient boolean closed;

    RemoteFileInputStream(RMIFileInputStream rmifis, int fd) {
	this.rmifis = rmifis;
	this.fd = fd;
	this.local = true;
	// fill copies a whole block into this buffer, so each block from the server must be at most
	// 4096 bytes.
	this.buf = new byte[Block.BUFSIZE];
    }

    private void fill() throws IOException {
	// The fetcher starts on the first read. The field is transient, so each deserialized copy
	// starts its own.
	if (fetcher == null) {
	    fetcher = startFetcher();
	}
	pos = 0;
	count = 0;
	Block b = get();
	// A negative length, meaning end of file or a dead fetcher, becomes 0 so that read returns -1.
	count = (b.length <= 0) ? 0 : b.length;
	// Copy whatever the block holds into the buffer.
	if (count > 0) {
	    System.arraycopy(b.buf, 0, buf, 0, b.length);
	}
    }

    public synchronized int read() throws IOException {
	// Refill when the buffer is used up.
	if (pos >= count) {
	    fill();
	    if (pos >= count) {
	        return -1;
	    }
	}
	// Masking maps bytes -128..-1 to 128..255, so a 0xFF byte comes back as 255 and only end of
	// stream gives -1.
	return (buf[pos++] & 0377);
    }

    public synchronized int read(byte[] buf, int offset, int length)
      throws IOException {
	// This never spans two blocks. With 100 bytes left and a length of 500, it returns 100 and the
	// next call refills.
	int numleft = count - pos;
	if (numleft <= 0) {
	    fill();

	    // Need to see if we're running past the end of file.
	    numleft = count - pos;
	    if (numleft <= 0) {
		return -1;
	    }
	}
	int numbytes = (numleft < length) ? numleft : length;
	System.arraycopy(this.buf, pos, buf, offset, numbytes);
	pos += numbytes;
	return numbytes;
    }

    public synchronized long skip(long num) throws IOException {
	if (num < 0) {
	    return 0;
	}
	// Can we skip it all locally?
	long skipped = count - pos;
	if (skipped >= num) {
	    pos += num;
	    return num;
	}
	// Skip what we can, fetch the rest from the server.
	pos += skipped;
	// Once the fetcher has started, the server is past the blocks read ahead, so the rest is read
	// through them.
	if (fetcher != null) {
	    while (skipped < num && read() >= 0) {
		skipped++;
	    }
	    return skipped;
	}
	return skipped + rmifis.skip(fd, num - skipped);
    }

    public synchronized int available() throws IOException {
	// Bytes left in buf, plus what the server reports for the fd.
	return count - pos + rmifis.available(fd);
    }
  
    public synchronized void close() throws IOException {
	// Stops a fetcher that is still reading ahead, waiting in put while the queue is full.
	closed = true;
	notifyAll();
	if (!local) {
	    if (rmifis != null) {
		try {
		    rmifis.unlink(fd);
		}
		catch (RemoteException re) {
		    rmifis = null;
		    throw (RemoteException)re.fillInStackTrace();
		}
		rmifis = null;
	    }
	}
    }

    protected void finalize() throws IOException {
	System.err.println("RFIS.finalize(" + fd + ")");
	close();
    }

    // This method increments the reference count on the associated
    // file table entry.
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	in.defaultReadObject();
	rmifis.link(fd);
    }

    // This is where the machinery which fetches blocks from files
    // across the network gets built.  We start up a thread here
    // to fetch data as we read it.  It exits at end of file, on
    // an error or on close.
    private Thread startFetcher() {
        contents = new Block[NUM_BLOCKS];
	firstEmpty = 0;
	Thread fetcher = new Thread(this);
	fetcher.start();
	return fetcher;
    }

    private void throwIfPending() throws IOException {
	if (pendingException != null) {
	    // Clear out the pending exception before throwing it.
	    Throwable t = pendingException;
	    // The error is cleared first so that one failure is raised only once. Later reads then
	    // find the fetcher dead and get end of file.
	    pendingException = null;
	    throw (IOException)t.fillInStackTrace();
	}
    }

    private synchronized Block get() throws IOException {
	throwIfPending();
	while (firstEmpty == 0) {
	    // zero means it hasn't started yet *or* it's finished.
	    if (!fetcher.isAlive()) {
		throwIfPending();
		Block b = new Block();
		b.length = -1;
		return b;
	    }
	    try {
		// wait releases the monitor so the fetcher can run put. Interrupts are ignored, and the
		// loop tests the queue again.
		wait();
	    } catch (InterruptedException ie) {}
	    
	    // In case the fetcher thread died while we were waiting
	    // but we got notified.
	    throwIfPending();
	}
	Block b = contents[0];
	// shift all the entries to the left by one.
	for (int i = 0; i < firstEmpty - 1; ++i) {
	    contents[i] = contents[i+1];
	}
	// clear out the last entry for aesthetic reasons.
	contents[firstEmpty-1] = null;
	--firstEmpty;
	// Wakes the fetcher if it is blocked in put on a full queue.
	notifyAll();
	return b;
    }

    private synchronized void put(Block b) {
	while (firstEmpty == NUM_BLOCKS) {
	    if (closed) {
		return;
	    }
	    try {
		wait();
	    } catch(InterruptedException ie) {}
	}
	contents[firstEmpty++] = b;
	notifyAll();
    }

    public void run() {
	Block b;
	do {
	    try {
		// The loop ends after queuing a block with a negative length, so that end-of-file marker
		// reaches the reader through the queue.
		b = rmifis.read(fd);
		put(b);
	    }
	    catch (IOException ioe) {
		// The error is kept for the reader, and an end-of-file block wakes a reader waiting in
		// get, which throws it. The thread then ends.
		pendingException = ioe;
		b = new Block();
		b.length = -1;
		put(b);
		return;
	    }
	} while(b.length >= 0 && !closed);
    }

    static private final long serialVersionUID = 6078711149911531668L;
    static private final String rcsid = "$Id: RemoteFileInputStream.java,v 2.8 1997/05/20 17:59:39 devuser Exp $";
}
