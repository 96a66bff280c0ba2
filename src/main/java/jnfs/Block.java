package jnfs;

import java.io.Serializable;

/**
 *	A block of data on a file.
 *
 *	@see jnfs.FileCache
 **/

final class Block implements Serializable
{
    /**
     *	A FileSystem-wide constant defining a block size.
     */
    
    public static final int BUFSIZE = 4096;

    /**
     *	The buffer holding the contents of this block.
     *
     *	@see #length
     */
    
    public byte buf[];

    /**
     *	The amount of the buffer that will actually be used/dumped.
     */
    
    public int length;

    /**
     *	Current position within the buffer.
     *
     *	@see #BUFSIZE
     */

    public int pos;

    /**
     *	The block number for this block.
     */

    public long number;

    /**
     *	If the block has been modified, it is "dirty" -- this
     *	means that we have to write it out.
     */
    
    public boolean dirty;

    // CVS version string.
    private final static String rcsid = "$Id: Block.java,v 1.11 1997/05/20 17:59:24 jdoe Exp $";

    private final static long serialVersionUID = -8674788810615857074L;

    /**
     *	Default constructor: used for reading blocks of
     *	data off-disk or otherwise.
     */

    public Block()
    {
	this(-1L);
    }

    /**
     *	Constructor taking block number explicitly.
     */

    public Block(long block_number)
    {
	/*
	 *	Execute the "other" constructor,
	 *	with no data.
	 */
	
	this((byte[]) null, block_number);
    }

    /**
     *	Constructor that copies the given byte array
     *	into a new buffer of the same length; with no
     *	data, an empty buffer of <code>BUFSIZE</code> bytes
     *	is allocated.
     */

    public Block(byte[] data, long block_number)
    {
	if (data != null)
	{
	    /*
	     *	Allocate a buffer.
	     */

	    length = data.length;
	    buf = new byte[length];
		
	    /*
	     *	Copy the data into it.
	     */
	    
	    System.arraycopy(data, 0, buf, 0, length);
	}
	else
	{
	    /*
	     *	Allocate a buffer.
	     */
	
	    length = BUFSIZE;
	    buf = new byte[length];
	}
	
	/*
	 *	Okay, now initialize the other elements.
	 *	The block isn't dirty yet.
	 */

	pos = 0;
	number = block_number;
	dirty = false;
    }

    /**
     *	Test an object for Equality: two blocks
     *	are the same if they have the same block
     *	number. We ignore the contents.
     */

    public boolean equals(Object obj)
    {
	if (obj == this)
	    return true;

	if (obj == null)
	    return false;

	if (obj instanceof Block)
	{
	    if (number != ((Block) obj).number)
		return false;
	    
	    return true;
	}
	else
	    return false;
    }

    /**
     *	Blocks that are equal have the same block number, and so
     *	the same hash code.
     */

    public int hashCode()
    {
	return (int) (number ^ (number >>> 32));
    }

}
