/*
 * Keeps FileSystemUsers in a Hashtable keyed by user name and saves the whole table to a file with
 * Java serialization. put and remove mark the table dirty, save writes only when it is dirty and
 * then clears the flag, and load reads a table back or returns null. The enumerations are built
 * from snapshot Vectors, so later changes to the table do not show in them.
 */
package jnfs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A serializable hashtable to hold FileSystemUsers.  Keys are 
 * FileSystemUser.getName().
 */

public class UserTable implements Serializable {
	private Hashtable users;
	/**
	 * Being transient, this is false in a loaded table, because deserialization does not run the
	 * constructor, so saving a freshly loaded table writes nothing until a put or remove.
	 */
	private transient boolean dirty; // non-serializable
	
	public static final String DEFAULT_TAB_FILE = "usertab.obj";
	private static final String rcsid = 
		"$Id: UserTable.java,v 1.4 1997/05/20 17:59:39 devel Exp $";
	
	public UserTable() {
		System.err.println("UserTable.UserTable()");
		users = new Hashtable();
		dirty = false;
	}

	public Enumeration getUsers() {
		Vector users_vec = new Vector();
		Enumeration e = users.elements();
		while (e.hasMoreElements()) {
			users_vec.addElement(e.nextElement());
		}
		return new SerializableVectorEnumerator(users_vec);
	}
	
	public Enumeration getUsernames() {
		Vector users_vec = new Vector();
		Enumeration e = users.keys();
		while (e.hasMoreElements()) {
			users_vec.addElement(e.nextElement());
		}
		return new SerializableVectorEnumerator(users_vec);
	}

	/**
	 * A user whose name is already present replaces the old entry.
	 */
	public void put(FileSystemUser user) {
		users.put(user.getName(), user);
		dirty = true;
	}
	
	public FileSystemUser get(String username) {
		return (FileSystemUser) users.get(username);
	}

	public boolean remove(FileSystemUser user) {
		return remove(user.getName());
	}

	/**
	 * Marks the table dirty even when the name was absent, so the next save rewrites the file
	 * anyway.
	 */
	public boolean remove(String username) {
		Object result = users.remove(username);
		dirty = true;
		if (result == null) {
			return false;
		} else {
			return true;
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[jnfs.UserTable users: { ");
		Enumeration e = users.keys();
		while (e.hasMoreElements()) {
			sb.append(e.nextElement()+" ");
		}
		return sb.append("}]").toString();
	}

	public boolean save() {
		return save(DEFAULT_TAB_FILE);
	}
			
	public synchronized boolean save(String filename) {
		// A clean table reports success without touching the file.
		if (!dirty) return true;
		System.err.println("UserTable.save() -- saving state...");
		ObjectOutputStream f;
		try {
			FileOutputStream fo = new FileOutputStream(filename);
			f = new ObjectOutputStream(fo);
		} catch (IOException e) {
			System.err.println("UserTable.save() -- Can't write to "+
							   filename+": "+e.getMessage());
			return false;
		}
		try {
			// Serializes this whole table, including the users Hashtable and every user in it.
			f.writeObject(this);
			f.close();
		} catch (IOException e) {
			System.err.println("UserTable.save() -- Error writing to "+
							   filename);
			try {
				f.close();
			} catch (IOException ce) {
			}
			return false;
		}
		// Cleared only after a complete write; after a failure the table stays dirty, so a later
		// save tries again.
		dirty = false;
		System.err.println("UserTable.save() -- done.");
		return true;
	}
	
	public static UserTable load() {
		return load(DEFAULT_TAB_FILE);
	}
	
	public static UserTable load(String filename) {
		System.err.println("UserTable.load() -- restoring state...");
		ObjectInputStream f;
		try {
			FileInputStream fs = new FileInputStream(filename);
			f = new ObjectInputStream(fs);
		} catch (IOException e) {
			System.err.println("UserTable.load() -- Can't read "+
							   filename);
			// Callers get null both when the file can't be opened and when its content is not a
			// UserTable; UserTool then starts from a new empty table.
			return null;
		}
		try {
			UserTable obj = (UserTable) f.readObject();
			System.err.println("UserTable.load() -- done.");
			return obj;
		} catch (Exception e) {
			System.err.println("UserTable.load() -- Bad user table file "+
							   filename);
			return null;
		} finally {
			try {
				f.close();
			} catch (IOException e) {
			}
		}
	}
}
