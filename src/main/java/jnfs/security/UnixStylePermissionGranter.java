package jnfs.security;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.Group;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import jnfs.FileSystemUser;
import jnfs.UserManager;
import jnfs.UserTable;
import jnfs.security.acl.AclEntryImpl;
import jnfs.security.acl.AclImpl;
import jnfs.security.acl.GroupImpl;
import jnfs.security.acl.PermissionImpl;
import jnfs.security.acl.PrincipalImpl;

/**
 *
 * A partial implementation of a permission granter for systems
 * with permissions similar to (but simpler than) Unix Systems.
 *
 * <P> Note that this simpler system does not implement setuid()
 * semantics.
 *
 **/
public abstract class UnixStylePermissionGranter implements PermissionGranter {

	/** Equivalent to Unix's S_IRWXU (0o700).  **/
	public static final int S_IRWXU = 0700;
	/** Equivalent to Unix's S_IRUSR (0o400).  **/
	public static final int S_IRUSR = 0400;
	/** Equivalent to Unix's S_IWUSR (0o200).  **/
	public static final int S_IWUSR = 0200;
	/** Equivalent to Unix's S_IXUSR (0o100).  **/
	public static final int S_IXUSR = 0100;
	/** Equivalent to Unix's S_IRWXG (0o070).  **/
	public static final int S_IRWXG = 0070;
	/** Equivalent to Unix's S_IRGRP (0o040).  **/
	public static final int S_IRGRP = 0040;
	/** Equivalent to Unix's S_IWGRP (0o020).  **/
	public static final int S_IWGRP = 0020;
	/** Equivalent to Unix's S_IXGRP (0o010).  **/
	public static final int S_IXGRP = 0010;
	/** Equivalent to Unix's S_IRWXO (0o007).  **/
	public static final int S_IRWXO = 0007;
	/** Equivalent to Unix's S_IROTH (0o004).  **/
	public static final int S_IROTH = 0004;
	/** Equivalent to Unix's S_IWOTH (0o002).  **/
	public static final int S_IWOTH = 0002;
	/** Equivalent to Unix's S_IXOTH (0o001).  **/
	public static final int S_IXOTH = 0001;
	/** Equivalent to Unix's S_ISVTX (0o1000).  **/
	public static final int S_ISVTX = 01000;
	/** Equivalent to Unix's S_ISUID (0o4000).  **/
	public static final int S_ISUID = 04000;
	/** Equivalent to Unix's S_ISGID (0o2000).  **/
	public static final int S_ISGID = 02000;


	/**
	 **  @return the mode bits (an integer) for a file in the
	 **  filesystem as if computed by a Unix system call.  Since this
	 **  simpler system does not include setuid permissions, only the
	 **  least-significant 3X3 bits and the sticky bit will be considered.
	 **  The file path must be an absolute path.
	 **
	 **/
	protected abstract int mode(String path) throws IOException;


	/**
	 **  @return the owner string for a file in the filesystem as if
	 **  computed by a Unix system call.  The file path must be an
	 **  absolute path.
	 **
	 **/
	protected abstract String owner(String path) throws IOException;

	/**
	 **  @return the owner's group string for a file in the filesystem
	 **  as if computed by a Unix system call.  The file path must be
	 **  an absolute path.
	 **
	 **/
	protected abstract String group(String path) throws IOException;

	/**
	 **  @return the principal names for the members of a 
	 **  particular group.
	 **
	 **/
	protected abstract String[] members(String path) throws IOException;

	/**
	 **  Change the Unix (octal) mode of the given file path.  The file
	 **  path must be an absolute path.
	 **
	 **/
	protected abstract void chmod(String path, int m) throws IOException;

	/**
	 **  Change the owner and group of the given file path.  The file
	 **  path must be an absolute path.
	 **
	 **/
	protected abstract void chown(String path, String owner, String group) 
		throws IOException;
	

	//  For instance privates

	private Group world;           // who *isn't* in this group? :-)
	protected UserTable users;     // the list of users (password file, perhaps)
	protected final String groupPrefix = "__group__";

