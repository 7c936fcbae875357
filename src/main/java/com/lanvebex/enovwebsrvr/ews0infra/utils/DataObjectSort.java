/*
 * Sorts an array of data objects by one attribute, given either as an id or as an attribute
 * object, through CATSortServices with a DataObjComparator. The id form resolves the attribute
 * from the first element's type and then delegates to the attribute form. The attribute form takes
 * the collation locale from the first element's logon token.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Locale;

/**
 * <code>DataObjectSort</code> sorts data objects based on an attribute. Objects are sorted by calling
 * one object's <code>getAttrValue</code> method, passing in an <code>ENOVIAttribute</code> instance. The
 * two values of the attribute from each object are compared and based on the data type of the
 * attribute, a comparison method is used to determine which object should be sorted first.
 * <p>
 * The <code>sort</code> methods in this class utilize <code>CATSortServices</code>.
 * @see com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute
 */

public class DataObjectSort {
	/**
	 * Arrays that are null or hold fewer than two elements come back untouched. The first
	 * element's type defines the attribute for all elements, so the id must exist there; aSort is
	 * passed on as the ascending flag.
	 */
	public static ENOVIDataObject[] sort(ENOVIDataObject[] iDataObjects, String iAttrId, boolean aSort) {
		if(iDataObjects == null || iDataObjects.length < 2){
			return iDataObjects;
		}
		ENOVIDataObject oDO = iDataObjects[0];
		ENOVIAttribute oAttr = oDO.getType().getAttribute(iAttrId);
		if (oAttr == null) {
			WSTraceMgr.printError("Failed to get attribute by id: [" + iAttrId + "]");
			return iDataObjects;
		}

		return sort(iDataObjects, oAttr, aSort);
	}

	/**
	 * Returns the same array reference it was given, after CATSortServices has been applied to it;
	 * the first element's logon token decides the locale for every string comparison.
	 */
	public static ENOVIDataObject[] sort(ENOVIDataObject[] iDataObjects, ENOVIAttribute iAttr, boolean aAscending) {
		if(iDataObjects == null || iDataObjects.length < 2){
			return iDataObjects;
		}
		Locale locale = iDataObjects[0].getLogonToken().getLocale();
		CATSortServices.sort(iDataObjects, new DataObjComparator(iAttr, locale), aAscending);
		return iDataObjects;
	}
}
