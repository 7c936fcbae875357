/*
 * An AWT menu item labelled with a PSN tree-node command's alias, which runs that command and
 * reports its URL.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet.view;

import com.lanvebex.psn.interfaces.PSNTreeNodeCmd;

import java.awt.MenuItem;

public class PSNItem extends MenuItem {
	PSNTreeNodeCmd _cmd;

	public PSNItem(PSNTreeNodeCmd cmd) {
		super(cmd.getAlias());
		_cmd = cmd;
	}

	public void run() {
		_cmd.run();
	}
	
	public String getURL() {
		return _cmd.getCmdURL();
	}
}
