package jnfs;

import java.io.IOException;

/**
 * The FileTable has no free file descriptors left.
 * @see jnfs.FileTable
 */

public class FileTableFullException extends IOException {
    /**
     * This is an IOException, so callers that already handle I/O failures also cover a full table.
     */
    public FileTableFullException() {
	super();
    }

    public FileTableFullException(String reason) {
	super(reason);
    }

    static private final String rcsid = "$Id: FileTableFullException.java,v 1.6 1997/05/20 17:59:39 devuser Exp $";
}
