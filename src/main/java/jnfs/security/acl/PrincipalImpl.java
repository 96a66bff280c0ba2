package jnfs.security.acl;

import java.io.Serializable;
import java.security.Principal;

/**
 * A principal known only by its name, for owners and group members
 * that are not in the user table. Two principals with the same name
 * are equal, so copies that crossed RMI match the server's own.
 */
public class PrincipalImpl implements Principal, Serializable {
    protected String name;

    public PrincipalImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof PrincipalImpl)
            return name.equals(((PrincipalImpl) obj).getName());
        else
            return false;
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
