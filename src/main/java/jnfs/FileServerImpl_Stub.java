/*
 * Acts as the client-side proxy for one remote server object, forwarding each method of its six
 * remote interfaces over Java RMI. Each method asks the inherited RemoteRef for a call tagged with
 * the method's position in the static operations table and the interface hash. It writes its
 * arguments to the call's output stream in declared order, invokes the call, reads the typed
 * result and releases the call with ref.done. Argument-writing failures become MarshalException,
 * declared exceptions pass through, and result-reading failures become UnmarshalException.
 * Anything else is wrapped in UnexpectedException. The table and hash are shared by all instances;
 * only ref differs per instance.
 */
package jnfs;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Enumeration;

import jnfs.security.AuthenticationException;
import jnfs.security.Challenge;
import jnfs.security.PermissionDeniedException;
import jnfs.security.Response;
import jnfs.security.Token;

/**
 * Implements each interface the server exposes. One stub reference can therefore be cast to
 * FileServer, UserManager or any of the file and stream interfaces, and every call still goes to
 * the same remote object.
 */
public final class FileServerImpl_Stub
    extends RemoteStub
    implements FileServer, UserManager, RMIFile, RMIFileInputStream, RMIFileOutputStream, RMIRandomAccessFile, Remote
{
    /**
     * The position of each entry is the operation number passed to ref.newCall, and the receiving
     * side must map the same number to the same method. Entries therefore cannot be reordered,
     * inserted or removed without changing both ends. The entries run in order of their signature
     * text, so overloads such as the two getFileOutputStream forms sit side by side at indexes 14
     * and 15 and are told apart only by that index.
     */
    private static Operation[] operations = {new Operation("int available(int)"), new Operation("boolean canRead(int, jnfs.security.Token)"), new Operation("boolean canWrite(int, jnfs.security.Token)"), new Operation("boolean delete(int, jnfs.security.Token)"), new Operation("boolean exists(int, jnfs.security.Token)"), new Operation("jnfs.security.Token finishAuthentication(jnfs.security.Response)"), new Operation("void flush(int)"), new Operation("java.security.acl.Acl getAccessControl(int, jnfs.security.Token)"), new Operation("java.security.acl.Permission getAttributesPermission()"), new Operation("jnfs.Block getBlock(int, long)"), new Operation("java.security.acl.Permission getDeletePermission()"), new Operation("java.security.acl.Permission getExecutePermission()"), new Operation("jnfs.RemoteFile getFile(jnfs.security.Token, java.io.File)"), new Operation("jnfs.RemoteFileInputStream getFileInputStream(jnfs.security.Token, java.io.File)"), new Operation("jnfs.RemoteFileOutputStream getFileOutputStream(jnfs.security.Token, java.io.File)"), new Operation("jnfs.RemoteFileOutputStream getFileOutputStream(jnfs.security.Token, java.io.File, boolean)"), new Operation("java.security.acl.Permission getListPermission()"), new Operation("jnfs.RemoteRandomAccessFile getRandomAccessFile(jnfs.security.Token, java.io.File, java.lang.String)"), new Operation("java.security.acl.Permission getReadPermission()"), new Operation("java.lang.String getRootDirectoryName()"), new Operation("jnfs.FileSystemUser getUser(jnfs.security.Token, java.lang.String)"), new Operation("java.util.Enumeration getUsernames(jnfs.security.Token)"), new Operation("java.util.Enumeration getUsers(jnfs.security.Token)"), new Operation("java.security.acl.Permission getWritePermission()"), new Operation("jnfs.security.Challenge initAuthentication(java.lang.String)"), new Operation("boolean isDirectory(int, jnfs.security.Token)"), new Operation("boolean isFile(int, jnfs.security.Token)"), new Operation("long lastModified(int, jnfs.security.Token)"), new Operation("long length(int, jnfs.security.Token)"), new Operation("void link(int)"), new Operation("java.lang.String list(int, jnfs.security.Token)[]"), new Operation("boolean mkdir(int, jnfs.security.Token)"), new Operation("boolean mkdirs(int, jnfs.security.Token)"), new Operation("void putBlock(int, jnfs.Block)"), new Operation("void putUser(jnfs.security.Token, jnfs.FileSystemUser)"), new Operation("jnfs.Block read(int)"), new Operation("boolean removeUser(jnfs.security.Token, java.lang.String)"), new Operation("boolean removeUser(jnfs.security.Token, jnfs.FileSystemUser)"), new Operation("boolean renameTo(int, jnfs.security.Token, java.io.File)"), new Operation("boolean save(jnfs.security.Token)"), new Operation("boolean setAccessControl(int, jnfs.security.Token, java.security.acl.Acl)"), new Operation("long skip(int, long)"), new Operation("boolean unlink(int)"), new Operation("void write(int, byte[], int, int)")};
    /**
     * Sent with every call alongside the operation number, so the receiving side can refuse a stub
     * whose operations table differs from its own. The value is used as an opaque check and is
     * never read or changed here.
     */
    private static final long interfaceHash = -3524319652068768744L;

    // constructors
    public FileServerImpl_Stub() {
        // Leaves the inherited ref unset. RemoteObject's deserialization restores it, so an
        // instance built this way needs its ref restored before any remote method is called;
        // otherwise ref.newCall throws NullPointerException.
        super();
    }

    public FileServerImpl_Stub(RemoteRef ref) {
        // Binds this stub to the given reference; every method below opens, invokes and releases
        // its call through this one ref.
        super(ref);
    }

    public int available(int fd)
        throws IOException, RemoteException
    {
        // Operation 0 matches "int available(int)" in the table; the index and the table entry
        // must stay in step or the server would run a different method.
        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            // The order of writes is the wire format, so the receiving side must read a single int
            // before anything else.
            out.writeInt(fd);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            // Exceptions thrown by the remote method come back out of invoke, which is why this
            // block sits between marshaling and unmarshaling.
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // The IOException clause also covers RemoteException, its subclass, so any IOException
            // the server raises reaches the caller as itself, matching the declared throws clause.
            throw e;
        } catch (java.lang.Exception e) {
            // Any other checked exception is not declared by available, so it is wrapped rather
            // than rethrown.
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // readInt reads the primitive directly; there is no class to resolve, so this block
            // has no ClassNotFoundException branch.
            int $result = in.readInt();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Runs on a normal return and on every unmarshal failure, so the call is always
            // released once invoke has returned.
            ref.done(call);
        }
    }

    public boolean canRead(int fd, Token token)
        throws RemoteException
    {
        // Operation 1; fd goes first and the token second, and the receiving side reads them in
        // that order.
        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            // The token is serialized with writeObject. A token that cannot be serialized fails
            // here as MarshalException, before anything is sent to invoke.
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            // Only RemoteException is rethrown, because canRead declares nothing else. A plain
            // IOException or any other checked exception from the server becomes
            // UnexpectedException instead.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // An IOException while reading the boolean, including a RemoteException, is reported
            // as UnmarshalException.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call on both the success and the failure paths of the reply read.
            ref.done(call);
        }
    }

    public boolean canWrite(int fd, Token token)
        throws RemoteException
    {
        // Operation 2; the arguments and reply match canRead exactly, so the two methods differ
        // only by index, and swapping the indexes would swap which check the server runs.
        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            // The token follows the int fd, mirroring canRead's layout.
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            // As in canRead, only RemoteException passes through unchanged; other checked
            // exceptions are wrapped.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Frees the call whether or not the boolean could be read.
            ref.done(call);
        }
    }

    public boolean delete(int fd, Token token)
        throws RemoteException
    {
        // Operation 3, with fd then token. The boolean reply is whatever the server's delete
        // returns, passed back unchanged.
        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            // RemoteException is rethrown as is; no file-level exception is declared, so a
            // server-side IOException arrives wrapped in UnexpectedException.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            boolean $result = in.readBoolean();
            // A false result means the server reported false; transport failures never show up as
            // false because they throw instead.
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    /**
     * Index 4, with the int fd first and then the token.
     */
    public boolean exists(int fd, Token token)
        throws RemoteException
    {
        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // A connection or stream failure never appears as false, since every failure path
            // above and below throws.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call after the boolean is read or its read fails.
            ref.done(call);
        }
    }

    public Token finishAuthentication(Response response)
        throws RemoteException, AuthenticationException
    {
        // Operation 5; the only argument is the Response, sent whole with writeObject.
        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(response);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The cast checks the deserialized object. A reply of another type raises
            // ClassCastException, which the Exception clause below wraps as UnexpectedException.
            // The Token read here is the type every token-taking method in this class sends.
            Token $result = (Token) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            // A class missing from the client's classpath surfaces as UnmarshalException, with the
            // ClassNotFoundException as its cause.
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public void flush(int fd)
        throws IOException, RemoteException
    {
        // Operation 6, a void method taking only the fd.
        RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // flush declares IOException, so this clause lets any IOException from the server, not
            // only RemoteException, reach the caller.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        // With no return value there is nothing to read, so the call is released straight after
        // invoke rather than in a finally block; this line runs only when invoke returns normally.
        ref.done(call);
    }

    public java.security.acl.Acl getAccessControl(int fd, Token token)
        throws RemoteException
    {
        // Operation 7, with fd then token, returning an Acl object.
        RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Deserialized with readObject and cast to Acl; a null reply passes the cast and is
            // returned as null.
            java.security.acl.Acl $result = (java.security.acl.Acl) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public java.security.acl.Permission getAttributesPermission()
        throws RemoteException
    {
        // Operation 8 takes no arguments, so no output stream is requested and the call goes
        // straight to invoke.
        RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The Permission comes back as a serialized object. Its concrete class must be
            // loadable on the client, or the ClassNotFoundException branch reports
            // UnmarshalException.
            java.security.acl.Permission $result = (java.security.acl.Permission) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call after the Permission is read or fails to read.
            ref.done(call);
        }
    }

    public Block getBlock(int fd, long blockNumber)
        throws IOException, RemoteException
    {
        // Operation 9, sending fd and a block number and returning a Block.
        RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            // blockNumber is written as an 8-byte long after the 4-byte fd. For example, fd 3 and
            // block 10 travel as the int 3 followed by the long 10, and the receiving side must
            // read them in that shape.
            out.writeLong(blockNumber);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // IOException is declared, so server-side I/O errors reach the caller unwrapped.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The Block is read with readObject, so Block's class must be available on the client.
            Block $result = (Block) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public java.security.acl.Permission getDeletePermission()
        throws RemoteException
    {
        // Operation 10 has the same no-argument shape as getAttributesPermission; only the index
        // decides which permission the server returns.
        RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The cast is the only check on the reply's type; a mismatch ends up as
            // UnexpectedException.
            java.security.acl.Permission $result = (java.security.acl.Permission) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public java.security.acl.Permission getExecutePermission()
        throws RemoteException
    {
        // Operation 11, again argument-free; a wrong index here would silently return a different
        // permission object.
        RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            java.security.acl.Permission $result = (java.security.acl.Permission) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call whatever the reply-read outcome.
            ref.done(call);
        }
    }

    public RemoteFile getFile(Token token, java.io.File path)
        throws RemoteException, jnfs.FileTableFullException, AuthenticationException
    {
        // Operation 12; unlike the fd-based methods, the token comes first and the path second.
        RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            // java.io.File is serializable, so the path travels as a serialized File object after
            // the token.
            out.writeObject(path);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.FileTableFullException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The reply is cast to RemoteFile; a null reply is returned as null.
            RemoteFile $result = (RemoteFile) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public RemoteFileInputStream getFileInputStream(Token token, java.io.File name)
        throws IOException, RemoteException, AuthenticationException, PermissionDeniedException
    {
        // Operation 13, token then File name, returning a RemoteFileInputStream.
        RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            out.writeObject(name);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // Catching IOException rather than RemoteException lets any IOException raised by the
            // server reach the caller as itself.
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (jnfs.security.PermissionDeniedException e) {
            // PermissionDeniedException is declared as well, so a refusal from the server is
            // rethrown unchanged rather than wrapped.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Whether the returned stream is a copy or another remote reference depends on its
            // class, not on this code; this method only deserializes and casts it.
            RemoteFileInputStream $result = (RemoteFileInputStream) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public RemoteFileOutputStream getFileOutputStream(Token token, java.io.File name)
        throws IOException, RemoteException, AuthenticationException, PermissionDeniedException
    {
        // Operation 14, the two-argument overload, which writes no append flag.
        RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            out.writeObject(name);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // Same exception routing as getFileInputStream: IOException, AuthenticationException
            // and PermissionDeniedException pass through.
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (jnfs.security.PermissionDeniedException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            RemoteFileOutputStream $result = (RemoteFileOutputStream) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public RemoteFileOutputStream getFileOutputStream(Token token, java.io.File name, boolean append)
        throws IOException, RemoteException, AuthenticationException, PermissionDeniedException
    {
        // Operation 15, the overload with append. The index, not the number of arguments written,
        // tells the server which overload to run.
        RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            out.writeObject(name);
            // append is written last as a single boolean after the two serialized objects.
            out.writeBoolean(append);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (jnfs.security.PermissionDeniedException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            RemoteFileOutputStream $result = (RemoteFileOutputStream) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call after the stream reference is read.
            ref.done(call);
        }
    }

    public java.security.acl.Permission getListPermission()
        throws RemoteException
    {
        // Operation 16, another argument-free permission query.
        RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Read and cast like the other permission getters; only the operation number
            // distinguishes them.
            java.security.acl.Permission $result = (java.security.acl.Permission) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public RemoteRandomAccessFile getRandomAccessFile(Token token, java.io.File file, String mode)
        throws IOException, RemoteException, AuthenticationException, PermissionDeniedException
    {
        // Operation 17; token, file and mode are all written with writeObject, in that order.
        RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            out.writeObject(file);
            // mode is sent as a String object, so a null mode is written as null rather than
            // failing during marshaling.
            out.writeObject(mode);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (jnfs.security.PermissionDeniedException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The reply is cast to RemoteRandomAccessFile; a wrong type becomes
            // UnexpectedException through the last catch clause.
            RemoteRandomAccessFile $result = (RemoteRandomAccessFile) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public java.security.acl.Permission getReadPermission()
        throws RemoteException
    {
        // Operation 18, with no arguments.
        RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Read through readObject; class-loading problems on the client become
            // UnmarshalException.
            java.security.acl.Permission $result = (java.security.acl.Permission) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public String getRootDirectoryName()
        throws RemoteException
    {
        // Operation 19, with no arguments, returning a String.
        RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Strings go through readObject, so a null from the server comes back as null.
            String $result = (String) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public FileSystemUser getUser(Token token, String username)
        throws RemoteException, AuthenticationException
    {
        // Operation 20, with the token then the username, both serialized objects.
        RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            out.writeObject(username);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            // AuthenticationException is declared for user lookups, so it is rethrown as is.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The FileSystemUser arrives as a deserialized object and is cast; its class must be
            // present on the client.
            FileSystemUser $result = (FileSystemUser) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public Enumeration getUsernames(Token token)
        throws RemoteException, AuthenticationException
    {
        // Operation 21, sending only the token.
        RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The Enumeration's concrete class must be deserializable on the client. If that class
            // is missing, the ClassNotFoundException branch reports UnmarshalException.
            Enumeration $result = (Enumeration) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public Enumeration getUsers(Token token)
        throws RemoteException, AuthenticationException
    {
        // Operation 22 has the same wire shape as getUsernames; only the index separates the two.
        RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Cast to the raw Enumeration type, so the element types are not checked here.
            Enumeration $result = (Enumeration) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public java.security.acl.Permission getWritePermission()
        throws RemoteException
    {
        // Operation 23, the last of the argument-free permission getters.
        RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            java.security.acl.Permission $result = (java.security.acl.Permission) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call after the reply is handled.
            ref.done(call);
        }
    }

    public Challenge initAuthentication(String username)
        throws RemoteException, AuthenticationException
    {
        // Operation 24, sending only the username.
        RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(username);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            // AuthenticationException is declared here too, so a rejection at this first step
            // reaches the caller unchanged.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The reply is read and cast to Challenge. finishAuthentication, operation 5, is the
            // method that takes a Response and returns the Token.
            Challenge $result = (Challenge) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    /**
     * Index 25, with the int fd first and then the token.
     */
    public boolean isDirectory(int fd, Token token)
        throws RemoteException
    {
        RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The boolean is read as a raw primitive; a short or broken stream throws IOException,
            // which becomes UnmarshalException.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call after the read.
            ref.done(call);
        }
    }

    public boolean isFile(int fd, Token token)
        throws RemoteException
    {
        // Operation 26, same shape as isDirectory at 25; the two differ only by index.
        RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Returns the server's boolean unchanged.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public long lastModified(int fd, Token token)
        throws RemoteException
    {
        // Operation 27, with fd then token and a long reply.
        RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Read as a raw 8-byte long; no object deserialization is involved.
            long $result = in.readLong();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public long length(int fd, Token token)
        throws RemoteException
    {
        // Operation 28, with the same wire shape as lastModified.
        RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The long reply is passed back as the server sent it.
            long $result = in.readLong();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public void link(int fd)
        throws RemoteException
    {
        // Operation 29, a void method taking only the fd.
        RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            // Unlike flush, link declares only RemoteException, so any other IOException from the
            // server is wrapped as UnexpectedException.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        // Reached only after invoke returns normally, since there is no reply to read.
        ref.done(call);
    }

    public String[] list(int fd, Token token)
        throws RemoteException
    {
        // Operation 30; the table entry lists the array return type after the parameter list.
        RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // The array arrives through readObject and is cast to String[]; a null reply is
            // returned as null.
            String[] $result = (String[]) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public boolean mkdir(int fd, Token token)
        throws RemoteException
    {
        // Operation 31, with fd then token.
        RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Returns the server's boolean.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public boolean mkdirs(int fd, Token token)
        throws RemoteException
    {
        // Operation 32, with the same arguments and reply as mkdir; only the index tells them
        // apart.
        RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Returns the server's boolean unchanged.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    /**
     * The Block is serialized after fd, so Block must be serializable or writing fails with
     * MarshalException.
     */
    public void putBlock(int fd, Block block)
        throws IOException, RemoteException
    {
        // Operation 33, with fd then a serialized Block.
        RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(block);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // IOException is declared, so server-side I/O failures reach the caller unwrapped.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        // There is no reply to read, so the call is released straight after invoke returns.
        ref.done(call);
    }

    public void putUser(Token token, FileSystemUser user)
        throws RemoteException, AuthenticationException
    {
        // Operation 34, with the token then the user object.
        RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            out.writeObject(user);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            // AuthenticationException passes through unchanged.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        // Runs only after a normal return from invoke, since the method returns nothing.
        ref.done(call);
    }

    /**
     * Only fd is sent, and the result is a serialized Block.
     */
    public Block read(int fd)
        throws IOException, RemoteException
    {
        // Operation 35.
        RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // IOException is declared, so server-side I/O errors pass through as themselves.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            Block $result = (Block) in.readObject();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new UnmarshalException("Return value class not found", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            // Releases the call after the Block is read or fails to read.
            ref.done(call);
        }
    }

    public boolean removeUser(Token token, String username)
        throws RemoteException, AuthenticationException
    {
        // Operation 36, the removeUser overload taking a username String.
        RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            // The username travels as a String object after the token.
            out.writeObject(username);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // A boolean reply, read directly.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public boolean removeUser(Token token, FileSystemUser user)
        throws RemoteException, AuthenticationException
    {
        // Operation 37, the overload taking a FileSystemUser. Both overloads share a name, so only
        // this index separates them on the wire.
        RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
            // The whole FileSystemUser is serialized, so its class must be serializable or
            // marshaling fails.
            out.writeObject(user);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public boolean renameTo(int source, Token token, java.io.File destination)
        throws RemoteException
    {
        // Operation 38; source is written first as an int, followed by the token and the
        // destination File.
        RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(source);
            out.writeObject(token);
            // The destination is a serialized File path, unlike source, which is an fd.
            out.writeObject(destination);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public boolean save(Token token)
        throws RemoteException, AuthenticationException
    {
        // Operation 39, sending only the token.
        RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeObject(token);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (jnfs.security.AuthenticationException e) {
            // AuthenticationException is rethrown unchanged.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Returns the server's boolean.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public boolean setAccessControl(int fd, Token token, java.security.acl.Acl acl)
        throws RemoteException
    {
        // Operation 40; the fd, token and Acl are written in that order.
        RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            out.writeObject(token);
            // The Acl is serialized, so its class must be serializable or this write fails with
            // MarshalException.
            out.writeObject(acl);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Returns the server's boolean.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public long skip(int fd, long n)
        throws IOException, RemoteException
    {
        // Operation 41, with fd then a long count.
        RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            // For example, skip(4, 1024) sends the int 4 and then the long 1024; the count the
            // server reports comes back through readLong.
            out.writeLong(n);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // IOException is declared, so server-side failures pass through unwrapped.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            long $result = in.readLong();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public boolean unlink(int fd)
        throws IOException, RemoteException
    {
        // Operation 42. It returns a boolean but declares IOException, so the invoke clause below
        // catches IOException rather than RemoteException.
        RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        try {
            ObjectInput in = call.getInputStream();
            // Returns the server's boolean unchanged.
            boolean $result = in.readBoolean();
            return $result;
        } catch (java.io.IOException e) {
            throw new UnmarshalException("Error unmarshaling return", e);
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        } finally {
            ref.done(call);
        }
    }

    public void write(int fd, byte[] buffer, int offset, int length)
        throws IOException, RemoteException
    {
        // Operation 43, the last entry in the table.
        RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
        try {
            ObjectOutput out = call.getOutputStream();
            out.writeInt(fd);
            // writeObject sends the whole array, not just the slice. With an 8192-byte buffer,
            // offset 100 and length 10, all 8192 bytes travel, and 100 and 10 follow as separate
            // ints.
            out.writeObject(buffer);
            out.writeInt(offset);
            out.writeInt(length);
        } catch (java.io.IOException e) {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try {
            ref.invoke(call);
        } catch (java.io.IOException e) {
            // IOException is declared, so server-side write errors reach the caller as themselves.
            throw e;
        } catch (java.lang.Exception e) {
            throw new UnexpectedException("Unexpected exception", e);
        }
        // There is no reply to read, so the call is released only after invoke returns normally.
        ref.done(call);
    }
}
