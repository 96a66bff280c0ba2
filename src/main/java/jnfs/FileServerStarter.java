package jnfs;

import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;

import jnfs.security.Authentication;
import jnfs.security.DSAAuthentication;
import jnfs.security.FileBasedPermissionGranter;
import jnfs.security.PermissionGranter;

/**
  * Create a JNFS FileServer and put it in the Registry.
  */

public class FileServerStarter {

    /**
     * Holds the one server started in this JVM. Later calls return it unchanged, and a failed
     * start resets it to null so another call can try again.
     */
    private static FileServer srv = null;

    // Prevent instances of this class from being made.
    private FileServerStarter() {
    }

    /**
     * Get the user table to be used by jnfs.  This method is provided
     * so that other code can prime the user table (ie, add users to
     * the table) before calling {@link startFileServer(java.lang.String host, jnfs.UserTable users, jnfs.security.Authentication authentication, jnfs.security.PermissionGranter pg)} to
     * start a new file server.
     * @return The stored user table, or a new empty one if none could be loaded.
     */
    public static UserTable getUserTable() {
	System.err.println("FileServerStarter: loading user table.");
	// A null result means no stored table could be loaded. The caller then gets a new empty table,
	// so this method never returns null.
	UserTable users = UserTable.load();
	if (users == null) {
                users = new UserTable();
	}
	System.err.println(users.toString());
	return users;
    }

    /**
     * Get an Authentication object to be used by the new jnfs server.
     * This method is provided so that the calling code can specify a
     * different security system (ie, a different Authentication
     * object) before calling {@link startFileServer(java.lang.String host, jnfs.UserTable users, jnfs.security.Authentication authentication, jnfs.security.PermissionGranter pg)} to
     * start a new file server.
     * @param table The table of users and hosts to be used.
     * @return An Authentication subclass.
     */
    public static Authentication
        getDSAAuthentication(UserTable table) {
	System.err.println("FileServerStarter: creating auth manager.");

	Authentication rval = new DSAAuthentication(table);
	return rval;
    }

    /**
     * Make a PermissionGranter object to be used by the new jnfs
     * server.
     * This method is provided so that the calling code can specify a
     * different security system (ie, create a different granter) before calling {@link startFileServer(java.lang.String host, jnfs.UserTable users, jnfs.security.Authentication authentication, jnfs.security.PermissionGranter pg)} to start a new file server.
     * @param table The table of users and hosts to be used.
     * @param filePermsFn The pathname to a file containing file
     * permission information.
     * @param groupTableFn The path to a file containing group
     * membership information.
     * @param passwdTableFn The path to a file containing user
     * information used on other hosts.
     * @return A PermissionGranter object.
     */
    public static PermissionGranter makeGranter(UserTable table,
						String filePermsFn,
						String groupTableFn,
						String passwdTableFn)
	throws IOException
    {
	// All three files must open, or this throws (FileNotFoundException is an IOException) before
	// any granter is built.
	FileInputStream filePermsFile = new FileInputStream(filePermsFn);
	FileInputStream groupTableFile = new FileInputStream(groupTableFn);
	FileInputStream passwdTableFile = new FileInputStream(passwdTableFn);
	PermissionGranter rval =
	    new FileBasedPermissionGranter(table,
					   filePermsFile,
					   groupTableFile,
					   passwdTableFile);
	return rval;
    }

    /**
     * Start a JNFS FileServer.
     * The {@link getUserTable()},
     * {@link getDSAAuthentication(jnfs.UserTable users)}, and {@link makeGranter(jnfs.UserTable users, java.lang.String filePermsFn, java.lang.String groupTableFn, java.lang.String passwdTableFn)}
     * methods can be used to get the information necessary to fill in
     * the calling arguments.
     * @param host The host name the server is registered under.
     * @param users The table of users and hosts to be used.
     * @param authentication The Authentication object to use.
     * @param pg The PermissionGranter object to use.
     * @see getUserTable
     * @see getDSAAuthentication
     * @see makeGranter
     * @return The started FileServer object, or null if startup failed.
     */
    public static FileServer startFileServer(String host, UserTable users,
					     Authentication authentication,
					     PermissionGranter pg)
    {
	// If we've already started up, don't do it again.
	if (srv != null) {
	    return srv;
	}

	// Install a Security Manager.
	System.setSecurityManager(new RMISecurityManager());

	// Put the FileServer on the Registry with the right name.
	try {
	    // This must be set before the server object is created and bound, so that remote
	    // references to it carry this host name rather than whatever the machine resolves for
	    // itself.
	    System.getProperties().put("java.rmi.server.hostname",
				       host);
	    System.err.println("FileServerStarter: creating a registry.");
	    // This creates the registry inside this JVM on the default port 1099. If the port is
	    // already in use it throws, the catch below runs, and null is returned.
	    LocateRegistry.createRegistry
		(java.rmi.registry.Registry.REGISTRY_PORT);
	    System.err.println("FileServerStarter: creating server.");
	    srv = new FileServerImpl(users, authentication, pg);
	    System.err.println("FileServerStarter: binding server.");
	    String regName = "rmi://" + host +
		"/" + FileServer.serviceName;
	    // rebind replaces any existing binding under this name instead of failing.
	    Naming.rebind(regName, srv);
	    System.err.println("FileServerStarter: bound FileServer " +
                               "to " + regName);

	} catch (Exception e) {
	    System.err.println("FileServerStarter: an exception occurred:");
	    e.printStackTrace();
	    // Any failure in the steps above (registry, construction or binding) leaves srv null, and
	    // the caller receives null.
	    srv = null;
	}
	return srv;
    }

    /**
     * A main() routine for stand-alone jnfs use.
     * If you need to use an alternate security system, then you should
     * write your own startup code, using the {@link startFileServer()} methods.
     */
    public static void main(String args[]) {
	// Four arguments are needed: the host, then three pathnames. Any extra arguments are ignored.
	if (args.length < 4) {
	    System.err.println("usage: FileServerStarter fully.qualified.host.name " +
			       "dirListingPathname " +
			       "groupPathname " +
			       "passwdPathname");
	    return;
	}
	try {
	    UserTable users = getUserTable();
	    String host = args[0];
	    // This builds the same authenticator that getDSAAuthentication would return.
	    System.err.println("FileServerStarter: creating auth manager.");
	    Authentication authentication =
		new DSAAuthentication(users);
			
	    PermissionGranter pg =
		makeGranter(users, args[1], args[2], args[3]);

	    // The result is ignored here. A failed start shows up only as the stack trace that
	    // startFileServer prints.
	    startFileServer(host, users, authentication, pg);
	} catch(Exception e) {
	    System.err.println("An unexpected exception occured: " + e);
	    e.printStackTrace();
	}
    }

    static private final String rcsid = "$Id: FileServerStarter.java,v 1.23 1997/05/20 19:45:32 devuser Exp $";
}
