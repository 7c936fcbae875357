/*
 * Wraps a CompoundQueryObject that describes a type and exposes its modeler, compound name, alias
 * and simple object names. The toString text is built once in the constructor and cached.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

/***
*
* Description:  The ENOVTypeDescription class represents type metadata in the BO environment (ENOVIA specific).
*
*/
public class ENOVTypeDescription
{
    //
    // Private Instance Varuiables
    //
    private CompoundQueryObject queryObject;
    private String toStringResult;
    
    /***
    * The constructor for the ENOVTypeDescription class.
    *
    * @param queryObject the query object describing the type
    **/
    public ENOVTypeDescription(CompoundQueryObject queryObject) {
        this.queryObject = queryObject;
	// The format is modeler:name:alias:simple1,simple2. For example, modeler M, name N, alias A
	// and simple objects X and Y give M:N:A:X,Y, while no simple objects leave the text ending in
	// a colon.
	StringBuffer retBuffer = new StringBuffer();
	retBuffer.append(queryObject.NameOfModeler+":");
	retBuffer.append(queryObject.name+":");
	retBuffer.append(queryObject.alias+":");
	if(queryObject.simpleObjects.length > 0) {
	    retBuffer.append(queryObject.simpleObjects[0]);
	    for(int i=1;i<queryObject.simpleObjects.length;i++) {
		retBuffer.append(","+queryObject.simpleObjects[i]);
	    }
	}
	toStringResult = retBuffer.toString();
	
    }
    
    public String getModeler() {
	return queryObject.NameOfModeler;
    }
    
    public String getTypeName() {
	// A type made of exactly one simple object is named after that object. Otherwise the compound
	// name is used, the same value getBaseTypeName returns.
	if(queryObject.simpleObjects.length == 1) { 
	    return queryObject.simpleObjects[0];
        }
	return queryObject.name;
    }
    
    
    public String getBaseTypeName() { 
	return queryObject.name;
    }
    
    public String getTypeAlias() {
    	return queryObject.alias;
    }
    
    public String[] getSimpleTypes() {
	return queryObject.simpleObjects;
    }
	
    CompoundQueryObject getQueryObject()
    {
	return queryObject;
    }
    
    public String toString() {
	return toStringResult;
    }
	
	public void setModelerName(String modelerName) {
		// Only a null or empty modeler name is filled in; an existing one is kept. The cached
		// toString text is not rebuilt, so it still shows the modeler from construction.
		if (queryObject.NameOfModeler == null || queryObject.NameOfModeler.length()==0)
			queryObject.NameOfModeler = modelerName;
	}
}
