/*
 * Receives remote invocations for a file server object and turns each one into a direct call on
 * that object. The RMI runtime asks getOperations for the method table, then calls dispatch with
 * the target object, the call, an operation number and an interface hash. dispatch refuses any
 * hash other than interfaceHash, casts the target to FileServerImpl, and picks a case by the
 * operation number, which is the index of that method's entry in operations. Each case reads the
 * arguments from the call's input stream in declared order, releases that stream, invokes the
 * server method, and writes any return value to the result stream.
 */
package jnfs;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * rmi-generated skeleton
 *
 */
public final class FileServerImpl_Skel implements Skeleton {

    /**
     * Method signatures indexed by operation number: entry 0 is available(int) and entry 43 is
     * write(int, byte[], int, int), matching case 0 and case 43 in dispatch. The entries are in
     * name order, and overloads get separate slots, such as the two getFileOutputStream forms at
     * 14 and 15. Inserting, removing or reordering an entry shifts the index of every later
     * method, so a caller using the old numbers would reach a different case than the signature it
     * meant.
     */
    private static Operation[] operations = {
        new Operation("int available(int)"), 
        new Operation("boolean canRead(int, jnfs.security.Token)"), 
        new Operation("boolean canWrite(int, jnfs.security.Token)"), 
        new Operation("boolean delete(int, jnfs.security.Token)"), 
        new Operation("boolean exists(int, jnfs.security.Token)"), 
        new Operation("jnfs.security.Token finishAuthentication(jnfs.security.Response)"), 
        new Operation("void flush(int)"), 
        new Operation("java.security.acl.Acl getAccessControl(int, jnfs.security.Token)"), 
        new Operation("java.security.acl.Permission getAttributesPermission()"), 
        new Operation("jnfs.Block getBlock(int, long)"), 
        new Operation("java.security.acl.Permission getDeletePermission()"), 
        new Operation("java.security.acl.Permission getExecutePermission()"), 
        new Operation("jnfs.RemoteFile getFile(jnfs.security.Token, java.io.File)"), 
        new Operation("jnfs.RemoteFileInputStream getFileInputStream(jnfs.security.Token, java.io.File)"), 
        new Operation("jnfs.RemoteFileOutputStream getFileOutputStream(jnfs.security.Token, java.io.File)"), 
        new Operation("jnfs.RemoteFileOutputStream getFileOutputStream(jnfs.security.Token, java.io.File, boolean)"), 
        new Operation("java.security.acl.Permission getListPermission()"), 
        new Operation("jnfs.RemoteRandomAccessFile getRandomAccessFile(jnfs.security.Token, java.io.File, java.lang.String)"), 
        new Operation("java.security.acl.Permission getReadPermission()"), 
        new Operation("java.lang.String getRootDirectoryName()"), 
        new Operation("jnfs.FileSystemUser getUser(jnfs.security.Token, java.lang.String)"), 
        new Operation("java.util.Enumeration getUsernames(jnfs.security.Token)"), 
        new Operation("java.util.Enumeration getUsers(jnfs.security.Token)"), 
        new Operation("java.security.acl.Permission getWritePermission()"), 
        new Operation("jnfs.security.Challenge initAuthentication(java.lang.String)"), 
        new Operation("boolean isDirectory(int, jnfs.security.Token)"), 
        new Operation("boolean isFile(int, jnfs.security.Token)"), 
        new Operation("long lastModified(int, jnfs.security.Token)"), 
        new Operation("long length(int, jnfs.security.Token)"), 
        new Operation("void link(int)"), 
        new Operation("java.lang.String list(int, jnfs.security.Token)[]"), 
        new Operation("boolean mkdir(int, jnfs.security.Token)"), 
        new Operation("boolean mkdirs(int, jnfs.security.Token)"), 
        new Operation("void putBlock(int, jnfs.Block)"), 
        new Operation("void putUser(jnfs.security.Token, jnfs.FileSystemUser)"), 
        new Operation("jnfs.Block read(int)"), 
        new Operation("boolean removeUser(jnfs.security.Token, java.lang.String)"), 
        new Operation("boolean removeUser(jnfs.security.Token, jnfs.FileSystemUser)"), 
        new Operation("boolean renameTo(int, jnfs.security.Token, java.io.File)"), 
        new Operation("boolean save(jnfs.security.Token)"), 
        new Operation("boolean setAccessControl(int, jnfs.security.Token, java.security.acl.Acl)"), 
        new Operation("long skip(int, long)"), 
        new Operation("boolean unlink(int)"), 
        new Operation("void write(int, byte[], int, int)")
    };
    
