package jnfs;

import jnfs.security.Challenge;
import jnfs.security.Response;
import jnfs.security.Token;

/**
 *	The remote File Server.
 *	Used to store and retrieve files, and for user management.
 *
 *	@see jnfs.FileServerHandle
 *	@see jnfs.security.Authenticator
 *	@see jnfs.security.Challenge
 *	@see jnfs.security.Response
 *	@see jnfs.security.Token
 **/

public interface FileServer extends UserManager
{
    /**
     *	This is the name by which this server is known.
     */
    
    public final static String serviceName = "jnfs.FileServer";

    /**
     *	<a name="initChallenge"></a>
     *	I return the first challenge in the authentication process
     *	that you will eventually complete (or fail at). 
     *	The response is passed to finishAuthentication(), which
     *	will return a Token which will be used for sessions on
     *	this server.
     *
     *	@see #finishAuthentication
     */

    public Challenge	initAuthentication(String userName)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException;
		
    /**
     *	<a name="finishChallenge"></a>
     *	Complete the authentication.
     *	If successful, I return a Token that may be
     *	passed to getFile() and  other calls
     *	to open files (et. al.)
     *	on the server.
     *
     *  @param r
     *		Response to challenge from initAuthentication()
     *	
     *  @exception jnfs.security.AuthenticationException
     *		If the response is unacceptable.
     *	@exception java.rmi.RemoteException
     *		If there is some communation breakdown.
     *	@see #initAuthentication
     */

    public Token	finishAuthentication(Response r)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException;

    /**
     *	<a name="getFile">
     *	Either create or return a RemoteFile object for the indicated
     *	File.
     *
     *	@exception java.rmi.RemoteException
     *		If the communication fails.
     *
     *	@exception jnfs.security.AuthenticationException
     *		If the token can not be verified.
     *
     *	@exception FileTableFullException
     *		If there are too many files cached by the
     *		server.
     *
     *	@see jnfs.security.Token
     */
    
    public RemoteFile	getFile(jnfs.security.Token t, java.io.File f)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException,
	       jnfs.FileTableFullException;
    
    /**
     *	<a name="getFileInputStream"></a>
     *	I return a RemoteFileInputStream object that
     *	is suitable to move data over the connection.
     * 
     *	If you want a higher-level interface (but wish
     *	to read only), then you will want to use
     *	a DataInputStream (or the Buffered version)
     *	to read with.
     *
     *	<p>Example: to get a buffered, line-by-line character
     *	reader, do the following:
     *	<pre>
     *	RemoteFileInputStream rIn;         // the stream...
     *	BufferedReader rReader;            // the reader...
     *	FileServer server;                 // the server...
     *  Token tok;                         // the token.
     *	File file;                         // the file.
     *      
     *	rIn = server.getFileInputStream(tok, file);
     * 
     *	rReader = new BufferedReader(
     *	              new InputStreamReader(rIn),
     *	              RemoteFileInputStream.transferSize);
     *	</pre>
     *
     *  @param t
     *		Token acquired at login time.
     *	@param f
     *		File from which you want to
     *		read data from.
     *      
     *  @exception jnfs.security.AuthenticationException
     *		If the authenticator can't determine
     *		your identity.
     *	@exception java.rmi.RemoteException
     *		If communications break down. 
     *	@exception java.io.IOException
     *		If something else goes wrong on the
     *		other end of the wire.
     *	@exception jnfs.security.PermissionDeniedException
     *		If you may not read the file.
     *
     *	@see #getFileOutputStream
     *	@see jnfs.RemoteFileInputStream
     *	@see jnfs.security.Authenticator
     *	@see jnfs.security.Challenge
     */
    
    public RemoteFileInputStream    getFileInputStream(
		    jnfs.security.Token t,
		    java.io.File f)
        throws java.io.IOException,
	       java.rmi.RemoteException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException;

    /**
     *	<a name="getFileOutputStream"></a>
     *	I return a RemoteFileOutputStream object that
     *	is suitable to move data over the connection.
     *
     *	Whenever you care to read or write a full line
     *	of data "at a time", you will want to wrap a
     *	DataOutputStream (or the Buffered version)
     *	around this.
     * 
     *	<p>Example: to get a buffered, line-by-line character
     *	writer, do the following:
     *	<pre>
     *	RemoteFileOutputStream rOut;       // the stream...
     *	PrintWriter rWriter;               // the writer...
     *	FileServer server;                 // the server...
     *  jnfs.security.Token tok;           // the token.
     *	File file;                         // the file.
     *      
     *	rOut = server.getFileOutputStream(tok, file);
     *  rWriter = new PrintWriter(
     *	              new OutputStreamWriter(rOut),
     *	              RemoteFileOutputStream.transferSize,
     *	              true);
     *	rWriter.println("Hello, world!");
     *	</pre>
     *
     *  @param t
     *		Token acquired at login time.
     *	@param f
     *		File that you want to
     *		write data into.
     *      
     *	@exception java.rmi.RemoteException
     *		If communications break down. 
     *	@exception jnfs.security.PermissionDeniedException
     *		If you may not write the file.
     *	@exception jnfs.security.AuthenticationException
     *		If the authenticator can't determine
     *		your identity.
     *
     *	@see #getFileOutputStream(Token,File,boolean)
     *	@see #getFileInputStream
     *	@see jnfs.RemoteFileOutputStream
     *	@see jnfs.security.Authenticator
     *	@see jnfs.security.Challenge
     */

