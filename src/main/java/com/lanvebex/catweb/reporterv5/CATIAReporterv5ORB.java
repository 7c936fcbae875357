package com.lanvebex.catweb.reporterv5;

/**
 * CATIAReporterv5ORB service definition
 */
public interface CATIAReporterv5ORB
extends com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB {

	/**
	 * Gets the list of elements.
	 * 
	 * @param reportElementsHolder receives the list of elements that could be found
	 * @return the error code
	 */
	int getListOfElements(
			com.lanvebex.catweb.reporterv5.allElementsHolder reportElementsHolder);

	/**
	 * Gets a filtered list of attributes of an element.
	 * 
	 * @param jele             identifier of the element whose attributes you need
	 * @param attributesFilter a filter on the attribute name
	 * @param attlist          receives the list of attributes that could be found
	 * @return the error code
	 */
	int getListOfAttributes(
			int jele,
			com.lanvebex.catweb.base.util.NlsStringHolder attributesFilter,
			com.lanvebex.catweb.reporterv5.allAttributesHolder attlist);

	/**
	 * Gets a JELE from the given path element.
	 * 
	 * @param stScriptPathElement the element represented as a path element
	 * @param Jele                [out] JELE associated with the given path element
	 * @return the error code
	 */
	int getJeleFromCatiaPathElement(
			com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB stScriptPathElement,
			org.omg.CORBA.IntHolder Jele);

	/**
	 * Retrieves the element id from the given CATIAPathElementORB
	 * 
	 * @param pathElement The pathElement you want to get the element id of
	 * @param _elementID  [out] the element id
	 * @return the error code
	 */
	int getElementIDFromCatiaPathElement(
			com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB pathElement,
			com.lanvebex.catweb.base.util.NlsStringHolder _elementID);

	/**
	 * @param nJele The JELE describing the pathelement
	 * @param scriptPathElementHolder [out] the path element for the given JELE
	 * @return the error code
	 */
	int getCatiaPathElementORBFromJele(
			int nJele,
			com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHolder scriptPathElementHolder);

	/**
	 * Sets the design mode.
	 * 
	 * @return the error code
	 */
	int setDesignMode(
			int DesignMode);

	/**
     * Retrieves the uuid from the given CATIAPathElementORB
     * 
     * @param pathElement The pathElement you want to get the uuid of
     * @param UUIDAndMarkOfCounter [out] the uuid
     * @return the error code
     */
	int getUUIDFromCATPathElement(
			com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB pathElement,
			org.omg.CORBA.IntHolder UUIDAndMarkOfCounter);

	/**
	 * This operation has no documentation on the interface; it is declared here next to the remote
	 * operations, and every implementation must provide it.
	 */
	java.lang.Object _deref();

}
