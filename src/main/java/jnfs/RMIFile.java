/*
 * Server side of a remote File: each query or change names the server's file by descriptor and
 * passes the caller's Token. RemoteFile forwards its File methods here one to one and turns each
 * RemoteException into a RuntimeRemoteException. Reference counts on the descriptor come from the
 * inherited link and unlink.
 */
package jnfs;

import java.io.File;
import java.rmi.RemoteException;
import java.security.acl.Acl;
import java.security.acl.Permission;

import jnfs.security.Token;

/** 
 * The remote interface behind {@link jnfs.RemoteFile}.
 */

interface RMIFile extends RMIFileBase {
    public Acl getAccessControl(int fd, Token t) throws RemoteException;
    public boolean setAccessControl(int fd, Token t, Acl acl)
	throws RemoteException;

    /**
     * These take no descriptor or token, so RemoteFile fetches each one once and caches it in a
     * field.
     */
    public Permission getAttributesPermission() throws RemoteException;
    public Permission getWritePermission() throws RemoteException;
    public Permission getReadPermission() throws RemoteException;

    public Permission getExecutePermission() throws RemoteException;
    public Permission getListPermission() throws RemoteException;
    public Permission getDeletePermission() throws RemoteException;


    public boolean exists(int fd, Token t) throws RemoteException;
    public boolean canWrite(int fd, Token t) throws RemoteException;
    public boolean canRead(int fd, Token t) throws RemoteException;
    public boolean isFile(int fd, Token t) throws RemoteException;
    public boolean isDirectory(int fd, Token t) throws RemoteException;
    public long lastModified(int fd, Token t) throws RemoteException;
    public long length(int fd, Token t) throws RemoteException;
    public boolean mkdir(int fd, Token t) throws RemoteException;
    /**
     * The destination is the plain File that the caller passed to RemoteFile.renameTo.
     */
    public boolean renameTo(int fd, Token t, File dest)
	throws RemoteException;
    public boolean mkdirs(int fd, Token t) throws RemoteException;
    public String[] list(int fd, Token t) throws RemoteException;
    public boolean delete(int fd, Token t) throws RemoteException;
}
