/*
 * Keeps an access-control list as a vector of owners and a vector of AclEntry objects. Changing
 * owners, the name or the entries requires the caller to already be an owner, else
 * NotOwnerException is thrown. addEntry admits at most one positive and one negative entry per
 * principal. getPermissions computes a principal's effective permissions by layering group entries
 * under the principal's own entries, and checkPermission searches that result.
 */
package jnfs.security.acl;

import java.io.Serializable;
import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.AclEntry;
import java.security.acl.Group;
import java.security.acl.LastOwnerException;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AclImpl implements Acl, Serializable {
    protected Vector owners = new Vector();
    protected Vector entries = new Vector();
    protected String name;

    private static final String rcsid = "$Id: AclImpl.java,v 1.7 1997/05/20 19:17:02 jdoe Exp $";    
    private static final long serialVersionUID = 4876270478229524134L;

    /**
     * The creating principal becomes the first owner, so the list starts with one owner, who can
     * then add others.
     */
    public AclImpl(Principal owner, String name) {
	this.owners.addElement(owner);
	this.name = name;
    }

    public boolean addOwner(Principal caller,
			    Principal owner)
	throws NotOwnerException
    {
	// Adding a principal that is already an owner returns false and leaves the owner vector
	// unchanged.
	if (owners.contains(caller)) {
	    if (owners.contains(owner)) return false;
	    owners.addElement(owner);
	    return true;
	} else
	    throw new NotOwnerException();
    }

    /**
     * Removing the only remaining owner throws LastOwnerException, so this method never empties
     * the owner vector; naming a principal that is not an owner just returns false.
     */
    public boolean deleteOwner(Principal caller,
			       Principal owner)
	throws NotOwnerException, LastOwnerException
    {
	if (owners.contains(caller)) {
	    if (owners.size() == 1 && owners.contains(owner))
		throw new LastOwnerException();
	    return owners.removeElement(owner);
	} else
	    throw new NotOwnerException();
    }

    public boolean isOwner(Principal caller)
    {
	return owners.contains(caller);
    }

    public void setName(Principal caller,
			String newName)
	throws NotOwnerException
    {
	if (owners.contains(caller))
	    this.name = newName;
	else
	    throw new NotOwnerException();
    }

    public String getName()
    {
	return name;
    }

    /**
     * Scans existing entries for ones with the same principal and records whether positive and
     * negative ones exist; the new entry is refused only if one of its own sign is already
     * present, so with a positive entry for principal P in place, a second positive entry for P
     * returns false but a negative one is added.
     */
    public boolean addEntry(Principal caller,
			    AclEntry newEntry)
	throws NotOwnerException
    {
	if (owners.contains(caller)) {
	    boolean posFound = false;
	    boolean negFound = false;
	    AclEntry entry;
	    Principal p = newEntry.getPrincipal();
	    for (Enumeration e = entries(); e.hasMoreElements();) {
	        entry = (AclEntry)e.nextElement();
	        if (entry.getPrincipal().equals(p)) {
	            if (entry.isNegative())
	                negFound = true;
	            else
	                posFound = true;
	        }
	    }

	    if (newEntry.isNegative()) {
		if (negFound) return false;
	    } else {
		if (posFound) return false;
	    }

	    entries.addElement(newEntry);
	    return true;
	} else
	    throw new NotOwnerException();
    }

    public boolean removeEntry(Principal caller,
			       AclEntry entryToDelete)
	throws NotOwnerException
    {
	// Returns false when no equal entry is in the list.
	if (owners.contains(caller))
	    return entries.removeElement(entryToDelete);
	else
	    throw new NotOwnerException();
    }

    /**
     * Builds the effective set in four passes, each later pass overriding earlier ones: positive
     * group entries add, negative group entries remove, the principal's own positive entry adds,
     * and its own negative entry removes. For example, if a group grants read and write, another
     * group entry denies write, and the principal's own positive entry grants write, the result is
     * read and write.
     */
    public Enumeration getPermissions(Principal principal) {
        AclEntry npAclEntry = null;
        AclEntry ppAclEntry = null;
        Vector noAclEntries = new Vector();
        Vector yesAclEntries = new Vector();
        Enumeration e;
        Enumeration inner;

        /* I can't believe I have to do this */
        Hashtable perms = new Hashtable();

        e = this.entries();
        while (e.hasMoreElements()) {
            AclEntry entry = (AclEntry)e.nextElement();
            Principal ePrincipal = entry.getPrincipal();

            // An entry naming the principal itself is held back for the last two passes; if
            // several match with the same sign, the last one in the list is used.
            if (ePrincipal.equals(principal)) {
                if (entry.isNegative())
                    npAclEntry = entry;
                else
                    ppAclEntry = entry;
                continue;
            }

            // Entries for other non-group principals are skipped; group entries count only when
            // the principal is a member, which for GroupImpl includes membership through nested
            // groups.
            if (!(ePrincipal instanceof Group))
                continue;

            if (((Group)ePrincipal).isMember(principal)) {
                if (entry.isNegative())
                    noAclEntries.addElement(entry);
                else
                    yesAclEntries.addElement(entry);
            }
        }

        for (e = yesAclEntries.elements(); e.hasMoreElements();) {
            AclEntry entry = (AclEntry)e.nextElement();

            for (inner = entry.permissions(); inner.hasMoreElements();) {
                Object p = inner.nextElement();
                // Each permission maps to itself, so the hashtable acts as a set in which equal
                // permissions collapse into one key.
                perms.put(p, p);
            }
        }

        // All negative group entries are applied after all positive ones, so a group denial beats
        // a group grant whatever the entry order.
        for (e = noAclEntries.elements(); e.hasMoreElements();) {
            AclEntry entry = (AclEntry)e.nextElement();

            for (inner = entry.permissions(); inner.hasMoreElements();) {
                perms.remove(inner.nextElement());
            }
        }

        // The principal's own entries come last, so they override anything decided by group
        // entries.
        if (ppAclEntry != null)
            for (inner = ppAclEntry.permissions(); inner.hasMoreElements();) {
                Object p = inner.nextElement();
                perms.put(p, p);
            }

        if (npAclEntry != null)
            for (inner = npAclEntry.permissions(); inner.hasMoreElements();) {
                perms.remove(inner.nextElement());
            }

        // The order of the returned permissions follows the hashtable, not the entry list.
        return perms.keys();
    }

    public Enumeration entries()
    {
	return entries.elements();
    }

    /**
     * Recomputes the whole effective set on each call and compares by equals; a principal with no
     * matching entries gets an empty set and therefore false.
     */
    public boolean checkPermission(Principal principal,
				   Permission permission)
    {
	Enumeration e = getPermissions(principal);
	while (e.hasMoreElements()) {
	    if (permission.equals(e.nextElement()))
		return true;
	}
	return false;
    }

    public String toString()
    {
	// Each entry prints on its own line ending in a newline; an empty list gives an empty string.
	StringBuffer sb = new StringBuffer();
	for (Enumeration e = entries(); e.hasMoreElements();) {
	    sb.append(e.nextElement().toString());
	    sb.append("\n");
	}
        return sb.toString();
    }
}
