package jnfs;

/**
 * This corresponds to a file descriptor, which is an index into
 * jnfs.FileTable.  This class just holds a reference to another
 * object and a count indicating how many links (dup()s) are
 * pointing to the object.
 * @see jnfs.FileTable
 */

final class FileTableEntry {
    /**
     * Starts at 0 when an object is first put into the table.
     */
    public int links;
    public Object obj;

    public FileTableEntry(Object obj) {
	this.obj = obj;
	this.links = 0;
    }
}
