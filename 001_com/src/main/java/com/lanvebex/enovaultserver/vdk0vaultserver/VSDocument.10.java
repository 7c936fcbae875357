package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIDocMandAttHolder;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSDocument implements IVSDocument
{
  protected byte[] _AttDocVersOId = null;

  protected String _svLocation = null;

  protected IVSSession _IVSSession = null;

  protected VSDocument _VSDocumentNewImage = null;

  protected int _nvOpenReadCount = 0;

  /**
   * Checks whether the content of the document located on Vault Client local
   * file system is up to date.
   * 
   * @param documentOID
   *          The document OID used to get the user session.
   * @param iENOVIDocMandAttHolder
   *          The document mandatory attributes holder.
   * @return <b>true</b> if the content of the document is up to date, otherwise 
  <b>false</b>.
   **/
  public synchronized boolean isDocContentUpToDate(byte[] documentOID, ENOVIDocMandAttHolder iENOVIDocMandAttHolder)
        throws ENOVIVaultError
  {
    final String svMethodName = "VSDocument::isDocContentUpToDate(ENOVIDocMandAttHolder)";
    VaultTrace.beginMethod(svMethodName);

    // Starts true so that standard documents and DELETED ones report up to date unless a branch
    // clears it.
    boolean bContentAttDoc = true;

    String svLocalAttachedDocumentVersionOid = null;
    String svRemoteAttachedDocumentVersionOid = null;

    try
    {
      // Check if this document is a Vault Cache document

      IVSUserSessionFactory VSUserSessionFactory = ((IVSUserSessionFactory) _IVSSession);
      IVSUserSession aIVSUserSession = VSUserSessionFactory
            .getIVSUserSession(documentOID);

        // Only Vault Cache documents are checked; a standard Vault document keeps the initial
        // value and is always reported as up to date.
        if (true == aIVSUserSession.isVaultCacheServer())
      {
        VaultTrace.println("  INFO: It is a VaultCache document.");

        // With no mandatory attributes there is nothing to compare, so the cached content is
        // treated as stale.
        if (null == iENOVIDocMandAttHolder)
        {
            VaultTrace
              .println("  WARNING: iENOVIDocMandAttHolder == null.");
            bContentAttDoc = false;
          }
        else
        {
          switch (iENOVIDocMandAttHolder._nvStatus)
          {
            case 1: // CREATED
              {
                VaultTrace.println("  INFO: Doc status: <CREATED>.");
                // NO BREAK to the next case (UPDATED)
              }
            // CREATED falls through to here, so CREATED and UPDATED share the comparison against
            // the new image; the status test keeps the UPDATED trace line only for status 2.
            case 2: // UPDATED
              {
                if(2 == iENOVIDocMandAttHolder._nvStatus)
                {
                  VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                }

                // Both new-image fields are read here, so _VSDocumentNewImage must be set before a
                // CREATED or UPDATED Vault Cache document is checked.
                svLocalAttachedDocumentVersionOid = VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);
                svRemoteAttachedDocumentVersionOid = VaultServices.seqToString(iENOVIDocMandAttHolder._bvAttDocVersOId);

                // debug
                VaultTrace.println("  INFO: this._VSDocumentNewImage._svLocation: <" + _VSDocumentNewImage._svLocation + ">");

                // Up to date needs both a matching attached-document version OID and a local
                // location; with no location the document counts as stale even when the OIDs
                // agree.
                if (true == svLocalAttachedDocumentVersionOid.equals(svRemoteAttachedDocumentVersionOid)
                      && (null != _VSDocumentNewImage._svLocation))
                {
                  VaultTrace.println("  Cached attached document uptodate.");
                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");

                }
                else
                {
                  VaultTrace
                        .println("  Refresh to do on cached attached document.");
                  bContentAttDoc = false;

                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");
                }

                break;
              }
            // A committed document is compared through its own fields rather than the new image.
            case 4: // COMMITTED
              {
                VaultTrace.println("  INFO: Doc status: <COMMITTED>.");

                // Compare latest AttDocVersOId attached to Document.
                svLocalAttachedDocumentVersionOid = VaultServices.seqToString(_AttDocVersOId);
                svRemoteAttachedDocumentVersionOid = VaultServices.seqToString(iENOVIDocMandAttHolder._bvAttDocVersOId);

                // debug
                VaultTrace
                  .println("  INFO: this._svLocation: <" + _svLocation + ">");

                // Same rule as the CREATED/UPDATED branch: equal version strings and a non-null
                // _svLocation, otherwise a refresh is reported.
                if (true == svLocalAttachedDocumentVersionOid
                        .equals(svRemoteAttachedDocumentVersionOid)
                      && (null != _svLocation))
                {
                  VaultTrace.println("  Cached attached document uptodate.");
                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");

                }
                else
                {
                  VaultTrace
                        .println("  Refresh to do on cached attached document.");
                  bContentAttDoc = false;

                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");
                }

                break;
              }
            // A DELETED document keeps the result true, so no refresh is asked for.
            case 3: // DELETED
              {
                VaultTrace.println("  INFO: Doc status: <DELETED>.");
                break;
              }
            // Any status other than 1 to 4 is logged as invalid and treated as not up to date,
            // without throwing.
            default:
              {
                VaultTrace
                      .println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");
                bContentAttDoc = false;
              }
          }
        }
      }
      else
      {
        VaultTrace.println("  INFO: It is a standard Vault document.");
      }
    }
    finally
      {
      // Runs on every exit, including an ENOVIVaultError thrown while getting the user session, so
      // the trace stays balanced.
      VaultTrace.endMethod("VSDocument::isDocContentUpToDate");
    }
    return bContentAttDoc;
  }

  /**
   * Returns a IVSSession to the documents.
   * 
   * @return a IVSSession to the document.
   **/
  public IVSSession getVSSession()
  {
    return _IVSSession;
  }

  /**
   * Increase the number of pending open read requests.
   */
  public void increaseOpenReadCount()
  {
    // Not synchronized, unlike isDocContentUpToDate, so concurrent callers must coordinate updates
    // to the count themselves.
    _nvOpenReadCount++;
  }

  /**
   * Decrease the number of pending open read requests.
   */
  public void decreaseOpenReadCount()
  {
    // Never goes below zero, so an extra decrease is ignored instead of leaving a negative count.
    if (_nvOpenReadCount > 0)
    {
      _nvOpenReadCount--;
    }
  }

  /**
   * Returns the number of pending open read requests.
   */
  public int getOpenReadCount()
  {
    return _nvOpenReadCount;
  }

}
