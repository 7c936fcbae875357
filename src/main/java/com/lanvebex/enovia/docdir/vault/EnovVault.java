/*
 * Copies documents between a vault and local files. getFile and sendFile each bind the vault
 * document through prepareForTransfer, using the file's document UUID and the shared session from
 * VpmModel. They then open it for reading or writing, copy to or from the file's local path, and
 * close it in a finally block. setOriginalName binds a document by a raw id and records its
 * original name, path and host. A bind that throws or returns null surfaces as an
 * EnovVaultException with a localized message naming the file and this vault.
 */
package com.lanvebex.enovia.docdir.vault;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovia.docdir.catlet.object.EnovFile;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmModel;

public class EnovVault implements EnovVaultModel {

  private String mName;
  private String mHost;
  /**
   * Null until the first getVaultUserSession call, then reused for the life of this object.
   */
  private ENOVIVaultUserSession mVaultUserSession = null;

  public EnovVault(String name, String host) {
    mName = name;
    mHost = host;
  }

  public String getName() {
    return mName;
  }

  public String getHost() {
    return mHost;
  }

  /**
   * Asks the shared vault session for the user session keyed by this vault's name, and caches it
   * so later calls return the same object.
   */
  protected ENOVIVaultUserSession getVaultUserSession() throws ENOVIVaultError {
    if (mVaultUserSession == null) {
      mVaultUserSession = VpmModel.getVaultSession().getUserSession(getName());
    }
    return mVaultUserSession;
  }

  public void getFile(EnovFile efile, boolean raw)
    throws EnovVaultException {
    ENOVIVaultDocument doc = null;
    try {
      doc = prepareForTransfer(efile);
      // The document must be opened for reading before copyToLocalFile can write its content to
      // the file's own local path.
      doc.openRead();
      doc.copyToLocalFile(efile.getPath(),false);
    } catch (ENOVIVaultError e) {
      throw new EnovVaultException(e);
    } finally {
      try {
        if(doc != null)
          doc.close();
      } catch(ENOVIVaultError e) {
        System.out.println("Error closing the vault..");
        throw new EnovVaultException(e);
      }
    }
  }

  /**
   * Binds the document by binname and stamps name, path and host as its original location; the
   * document is never opened for transfer here.
   */
  public void setOriginalName(byte[] binname, String host, String path,
      String name, boolean raw) throws EnovVaultException {
    try {
      ENOVIVaultDocument doc = prepareForTransfer(binname, path, name);
      doc.setOriginalName(name);
      doc.setOriginalPath(path);
      doc.setOriginalHost(host);
    } catch (ENOVIVaultError e) {
      throw new EnovVaultException(e);
    }
  }

  public void sendFile(EnovFile efile, boolean raw)
      throws EnovVaultException {
    ENOVIVaultDocument doc = null;
    try {
      doc = prepareForTransfer(efile);
      // Opened for writing with 0 and true before the local file at efile's path is copied in.
      doc.openWrite(0, true);
      doc.copyFromLocalFile(efile.getPath(), false);
    } catch (ENOVIVaultError e) {
      throw new EnovVaultException(e);
    } finally {
      try {
        if(doc != null)
          doc.close();
      } catch(ENOVIVaultError e) {
        System.out.println("Error closing the vault..");
        throw new EnovVaultException(e);
      }
    }
  }

  /**
   * Returns a copy of the given array
   * @param aOctetSeq  - the array to copy
   * @return byte[] - a copy, or an empty array if aOctetSeq is null
   */
  public static byte[] getBytes(byte[] aOctetSeq) {
    byte[] result = null;
    if (aOctetSeq != null) {
      result = new byte[aOctetSeq.length];
      System.arraycopy(aOctetSeq, 0, result, 0, aOctetSeq.length);
    } else {
      result = new byte[0];
    }
    return result;
  }

  /**
   * Returns a copy of the given array
   * @param aBytes   - the array to copy
   * @return a copy, or an empty array if aBytes is null
   */
  public static byte[] getOctetSeq(byte[] aBytes) {
    byte[] result = null;
    if (aBytes != null) {
      result = new byte[aBytes.length];
      System.arraycopy(aBytes, 0, result, 0, aBytes.length);
    } else {
      result = new byte[0];
    }
    return result;
  }

  /** 
   * Binding of the vault document with the given id.
   * Throws an EnovVaultException if the document could not be bound.
   */
  protected ENOVIVaultDocument prepareForTransfer(byte[] idBin, String path,
    String name)
      throws ENOVIVaultError, EnovVaultException {
    ENOVIVaultSession session = VpmModel.getVaultSession();
    ENOVIVaultDocument doc = null;
      // Any exception from binding, not only ENOVIVaultError, is printed and dropped. doc stays
      // null, so the finally block turns it into the not-found error.
      try {
        doc = session.bindDocument( idBin );
      }
      catch(Exception e) {
        e.printStackTrace();
      }
      finally {
        if (doc == null) {
          // The message key is filled with the file name and this vault's name, for example
          // {report.txt, VAULT1}; the path argument is not used.
          String s = EnoviaLanguage.getEnoviaMessage("eVaultFileNotFound",
            new String[] { name, mName });
          throw new EnovVaultException(s);
        }
      }
      return doc;
  }


  protected ENOVIVaultDocument prepareForTransfer(EnovFile efile)
      throws ENOVIVaultError, EnovVaultException {
    // Only the UUID identifies the document; the file's name is used just for the error message.
    ENOVIVaultDocument doc = prepareForTransfer(
        efile.getDocumentUUID(), efile.getParent(), efile.getName());
    return doc;
  }

}
