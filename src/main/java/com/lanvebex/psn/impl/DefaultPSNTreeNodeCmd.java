/*
 * Describes a node command as a URL whose query string is built from parameters, some of which are
 * read from the selected node's properties.
 */
package com.lanvebex.psn.impl;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.psn.interfaces.PSNTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNodeCmd;

public class DefaultPSNTreeNodeCmd implements PSNTreeNodeCmd {

	protected String _alias;
	protected String _url;
	protected PSNTreeNode[] _node = null;
	protected BOparameters _params;
	protected String[] _path = null;

	public DefaultPSNTreeNodeCmd(String alias, String url, BOparameters params) {
		_alias = alias;
		_url = url;
		_params = params; 
	}

	public DefaultPSNTreeNodeCmd(String alias, String url, BOparameters params, String[] path) {
		_alias = alias;
		_url = url;
		_params = params;
		_path = path;
	}
	
	public String[] getPath() {
		return _path;
	}

	public void run() {
	}

	public void setNodes(PSNTreeNode[] nodes) {
		_node = nodes;
	}

	public String getAlias() {
		return _alias;
	}

	/**
	 * Enabled only after setNodes has supplied an array of zero or one node; a null array or
	 * several nodes disable it.
	 */
	public boolean isEnabled() {
		if(_node!=null && _node.length<=1)
			return true;
		else
			return false;
	}

	/**
	 * Appends name=value pairs joined by &, replacing a value of the form bo.X with property X of
	 * the first node; for example url page with a=bo.name gives page?a= followed by that name
	 * property. That lookup needs a non-empty node array set first.
	 */
	public String getCmdURL() {
		
		String to_return = _url;
		
		if(_params!=null){
			to_return = to_return + "?";			
			String[] names = _params.getListOfParameters();
			for (int i = 0; i < names.length; i++) {
				String value = _params.getParameterValue(names[i]); 
				if(value.startsWith("bo.")){
					// On cherche si la valeur est dans les properties BO
					String prop_name = value.substring(value.indexOf(".")+1);
					value = _node[0].getProperty(prop_name);
				}
				// On charge tous les attributs
				to_return = to_return + names[i] +"="+value;
				if(i<(names.length-1))
					to_return = to_return +"&";					
			}
		}
		return to_return;
	}

	public BOparameters getParameters() {
		return _params;
	}
}
