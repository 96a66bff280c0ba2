package jnfs.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import jnfs.UserTable;

/**
   This is a permission granter for Jnfsd that uses UN*X-style
   permissions to control access to the server's resources,
   and bases those permissions in configuration streams.

   <ul>
   <li><b>directory listing</b>:
   the output of <code>ls -alR</code> on the exported file system.
   The owner, group, and mode information in this listing controls
   access to the files.
   Lines starting with the file separator name the directory of the
   entries that follow; lines starting with 'total' and blank lines
   are skipped.
   <li><b>group file</b>:
   fields name:password:gid:user-names, where user-names is a
   comma-separated list of the members of the group.
   Passwords are ignored.
   <li><b>passwd file</b>:
   fields login-name:password:uid:gid:...; each user is added to the
   group with its gid.
   Passwords are ignored.
   </ul>

   Lines that cannot be parsed are reported and ignored.
*/

public class FileBasedPermissionGranter extends UnixStylePermissionGranter
implements Serializable
{
  /**
   * Keyed by canonical path for listed entries, and by the exact path string a caller passed for
   * entries created on lookup.
   */
  private Hashtable dirInfo = new Hashtable();
  /**
   * Each group is stored under its gid string and, when it comes from the group stream, also under
   * its name.
   */
  private Hashtable groupInfo = new Hashtable();

  /** Constructor. */
  public FileBasedPermissionGranter (UserTable userTable, 
                                     InputStream listingFile,
                                     InputStream groupFile,
                                     InputStream passwdFile)
  {
    // Groups must be read before the passwd stream, which looks groups up by gid string to add
    // users; otherwise those groups would be created under the gid alone.
    super (userTable);
    readGroup(groupFile);
    readPasswd(passwdFile);
    readDirListing(listingFile);
  }

  private static final String rcsid =
"$Id: FileBasedPermissionGranter.java,v 1.11 1997/05/20 20:43:12 jdoe Exp $";
  private static final long serialVersionUID = 1141749346032080266L;

  public void readGroup (InputStream groupFile)
  {
    System.err.println ("Reading group info stream...");
    BufferedReader in = new BufferedReader (new InputStreamReader (groupFile));
    String line, nam, gidStr, usr;
    GroupInfo gr;
    StringTokenizer st;
    int gid;

    try
    {
      while ((line = in.readLine()) != null)
      {
        line = line.trim();
        try
        {
          // Should look something like a passwd entry.
          st = new StringTokenizer (line, ":", true);
          nam = st.nextToken();
          st.nextToken();
          // An empty password yields ':' here; otherwise the password was read and its trailing
          // ':' is skipped. Both "staff::10:ann" and "staff:x:10:ann" reach gid 10.
          if (!st.nextToken().equals(":"))
            st.nextToken();
          gidStr = st.nextToken();
          // The colon after the gid is required; a line ending at the gid throws and is ignored
          // with code 1.
          st.nextToken();
          gid = Integer.parseInt (gidStr);
          // An empty member field leaves usr null and the group with no members.
          usr = (st.hasMoreTokens() ? st.nextToken() : null);
          gr = new GroupInfo (nam, gid);

          if (usr != null)
          {
            st = new StringTokenizer (usr, ",");
            while (st.hasMoreTokens())
            {
              usr = st.nextToken();
              // Names repeated in the member list are kept once.
              if (!gr.members.contains (usr))
                gr.members.addElement (usr);
            }
          }

          // A later line with the same name or gid replaces the earlier entry under that key.
          groupInfo.put (nam, gr);
          groupInfo.put (gidStr, gr);
        }
        catch (NoSuchElementException ex)
        {
          System.err.println (
              "Ignored bad line (code 1): " + line);
        }
        catch (NumberFormatException ex)
        {
          System.err.println (
              "Ignored bad line (code 2): " + line);
        }
      }
    }
    catch (Exception ex)
    {
      // A read failure ends parsing; groups already read are kept.
      return;
    }
  }

  public void readPasswd (InputStream passwdFile)
  {
    System.err.println ("Reading passwd info stream...");
    BufferedReader in = new BufferedReader (new InputStreamReader (passwdFile));
    String line, gidStr, usr;
    GroupInfo gr;
    StringTokenizer st;
    int gid;

    try
    {
      while ((line = in.readLine()) != null)
      {
        line = line.trim();
        try
        {
          st = new StringTokenizer (line, ":", true);
          usr = st.nextToken();
          st.nextToken();
          // Same empty-password handling as in readGroup.
          if (!st.nextToken().equals(":"))
            st.nextToken();
          // The uid is skipped without being parsed; only the gid must be numeric.
          st.nextToken();
          st.nextToken();
          gidStr = st.nextToken();
          gid = Integer.parseInt (gidStr);

          // Matched by gid string, so "010" and "10" name different groups.
          gr = (GroupInfo)groupInfo.get (gidStr);
          if (gr == null)
          {
            // A gid absent from the group stream gets a group named by its gid, registered only
            // under that string.
            gr = new GroupInfo (gidStr, gid);
            if (!gr.members.contains (usr))
              gr.members.addElement (usr);
            groupInfo.put (gidStr, gr);
          }
          else
          {
            if (!gr.members.contains (usr))
              gr.members.addElement (usr);
          }
        }
        catch (NoSuchElementException ex)
        {
          System.err.println (
              "Ignored bad line (code 3): " + line);
        }
        catch (NumberFormatException ex)
        {
          System.err.println (
              "Ignored bad line (code 4): " + line);
        }
      }
    }
    catch (Exception ex)
    {
      return;
    }
  }

  public void readDirListing (InputStream listingFile)
  {
    System.err.println ("Reading directory listing stream...");
    BufferedReader in =
        new BufferedReader (new InputStreamReader (listingFile));
    // Entries before the first directory header are taken to be in the root.
    String dirStr = File.separator;

    lines:
    while (true)
    {
      String tok, nam, perms, gidStr, usr;
      DirInfo dirPut = null;
      int beg, ind, len;
      StringTokenizer st;
      File f;

      try
      {
        String line;
        if (((line = in.readLine()) == null))
          return;

        line = line.trim();
        if (line.startsWith(File.separator))
        {
          // A header such as "/export/home:" becomes "/export/home"; without a colon the whole
          // line is used. dirPut stays null, so nothing is recorded.
          ind = line.lastIndexOf (':');
          dirStr = line.substring (0, ind < 0 ? line.length() : ind);
        }
        else if (line.startsWith ("total") || line.length() == 0)
          continue;
        // Got a line from the directory.
        else
        {
          len = line.length();
          try
          {
            // perms, refs
            ind = line.indexOf (' ');
            if (ind < 0)
            {
              System.err.println (
                  "Ignored bad line (code 5): " + line);
              continue;
            }
            else
              perms = line.substring (0, ind); // perms
            // skip spaces before refs field
            for (beg = ind; beg < len && line.charAt (beg) == ' '; beg++);
            ind = line.indexOf (' ', beg);
            if (ind < 0)
            {
              System.err.println (
                  "Ignored bad line (code 6): " + line);
              continue;
            }

            // owner
            for (beg = ind; beg < len && line.charAt (beg) == ' '; beg++);
            ind = line.indexOf (' ', beg);
            if (ind < 0)
            {
              System.err.println (
                  "Ignored bad line (code 7): " + line);
              continue;
            }
            else
              usr = line.substring (beg, ind); // owner

            // group
            for (beg = ind; beg < len && line.charAt (beg) == ' '; beg++);
            ind = line.indexOf (' ', beg);
            if (ind < 0)
            {
              System.err.println (
                  "Ignored bad line (code 8): " + line);
              continue;
            }
            else
              gidStr = line.substring (beg, ind); // group
            // Remaining tokens are size, month, day, time or year, then name. Device entries show
            // "major, minor", such as "13, 2", so a size ending in ',' means one extra token.
            st = new StringTokenizer (line.substring (ind), " ");
            tok = st.nextToken(); // size
            if (tok.charAt (tok.length() - 1) == ',')
              st.nextToken(); // skip loDevId
            st.nextToken();
            st.nextToken();
            st.nextToken();
            nam = st.nextToken(); // file name
            // Only the root's own "." entry is recorded, under the root's canonical path with an
            // empty file name; other "." and ".." lines are skipped, so each directory is
            // described by its parent's listing.
            if (dirStr.equals (File.separator) && nam.equals ("."))
            {
              dirPut = new DirInfo (dirStr, "", perms, usr, gidStr);
              f = new File (dirPut.dir);
              dirInfo.put (f.getCanonicalPath(), dirPut);
              continue;
            }
            else if (nam.equals(".") || nam.equals (".."))
              continue;
            // file names may contain spaces
            while (st.hasMoreTokens())
              if ((tok = st.nextToken()).equals ("->"))
                continue lines; // symbolic links are not recorded
              else
                nam += (" " + tok);
            dirPut = new DirInfo (dirStr, nam, perms, usr, gidStr);
          }
          catch (NoSuchElementException ex)
          {
            System.err.println (
                "Ignored bad line (code 9): " + line);
            continue;
          }
        }

        if (dirPut != null)
        {
          try
          {
            // Canonicalising resolves against the local file system and may throw; such lines are
            // ignored with code 10.
            f = new File (dirPut.dir, dirPut.file);
            dirInfo.put (f.getCanonicalPath(), dirPut);
          }
          catch (IOException ex)
          {
            System.err.println (
                "Ignored bad line (code 10): " + line);
          }
        }
      }
      catch (Exception ex)
      {
        // A read failure or any other unexpected error ends parsing of the rest of the stream.
        return;
      }
    }
  }

  /**
     Get the mode of a file.

     @param f the file to get the mode for.

     @exception FileNotFoundException thrown if the file does not exist.
   */
  protected int mode (String f) throws IOException
  {
    // Lookup is by the exact string, so only canonical paths match listed entries. An existing but
    // unlisted file gets owner nobody, group nogroup and no permission bits, cached under f so
    // later chmod or chown on it persist.
    DirInfo o = (DirInfo)dirInfo.get(f);
    if (o == null)
    {
      File tmp = new File (f);
      if (!tmp.exists())
        throw new FileNotFoundException (f);
      o = new DirInfo (tmp.getParent(), tmp.getName(), "----------",
          "nobody", "nogroup");
      dirInfo.put (f, o);
    }
    return o.mode;
  }

  /**
     Get the owner of a file.

     @param f the file to get the owner for.

     @exception FileNotFoundException thrown if the file does not exist.
   */
  protected String owner(String f)
      throws IOException
  {
    // Same fallback record as in mode.
    DirInfo o = (DirInfo)dirInfo.get(f);
    if (o == null)
    {
      File tmp = new File(f);
      if (!tmp.exists())
        throw new FileNotFoundException(f);
      o = new DirInfo (tmp.getParent(), tmp.getName(), "----------",
          "nobody", "nogroup");
      dirInfo.put (f, o);
    }
    return o.owner;
  }

  /**
     Get the group ownership of a file.

     @param f the file to get the group ownership for.

     @exception FileNotFoundException thrown if the file does not exist.
   */
  protected String group (String f)
      throws IOException
  {
    // Same fallback record as in mode.
    DirInfo o = (DirInfo) dirInfo.get(f);
    if (o == null)
    {
      File tmp = new File(f);
      if (!tmp.exists())
        throw new FileNotFoundException(f);
      o = new DirInfo (tmp.getParent(), tmp.getName(), "----------",
          "nobody", "nogroup");
      dirInfo.put (f, o);
    }
    return o.group;
  }

  /**
     Return the names of the members of a group.

     @param g the group name or gid.

     @exception IOException thrown if the group does not exist.
   */
  protected String[] members (String g) throws IOException
  {
    // g may be a group name or gid string; groups known only from the passwd stream are found by
    // gid alone. The returned array is a copy, so changing it leaves the group intact.
    GroupInfo gInfo = (GroupInfo) groupInfo.get (g);
    if (gInfo == null)
      throw new IOException ("group "+g+" does not exist");
    else
    {
      String[] mems;
      Vector v = gInfo.members;
      mems = new String[v.size()];
      v.copyInto (mems);
      return mems;
    }
  }

  /**
     Change the UNIX-style permissions of a file.
     The new mode is only recorded by this permission granter.

     @param file the file to change the permissions for.

     @param mode the Unix permissions to associate with
     <code>file</code>.

     @exception FileNotFoundException thrown if the file to be changed does not
     exist.
   */
  protected void chmod (String file, int mode)
      throws IOException
  {
    DirInfo o = (DirInfo) dirInfo.get (file);
    File tmp;
    if (o == null)
    {
      tmp = new File (file);
      if (!tmp.exists())
        throw new FileNotFoundException(file);
      o = new DirInfo (tmp.getParent(), tmp.getName(), "----------",
          "nobody", "nogroup");
      dirInfo.put (file, o);
    }

    // Only the in-memory record changes; the file on disk keeps its mode.
    o.mode = mode;
    return;
  }

  /**
     Change the owner and group of a file.
     The new ownership is only recorded by this permission granter.

     @param file the file to change the ownership for.

     @param usr the new owner.
     If this argument is <code>null</code>,
     then the owner is left intact.

     @param grp the new group.
     If this argument is <code>null</code>,
     then the group owner is left intact.

     @exception FileNotFoundException thrown if the file to be changed does not
     exist.
   */
  protected void chown (String file, String usr, String grp)
      throws IOException
  {
    DirInfo o = (DirInfo) dirInfo.get(file);
    File tmp;
    if (o == null)
    {
      tmp = new File (file);
      if (!tmp.exists())
        throw new FileNotFoundException(file);
      o = new DirInfo (tmp.getParent(), tmp.getName(), "----------", "nobody",
          "nogroup");
      dirInfo.put (file, o);
    }

    // A null argument leaves that field unchanged.
    if (usr != null && !o.owner.equals (usr))
      o.owner = usr;
    if (grp != null && !o.group.equals (grp))
      o.group = grp;
    return;
  }
}
