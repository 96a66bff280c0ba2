package jnfs;

import java.io.IOException;
import java.rmi.RemoteException;

/** 
 * Remote block-level access to a file.
 */

interface RMIRandomAccessFile extends RMIFileBase {
    // Read one block.
    public Block getBlock(int fd, long blocknum)
	throws IOException, RemoteException;
    // Write one block.
    public void putBlock(int fd, Block b)
	throws IOException, RemoteException;

}
