/*
 * Builds ACLs from PrincipalImpl, PermissionImpl, GroupImpl and AclEntryImpl and checks how they
 * resolve. Entries for the principal itself override group entries, and within a level denials
 * remove grants. addEntry accepts at most one positive and one negative entry per principal and
 * requires an owner as caller. Groups can nest and can contain each other without making isMember
 * loop.
 */
package jnfs.security.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Principal;
import java.security.acl.AclEntry;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * AclImpl's precedence and entries, and group membership.
 */
public class AclImplTest {
    private Permission read = new PermissionImpl("read");
    private Permission write = new PermissionImpl("write");
    private Principal owner = new PrincipalImpl("owner");
    private Principal ann = new PrincipalImpl("ann");

    private static AclEntry entry(Principal p, boolean negative, Permission[] perms) {
	AclEntry e = new AclEntryImpl(p);
	for (int i = 0; i < perms.length; i++) {
	    e.addPermission(perms[i]);
	}
	// Permissions are added first and the entry is then marked as a denial.
	if (negative) {
	    e.setNegativePermissions();
	}
	return e;
    }

    /**
     * Collects into a set so comparisons ignore enumeration order.
     */
    private static Set<Object> set(Enumeration e) {
	Set<Object> s = new HashSet<Object>();
	while (e.hasMoreElements()) {
	    s.add(e.nextElement());
	}
	return s;
    }

    @Test
    public void ownEntriesOverrideGroupEntriesAndDenialsOverrideGrants() throws Exception {
	GroupImpl inner = new GroupImpl("inner");
	inner.addMember(ann);
	GroupImpl outer = new GroupImpl("outer");
	outer.addMember(inner);
	assertTrue(outer.isMember(ann));

	AclImpl acl = new AclImpl(owner, "f");
	acl.addEntry(owner, entry(outer, false, new Permission[] { read, write }));
	acl.addEntry(owner, entry(new GroupImpl("other"), true, new Permission[] { write }));
	acl.addEntry(owner, entry(inner, true, new Permission[] { write }));
	// outer grants read and write to ann through inner. other's denial does not apply because ann
	// is not in it. inner denies write, leaving only read.
	assertEquals(Collections.singleton((Object) read), set(acl.getPermissions(ann)));

	// ann's own grant of write overrides inner's group denial.
	acl.addEntry(owner, entry(ann, false, new Permission[] { write }));
	assertTrue(acl.checkPermission(ann, write));
	acl.addEntry(owner, entry(ann, true, new Permission[] { read }));
	assertFalse(acl.checkPermission(ann, read));
	// A fresh principal and permission with the same names match the stored ones.
	assertTrue(acl.checkPermission(new PrincipalImpl("ann"), new PermissionImpl("write")));
    }

    @Test
    public void onePositiveAndOneNegativeEntryPerPrincipal() throws Exception {
	AclImpl acl = new AclImpl(owner, "f");
	assertTrue(acl.addEntry(owner, entry(ann, false, new Permission[] { read })));
	// A second positive entry for ann is refused whatever its permissions.
	assertFalse(acl.addEntry(owner, entry(ann, false, new Permission[] { write })));
	assertTrue(acl.addEntry(owner, entry(ann, true, new Permission[] { write })));
	// A second negative entry is refused, even through another PrincipalImpl named ann.
	assertFalse(acl.addEntry(owner, entry(new PrincipalImpl("ann"), true, new Permission[0])));
	try {
	    acl.addEntry(ann, entry(owner, false, new Permission[] { read }));
	    fail("a caller that is not an owner added an entry");
	} catch (NotOwnerException e) {
	}
    }

    @Test
    public void groupsThatContainEachOtherAreSearchedOnce() {
	GroupImpl a = new GroupImpl("a");
	GroupImpl b = new GroupImpl("b");
	a.addMember(b);
	// a and b contain each other, so membership search must not revisit a group.
	b.addMember(a);
	b.addMember(ann);
	assertTrue(a.isMember(ann));
	// owner is in neither group, and the search ends with false.
	assertFalse(a.isMember(owner));
    }
}
