/*
 * Milestone whose value is an integer kept in attribute "r". getValue returns it boxed, and
 * createCfgSOMilestone builds it from the "CfgSOMilestoneRange" startup.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOMilestoneRange extends CfgSOMilestone {

	public Object getValue() {
		return new Integer(CfgSOManager.getIntegerValue(this, "r"));
	}

	public void setValue(Integer i) {
		setValue(i.intValue());
	}

	public void setValue(int i) {
		CfgSOManager.setIntegerValue(this, "r", i);
	}

	public static CfgSOMilestoneRange createCfgSOMilestone() {
		return (CfgSOMilestoneRange)create("CfgSOMilestoneRange");
	}


}
