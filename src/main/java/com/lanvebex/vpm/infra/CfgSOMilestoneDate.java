/*
 * Milestone whose value is a CfgSODate kept in attribute "d". getValue unwraps it to its Date, and
 * the Date setter wraps its argument with CfgSODate.createSODate before storing it.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.vpm.config.services.CfgSOManager;

import java.util.Date;

public class CfgSOMilestoneDate extends CfgSOMilestone {

	public Object getValue() {
		CfgSODate date = (CfgSODate)CfgSOManager.getSOValue(this, "d");
		return date.getDate();
	}

	public void setValue(CfgSODate date) {
		CfgSOManager.setSOValue(this, "d", date);
	}

	public void setValue(Date date) {
		CfgSOManager.setSOValue(this, "d", CfgSODate.createSODate(date));
	}

	public static CfgSOMilestoneDate createCfgSOMilestone() {
		return (CfgSOMilestoneDate)create("CfgSOMilestoneDate");
	}


}
