package jnfs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 *  Simple encapsulation of files across the network.
 */
		      
public class RemoteFileOutputStream extends OutputStream
  implements Serializable, Runnable {
    private RMIFileOutputStream rmifos;
    private int fd;
    /**
     * This is transient, so only deserialized copies (false) send data and unlink in close.
     */
    private transient boolean local = false;
    private transient Thread sender;
    private byte[] buf;
    private int pos;
    private Block[] contents;
    private static final int NUM_BLOCKS = 4;
    private int firstEmpty;
    private boolean kill_me;
    private IOException pendingException;

  RemoteFileOutputStream(RMIFileOutputStream rmifos, int fd) {
	this.rmifos = rmifos;
	this.fd = fd;
	local = true;
	// count the bytes in the block.
	pos = 0;
	buf = new byte[Block.BUFSIZE];
    }

// We write data out in block-size chunks.
    public synchronized void write(byte[] b, int offset, int length)
      throws IOException {
	// Can we fit this block into our current buffer?
	if (length <= buf.length - pos) {
	    System.arraycopy(b, offset, buf, pos, length);
	    pos += length;
	    return;
	}
	// Buffered bytes are queued before the new data so the server receives them first. For
	// example, with pos 4000 and length 200, the 4000 bytes go first, then the 200 as their own
	// block.
	flush();
	put(b, offset, length);
    }

    public synchronized void write(int b) throws IOException {
	// Single bytes are sent only when the buffer is full, in 4096-byte blocks.
	if (pos == buf.length) {
	    flush();
	}
	buf[pos++] = (byte) b;
    }
  
    public synchronized void close() throws IOException {
	// Only deserialized copies talk to the server.
	if (!local && rmifos != null) {
	    // flush queues the remaining bytes, finish waits for the queue to drain and the sender to
	    // stop, and only then is the fd unlinked.
	    flush();
	    finish();
	    try {
		rmifos.unlink(fd);
	    }
	    catch (RemoteException re) {
		rmifos = null;
		throw (RemoteException)re.fillInStackTrace();
	    }
	    rmifos = null;
	}
    }

    // If the sender thread isn't running yet, we start it up here.
    public synchronized void flush() throws IOException {
	// close depends on this: finish reads sender.isAlive(), so sender must exist even when nothing
	// was ever written.
	if (sender == null) {
	    sender = startSender();
	}

	// If we're flushing when there's nothing to flush
	if (pos == 0) {
	    return;
	}
	int temp = pos;
	pos = 0;
	put(buf, 0, temp);
    }

    protected void finalize() throws IOException {
	System.err.println("RFOS.finalize(" + fd + ")");
	close();
    }

    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	in.defaultReadObject();
	// rmifos and fd are only available after defaultReadObject. Each new copy adds one reference,
	// which close later removes.
	rmifos.link(fd);
    }

    // This is where the machinery which dumps blocks of data
    // across the network gets cranked up.  We start up a thread here
    // to transmit data as we write it.  It is stopped by finish().
    private Thread startSender() {
	firstEmpty = 0;
	kill_me = false;
	contents = new Block[NUM_BLOCKS];
	Thread sender = new Thread(this);
	sender.start();
	return sender;
    }

    private synchronized Block get() {
	while (firstEmpty == 0) {
	    // zero means it hasn't started yet or it's finished.
	    if (kill_me) {
		return null;
	    }
	    try {
		wait();
	    } catch (InterruptedException ie) {}
	}
	Block b = contents[0];
	// shift all the entries to the left by one.
	for (int i = 0; i < firstEmpty - 1; ++i) {
	    contents[i] = contents[i+1];
	}
	// clear out the last entry for aesthetic reasons.
	contents[firstEmpty-1] = null;
	--firstEmpty;
	notifyAll();
	return b;
    }

    private void throwIfPending() throws IOException {
	if (pendingException != null) {
	    // Clear out the pending exception before throwing it.
	    Throwable t = pendingException;
	    pendingException = null;
	    throw (IOException)t.fillInStackTrace();
	}
    }

    private synchronized void put(byte[] b, int offset, int length)
	throws IOException
    {
	// An error stored by the sender is thrown here instead of queuing more data behind it.
	throwIfPending();
	while (firstEmpty == NUM_BLOCKS) {
	    try {
		wait();
	    } catch(InterruptedException ie) {}
	    throwIfPending();
	}
	// The sender writes length bytes of b starting at offset.
	Block bk = new Block(b, -1);
	bk.length = length;
	bk.pos = offset;
	contents[firstEmpty++] = bk;
	notifyAll();
    }

    private synchronized void finish() throws IOException {
	throwIfPending();
	// get notifies after each removal, so this wakes as the sender takes blocks.
	while (firstEmpty > 0) {
	    try {
		wait();
	    } catch (InterruptedException ie) {}
	    throwIfPending();
	}
	kill_me = true;
	// Wakes the sender idle in get, then waits, releasing the lock, up to 100 ms at a time for it
	// to end, throwing any error it stored in the meantime.
	notifyAll();
	while (sender.isAlive()) {
	    try {
		wait(100);
	    } catch (InterruptedException ie) {}
	    throwIfPending();
	}
    }

    public void run() {
	Block b;
	while (!kill_me) {
	    try {
		b = get();
		if (b == null) {
		    return;
		}
		rmifos.write(fd, b.buf, b.pos, b.length);
		// Each block is flushed on the server right after it is written.
		rmifos.flush(fd);
	    }
	    catch (IOException ioe) {
		// Kept for the writer's next put or finish, which is woken and throws it. The next flush
		// starts a new sender.
		synchronized (this) {
		    pendingException = ioe;
		    sender = null;
		    notifyAll();
		}
		return;
	    }
	}
    }

    static private final long serialVersionUID = 3230875639261351869L;
    static private final String rcsid = "$Id: RemoteFileOutputStream.java,v 2.9 1997/05/20 17:59:39 devuser Exp $";
}
