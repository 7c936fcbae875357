package com.lanvebex.catweb.test.catlet;

import com.lanvebex.catweb.base.awt.RoundToggleButton;
import com.lanvebex.catweb.base.catlet.CmdRep;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggle button command representation : a RoundToggleButton whose
 * action events are forwarded as events of this command representation.
 */
public class CmdToggleButtonRep extends CmdRep implements ActionListener
{
	/**
	 * Creates a representation backed by a default toggle button.
	 */
	public CmdToggleButtonRep()
	{
		super();

		component = new RoundToggleButton();
		((RoundToggleButton)component).addActionListener(this);
	}
	
	/**
	 * Creates a representation with the given text and icon.
	 * No toggle button is created when the icon is null.
	 */
    public CmdToggleButtonRep(String text, java.awt.Image icon)
	{
		// Without an icon, component stays unset, so every other method treats this representation
		// as absent: selected and enabled read false and setters only update the stored text or
		// icon.
		if (icon != null)
		{
			component = new RoundToggleButton(icon, text);   
			((RoundToggleButton)component).addActionListener(this);
		}
	}
	
	/**
	 * Changes the text of the command.
	 * @param text the new text.
	 */
    public void setText(String text)
	{
		super.setText(text);

		if (component != null)
		{
			((RoundToggleButton)component).setText(text);
		}
	}

	/**
	 * Changes the icon image
	 * @param icon the new icon as an AWT image
	 */
    public void setIcon(java.awt.Image icon)
	{
		super.setIcon(icon);

		if (component != null)
			((RoundToggleButton)component).setIcon(icon);
	}

	/**
	 * Changes the selected state.
	 * @param selected the new state.
	 */
	public void setSelected(boolean selected)
	{
		if (component != null)
		{
			if (component instanceof RoundToggleButton)
				((RoundToggleButton)component).setSelected(selected);
		}
			
		// The flag is stored even when there is no component; isSelected reads the button itself.
		isSelected = selected;
	}

	/**
	 * Retrieves the selected state
	 * @return true if the toggle button is selected.
	 */
	public boolean isSelected()
	{
		// The button's own state is returned, so a user click that toggles the button is
		// reflected here.
		if (component != null)
			return ((RoundToggleButton)component).isSelected();
		else 
			return false;
	}
				
	/**
	 * Enable an disable the command.
	 * @param enabled the enabled state
	 */
    public void setEnabled(boolean enabled)
	{
		// With no component the enabled flag is left unchanged as well.
		if (component != null)
		{
			isEnabled = enabled;
			component.setEnabled(enabled);
		}
	}
	
	/**
	 * Retrieves eneabled/disabled state
	 */
    public boolean isEnabled()
	{
		if (component != null)
			return (component.isEnabled());
		else
			return (false);
	}
	
	/** 
	 * Implementation of ActionListener interface.
	 * Do the link between component and command.
	 */
	public void actionPerformed(ActionEvent ae)
	{		
		// The forwarded event names this representation as its source and carries the button text
		// as its command, so listeners can tell commands apart by text.
		ActionEvent cmdEvent = new ActionEvent(
			this, 
			ActionEvent.ACTION_PERFORMED, 
			((RoundToggleButton)component).getText());
		
		fireActionEvent(cmdEvent);
	}
}
