package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

/** 
 * This interface should be implemented by an Idl Server doing any catalog editing
 * interface CatalogEditor 
 */
public interface CatalogEditor extends org.omg.CORBA.Object {

/** 
 *    @param  parents the parent XNodes
 *    @param  objects the XNodes to process
 *    @param  methodName the name of the catalog server method to call
 *    @param  messages a sequence for error
 * @return XNode[] the results
 * @see VPMServerException, StringSeqHolder
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] callCatalogServer(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] parents, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] objects,
	java.lang.String methodName,
	com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


	/**
	 * Abstract in the interface, so both stubs and servants must implement it.
	 */
	public abstract java.lang.Object _deref();
}
