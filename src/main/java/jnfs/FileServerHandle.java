package jnfs;

import java.io.File;
import java.io.IOException;
import java.security.Signer;

import jnfs.security.Challenge;
import jnfs.security.Response;

/**
 *	A basic client object for talking to a particular
 * 	FileServer. Does the basic authentication using a
 * 	Signer and wraps up the few calls FileServer has.
 *
 *	(Note that the FileServer interface extends the
 *	UserManager interface, so we get user management
 *	here.)
 *
 *	@see jnfs.FileServer
 *	@see java.security.Signer
 */

public class FileServerHandle
{
    
    /**
     *	Remote File server instance. 
     */
    
    protected FileServer	 server;
    
    /**
     *	Token needed to work over the connection
     *	for the server. 
     */
    
    protected jnfs.security.Token	  	 token;
    
    // CVS version string.
    private final static String rcsid = "$Id: FileServerHandle.java,v 2.29 1997/05/20 17:59:39 jdoe Exp $";
    
    /**
     *	Constructor: tries to locate the server using RMI.
     *
     *	@param hostname
     *		Hostname we'll connect to, more or less.
     *	@param signerURL
     *		URL of the Signer we'll use to authenticate. 
     */
    
    public FileServerHandle(String hostname, java.net.URL signerURL)
	throws java.io.IOException,
	       java.rmi.UnknownHostException,
	       java.rmi.NotBoundException,
	       java.rmi.RemoteException,
	       java.security.InvalidKeyException,
	       jnfs.security.AuthenticationException
    {
	this(hostname, loadSigner(signerURL));
    }

    /**
     *	Alternative Constructor: does same as other, but
     *	uses a filename to find the Signer object.
     */

    public FileServerHandle(String hostname, String signerFileName)
	throws java.io.IOException,
	       java.rmi.UnknownHostException,
	       java.rmi.NotBoundException,
	       java.rmi.RemoteException,
	       java.security.InvalidKeyException,
	       jnfs.security.AuthenticationException
    {
	this(hostname, loadSigner(signerFileName));
    }

    /**
     *	Constructor: tries to locate the server using RMI.
     *
     *	@param hostname
     *		Hostname we'll connect to, more or less.
     *	@param signer
     *		Signer we'll use to authenticate. 
     */
    
    public FileServerHandle(String hostname, java.security.Signer signer)
	throws java.rmi.UnknownHostException,
	       java.rmi.NotBoundException,
	       java.rmi.RemoteException,
	       java.security.InvalidKeyException,
	       jnfs.security.AuthenticationException
    {
        /*
	 *	Construct the URL we'll use to lookup the server. 
	 */
    
        String serverURL = new StringBuffer("rmi://").append(hostname)
	                                     .append("/")
					     .append(FileServer.serviceName)
					     .toString();
	
	/*
	 *	Get the server from the RMI registry and
	 *	store it for future use.
	 */

	try
	{
	    System.err.println("FSH: looking up");
	    server = (FileServer) java.rmi.Naming.lookup(serverURL);
        }
	
	catch (java.net.MalformedURLException nbe)
	{
	    java.rmi.RemoteException e;

	    e = new java.rmi.RemoteException(
		    new StringBuffer("Bad hostname: ").append(hostname)
			                  .toString(),
		    nbe);
	    throw e;
	}
	
	/*
	 *	Perform the remote authentication,
	 *	use the username and signer.
	 */

	System.err.println("FSH: asking for chall");
	Challenge chall = server.initAuthentication(signer.getName());

	System.err.println("FSH: generating response");
	Response resp = chall.issueResponse(signer.getPrivateKey());

	System.err.println("FSH: getting token");
	token = server.finishAuthentication(resp);
    }
    
    /**
     *	Loads a signer out of the given URL. Throws an
     *	IOException if the signer can't be read.
     */

    public final static Signer loadSigner(java.net.URL signerURL)
	throws java.io.IOException
    {
	System.err.println("FSH.loadSigner() opening signer URL...");

	try
	{
	    /*
	     *	Read in the data, we'll need to later
	     *	use an input stream for this.
	     */

	    java.io.InputStream guy = signerURL.openStream();

	    /*
	     *	Okay, now read in the guy.
	     */

	    byte[] signerStuff = new byte[4096];
	    int total = 0;

	    while (total < signerStuff.length)
	    {
		int nread = guy.read(signerStuff, total,
			    signerStuff.length - total);

		if (nread < 0)
		    break;

		total += nread;
	    }

	    guy.close();
	    guy = null;

	    /*
	     *	Turn ourselves into something with which
	     *	we might create an ObjectInputStream and
	     *	subsequently deserialize a Signer object.
	     */

	    java.io.ByteArrayInputStream bais =
		new java.io.ByteArrayInputStream(signerStuff);

	    java.io.ObjectInputStream ois =
		new java.io.ObjectInputStream(bais);

	    Signer s = loadSigner(ois);

	    bais.close();
	    bais = null;
	    signerStuff = null;

	    return s;
	}
	catch (java.io.IOException ioe)
	{
	    System.err.println(
		    new StringBuffer("FSH.loadSigner() can't read ")
	                 .append(signerURL)
			         .toString());
	    throw (IOException) ioe.fillInStackTrace();
	}
    }

