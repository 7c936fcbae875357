package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/** 
 * This interface should be implemented by an Idl Server that supports ME authoring.
 * Namely a both program list and a product list can be edited during a session
 * The idl name is the relative name of the Idl file in the following path : 
 * "enovia/idl/interfaces"
 * interface ProgramEditor 
 */
public interface ProgramEditor extends org.omg.CORBA.Object {

/**
 * This method used to get the list of ME program. 
 * 	  @param aspectRoot an XNode to provise the informations if needed, for example the program objects
 * @return XNode[] the corresponding list of ME program objects (at least the identifiers such as object id)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getProgramList(
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode aspectRoot
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the children of a variant rule object. These objects can be normal objects, config features or configurationrules. 
 * 	  @param attribute an XNode to provise the informations, for example a programObject
 * @return XNode[] the corresponding children
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getMEChildren(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode attribute
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to create  a ME object (ConfigurationRules, ConfigFeature, commonRules, MVCategory, Document, etc ) in the MEs child. 
 * 	  @param attributes an XNode to provise the informations, for example program name, the name the type and attributes of the new object
 * @return XNode[] the newly created child 
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] createMEObject(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to modify a ME object : ConfigurationRules, ConfigFeature, commonRules, MVCategory, Document, etc. 
 * 	  @param attributes an XNode to provise the informations, for example a programObject, a Program Object, a Feature selection, a Sap activity, etc
 * @return XNode[] the result of the modification (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyMEObject(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to delete an objects : ConfigurationRules, ConfigFeature, commonRules, MVCategory, Document, etc. 
 * 	  @param attributes an XNode to provise the informations, for example the variabilities objects
 * @return XNode[] the result of the deletion (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteMEObject(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to attach a ME object : ConfigFeature, Feature, MassProperty, commonRules, MVCategory, a product, etc. 
 * 	  @param attributes an XNode to provise the informations, for example the variabilities and the filter objects
 * @return XNode[] the result of the call (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attachMEObject(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to detach a ME object : ConfigFeature, Feature, MassProperty, commonRules, a product, etc. 
 * 	  @param attributes an XNode to provise the informations, for example the ConfigurationRules object
 * @return XNode[] the result of the call (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] detachMEObject(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the list of attached products. 
 * 	  @param aspectRoot an XNode to provise the informations, for example the ME objects
 * @return XNode[] the corresponding list of ME object (at least the identifiers such as object id)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getMEProducts(
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode aspectRoot
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to Save the ME. 
 * @return XNode[] the result (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] saveMEObject(
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the all master variable of the application. 
 * 	  @param attributes an XNode to provise the informations
 * @return XNode[] the list of master variable (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getListOfMV(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to get the where the MV is used and to propagate or not. 
 * 	  @param attributes an XNode to provise the informations
 * @return XNode[] the list of ConfigurationFeatures (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] propagateMV(
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;


/**
 * This method used to Refresh memory of MeProxyObject in case of modification in program objects. 
 * @return XNode[] the result (OK,KO)
 * @see VPMServerException
 */
public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] refreshMemory(
)throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

	/**
	 * Abstract, so stubs and servants must both supply it.
	 */
	public abstract java.lang.Object _deref();
}
