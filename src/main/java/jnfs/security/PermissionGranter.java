package jnfs.security;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.security.acl.Acl;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;

/**
   The PermissionGranter is responsible for checking whether an object
   (usually a java.security.Principal)
   possesses a permission (java.security.acl.Permission).
*/
public interface PermissionGranter
{
  /**
     Determine if a Principal has a particular Permission of a file.

     @param p the principal to check for. This is typically the user,
     or if no specific user, it can be some
     special user, such as "world" or "nobody".

     @param perm the Permission to check for.

     @param f the file to check permissions for.

     @return true if the principal p has permission perm.

     @see java.security.acl.Permission
     @see java.security.acl.AclEntry
     @see java.security.acl.Acl
   */
 boolean checkPermission (Principal p, Permission perm, File f)
     throws IOException;

  /**
     Get an <code>Acl</code> associated with a file.

     @param f the file to get the ACL for.

     @return the Acl of the file.

     @see java.security.acl.Acl
   */
  public Acl getAccessControl (File f) throws IOException;

  /**
     Sets the Acl to use for a file.

     @param p the principal requesting the change.

     @param f the file to set the Acl for.

     @param a the Acl to associate with <code>f</code>.

     @exception NotOwnerException thrown if p may not change the Acl
     of <code>f</code>.

     @see java.security.acl.NotOwnerException
     @see java.security.acl.AclEntry
   */
    public boolean setAccessControl (Principal p, File f, Acl a)
        throws IOException, NotOwnerException;

  /**
     Sets the default Acl to use for a file.

     @param p the principal requesting the change.

     @param f the file to set the Acl for.
    */
    public boolean setDefaultAccessControl (Principal p, File f)
        throws IOException;


  /** Remove information about this file from the cache, if it is cached. */
  public boolean invalidateCache (File f);


  /**
     @return The Permission associated with attribute changes to a file.
   */
  public Permission getAttributesPermission();

  /**
     @return The Permission associated with writing a file.
   */
  public Permission getWritePermission();

  /**
     @return The Permission associated with read access to a file.
   */
  public Permission getReadPermission();


  /**
     @return The Permission associated with executing a file.
   */
  public Permission getExecutePermission();

  /**
     @return The Permission associated with listing the contents of a directory.
   */
  public Permission getListPermission();


  /**
     @return The Permission associated with deleting a file.
   */
  public Permission getDeletePermission();


  /**
     @return The Permission associated with renaming a file.
   */
  public Permission getRenamePermission();
}
