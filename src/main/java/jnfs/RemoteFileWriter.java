package jnfs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jnfs.security.AuthenticationException;
import jnfs.security.PermissionDeniedException;
import jnfs.security.Token;

/**
 * Character writer over a stream obtained from the FileServer, encoded in the platform default
 * charset. The encoder buffers characters, so flush or close the writer to push them to the server
 * stream.
 */
public class RemoteFileWriter extends OutputStreamWriter {

	private static final String rcsid = 
		"$Id: RemoteFileWriter.java,v 2.11 1997/05/20 17:59:39 devel Exp $";
	
	/** 
	 * Creates a RemoteFileWriter on the specified remote file:
	 * 
	 * @param server The FileServer managing the remote file.
	 * @param token The Authentication token.
	 * @param path The path to the remote file.
	 *
	 * @exception IOException thrown by the underlying OutputStream
	 * created by <code>server.getFileOutputStream()</code>.
	 * @exception AuthenticationException if the given authentication
	 * token could not be verified 
	 * @exception PermissionDeniedException if the given file could
	 * not be accessed - usually due to not being able to write it.
	 */
	public RemoteFileWriter(FileServer server, Token token, String path) 
		throws IOException, AuthenticationException, PermissionDeniedException {
		this(server, token, new File(path));
	}

	public RemoteFileWriter(FileServer server, Token token, 
							String path, boolean append) 
		throws IOException, AuthenticationException, PermissionDeniedException {
		this(server, token, new File(path), append);
	}

	/**
	 * Token and permission checks happen inside server.getFileOutputStream, so a failed check
	 * throws before any writer exists.
	 */
	public RemoteFileWriter(FileServer server, Token token, File file) 
		throws IOException, AuthenticationException, PermissionDeniedException {
		super(server.getFileOutputStream(token, file));
	}

	/**
	 * append is passed through to the server. The three-argument forms leave that choice to
	 * getFileOutputStream(token, file).
	 */
	public RemoteFileWriter(FileServer server, Token token, 
							File file, boolean append) 
		throws IOException, AuthenticationException, PermissionDeniedException {
		super(server.getFileOutputStream(token, file, append));
	}
}