    public RemoteFileOutputStream   getFileOutputStream(
		    jnfs.security.Token t,
		    java.io.File f)
	throws java.rmi.RemoteException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException,
	       java.io.IOException;
    
    /**
     *	<a name="getFileOutputStream"></a>
     *	I return a RemoteFileOutputStream object that
     *	is suitable to send data across the connection.
     *
     *	Whenever you care to read or write a full line
     *	of data "at a time", you will want to wrap a
     *	DataOutputStream (or the Buffered version)
     *	around this.
     * 
     *	<p>Example: to get a buffered, line-by-line character
     *	writer, do the following:
     *	<pre>
     *	RemoteFileOutputStream rOut;       // the stream...
     *	PrintWriter rWriter;               // the writer...
     *	FileServer server;                 // the server...
     *  jnfs.security.Token tok;           // the token.
     *	File file;                         // the file.
     *	boolean append;                    // append, or not?
     *      
     *	append = true;
     *	rOut = server.getFileOutputStream(tok, file, append);
     *
     *  rWriter = new PrintWriter(
     *	              new OutputStreamWriter(rOut),
     *	              RemoteFileOutputStream.transferSize,
     *	              true);
     *	rWriter.println("Hello, world!");
     *	</pre>
     *
     *  @param t
     *		Token acquired at login time.
     *	@param f
     *		File that you want to
     *		append to.
     *	@param append
     *		If true, then always write the data to the
     *		end of the file; if false, always write data
     *		from the beginning of the file.
     *      
     *	@exception java.io.IOException
     *		If the file system detects a problem.
     *	@exception java.rmi.RemoteException
     *		If communications break down. 
     *	@exception jnfs.security.PermissionDeniedException
     *		If you may not write the file.
     *	@exception jnfs.security.AuthenticationException
     *		If the authenticator can't determine
     *		your identity. (Remote Error)
     *
     *	@see #getFileOutputStream(jnfs.security.Token,java.io.File)
     *	@see #getFileInputStream
     *	@see jnfs.RemoteFileOutputStream
     *	@see jnfs.security.Authenticator
     *	@see jnfs.security.Challenge
     */

    public RemoteFileOutputStream   getFileOutputStream(
		    jnfs.security.Token t,
		    java.io.File f,
		    boolean append)
	throws java.io.IOException,
	       java.rmi.RemoteException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException;
    
    /**
     *	<a name="getRandomAccessFile"></a>
     *	I return a RemoteRandomAccessFile object for
     *	the requested file. You need to authenticate
     *	first for me to do this.
     *      
     *  @param t
     *		Token acquired at login time.
     *	@param f
     *		File that you want to
     *		obtain a RandomAccessFile for.
     *	@param mode
     *		The mode you want the file opened in,
     *		"r" (for reading only) or "rw"
     *		(for read-write).
     *      
     *	@exception java.rmi.RemoteException
     *		If communications break down. 
     *	@exception jnfs.security.PermissionDeniedException
     *		If you may not access the file.
     *	@exception jnfs.security.AuthenticationException
     *		If the authenticator can't determine
     *		your identity. (Remote Error)
     *
     *	@see jnfs.RemoteRandomAccessFile
     *	@see jnfs.security.Authenticator
     *	@see jnfs.security.Challenge
     */

    public RemoteRandomAccessFile   getRandomAccessFile(
		    jnfs.security.Token t,
                    java.io.File f,
		    String mode)
        throws java.io.IOException,
	       java.rmi.RemoteException,
	       jnfs.security.AuthenticationException,
	       jnfs.security.PermissionDeniedException;
    
    /**
     *	<a name="getRootDirectoryName"></a>
     *	I return a String representing the absolute path
     *	of the current (File) root directory.
     *
     *	@exception java.rmi.RemoteException
     *		If communications breaks down.
     */

    public String getRootDirectoryName()
	throws java.rmi.RemoteException;
}
