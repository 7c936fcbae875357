/*
 * Controls whether the import-column-settings command appears: it is enabled on construction,
 * then, once a master CATlet is attached, it is shown, valid and enabled only when the
 * improved-search server flag is on, and otherwise hidden and disabled.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class ImportSearchColumnSettingsCmdHeader extends CmdHeader {

	/**
	 * Creates a new instance of ImportSearchColumnSettingsCmdHeader
	 */
	public ImportSearchColumnSettingsCmdHeader() {
		super();
		setEnabled(true);
	}

	public void setMasterCATlet(ICATlet cat) {
		super.setMasterCATlet(cat);
		
		setEnabled(false);
		//如果 ENOVServerFlags.isImproveEnoviaSearchActivated()==true,才发布当前命令
		if( ENOVServerFlags.isImproveEnoviaSearchActivated()){
			setVisible(true);
			setValid(true);
			setEnabled(true);
		}
		else{
			setVisible(false);
		}

	}

}
