package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * Link Class for CAT InterOperability
 *
 */

public class PdmAccessLink extends CATSpecObject {
			
	/**
	 * SHARED and COMPOSITE choose the attribute list; any other value leaves the key null.
	 */
	public static final int SHARED		 = 10;
	public static final int COMPOSITE     	 = 20;
	
	public PdmAccessLink() {
		super();
	}

	/** @return all objects linked to this link */
	public CATPDMObject[] getAllObjects() {
		
		// Either array may be null when its list cannot be read.
		CATPDMObject[] shared = getObjectByType(SHARED);
		CATPDMObject[] composite = getObjectByType(COMPOSITE);
		
		CATPDMObject[] result = null;
		
		int nbObjects = 0;
		if(shared != null)
			nbObjects += shared.length;
		if(composite != null)
			nbObjects += composite.length;
			
		// Empty when both lists are missing; shared objects come first, then composite ones.
		result = new CATPDMObject[nbObjects];
		int incr = 0;
		if(shared != null) {
			System.arraycopy(shared, 0, result, incr, shared.length);
			incr = shared.length;
		}
		if(composite != null) {
			System.arraycopy(composite, 0, result, incr, composite.length);
		}
				
		return result;
	}
	
	/** @return all shared objects linked to this link */
	public CATPDMObject[] getSharedObjects() {
				
		return getObjectByType(SHARED);
	}

	/** @return all composite objects linked to this link */
	public CATPDMObject[] getCompositeObjects() {
				
		return getObjectByType(COMPOSITE);
	}
	
	/** 
	 * @param type : the type of the objects to retrieve
	 * @return all objects defined on the specified type linked to this link 
	 */
	private CATPDMObject[] getObjectByType(int type) {
				
		CATPDMObject[] resultList = null;		
		try {
			CATISpecAttrKey attr = null;
			switch(type) {
				// Any other type leaves attr null, and getListSize is then called with null.
				case SHARED : attr = getAttrKey("SharedLinks"); break;
				case COMPOSITE : attr = getAttrKey("CompositeLinks"); break;
			}		
			// Elements are read at ranks 1 to size.
			int size = getListSize(attr);
			resultList = new CATPDMObject[size];
			for(int i=0; i<size; i++){
				// Throws ClassCastException if an element is not a CATPDMObject.
				resultList[i] = (CATPDMObject)getSpecObject(attr,i+1);
			}
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {}
		
		// Null when the list cannot be read; a list with no value set is not printed.
		return resultList;
	}

	/** 
	 * @param object : the object to link
	 * @param type : the type of the link
	 * @return true if the object has been set on the link of the specified type
	 */
	public boolean addObject(CATSpecObject object,int type) {
				
		try {
			CATISpecAttrKey attr = null;
			switch(type) {
				case SHARED : attr = getAttrKey("SharedLinks"); break;
				case COMPOSITE : attr = getAttrKey("CompositeLinks"); break;
			}		
			if (attr==null)
				return false;
			else {
				// Writes at rank 0; the object is not appended to the list.
				setSpecObject(attr,object,0);
				return true;
			}	
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
			return false;
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
			return false;
		} catch (CATSpecAlreadyATkComponentException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
}
