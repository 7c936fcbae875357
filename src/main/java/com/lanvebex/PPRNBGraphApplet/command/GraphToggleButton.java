/*
 * Toggle-button counterpart of GraphButton, with the same icon, tooltip alias and selected-flag
 * state. Because JToggleButton keeps its selected flag, the state survives between clicks.
 * isPersistant returns true, so setCmd keeps the command and getCmd returns it until it is
 * replaced.
 */
package com.lanvebex.PPRNBGraphApplet.command;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.command.interfaces.GraphButtonIF;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class GraphToggleButton extends JToggleButton
	implements GraphButtonIF
{
	private String _cmdID;
	private String _classID;
	private String _alias;
	private CmdGraph _cmd = null;

	public GraphToggleButton(String cmdID, Icon icon, String classID, String alias)
	{
		super(icon);

		_cmdID = cmdID;
		_classID = classID;

		setToolTipText(alias);
	}

	public boolean getState()
	{
		return isSelected();
	}
	
	public void setState(boolean state)
	{
		setSelected(state);
	}

	public boolean isPersistant()
	{
		return true ;
	}
	public String getClassID()
	{
		return _classID;
	}

	public CmdGraph getCmd()
	{
		return _cmd;
	}
	
	public void setCmd(CmdGraph aCmd)
	{
		// Passing null clears the stored command.
		if ( isPersistant() )
			_cmd = aCmd;
	}
	
	public String getAlias()
	{
		return getToolTipText();
	}	
}
