/*
 * Runs one named request against a user session. decodeExecute compares the method-name string
 * with a fixed set of names and reads that request's parameters from the named children of the
 * input node. It then calls the matching IVSUserSession operation and writes any results as named
 * children of the output node. Most branches return VaultNode.NULLBYTE, but getDocContent returns
 * the block of document bytes it read. The "createDocument" name is handed to createDocument,
 * which generates a 16-byte OId when the caller supplies none. Both methods open a VaultTrace
 * method scope and close it in a finally block, so the end trace is written on normal and
 * exceptional exits alike.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.OID;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIDocMandAttHolder;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.IVaultNode;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultCacheInfo;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Declares no fields, so each call works only on its arguments and on the session passed in;
 * nothing carries over between calls on the same instance.
 */
public class DUserSession {

    /**
     * Does nothing except write the trace entry and exit for the constructor.
     */
    public DUserSession() {
        VaultTrace.beginMethod("DUserSession::DUserSession");
        VaultTrace.endMethod("DUserSession::DUserSession");
    }

    /**
     * pSMethod must not be null, because the dispatch calls equals on it. pInNode supplies the
     * parameters of every branch that reads input. pOutNode receives the result nodes. pDocOId is
     * read directly only by getDocOpenRead, getDocContent and createDocument; the other document
     * branches take their OIds from children of pInNode. pJniInfo is passed through to every
     * document-level call that needs it.
     */
    public byte[] decodeExecute(IVSUserSession pIVSUserSession, String pSMethod, byte[] pJniInfo,
            byte[] pDocOId, VaultNode pInNode, VaultNode pOutNode) throws ENOVIVaultError {
        VaultTrace.beginMethod("DUserSession.decodeExecute");
        try {
            // The parameters are copied into locals, but later branches use either form, for
            // example pDocOId and l_DocOId, pInNode and l_InNode, with the same effect.
            IVSUserSession l_IVSUserSession = pIVSUserSession;
            String l_SMethod = pSMethod;
            byte[] l_JniInfo = pJniInfo;
            byte[] l_DocOId = pDocOId;
            VaultNode l_InNode = pInNode;
            VaultNode l_OutNode = pOutNode;
            // Names are matched case-sensitively and in the order written here, and only the first
            // matching branch runs; "unPrepare" and "getDocumentOIds" therefore need their exact
            // capitalisation.
            if (l_SMethod.equals("close")) {
                l_IVSUserSession.close();
            } else  if (l_SMethod.equals("undo")) {
                l_IVSUserSession.undo();
            } else  if (l_SMethod.equals("abort")) {
                // TransPropagation defaults to true and is overridden by any child with that name;
                // when several are present the last one wins, and a null child enumeration keeps
                // the default.
                boolean l_TransPropagation = true;
                java.util.Enumeration l_abortEnum = l_InNode.getChildNodes();
                if(null != l_abortEnum) {
                    while(true == l_abortEnum.hasMoreElements()) {
                        VaultNode l_CurrentVaultNode = (VaultNode) l_abortEnum.nextElement();
                        if("TransPropagation".equals(l_CurrentVaultNode.getName())) {
                            l_TransPropagation = l_CurrentVaultNode.getBooleanValue();
                        }
                    }
                }
                // The flag is passed through unchanged, so a caller that sends no TransPropagation
                // child gets an abort with propagation enabled.
                l_IVSUserSession.abort(l_TransPropagation);
            } else  if (l_SMethod.equals("prepare")) {
                // Reads TransPropagation exactly as the abort branch does, with the same default
                // of true and last-value-wins handling.
                boolean l_TransPropagation = true;
                java.util.Enumeration l_abortEnum = l_InNode.getChildNodes();
                if(null != l_abortEnum) {
                    while(true == l_abortEnum.hasMoreElements()) {
                        VaultNode l_CurrentVaultNode = (VaultNode) l_abortEnum.nextElement();
                        if("TransPropagation".equals(l_CurrentVaultNode.getName())) {
                            l_TransPropagation = l_CurrentVaultNode.getBooleanValue();
                        }
                    }
                }
                l_IVSUserSession.prepare(l_TransPropagation);
            } else  if (l_SMethod.equals("unPrepare")) {
                // Uses the same TransPropagation parsing as abort and prepare before calling
                // unPrepare.
                boolean l_TransPropagation = true;
                java.util.Enumeration l_abortEnum = l_InNode.getChildNodes();
                if(null != l_abortEnum) {
                    while(true == l_abortEnum.hasMoreElements()) {
                        VaultNode l_CurrentVaultNode = (VaultNode) l_abortEnum.nextElement();
                        if("TransPropagation".equals(l_CurrentVaultNode.getName())) {
                            l_TransPropagation = l_CurrentVaultNode.getBooleanValue();
                        }
                    }
                }
                l_IVSUserSession.unPrepare(l_TransPropagation);
            } else  if (l_SMethod.equals("commit")) {
                // Parses TransPropagation the same way as the other transaction calls, but the
                // server-level check below can still refuse the commit.
                boolean l_TransPropagation = true;
                java.util.Enumeration l_commitEnum = l_InNode.getChildNodes();
                if(null != l_commitEnum) {
                    while(true == l_commitEnum.hasMoreElements()) {
                        VaultNode l_CurrentVaultNode = (VaultNode) l_commitEnum.nextElement();
                        if("TransPropagation".equals(l_CurrentVaultNode.getName())) {
                            l_TransPropagation = l_CurrentVaultNode.getBooleanValue();
                        }
                    }
                }
                // The commit is gated on a process-wide flag held by the server main instance;
                // when it is not true, the trace block is written and VAULT_E_OFFLINE is thrown
                // before commit is reached, so the session is left uncommitted.
                if(true != VaultServerMain._VaultServerMain.m_VSComImpl.isCommitReqAllowed()) {
                    VaultTrace.println("---------  EXCEPTION BEGIN ---------");
                    VaultTrace.println("INFO: Commit request not allowed.");
                    VaultTrace.println("INFO: VaultServer is offline.");
                    VaultTrace.println("INFO: ERROR: <VAULT_E_OFFLINE>.");
                    VaultTrace.println("---------  EXCEPTION END   ---------");
                    IVSDocument l_IVSDocument_Cast = null;
                    throw new ENOVIVaultError("Exception in DUserSession::decodeExecute: <VAULT_E_OFFLINE>.", ENOVIVaultError.VAULT_E_OFFLINE);
                }
                l_IVSUserSession.commit(l_TransPropagation);
            } else  if (l_SMethod.equals("getDocument")) {
                // When no child is named "oid", the lookup is done with VaultNode.NULLBYTE as the
                // OId.
                byte[] l_DocumentOId = VaultNode.NULLBYTE;
                boolean l_NoRefresh = false;
                boolean l_NotMutable = false;
                // Children are matched by exact name; any name other than oid, NoRefresh or
                // NotMutable is skipped.
                java.util.Enumeration l_inNode = l_InNode.getChildNodes();
                if(null != l_inNode) {
                    VaultNode l_CurrentVaultNode = null;
                    while(true == l_inNode.hasMoreElements()) {
                        l_CurrentVaultNode = (VaultNode) l_inNode.nextElement();
                        if("oid".equals(l_CurrentVaultNode.getName())) {
                            l_DocumentOId = l_CurrentVaultNode.getByteValue();
                        } else if("NoRefresh".equals(l_CurrentVaultNode.getName())) {
                            l_NoRefresh = l_CurrentVaultNode.getBooleanValue();
                        } else if("NotMutable".equals(l_CurrentVaultNode.getName())) {
                            l_NotMutable = l_CurrentVaultNode.getBooleanValue();
                        }
                    }
                }
                VaultTimestamp l_Timestamp = null;
                boolean l_Recreate = false;
                IVSDocument l_IVSDocument_Cast = null;
                IVSDocument l_IVSDocument = null;
                String l_Timestamp_String = null;
                // Records the session's refresh-for-cache setting before changing it, so the
                // finally block can put it back. For example, if it is enabled and NoRefresh is
                // true, it is disabled for the lookup and re-enabled afterwards; if NoRefresh is
                // false, the setting is simply reapplied as it was.
                boolean l_RefreshDocForCacheEnabled = l_IVSUserSession.isRefreshDocForCacheEnabled();
                try {
                    if(true == l_NoRefresh) {
                        l_IVSUserSession.disableRefreshDocForCache();
                    }
                    // If the lookup or the timestamp read throws, the finally block still restores
                    // the refresh setting and the output node receives nothing.
                    l_IVSDocument = l_IVSUserSession.getDocumentByOId(l_DocumentOId, l_NotMutable);
                    l_Timestamp = l_IVSDocument.getCreationTimestamp(l_JniInfo);
                    l_Timestamp_String = l_Timestamp.toString();
                } finally {
                    if(true == l_RefreshDocForCacheEnabled) {
                        l_IVSUserSession.enableRefreshDocForCache();
                    } else {
                        l_IVSUserSession.disableRefreshDocForCache();
                    }
                }
                // The reply holds only the creation timestamp, as a string under an IVSDocument
                // child; the document itself is not opened here.
                VaultNode l_DDocument = l_OutNode.create((short)1, "IVSDocument");
                l_DDocument.create((short)2, "CreationTimestamp").setStringValue(l_Timestamp_String);
            } else  if (l_SMethod.equals("getDocOpenRead")) {
                // The -1 starting value of l_GMTLastModDate marks "not read", so the
                // GMTLastModTimestamp child is written only after a value of zero or more has been
                // copied from the opened document.
                boolean l_NoRefresh = false;
                int l_DocVaultCacheSize = 0;
                VaultTimestamp l_CreationDate = null;
                long l_GMTLastModDate = -1;
                String l_Path = null;
                String l_Name = null;
                long l_LastContentAccess = 0;
                long l_LastContentModif = 0;
                boolean l_NotMutable = false;
                IVSDocument l_IVSDocument = null;
                IVSDocument l_IVSDocument_Cast = null;
                String l_VaultAliasName = null;
                String l_VaultServer_Name = null;
                String l_VaultServer_HostName = null;
                // Like the other connection values, the port keeps its default when its child is
                // absent and is passed to openNSRead as is.
                int l_VaultServer_DaemonPort = -1;
                java.util.Enumeration l_inNode = l_InNode.getChildNodes();
                if(null != l_inNode) {
                    VaultNode l_CurrentVaultNode = null;
                    while(true == l_inNode.hasMoreElements()) {
                        l_CurrentVaultNode = (VaultNode) l_inNode.nextElement();
                        // Each name is tested in its own if rather than an else chain; because the
                        // names differ, at most one test matches per child, and a repeated name
                        // keeps its last value.
                        if("NoRefresh".equals(l_CurrentVaultNode.getName())) {
                            l_NoRefresh = l_CurrentVaultNode.getBooleanValue();
                        }
                        if("VaultAliasName".equals(l_CurrentVaultNode.getName())) {
                            l_VaultAliasName = l_CurrentVaultNode.getStringValue();
                        }
                        if("VaultServer_Name".equals(l_CurrentVaultNode.getName())) {
                            l_VaultServer_Name = l_CurrentVaultNode.getStringValue();
                        }
                        if("VaultServer_HostName".equals(l_CurrentVaultNode.getName())) {
                            l_VaultServer_HostName = l_CurrentVaultNode.getStringValue();
                        }
                        if("VaultServer_DaemonPort".equals(l_CurrentVaultNode.getName())) {
                            l_VaultServer_DaemonPort = l_CurrentVaultNode.getIntValue();
                        }
                        if("NotMutable".equals(l_CurrentVaultNode.getName())) {
                            l_NotMutable = l_CurrentVaultNode.getBooleanValue();
                        }
                    }
                }
                IVSDocument l_NewDoc = null;
                // Saves the refresh-for-cache setting for the same restore-in-finally pattern used
                // by getDocument.
                boolean l_RefreshDocForCacheEnabled = l_IVSUserSession.isRefreshDocForCacheEnabled();
                try {
                    if(true == l_NoRefresh) {
                        l_IVSUserSession.disableRefreshDocForCache();
                    }
                    // The OId comes from the pDocOId argument, not from an input child, which is
                    // why this branch reads no "oid" child.
                    l_IVSDocument = l_IVSUserSession.getDocumentByOId(pDocOId, l_NotMutable);
                    // A null document skips the open entirely, and the reply is still built from
                    // the defaults: Size 0, Name "", both content times 0, and no LocationPath,
                    // CreationTimestamp or GMTLastModTimestamp.
                    if(null != l_IVSDocument) {
                        try {
                            VaultTrace.println("openNSRead synchro free ...");
                            // openNSRead runs without holding the document's monitor; only the
                            // field copies below are done inside synchronized(l_IVSDocument), so
                            // they cannot interleave with other code that synchronizes on the same
                            // document object. If the document is not a VSDocument, the cast
                            // throws, and the Throwable handler below closes the document and
                            // wraps the failure.
                            VSDocument l_VSDocument_Cast = (VSDocument)((VSDocument)l_IVSDocument).openNSRead(l_JniInfo, l_NoRefresh, l_VaultAliasName, l_VaultServer_Name, l_VaultServer_HostName, l_VaultServer_DaemonPort);
                            synchronized(l_IVSDocument) {
                                if(null == l_VSDocument_Cast) {
                                    VaultTrace.println("WARNING: DUserSession: openNSRead return is null!");
                                }
                                l_DocVaultCacheSize = l_VSDocument_Cast._nvSize;
                                l_Path =  l_VSDocument_Cast._svLocation;
                                if(null == l_Path) {
                                    VaultTrace.println("WARNING: DUserSession: returned LocationPath is null!");
                                }
                                l_CreationDate = l_VSDocument_Cast._dvCreationTimestamp;
                                l_Name = l_VSDocument_Cast._svName;
                                // The last-modification timestamp is converted to a GMT long here;
                                // this is what moves l_GMTLastModDate off its -1 sentinel.
                                l_GMTLastModDate = l_VSDocument_Cast._dvLastModTimestamp.getGMTTime();
                                l_LastContentAccess = l_VSDocument_Cast._nvLastContentAccess;
                                l_LastContentModif = l_VSDocument_Cast._nvLastContentModif;
                            }
                        } catch(ENOVIVaultError e) {
                            // For a vault error, the document is closed unless the error code is
                            // VAULT_E_ALREADYOPENED, and the same error object is then rethrown to
                            // the caller.
                            if (ENOVIVaultError.VAULT_E_ALREADYOPENED != e.getCode() && null != l_IVSDocument) {
                                l_IVSDocument.close(l_JniInfo, 0, 0, -1);
                            }
                            throw e;
                        } catch(Throwable throwable) {
                            if (null != l_IVSDocument) {
                                l_IVSDocument.close(l_JniInfo, 0, 0, -1);
                            }
                            l_IVSDocument_Cast = null;
                            throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError("ERROR: DDocument.decodeExecute: openRead KO: " + throwable.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
                        }
                    }
                } finally {
                    if(true == l_RefreshDocForCacheEnabled) {
                        l_IVSUserSession.enableRefreshDocForCache();
                    } else {
                        l_IVSUserSession.disableRefreshDocForCache();
                    }
                }
                // The reply is written only after the open has succeeded or been skipped; on any
                // exception the output node is left without an IVSDocument child.
                VaultNode l_DDocument = l_OutNode.create((short)1, "IVSDocument");
                l_IVSDocument_Cast = null;
                l_DDocument.create((short)2, "Size").setIntValue(l_DocVaultCacheSize);
                if(null != l_Path) {
                    l_DDocument.create((short)2, "LocationPath").setStringValue(l_Path);
                }
                // Name is always present in the reply, as an empty string when the document gave
                // none, whereas LocationPath and CreationTimestamp are simply omitted when null.
                if(null == l_Name) {
                    l_Name = "";
                }
                l_DDocument.create((short)2, "Name").setStringValue(l_Name);
                if(null != l_CreationDate) {
                    l_DDocument.create((short)2, "CreationTimestamp").setStringValue(l_CreationDate.toString());
                }
                // Example: a document whose last-modification time converts to 0 still gets the
                // child, while a null document leaves -1 and the child is left out.
                if(0<= l_GMTLastModDate) {
                    l_DDocument.create((short)2, "GMTLastModTimestamp").setLongValue(l_GMTLastModDate);
                }
                l_DDocument.create((short)2, "LastContentAccess").setLongValue(l_LastContentAccess);
                l_DDocument.create((short)2, "LastContentModif").setLongValue(l_LastContentModif);
            } else if (l_SMethod.equals("getDocContent")) {
                boolean l_DataRemaining = true;
                int l_Offset = 0;
                int l_Length = 0;
                boolean l_NotMutable = false;
                java.util.Enumeration l_inNode = l_InNode.getChildNodes();
                int l_Size = 0;
                VaultTimestamp l_Timestamp = null;
                if(null != l_inNode) {
                    VaultNode l_CurrentVaultNode = null;
                    while(true == l_inNode.hasMoreElements()) {
                        l_CurrentVaultNode = (VaultNode) l_inNode.nextElement();
                        String l_Name = l_CurrentVaultNode.getName();
                        // getName is dereferenced directly here, so a child without a name would
                        // raise NullPointerException, which the surrounding code does not turn
                        // into a vault error.
                        if(l_Name.equals("offset")) {
                            l_Offset = l_CurrentVaultNode.getIntValue();
                        } else if(l_Name.equals("length")) {
                            l_Length = l_CurrentVaultNode.getIntValue();
                        } else if(l_Name.equals("Size")) {
                            l_Size = l_CurrentVaultNode.getIntValue();
                        } else if(l_Name.equals("NotMutable")) {
                            l_NotMutable = l_CurrentVaultNode.getBooleanValue();
                        }
                    }
                }
                // The lookup happens outside the try, so a failure here propagates without any
                // close; unlike getDocument and getDocOpenRead, this branch leaves the
                // refresh-for-cache setting untouched.
                IVSDocument l_IVSDocument = l_IVSUserSession.getDocumentByOId(pDocOId, l_NotMutable);
                boolean l_DocumentIsOpened = false;
                byte[] l_Buffer = null;
                try {
                    // Only the first call opens the document. Calls with a non-zero offset read
                    // from the document left open by an earlier call on the same OId.
                    if (0 == l_Offset) {
                        l_IVSDocument.openRead(l_JniInfo);
                        l_DocumentIsOpened = true;
                        l_Size = l_IVSDocument.getSize(l_JniInfo);
                        l_Timestamp = l_IVSDocument.getCreationTimestamp(l_JniInfo);
                    }
                    // readBlock is called with the caller's offset and length, and the bytes it
                    // returns become this branch's return value.
                    l_Buffer = l_IVSDocument.readBlock(l_JniInfo, l_Offset, l_Length);
                    // The comparison uses int arithmetic. Once the requested range reaches or
                    // passes the size, the document is closed within the same call, so a client
                    // must not request further blocks afterwards without starting again at offset
                    // 0.
                    if (l_Offset + l_Length >= l_Size) {
                        l_DataRemaining = false;
                        l_IVSDocument.close(l_JniInfo, 0, 0, -1);
                        l_DocumentIsOpened = false;
                    }
                } catch(ENOVIVaultError e) {
                    VaultTrace.println("---------  EXCEPTION BEGIN ---------");
                    VaultTrace.println("INFO: ERROR: getDocContent failed.");
                    // The document is closed on a vault error unless the code is
                    // VAULT_E_ALREADYOPENED, and the original error is rethrown after the trace
                    // block.
                    if(ENOVIVaultError.VAULT_E_ALREADYOPENED != e.getCode()) {
                        VaultTrace.println("INFO: close document to do.");
                        l_IVSDocument.close(l_JniInfo, 0, 0, -1);
                    } else {
                        VaultTrace.println("INFO: no close documnent to do.");
                    }
                    VaultTrace.println("---------  EXCEPTION END   ---------");
                    throw e;
                } catch(Throwable throwable) {
                    if (null != l_IVSDocument) {
                        l_IVSDocument.close(l_JniInfo, 0, 0, -1);
                    }
                    l_IVSDocument = null;
                    throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError("ERROR: DDocument.decodeExecute: openRead KO: " + throwable.getMessage(), ENOVIVaultError.VAULT_E_ERROR);
                }
                // Size echoes either the size just read at offset 0 or the value the caller sent,
                // and CreationTimestamp appears only in the reply to the offset-0 call.
                VaultNode l_DDocument = l_OutNode.create((short)1, "IVSDocument");
                l_IVSDocument = null;
                l_DDocument.create((short)2, "Size").setIntValue(l_Size);
                l_DDocument.create((short)2, "DataRemaining").setBooleanValue(l_DataRemaining);
                if(null != l_Timestamp) {
                    String l_Timestamp_String = l_Timestamp.toString();
                    l_DDocument.create((short)2, "CreationTimestamp").setStringValue(l_Timestamp_String);
                }
                // The only branch that returns data bytes instead of VaultNode.NULLBYTE; the
                // metadata goes back separately through the output node.
                return(l_Buffer);
            } else if (l_SMethod.equals("removeDocument")) {
                // Only the first child of the input node is examined. If it is not named "oid",
                // removeDocumentByOId receives VaultNode.NULLBYTE.
                byte[] l_DocumentOId = VaultNode.NULLBYTE;
                java.util.Enumeration _inNode = l_InNode.getChildNodes();
                if(_inNode.hasMoreElements()) {
                    VaultNode l_CurrentVaultNode = null;
                    l_CurrentVaultNode = (VaultNode) _inNode.nextElement();
                    if("oid".equals(l_CurrentVaultNode.getName())) {
                        l_DocumentOId = l_CurrentVaultNode.getByteValue();
                    }
                }
                l_IVSUserSession.removeDocumentByOId(l_DocumentOId);
            } else  if (l_SMethod.equals("createDocument")) {
                // The original parameters are forwarded unchanged, so createDocument sees the same
                // pDocOId and input node the caller sent.
                createDocument(l_IVSUserSession, pSMethod, pJniInfo, pDocOId, pInNode, pOutNode);
            } else  if (l_SMethod.equals("getCurrentTimestamp")) {
                // The timestamp is written as a CurrentTimestamp child directly under the output
                // node, with no IVSDocument wrapper.
                VaultTimestamp l_Timestamp = l_IVSUserSession.getCurrentTimestamp();
                String l_Timestamp_String = l_Timestamp.toString();
                l_OutNode.create((short)2, "CurrentTimestamp").setStringValue(l_Timestamp_String);
            } else  if (l_SMethod.equals("getDocumentOIds")) {
                // Each element of the session's enumeration is cast to byte[] and copied into its
                // own OId child of a container that is also named "OId", in enumeration order; an
                // empty enumeration leaves the container without children.
                java.util.Enumeration l_VDocOIdEnum = l_IVSUserSession.getDocumentOIds();
                VaultNode l_SequenceOfVDocOId = l_OutNode.create((short) 3, "OId");
                Object l_JniObj = null;
                VaultNode l_SubNode = null;
                while(l_VDocOIdEnum.hasMoreElements()) {
                    byte[] l_VDocOId = (byte[])l_VDocOIdEnum.nextElement();
                    l_SequenceOfVDocOId.create((short) 2, "OId").setByteValue(l_VDocOId);
                }
            } else  if (l_SMethod.equals("getUpdatedDocs")) {
                // A "Timestamp" child sets the lower bound l_From through VaultTimestamp.valueOf,
                // and the last one wins. Every non-null "OId" child is appended to the restriction
                // list. The list is created only when the first OId arrives, so it stays null when
                // no OId is given.
                VaultTimestamp l_From = null;
                VaultTimestamp l_To = null;
                java.util.Vector l_DocOIds = null;
                VaultNode l_RestrictionContentList = l_InNode;
                byte[] l_CurrentOId = VaultNode.NULLBYTE;
                java.util.Enumeration l_VaultNodeEnum = l_RestrictionContentList.getChildNodes();
                VaultNode l_CurrentVaultNode = null;
                while(true == l_VaultNodeEnum.hasMoreElements()) {
                    VaultTrace.println("  INFO: has more elements.");
                    l_CurrentVaultNode = (VaultNode) l_VaultNodeEnum.nextElement();
                    if("Timestamp".equals(l_CurrentVaultNode.getName())) {
                        VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                        String l_StrTimeStamp = l_CurrentVaultNode.getStringValue();
                        if(null != l_StrTimeStamp) {
                            VaultTrace.println("  INFO: element value: <" + l_StrTimeStamp + ">");
                            l_From = VaultTimestamp.valueOf(l_StrTimeStamp);
                        } else {
                            VaultTrace.println("  INFO: element value: <null>");
                        }
                    }
                    if("OId".equals(l_CurrentVaultNode.getName())) {
                        VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                        l_CurrentOId = l_CurrentVaultNode.getByteValue();
                        if(null != l_CurrentOId) {
                            if(null == l_DocOIds) {
                                l_DocOIds = new java.util.Vector();
                            }
                            l_DocOIds.addElement(l_CurrentOId);
                        } else {
                            VaultTrace.println("  INFO: element value: <null>");
                        }
                    }
                }
                // The upper bound is taken from the system clock after parsing and before the
                // query runs, and it is the value reported as the reply's Timestamp child, not a
                // bound passed to the session.
                l_To = new VaultTimestamp(System.currentTimeMillis());
                VSDocMandAttHolder l_VSDocMandAttHolderIter = null;
                java.util.Enumeration l_VSDocMandAttHolderEnum = null;
                // A null list selects the one-argument getUpdatedDocs over all documents;
                // otherwise the query is restricted to the collected OIds. l_From can also be null
                // when no Timestamp child was sent.
                if(null == l_DocOIds) {
                    l_VSDocMandAttHolderEnum = l_IVSUserSession.getUpdatedDocs(l_From);
                } else {
                    l_VSDocMandAttHolderEnum = l_IVSUserSession.getUpdatedDocs(l_From, l_DocOIds);
                }
                VaultNode l_MappingContent = l_OutNode.create((short)3, "SequenceOfENOVIMandAttHolder");
                VaultNode l_CurrentSequenceOfInfo = null;
                VaultNode l_CurrentInfo = null;
                byte[] l_Buffer = null;
                VaultTimestamp l_Timestamp = null;
                byte[] l_VaultCurrentEXTOId;
                // The reply container gets a Timestamp leaf holding l_To as a string, next to one
                // ENOVIMandAttHolder entry per returned holder.
                if( null != l_MappingContent && null != l_To) {
                    String l_StrTimeStamp = l_To.toString();
                    l_MappingContent.create((short)2, "Timestamp").setStringValue(l_StrTimeStamp);
                }
                if(null != l_VSDocMandAttHolderEnum) {
                    while(l_VSDocMandAttHolderEnum.hasMoreElements()) {
                        l_VSDocMandAttHolderIter = (VSDocMandAttHolder)l_VSDocMandAttHolderEnum.nextElement();
                        if(null != l_VSDocMandAttHolderIter) {
                            l_Buffer = l_VSDocMandAttHolderIter._bvOId;
                            l_Timestamp = l_VSDocMandAttHolderIter._dvCreationTimestamp;
                        } else {
                            VaultTrace.println("  INFO: l_VSDocMandAttHolderIter is null.");
                        }
                        if(null != l_MappingContent)
                            if(null != l_Buffer || null != l_Timestamp) {
                                l_CurrentSequenceOfInfo = l_MappingContent.create((short)1, "ENOVIMandAttHolder");
                                if(null != l_CurrentSequenceOfInfo) {
                                    if(null != l_Buffer) {
                                        l_CurrentInfo = l_CurrentSequenceOfInfo.create((short)2, "OId");
                                        l_CurrentInfo.setByteValue(l_Buffer);
                                    }
                                }
                                if(null != l_CurrentSequenceOfInfo) {
                                    if(null != l_Timestamp) {
                                        String l_StrTimeStamp = l_Timestamp.toString();
                                        l_CurrentInfo = l_CurrentSequenceOfInfo.create((short)2, "CreationTimestamp");
                                        l_CurrentInfo.setStringValue(l_StrTimeStamp);
                                    }
                                }
                            }
                    }
                } else {
                    VaultTrace.println("  INFO: l_VSDocMandAttHolderEnum is null.");
                }
            } else  if (l_SMethod.equals("getDeletedDocs")) {
                // Only the first input child is looked at. If it is named "Timestamp" and has a
                // value, it becomes l_From; any other first child leaves l_From null.
                VaultTimestamp l_From = null;
                VaultTimestamp l_To = null;
                VaultNode l_RestrictionContentList = l_InNode;
                java.util.Enumeration l_VaultNodeEnum = l_RestrictionContentList.getChildNodes();
                VaultNode l_CurrentVaultNode = null;
                if(l_VaultNodeEnum.hasMoreElements()) {
                    VaultTrace.println("  INFO: has more elements.");
                    l_CurrentVaultNode = (VaultNode) l_VaultNodeEnum.nextElement();
                    if("Timestamp".equals(l_CurrentVaultNode.getName())) {
                        VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                        String l_StrTimeStamp = l_CurrentVaultNode.getStringValue();
                        if(null != l_StrTimeStamp) {
                            VaultTrace.println("  INFO: element value: <" + l_StrTimeStamp + ">");
                            l_From = VaultTimestamp.valueOf(l_StrTimeStamp);
                        } else {
                            VaultTrace.println("  INFO: element value: <null>");
                        }
                    } else {
                        VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                    }
                } else {
                    VaultTrace.println("  INFO: no more elements.");
                }
                // As in getUpdatedDocs, the clock time is captured before the query and is written
                // only as the reply's Timestamp leaf.
                l_To = new VaultTimestamp(System.currentTimeMillis());
                // getDeletedDocs takes only the lower bound; this branch has no OId restriction
                // list.
                java.util.Enumeration l_ENOVIDocMandAttHolderEnum = l_IVSUserSession.getDeletedDocs(l_From);
                VaultNode l_MappingContent = l_OutNode.create((short)3, "SequenceOfENOVIMandAttHolder");
                VaultNode l_CurrentSequenceOfInfo = null;
                VaultNode l_CurrentInfo = null;
                byte[] l_Buffer = null;
                if( null != l_MappingContent && null != l_To) {
                    String l_StrTimeStamp = l_To.toString();
                    l_MappingContent.create((short)2, "Timestamp").setStringValue(l_StrTimeStamp);
                }
                if(null != l_ENOVIDocMandAttHolderEnum) {
                    // Elements are cast to ENOVIDocMandAttHolder rather than VSDocMandAttHolder,
                    // and only their OId is copied, so entries for deleted documents carry no
                    // CreationTimestamp leaf.
                    for(ENOVIDocMandAttHolder l_ENOVIDocMandAttHolderIter = null; l_ENOVIDocMandAttHolderEnum.hasMoreElements();) {
                        l_ENOVIDocMandAttHolderIter = (ENOVIDocMandAttHolder)l_ENOVIDocMandAttHolderEnum.nextElement();
                        if(null != l_ENOVIDocMandAttHolderIter) {
                            l_Buffer = l_ENOVIDocMandAttHolderIter._bvOId;
                        } else {
                            VaultTrace.println("  INFO: l_ENOVIDocMandAttHolderIter is null.");
                        }
                        if(null != l_MappingContent)
                            if(null != l_Buffer) {
                                l_CurrentSequenceOfInfo = l_MappingContent.create((short)1, "ENOVIMandAttHolder");
                                if(null != l_CurrentSequenceOfInfo) {
                                    if(null != l_Buffer) {
                                        l_CurrentInfo = l_CurrentSequenceOfInfo.create((short)2, "OId");
                                        l_CurrentInfo.setByteValue(l_Buffer);
                                    }
                                }
                            }
                    }
                } else {
                    VaultTrace.println("  INFO: l_ENOVIDocMandAttHolderEnum is null.");
                }
            } else  if (l_SMethod.equals("getDocuments")) {
                // The fetch size defaults to 1000 when no FetchSize child is sent. l_LastOId stays
                // null unless an "OId" child is present, and both values are passed to the
                // session's getDocuments.
                int l_FetchSize = 1000;
                byte[] l_LastOId = null;
                Enumeration l_RestrictionContentList = l_InNode.getChildNodes();
                VaultNode l_CurrentVaultNode = null;
                while(true == l_RestrictionContentList.hasMoreElements()) {
                    VaultTrace.println("  INFO: has more elements.");
                    l_CurrentVaultNode = (VaultNode) l_RestrictionContentList.nextElement();
                    if("FetchSize".equals(l_CurrentVaultNode.getName())) {
                        VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                        l_FetchSize = l_CurrentVaultNode.getIntValue();
                        VaultTrace.println("  INFO: element value: <" + l_FetchSize + ">");
                    }
                    // If several OId children are sent, only the last one is passed on.
                    if("OId".equals(l_CurrentVaultNode.getName())) {
                        VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                        l_LastOId = l_CurrentVaultNode.getByteValue();
                    }
                }
                Enumeration l_VDocIdMandAttEnum = null;
                VSDocMandAttHolder l_VDocIdMandAttIter = null;
                l_VDocIdMandAttEnum = l_IVSUserSession.getDocuments(l_FetchSize, l_LastOId);
                VaultNode l_MappingContent = l_OutNode.create((short)3, "SequenceOfENOVIMandAttHolder");
                VaultNode l_CurrentSequenceOfInfo = null;
                VaultNode l_CurrentInfo = null;
                byte[] l_Buffer = null;
                VaultTimestamp l_Timestamp = null;
                VaultTimestamp l_CreationTimestamp = null;
                // The reply has the same entry shape as getUpdatedDocs, an OId and a
                // CreationTimestamp leaf each written only when non-null, but the container has no
                // Timestamp leaf.
                if(null != l_VDocIdMandAttEnum) {
                    while(true == l_VDocIdMandAttEnum.hasMoreElements()) {
                        l_VDocIdMandAttIter = (VSDocMandAttHolder)l_VDocIdMandAttEnum.nextElement();
                        if(null != l_VDocIdMandAttIter) {
                            l_Buffer = l_VDocIdMandAttIter._bvOId;
                            l_CreationTimestamp = l_VDocIdMandAttIter._dvCreationTimestamp;
                        } else {
                            VaultTrace.println("  INFO: l_VSDocMandAttHolderIter is null.");
                        }
                        if(null != l_MappingContent)
                            if(null != l_Buffer || null != l_CreationTimestamp) {
                                l_CurrentSequenceOfInfo = l_MappingContent.create((short)1, "ENOVIMandAttHolder");
                                if(null != l_CurrentSequenceOfInfo) {
                                    if(null != l_Buffer) {
                                        l_CurrentInfo = l_CurrentSequenceOfInfo.create((short)2, "OId");
                                        l_CurrentInfo.setByteValue(l_Buffer);
                                    }
                                }
                                if(null != l_CurrentSequenceOfInfo) {
                                    if(null != l_CreationTimestamp) {
                                        String l_StrTimeStamp = l_CreationTimestamp.toString();
                                        l_CurrentInfo = l_CurrentSequenceOfInfo.create((short)2, "CreationTimestamp");
                                        l_CurrentInfo.setStringValue(l_StrTimeStamp);
                                    }
                                }
                            }
                    }
                } else {
                    VaultTrace.println("  INFO: l_VSDocMandAttHolderEnum is null.");
                }
            } else  if (l_SMethod.equals("getMandAttrs")) {
                VaultTrace.println("  INFO: Method name: getMandAttrs");
                IVSDocument l_IVSDocument_Cast = null;
                IVSDocument l_IVSDocument = null;
                VaultNode l_MandAttrList_VaultNode = l_InNode;
                boolean l_NotMutable = false;
                byte[] l_VDocOId;
                VSDocMandAttHolder l_VDocMandAtt = null;
                java.util.Enumeration l_VaultNodeEnum;
                VaultNode l_CurrentVaultNode = null;
                VaultNode l_MappingContent = l_OutNode.create((short)3, "SequenceOfENOVIMandAttHolder");
                VaultNode l_CurrentSequenceOfInfo = null;
                VaultNode l_CurrentInfo = null;
                byte[] l_Buffer = null;
                VaultTimestamp l_Timestamp = null;
                VaultTimestamp l_CreationTimestamp = null;
                Object object = null;
                // getFirstChild returns the list node whose children carry the OIds; the
                // enumeration is used without a null check, unlike in getDocsCacheInfo and
                // frozeDocImg.
                l_VaultNodeEnum = l_MandAttrList_VaultNode.getFirstChild().getChildNodes();
                while(true == l_VaultNodeEnum.hasMoreElements()) {
                    VaultTrace.println("  INFO: has more elements.");
                    l_CurrentVaultNode = (VaultNode) l_VaultNodeEnum.nextElement();
                    if(null != l_CurrentVaultNode) {
                        if("oid".equals(l_CurrentVaultNode.getName())) {
                            VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                            l_VDocOId = l_CurrentVaultNode.getByteValue();
                            if(null != l_VDocOId) {
                                String l_VaultVaultDocOId_String = VaultServices.seqToString(l_VDocOId);
                                VaultTrace.println("  INFO: Vault document OId: <" + l_VaultVaultDocOId_String + ">");
                                // All fourteen leaves are created before getMandAtt is called. If
                                // that call throws, the entry already added to the output node
                                // keeps empty leaves while the error propagates out of
                                // decodeExecute.
                                l_IVSDocument = l_IVSUserSession.getDocumentByOId(l_VDocOId, l_NotMutable);
                                l_CurrentSequenceOfInfo = l_MappingContent.create((short)1, "ENOVIMandAttHolder");
                                l_CurrentInfo = l_CurrentSequenceOfInfo.create((short)2, "OId");
                                VaultNode l_CurrentInfo2 = l_CurrentSequenceOfInfo.create((short)2, "CreationTimestamp");
                                VaultNode l_CurrentInfo3 = l_CurrentSequenceOfInfo.create((short)2, "LastModTimestamp");
                                VaultNode l_CurrentInfo4 = l_CurrentSequenceOfInfo.create((short)2, "Name");
                                VaultNode l_CurrentInfo5 = l_CurrentSequenceOfInfo.create((short)2, "Description");
                                VaultNode l_CurrentInfo6 = l_CurrentSequenceOfInfo.create((short)2, "MimeType");
                                VaultNode l_CurrentInfo7 = l_CurrentSequenceOfInfo.create((short)2, "LocationPath");
                                VaultNode l_CurrentInfo8 = l_CurrentSequenceOfInfo.create((short)2, "Size");
                                VaultNode l_CurrentInfo9 = l_CurrentSequenceOfInfo.create((short)2, "OriginalName");
                                VaultNode l_CurrentInfo10 = l_CurrentSequenceOfInfo.create((short)2, "OriginalPath");
                                VaultNode l_CurrentInfo11 = l_CurrentSequenceOfInfo.create((short)2, "OriginalHost");
                                VaultNode l_CurrentInfo12 = l_CurrentSequenceOfInfo.create((short)2, "AttDocVersOId");
                                VaultNode l_CurrentInfo13 = l_CurrentSequenceOfInfo.create((short)2, "Status");
                                VaultNode l_CurrentInfo14  = l_CurrentSequenceOfInfo.create((short)2, "EXTOId");
                                l_VDocMandAtt = null;
                                // The holder returned by getMandAtt is dereferenced directly, so a
                                // null return raises NullPointerException rather than a vault
                                // error.
                                l_VDocMandAtt = l_IVSDocument.getMandAtt(l_JniInfo);
                                l_CurrentInfo.setByteValue(l_VDocMandAtt._bvOId);
                                // Every null timestamp or string attribute is written as "", so
                                // each string leaf always has a value; for example, a document
                                // with no description gets Description set to "".
                                if(null != l_VDocMandAtt._dvCreationTimestamp) {
                                    l_CurrentInfo2.setStringValue(l_VDocMandAtt._dvCreationTimestamp.toString());
                                } else {
                                    l_CurrentInfo2.setStringValue("");
                                }
                                if(null != l_VDocMandAtt._dvLastModTimestamp) {
                                    l_CurrentInfo3.setStringValue(l_VDocMandAtt._dvLastModTimestamp.toString());
                                } else {
                                    l_CurrentInfo3.setStringValue("");
                                }
                                if(null != l_VDocMandAtt._svName) {
                                    l_CurrentInfo4.setStringValue(l_VDocMandAtt._svName);
                                } else {
                                    l_CurrentInfo4.setStringValue("");
                                }
                                if(null != l_VDocMandAtt._svDescription) {
                                    l_CurrentInfo5.setStringValue(l_VDocMandAtt._svDescription);
                                } else {
                                    l_CurrentInfo5.setStringValue("");
                                }
                                if(null != l_VDocMandAtt._svMimeType) {
                                    l_CurrentInfo6.setStringValue(l_VDocMandAtt._svMimeType);
                                } else {
                                    l_CurrentInfo6.setStringValue("");
                                }
                                if(null != l_VDocMandAtt._svLocation) {
                                    l_CurrentInfo7.setStringValue(l_VDocMandAtt._svLocation);
                                } else {
                                    l_CurrentInfo7.setStringValue("");
                                }
                                // Size and Status are ints and are copied unconditionally, as are
                                // the three byte-array fields OId, AttDocVersOId and EXTOId, which
                                // receive whatever arrays the holder holds.
                                l_CurrentInfo8.setIntValue(l_VDocMandAtt._nvSize);
                                if(null != l_VDocMandAtt._svOriginalName) {
                                    l_CurrentInfo9.setStringValue(l_VDocMandAtt._svOriginalName);
                                } else {
                                    l_CurrentInfo9.setStringValue("");
                                }
                                if(null != l_VDocMandAtt._svOriginalPath) {
                                    l_CurrentInfo10.setStringValue(l_VDocMandAtt._svOriginalPath);
                                } else {
                                    l_CurrentInfo10.setStringValue("");
                                }
                                if(null != l_VDocMandAtt._svOriginalHost) {
                                    l_CurrentInfo11.setStringValue(l_VDocMandAtt._svOriginalHost);
                                } else {
                                    l_CurrentInfo11.setStringValue("");
                                }
                                l_CurrentInfo12.setByteValue(l_VDocMandAtt._bvAttDocVersOId);
                                l_CurrentInfo13.setIntValue(l_VDocMandAtt._nvStatus);
                                l_CurrentInfo14.setByteValue(l_VDocMandAtt._bvEXTOId);
                            }
                        }
                    }
                }
            } else  if (l_SMethod.equals("getDocsCacheInfo")) {
                // OIds are gathered the same way as in getMandAttrs, but each level is
                // null-checked. The vector is created only on the first non-null oid, so it stays
                // null when none is found.
                VaultTrace.println("  INFO: Method name: getDocsCacheInfo");
                byte[] l_VDocOId;
                VaultNode l_MandAttrList_VaultNode = l_InNode;
                java.util.Enumeration l_VaultNodeEnum;
                java.util.Vector l_DocIds = null;
                IVaultNode l_MandAttrList = l_MandAttrList_VaultNode.getFirstChild();
                if(null != l_MandAttrList) {
                    VaultNode l_CurrentVaultNode = null;
                    l_VaultNodeEnum = l_MandAttrList.getChildNodes();
                    if(null != l_VaultNodeEnum) {
                        while(true == l_VaultNodeEnum.hasMoreElements()) {
                            VaultTrace.println("  INFO: has more elements.");
                            l_CurrentVaultNode = (VaultNode) l_VaultNodeEnum.nextElement();
                            if(null != l_CurrentVaultNode) {
                                if("oid".equals(l_CurrentVaultNode.getName())) {
                                    VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                                    l_VDocOId = l_CurrentVaultNode.getByteValue();
                                    if(null != l_VDocOId) {
                                        if(null == l_DocIds) {
                                            l_DocIds = new java.util.Vector();
                                        }
                                        l_DocIds.addElement(l_VDocOId);
                                        String l_VaultVaultDocOId_String = VaultServices.seqToString(l_VDocOId);
                                        VaultTrace.println("  INFO: Vault document OId: <" + l_VaultVaultDocOId_String + ">");
                                    }
                                }
                            }
                        }
                    }
                }
                // getDocsCacheInfo receives null when no OId was collected; a null result leaves
                // the SequenceOfVaultCacheInfo container empty.
                Vector l_SequenceOfVaultCacheInfo  = l_IVSUserSession.getDocsCacheInfo(l_DocIds);
                VaultNode l_MappingContent = l_OutNode.create((short)3, "SequenceOfVaultCacheInfo");
                VaultNode l_CurrentSequenceOfInfo = null;
                VaultNode l_CurrentInfo = null;
                VaultNode l_CurrentInfo2 = null;
                VaultCacheInfo l_VaultCacheInfo = null;
                if(null != l_SequenceOfVaultCacheInfo) {
                    l_VaultNodeEnum = l_SequenceOfVaultCacheInfo.elements();
                    while(l_VaultNodeEnum.hasMoreElements()) {
                        // Each element is cast to VaultCacheInfo and becomes an entry whose OId
                        // leaf is _DocId and whose Status leaf is the int _DocState.
                        l_VaultCacheInfo = (VaultCacheInfo)l_VaultNodeEnum.nextElement();
                        l_CurrentSequenceOfInfo = l_MappingContent.create((short)1, "VaultCacheInfo");
                        l_CurrentInfo = l_CurrentSequenceOfInfo.create((short)2, "OId");
                        l_CurrentInfo2 = l_CurrentSequenceOfInfo.create((short)2, "Status");
                        l_CurrentInfo.setByteValue(l_VaultCacheInfo._DocId);
                        l_CurrentInfo2.setIntValue(l_VaultCacheInfo._DocState);
                    }
                }
            } else  if (l_SMethod.equals("frozeDocImg")) {
                // Collects OIds from the children of the input node's first child, with the same
                // null checks and lazily created vector as getDocsCacheInfo.
                VaultTrace.println("  INFO: Method name: frozeDocImg");
                byte[] l_DocId = null;
                byte[] l_VDocOId;
                VaultNode l_MandAttrList_VaultNode = l_InNode;
                java.util.Enumeration l_VaultNodeEnum;
                java.util.Vector l_DocIds = null;
                IVaultNode l_MandAttrList = l_MandAttrList_VaultNode.getFirstChild();
                if(null != l_MandAttrList) {
                    VaultNode l_CurrentVaultNode = null;
                    l_VaultNodeEnum = l_MandAttrList.getChildNodes();
                    if(null != l_VaultNodeEnum) {
                        while(true == l_VaultNodeEnum.hasMoreElements()) {
                            VaultTrace.println("  INFO: has more elements.");
                            l_CurrentVaultNode = (VaultNode) l_VaultNodeEnum.nextElement();
                            if(null != l_CurrentVaultNode) {
                                if("oid".equals(l_CurrentVaultNode.getName())) {
                                    VaultTrace.println("  INFO: element name: <" + l_CurrentVaultNode.getName() +  ">");
                                    l_VDocOId = l_CurrentVaultNode.getByteValue();
                                    if(null != l_VDocOId) {
                                        if(null == l_DocIds) {
                                            l_DocIds = new java.util.Vector();
                                        }
                                        l_DocIds.addElement(l_VDocOId);
                                        String l_VaultVaultDocOId_String = VaultServices.seqToString(l_VDocOId);
                                        VaultTrace.println("  INFO: Vault document OId: <" + l_VaultVaultDocOId_String + ">");
                                    }
                                }
                            }
                        }
                    }
                }
                // l_DocId is not assigned in this branch, so frozeDocImg receives null as its
                // first argument, together with the collected list, which is null when no oid was
                // found.
                l_IVSUserSession.frozeDocImg(l_DocId, l_DocIds);
            } else  {
                // Any unrecognised method name, including a name that differs only in case, ends
                // here with VAULT_E_UNKNOWN_METHODE and writes nothing to the output node.
                VaultTrace.println("ERROR: DUserSession.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!");
                throw new ENOVIVaultError("ERROR: DUserSession.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!", ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);
            }
            // Every branch except getDocContent falls through to this line and returns
            // VaultNode.NULLBYTE, so callers read results from pOutNode, not from the return
            // value.
            return(VaultNode.NULLBYTE);
        } catch(ENOVIVaultError e) {
            throw e;
        } finally {
            VaultTrace.endMethod("DUserSession.decodeExecute");
        }
    }

    // ----------------------------------------------------------------------------
    // createDocument()
    // Creates the document and returns its creation timestamp and OId
    // ----------------------------------------------------------------------------
    void createDocument(IVSUserSession pIVSUserSession, String pSMethod, byte[] pJniInfo, byte[] pDocOId, VaultNode pInNode, VaultNode pOutNode) throws ENOVIVaultError {
        // The trace scope opened here is closed in the finally block below, whether creation
        // succeeds or throws.
        VaultTrace.beginMethod("DUserSession.createDocument");
        try {
            IVSUserSession pSUserSession =  pIVSUserSession;
            IVSDocument l_IVSDocument_Cast = null;
            VaultNode InNode =  pInNode;
            VaultNode OutNode =  pOutNode;
            //Parameters
            byte[] docOId = pDocOId;
            String name = null;
            String description = null;
            String mimeType = null;
            String originalName = null;
            String originalPath = null;
            String originalHost = null;
            // A null pDocOId, or one of the same length as VaultNode.NULLBYTE, makes the server
            // allocate a new 16-byte array and have OID.getOID fill it. The generated OId is then
            // used for creation and returned to the caller.
            if(null == docOId || VaultNode.NULLBYTE.length == docOId.length) {
                VaultTrace.println("  Document OId not valuated --> server generated it.");
                docOId = new byte[16];
                OID.getOID(docOId);
                VaultTrace.println("  Document to create OId: <" + VaultServices.seqToString(docOId) + ">");
            }
            // Children are matched by exact name; unknown names are skipped, a repeated name keeps
            // its last value, and attributes that are not sent are passed to createDocumentByOId
            // as null.
            Enumeration l_ListOfInNodes = InNode.getChildNodes();
            while(l_ListOfInNodes.hasMoreElements()) {
                VaultNode l_CreateContent_TAttrVector = (VaultNode) l_ListOfInNodes.nextElement();
                String l_NodeName = l_CreateContent_TAttrVector.getName();
                if (l_NodeName.equals("Name")) {
                    name = l_CreateContent_TAttrVector.getStringValue();
                } else  if (l_NodeName.equals("Description")) {
                    description = l_CreateContent_TAttrVector.getStringValue();
                } else  if (l_NodeName.equals("MimeType")) {
                    mimeType = l_CreateContent_TAttrVector.getStringValue();
                } else  if (l_NodeName.equals("OriginalName")) {
                    originalName = l_CreateContent_TAttrVector.getStringValue();
                } else  if (l_NodeName.equals("OriginalPath")) {
                    originalPath = l_CreateContent_TAttrVector.getStringValue();
                } else  if (l_NodeName.equals("OriginalHost")) {
                    originalHost = l_CreateContent_TAttrVector.getStringValue();
                } //else ignored
            }
            // The document is created and its creation timestamp is read in one chain; if either
            // step throws, the output node is left without an IVSDocument child.
            VaultTimestamp l_Timestamp = pSUserSession.createDocumentByOId(docOId, name, description, mimeType, originalName, originalPath, originalHost).getCreationTimestamp(pJniInfo);
            String l_Timestamp_String = l_Timestamp.toString();

            // The reply carries the creation timestamp and the OId actually used, under the
            // lower-case name "oid", which is the name the getDocument branch reads back.
            VaultNode l_DDocument = OutNode.create((short)1, "IVSDocument");
            l_IVSDocument_Cast = null;

            l_DDocument.create((short)2, "CreationTimestamp").setStringValue(l_Timestamp_String);
            l_DDocument.create((short)2, "oid").setByteValue(docOId);
        } catch(ENOVIVaultError e) {
            throw e;
        } finally {
            VaultTrace.endMethod("DUserSession.createDocument");
        }
    }
}
