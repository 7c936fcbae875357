package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.PDMLog.CATIPDMObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.log.ObjectLogIF;

/**
 * Link Class for CAT InterOperability
 *
 */

public class VPMLink extends CATSpecObject implements CATIPDMObject, ObjectLogIF {
		
	private static Trace trace = Trace.getInstance("VPMLink");

	public VPMLink() {
		super();
	}

	/**
	 * Set the alias of the object
	 * @param alias
	 */
	public void setAlias(String alias) {
		try {
			// Writes "_alias" in lower case, while EasyObject reads "_Alias".
			setString(getAttrKey("_alias"),alias,0);
		} catch (CATSpecBadTypeException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			if(trace.getActive()) e.printStackTrace();
		}
	}

	/**
	 * @return the type of the link
	 */
	public String getType() {
		return "_Link";
	}

	/**
	 * @return the value of the _alias attribute
	 */
	public String getAlias() {
		// Gives "" instead of null when the value is missing or unreadable.
		return getValue("_alias");
	}

	/**
	 * @return the value of the _fatherUUID attribute
	 */
	public String getFather(){
		return getValue("_fatherUUID");
	}
	/**
	 * @return the value of the _childUUID attribute
	 */
	public String getChild(){
		return getValue("_childUUID");
	}

	/**
	 * @return the value of the _newChildUUID attribute
	 */
	public String getNewChild(){
		return getValue("_newChildUUID");
	}

	/**
	 * @return the result object held by the _result attribute
	 */
	public CATResult getResult() 
	{
		try {
			return (CATResult)getSpecObject(getAttrKey("_result"),0);
		} catch (CATSpecBadTypeException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoValueSetException e) {
			if(trace.getActive()) e.printStackTrace();
		}			
		return null;
	}

	/**
	 * Sets the father and child UUIDs of the link
	 */
	public void setParameters(String fatherUUID,String childUUID) {
		setParameters(fatherUUID,childUUID,null);
	}

	/**
	 * @return the string value of the given attribute, or an empty string
	 */
	private String getValue(String attr)
	{
		if (attr != null)
		{
			try {
				return getString(getAttrKey(attr),0);
			} 
			catch (CATSpecBadTypeException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoSuchDefinitionException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoValueSetException e) {
				if(trace.getActive()) e.printStackTrace();
			}			
		}
		// Reached for a null name and for any read failure.
		return "";
	}

	/**
	 * Sets the _matrix attribute
	 */
	public void setMatrix(String[] matrix) {
		if (matrix != null){
			try {
				// A null matrix leaves the attribute unchanged.
				setStringList(getAttrKey("_matrix"),new CATStringList(matrix));
			} catch (CATSpecBadTypeException e) {
				if(trace.getActive()) e.printStackTrace();
			} catch (CATSpecNoSuchDefinitionException e) {
				if(trace.getActive()) e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the UUIDs of the link; null values are left unchanged
	 */
	public void setParameters(String fatherUUID,String childUUID,String newChildUUID) {
		// The first failure stops the remaining writes, and the writes done before it stay in
		// place.
		try {
			if (fatherUUID != null){
				setString(getAttrKey("_fatherUUID"),fatherUUID,0);				
			}
			if (childUUID != null){
				setString(getAttrKey("_childUUID"),childUUID,0);	
			}
			if (newChildUUID != null){
				setString(getAttrKey("_newChildUUID"),newChildUUID,0);
			}
		} catch (CATSpecBadTypeException e) {
			if(trace.getActive()) e.printStackTrace();
		} catch (CATSpecNoSuchDefinitionException e) {
			if(trace.getActive()) e.printStackTrace();
		}
	}
	
	
	/**
     * @return the type of Object.
     */
	public int getObjectType(){
   		// Always 1 for links.
   		return 1;
   	}

   	/**
     * @return the PDM Id computed from the bytes of the UUID
     */
  	public int[] getPDMId(){
  		// Uses the platform default charset, so the result can change from one platform to
  		// another.
  		byte[] tab = (getUUID()).getBytes();
  		int[] id = new int[tab.length];
  		for(int i=0; i<tab.length; i++) {
  			// Gives the byte's signed value negated: byte 65 gives 0-((65^255)+1) = -191; byte -1
  			// gives 0-(-256+1) = 255.
  			id[i] = 0 - ((tab[i] ^ 0xFF) +1);
  		}
  		return id;
  	}
  	
}
