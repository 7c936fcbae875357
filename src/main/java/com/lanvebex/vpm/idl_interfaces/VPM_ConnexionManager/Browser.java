/*
 * Declares the remote operations a client invokes on the server object. Each takes a root node
 * holder or BObjectKey values plus a filter or nature string, returns CNode arrays or arrays of
 * such arrays, and may fill CNodeSeqHolder or NlsNodeHolder arguments. Any call can fail with
 * VPMServerException, and references are obtained through BrowserHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;

public interface Browser
    extends org.omg.CORBA.Object
    {

    void GetConnexionData(CNodeHolder InRoot,
        NlsNodeHolder OutOpened, CNodeSeqHolder MainPaths)
        throws VPMServerException;

    CNode[] GetImpactsOnList(
        BObjectKey        Root, String NatureFilter, 
        CNodeSeqHolder MainPaths)
        throws VPMServerException;

    CNode[][] GetImpactedByList(
        BObjectKey        Root, String NatureFilter, 
        CNodeSeqHolder MainPaths)
        throws VPMServerException;

      CNode[] GetDependencyBetween( BObjectKey BeginObject, BObjectKey 
        EndObject, String GraphNature)
        throws VPMServerException;

      CNode[][] GetConnectedObjectList(
        BObjectKey SepList, String GraphNature, CNodeSeqHolder MainPaths)
        throws VPMServerException;


        java.lang.Object _deref();
    }
