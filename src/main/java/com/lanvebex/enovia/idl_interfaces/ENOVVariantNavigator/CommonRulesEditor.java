package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/** 
 * This interface should be implemented by an Idl Server that supports ME authoring.
 * Namely a both program list and a product list can be edited during a session
 * The idl name is the relative name of the Idl file in the following path : 
 * "enovia/idl/interfaces"
 * interface CommonRulesEditor 
 */
public interface CommonRulesEditor extends org.omg.CORBA.Object {

/**
 * This method used to get the list of commonRules name. 
 * 	  @param attributes an XNode to provise the informations if needed, for example the program objects
 * @return XNode[] the corresponding list of commonRules
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the expression of a commonRules. 
 * 	  @param attributes an XNode to provise the informations, for example the commonRules objects
 * @return XNode[] the expression of the commonRules
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getExpression(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to add a individual commonRules in the commonRules childs. 
 * 	  @param attributes an XNode to provise the informations, for example program name, the name to add
 * @return XNode[] the result of the addition (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to modify the expression of commonRules. 
 * 	  @param attributes an XNode to provise the informations, for example the commonRules XNode
 * @return XNode[] the result of the modification (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to delete an objects. 
 * 	  @param attributes an XNode to provise the informations, for example the commonRules XNode
 * @return XNode[] the result of the deletion (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to attach commonRules to MEs. 
 * 	  @param attributes an XNode to provise the informations, for example the commonRules and the ME objects
 * @return XNode[] the result of the call (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attachList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to detach commonRules from MEs. 
 * 	  @param attributes an XNode to provise the informations, for example the commonRules and the MEs objects
 * @return XNode[] the result of the call (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] detachList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the list of categories. 
 * 	  @param attributes an XNode to provise the informations, for example the commonRules object
 * @return XNode[] the result
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getCategoryList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the specification list. 
 * 	  @param attribute an XNode to provise the informations, for example the document object
 * @return XNode[] the result
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getSpecificationList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode attribute
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to add Included Spec. 
 * 	  @param attributes an XNode to provise the informations, for example the document objects
 * @return XNode[] the result
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addIncludedSpecList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to remove Included Spec. 
 * 	  @param attributes an XNode to provise the informations, for example the document objects
 * @return XNode[] the result
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] removeIncludedSpecList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the where used of an ME. 
 * 	  @param attribute an XNode to provise the informations, for example a ME object
 * @return XNode[] the result
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] whereUsed(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode attribute
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to Save the ME. 
 * @return XNode[] the result (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] saveObject(
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the MEs which need to be attach for a type. 
 * 	  @param attributes an XNode to provise the informations, for example the ME objects
 * @return XNode[] the result 
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getAttachList(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to Refresh memory of MeProxyObject in case of modification in program objects. 
 * @return XNode[] the result 
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] refreshMemory(
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

	/**
	 * Every implementor must provide this.
	 */
	public abstract java.lang.Object _deref();
}
