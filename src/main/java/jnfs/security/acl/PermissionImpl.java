package jnfs.security.acl;

import java.io.Serializable;
import java.security.acl.Permission;

/**
 * A permission known by its name, such as "read" or "write". Two
 * permissions with the same name are equal, so copies that crossed RMI
 * match the server's own.
 */
public class PermissionImpl implements Permission, Serializable {
    protected String name;

    public PermissionImpl(String name) {
        this.name = name;
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof PermissionImpl)
            return name.equals(((PermissionImpl) obj).name);
        else
            return false;
    }

    public int hashCode() {
        return name.hashCode();
    }

    /**
     * The name, as ACL printouts read "+User.x=read,write".
     */
    public String toString() {
        return name;
    }
}
