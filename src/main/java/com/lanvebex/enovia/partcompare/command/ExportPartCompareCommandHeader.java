/*
 * Command header that enables the export command when it is constructed.
 */
package com.lanvebex.enovia.partcompare.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class ExportPartCompareCommandHeader extends CmdHeader {

	public ExportPartCompareCommandHeader() {
		setEnabled( true );
	}

}
