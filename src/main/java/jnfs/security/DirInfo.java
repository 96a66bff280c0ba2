package jnfs.security;

import java.io.Serializable;

/**
 * Owner, group and permission bits of one directory entry.
 */
final class DirInfo implements Serializable {
    /*
      permissions are encoded in mode as follows:
      <pre>
      S_ISUID  0x00000800        04000     Set user ID on exec.
      S_ISGID  0x00000400        02000     Set group ID on exec.
      S_ISVTX  0x00000200        01000     Save swapped text after use (sticky).
      S_IREAD  0x00000100        00400     Read by owner.
      S_IWRITE 0x00000080        00200     Write by owner.
      S_IEXEC  0x00000040        00100     Execute by owner.
      0x00000020        00040     Read by GID.
      0x00000010        00020     Write by GID.
      0x00000008        00010     Execute by GID.
      0x00000004        00004     Read by anybody (other).
      0x00000002        00002     Write by anybody.
      0x00000001        00001     Execute by anybody.
      </pre>
     */
    public int mode;			  // low 12 bits as specified above

    public String dir;
    public String file;
    public String owner;
    public String group;

    /**
      Builds the mode bits from an ls-style permission string.
     */
    public DirInfo(String dir, String file, String perms,
		   String owner, String group) {
	this.dir = dir;
	this.file = file;
	this.owner = owner;
	this.group = group;

	this.mode  = 0x00;
	// perms follows ls -l layout: index 0 is the file type, and 1-9 are rwx for owner, group and
	// others. At least 10 characters are required.
	if (perms.charAt(1) == 'r') this.mode |= 0x0100;
	if (perms.charAt(2) == 'w') this.mode |= 0x0080;
	if (perms.charAt(3) == 'x' || perms.charAt(3) == 's') this.mode |= 0x0040;
	// "s" means set-id plus execute, "S" set-id alone. For example, "-rwsr-x---" gives 0x9E8, that
	// is octal 04750.
	if (perms.charAt(3) == 's' || perms.charAt(3) == 'S') this.mode |= 0x0800;

	if (perms.charAt(4) == 'r') this.mode |= 0x0020;
	if (perms.charAt(5) == 'w') this.mode |= 0x0010;
	if (perms.charAt(6) == 'x' || perms.charAt(6) == 's') this.mode |= 0x0008;
	// "l" and "L" set only the set-group-id bit, not group execute.
	if (perms.charAt(6) == 's' || perms.charAt(6) == 'S' ||
	    perms.charAt(6) == 'l' || perms.charAt(6) == 'L') this.mode |= 0x0400;

	if (perms.charAt(7) == 'r') this.mode |= 0x0004;
	if (perms.charAt(8) == 'w') this.mode |= 0x0002;
	if (perms.charAt(9) == 'x' || perms.charAt(9) == 't') this.mode |= 0x0001;
	// "t" means sticky plus execute for others, "T" sticky alone.
	if (perms.charAt(9) == 't' || perms.charAt(9) == 'T') this.mode |= 0x0200;
    }

    /**
     * Leaves mode 0 and all names null.
     */
    public DirInfo() { }
}