	private Hashtable group_cache;
	private Hashtable user_cache;
	private Hashtable acl_cache;


	public Group worldGroup() { return world; }

	public UnixStylePermissionGranter(UserTable users) {

		System.err.println("UnixStylePermissionGranter starting up....");

		this.users  = users;

		group_cache = new Hashtable();
		user_cache  = new Hashtable();
		acl_cache   = new Hashtable();


		//  Create "world" group...

		System.err.println("UnixStylePermissionGranter building group 'world'...");

		// With the prefix, the world name strips back to "_world_", the key it is cached under, so
		// getGroup("_world_") returns this same instance.
		world = new GroupImpl(groupPrefix + "_world_");

		// Every user in the table joins world and is put in user_cache, so getPrincipal hands back
		// these instances.
		for (Enumeration e = users.getUsers(); e.hasMoreElements(); ) {
			FileSystemUser u = (FileSystemUser) e.nextElement();
			user_cache.put(u.getName(), u);
			world.addMember(u);
		}

		group_cache.put("_world_", world);

	}
	
	// Get an Acl for a file.
	//
	public Acl getAccessControl(File f) throws IOException {

		if (!f.isAbsolute()) {
			throw new IllegalArgumentException("file must be absolute: " + f);
		}

		// The canonical path is the cache key, so different spellings of one file share an entry.
		return getAcl(f.getCanonicalPath());

	}

	//  Set an Acl for a file.
	//
	//  Must be owned by <em>principal</em> (or the principal must be
	//  "admin").  Return true on success.
	//  
	//  Note that the full accuracy of this operation depends on a 
	//  general use of the UnixStylePermission granter -- e.g., we assume
	//  that all the principals have a single, unique group and
	//  that ACLs always come in triplets (owner, group, other) with
	//  at least an owner.
	//
	public boolean setAccessControl(Principal p, File file, Acl acl)
		throws IOException, NotOwnerException {

		if (!file.isAbsolute()) {
			throw new IllegalArgumentException("file must be absolute: " + file);
		}

		if (acl == null) {
			throw new NullPointerException();
		}

		String path = file.getCanonicalPath();
		// Both the ownership check and the current mode and owner come from the cached ACL when
		// one exists.
		Acl curacl = getAcl(path);

		//  Is this user allowed to change the ACL?

		if (!curacl.isOwner(p) 
			&&  !getPrincipal(UserManager.managerName).equals(p)) {

			throw new NotOwnerException();
		}

		// Returns false with nothing changed when an ancestor directory lacks execute for p.
		if (!checkParentsExec(p, path))
			return false;
		

		// chmod runs only when the mode differs; acl2mode throws if the ACL grants to a user other
		// than the owner.
		int curmode =  acl2mode(curacl);
		int mode =  acl2mode(acl);

		if (curmode != mode)
			chmod(path, mode);

		String owner = acl2owner(acl);
		String group = acl2group(acl);

		String curowner = acl2owner(curacl);
		String curgroup = acl2group(curacl);

		if ( (!curgroup.equals(group)) || (!curowner.equals(owner)) )
			chown(path, owner, group);

		// The new ACL replaces the cached one, so later lookups do not reread mode, owner or
		// group.
		acl_cache.put(path, acl);

		return true;

	}


	//  Give a file the default ACL: owned by the principal with the
	//  parent directory's group, rwx for directories and rw for files.
	//
	public boolean setDefaultAccessControl(Principal p, File f)
		throws IOException {

		if (!f.isAbsolute()) {
			throw new IllegalArgumentException("file must be absolute: " + f);
		}

		String path = f.getCanonicalPath();
		String parentpath = (new File(f.getParent())).getCanonicalPath();	

		int mode;
		// Directories get 0700; files get 0700 & ~0100 = 0600.
		if (f.isDirectory())
			mode =  S_IRWXU;
		else
			mode =  S_IRWXU & ~S_IXUSR;

		Acl parentacl = getAcl(parentpath);
		// The new file takes the parent directory's group.
		String group = acl2group(parentacl);
		Group g = getGroup(group);

		Acl acl = createAcl(path, mode, p, g);

		// The creator does not own the new file yet, so the ACL is recorded here rather than
		// through setAccessControl and its owner check.
		chmod(path, mode);
		chown(path, p.getName(), group);
		acl_cache.put(path, acl);
		return true;

	}


