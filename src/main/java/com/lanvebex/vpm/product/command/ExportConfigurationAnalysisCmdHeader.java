/*
 * Shows the export command in the context menu only when the ENOVIA_PS_UTILS parameter equals
 * TRUE, ignoring case; otherwise createCtxMenuRep returns null instead of the inherited entry.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.Container;

public class ExportConfigurationAnalysisCmdHeader extends ConfigurationAnalysisHeader {

	public CmdRep createCtxMenuRep(Container parent) {
		String config = CommonSupport.getParameter("ENOVIA_PS_UTILS");
		if (config == null || (config != null && !config.equalsIgnoreCase("TRUE")))
			return null;
		return super.createCtxMenuRep(parent);
	}

}
