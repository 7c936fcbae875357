package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

/*
 * This class holds all contants needed for the Workspace interface
 */
public interface ENOVWorkspaceConstants {

	// Include the possible actions
	static final String COPY_ACTION_NAME = "Copy";
	/**
	 * Action names shared by the workspace interface.
	 */
	static final String CUT_ACTION_NAME = "Cut";
	static final String PASTE_ACTION_NAME = "Paste";
	static final String LINK_ACTION_NAME = "Link";

	// Constants for the Local Clipboard names
	static final String COPY_CLIPBOARD = "ClipBoard#1";
	/**
	 * Names of the local clipboards used for copy and cut.
	 */
	static final String CUT_CLIPBOARD = "ClipBoard#2";

}
