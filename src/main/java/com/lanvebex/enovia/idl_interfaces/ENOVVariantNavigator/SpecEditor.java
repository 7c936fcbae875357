/*
 * Declares the remote operations a client can call on a SpecEditor object over CORBA. Each
 * operation other than _deref passes NlsXNode values both ways and may fail with
 * VPMServerException. Clients obtain an instance through the bind or narrow methods of
 * SpecEditorHelper.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;

public interface SpecEditor extends org.omg.CORBA.Object {
    /**
     * Takes a single node, as getChildren and getVariantInformation also do, while most other
     * operations here take an array; like them it still returns an array of nodes.
     */
    public NlsXNode[] getCategoryList(NlsXNode arg0) throws VPMServerException;
    public NlsXNode[] getCategoryInformationList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] addCategoryList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] addSpecificationList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] modifyCategoryList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] modifySpecificationList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] modifySpecificationProductLinkList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] attachCategoryList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] detachCategoryList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] modifyCategoryLnkList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] deleteCategoryList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] deleteSpecificationList(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] getAllConfigurableObjects(NlsXNode[] arg0) throws VPMServerException;
    /**
     * Takes no argument, as refreshMemory also does, so the returned array is the only data
     * exchanged.
     */
    public NlsXNode[] saveObject() throws VPMServerException;
    public NlsXNode[] whereUsed(NlsXNode[] arg0) throws VPMServerException;
    public NlsXNode[] getChildren(NlsXNode arg0) throws VPMServerException;
    public NlsXNode[] refreshMemory() throws VPMServerException;
    public NlsXNode[] getVariantInformation(NlsXNode arg0) throws VPMServerException;
    /**
     * _deref returns a plain Java Object instead of a node array and declares no
     * VPMServerException.
     */
    public Object _deref(); 
}