    /**
     *	Loads a signer out of the given file name, of the form
     *	<code>/home/user/.signer.bin</code>, or something
     *	of that general nature.
     */

    public final static Signer loadSigner(String signerURL)
	throws java.io.IOException
    {
	System.err.println("FSH.loadSigner() opening signer File...");

	try
	{
	    java.io.FileInputStream fin = new java.io.FileInputStream(signerURL);
	    java.io.ObjectInputStream ois = new java.io.ObjectInputStream(fin);

	    Signer s = loadSigner(ois);

	    fin.close();
	    fin = null;

	    return s;
	}
	catch (java.io.IOException ioe)
	{
	    System.err.println(
		    new StringBuffer("FSH.loadSigner() can't read ")
	                 .append(signerURL)
			         .toString());
	    throw (IOException) ioe.fillInStackTrace();
	}
    }

    /**
     *	Private utility method used by loadSigner() to save
     *	a bit of code.
     */

    private final static Signer loadSigner(java.io.ObjectInputStream ois)
	throws java.io.IOException
    {
	Signer s = null;

	try
	{
	     /*
	     *	Get the signer for authentication. 
	     */

	    s = (Signer) ois.readObject();

	    System.err.println("FSH.loadSigner() done loading signer.");
	}
	catch (ClassCastException ce)
	{
	    java.io.IOException ioe;

	    ioe = new java.io.IOException(
	    	"loadSigner() got invalid Signer file");

	    throw ioe;
	}
	catch (ClassNotFoundException cnfe)
	{
	    java.io.IOException ioe;

	    ioe = new java.io.IOException(
	    	"loadSigner() got invalid Signer file");

	    throw ioe;
	}

	return s;
    }

    /**
     *	<a name="getFile(jnfs.security.Token,String)">
     *	Returns a RemoteFile
     *	instance for the File with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *
     *	@exception FileTableFullException
     *		If there are too many files cached by the
     *		server for the file to be returned.
     */

    public final RemoteFile getFile(String pathname)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException,
	       jnfs.FileTableFullException
    {
        File f = new File(pathname);
	return server.getFile(token, f);
    }
    
    /**
     *	<a name="getFile(jnfs.security.Token,java.io.File)">
     *	Returns a RemoteFile instance for the given File.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *
     *	@exception FileTableFullException
     *		If there are too many files cached by the
     *		server for the file to be returned.
     */

    public final RemoteFile getFile(java.io.File f)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException,
	       jnfs.FileTableFullException
    {
	return server.getFile(token, f);
    }
    
    /**
     *	<a name="getFileInputStream(jnfs.security.Token,String)">
     *	Returns a file input stream
     *	for the File with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to read the file.
     */

