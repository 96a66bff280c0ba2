package jnfs;

import java.rmi.RemoteException;

/**
 * Unchecked exception that carries the message of a
 * RemoteException.
 */

public class RuntimeRemoteException extends RuntimeException {
	private static final String rcsid = 
		"$Id: RuntimeRemoteException.java,v 2.4 1997/05/20 17:59:39 devel Exp $";
	
	public RuntimeRemoteException() {
	}

	public RuntimeRemoteException(String msg) {
		super(msg);
	}

	/**
	 * Only the message is kept. The RemoteException itself and its stack trace are dropped.
	 */
	public RuntimeRemoteException(RemoteException e) {
		super(e.getMessage());
	}
}
