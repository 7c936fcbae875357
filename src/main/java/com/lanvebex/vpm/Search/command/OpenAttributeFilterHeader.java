/*
 * Decides when the open-attribute-filter command is offered. The constructor shows it only if the
 * create-attribute-filter server flag is on, and setMasterCATlet refines that choice for each
 * master CATlet.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class OpenAttributeFilterHeader extends CmdHeader {

	public OpenAttributeFilterHeader()
	{
		super();
		setValid(true);
		setEnabled(true);
		//如果ENOVServerFlags.isCreateAttributeFilterActivated()==true,才发布当前命令
		if(ENOVServerFlags.isCreateAttributeFilterActivated())
			setVisible(true);
		else
			setVisible(false);
	}
	
	public void setMasterCATlet(ICATlet cat)
	{
		super.setMasterCATlet(cat);
		
		//如果ENOVServerFlags.isCreateAttributeFilterActivated()==true,才发布当前命令
		if(ENOVServerFlags.isCreateAttributeFilterActivated()){
			setEnabled(false);
			// A SearchFilterCATlet whose panel is in attribute-filter-search mode is the one
			// OpenAttributeFilter.start builds, so the command hides itself there; any other
			// master gets it visible, valid and enabled.
			if (getMasterCATlet() instanceof SearchFilterCATlet) {
				SearchFilterCATlet sfcat = (SearchFilterCATlet)getMasterCATlet();
				SearchFilterPanel sfp = (SearchFilterPanel) sfcat.getViewPanel().getGUI();
				if (sfp.getAttributeFilterSearch() ) {
					setVisible(false);
				} else {
					setVisible(true);
					setValid(true);
					setEnabled(true);
				}
			} else {
				setVisible(true);
				setValid(true);
				setEnabled(true);
			}
		}
	}
	
}