    public final RemoteFileInputStream getFileInputStream(String pathname)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
        File f = new File(pathname);
	return server.getFileInputStream(token, f);
    }
    
    /**
     *	<a name="getFileInputStream(jnfs.security.Token,java.io.File)">
     *	Returns a file input stream for the given File.
     *	<p>
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to read the file.
     */

    public final RemoteFileInputStream getFileInputStream(java.io.File f)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	return server.getFileInputStream(token, f);
    }
    
    /**
     *	<a name="getFileOutputStream(jnfs.security.Token,String)">
     *	Returns a file output stream
     *	for the File with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileOutputStream getFileOutputStream(String pathname)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
        File f = new File(pathname);
	return server.getFileOutputStream(token, f);
    }
    
    /**
     *	<a name="getFileOutputStream(jnfs.security.Token,java.io.File)">
     *	Returns a file output stream for the given File.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileOutputStream getFileOutputStream(java.io.File f)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	return server.getFileOutputStream(token, f);
    }
    
    /**
     *	<a name="getFileOutputStream(jnfs.security.Token,String,boolean)">
     *	Returns a file output stream
     *	for the File with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileOutputStream getFileOutputStream(
			String pathname,
			boolean append)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
        File f = new File(pathname);
	return server.getFileOutputStream(token, f, append);
    }
    
    /**
     *	<a name="getFileOutputStream(jnfs.security.Token,java.io.File,boolean)">
     *	Returns a file output stream for the given File.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileOutputStream getFileOutputStream(
					java.io.File f,
					boolean append)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	return server.getFileOutputStream(token, f, append);
    }
    
    /**
     *	<a name="getRandomAccessFile(jnfs.security.Token,String,String)">
     *	Returns a RemoteRandomAccessFile instance for the File
     *	with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     */

    public final RemoteRandomAccessFile getRandomAccessFile(
					String pathname,
					String mode)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	File f = new File(pathname);
	return server.getRandomAccessFile(token, f, mode);
    }
    
    /**
     *	<a name="getRandomAccessFile(jnfs.security.Token,java.io.File,String)">
     *	Returns a RemoteRandomAccessFile instance
     *	for the given File.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     */

    public final RemoteRandomAccessFile getRandomAccessFile(
					    java.io.File f,
					    String mode)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	return server.getRandomAccessFile(token, f, mode);
    }
    
    /**
     *	<a name="getFileReader(jnfs.security.Token,String)">
     *	Returns a reader
     *	for the File with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to read the file.
     */

    public final RemoteFileReader getFileReader(String pathname)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
        File f = new File(pathname);
	return new RemoteFileReader(server, token, f);
    }
    
    /**
     *	<a name="getFileReader(jnfs.security.Token,java.io.File)">
     *	Returns a file reader for the given File.
     *	<p>
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to read the file.
     */

    public final RemoteFileReader getFileReader(java.io.File f)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	return new RemoteFileReader(server, token, f);
    }
    
    /**
     *	<a name="getFileWriter(jnfs.security.Token,String)">
     *	Returns a file writer
     *	for the File with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileWriter getFileWriter(String pathname)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
        File f = new File(pathname);
	return new RemoteFileWriter(server, token, f);
    }
    
    /**
     *	<a name="getFileWriter(jnfs.security.Token,String,boolean)">
     *	Returns a file writer
     *	for the File with the given pathname.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileWriter getFileWriter(
				String pathname,
				boolean append)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
        File f = new File(pathname);
	return new RemoteFileWriter(server, token, f, append);
    }
    
    /**
     *	<a name="getFileWriter(jnfs.security.Token,java.io.File)">
     *	Returns a file writer for the given File.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileWriter getFileWriter(java.io.File f)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	return new RemoteFileWriter(server, token, f);
    }
    
    /**
     *	<a name="getFileWriter(jnfs.security.Token,java.io.File,boolean)">
     *	Returns a file writer for the given File.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you don't have access to write to the file.
     */

    public final RemoteFileWriter getFileWriter(
				java.io.File f,
				boolean append)
	throws java.io.IOException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException
    {
	return new RemoteFileWriter(server, token, f, append);
    }
    
    /**
     *	<a name="getRootDirectoryName(jnfs.security.Token)">
     *	Returns the server's name for the root directory.
     *	<p>
     *	@exception java.rmi.RemoteException
     *		If communication breaks down.
     */

    public final String getRootDirectoryName()
	throws java.rmi.RemoteException
    {
        return server.getRootDirectoryName();
    }

    /**
     *	<a name="getUsers(jnfs.security.Token)">
     *	Returns an enumeration of the users known by the FileServer.
     *	<p>
     *	@exception java.rmi.RemoteException
     *		If there is a communications problem.
     *	@exception jnfs.security.AuthenticationException
     *		If your authentication is faked.
     *
     *	@see jnfs.FileSystemUser
     */

    public final java.util.Enumeration getUsers()
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException
    {
        return server.getUsers(token);
    }

    /**
     *	<a name="getUsernames(jnfs.security.Token)">
     *	Returns an enumeration of the Usernames of the
     *	users known by the FileServer.
     *	<p>
     *	@exception java.rmi.RemoteException
     *		If there is a communications problem.
     *	@exception jnfs.security.AuthenticationException
     *		If your authentication is faked.
     *
     *	@see jnfs.FileSystemUser
     */

    public final java.util.Enumeration getUsernames()
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException
    {
        return server.getUsernames(token);
    }
    
    /**
     *	<a name="getUser(jnfs.security.Token,String)">
     *	Returns a FileSystemUser object for requested user.
     *	<p>
     *	@exception jnfs.security.AuthenticationException
     *		If your token is falsified or garbled.
     *	@exception java.rmi.RemoteException
     *		If a communication error occurs.
     */

    public final FileSystemUser getUser(String username)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException
    {
        return server.getUser(token, username);
    }

    /**
     *  <a name="putUser(jnfs.security.Token,jnfs.FileSystemUser)">
     *	Inserts (or overwrites) a user on the server.
     *	<p>
     *	@exception java.rmi.RemoteException
     *		If communications fails.
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     */
    
    public final void putUser(FileSystemUser fUser)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException
    {
        server.putUser(token, fUser);
    }
    
    /**
     *	<a name="removeUser(jnfs.security.Token,jnfs.FileSystemUser)">
     *	removes the given user for you.
     *	<p>
     *	@exception java.rmi.RemoteException
     *		If communications fails.
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     */

    public final boolean removeUser(FileSystemUser fsUser)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException
    {
        return server.removeUser(token, fsUser);
    }

    /**
     *	<a name="removeUser(jnfs.security.Token,String)">
     *	removes the user of that name for you.
     *	<p>
     *	@exception java.rmi.RemoteException
     *		If communications fails.
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     */

    public final boolean removeUser(String username)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException
    {
        return server.removeUser(token, username);
    }

    /**
     *	<a name="save(jnfs.security.Token)">
     *	Asks the server to save its state.
     *	<p>
     *	@exception java.rmi.RemoteException
     *		If communications fail.
     *	@exception jnfs.security.AuthenticationException
     *		If your token can not be verified.
     */

    public final boolean save()
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException
    {
        return server.save(token);
    }
}
