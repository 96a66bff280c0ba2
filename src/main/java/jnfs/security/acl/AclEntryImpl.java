/*
 * Holds one access-control entry: a principal, a positive-or-negative flag and a vector of
 * distinct permissions. Permissions are added without duplicates and matched by equals through
 * Vector.contains. AclEntryEnumerator reads the same vector for permissions(), and toString builds
 * on that enumeration.
 */
package jnfs.security.acl;

import java.io.Serializable;
import java.security.Principal;
import java.security.acl.AclEntry;
import java.security.acl.Group;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The <b>AclEntryImpl</b> class is a straightforward implementation
 * of the AclEntry interface. It is used by {@link AclImpl}.
 */
public class AclEntryImpl implements AclEntry, Serializable {
    protected Principal principal;
    protected boolean negative = false;
    protected Vector permissions = new Vector();

    private static final String rcsid = "$Id: AclEntryImpl.java,v 1.7 1997/05/20 19:17:02 jdoe Exp $";    
    private static final long serialVersionUID = 6814322400169734292L;

    public AclEntryImpl() {
    }

    public AclEntryImpl(Principal principal) {
        this.principal = principal;
    }

    /**
     * The principal can be set only once; a later call leaves the first principal in place and
     * returns false.
     */
    public boolean setPrincipal(Principal p) {
        if (principal == null) {
            principal = p;
            return true;
        }
        return false;
    }

    public Principal getPrincipal() {
        return principal;
    }

    /**
     * Nothing here clears the flag once set, and a negative entry takes permissions away in
     * AclImpl.getPermissions.
     */
    public void setNegativePermissions() {
        negative = true;
    }

    public boolean isNegative() {
        return negative;
    }

    /**
     * Returns false and changes nothing when an equal permission is already present, so the vector
     * holds no duplicates.
     */
    public boolean addPermission(Permission permission) {
        if (permissions.contains(permission)) return false;
        permissions.addElement(permission);
        return true;
    }

    public boolean removePermission(Permission permission) {
        return permissions.removeElement(permission);
    }

    public boolean checkPermission(Permission permission) {
        return permissions.contains(permission);
    }

    public Enumeration permissions() {
        return new AclEntryEnumerator(this);
    }

    /**
     * Formats as sign, kind and name, then the permissions separated by commas; for example, a
     * negative entry for a group named staff whose permissions print as read and write gives
     * -Group.staff=read,write.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(isNegative() ? "-" : "+");
        result.append(getPrincipal() instanceof Group
                    ? "Group." : "User.");
        result.append(getPrincipal().getName());
        result.append("=");
        Enumeration permissions = permissions();
        while (permissions.hasMoreElements()) {
            result.append(permissions.nextElement().toString());
            if (permissions.hasMoreElements())
                result.append(",");
        }
        return result.toString();
    }

    public Object clone() {
        try {
            AclEntryImpl clone = (AclEntryImpl)super.clone();	
            clone.negative = this.negative;
            // The permissions vector is copied, so adding to or removing from the clone leaves
            // this entry unchanged, while the principal object is shared by both.
            clone.permissions = (java.util.Vector)this.permissions.clone();

            /* XXX ?
             * AclEntry states that if Principal is another Group,
             * it will not be cloned.  If Principal implements clone(),
             * then it will be?
             */
            clone.principal = this.principal;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