	//  Invalidate a cached acl (for when it is removed, or just as a
	//  general optimization technique).  Return true iff there was a
	//  cached copy.
	//
	public boolean invalidateCache(File file) {

		if (!file.isAbsolute()) {
			throw new IllegalArgumentException("file must be absolute: " + file);
		}

		try {

			// Only the cache entry is dropped; the next getAcl rebuilds it from mode, owner and
			// group.
			Acl curacl = (Acl) acl_cache.remove(file.getCanonicalPath());
			return curacl != null;

		} catch (IOException e) {
			// could not determine path (IOException).
			return false;
		}

	}


	// ------------------------ Private Stuff --------------------------
	//

	private String acl2owner(Acl acl) {

		for (Enumeration e = acl.entries(); e.hasMoreElements(); ) {
			AclEntry entry = (AclEntry) e.nextElement();
			Principal p = entry.getPrincipal();
			// Returns the first entry whose principal is an owner, which createAcl puts first.
			if (acl.isOwner(p)) return p.getName();
		}
		
		throw new InternalError("acl has no owner!");

	}

	private String acl2group(Acl acl) {

		for (Enumeration e = acl.entries(); e.hasMoreElements(); ) {
			AclEntry entry = (AclEntry) e.nextElement();
			Principal p = entry.getPrincipal();
			// The first Group entry is the owning group in createAcl's order, before world. The
			// prefix is stripped, so "__group__staff" gives "staff".
			if (p instanceof Group) {
				String name = p.getName();
				if (name.startsWith(groupPrefix)) {
					return name.substring(groupPrefix.length());
				}
				else {
					return name;
				}
			}
		}
		
		throw new IllegalArgumentException("acl has no group!");

	}

	private int acl2mode(Acl acl) {

		int mode = 0;

		for (Enumeration e = acl.entries(); e.hasMoreElements(); ) {

			AclEntry entry = (AclEntry) e.nextElement();
			Principal p = entry.getPrincipal();

			// Deny entries are skipped, so a mode bit is set only by an allow entry and is clear
			// otherwise.
			if (entry.isNegative()) continue;

			if (entry.checkPermission(getStickyPermission())) {
				mode |= S_ISVTX;
			}

			if (p instanceof Group) {
				//  If the group information stored in the file system conflicts
				//  with the group information of the user table, then the
				//  old information will be returned from the group cache!
				//
				if (!group_cache.contains(p)) {
					group_cache.put(p.getName(), p);
				}

				// World is tested before the group bits, so its permissions land in the other bits
				// and not the group bits.
				if (p.equals(worldGroup())) {
					if (entry.checkPermission(getReadPermission()))
						mode |= S_IROTH;
					if (entry.checkPermission(getWritePermission()))
						mode |= S_IWOTH;
					if (entry.checkPermission(getExecutePermission()))
						mode |= S_IXOTH;
					continue;
				}

				if (entry.checkPermission(getReadPermission()))
					mode |= S_IRGRP;
				if (entry.checkPermission(getWritePermission()))
					mode |= S_IWGRP;
				if (entry.checkPermission(getExecutePermission()))
					mode |= S_IXGRP;

			} else {

				if (acl.isOwner(p)) {
					if (entry.checkPermission(getReadPermission()))
						mode |= S_IRUSR;
					if (entry.checkPermission(getWritePermission()))
						mode |= S_IWUSR;
					if (entry.checkPermission(getExecutePermission()))
						mode |= S_IXUSR;
				} else {
					// Any user principal other than the owner makes the ACL unmappable to a mode.
					throw new IllegalArgumentException("acl gives permissions to a principal other than owner");
				}

			}

		}

		return mode;

	}

