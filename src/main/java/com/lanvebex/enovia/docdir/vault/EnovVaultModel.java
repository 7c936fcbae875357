package com.lanvebex.enovia.docdir.vault;

import com.lanvebex.enovia.docdir.catlet.object.EnovFile;

/**
 * Transfers between a local file and the vault; the file's path must already be set before either
 * transfer.
 */
public interface EnovVaultModel {

  /** @return the name of the vault */
  String getName();

  /** @return the host */
  String getHost();

  /**
   * Copies the file <code>file</code> from the vault to its local path.
   * @param file the file which path is set and will be get
   * @exception throws an exception if the transfer fails
   */
  void getFile(EnovFile file, boolean isVersion)
    throws EnovVaultException;

  /**
   * Sends an existing local file <code>file</code> to the vault.
   * @param file the file which path is set
   * @exception throws an exception if the transfer fails
   */
  void sendFile(EnovFile file, boolean isVersion)
    throws EnovVaultException;

}
