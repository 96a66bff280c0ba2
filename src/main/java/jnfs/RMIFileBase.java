package jnfs;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

// Reference counting on file descriptors, shared by all the remote
// file interfaces.

interface RMIFileBase extends Remote {
    /**
     * Deserializing a client object calls link, and closing or finalizing it calls unlink.
     */
    boolean unlink(int fd) throws IOException, RemoteException;
    void link(int fd) throws RemoteException;
}