	//  Does the given prinicpal have execute permission on the parent
	//  direcories of path?
	//
	private boolean checkParentsExec(Principal p, String path) 
		throws IOException {
		
		Stack dirs = new Stack();
		
		// Ancestors are pushed nearest first, so pops run from the root down: for /a/b/c the
		// checks are /, /a, then /a/b. The path itself is not checked here.
		for (String parent = (new File(path)).getParent(); 
			 parent != null; 
			 parent = (new File(parent)).getParent()) {

			dirs.push(parent);
		}
		

		while (!dirs.empty()) {
			String parent = (String) dirs.pop();

			System.err.println("usp.checkPermission() -- checking +execute on " + parent);
			
			if (!getAcl(parent).checkPermission(p, getExecutePermission())) {
				return false;
			}
		}

		return true;
	}

	// public stuff...

	/**
	 * Check whether a <em>file</em> has had the given <em>permission</em>
	 * granted to the given <em>principal</em>.
	 *
	 * @param p the Principal to have got the permission.
	 *
	 * @param permission the Permission to check.
	 *
	 * @param file the File that this permission is to be applied to.
	 *
	 * @return <em>true</em> iff the permission check passes.
	 *
	 **/
	public boolean checkPermission(Principal p, Permission permission,
								   File file)
		throws IOException {

		if (!file.isAbsolute()) {
			throw new IllegalArgumentException("file must be absolute: " + file);
		}

		String path = file.getCanonicalPath();
			


		//  A Unix-like filesystem needs to map some creative permissions
		//  requests to primitive permission requests that can be mapped
		//  into ACLs.
		//
		//    The attributes permission is mapped to execute permission on
		//    the parent directory; the list permission is mapped to read
		//    permission; delete and rename are decided by the parent
		//    directory's write and sticky permissions and ownership.

		if (permission.equals(getAttributesPermission())) {
			// Attributes become execute on the parent; for the root, which has no parent, the root
			// itself is checked.
			permission = getExecutePermission();

			String parent;
			if ((parent = (new File(path)).getParent()) != null) {
				path = parent;
			}

		} else if (permission.equals(getListPermission())) {
			permission = getReadPermission();
		} else if ((permission.equals(getDeletePermission()))
				   || (permission.equals(getRenamePermission()))) {

			String parent;
			if ((parent = (new File(path)).getParent()) != null) {
				//  If write permission is denied on the parent directory,
				//  deny the delete and rename permissions, too.
				File parentfile = new File(parent);

				// Delete and rename always require write permission on the parent directory first.
				if (!checkPermission(p, getWritePermission(), parentfile)) {
					return false;
				}

				// Without sticky on the parent, write permission on the parent is enough, once
				// every ancestor grants execute.
				if (!checkPermission(p, getStickyPermission(), parentfile)) {
					return checkParentsExec(p, path);
				}

				Acl parentAcl = getAcl(parent);
				Acl curAcl;

				// If the target does not exist, the caller learns that only when it can read the
				// parent; otherwise the answer is false, so a missing name is not revealed.
				try {
					curAcl = getAcl(path);
				} catch (FileNotFoundException e) {
					if (checkPermission(p, getReadPermission(), parentfile)) {
						throw (FileNotFoundException) e.fillInStackTrace();
					} else {
						return false;
					}
				}
				
				// With sticky set on the parent, only the owner of the parent or of the file may
				// delete or rename without further checks; anyone else still needs write
				// permission on the file itself.
				if (parentAcl.isOwner(p) || curAcl.isOwner(p)) {
					return checkParentsExec(p, path);
				}

				permission = getWritePermission();
			} else {
				// The root has no parent, so delete or rename on it needs write on the root
				// itself.
				permission = getWritePermission();
			}
		}

		if (!checkParentsExec(p, path)) {
			return false;
		}

		System.err.println("usp.checkPermission() -- checking +" + permission.toString() + " on " + path);

		// For a missing file, a write check passes when the parent grants write, so creation is
		// allowed; any other permission returns false without parent read, and otherwise rethrows.
		try {

			if (!getAcl(path).checkPermission(p, permission))
				return false;

		} catch (FileNotFoundException e) {
			//  If the file does not exist, use the parent directory ACL to
			//  determine if the read-permission exists.  If the read-permission
			//  exists, _then_ throw the exception.
			//
			Acl parentacl = getAcl((new File(path)).getParent());

			if (permission.equals(getWritePermission())) {
				if (!parentacl.checkPermission(p, getWritePermission())) {
					return false;
				}
			} else {
				if (!parentacl.checkPermission(p, getReadPermission())) {
					return false;
				}

				//  Exception must be thrown to preserve File semantics!
				//
				throw (FileNotFoundException) e.fillInStackTrace();
			}

		}


		return true;

	}


