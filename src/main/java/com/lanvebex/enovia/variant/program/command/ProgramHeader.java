package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import javax.swing.event.TreeSelectionEvent;

/**
 * Encapsulates behavior for CommandHeaders
 * which operate primarily on selected Program.
 */
// A Command Header is a simple CATlet representing the UI portion of Command
// in an application menu/toolbar.
public class ProgramHeader extends ProgramCommandHeader {

    /**
     * Determines enablement based on current selection in the Program catlet.
     */
	private void updateEnablement() {
        // The Program class is loaded once by name and cached in programClass; the header is
        // enabled when at least one Program is selected.
        if (getProgramCATlet().getSelection(programClass == null ? (programClass = loadClass("com.lanvebex.enovia.variant.program.object.Program")) : programClass).size() == 0) {
		    setEnabled(false);
		} else {
		    setEnabled(true);
		}
	}

	/**
	 * Assumes the master catlet is a ProgramCATlet; any other type throws ClassCastException.
	 */
	private ProgramCATlet getProgramCATlet() {
        return (ProgramCATlet) getMasterCATlet();
	}

	public void valueChanged(TreeSelectionEvent e) {
		updateEnablement();
	}

        static Class programClass;
        /**
         * A missing class is rethrown as NoClassDefFoundError, so it surfaces as an Error rather
         * than a checked exception.
         */
        static Class loadClass(String name) {try {return Class.forName(name);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());} }
}
