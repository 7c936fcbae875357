/*
 * Builds a query object definition whose key joins the ident of its environment, or else of its
 * driver, with "|QueryObjDef=" and the object name, and passes itself to that owner's putObject.
 * getTemplateKey computes the same key without creating or handing over any object.
 */
package com.lanvebex.catweb.commonQuery.structure;

public class QueryObjDefinition {
	String objName ;
	String alias ; 
	String objKey ;
	
	
	/**
	 * Constructor 
	 *
	 * @param obj object name
	 * @param def driver definition used for the key when env is null
	 * @param env environment definition
	 */
	public QueryObjDefinition(String obj, QueryDriverDefinition def, QueryEnvDefinition env) {
		objName = obj ;
		// The environment wins over the driver: with both non-null, the key uses env.getIdent()
		// and only env gets putObject. With neither, the key is the bare object name and no owner
		// is told.
		if(env != null) {
	    	
			objKey = new StringBuffer().append(env.getIdent())
							      		 .append("|QueryObjDef=")
								 		 .append(objName)
								 		 .toString();
			env.putObject(this);
		} else if(def != null) { 
			objKey = new StringBuffer().append(def.getIdent())
				      		 .append("|QueryObjDef=")
					 		 .append(objName)
					 		 .toString();			
			def.putObject(this) ;
		}
		else  {
			objKey = obj ;
		}
		
	}

	public static String getTemplateKey(String obj, QueryDriverDefinition def, QueryEnvDefinition env) {
		String key = null ;
		if(env != null) {
	    	
			key = new StringBuffer().append(env.getIdent())
							      		 .append("|QueryObjDef=")
								 		 .append(obj)
								 		 .toString();
			
		} else if(def != null) { 
			key = new StringBuffer().append(def.getIdent())
				      		 .append("|QueryObjDef=")
					 		 .append(obj)
					 		 .toString();			
			
		}
		else  {
			key = obj ;
		}
		return key ;
	}
	
	public String getName() {
		return objName ;
	}
	
	public String getIdent() {
		return objKey ;
	}
	
	public void setAlias(String a) {
		alias =  a;
	}
	public String getAlias() {
		return alias ;
	}

}