	// -------------------- Protected Stuff -----------------------------
	//

	//  Can be used to create a (unique?) Principal.  If more than one Principal
	//  instance with the same String is created, the resulting Principal
	//  instances should be "equal".
	//
	//  This should make life easier on clients with respect to the uniqueness
	//  requirement in an Acl.
	//
	protected Principal getPrincipal(String name) {

		// Lookup order is the cache, then the user table, then a new PrincipalImpl; caching the
		// result makes later calls with the same name return the same instance.
		Principal p = (Principal) user_cache.get(name);
		if (p == null) {
			p = users.get(name);
			if (p == null) {
				p = new PrincipalImpl(name);
			}
			user_cache.put(name, p);
		}

		return p;
	}



	//  Can be used to create a (unique?) Group.  If more than one Group
	// instance with the same String is created, the resulting Group
	// instances should be "equal".
	//
	//  This should make life easier on clients with respect to the uniqueness
	//  requirement in an Acl.
	//
	protected Group getGroup(String name) throws IOException {

		Group g = (Group) group_cache.get(name);

		if (g == null) {

			g = new GroupImpl(groupPrefix + name);

			// Member names are resolved through the same cache as getPrincipal, so a member and an
			// owner with the same name are one instance.
			String[] members = members(name);

			for (int i = 0; i < members.length; i++) {
				Principal p = (Principal) user_cache.get(members[i]);

				if (p == null) {
					p = users.get(members[i]);
					if (p == null) {
						p = new PrincipalImpl(members[i]);
					}
					user_cache.put(members[i], p);
				}

				g.addMember(p);
			}

			// Cached under the unprefixed name, the same form acl2group returns.
			group_cache.put(name, g);

		}

		return g;
	}


	//  Can be used to create an ACL that seems "correctly" consistent
	//  with the Unix system view (getuid(), getgid(), getgroups(),
	//  etc.)

	protected Acl getAcl(String path)
		throws IOException {

		System.err.println("getAcl(" + path + ")");

		Acl a = null;
		// A cached ACL is returned without rereading the file; it stays until invalidateCache
		// removes it or setAccessControl replaces it.
		if ((a = (Acl) acl_cache.get(path)) != null) {
			return a;
		}

		int mode = mode(path);
		String ownerstr = owner(path);
		String groupstr = group(path);

		System.err.println("owner: " + ownerstr 
						   + ", group: " + groupstr
						   + ", mode: " + Integer.toOctalString(mode));

		Principal owner = getPrincipal(ownerstr);
		Group group = getGroup(groupstr);

		Acl acl = createAcl(path, mode, owner, group);

		acl_cache.put(path, acl);

		return acl;

	}


