/*
 * Command-line tool for the user list, run as usertool [-r host] {add | new | del | list} followed
 * by names or files. new makes a DSA key pair for each name and writes a signer file and an
 * identity file; add reads identity files and stores those users, del removes users by name, and
 * list prints the names. Without -r it changes the local usertab.obj table, and with -r it makes
 * the same changes through the server's UserManager calls using the handle's token. add and del
 * end by saving the table.
 */
package jnfs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.Identity;
import java.security.KeyException;
import java.security.KeyManagementException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signer;
import java.util.Enumeration;

import jnfs.security.FileSystemSigner;

public class UserTool {
    private static final String opts = "[-r host] {add | new | del | list}";
    private static final String usage = "usage: usertool "+opts+
        " [user(s) | identity_file(s)]";
    
    private static final String rcsid = 
        "$Id: UserTool.java,v 1.23 1997/05/20 17:59:39 devel Exp $";
    private UserTool() { }
    
    public static final void main(String[] args) {
        
        // argument initialization
        if (args.length < 1) {
            System.out.println(usage);
            return;
        }
        
        String host = null;
        
        // i is the index of the command word: 0, or 2 after -r host.
        int i = 0;
        if (args[0].equals("-r")) {
            // -r needs at least a host and a command, so 'usertool -r host' prints usage.
            if (args.length < 3) {
                System.out.println(usage);
                return;
            }
            host = args[1];
            i = 2;
        }
        
        if (!(args[i].equals("add") || 
              args[i].equals("del") || 
              args[i].equals("new") || 
              args[i].equals("list"))) {
            System.out.println(usage);
            return;
        }
        
        // Every command but list needs at least one name after it: 'usertool add' has length 1,
        // below i+2 = 2, and prints usage, while 'usertool -r h del bob' has length 4, not below
        // 4, and goes on.
        if (args.length < i+2 && !args[i].equals("list")) {
            System.out.println(usage);
            return;
        }
        
        if (args[i].equals("new")) {
            System.out.println("UserTool: generating new Signer(s)");
            System.out.println("Making new SecureRandom number generator...");
            SecureRandom sr = new SecureRandom();
            KeyPairGenerator kg = null;
            try {
                kg = KeyPairGenerator.getInstance("DSA");
                // Keys are 1024-bit DSA, and one generator serves all the names.
                kg.initialize(1024, sr);
                for (int j=i+1; j < args.length; j++) {
                    createAndWriteSigner(args[j], kg);
                }
            } catch (NoSuchAlgorithmException e) {
                // nop
            }
		} else {
			UserTable users = null;
			FileServerHandle server = null;
			if (host != null) {
				try {
					// Passes signer.admin, the same name the new command gives the admin's signer
					// file; any failure ends the run.
					server = new FileServerHandle(host, "signer." + UserManager.managerName);
				} catch (Exception e) {
					System.err.println("Can't connect to server: "+e.getMessage());
					e.printStackTrace();
					return;
				}
			} else {
				// A missing or unreadable table file gives null, so the tool starts from an empty
				// table.
				users = UserTable.load();
				if (users == null) {
					users = new UserTable();
				}
			}
            try {
                if (!args[i].equals("list")) {
                    if (args[i].equals("add")) { // add
						for (int j=i+1; j < args.length; j++) {
							FileSystemUser user = load(args[j]);
							// Unreadable or non-user files are skipped, and the remaining names
							// are still processed.
							if (user != null) {
								System.out.println("UserTool: adding user "+
												   user.getName());
								if (server != null) {
									server.server.putUser(server.token, user);
								} else {
									users.put(user);
								}
							}
						}
						if (server != null) {
							server.server.save(server.token);
						} else {
							// The local save writes only if some put made the table dirty; if
							// every file was skipped, the table file is left as it was.
							users.save();
						}
                    } else { // remove
						for (int j=i+1; j < args.length; j++) {
							System.out.println("UserTool: removing user "+
											   args[j]);
							if (server != null) { // remote
								String username = args[j];
								server.server.removeUser(server.token, username);
							} else {
								// Absent names are ignored, but the table still becomes dirty and
								// is rewritten below.
								users.remove(args[j]);
							}
						}
						if (server != null) {
							server.server.save(server.token);
						} else {
							users.save();
						}
					}
                } else {  // list
                    System.out.println("users: {");
					if (server != null) { // remote
						Enumeration e = server.server.getUsernames(server.token);
						while (e.hasMoreElements()) {
							System.out.println("  "+e.nextElement());
						}
					} else {
						Enumeration e = users.getUsernames();
						while (e.hasMoreElements()) {
							System.out.println("  "+e.nextElement());
						}
					}
					System.out.println("}");
                }
            } catch (Exception e) {
                System.err.println("Error: \n====================");
                e.printStackTrace();
                return;
            }
        }
        System.out.println("UserTool: done.");
    }

    /**
     * Writes two files for one name: signer. followed by the name, holding the whole key pair, and
     * identity. followed by the name, a FileSystemUser holding only the public key, which add
     * later reads back. A failing step prints a message and stops, so the signer file can exist
     * without the identity file.
     */
    private static void createAndWriteSigner(String username, 
											 KeyPairGenerator kg) {
        System.out.println("Generating key pair for "+username);
        KeyPair kp = kg.generateKeyPair();
        System.out.println("Generating signer for "+username);
        Signer signer = new FileSystemSigner(username);

        try {
            signer.setKeyPair(kp);
        } catch (KeyException e) {
            System.out.println("Can't set key pair: "+e.getMessage());
            return;
        }
        
        System.out.println("Generating identity for "+username);
        Identity identity = new FileSystemUser(username);
        try {
            identity.setPublicKey(kp.getPublic());
        } catch (KeyManagementException e) {
            System.out.println("Can't set public key: "+e.getMessage());
            return;
        }
        
        try {
            System.out.println("Writing signer...");
            FileOutputStream f = new FileOutputStream("signer."+username);
            ObjectOutputStream oos = new ObjectOutputStream(f);
            oos.writeObject(signer);
            // The flush pushes the object stream's buffered bytes into the file before the
            // underlying stream is closed directly.
            oos.flush();
            f.close();
        } catch (IOException e) {
            System.out.println("Can't write to signer."+username+": "+
                               e.getMessage());
            return;
        }

        try {
            System.out.println("Writing identity...");
            FileOutputStream f = new FileOutputStream("identity."+username);
            ObjectOutputStream oos = new ObjectOutputStream(f);
            oos.writeObject(identity);
            oos.flush();
            f.close();
        } catch (IOException e) {
            System.out.println("Can't write to identity."+username+": "+
                               e.getMessage());
            return;
        }
        System.out.println("Done.");
    }
    
    /**
     * Returns the deserialized FileSystemUser, or null when the file can't be opened or doesn't
     * hold one; once opened, the stream is closed either way.
     */
    private static FileSystemUser load(String filename) {
        System.out.println("UserTool: reading fsu file...");
        ObjectInputStream f;
        try {
            FileInputStream fs = new FileInputStream(filename);
            f = new ObjectInputStream(fs);
        } catch (IOException e) {
            System.out.println("UserTool: can't read "+filename);
            return null;
        }
        try {
            FileSystemUser fsu = (FileSystemUser) f.readObject();
            System.out.println("UserTool: successfully read fsu.");
            return fsu;
        } catch (Exception e) {
            System.out.println("UserTool: invalid fsu file "+filename);
            return null;
        } finally {
            try {
                f.close();
            } catch (IOException e) {
            }
        }
    }
}
