/*
 * Decodes a named document operation that arrives as a request node tree, runs it against an
 * IVSDocument implementation, and writes any results as child nodes of the response node.
 * decodeExecute picks a branch by exact string match on the method name. Each branch gathers its
 * parameters from the request node's children by name and calls the matching docImpl method with
 * the object id. It then either fills resNode or, for readBlock alone, returns the bytes read.
 * Several branches take an optional NoRefresh flag, which turns off the user session's
 * refresh-doc-for-cache setting around the docImpl call and restores the earlier setting
 * afterwards.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.IVaultNode;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.util.Enumeration;

/**
 * Stateless dispatcher: it declares no fields, so everything a call needs arrives through the
 * decodeExecute arguments and the docImpl passed with them.
 */
public class DDocument {
    /**
     * Does no setup of its own; the begin and end trace pair only records that an instance was
     * built.
     */
    public DDocument() {
        VaultTrace.beginMethod("DDocument::DDocument");
        VaultTrace.endMethod("DDocument::DDocument");
    }

    /**
     * Runs one document operation. strMethodeName selects the branch and must not be null, since
     * equals is called on it first. idObj is passed unchanged to every docImpl call, reqNode
     * supplies the parameters and resNode receives the results. datas is used only by writeBlock,
     * and idSession is not read here. The return value is VaultNode.NULLBYTE except after a
     * successful readBlock, which returns the block docImpl produced.
     */
    public byte[] decodeExecute(IVSDocument docImpl, String strMethodeName, byte[] idObj, byte[] idSession, VaultNode reqNode, VaultNode resNode, byte[] datas) throws ENOVIVaultError {
        VaultTrace.beginMethod("DDocument.decodeExecute");
        // Default result for every branch that reports through resNode rather than through the
        // return value; only readBlock overwrites it.
        byte[] binResult = VaultNode.NULLBYTE;
        try {
            VaultTrace.println("  method name: <" + strMethodeName + ">");

            // Every parameter is optional. A child whose name matches overwrites the default,
            // names that match nothing are ignored, and when a name repeats, the last occurrence
            // wins. Size and DaemonPort stay -1 and FullDocWritePlanned stays false when they are
            // absent.
            if (strMethodeName.equals("openWrite")) {
                Enumeration enum_entry = reqNode.getChildNodes();
                int  nValueVaultServerHandlerSize_in = -1;
                boolean bVaultServerHandlerFullDocWritePlanned_in = false;
                String strVaultServerHandlerVaultAliasName_in = null;
                String strVaultServerHandlerVaultServer_Name_in = null;
                String strVaultServerHandlerVaultServer_HostName_in = null;
                // Optional parameters
                int nVaultServerVaultServer_DaemonPort_in = -1;
                VaultNode currentEntry = null;
                // The null test on the enumeration lets a request with no child list fall straight
                // through to openWrite with all the defaults.
                while (null != enum_entry && enum_entry.hasMoreElements())
                {
                    currentEntry = (VaultNode)enum_entry.nextElement();
                    // Names are compared case-sensitively with equals, so "size" would not set the
                    // Size value.
                    String strEntryName = currentEntry.getName();
                    if (strEntryName.equals("Size")) {
                        nValueVaultServerHandlerSize_in = currentEntry.getIntValue();
                    }
                    else if (strEntryName.equals("FullDocWritePlanned")) {
                        bVaultServerHandlerFullDocWritePlanned_in = currentEntry.getBooleanValue();
                    }
                    else if (strEntryName.equals("VaultAliasName")) {
                        strVaultServerHandlerVaultAliasName_in = currentEntry.getStringValue();
                    }
                    else if (strEntryName.equals("VaultServer_Name")) {
                        strVaultServerHandlerVaultServer_Name_in = currentEntry.getStringValue();
                    }
                    else if (strEntryName.equals("VaultServer_HostName")) {
                        strVaultServerHandlerVaultServer_HostName_in = currentEntry.getStringValue();
                    }
                    else if (strEntryName.equals("VaultServer_DaemonPort")) {
                        nVaultServerVaultServer_DaemonPort_in = currentEntry.getIntValue();
                    }
                }
                // Create VSServerRef
                VSServerRef vsServRef = null;
                // A server reference is built only when the alias name, server name and host name
                // have all arrived. The daemon port is not required and goes in as -1 when
                // missing. If any of the three strings is absent, openWrite receives a null
                // reference. Example: VaultAliasName and VaultServer_Name present but no
                // VaultServer_HostName gives vsServRef == null.
                if ( null != strVaultServerHandlerVaultAliasName_in &&
                     null != strVaultServerHandlerVaultServer_Name_in &&
                     null != strVaultServerHandlerVaultServer_HostName_in
                     )
                    vsServRef = new VSServerRef (strVaultServerHandlerVaultAliasName_in,
                                                 strVaultServerHandlerVaultServer_Name_in,
                                                 strVaultServerHandlerVaultServer_HostName_in,
                                                 nVaultServerVaultServer_DaemonPort_in
                                                 );
                // Size reaches openWrite as given, or as -1 when the request carried no Size
                // child; nothing is written to resNode for this branch.
                docImpl.openWrite(idObj, nValueVaultServerHandlerSize_in,
                                  bVaultServerHandlerFullDocWritePlanned_in, vsServRef);
            }
            else if (strMethodeName.equals("openRead")) {
                // Only NoRefresh is read for openRead; any other child is skipped.
                Enumeration enum_entry = reqNode.getChildNodes();
                VaultNode currentEntry = null;
                boolean bDocNoRefresh_in = false;
                if (null != enum_entry)
                {
                    while (enum_entry.hasMoreElements()) {
                        currentEntry = (VaultNode)enum_entry.nextElement();
                        String strEntryName = currentEntry.getName();
                        if (strEntryName.equals("NoRefresh")) { // Optional parameters
                            bDocNoRefresh_in = currentEntry.getBooleanValue();
                        }
                    }
                }
                // The session lookup happens only when NoRefresh is true. Otherwise vsUserSession
                // stays null, which is why every later use of it sits behind the same flag test.
                // The current refresh setting is captured before it is changed, so the finally
                // block can put it back.
                IVSUserSession vsUserSession = null;
                boolean bRefreshDocForCacheEnabled = true;
                if (true == bDocNoRefresh_in) { // Doc refresh ?
                    vsUserSession = ((IVSUserSessionFactory)docImpl.getVSSession())
                        .getIVSUserSession(idObj);
                    bRefreshDocForCacheEnabled = vsUserSession.isRefreshDocForCacheEnabled();
                }
                try {
                    // Disabling before openRead makes the open run with the session's
                    // refresh-doc-for-cache switched off. The finally below runs whether openRead
                    // succeeds or throws.
                    if (true == bDocNoRefresh_in) { //Doc refresh ?
                        vsUserSession.disableRefreshDocForCache();
                    }
                    // The NoRefresh flag is handed to openRead as well as steering the session
                    // switch above.
                    docImpl.openRead(idObj, bDocNoRefresh_in);
                }
                catch (ENOVIVaultError eVEx) {
                    // A failed open is closed again before the error moves on, using zero access
                    // and modification times and size -1. The exception is an error coded
                    // VAULT_E_ALREADYOPENED: then no close is made. Either way, the original error
                    // object is rethrown unchanged.
                    if (ENOVIVaultError.VAULT_E_ALREADYOPENED != eVEx.getCode() && null != docImpl) {
                        docImpl.close(idObj, 0L, 0L, -1);
                    }
                    throw eVEx;
                }
                catch (Throwable eEx) { // Catch all kind of exception!
                    if (null != docImpl) {
                        docImpl.close(idObj, 0L, 0L, -1);
                    }
                    throw new ENOVIVaultError("ERROR: DDocument.decodeExecute: openRead KO: " + eEx.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
                }
                finally {
                    // Restore the previous refresh state of the session
                    if (true == bDocNoRefresh_in) { // Doc refresh ?
                        // Restores the captured state rather than always re-enabling, so a session
                        // that had refresh off before the call still has it off afterwards.
                        // Example: enabled before gives disable then enable; disabled before gives
                        // disable then disable.
                        if (true == bRefreshDocForCacheEnabled) {
                            vsUserSession.enableRefreshDocForCache();
                        }
                        else {
                            vsUserSession.disableRefreshDocForCache();
                        }
                    }
                }
            }
            else if (strMethodeName.equals("openReadWrite")) {
                // FullDocWritePlanned defaults to false when absent; other children are ignored.
                Enumeration enum_entry = reqNode.getChildNodes();
                boolean bFullDocWritePlanned = false;
                VaultNode currentEntry = null;
                while (null != enum_entry && enum_entry.hasMoreElements()) {
                    currentEntry = (VaultNode)enum_entry.nextElement();
                    String strEntryName = currentEntry.getName();
                    if (strEntryName.equals("FullDocWritePlanned")) {
                        bFullDocWritePlanned = currentEntry.getBooleanValue();
                    }
                }
                // Only the flag and idObj are passed on, and nothing is added to resNode.
                docImpl.OpenReadWrite(idObj, bFullDocWritePlanned);
            }
            else if (strMethodeName.equals("writeBlock")) {
                // Only offset is taken from the request, and it defaults to 0. The bytes written
                // come from the datas argument, not from reqNode.
                Enumeration enum_entry = reqNode.getChildNodes();
                VaultNode currentEntry = null;
                int nValueTreebyteoffset = 0;
                int nValueTreebytelength = -1;
                while (null != enum_entry && enum_entry.hasMoreElements()) {
                    currentEntry = (VaultNode)enum_entry.nextElement();
                    String strEntryName = currentEntry.getName();
                    if (strEntryName.equals("offset")) {
                        nValueTreebyteoffset = currentEntry.getIntValue();
                    }
                }
                // binResult stays at NULLBYTE for a write, so the caller gets no data back.
                docImpl.writeBlock(idObj, datas, nValueTreebyteoffset);
            }
            else if (strMethodeName.equals("readBlock")) {
                // Offset defaults to 0 and length to -1 when absent. Both go to readBlock
                // unchanged, so how -1 is interpreted is left to docImpl.
                Enumeration enum_entry = reqNode.getChildNodes();
                VaultNode currentEntry = null;
                int nValueTreebytelength = -1;
                int nValueTreebyteoffset = 0;
                boolean bDocNoRefresh_in = false;
                if (null != enum_entry)
                {
                    while (enum_entry.hasMoreElements()) {
                        currentEntry = (VaultNode)enum_entry.nextElement();
                        String strEntryName = currentEntry.getName();
                        if (strEntryName.equals("offset")) {
                            nValueTreebyteoffset = currentEntry.getIntValue();
                        }
                        else if (strEntryName.equals("length")) {
                            nValueTreebytelength = currentEntry.getIntValue();
                        }
                        else if (strEntryName.equals("NoRefresh")) { // Optional parameters
                            bDocNoRefresh_in = currentEntry.getBooleanValue();
                        }
                    }
                }
                // Same save, disable, call and restore sequence as openRead, but with no catch. An
                // exception from readBlock runs the restore and then reaches the outer handlers,
                // and no close is attempted.
                IVSUserSession vsUserSession = null;
                boolean bRefreshDocForCacheEnabled = true;
                if (true == bDocNoRefresh_in) { // Doc refresh ?
                    vsUserSession = ((IVSUserSessionFactory)docImpl.getVSSession())
                        .getIVSUserSession(idObj);
                    bRefreshDocForCacheEnabled = vsUserSession.isRefreshDocForCacheEnabled();
                }
                try {
                    if (true == bDocNoRefresh_in) { // Doc refresh ?
                        vsUserSession.disableRefreshDocForCache();
                    }
                    // The only branch whose data goes back through the return value rather than
                    // through resNode.
                    binResult = docImpl.readBlock(idObj, nValueTreebyteoffset,
                                                  nValueTreebytelength);
                }
                finally {
                    // Restore the previous refresh state of the session
                    if (true == bDocNoRefresh_in) {// Doc refresh ?
                        if (true == bRefreshDocForCacheEnabled) {
                            vsUserSession.enableRefreshDocForCache();
                        }
                        else {
                            vsUserSession.disableRefreshDocForCache();
                        }
                    }
                }
            }
            else if (strMethodeName.equals("close")) {
                // Defaults sent to close when a child is absent: size -1, both times 0, and
                // NoRefresh and ResetLockStatus false.
                VaultNode currentEntry = null;
                int nVaultServerHandlerSize_in = -1;
                long lLastContentAccess_in = 0L;
                long lLastContentModif_in = 0L;
                // Optional parameters
                boolean bDocNoRefresh_in = false;
                boolean bResetLockStatus_in = false;

                Enumeration enum_entry = reqNode.getChildNodes();
                // Accepts the same NoRefresh flag as openRead and readBlock, plus the
                // close-specific timing, size and lock values.
                if (null != enum_entry)
                {
                    while (enum_entry.hasMoreElements())
                    {
                        currentEntry = (VaultNode)enum_entry.nextElement();
                        String strEntryName = currentEntry.getName();

                        if (strEntryName.equals("LastContentAccess")) {
                            lLastContentAccess_in = currentEntry.getLongValue();
                        }
                        else if (strEntryName.equals("LastContentModif")) {
                            lLastContentModif_in = currentEntry.getLongValue();
                        }
                        else if (strEntryName.equals("NoRefresh")) { // Optional parameters
                            bDocNoRefresh_in = currentEntry.getBooleanValue();
                        }
                        else if (strEntryName.equals("Size")) {
                            nVaultServerHandlerSize_in = currentEntry.getIntValue();
                        }
                        else if (strEntryName.equals("ResetLockStatus")) {
                            bResetLockStatus_in = currentEntry.getBooleanValue();
                        }
                    }
                }
                // Same refresh save and restore as readBlock, so a failing close still gets the
                // session setting put back before the error propagates.
                IVSUserSession vsUserSession = null;
                boolean bRefreshDocForCacheEnabled = true;
                if (true == bDocNoRefresh_in) { // Doc refresh ?
                    vsUserSession = ((IVSUserSessionFactory)docImpl.getVSSession())
                        .getIVSUserSession(idObj);
                    bRefreshDocForCacheEnabled = vsUserSession.isRefreshDocForCacheEnabled();
                }
                try {
                    if (true == bDocNoRefresh_in) { //Doc refresh ?
                        vsUserSession.disableRefreshDocForCache();
                    }
                    // Uses the five-argument close, which carries the ResetLockStatus flag; the
                    // cleanup close in openRead uses a four-argument form without it.
                    docImpl.close(idObj, lLastContentAccess_in, lLastContentModif_in,
                                  nVaultServerHandlerSize_in, bResetLockStatus_in);
                }
                finally {
                    // Restore the previous refresh state of the session
                    if (true == bDocNoRefresh_in) {// Doc refresh ?
                        if (true == bRefreshDocForCacheEnabled) {
                            vsUserSession.enableRefreshDocForCache();
                        }
                        else {
                            vsUserSession.disableRefreshDocForCache();
                        }
                    }
                }
            }
            else if (strMethodeName.equals("copyDocValueFromDoc")) {
                // The oid child supplies the second argument to copyFromVaultDoc. If no such child
                // is present, byOIdFromDoc stays null and is passed on as null.
                byte[] byOIdFromDoc = null;
                Enumeration enum_entry = reqNode.getChildNodes();
                VaultNode currentEntry = null;
                while (enum_entry.hasMoreElements())
                {
                    currentEntry = (VaultNode)enum_entry.nextElement();
                    String strEntryName = currentEntry.getName();
                    if (strEntryName.equals("oid")) {
                        byOIdFromDoc = currentEntry.getByteValue();
                    }
                }
                docImpl.copyFromVaultDoc(idObj, byOIdFromDoc);
            }
            else if (strMethodeName.equals("getMandAttr")) {
                // Builds one holder node of type 1 under resNode, then one type-2 value node per
                // attribute, fourteen in all. It fills them from the holder returned by
                // getMandAtt.
                VSDocMandAttHolder mandAtt = null;
                mandAtt = docImpl.getMandAtt(idObj);

                VaultNode vnENOVIMandAtt = resNode.create((short)1,
                                                      "ENOVIMandAttHolder");

                VaultNode oid = vnENOVIMandAtt.create((short)2,
                                                      "OId");
                VaultNode CreationTimestamp = vnENOVIMandAtt.create((short)2,
                                                                "CreationTimestamp");
                VaultNode LastModTimestamp = vnENOVIMandAtt.create((short)2,
                                                             "LastModTimestamp");
                VaultNode Name = vnENOVIMandAtt.create((short)2,
                                                       "Name");
                VaultNode Description = vnENOVIMandAtt.create((short)2,
                                                              "Description");
                VaultNode MimeType = vnENOVIMandAtt.create((short)2,
                                                           "MimeType");
                VaultNode LocationPath = vnENOVIMandAtt.create((short)2,
                                                           "LocationPath");
                VaultNode Size = vnENOVIMandAtt.create((short)2,
                                                       "Size");
                VaultNode OriginalName = vnENOVIMandAtt.create((short)2,
                                                               "OriginalName");
                VaultNode OriginalPath = vnENOVIMandAtt.create((short)2,
                                                               "OriginalPath");
                VaultNode OriginalHost = vnENOVIMandAtt.create((short)2,
                                                               "OriginalHost");
                VaultNode AttDocVersOId = vnENOVIMandAtt.create((short)2,
                                                                "AttDocVersOId");
                VaultNode Status = vnENOVIMandAtt.create((short)2,
                                                        "Status");
                VaultNode EXTOId = vnENOVIMandAtt.create((short)2,
                                                         "EXTOId");

                // Byte arrays and ints are set into their nodes directly, with no null test. The
                // string and timestamp fields are handled separately with substitutes for null.
                oid.setByteValue(mandAtt._bvOId);
                // Timestamps go out in VaultTimestamp.toString form, and a null timestamp becomes
                // an empty string. setMandAttr reads these two fields back with
                // VaultTimestamp.valueOf.
                if (null != mandAtt._dvCreationTimestamp ) {
                    CreationTimestamp.setStringValue(
                        mandAtt._dvCreationTimestamp.toString());
                } else {
                    CreationTimestamp.setStringValue("");
                }
                if (null != mandAtt._dvLastModTimestamp ) {
                    LastModTimestamp.setStringValue(
                        mandAtt._dvLastModTimestamp.toString());
                } else {
                    LastModTimestamp.setStringValue("");
                }
                // Each null string attribute is sent as "", so a null value and an empty string
                // arrive in the same form.
                if (null != mandAtt._svName) {
                    Name.setStringValue(mandAtt._svName);
                } else {
                    Name.setStringValue("");
                }
                if (null != mandAtt._svDescription) {
                    Description.setStringValue(mandAtt._svDescription);
                } else {
                    Description.setStringValue("");
                }
                if (null != mandAtt._svMimeType) {
                    MimeType.setStringValue(mandAtt._svMimeType);
                } else {
                    MimeType.setStringValue("");
                }
                if (null != mandAtt._svLocation) {
                    LocationPath.setStringValue(mandAtt._svLocation);
                } else {
                    LocationPath.setStringValue("");
                }
                Size.setIntValue(mandAtt._nvSize);
                if (null != mandAtt._svOriginalName) {
                    OriginalName.setStringValue(mandAtt._svOriginalName);
                } else {
                    OriginalName.setStringValue("");
                }
                if (null != mandAtt._svOriginalPath) {
                    OriginalPath.setStringValue(mandAtt._svOriginalPath);
                } else {
                    OriginalPath.setStringValue("");
                }
                if (null != mandAtt._svOriginalHost) {
                    OriginalHost.setStringValue(mandAtt._svOriginalHost);
                } else {
                    OriginalHost.setStringValue("");
                }
                AttDocVersOId.setByteValue(mandAtt._bvAttDocVersOId);
                Status.setIntValue(mandAtt._nvStatus);

                EXTOId.setByteValue(mandAtt._bvEXTOId);
            }
            else if (strMethodeName.equals("getSize")) {
                // getSize and the single-attribute getters below each add one type-2 node directly
                // under resNode, with no holder node.
                VaultNode size = resNode.create((short)2, "Size");
                size.setIntValue(docImpl.getSize(idObj));
            }
            else if (strMethodeName.equals("getGMTCreatLastModTimestamp")) {
                // Both timestamps are fetched before any node is created, so a failure in either
                // getter leaves resNode untouched by this branch.
                VaultTimestamp tCreation = docImpl.getCreationTimestamp(idObj);
                VaultTimestamp tLastModif = docImpl.getLastModTimestamp(idObj);
                long CreationTimestamp = tCreation.getGMTTime();
                long LastModTimestamp = tLastModif.getGMTTime();
                // Reuses the ENOVIMandAttHolder name but fills only the two timestamps, as GMT
                // longs rather than the strings getMandAttr writes.
                VaultNode vnENOVIMandAtt = resNode.create((short)1,
                                                      "ENOVIMandAttHolder");
                VaultNode CreationTimestampNode = vnENOVIMandAtt.create((short)2,
                                                                "CreationTimestamp");
                VaultNode LastModTimestampNode = vnENOVIMandAtt.create((short)2,
                                                                "LastModTimestamp");

                CreationTimestampNode.setLongValue(CreationTimestamp);
                LastModTimestampNode.setLongValue(LastModTimestamp);
            }
            else if (strMethodeName.equals("getStatus")) {
                VaultNode lST = resNode.create((short)2,
                                               "Status");
                lST.setIntValue(docImpl.getStatus(idObj));
            }
            else if (strMethodeName.equals("getLockStatus")) {
                VaultNode lST = resNode.create((short)2,
                                               "LockStatus");
                lST.setIntValue(docImpl.getLockStatus(idObj));
            }
            else if (strMethodeName.equals("getLastModTimestamp")) {
                // Reports the timestamp in its toString form; getGMTLastModTimestamp below reports
                // the same timestamp as a long through getGMTTime.
                VaultTimestamp l =docImpl.getLastModTimestamp(idObj);

                VaultNode lastModifTimestamp = resNode.create((short)2,
                                                          "LastModTimestamp");
                lastModifTimestamp.setStringValue(l.toString());
            }
            else if (strMethodeName.equals("getGMTLastModTimestamp")) {
                VaultTimestamp l = docImpl.getLastModTimestamp(idObj);

                VaultNode GMTlastModifTimestamp = resNode.create((short)2,
                                                          "GMTLastModTimestamp");
                GMTlastModifTimestamp.setLongValue(l.getGMTTime());
            }
            else if (strMethodeName.equals("getEXTOId")) {
                // Trace-only line that records this branch was reached.
                VaultTrace.println("  method name equals <getEXTOId> .");
                VaultNode resNodeExtOID = resNode.create((short)2, "EXTOId");
                resNodeExtOID.setByteValue(docImpl.getEXTOId(idObj));
            }
            else if (strMethodeName.equals("getName")) {
                VaultNode resName = resNode.create((short)2, "Name");
                resName.setStringValue(docImpl.getName(idObj));
            }
            else if (strMethodeName.equals("getDescription")) {
                VaultNode resDescr = resNode.create((short)2, "Description");
                resDescr.setStringValue(docImpl.getDescription(idObj));
            }
            else if (strMethodeName.equals("getMimeType")) {
                VaultNode resMimeType = resNode.create((short)2, "MimeType");
                resMimeType.setStringValue(docImpl.getMimeType(idObj));
            }
            else if (strMethodeName.equals("getLocationPath")) {
                // Follows the same NoRefresh handling as readBlock. The location is held in a
                // local so that the response node is created only after the refresh setting has
                // been restored.
                Enumeration enum_entry = null;
                VaultNode currentEntry = null;
                String strResLocation = null;
                boolean bDocNoRefresh_in = false; // Optional parameters
                enum_entry = reqNode.getChildNodes();
                if (null != enum_entry)
                {
                    while (enum_entry.hasMoreElements()) {
                        currentEntry = (VaultNode)enum_entry.nextElement();
                        String strEntryName = currentEntry.getName();
                        if (strEntryName.equals("NoRefresh")) {
                            bDocNoRefresh_in = currentEntry.getBooleanValue();
                        }
                    }
                }
                IVSUserSession vsUserSession = null;
                boolean bRefreshDocForCacheEnabled = true;
                if (true == bDocNoRefresh_in) { // Doc refresh ?
                    vsUserSession = ((IVSUserSessionFactory)docImpl.getVSSession())
                        .getIVSUserSession(idObj);
                    bRefreshDocForCacheEnabled = vsUserSession.isRefreshDocForCacheEnabled();
                }
                try {
                    if (true == bDocNoRefresh_in) { //Doc refresh ?
                        vsUserSession.disableRefreshDocForCache();
                    }
                    strResLocation = docImpl.getLocation(idObj);
                }
                finally {
                    // Restore the previous refresh state of the session
                    if (true == bDocNoRefresh_in) { // Doc refresh ?
                        if (true == bRefreshDocForCacheEnabled) {
                            vsUserSession.enableRefreshDocForCache();
                        }
                        else {
                            vsUserSession.disableRefreshDocForCache();
                        }
                    }
                }
                // If getLocation throws, this node is never created, because the exception leaves
                // through the finally before reaching here.
                VaultNode resLocation = resNode.create((short)2,
                                                   "LocationPath");
                resLocation.setStringValue(strResLocation);
            }
            else if (strMethodeName.equals("getOriginalName")) {
                VaultNode resOrigName = resNode.create((short)2,
                                                   "OriginalName");
                resOrigName.setStringValue(docImpl.getOriginalName(idObj));
            }
            else if (strMethodeName.equals("getOriginalPath")) {
                VaultNode resOrigPath =resNode.create((short)2, "OriginalPath");
                resOrigPath.setStringValue(docImpl.getOriginalPath(idObj));
            }
            else if (strMethodeName.equals("getOriginalHost")) {
                VaultNode resOrigHost =resNode.create((short)2, "OriginalHost");
                resOrigHost.setStringValue(docImpl.getOriginalHost(idObj));
            }
            else if (strMethodeName.equals("getOriginalName")) {
                VaultNode resOrigName =resNode.create((short)2, "OriginalName");
                resOrigName.setStringValue(docImpl.getOriginalName(idObj));
            }
            else if (strMethodeName.equals("getCKSum")) {
                // Written with setLongValue, as is LastContentModif below.
                VaultNode resCKSum =resNode.create((short)2, "CKSum");
                resCKSum.setLongValue(docImpl.getCKSum(idObj));
            }
            else if (strMethodeName.equals("getLastContentModif")) {
                // The node is named LastContentModif, but its value comes from docImpl.getLCM.
                VaultNode resLCM =resNode.create((short)2, "LastContentModif");
                resLCM.setLongValue(docImpl.getLCM(idObj));
            }
            else if (strMethodeName.equals("setEXTOId")) {
                VaultTrace.println("  method name equals <setEXTOId> .");
                // Only the first request child is examined. If its name is not EXTOId, a warning
                // is traced and the call returns normally without changing the document.
                IVaultNode node = reqNode.getFirstChild();
                VaultTrace.println("  parameter name: <" + node.getName() + ">");
                if ("EXTOId".equals(node.getName())) {
                    byte[] byEXTOId = node.getByteValue();
                    docImpl.setEXTOId(idObj, byEXTOId);
                }
                else
                    VaultTrace.println("WARNING: unexpected parameter name.");
            }
            else if (strMethodeName.equals("setMandAttr")) {
                // Every attribute starts at null, or -1 for Size and Status, and keeps that value
                // when no matching child appears. setMandAtt therefore receives these defaults for
                // anything the client left out.
                VSDocMandAttHolder i_DPS = null;
                byte[] byOId = null;
                byte[] byEXTOId = null;
                VaultTimestamp CreationTimestamp = null;
                VaultTimestamp LastModTimestamp = null;
                String strName = null;
                String strDescription = null;
                String strMimeType = null;
                String strLocation = null;
                int nSize = -1;
                String strOriginalName = null;
                String strOriginalPath = null;
                String strOriginalHost = null;
                byte[] byAttDocVersOId = null;
                int nStatus = -1;
                IVaultNode getNode = reqNode.getFirstChild();
                // The parameters must sit inside a holder node given as the first request child.
                // If that child is not type 1, the kind getMandAttr uses for its holder, no holder
                // object is built, setMandAtt is not called, and the method still ends normally.
                if(getNode.getType()==1){
                    Enumeration enum_node = getNode.getChildNodes();
                    while(enum_node.hasMoreElements()) {
                        // getNode is reused as the loop variable, so after the loop it no longer
                        // refers to the holder node.
                        getNode = (IVaultNode)enum_node.nextElement();
                        // Check if it's a valuenode.
                        if(getNode.getType()!=2) continue;
                        String strEntryName = getNode.getName();
                        if(strEntryName.equals("OId")) {
                            byOId = getNode.getByteValue();
                        }
                        else if (strEntryName.equals("EXTOId")) {
                            byEXTOId = getNode.getByteValue();
                        }
                        else if (strEntryName.equals("CreationTimestamp")) {
                            // If VaultTimestamp.valueOf throws anything other than an
                            // ENOVIVaultError, the outer Exception handler wraps it as
                            // VAULT_E_ERROR.
                            CreationTimestamp = VaultTimestamp.valueOf(getNode.getStringValue());
                        }
                        else if (strEntryName.equals("LastModTimestamp")) {
                            LastModTimestamp = VaultTimestamp.valueOf(getNode.getStringValue());
                        }
                        else if (strEntryName.equals("Name")) {
                            strName = getNode.getStringValue();
                        }
                        else if(strEntryName.equals("Description")) {
                            strDescription =getNode.getStringValue();
                        }
                        else if (strEntryName.equals("MimeType")) {
                            strMimeType = getNode.getStringValue();
                        }
                        else if (strEntryName.equals("LocationPath"))
                            strLocation = getNode.getStringValue();
                        else if (strEntryName.equals("Size")) {
                            nSize = getNode.getIntValue();
                        }
                        else if (strEntryName.equals("OriginalName")) {
                            strOriginalName = getNode.getStringValue();
                        }
                        else if (strEntryName.equals("OriginalPath")) {
                            strOriginalPath = getNode.getStringValue();
                        }
                        else if (strEntryName.equals("OriginalHost")) {
                            strOriginalHost = getNode.getStringValue();
                        }
                        else if (strEntryName.equals("AttDocVersOId")) {
                            byAttDocVersOId = getNode.getByteValue();
                        }
                        else if (strEntryName.equals("Status")) {
                            nStatus = getNode.getIntValue();
                        }
                    }

                    // The argument order differs from the parse order above. OId comes first, then
                    // the naming and location strings, size, the origin strings, both timestamps,
                    // AttDocVersOId, EXTOId, and status last. Any change must follow the
                    // constructor's order.
                    i_DPS = new VSDocMandAttHolder(byOId,
                                               strName, strDescription, strMimeType,
                                               strLocation, nSize,
                                               strOriginalName, strOriginalPath, strOriginalHost,
                                               CreationTimestamp, LastModTimestamp,
                                               byAttDocVersOId, byEXTOId, nStatus);
                    docImpl.setMandAtt(idObj, i_DPS);
                }
            }
            else if (strMethodeName.equals("setName")) {
                // Each single-attribute setter reads only the first request child and acts only
                // when its name matches the attribute. A mismatch is ignored silently, unlike
                // setEXTOId, which traces a warning.
                IVaultNode node = reqNode.getFirstChild();
                if ("Name".equals(node.getName())) {
                    String strName = null;
                    strName =node.getStringValue();
                    docImpl.setName(idObj, strName);
                }
            }
            else if (strMethodeName.equals("setDescription")) {
                IVaultNode node = reqNode.getFirstChild();
                if ("Description".equals(node.getName())) {
                    String strDescr = null;
                    strDescr = node.getStringValue();
                    docImpl.setDescription(idObj, strDescr);
                }
            }
            else if (strMethodeName.equals("setMimeType")) {
                IVaultNode node = reqNode.getFirstChild();
                if ("MimeType".equals(node.getName())) {
                    String strMimeType = null;
                    strMimeType = node.getStringValue();
                    docImpl.setMimeType(idObj, strMimeType);
                }
            }
            else if (strMethodeName.equals("setLocationPath")) {
                IVaultNode node = reqNode.getFirstChild();
                if ("LocationPath".equals(node.getName())) {
                    String strLocation = null;
                    strLocation = node.getStringValue();
                    docImpl.setLocation(idObj, strLocation);
                }
            }
            else if (strMethodeName.equals("setOriginalName")) {
                IVaultNode node = reqNode.getFirstChild();
                if ("OriginalName".equals(node.getName())) {
                    String strOriginalName = null;
                    strOriginalName = node.getStringValue();
                    docImpl.setOriginalName(idObj, strOriginalName);
                }
            }
            else if (strMethodeName.equals("setOriginalPath")) {
                IVaultNode node = reqNode.getFirstChild();
                if ("OriginalPath".equals(node.getName())) {
                    String strOriginalPath = null;
                    strOriginalPath = node.getStringValue();
                    docImpl.setOriginalPath(idObj, strOriginalPath);
                }
            }
            else if (strMethodeName.equals("setOriginalHost")) {
                IVaultNode node = reqNode.getFirstChild();
                if ("OriginalHost".equals(node.getName())) {
                    String strOriginalHost = null;
                    strOriginalHost = node.getStringValue();
                    docImpl.setOriginalHost(idObj, strOriginalHost);
                }
            }
            else if (strMethodeName.equals("setSize")) {
                IVaultNode node = reqNode.getFirstChild();
                if ("Size".equals(node.getName())) {
                    // The -1 initialiser is always overwritten by the node's int value before
                    // setSize is called.
                    int nSize = -1;
                    nSize = node.getIntValue();
                    docImpl.setSize(idObj, nSize);
                }
            }
            else {
                // Unknown names are rejected with VAULT_E_UNKNOWN_METHODE. The catch below passes
                // that code through unchanged instead of replacing it with VAULT_E_ERROR.
                VaultTrace.println("ERROR: DDocument.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!");
                throw new ENOVIVaultError("ERROR: DDocument.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!",
                                      ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);
            }

            VaultTrace.println("DDocument.decodeExecute OK ");
        }
        catch (ENOVIVaultError e) {
            // Vault errors are rethrown as they are, so their codes reach the caller unchanged.
            VaultTrace.println("DDocument.decodeExecute ENOVIVaultError");
            throw e;
        }
        catch (Exception e) {
            // Any other Exception has its stack trace printed to standard error and is replaced by
            // a VAULT_E_ERROR whose message carries the original text. The original exception
            // object is not attached to the new error.
            VaultTrace.println("DDocument.decodeExecute Exception");
            e.printStackTrace();
            throw new ENOVIVaultError("ERROR: DDocument.decodeExecute: " + e.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
        }
        finally {
            // Closes the trace opened at entry on every exit path, normal or exceptional.
            VaultTrace.endMethod("DDocument.decodeExecute");
        }
        // Reached only when no exception escaped; returns NULLBYTE or the data from readBlock.
        return binResult;
    }
}
