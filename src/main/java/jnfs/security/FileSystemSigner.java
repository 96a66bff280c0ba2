/*
 * Named signer identity for the file system; it adds nothing to java.security.Signer beyond two
 * constructors that pass straight through.
 */
package jnfs.security;

import java.security.Signer;

public class FileSystemSigner extends Signer
{
  private static final String rcsid =
"$Id: FileSystemSigner.java,v 1.6 1997/05/20 19:16:20 jdoe Exp $";
  private static final long serialVersionUID = -7041725259096315265L;

  protected FileSystemSigner ()
  {
    super();
  }

  public FileSystemSigner (String identityName)
  {
    super (identityName);
  }
}
