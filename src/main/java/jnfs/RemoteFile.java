package jnfs;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.rmi.RemoteException;
import java.security.acl.Acl;
import java.security.acl.Permission;

import jnfs.security.Token;

/**
 * A File that lives on a remote server.  This class is layered over
 * the {@link jnfs.RMIFile} interface and keeps the necessary state to 
 * make the calls.  It uses the same method names and semantics as
 * File, so in a client you use this interchangably with File.
 */

public class RemoteFile
    extends File
{
    private RMIFile rmif;
    private int fd;
    /**
     * This is true only in the object built by the constructor. A deserialized copy has false, and
     * only such copies call unlink.
     */
    private transient boolean local = false;
    private Token token;

    /**
     * Each permission is null until it is first fetched, after which it is returned without a
     * remote call. A null reply is fetched again on every call.
     */
    private Permission read;
    private Permission write;
    private Permission exec;
    private Permission del;
    private Permission attrib;
    private Permission list;

    /**
     * The constructor does not call link. The link count is raised only by deserialized copies,
     * which call unlink in turn.
     */
    RemoteFile(RMIFile rmif, int fd, String fname, Token t) {
	// File methods not overridden here, such as getName or getPath, work on this name locally
	// without contacting the server.
	super(fname);
	this.fd = fd;
	this.rmif = rmif;
	this.token = t;
	local = true;
    }

    public Permission getReadPermission() {
	if (read != null) {
	    return read;
	}
	try {
	    read = rmif.getReadPermission();
	    return read;
	}
	catch (RemoteException re) {
	    // File's methods do not declare RemoteException, so it is wrapped in an unchecked
	    // exception to keep the File signatures.
	    throw new RuntimeRemoteException(re);
	}
    }

    public Permission getWritePermission() {
	if (write != null) {
	    return write;
	}
	try {
	    write = rmif.getWritePermission();
	    return write;
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    public Permission getExecutePermission() {
	if (exec != null) {
	    return exec;
	}
	try {
	    exec = rmif.getExecutePermission();
	    return exec;
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    public Permission getDeletePermission() {
	if (del != null) {
	    return del;
	}
	try {
	    del = rmif.getDeletePermission();
	    return del;
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    public Permission getAttributesPermission() {
	if (attrib != null) {
	    return attrib;
	}
	try {
	    attrib = rmif.getAttributesPermission();
	    return attrib;
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    public Permission getListPermission() {
	if (list != null) {
	    return list;
	}
	try {
	    list = rmif.getListPermission();
	    return list;
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * Get an Acl for this remote user file.
     * @return null, or the Acl controlling access to this file.
     */
    public Acl getAccessControl() {
	try {
	    // This may return null when the file has no Acl.
	    return rmif.getAccessControl(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @param acl The Acl to be used by this file.
     * @return Whether the assignment succeeded.
     */
    public boolean setAccessControl(Acl acl) {
	try {
	    return rmif.setAccessControl(fd, token, acl);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @return Whether the named file exists.
     */
    public boolean exists() {
	try {
	    return rmif.exists(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @return Whether the named file can be written.
     */
    public boolean canWrite() {
	try {
	    return rmif.canWrite(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @return Whether the named file can be read.
     */
    public boolean canRead() {
	try {
	    return rmif.canRead(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @return Whether the named file is a normal file.
     */
    public boolean isFile() {
	try {
	    return rmif.isFile(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @return Whether the named file is a directory.
     */
    public boolean isDirectory() {
	try {
	    return rmif.isDirectory(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @return When the named file was last modified.
     */
    public long lastModified() {
	try {
	    return rmif.lastModified(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * @return The length of the named file.
     */
    public long length() {
	try {
	    return rmif.length(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * Create a directory with the name mentioned in this File object.
     * @return Whether the directory got created.
     */
    public boolean mkdir() {
	try {
	    return rmif.mkdir(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * Rename the file that this File object refers to.
     * @return Whether the rename succeeded.
     */
    public boolean renameTo(File f) {
	try {
	    // A RemoteFile passed as f reaches the server as a serialized copy, and its readObject
	    // calls link on its own fd there.
	    return rmif.renameTo(fd, token, f);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * Create the directory indicated by this File object, along with
     * any missing parent directories.
     * @return Whether the creation of all directories succeeded.
     */
    public boolean mkdirs() {
	try {
	    return rmif.mkdirs(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * List the filenames in this directory.
     * @return The filenames contained in the directory.
     */
    public String[] list() {
	try {
	    return rmif.list(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    /**
     * Delete this file or directory.
     * @return Whether the specified file was deleted.
     */
    public boolean delete() {
	try {
	    return rmif.delete(fd, token);
	}
	catch (RemoteException re) {
	    throw new RuntimeRemoteException(re);
	}
    }

    protected void finalize() throws IOException {
	// Only deserialized copies ever called link, so only they drop a reference here.
	if (!local) {
	    if (rmif != null) {
		try {
		    rmif.unlink(fd);
		}
		catch (IOException ioe) {
		    // rmif is cleared on both the failure and the success path, so unlink runs at most
		    // once for this object.
		    rmif = null;
		    throw (IOException)ioe.fillInStackTrace();
        	}
		rmif = null;
	    }
	}
    }

    // This method increments the reference count on the associated
    // file table entry.
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	in.defaultReadObject();
	// rmif and fd are only available after defaultReadObject. Each new copy adds one reference,
	// which finalize later removes.
	rmif.link(fd);
    }

    static private final long serialVersionUID = 1228676512519528275L;
    static private final String rcsid = "$Id: RemoteFile.java,v 2.18 1997/05/20 17:59:39 devuser Exp $";
}
