package com.lanvebex.vpm1.psnfilter.view;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.io.File;

/**
 * Static helpers around the AWT FileDialog; each returns null when the user cancels.
 */
public class FileSelectionDialog {

/**
 * Present the user with a File dialog for opening or saving files
 * @param parent, the owner dialog
 * @param title, the title of the dialog
 * @param initialName, the file name initially proposed
 * @param status, FileDialog.LOAD or FileDialog.SAVE
 * 
 * @return the selected File, or null if none was selected
 */
	private static File selectFile(Dialog parent, String title,
			String initialName, int status) {
		File fullPath = null;

		FileDialog fd = new FileDialog(parent, title, status);
		// The constructor never returns null, so this check always passes.
		if (fd != null) {
			fd.setFile(initialName);
			fd.setVisible(true); // this is blocking until the dialog is closed
			String name = fd.getFile();
			fd.setVisible(false);
			// getFile returns null on cancel; otherwise the directory and name are combined into
			// one path.
			if (name != null) {
				fullPath = new File(fd.getDirectory(), name);
			}
		}
		return fullPath;
	}

	/**
	 * Present the user with an "Input File" dialog for opening files
	 * 
	 * @param parent
	 *            the owner dialog
	 * @param title
	 *            the title of the dialog
	 * @param initialName
	 *            the file name initially proposed
	 * 
	 * @return the selected File, or null if none was selected
	 */
	public static File selectInputFile(Dialog parent, String title,
			String initialName) {
		return selectFile(parent, title, initialName, FileDialog.LOAD);
	}

	/**
	 * Present the user with an "Output File" dialog for saving files
	 * 
	 * @param parent
	 *            the owner dialog
	 * @param title
	 *            the title of the dialog
	 * @param initialName
	 *            the file name initially proposed
	 * 
	 * @return the selected File, or null if none was selected
	 */
	public static File selectOutputFile(Dialog parent, String title,
			String initialName) {
		return selectFile(parent, title, initialName, FileDialog.SAVE);
	}
}
