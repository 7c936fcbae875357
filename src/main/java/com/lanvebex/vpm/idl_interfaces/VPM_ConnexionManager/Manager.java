/*
 * Remote interface of the connection manager, as seen by clients through a CORBA object reference.
 * Each operation takes object keys, key arrays, strings or attribute arrays and may fail with
 * VPMServerException, which callers must handle. Parameters typed as NlsNodeHolder,
 * CBObjectKeyHolder or CBObjectKeySeqHolder carry values back to the caller, as with the key
 * returned by CreateConnexion and CreateDependency or the state returned by the Check operations.
 * GetConnexion and GetConnectedObject return the same CNode[][] shape that CNodeSeqSeqHelper reads
 * and writes. References are obtained and checked through ManagerHelper.bind or
 * ManagerHelper.narrow.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Interface definition : Manager
 */
public interface Manager extends org.omg.CORBA.Object {
	/**
	 * Operation GetAllSubType
	 */
	public String[] GetAllSubType (String ProductType) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation GetData
	 */
	public void GetData (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder Node) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation PutAttribute
	 */
	public void PutAttribute (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey BObject,com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttribute[] ProductAttributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation CreateConnexion
	 */
	public void CreateConnexion (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey PPRCSI,com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] TSCSI,com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder ConnexionKey) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation CreateDependency
	 */
	public void CreateDependency (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey PPRCSI,com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] TSCSI,com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder DependencyKey) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation GetConnexion
	 */
	public com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] GetConnexion (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] BObject,String ServerIdentifier) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation PutOwner
	 */
	public void PutOwner (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent,com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey ProductParent) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation GetOwner
	 */
	public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode GetOwner (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation PutConnectedObject
	 */
	public void PutConnectedObject (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent,com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] ConnectedObject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation DropConnectedObject
	 */
	public void DropConnectedObject (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent,com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] ConnectedObject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation GetConnectedObject
	 */
	public CNode[][] GetConnectedObject (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent,String ServerIdentifier) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation CreateConnectors
	 */
	public void CreateConnectors (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Instance,String[] ConnectedSelectionsPath) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation RemoveConnectors
	 */
	public void RemoveConnectors (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Instance,String[] CreationPathValues) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation GetConnectors
	 */
	public String[] GetConnectors (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Instance) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation Synchronize
	 */
	public void Synchronize (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] BTSCSI) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation SynchronizeObject
	 */
	public void SynchronizeObject (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceObject,com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeyHolder CObject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation CheckConnexionState
	 */
	public void CheckConnexionState (com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHolder SCO) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Operation CheckConnectedObjectState
	 */
	public void CheckConnectedObjectState (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey ProductInstance,com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHolder DOC) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Unlike every operation above, _deref declares no VPMServerException, so callers need no
	 * handler for it.
	 */
	public Object _deref();
}
