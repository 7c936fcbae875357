/*
 * Opens programs by search: it limits the inherited search to the ENOVIA_PROGRAM type and takes
 * the dialog title from the catlet strings.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.command.SearchCommand;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

public class ProgramOpenCommand extends SearchCommand {

	protected String[] getListOfSearchTypes() {
		String types[] = {"ENOVIA_PROGRAM"};
		
		return types;
	}
	
	protected String getSearchDialogTitle() {
		return ProgramCATlet.getString("searchPrograms");
	}
}
