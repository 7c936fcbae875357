/*
 * Fetches a document's file from the vault, either writing it to a path or returning its bytes,
 * after checking access. Both extract methods first pass the object through getDocument, which
 * replaces a DocRevision with the document that GetDocumentCommand returns. Failures are printed
 * rather than thrown.
 */
package com.lanvebex.enovia.services;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.pprnblcabase.utils.DocumentUtilities;

public class DocExtractServices
{
  /**
   * Writes the vaulted file to pathIn. Denied access or a missing interface only prints a message,
   * and any exception is caught and printed, so the caller gets no sign of failure.
   */
  public static void extractDocumentFile(String pathIn, ENOVIDataObject vaultable, ENOVILogonToken token)
  {
    try
    {
      ENOVIDataObject document = getDocument(vaultable, token);



      ENOVIDocument enoviDocument = (ENOVIDocument)document.getInterface();
      if (enoviDocument != null)
      {
        // Access is checked against CATSession's current session, not against the token that was
        // passed in.
        if (!DocumentUtilities.checkDocumentSecurityAccess(CATSession.getCurrentSession(), document)) {
          System.out.println("ERROR! Document security check - Access not granted ");
        } else {
          byte[] V_VaultDoc = enoviDocument.getVaultDocUUID();
          System.out.println("V_VaultDoc = " + V_VaultDoc + "    " + V_VaultDoc.length);
          VaultUtilities.getFileFromVault(pathIn, V_VaultDoc, token);
        }
      }
      else {
        System.out.println("Document does not support the ENOVIDocument interface");
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Returns null when access is denied, when the interface is absent or when any exception occurs,
   * so callers must check the result.
   */
  public static byte[] extractDocumentFile(ENOVIDataObject vaultable, ENOVILogonToken token)
  {
    byte[] V_VaultDoc = null;
    try
    {
      ENOVIDataObject document = getDocument(vaultable, token);
      ENOVIDocument enoviDocument = (ENOVIDocument)document.getInterface();
      if (enoviDocument != null)
      {
        if (!DocumentUtilities.checkDocumentSecurityAccess(CATSession.getCurrentSession(), document)) {
          System.out.println("ERROR! Document security check - Access not granted ");
        } else {
          V_VaultDoc = VaultUtilities.getFileFromVault(enoviDocument.getVaultDocUUID(), token);
        }
      }
      else {
        System.out.println("Document does not support the ENOVIDocument interface");
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    return V_VaultDoc;
  }

  public static ENOVIDataObject getDocument(ENOVIDataObject vaultable, ENOVILogonToken token)
  {
    // Objects whose web type is not DocRevision are returned unchanged.
    if (vaultable.getWebType().isA("DocRevision"))
    {
      ENOVICommand command = ENOVCommandFactory.getCommandEngine(token);
      command.setCommandName("GetDocumentCommand");
      command.setObject(vaultable.getObjectUUID());
      command.execute();
      ENOVIDataObject[] array = command.getResults();
      // Only the first result is used; a null or empty result keeps the revision object itself.
      if ((array != null) && (array.length > 0)) {
        vaultable = array[0];
      }
    }
    return vaultable;
  }
}