	protected Acl createAcl(String path, int mode, Principal owner, Group group) {

		// Entries are added in a fixed order: owner allow, owner deny, group allow, group deny,
		// world. acl2owner and acl2group take the first match, so they depend on this order. For
		// mode 0750 the owner gets rwx, the group gets r and x with write denied, and world gets
		// nothing.
		Acl acl = new AclImpl(owner, path);
		AclEntry e = new AclEntryImpl(owner);
		AclEntry ne = new AclEntryImpl(owner);

		if ((mode & S_IRUSR) != 0) 
			e.addPermission(getReadPermission());
		else 
			ne.addPermission(getReadPermission());

		if ((mode & S_IWUSR) != 0)
			e.addPermission(getWritePermission());
		else
			ne.addPermission(getWritePermission());

		if ((mode & S_IXUSR) != 0)
			e.addPermission(getExecutePermission());
		else
			ne.addPermission(getExecutePermission());

		// Sticky goes into all three allow entries, so acl2mode recovers S_ISVTX from any of them.
		if ((mode & S_ISVTX) != 0) {
			e.addPermission(getStickyPermission());
		}

		//  Negative entries have precedence, so create them
		//  *after*!

		ne.setNegativePermissions();

		try {
			acl.addEntry(owner, e); 
			acl.addEntry(owner, ne);
		} catch (NotOwnerException ex) {
			//  Shouldn't happen...
			throw new InternalError("NotOwnerException?");
		}

		AclEntry ge = new AclEntryImpl(group);
		AclEntry gne = new AclEntryImpl(group);

		if ((mode & S_IRGRP) != 0) 
			ge.addPermission(getReadPermission());
		else
			gne.addPermission(getReadPermission());

		if ((mode & S_IWGRP) != 0)
			ge.addPermission(getWritePermission());
		else
			gne.addPermission(getWritePermission());

		if ((mode & S_IXGRP) != 0)
			ge.addPermission(getExecutePermission());
		else
			gne.addPermission(getExecutePermission());

		if ((mode & S_ISVTX) != 0) {
			ge.addPermission(getStickyPermission());
		}

		// Again, negative entries have precedence, so create them afterwards...

		gne.setNegativePermissions();

		try {
			acl.addEntry(owner, ge);
			acl.addEntry(owner, gne);
		} catch (NotOwnerException ex) {
			//  Shouldn't happen...
			throw new InternalError("NotOwnerException?");
		}

		// World has no deny entry; a cleared other bit just leaves that permission out.
		AclEntry we = new AclEntryImpl(worldGroup());

		if ((mode & S_IROTH) != 0)
			we.addPermission(getReadPermission());
		if ((mode & S_IWOTH) != 0)
			we.addPermission(getWritePermission());
		if ((mode & S_IXOTH) != 0)
			we.addPermission(getExecutePermission());
		if ((mode & S_ISVTX) != 0)
			we.addPermission(getStickyPermission());

		// no need for a separate negative ACL since the mode has no negative
		// bits...

		try {
			acl.addEntry(owner, we); 
		} catch (NotOwnerException ex) {
			//  Shouldn't happen...
			throw new InternalError("NotOwnerException?");
		}

		return acl;
	}


	//  Some modes are represented as java.security.acl.Permission
	//  objects.
	//
	private Permission read = new PermissionImpl("read");
	private Permission write = new PermissionImpl("write");
	private Permission execute = new PermissionImpl("execute");
	private Permission delete = new PermissionImpl("delete");
	private Permission attributes = new PermissionImpl("attributes");
	private Permission list = new PermissionImpl("list");
	private Permission rename = new PermissionImpl("rename");
	private Permission sticky = new PermissionImpl("sticky");


	/**
	 * Each getter returns the same instance on every call, so entries built by createAcl and later
	 * checks use identical Permission objects.
	 */
	public Permission getReadPermission() { return read; }
	public Permission getWritePermission() { return write; }
	public Permission getExecutePermission() { return execute; }
	public Permission getDeletePermission() { return delete; }
	public Permission getAttributesPermission() { return attributes; }
	public Permission getListPermission() { return list; }
	public Permission getRenamePermission() { return rename; }
	public Permission getStickyPermission() { return sticky; }

	static final private String rcsid = "$Id: UnixStylePermissionGranter.java,v 1.38 1997/05/20 19:16:20 devuser Exp $";



}
