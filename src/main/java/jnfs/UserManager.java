package jnfs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;

import jnfs.security.AuthenticationException;
import jnfs.security.Token;

/**
 * A class to handle manipulating the List of Users in the
 * FileServer.  Methods take a token, and then check to make
 * sure that the token is signed by managerName.
 */
public interface UserManager extends Remote {
	static final String managerName = "admin";

	/**
	 * Results cross RMI by value, so an implementation must return a Serializable Enumeration,
	 * such as SerializableVectorEnumerator.
	 */
	public Enumeration		getUsers(Token token) 
		throws RemoteException, AuthenticationException;

	public Enumeration		getUsernames(Token token) 
		throws RemoteException, AuthenticationException;
	
	public FileSystemUser	getUser(Token token, String username)
		throws RemoteException, AuthenticationException;

	public void				putUser(Token token, FileSystemUser user)
		throws RemoteException, AuthenticationException;
	
	public boolean			removeUser(Token token, FileSystemUser user)
		throws RemoteException, AuthenticationException;

	public boolean			removeUser(Token token, String username)
		throws RemoteException, AuthenticationException;

	/**
	 * UserTool calls this once after each batch of putUser or removeUser calls and ignores the
	 * result.
	 */
	public boolean			save(Token token)
		throws RemoteException, AuthenticationException;
}
