/*
 * Runs a tree command by handing the selected nodes' PELeaf objects to an ApplicationDriver, along
 * with a path that ends in the command alias. The path and the command type come from construction
 * and racpath. run builds the full path and unwraps the nodes, then calls actionRequested, which
 * maps the stored type to a driver action code and dispatches only known types.
 */
package com.lanvebex.psn.impl;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.psn.interfaces.PSNTreeModel;
import com.lanvebex.psn.interfaces.PSNTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNodeCmd;

public class DefaultPSNTreeNodeCmd_AppDriver implements PSNTreeNodeCmd {

	String[] _path = null;
	String _alias = null;
	PSNTreeNode[] _nodes = null;
	int _cmdtype = 0;
	ApplicationDriver _appdriver = null;
	PSNTreeModel _tree = null;
	boolean _isEnabled = true;
	

	/**
	 * Shared by the public constructors, which then set the node array.
	 */
	private DefaultPSNTreeNodeCmd_AppDriver(PSNTreeModel tree, ApplicationDriver appdriver, String[] path, String alias) {
	
		_path = path;
		_alias = alias;
		_appdriver = appdriver;
		_tree = tree;
		_nodes = null;

	}

	public DefaultPSNTreeNodeCmd_AppDriver(PSNTreeModel tree, ApplicationDriver appdriver, PSNTreeNode node, String[] path, String alias) {
	
		this(tree, appdriver, path, alias);
		_nodes = new PSNTreeNode[1];
		_nodes[0] = node;
	}

	public DefaultPSNTreeNodeCmd_AppDriver(PSNTreeModel tree, ApplicationDriver appdriver, PSNTreeNode[] nodes, String[] path, String alias) {
	
		this(tree, appdriver, path, alias);
		_nodes = nodes;

	}
	
	public String[] getPath() {
	
		return _path;
	}

	/**
	 * Drops the first path element and stores the command type, so {A,B,C} with type 3 becomes
	 * {B,C}; an empty path gives a negative array size.
	 */
	public void racpath(int type) {
		String[] new_path = new String[_path.length - 1];
		for (int i = 0; i < new_path.length; i++) {
			new_path[i] = _path[i + 1];
		}
		_path = new_path;

		_cmdtype = type;
	}
	public boolean isEnabled() {
	
		return _isEnabled;
	}

	public void setEnabled(boolean _isEnabled) {
	
		this._isEnabled = _isEnabled;
	}

	public String getAlias() {
		
		return _alias;
	}

	public void setNodes(PSNTreeNode[] nodes) {
		
		_nodes = nodes;
	}

	public String getCmdURL() {
		
		return null;
	}

	public BOparameters getParameters() {
		
		return null;
	}

	/**
	 * With path {B,C} and alias X, the driver receives {B,C,X}; each node's user object must be a
	 * PELeaf or the cast fails.
	 */
	public void run() {
		System.out.println("DefaultPSNTreeNodeCmd_AppDriver " + _alias + " running ");
		String[] complete_path = new String[_path.length + 1];
		for (int i = 0; i < _path.length; i++) {
			complete_path[i] = _path[i];
		}
		complete_path[complete_path.length - 1] = _alias;		
		PELeaf[] nodes = new PELeaf[_nodes.length];
		for (int i = 0; i < _nodes.length; i++) {
			nodes[i] = (PELeaf)_nodes[i].getUserObject();
		}
		boolean result = actionRequested(nodes, complete_path);
		System.out.println("DefaultPSNTreeNodeCmd_AppDriver " + _alias + "  " + result);

	}

	protected boolean actionRequested(PELeaf[] nodes, String[] complete_path) {
		// Map the command type to the application driver action code
		int cmdtype = -1;
		ApplicationDriver appdriver = _appdriver;

		// Type 2 maps to action 2, 3 to 1 and 1 to 0; any other value, including the default 0
		// left when racpath is never called, is not dispatched and returns false.
		if (_cmdtype == 2) {
			cmdtype = 2;
		} else if (_cmdtype == 3) {
			cmdtype = 1;
		} else if (_cmdtype == 1) {
			cmdtype = 0;
		}

		if (cmdtype != -1) {
			if (complete_path == null)
				complete_path = new  String[]{};
			appdriver.actionSelected(cmdtype, complete_path, nodes);
		}
		return cmdtype != -1;
	}
}
