/*
 * Serves a file system to remote clients over RMI. A client first gets a challenge from
 * initAuthentication and answers it through finishAuthentication to receive a Token. With that
 * token it asks for a File handle, an input or output stream, or a random-access file. Each is
 * opened or stored here in a FileTable under an integer fd and returned as a Remote* proxy holding
 * this object and that fd; later proxy calls pass the fd back, and the server looks the entry up,
 * checks its type and does the local I/O. Token-taking methods map the token to a FileSystemUser,
 * and the file operations ask the PermissionGranter before acting. Entries live until unlink drops
 * their link count to zero, and a thread started by the constructor saves the user table on a
 * fixed interval.
 */
package jnfs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.acl.Acl;
import java.security.acl.Permission;
import java.util.Enumeration;

import jnfs.security.Authentication;
import jnfs.security.AuthenticationException;
import jnfs.security.Challenge;
import jnfs.security.PermissionDeniedException;
import jnfs.security.PermissionGranter;
import jnfs.security.Response;
import jnfs.security.Token;
import jnfs.security.UnixStylePermissionGranter;

/*  This is the main (top level) "server" object that clients probe */

final class FileServerImpl
    extends UnicastRemoteObject
    implements Runnable, FileServer,
	       UserManager, RMIFile, RMIFileInputStream,
	       RMIFileOutputStream, RMIRandomAccessFile {

    /**
     * Maps each fd to a FileTableEntry that holds the opened object (File, FileInputStream,
     * FileOutputStream or RandomAccessFile) and its link count; every get* opener adds to it and
     * unlink removes from it.
     */
    private FileTable table;
    /**
     * Users known to the server; authenticate resolves token names here, and the save thread
     * writes it out periodically.
     */
    private UserTable users;
    /**
     * Issues challenges and tokens and verifies both responses and tokens; every user-facing check
     * goes through it.
     */
    private Authentication auth;
    /**
     * Decides every permission check and sets default ACLs on newly created files and directories.
     */
    private PermissionGranter granter;

    private Thread saveThread;
    // 20 seconds
    private static final long USERS_SAVE_INTERVAL = 20000;
    /**
     * Sleep interval used by run; set in startSaveThread before the thread is started, so the
     * thread sees the value.
     */
    private long millis;
    /**
     * Loop flag for run; run sets it to true when it starts.
     */
    private boolean keepGoing;

    //**************************************************************************

    public FileServerImpl(UserTable users,
			  Authentication auth,
			  PermissionGranter granter,
			  int tableSize)
	throws RemoteException {
	System.err.println("FileServerImpl.FileServerImpl(" +
			   tableSize + ")");
	this.users = users;
	this.auth = auth;
	this.granter = granter;
	// The table is built before the save thread starts; users, auth and granter are also assigned
	// first, since the thread calls users.save().
	table = new FileTable(tableSize);
	// Starts a background thread running this object's run(), so the first save happens one
	// interval (20 seconds) after construction.
	saveThread = startSaveThread(USERS_SAVE_INTERVAL);
    }

    //**************************************************************************

    public FileServerImpl(UserTable users,
			  Authentication auth,
			  PermissionGranter granter) 
	throws RemoteException {
	// 4K filetable
	this(users, auth, granter, FileTable.DEFAULT_TABSIZE); 
    }

    //**************************************************************************

    public String getRootDirectoryName() {
	// Uses the server platform's separator, e.g. "/" on Unix, as the root name that clients see.
	return File.separator;
    }

    //**************************************************************************
    // User Manager interface

    public Enumeration getUsers(Token token) 
	throws AuthenticationException {
	// The token is checked before any user data is returned; a failed check throws and nothing is
	// listed.
	authenticate(token);
	return users.getUsers();
    }

    //**************************************************************************

    public Enumeration getUsernames(Token token) 
	throws AuthenticationException {
	authenticate(token);
	return users.getUsernames();
    }

    //**************************************************************************

    public FileSystemUser getUser(Token token, String user)
	throws AuthenticationException {
	authenticate(token);
	return users.get(user);
    } 

    //**************************************************************************

    public Challenge initAuthentication(String user)
	throws AuthenticationException {
	// Needs no token, since it is the first step of logging in; the challenge it returns is
	// answered through finishAuthentication.
	return auth.generateChallenge(user);
    } 

    //**************************************************************************

    public Token finishAuthentication(Response response)
	throws AuthenticationException {
	// A token is issued only if the response to the challenge verifies, and it is issued for the
	// user named in that original challenge.
	if (!auth.verifyResponse(response))
	    throw new AuthenticationException
		("Authentication failed for " + 
		 response.challenge().user());
	return auth.generateToken(response.challenge().user());
    }

    //**************************************************************************

    public void putUser(Token token, FileSystemUser user)
	throws AuthenticationException {
	// The name is compared before the token is verified, so a non-manager gets
	// IllegalArgumentException even with a valid token, and the manager still needs a valid token.
	if (token.user().equals(managerName)) {
	    authenticate(token);
	    users.put(user);
	    // With a Unix-style granter, each new user also joins its world group, so permissions
	    // granted to that group apply to the user.
	    if (granter instanceof UnixStylePermissionGranter)
		((UnixStylePermissionGranter) granter).worldGroup().addMember(user);
	}
	else
	    throw new IllegalArgumentException
		(token.user() + " must be named " + managerName);
    }

    //**************************************************************************

    public boolean removeUser(Token token, FileSystemUser user)
	throws AuthenticationException {
	// Same manager-only gate as putUser: the name is checked first, then the token.
	if (token.user().equals(managerName)) {
	    authenticate(token);
	    return users.remove(user);
	}
	else
	    throw new IllegalArgumentException
		(token.user() + " must be named " + managerName);
    }

    //**************************************************************************

    public boolean removeUser(Token token, String user)
	throws AuthenticationException {
	// Same manager-only gate, removing by name instead of by user object.
	if (token.user().equals(managerName)) {
	    authenticate(token);
	    return users.remove(user);
	}
	else
	    throw new IllegalArgumentException
		(token.user() + " must be named " + managerName);
    }

    //**************************************************************************

    public boolean save(Token token)
	throws AuthenticationException {
	// Manager-only immediate save, besides the periodic save done by run.
	if (token.user().equals(managerName)) {
	    authenticate(token);
	    return users.save();
	}
	else
	    throw new IllegalArgumentException
		(token.user() + " must be named " + managerName);
    } 

    //**************************************************************************
    // Files

    public RemoteFile getFile(Token token, File file)
	throws RemoteException,
	       AuthenticationException, FileTableFullException { 
	System.err.println("getFile(File: " + file + ")");
	// A relative File would resolve against the server process's own working directory, so only
	// absolute paths are accepted.
	if (!file.isAbsolute())
	    throw new IllegalArgumentException
		("file must be absolute: " + file);
	authenticate(token);
	// No file permission is checked here; the bare File is stored and each RMIFile method checks
	// permissions on its own call.
	int fd = table.next_fd();
	table.put(fd, file);
	return new RemoteFile(this, fd, file.getPath(), token);
    }

    //**************************************************************************

    public RemoteFileInputStream getFileInputStream(Token token, File file)
	throws IOException,
	AuthenticationException, PermissionDeniedException {
	System.err.println("getFileInputStream(File: " + file + ")");
	if (!file.isAbsolute())
	    throw new IllegalArgumentException
		("file must be absolute: " + file);
	try {
	    // The token and read permission are checked before the stream is opened, so a denied user
	    // never opens the file.
	    FileSystemUser user = authenticate(token);
	    checkRead(user, file);
	    FileInputStream fis = new FileInputStream(file);
	    // The fd is taken only after the open succeeds, so a failed open leaves no table slot to
	    // give back, unlike the output openers.
	    int fd = table.next_fd();
	    table.put(fd, fis);
	    return new RemoteFileInputStream(this, fd);
	} catch (java.io.FileNotFoundException e) {
	    System.err.println("getFIS got java.io.FileNotFoundException");
	    // Each handler logs the exception type and rethrows the same object; fillInStackTrace
	    // resets its trace to this point. FileNotFoundException must be caught before IOException
	    // because it is a subclass.
	    throw (java.io.FileNotFoundException)
		e.fillInStackTrace();
	} catch (jnfs.FileTableFullException e) {
	    System.err.println("getFIS got jnfs.FileTableFullException");
	    throw (jnfs.FileTableFullException)
		e.fillInStackTrace();
	} catch (IOException e) {
	    System.err.println("getFIS got java.io.IOException");
	    throw (IOException)
		e.fillInStackTrace();
	} catch (AuthenticationException e) {
	    System.err.println("getFIS got jnfs.security.AuthenticationException");
	    throw (AuthenticationException)
		e.fillInStackTrace();
	} catch (PermissionDeniedException e) {
	    System.err.println("getFIS got jnfs.security.PermissionDeniedException");
	    throw (PermissionDeniedException)
		e.fillInStackTrace();
	}
    }

    //**************************************************************************

    public RemoteFileOutputStream getFileOutputStream(Token token, File file)
	throws IOException,	AuthenticationException, PermissionDeniedException {
	System.err.println("getFileOutputStream(File: " + file + ")");
	if (!file.isAbsolute())
	    throw new IllegalArgumentException
		("file must be absolute: " + file);
	FileSystemUser user = authenticate(token);
	// Permission is checked before opening because opening a FileOutputStream truncates or creates
	// the file.
	checkWrite(user, file);
	

	// Existence must be recorded before the open, since opening creates a missing file and
	// exists() would then always be true.
	boolean newfile = !file.exists();

	// The fd is taken before the open, so the catch below must reclaim it if the open or ACL setup
	// fails.
	int fd = table.next_fd();
	try {
	    FileOutputStream fos = new FileOutputStream(file);
	    table.put(fd, fos);
	    // set default access control if we had to make new file.
	    if (newfile) granter.setDefaultAccessControl(user, file);
	    return new RemoteFileOutputStream(this, fd);
	} catch (IOException e) {
	    // Returns the slot taken above so a failed open does not use up table space.
	    table.reclaim_fd(fd);
	    throw (IOException)e.fillInStackTrace();
	}

    }

    //**************************************************************************

    public RemoteFileOutputStream getFileOutputStream(Token token, File file, boolean append)
	throws IOException,	AuthenticationException, PermissionDeniedException {
	System.err.println("getFileOutputStream(File: " + file + " append: " + append + ")");
	if (!file.isAbsolute())
	    throw new IllegalArgumentException
		("file must be absolute: " + file);
	FileSystemUser user = authenticate(token);
	// Permission is checked before opening because the open below may create the file.
	checkWrite(user, file);

	boolean newfile = !file.exists();

	int fd = table.next_fd();
	try {
	    // With append true, writes go to the end of an existing file instead of truncating it;
	    // with false it behaves like the two-argument version.
	    FileOutputStream fos = new FileOutputStream(file.getPath(), append);
	    table.put(fd, fos);
	    // set default access control if we had to make new file.
	    if (newfile) granter.setDefaultAccessControl(user, file);
	    return new RemoteFileOutputStream(this, fd);
	} catch (IOException e) {
	    table.reclaim_fd(fd);
	    throw (IOException)e.fillInStackTrace();
	}
    }

    //**************************************************************************

    public RemoteRandomAccessFile getRandomAccessFile(Token token, File file, String mode)
	throws IOException, AuthenticationException, PermissionDeniedException {
	System.err.println("getRandomAccessFile(File: " + file + ", mode: " + mode + ")");
	if (!file.isAbsolute())
	    throw new IllegalArgumentException
		("file must be absolute: " + file);
	FileSystemUser user = authenticate(token);
	// check perms before creating raf
	boolean write = mode.startsWith("rw");
	if (write) {
	    checkWrite(user, file);
	    // FIXME: shouldn't need this (file may not exist)
	    try {
		// Write mode also needs read permission, but a FileNotFoundException from that check is
		// ignored so that RandomAccessFile can create a missing file.
		checkRead(user, file);
	    } catch (FileNotFoundException e) {
		// no problem, let the RAF open it for writing
	    }
	} else {
	    checkRead(user, file);
	}

	// Recorded before the open, since a write-mode open creates the file.
	boolean newfile = !file.exists();
	
	int fd = table.next_fd();
	try {
	    RandomAccessFile raf = new RandomAccessFile(file, mode);
	    table.put(fd, raf);
	    // set default access control if we had to make new file.
	    if (newfile && write) granter.setDefaultAccessControl(user, file);
	    // The proxy is given the write flag and the file length at open time.
	    return new RemoteRandomAccessFile(this, fd, write, raf.length());
	} catch (IOException e) {
	    table.reclaim_fd(fd);
	    throw (IOException)e.fillInStackTrace();
	}
    }

    //**************************************************************************
    // Helper functions

    // Throws up if user is not authenticated, returns user if it is

    private FileSystemUser authenticate(Token token) 
	throws AuthenticationException {
	// The token is verified first, then its user is looked up; a valid token whose user has since
	// been removed raises InternalError, an Error that none of the Exception handlers in this
	// class catch.
	if (!auth.verifyToken(token))
	    throw new AuthenticationException
		("Authentication failed for " + token.user());
	FileSystemUser user = users.get(token.user());
	if (user == null)
	    throw new InternalError(token.user() + " was authenticated " +
				    "but no longer exists!");
	return user;
    }

    //**************************************************************************

    // This starts a thread that saves all users every so often.

    private Thread startSaveThread(long millis) {
	// Set before start(), so the new thread reads the right interval.
	this.millis = millis;
	Thread thread = new Thread(this);
	thread.start();
	return thread;
    }

    //**************************************************************************

    public void run() {
	// Each pass sleeps and then saves; an interrupt only cuts the sleep short, so the save still
	// runs and the loop goes on.
	keepGoing = true;
	while (keepGoing) {
	    try {
		// sleep
		Thread.sleep(millis);
	    } catch (InterruptedException e) {
	    }
	    users.save();
	}
    }

    //**************************************************************************

    private void checkRead(FileSystemUser user, File file)
	throws PermissionDeniedException, IOException {
	// The granter may itself throw IOException, for example while reading ACL data, and that
	// passes to the caller.
	if (!granter.checkPermission(user, granter.getReadPermission(), file))
	    throw new PermissionDeniedException
		("Read permission denied for " + user.getName());
    }

    //**************************************************************************
    
    private void checkWrite(FileSystemUser user, File file)
	throws PermissionDeniedException, IOException {
	// Same as checkRead but with the write permission.
	if (!granter.checkPermission(user, granter.getWritePermission(), file))
	    throw new PermissionDeniedException
		("Write permission denied for " + user.getName());
    }

    //**************************************************************************
    // RMIFileInputStream interface

    // Return the RMIFileInputStream object for the given fd
    // Throw a RemoteException if RMIFileInputStream doesn't exist

    private final FileInputStream getRMIFileInputStream(int fd)
	throws RemoteException {
	// Shared by read, available and skip: an unknown fd, or one holding another type such as a
	// FileOutputStream, both become RemoteException.
	FileTableEntry fte = table.get(fd);
	if (fte == null)
	    throw new RemoteException("can't find RMIFileInputStream " +
				      "fd = " + fd);
	if (!(fte.obj instanceof FileInputStream))
	    throw new RemoteException("fd = " + fd + " is not an "+
				      "RMIFileInputStream");
	return (FileInputStream) fte.obj;
    }

    //**************************************************************************

    public Block read(int fd)
	throws java.io.IOException {
	FileInputStream fis = getRMIFileInputStream(fd);
	Block block = new Block();
	// Reads at most BUFSIZE bytes; FileInputStream.read returns -1 at end of stream, so the client
	// sees length -1 as EOF.
	block.length = fis.read(block.buf, 0, Block.BUFSIZE);
	return block;
    }

    //**************************************************************************

    public int available(int fd)
	throws java.io.IOException {
	FileInputStream fis = getRMIFileInputStream(fd);
	// Reports the local stream's estimate of bytes readable without blocking.
	return fis.available();
    }

    //**************************************************************************

    public long skip(int fd,long n)
	throws java.io.IOException {
	FileInputStream fis = getRMIFileInputStream(fd);
	// May skip fewer than n bytes; the count actually skipped is returned.
	return fis.skip(n);
    }

    //**************************************************************************
    // RMIFileOutputStream interface

    private final FileOutputStream getRMIFileOutputStream(int fd)
	throws RemoteException  {
	// Same lookup and type check as for input streams, for fds opened by getFileOutputStream.
	FileTableEntry fte = table.get(fd);
	if (fte == null)
	    throw new RemoteException("can't find RMIFileOutputStream " +
				      "fd = " + fd);
	if (!(fte.obj instanceof FileOutputStream))
	    throw new RemoteException("fd = " + fd + " is not an "+
				      "RMIFileOutputStream");
	return (FileOutputStream) fte.obj;
    }

    //**************************************************************************

    public void write(int fd, byte[] buf, int off, int len)
	throws java.io.IOException {
	FileOutputStream fos = getRMIFileOutputStream(fd);
	// off and len index into the buf the client sent; an out-of-range pair throws from
	// FileOutputStream.write.
	fos.write(buf, off, len);
    }

    //**************************************************************************

    public void flush(int fd)
	throws java.io.IOException {
	FileOutputStream fos = getRMIFileOutputStream(fd);
	// Passes the flush on to the local stream.
	fos.flush();
    }

    //**************************************************************************
    // RMIRandomAccessFile interface

    private final RandomAccessFile getRMIRandomAccessFile(int fd)
	throws RemoteException  {
	// Same lookup and type check, for fds opened by getRandomAccessFile.
	FileTableEntry fte = table.get(fd);
	if (fte == null)
	    throw new RemoteException("can't find RMIRandomAccessFile " +
				      "fd = " + fd);
	if (!(fte.obj instanceof RandomAccessFile))
	    throw new RemoteException("fd = " + fd + " is not an "+
				      "RMIRandomAccessFile");
	return (RandomAccessFile) fte.obj;
    }
 
    //**************************************************************************

    public Block getBlock(int fd, long blocknum)
	throws IOException, RemoteException {
	RandomAccessFile raf = getRMIRandomAccessFile(fd);

	System.err.println("getBlock() Seeking to blocknum " + blocknum);
	// Block n starts at byte n*BUFSIZE; blocknum is long, so the product is computed in long. For
	// example, with a BUFSIZE of 1024, block 3 would start at byte 3072.
	raf.seek(blocknum*Block.BUFSIZE);
	Block block = new Block(blocknum);
	int blen = 0;
	// A single read may return fewer bytes than asked, so reads repeat until the block is full or
	// EOF is hit.
	while (blen < Block.BUFSIZE) {
	    // try to read entire block
	    System.err.println("Trying to reading " +
			       (Block.BUFSIZE-blen) + " bytes");
	    int nb = raf.read(block.buf, blen, Block.BUFSIZE-blen);
	    System.err.println("Actually read " + nb + " bytes");
	    // A return of -1 means EOF; a return of 0 just loops again.
	    if (nb >= 0)
		blen += nb;
	    else {
		// EOF (blen bytes read)
		block.length = blen;
		System.err.println("Returning block with " + block.length +
				   " bytes");
		return block;
	    }
	}
	// read entire block
	System.err.println("Returning block with "+ block.length + " bytes");
	return block;
    }

    //**************************************************************************

    public void putBlock(int fd, Block block)
	throws IOException, RemoteException {
	RandomAccessFile raf = getRMIRandomAccessFile(fd);

	System.err.println("putBlock() Seeking to blocknum " + block.number);
	// Seeks to the block's start as in getBlock; writing past the current end extends the file.
	raf.seek(block.number*Block.BUFSIZE);
 	System.err.println("Writing block with " + block.length + " bytes");
	// Writes only block.length bytes, so a short final block does not pad the file out to a full
	// block.
	raf.write(block.buf, 0, block.length);
    }

    //**************************************************************************
    // link and unlink hold a lock on the corresponding table entry,
    // not on the table itself.

    public void link(int fd)
	throws RemoteException {
	// Adds a reference to an open entry; each link must be matched by an unlink before the entry
	// is closed.
	FileTableEntry fte = table.get(fd);
	if (fte == null)
	    throw new RemoteException("can't find fd = " + fd);
	// Locks the entry so that concurrent link and unlink on one fd do not lose counts.
	synchronized(fte) { fte.links++; }
    }

    //**************************************************************************

    public boolean unlink(int fd)
	throws IOException  {
	FileTableEntry fte = table.get(fd);
	if (fte == null)
	    throw new RemoteException("can't find fd = " + fd);
	synchronized(fte) { 
	    // Only the call that drops the count to zero removes and closes the entry and returns
	    // true; earlier calls return false.
	    if (--fte.links > 0)
		return false;
	    // The entry leaves the table before closing, so later lookups of this fd fail instead of
	    // reaching a closed stream.
	    table.remove(fd);
	    if (fte.obj instanceof FileInputStream )
		((FileInputStream)fte.obj).close();
	    else if (fte.obj instanceof FileOutputStream )
		((FileOutputStream)fte.obj).close();
	    else if (fte.obj instanceof RandomAccessFile )
		((RandomAccessFile)fte.obj).close();
	    else if (!(fte.obj instanceof File))
		throw new InternalError("fd = " + fd + " is wrong type");
	    // A File entry needs no close and also ends up here; any other type has raised
	    // InternalError first.
	    return true;
	}
    }

    //**************************************************************************
    // RMIFile interface

    // Return the RMIFile object for the given fd
    // Throw a RemoteException if RMIFile doesn't exist

    private final File getRMIFile(int fd)
	throws RemoteException  {
	// Shared by the RMIFile methods: an unknown fd, or one holding a stream, becomes
	// RemoteException.
	FileTableEntry fte = table.get(fd);
	if (fte == null)
	    throw new RemoteException("can't find RMIFile fd = " + fd);
	if (!(fte.obj instanceof File))
	    throw new RemoteException("fd = " + fd + " is not an RMIFile");
	return (File)fte.obj;
    }

    //**************************************************************************
    
    public Permission getAttributesPermission() {
	// This and the next five getters pass on the granter's Permission objects so that clients can
	// name them.
	return granter.getAttributesPermission();
    }

    //**************************************************************************

    public Permission getWritePermission() {
	return granter.getWritePermission();
    }

    //**************************************************************************

    public Permission getExecutePermission() {
	return granter.getExecutePermission();
    }

    //**************************************************************************

    public Permission getReadPermission() {
	return granter.getReadPermission();
    }

    //**************************************************************************

    public Permission getListPermission() {
	return granter.getListPermission();
    }

    //**************************************************************************

    public Permission getDeletePermission() {
	return granter.getDeletePermission();
    }

    //**************************************************************************

    public Acl getAccessControl(int fd, Token token)
	throws RemoteException {
	// Resolved outside the try, so a bad fd still throws RemoteException; any Exception inside,
	// including failed authentication, returns null, as does lacking the attributes permission.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getAttributesPermission(), 
					 file))
		return null;
	    return granter.getAccessControl(file);
	} catch (Exception e) {
	    return null;
	}
    }

    //**************************************************************************

    public boolean setAccessControl(int fd, Token token, Acl acl)
	throws RemoteException {
	// Needs the attributes permission; any Exception, including a failed token, gives false.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getAttributesPermission(), 
					 file))
		return false;
	    return granter.setAccessControl(user, file, acl);
	} catch (Exception e) {
	    return false;
	}
    }

    //**************************************************************************


    public boolean exists(int fd, Token token) 
	throws RemoteException  {
	// Reading attributes needs the attributes permission; denial or failure returns false, the
	// same answer as for a missing file.
	File file = getRMIFile(fd);
	try {
	FileSystemUser user = authenticate(token);
	if (!granter.checkPermission(user, 
				     granter.getAttributesPermission(), 
				     file))
	    return false;
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
	return file.exists();
    }

    //**************************************************************************

    public boolean canWrite(int fd, Token token)
	throws RemoteException {
	// Needs both the attributes permission and write permission on the file to report true.
	File file = getRMIFile(fd);
	try {
	FileSystemUser user = authenticate(token);
	if (!granter.checkPermission(user, 
				     granter.getAttributesPermission(), 
				     file))
	    return false;
	return granter.checkPermission(user, 
				       granter.getWritePermission(), 
				       file);
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
    }

    //**************************************************************************

    public boolean canRead(int fd, Token token)
	throws RemoteException  {
	// Needs both the attributes permission and read permission on the file to report true.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getAttributesPermission(), 
					 file))
		return false;
	    return granter.checkPermission(user, 
					   granter.getReadPermission(), 
					   file);
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
    }

    //**************************************************************************

    public boolean isFile(int fd, Token token)
	throws RemoteException  { 
	// Denial returns false, as for a missing file or a directory.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getAttributesPermission(), 
					 file))
		return false;
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
	return file.isFile();
    }

    //**************************************************************************

    public boolean isDirectory(int fd, Token token)
	throws RemoteException  {
	// Denial returns false, as for a missing file or a plain file.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getAttributesPermission(), 
					 file))
		return false;
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
	return file.isDirectory();
    }

    //**************************************************************************

    public long lastModified(int fd, Token token)
	throws RemoteException {
	// Denial returns 0, the same value File.lastModified gives for a missing file.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getAttributesPermission(), 
					 file))
		return 0;
	} catch (AuthenticationException e) {
	    return 0;
	} catch (IOException e) {
	    return 0;
	}
	return file.lastModified();
    }

    //**************************************************************************

    public long length(int fd, Token token)
	throws RemoteException  {
	// Denial returns 0, the same as an empty or missing file.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getAttributesPermission(), 
					 file))
		return 0;
	} catch (AuthenticationException e) {
	    return 0;
	} catch (IOException e) {
	    return 0;
	}
	return file.length();
    }

    //**************************************************************************

    public boolean mkdir(int fd, Token token)
	throws RemoteException {
	File file = getRMIFile(fd);
	// Declared outside the try so the user is still in scope for setting the default ACL after
	// mkdir.
	FileSystemUser user = null;
	try {
	    user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getWritePermission(), 
					 file))
		return false;
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
	// Checked before mkdir so that a default ACL is set only on a directory this call created.
	boolean exists = file.exists();
	boolean result = file.mkdir();
	// set default ACL if we had to make the dir
	if (!exists && result) {
	    try {
		granter.setDefaultAccessControl(user, file);
	    } catch (IOException e) {
		// Unable to write new ACL, report failure.
		return false;
	    }
	}
	return result;
    }

    //**************************************************************************

    public boolean renameTo(int fd, Token token, File newfile)
	throws RemoteException {
	// Needs rename permission on the source and write permission on the destination path.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getRenamePermission(), 
					 file))
		return false;
	    if (!granter.checkPermission(user, 
					 granter.getWritePermission(), 
					 newfile))
		return false;
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
	boolean result = file.renameTo(newfile);
	// After a successful rename, the granter's cached entry for the old path is dropped.
	if (result)
	    granter.invalidateCache(file);
	return result;
    }

    //**************************************************************************

    public boolean mkdirs(int fd, Token token)
	throws RemoteException {
	// Write permission is checked only on the final path, and only that directory gets a default
	// ACL, not any parents created on the way.
	File file = getRMIFile(fd);
	FileSystemUser user = null;
	try {
	    user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getWritePermission(), 
					 file))
		return false;
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
	boolean exists = file.exists();
	boolean result = file.mkdirs();
	// set default ACL if we had to make the dir
	if (!exists && result) {
	    try {
		granter.setDefaultAccessControl(user, file);
	    } catch (IOException e) {
		// Unable to write new ACL, report failure.
		return false;
	    }
	}
	return result;
    }

    //**************************************************************************

    public String[] list(int fd, Token token)
	throws RemoteException {
	// Denial returns null, the same value File.list gives for a path that is not a directory.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getListPermission(), 
					 file))
		return null;
	} catch (AuthenticationException e) {
	    return null;
	} catch (IOException e) {
	    return null;
	}
	return file.list();
    }

    //**************************************************************************

    public boolean delete(int fd, Token token)
	throws RemoteException {
	// Needs delete permission; denial or failure returns false.
	File file = getRMIFile(fd);
	try {
	    FileSystemUser user = authenticate(token);
	    if (!granter.checkPermission(user, 
					 granter.getDeletePermission(), 
					 file))
		return false;
	} catch (AuthenticationException e) {
	    return false;
	} catch (IOException e) {
	    return false;
	}
	boolean result = file.delete();
	// After a successful delete, the granter's cached entry for that path is dropped.
	if (result)
	    granter.invalidateCache(file);
	return result;
    }

    //**************************************************************************
    //**************************************************************************
    //**************************************************************************
    //**************************************************************************

    private static final String rcsid =
	"$Id: FileServerImpl.java,v 2.39 1997/05/20 17:59:39 devuser Exp $";

}
