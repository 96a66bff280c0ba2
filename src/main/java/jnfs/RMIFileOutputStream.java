/*
 * Server side of RemoteFileOutputStream, whose sender thread calls write and then flush for each
 * queued block.
 */
package jnfs;

import java.io.IOException;
import java.rmi.RemoteException;

/** 
 * The remote interface behind {@link jnfs.RemoteFileOutputStream}.
 */ 

interface RMIFileOutputStream extends RMIFileBase {
    public void write(int fd, byte[] buf, int pos, int len)
	throws IOException, RemoteException;

    public void flush(int fd)
	throws IOException, RemoteException;
}