    /**
     * Compared with the hash passed to dispatch. A caller sending any other value is refused with
     * SkeletonMismatchException before the target is cast or any argument is read, so this value
     * and the callers' value must stay equal for any call to get through.
     */
    private static final long interfaceHash = -3524319652068768744L;

    /**
     * Returns the static operations array itself rather than a copy, so the order a caller sees is
     * the same order dispatch uses for operation numbers; the one array is shared by every
     * instance of this class.
     */
    public Operation[] getOperations() {
	return operations;
    }

    /**
     * Runs one incoming call: obj must be a FileServerImpl, opnum selects the method by its index
     * in operations, and hash must equal interfaceHash. Exceptions from the server method,
     * ClassNotFoundException from readObject and ClassCastException from the argument casts are
     * not caught by the cases. They leave dispatch through its throws Exception clause without a
     * result stream being opened.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws RemoteException, Exception
    {
	// The hash is checked first, so a mismatched caller never reaches the cast or the input
	// stream.
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("Hash mismatch");

	// A target of any other class makes this cast throw ClassCastException, which also leaves
	// dispatch before any argument is read.
	FileServerImpl server = (FileServerImpl) obj;
	// Cases exist for opnum 0 through 43, one per entry in operations; anything else, negative or
	// 44 and up, falls to default.
	switch (opnum) {
	// Shared shape of the cases that take arguments: read inside try so an IOException becomes
	// UnmarshalException, release the input stream in finally so it is freed whether or not
	// reading succeeded, then call the server and write the result.
	case 0: {		// available(int)
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Primitive int arguments come off the stream with readInt, so the caller must have
		// written them as raw ints, not as boxed objects.
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		// Releasing here, before the server method runs, means the call's input is finished with
		// before any server work starts.
		call.releaseInputStream();
	    }
	    int $result = server.available($param_int_1);
	    try {
		// getResultStream(true) opens the reply marked as a normal return; it is reached only when
		// available returned without throwing.
		java.io.ObjectOutput out = call.getResultStream(true);
		// An int result goes back as four raw bytes through writeInt, so the caller must read it
		// with readInt.
		out.writeInt($result);
	    } catch (java.io.IOException ex) {
		// A failure while writing the reply is reported as MarshalException, distinct from the
		// UnmarshalException used for argument reading, so the two directions can be told apart.
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// The int comes first and the Token second, so the reads below follow that order; swapping
	// them would read the Token's bytes as the int.
	case 1: {		// canRead(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		// readObject yields an Object that is cast to Token; an object of another type throws
		// ClassCastException here, while a null passes the cast and reaches canRead as null.
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // Any exception canRead throws propagates out of dispatch, skipping the result stream
	    // below.
	    boolean $result = server.canRead($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// Boolean results use writeBoolean, a single byte on the stream.
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// canWrite has the same argument layout as case 1, an int read with readInt and then a Token
	// read with readObject, and the same boolean reply.
	case 2: {		// canWrite(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.canWrite($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// delete takes the same int and Token pair as canRead and canWrite; only the server method
	// called differs, so the reply is again a single boolean.
	case 3: {		// delete(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.delete($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// exists keeps the int-then-Token argument order, and its opnum 4 is the position of its entry
	// in operations.
	case 4: {		// exists(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.exists($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// The only argument is a Response object, read with readObject and cast; no Token is read
	// here, unlike the int-and-Token operations.
	case 5: {		// finishAuthentication(jnfs.security.Response)
	    jnfs.security.Response $param_Response_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Response_1 = (jnfs.security.Response) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // The Token returned by finishAuthentication is sent back with writeObject, so a null
	    // result is written as null rather than rejected here.
	    jnfs.security.Token $result = server.finishAuthentication($param_Response_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// flush returns nothing: after the call, getResultStream(true) is still opened to mark a
	// normal return, but nothing is written to it.
	case 6: {		// flush(int)
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    server.flush($param_int_1);
	    try {
		// Opening the result stream even with no value is what tells the caller that flush
		// completed without throwing.
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getAccessControl reads the usual int and Token and replies with an Acl object; if the
	// returned Acl cannot be serialized, writeObject throws an IOException that becomes
	// MarshalException.
	case 7: {		// getAccessControl(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    java.security.acl.Acl $result = server.getAccessControl($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// There is nothing to unmarshal for a method with no arguments, so the input stream is
	// released directly, without a try block.
	case 8: {		// getAttributesPermission()
	    call.releaseInputStream();
	    java.security.acl.Permission $result = server.getAttributesPermission();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getBlock reads an int followed by a long; readLong consumes eight bytes, so the caller must
	// write exactly an int and then a long.
	case 9: {		// getBlock(int, long)
	    int $param_int_1;
	    long $param_long_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_long_2 = in.readLong();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.Block $result = server.getBlock($param_int_1, $param_long_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// Same no-argument shape as case 8, with getDeletePermission's Permission written back as an
	// object.
	case 10: {		// getDeletePermission()
	    call.releaseInputStream();
	    java.security.acl.Permission $result = server.getDeletePermission();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// Another no-argument Permission getter, handled exactly like cases 8 and 10 apart from the
	// server method called.
	case 11: {		// getExecutePermission()
	    call.releaseInputStream();
	    java.security.acl.Permission $result = server.getExecutePermission();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getFile reads the Token first and the File second, the reverse of the int-first cases,
	// matching the signature in operations entry 12.
	case 12: {		// getFile(jnfs.security.Token, java.io.File)
	    jnfs.security.Token $param_Token_1;
	    java.io.File $param_File_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		// The File is cast after readObject; an object of another type throws ClassCastException
		// rather than UnmarshalException, because only IOException is caught here.
		$param_File_2 = (java.io.File) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.RemoteFile $result = server.getFile($param_Token_1, $param_File_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getFileInputStream uses case 12's Token-then-File argument layout and returns a
	// RemoteFileInputStream through writeObject.
	case 13: {		// getFileInputStream(jnfs.security.Token, java.io.File)
	    jnfs.security.Token $param_Token_1;
	    java.io.File $param_File_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_File_2 = (java.io.File) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.RemoteFileInputStream $result = server.getFileInputStream($param_Token_1, $param_File_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// This getFileOutputStream overload, opnum 14, reads only a Token and a File.
	case 14: {		// getFileOutputStream(jnfs.security.Token, java.io.File)
	    jnfs.security.Token $param_Token_1;
	    java.io.File $param_File_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_File_2 = (java.io.File) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.RemoteFileOutputStream $result = server.getFileOutputStream($param_Token_1, $param_File_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// Only the opnum tells the two getFileOutputStream overloads apart: 15 reads a third value, a
	// boolean, after the File, while 14 stops after the File.
	case 15: {		// getFileOutputStream(jnfs.security.Token, java.io.File, boolean)
	    jnfs.security.Token $param_Token_1;
	    java.io.File $param_File_2;
	    boolean $param_boolean_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_File_2 = (java.io.File) in.readObject();
		// readBoolean comes last because the boolean is the last parameter, and it is read as a
		// raw value, not an object.
		$param_boolean_3 = in.readBoolean();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.RemoteFileOutputStream $result = server.getFileOutputStream($param_Token_1, $param_File_2, $param_boolean_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// No-argument Permission getter, released and answered like case 8.
	case 16: {		// getListPermission()
	    call.releaseInputStream();
	    java.security.acl.Permission $result = server.getListPermission();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getRandomAccessFile reads three objects in the order Token, File, String; the String is cast
	// and passed to the server, and this code does not inspect its value.
	case 17: {		// getRandomAccessFile(jnfs.security.Token, java.io.File, java.lang.String)
	    jnfs.security.Token $param_Token_1;
	    java.io.File $param_File_2;
	    java.lang.String $param_String_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_File_2 = (java.io.File) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.RemoteRandomAccessFile $result = server.getRandomAccessFile($param_Token_1, $param_File_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	case 18: {		// getReadPermission()
	    call.releaseInputStream();
	    java.security.acl.Permission $result = server.getReadPermission();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getRootDirectoryName takes no arguments; its String result is written with writeObject,
	// since strings travel as objects on this stream.
	case 19: {		// getRootDirectoryName()
	    call.releaseInputStream();
	    java.lang.String $result = server.getRootDirectoryName();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getUser reads a Token and then a String name, both as objects, and replies with a
	// FileSystemUser object.
	case 20: {		// getUser(jnfs.security.Token, java.lang.String)
	    jnfs.security.Token $param_Token_1;
	    java.lang.String $param_String_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.FileSystemUser $result = server.getUser($param_Token_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	case 21: {		// getUsernames(jnfs.security.Token)
	    jnfs.security.Token $param_Token_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // The Enumeration goes back through writeObject, so the object the server returns must
	    // itself be serializable; otherwise writeObject throws an IOException and the caller gets
	    // MarshalException.
	    java.util.Enumeration $result = server.getUsernames($param_Token_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// getUsers reads the same single Token as getUsernames and also replies with an Enumeration
	// written as an object.
	case 22: {		// getUsers(jnfs.security.Token)
	    jnfs.security.Token $param_Token_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    java.util.Enumeration $result = server.getUsers($param_Token_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// No-argument Permission getter, handled like the other getters at cases 8, 10, 11, 16 and 18.
	case 23: {		// getWritePermission()
	    call.releaseInputStream();
	    java.security.acl.Permission $result = server.getWritePermission();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// initAuthentication is the one call here that takes just a String and no Token; its Challenge
	// result goes back as an object.
	case 24: {		// initAuthentication(java.lang.String)
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.security.Challenge $result = server.initAuthentication($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// isDirectory reads the int-then-Token pair and returns a boolean.
	case 25: {		// isDirectory(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.isDirectory($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// isFile has the same argument order and boolean reply as isDirectory; only its opnum, 26, and
	// the server method called differ.
	case 26: {		// isFile(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.isFile($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// lastModified returns a long, which is written with writeLong as eight raw bytes.
	case 27: {		// lastModified(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    long $result = server.lastModified($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeLong($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// length has the int-and-Token arguments of lastModified and the same long reply.
	case 28: {		// length(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    long $result = server.length($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeLong($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// link takes a single int and returns nothing; as with flush, the result stream is opened with
	// no payload.
	case 29: {		// link(int)
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    server.link($param_int_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// list returns a String array; arrays are objects, so it goes back through writeObject, and a
	// null array is written as null.
	case 30: {		// list(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    java.lang.String[] $result = server.list($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// mkdir reads the int-then-Token pair and replies with a boolean.
	case 31: {		// mkdir(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.mkdir($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// mkdirs has the same argument layout and boolean reply as mkdir, under opnum 32.
	case 32: {		// mkdirs(int, jnfs.security.Token)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.mkdirs($param_int_1, $param_Token_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// putBlock reads an int and then a Block object, and replies with an empty result stream
	// because it returns nothing.
	case 33: {		// putBlock(int, jnfs.Block)
	    int $param_int_1;
	    jnfs.Block $param_Block_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Block_2 = (jnfs.Block) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    server.putBlock($param_int_1, $param_Block_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// putUser reads a Token and a FileSystemUser, both as objects, and returns nothing.
	case 34: {		// putUser(jnfs.security.Token, jnfs.FileSystemUser)
	    jnfs.security.Token $param_Token_1;
	    jnfs.FileSystemUser $param_FileSystemUser_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_FileSystemUser_2 = (jnfs.FileSystemUser) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    server.putUser($param_Token_1, $param_FileSystemUser_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// read takes one int like available, but returns a Block object instead of an int.
	case 35: {		// read(int)
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    jnfs.Block $result = server.read($param_int_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// removeUser overload with opnum 36: the user is named by a String, while case 37 takes a
	// FileSystemUser object instead.
	case 36: {		// removeUser(jnfs.security.Token, java.lang.String)
	    jnfs.security.Token $param_Token_1;
	    java.lang.String $param_String_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.removeUser($param_Token_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// The FileSystemUser overload of removeUser; the cast below throws ClassCastException if the
	// caller sent another type, even though both overloads share a name.
	case 37: {		// removeUser(jnfs.security.Token, jnfs.FileSystemUser)
	    jnfs.security.Token $param_Token_1;
	    jnfs.FileSystemUser $param_FileSystemUser_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
		$param_FileSystemUser_2 = (jnfs.FileSystemUser) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.removeUser($param_Token_1, $param_FileSystemUser_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// renameTo reads three values in the order int, Token, File; the int uses readInt and the two
	// objects use readObject.
	case 38: {		// renameTo(int, jnfs.security.Token, java.io.File)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    java.io.File $param_File_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
		$param_File_3 = (java.io.File) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.renameTo($param_int_1, $param_Token_2, $param_File_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// save takes only a Token and returns a boolean.
	case 39: {		// save(jnfs.security.Token)
	    jnfs.security.Token $param_Token_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Token_1 = (jnfs.security.Token) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.save($param_Token_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// setAccessControl reads int, Token and Acl in that order, with the Acl taken through
	// readObject and a cast to java.security.acl.Acl.
	case 40: {		// setAccessControl(int, jnfs.security.Token, java.security.acl.Acl)
	    int $param_int_1;
	    jnfs.security.Token $param_Token_2;
	    java.security.acl.Acl $param_Acl_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_Token_2 = (jnfs.security.Token) in.readObject();
		$param_Acl_3 = (java.security.acl.Acl) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.setAccessControl($param_int_1, $param_Token_2, $param_Acl_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// skip reads an int and a long and returns a long; the long argument and the long result both
	// use the eight-byte raw encoding.
	case 41: {		// skip(int, long)
	    int $param_int_1;
	    long $param_long_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_long_2 = in.readLong();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    long $result = server.skip($param_int_1, $param_long_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeLong($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// unlink takes one int like link but, unlike link, returns a boolean, so its reply carries a
	// writeBoolean value.
	case 42: {		// unlink(int)
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.unlink($param_int_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// write reads four values, an int, a byte array and two ints, and passes them to the server in
	// that order.
	case 43: {		// write(int, byte[], int, int)
	    int $param_int_1;
	    byte[] $param_arrayOf_byte_2;
	    int $param_int_3;
	    int $param_int_4;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		// The byte array is an object on the stream, so it comes through readObject and a cast to
		// byte[]; a null array passes the cast and reaches write as null.
		$param_arrayOf_byte_2 = (byte[]) in.readObject();
		$param_int_3 = in.readInt();
		$param_int_4 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new UnmarshalException("Error unmarshaling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // The two trailing ints are passed to write unchanged; this code does not compare them
	    // with the array length.
	    server.write($param_int_1, $param_arrayOf_byte_2, $param_int_3, $param_int_4);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new MarshalException("Error marshaling return", ex);
	    }
	    break;
	}

	// Reached for any opnum outside 0 through 43, for example 44 or -1, and ends the call with a
	// RemoteException instead of a result stream.
	default:
	    throw new RemoteException("Method number out of range");
	}
    }
}
