/*
 * Base plug-in whose dispatch and desactivate do nothing and whose activate returns itself;
 * PADriver calls dispatch when a command names no interface.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.util.Hashtable;

/**
 * Base class of all PAPlugIn
 *
 */
public class PAPlugIn extends CATSpecObject  {

	
	/**
	 * PAPlugIn constructor
	 */
	public PAPlugIn() {
		super();
	}

	public void dispatch(String command,Hashtable parammeterList){
	
	}
	
	
	public PAPlugIn activate(CATSpecObject caller){
		return this;
	}
	
	public void desactivate(){
	
	}
	
	
	
}
