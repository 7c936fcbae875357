/*
 * Declares the typed inputs and outputs of an application command on top of the base command
 * contract. Callers set named inputs: string or byte arrays, and node, product-attribute or
 * object-key values, each singly or as a sequence. They then run the command and read named
 * results and any messages. VpmRscManager follows that order: setParameter for each input, then
 * execute, then the get...Result reads.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;

public interface ENOVIAppCommand extends ENOVIBaseCommand 
{
	//
	// Array parameters and results
	//
	void setStringArrayParameter(java.lang.String pName, java.lang.String[] pValue);
	java.lang.String[] getStringArrayResult(java.lang.String pName);
	
	
	void setByteArrayParameter(java.lang.String pName, byte[] pValue);
	byte[] getByteArrayResult(java.lang.String pName);

	//
	// TNR primitive stuff
	//
    void setXNodeParameter(String pName, XNode pValue);
    void setXNodeSeqParameter(String pName, XNode[] pValue);
	XNode getXNodeResult(java.lang.String pName);
	XNode[] getXNodeSeqResult(java.lang.String pName);
	
	//
	// TNR enriched types
	//
    void setNodeParameter(String pName, Node pValue);
    void setNodeSeqParameter(String pName, Node[] pValue);
	Node getNodeResult(java.lang.String pName);
	Node[] getNodeSeqResult(java.lang.String pName);

	//
	// TNR typed value types
	//
    void setProductAttributeParameter(String pName, ProductAttribute pValue);
    void setProductAttributeSeqParameter(String pName, ProductAttribute[] pValue);
	ProductAttribute getProductAttributeResult(java.lang.String pName);
	ProductAttribute[] getProductAttributeSeqResult(java.lang.String pName);

	//
	// TNR complex types
	//
    void setBObjectKeyParameter(String pName, BObjectKey pValue);
    void setBObjectKeySeqParameter(String pName, BObjectKey[] pValue);
	BObjectKey getBObjectKeyResult(java.lang.String pName);
	BObjectKey[] getBObjectKeySeqResult(java.lang.String pName);

	//
	// Messages and execution
	//
	ENOVIMessage[] getMessages();
	boolean execute() throws SingleIDLRuntimeException;
	boolean executeEx() throws SingleIDLRuntimeException;
    boolean isCancelled();
}
