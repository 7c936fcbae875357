/*
 * Decodes a remote call, given as a method name and a sequence of named argument nodes, into calls
 * on an IVSUserSessionFactory. It handles "getIVSUserSession", "createIVSUserSession" and
 * "removeIVSUserSession", and any other name raises VAULT_E_UNKNOWN_METHODE. For creation, the
 * named arguments are gathered into locals and an existing session is looked up, first by the user
 * session OId and then by the CATlet context OId. A new session is created only when both lookups
 * come up empty. The OId of the resulting session is written into the caller's return node, which
 * is also the return value.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.util.Enumeration;

public class DUserSessionFactory
{
    /**
     * Holds no state; the constructor only records entry and exit in the trace.
     */
    public DUserSessionFactory()
    {
        VaultTrace.beginMethod("DUserSessionFactory::DUserSessionFactory");
        VaultTrace.endMethod("DUserSessionFactory::DUserSessionFactory");
    }

    /**
     * Returns ai_VaultReturnVal itself: only the create path adds a child to it, so get and remove
     * hand it back unchanged. A null method name fails at the first equals call with a
     * NullPointerException rather than an ENOVIVaultError.
     */
    public VaultNode decodeExecute(IVSUserSessionFactory l_IVSUSSFactory,
            String ir_svMethod, byte ai_bvNSROId[],
            byte ai_bvUserSessionOId[], VaultNode ai_VaultArgumentSeq,
            VaultNode ai_VaultReturnVal)
                    throws ENOVIVaultError
    {
        String l_svMethod = null;

        VaultTrace.beginMethod("DUserSessionFactory.decodeExecute");
        try
        {
            l_svMethod = ir_svMethod;

            // Finaly dispatch to the correct class method to execute.
            if (l_svMethod.equals("getIVSUserSession"))
            {
                // The looked-up session is not written to the return node; a not-found or any
                // other error propagates to the caller.
                l_IVSUSSFactory.getIVSUserSession(ai_bvUserSessionOId);
            } else if (l_svMethod.equals("createIVSUserSession"))
            {
                // Each child node is matched by exact, case-sensitive name; unknown names are
                // skipped, and a name given twice keeps its last value. The argument sequence must
                // not be null on this path.
                Enumeration l_IVPSeqElts = ai_VaultArgumentSeq.getChildNodes();
                VaultNode l_VaultTypes;
                VaultNode l_VaultParam;
                VaultNode l_VaultParamNode;
                String l_svParamName;
                String l_svVaultAliasName = null;
                String l_svVSServerSrvName = null;
                VSServerRef l_VSServerRef = null;
                String l_svVSServerHostName = null;
                // -1 means no daemon port was supplied; unlike the three names, the port is not
                // required to build the server reference, so -1 can reach VSServerRef.
                int l_nvVSServerDmnPort = -1;
                byte[] l_bvCATCtxtOId = null;
                IVSUserSession l_IVSUserSession = null;
                String l_svTMSrvMarker = null;
                String l_svTMHostName = null;
                // -1 means no listener port was given; it only suppresses the port trace line and
                // is still passed to createIVSUserSession.
                int l_nvTMListenerPort = -1;
                boolean l_bvIsTransMaster = false;
                boolean l_bvVaultClient_MultiUser = false;

                while (l_IVPSeqElts.hasMoreElements())
                {
                    // Each child must be a VaultNode, otherwise the cast throws
                    // ClassCastException.
                    l_VaultParamNode = (VaultNode) l_IVPSeqElts.nextElement();
                    l_VaultParam = l_VaultParamNode;
                    l_svParamName = l_VaultParam.getName();

                    if (l_svParamName.equals("VaultAliasName")) 
                    {
                        l_svVaultAliasName = l_VaultParam.getStringValue();
                    } else if (l_svParamName.equals("CATCtxtOId"))
                    {
                        l_bvCATCtxtOId = l_VaultParam.getByteValue();
                    } else if (l_svParamName
                            .equals("VaultClient_MultiUser"))
                    {
                        l_bvVaultClient_MultiUser = l_VaultParam
                                .getBooleanValue();
                    } else if (l_svParamName.equals("TMSrvMarker"))
                    {
                        l_svTMSrvMarker = l_VaultParam.getStringValue();
                    } else if (l_svParamName.equals("TMHostName"))
                    {
                        l_svTMHostName = l_VaultParam.getStringValue();
                    } else if (l_svParamName.equals("TMListenerPort"))
                    {
                        l_nvTMListenerPort = l_VaultParam.getIntValue();
                    } else if (l_svParamName.equals("IsTransMaster"))
                    {
                        l_bvIsTransMaster = l_VaultParam.getBooleanValue();
                    } else if (l_svParamName.equals("VaultServer_Name"))
                    {
                        l_svVSServerSrvName = l_VaultParam.getStringValue();
                    } else if (l_svParamName.equals("VaultServer_HostName"))
                    {
                        l_svVSServerHostName = l_VaultParam.getStringValue();
                    } else if (l_svParamName
                            .equals("VaultServer_DaemonPort"))
                    {
                        l_nvVSServerDmnPort = l_VaultParam.getIntValue();
                    }
                }

                // The server reference is built only when alias, service name and host name all
                // arrived; if any of them is missing, no cache server is registered later.
                if (null != l_svVaultAliasName && null != l_svVSServerSrvName
                        && null != l_svVSServerHostName)
                {
                    l_VSServerRef = new VSServerRef(l_svVaultAliasName,
                            l_svVSServerSrvName, l_svVSServerHostName,
                            l_nvVSServerDmnPort);
                }
                // First lookup, by the user session OId. VAULT_E_NOUSERSESSION_FOUND just means
                // there is no session yet: it leaves l_IVSUserSession null so the later steps can
                // try the context OId or create one. Every other error code aborts the call.
                if (null != ai_bvUserSessionOId)
                {
                    try
                    {
                        l_IVSUserSession = l_IVSUSSFactory
                                .getIVSUserSession(ai_bvUserSessionOId);
                    } catch (ENOVIVaultError l_Error)
                    {
                        if (ENOVIVaultError.VAULT_E_NOUSERSESSION_FOUND == l_Error
                                .getCode())
                        {
                        } else
                        {
                            throw l_Error;
                        }
                    }
                } else
                {
                    VaultTrace.println("  INFO: Vault User Session OId is null.");
                }

                // Second lookup, by the CATlet context OId, runs only if the first found nothing,
                // and the same not-found code is tolerated. The trace note below is written
                // whenever the context OId is absent, even if a session was already found.
                if (null == l_IVSUserSession && null != l_bvCATCtxtOId)
                {
                    try
                    {
                        l_IVSUserSession = l_IVSUSSFactory
                                .getIVSUserSession(l_bvCATCtxtOId);
                    } catch (ENOVIVaultError l_Error)
                    {
                        if (ENOVIVaultError.VAULT_E_NOUSERSESSION_FOUND == l_Error
                                .getCode())
                        {
                        } else
                        {
                            throw l_Error;
                        }
                    }
                } else if (null == l_bvCATCtxtOId)
                {
                    VaultTrace.println("  INFO: CATlet context OId is null.");
                }

                // Outcome table: with no session and a user session OId present, a session is
                // created; a null user session OId ends in VAULT_E_INVALIDMETHODUSE, even if the
                // context lookup found a session; a found session with a user OId present is
                // reused. Example: an OId is given with no context OId, and the first lookup
                // throws not-found, so a new session is created.
                if (null == l_IVSUserSession && null != ai_bvUserSessionOId)
                {
                    if (true == l_bvIsTransMaster)
                    {
                        VaultTrace.println("  Transaction mode: MASTER");
                    } else
                    {
                        VaultTrace.println("  Transaction mode: NOT MASTER");
                    }

                    if (null != l_svTMSrvMarker)
                    {
                        VaultTrace.println("  TMSrvMarker   : <"
                                + l_svTMSrvMarker + ">");
                    }
                    if (null != l_svTMHostName)
                    {
                        VaultTrace.println("  TMHostName    : <"
                                + l_svTMHostName + ">");
                    }

                    if (-1 != l_nvTMListenerPort)
                    {
                        VaultTrace.println("  TMListenerPort: <"
                                + l_nvTMListenerPort + ">");
                    }

                    // The transaction-manager values and the multi-user flag are used only here;
                    // absent ones travel as null, false or -1.
                    l_IVSUserSession = l_IVSUSSFactory.createIVSUserSession(
                            ai_bvUserSessionOId, l_bvCATCtxtOId,
                            l_svVaultAliasName, l_bvVaultClient_MultiUser,
                            l_svTMSrvMarker, l_svTMHostName, l_nvTMListenerPort,
                            l_bvIsTransMaster);
                } else if (null == ai_bvUserSessionOId)
                {
                    VaultTrace
                            .println("ERROR: DUserSessionFactory.decodeExecute:: <VAULT_E_INVALIDMETHODUSE>!!!");
                    throw new ENOVIVaultError(
                            "ERROR: DUserSessionFactory.decodeExecute:: <VAULT_E_INVALIDMETHODUSE>!!!",
                            ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
                }

                // Once a session is in hand, a child named "oid" carrying its OId bytes is added
                // to the return node.
                if (null != l_IVSUserSession)
                {
                    // building the return sequence
                    l_VaultTypes = ai_VaultReturnVal.create(
                            (short) 2, "oid");

                    l_VaultTypes
                            .setByteValue(l_IVSUserSession.getOId());
                    if (null != l_VSServerRef)
                    {
                        // The cache server is registered on the session whether the session was
                        // found or just created.
                        l_IVSUserSession.addCacheSrv(l_VSServerRef);
                        VaultTrace
                                .println("INFO: null != l_VSServerRef");
                        VaultTrace.println("  Alias name   : "
                                + l_VSServerRef._svAliasName);
                        VaultTrace.println("  Service name : "
                                + l_VSServerRef._svServiceName);
                        VaultTrace.println("  Host name    : "
                                + l_VSServerRef._svHostName);
                        VaultTrace.println("  Listener port: "
                                + l_VSServerRef._nvListenPort);
                    }
                }
            } else if (l_svMethod.equals("removeIVSUserSession"))
            {
                Enumeration l_IVPSeqElts = ai_VaultArgumentSeq.getChildNodes();
                VaultNode l_VaultParam;
                VaultNode l_VaultParamNode;
                String l_svVaultAliasName;
                byte[] l_bvCATCtxtOId = null;
                // TransPropagation defaults to true when the argument is absent.
                boolean l_bvTransPropagation = true;

                while (l_IVPSeqElts.hasMoreElements())
                {
                    l_VaultParamNode = (VaultNode) l_IVPSeqElts.nextElement();
                    l_VaultParam = l_VaultParamNode;
                    l_svVaultAliasName = l_VaultParam.getName();

                    if (l_svVaultAliasName.equals("VaultAliasName"))
                    {
                        l_svVaultAliasName = l_VaultParam.getStringValue();
                    } else if (l_svVaultAliasName.equals("CATCtxtOId"))
                    {
                        l_bvCATCtxtOId = l_VaultParam.getByteValue();
                    } else if (l_svVaultAliasName.equals("TransPropagation"))
                    {
                        l_bvTransPropagation = l_VaultParam
                                .getBooleanValue();
                    }
                }

                // The context OId wins over the user session OId: with both given, removal uses
                // the context OId; with neither, VAULT_E_INVALIDMETHODUSE is raised.
                if (null != l_bvCATCtxtOId)
                {
                    l_IVSUSSFactory.removeIVSUserSession(l_bvCATCtxtOId,
                            l_bvTransPropagation);
                } else if (null != ai_bvUserSessionOId)
                {
                    l_IVSUSSFactory.removeIVSUserSession(ai_bvUserSessionOId,
                            l_bvTransPropagation);
                } else
                {
                    VaultTrace
                            .println("ERROR: DUserSessionFactory.decodeExecute:: <VAULT_E_INVALIDMETHODUSE>!!!");
                    throw new ENOVIVaultError(
                            "ERROR: DUserSessionFactory.decodeExecute:: <VAULT_E_INVALIDMETHODUSE>!!!",
                            ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
                }
            } else
            {
                // Any method name not matched above is rejected after the error is traced.
                VaultTrace
                        .println("ERROR: DUserSessionFactory.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!");
                throw new ENOVIVaultError(
                        "ERROR: DUserSessionFactory.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!",
                        ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);
            }
        } catch (ENOVIVaultError exc)
        {
            // Rethrown unchanged, so callers see the original error code, and the finally block
            // still closes the trace.
            throw exc;
        } finally
        {
            // Runs on both normal return and exception, keeping every beginMethod paired with an
            // endMethod.
            VaultTrace.endMethod("DUserSessionFactory.decodeExecute");
        }

        return ai_VaultReturnVal;
    }
}
