/*
 * Non-persistent push button for a graph command that shows its icon with the alias as tooltip and
 * maps getState and setState onto Swing's selected flag. Because isPersistant returns false,
 * setCmd stores nothing and getCmd stays null.
 */
package com.lanvebex.PPRNBGraphApplet.command;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.command.interfaces.GraphButtonIF;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Bouton servant a afficher la commande graphique
 *
 * @see com.lanvebex.PPRNBGraphApplet.command.interfaces.GraphButtonIF
 */
public class GraphButton extends JButton
	implements GraphButtonIF
{
    private String _cmdID;
    private String _classID;
    private String _alias;
    private CmdGraph _cmd = null;

    public GraphButton (String cmdID, Icon icon, String classID, String alias)
    {
        super(icon);
        
        _cmdID   = cmdID;
        _classID = classID;

        // getAlias reads this tooltip back, so a later setToolTipText changes the alias as well.
        setToolTipText(alias);
    }    
	
	public boolean isPersistant()
	{
		return false;
	}	
	
	public boolean getState()
	{
		return isSelected();
	}
	
	public void setState(boolean state)
	{
		setSelected(state);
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
		if ( isPersistant() )
			_cmd = aCmd;
	}
	
	public String getAlias()
	{
		return getToolTipText();
	}	
}
