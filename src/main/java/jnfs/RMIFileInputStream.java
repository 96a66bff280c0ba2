/*
 * Server side of RemoteFileInputStream, whose fetcher thread calls read once for each block in
 * turn.
 */
package jnfs;

import java.io.IOException;
import java.rmi.RemoteException;

/** 
 * The remote interface behind {@link jnfs.RemoteFileInputStream}.
 */

interface RMIFileInputStream extends RMIFileBase {
    public int available(int fd)
	throws IOException, RemoteException;

    public long skip(int fd, long count)
	throws IOException, RemoteException;

    /**
     * A negative block length ends the fetcher's loop.
     */
    public Block read(int fd)
	throws IOException, RemoteException;
}
