package jnfs;

/**
 *  This class maintains the correspondence between file descriptors
 *  and objects.
 */

final class FileTable {
    public static final int DEFAULT_TABSIZE = 4096;
    private FileTableEntry[] table;
    /**
     * Slots freelist[listptr..size-1] hold the free fds. Slots below listptr belong to fds already
     * handed out.
     */
    private int[] freelist;
    private int listptr;
    private int size;

    /** test cruft  */
    public synchronized void print_freelist() {
	System.err.println("freelist: {");
	for(int i = 0; i < size; i++) {
	    System.err.print(freelist[i] + " ");
	    if(i % 15 == 14) {
		System.err.println("");
	    }
	}
	System.err.println("");
	System.err.println("}");
    }

    public FileTable(int siz) {
	System.err.println("FileTable(" + siz + ")");
	table = new FileTableEntry[siz];
	freelist = new int[siz];
	listptr = 0;
	size = siz;
	for(int i = 0; i < siz; i++) {
	    // For siz 4 the list starts as {3,2,1,0}, so the first next_fd() returns 3 and fds are
	    // handed out from the highest down.
	    freelist[i] = siz - i - 1;
	}
    }

    /** This method makes sure that we aren't being told to deal with
     * an fd that doesn't exist
     */
    private final void assert_fd(int fd) {
	if(fd < 0 || fd >= size) {
	    throw new InternalError("fd == " + fd +
				    " fails fd < 0 || fd >= size");
	}
    }

    /**
     * Add a file descriptor to the list.  Make the freelist look like:
     * [freelist]\[reclaimed-fds]\[unused-fds]
     */
    public final synchronized void reclaim_fd(int fd) {
	System.err.println("reclaim_fd(" + fd + ")");
	assert_fd(fd);
	if(listptr <= 0 || listptr > size) {
	    throw new InternalError("listptr == " + listptr +
				    " fails listptr <= 0 || listptr > size");
	}

	// Pushes the fd back just below listptr, so the most recently freed fd is the next one
	// returned. At least one fd must be outstanding.
	freelist[--listptr] = fd;
    }

    /**
     * Retrieve the next file descriptor and remove it from the list.
     * Make the freelist look like:
     * [freelist]\[reclaimed-fds]\[unused-fds]
     */
    public final synchronized int next_fd() throws FileTableFullException {
	int retval;

	System.err.println("next_fd(): listptr == " + listptr +
			   ", size == " + size);

	if(listptr < 0 || listptr > size) {
	    throw new InternalError("listptr == " + listptr +
				    " fails listptr < 0 || listptr > size");
	}
	// listptr equal to size means every fd has been handed out.
	if(listptr == size) {
	    throw new FileTableFullException("No more files.");
	}
	retval = freelist[listptr];
	// -37 marks a slot as taken. assert_fd would reject that value if it were ever read back as an
	// fd.
	freelist[listptr++] = -37;

	System.err.println("next_fd(): retval == " + retval);
	assert_fd(retval);
	return retval;
    }

    public final FileTableEntry get(int fd) {
	assert_fd(fd);
	return table[fd];
    }

    public final void remove(int fd) {
	assert_fd(fd);
	// The entry is cleared before the fd goes back on the free list, so a reused fd never sees the
	// old object.
	table[fd] = null;
	reclaim_fd(fd);
    }

    public final void put(int fd, Object obj) {
	assert_fd(fd);
	// Replaces any entry already at this fd, and links starts again at 0.
	table[fd] = new FileTableEntry(obj);
    }
}
