package jnfs.security;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
   This is only for internal jnfs use.

   The password of the group is not kept.
*/
final class GroupInfo implements Serializable
{
  public int gid;
  public String name;
  /**
   * Login names in the order first seen; callers keep them free of duplicates.
   */
  public Vector members = new Vector();

  public GroupInfo (String nam, int g)
  {
    name = nam;
    gid = g;
  }

  /**
     Return <code>true</code> if the object was not already a member
     of the group; <code>false</code> otherwise.
   */
  public boolean addMember (String o)
  {
    if (members.contains (o))
      return false;
    else
    {
      members.addElement (o);
      return true;
    }
  }

  /**
   * Groups are equal when their gids match; name and members are not compared.
   */
  public boolean equals (Object o)
  {
    if (o == null)
      return false;
    else if (o instanceof GroupInfo)
    {
      if (((GroupInfo)o).gid != this.gid)
        return false;
      else
        return true;
    }
    else
    {
      return false;
    }
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append ("[jnfs.security.FileBasedPermissionGranter" + "\n");
    buf.append ("   name=" + name + "\n");
    buf.append ("    gid=" + this.gid + "\n");
    buf.append ("  users=");
    for (Enumeration en = this.members.elements(); en.hasMoreElements();)
    {
      buf.append (en.nextElement());
      if (en.hasMoreElements())
        buf.append (",");
    }
    buf.append (" ]");
    return buf.toString();
  }
}
