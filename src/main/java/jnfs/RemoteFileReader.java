package jnfs;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import jnfs.security.AuthenticationException;
import jnfs.security.PermissionDeniedException;
import jnfs.security.Token;

/**
 * Character reader over a stream obtained from the FileServer. Decoding uses the platform default
 * charset, as InputStreamReader's one-argument constructor does.
 */
public class RemoteFileReader extends InputStreamReader {

	private static final String rcsid = 
		"$Id: RemoteFileReader.java,v 2.11 1997/05/20 17:59:39 devel Exp $";
	
	/** 
	 * Creates a RemoteFileReader on the specified remote file:
	 * 
	 * @param server The FileServer managing the remote file.
	 * @param token The Authentication token.
	 * @param path The path to the remote file.
	 *
	 * @exception IOException thrown by the underlying InputStream
	 * created by <code>server.getFileInputStream()</code>.
	 * @exception AuthenticationException if the given authentication
	 * token could not be verified.
	 * @exception PermissionDeniedException if the given file could
	 * not be accessed - usually due to not being able to read it.
	 */
	public RemoteFileReader(FileServer server, Token token, String path) 
		throws IOException, AuthenticationException, PermissionDeniedException {
		this(server, token, new File(path));
	}

	/**
	 * Token and permission checks happen inside server.getFileInputStream, so a failed check
	 * throws before any reader exists.
	 */
	public RemoteFileReader(FileServer server, Token token, File file) 
		throws IOException, AuthenticationException, PermissionDeniedException {
		super(server.getFileInputStream(token, file));
	}
}
