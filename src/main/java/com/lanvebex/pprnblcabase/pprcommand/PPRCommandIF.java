package com.lanvebex.pprnblcabase.pprcommand;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

/**
 * Specifies that a Command action can be processed.
 */
public interface PPRCommandIF {
	/**
	 * Key for setting and getting the Command object from the session's volatile properties.
	 */
	static final public String SESSION_VOLATILE_PROPERTIES_CMD_KEY 		= "LCACommandObject";
	/**
	 * Key for setting and getting the command arguments from the session's volatile properties.
	 */
	static final public String SESSION_VOLATILE_PROPERTIES_PARMS_KEY 	= "LCACommandParms";

	/**
	 * Performs the command's action and returns the resulting control.
	 * @param session the current CATSession
	 * @param dialog the UI dialog associated with the command
	 * @param portalUID the PortalUID the action is performed on.
	 * @param parameters the command arguments
	 * @return the action control created.
	 */
	public ActionCtrlIF execute(CATSession session, CATDialog dialog, PortalUID portalUID, Hashtable parameters);

	/**
	 * Performs the command's action and returns the resulting control.
	 * @param session the current CATSession
	 * @param dialog the UI dialog associated with the command
	 * @param parameters the command arguments
	 * @return the action control created.
	 */
	public ActionCtrlIF execute(CATSession session, CATDialog dialog, Hashtable parameters);
	
	/**
	 * Return the name of the Command.
	 * @return the name as a string.
	 */
	public String getName();

	/**
	 * Return the icon of the Command.
	 * @return the icon as a string.
	 */
	public String getIcon();

	/**
	 * Return true if confirmation dialog requested for this command.
	 * @return  true if confirmation dialog requested for this command
	 */
	public boolean confirm();

	/**
	 * Return the message catalog of the Command.
	 * @return the messag catalog as a string.
	 */
	public String getMsgCatalog();

	/**
	 * Returns if we can execute the command on multi-selection.
	 * @return True if enabled on multi-row selection.
	 */
	public boolean isMultiRowEnabled();

	/**
	 * Returns if we can execute the command whith no selection (0 row selected).
	 * @return True if enabled on  0 row selected.
	 */
	public boolean isZeroRowEnabled();

	/**
	 * Returns if the command is in edit or read only mode.
	 * @return True if the command is in read only mode.
	 */
	public boolean isReadOnly();

	/**
	 * Returns the title to be displayed in the command title bar for given session.
	 * @param session Current session.
	 * @return a string.
	 */
	public String getTitle(CATSession session);

	/**
	 * Returns the tooltip to be displayed for given session.
	 * @param session Current session.
	 * @return a string.
	 */
	public String getTooltip(CATSession session);

	/**
	 * Returns the string to be displayed in the status bar on command completion.
	 * @param session Current session
	 * @param status true if the command processing was against the action control is successful
	 * @param actionName the action name.
	 * @return A string, the message body.
	 * @see PPRCommandIF#execute
	 */
	public String getCmdCompletionMessage(CATSession session, boolean status, String actionName);
}
