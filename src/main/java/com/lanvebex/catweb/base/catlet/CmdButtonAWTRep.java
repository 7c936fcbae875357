package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An AWT button representation for a Command. 
 * 
 *  It is used if a CmdAccess, created for a basic command, has to be 
 * inserted in the toolbar of a container. It will hold everything 
 * necessary to display the command, and to set command parameters.
 */

public class CmdButtonAWTRep extends CmdRep implements ActionListener {

	/**
	 * Creates a representation for a toolbar button.
	 */

	public CmdButtonAWTRep() 
   {
		Image image = ImageLoader.loadImagefromClassRoot("Resources/I_DefaultTool.gif");
	   component = new RoundImageButton(image);
      ( (RoundImageButton)component).addActionListener(this);
   }
	
	/**
	 * Creates a representation for a button with a label and an image.
	 * No button is created if the image is null.
	 * @param firelab	the name of this command.
    * @param   image
	 */
	
	public CmdButtonAWTRep(String firelab, Image image) 
   {
      // With a null image no component exists, and every setter below updates only the base state.
      if (image != null)
      {
         component = new RoundImageButton(image, firelab);
         ( (RoundImageButton)component).addActionListener(this);
      }
   }

   /**
    * Sets a string as the tool tip.
    */

   public void setText(String text) 
   {
      super.setText(text);
      if ( component != null)
      {
         ( (RoundImageButton)component).setTip(text);
      }
   }

   /**
   * Sets the image of the button's default state.
   */

   public void setIcon(Image image) 
   {
      super.setIcon(image);
      if ( component != null)
      {
         // assign image to default state (0) of a button
         ( (RoundImageButton)component).setStateImage(0, image);
      }
   }

   /**
    * Sets the image of the button's highlighted state.
    */

   public void setRolloverIcon(Image image) 
   {
      super.setRolloverIcon(image);
      if ( component != null)
      {
         // assign image to highlighted state of a button
         ( (RoundImageButton)component).setHighlightImage(image);
      }
   }
   /**
    * Sets the state of the CmdButtonAWTRep.
    * @param selected	the Selection state.
    */

   public void setSelected(boolean selected) 
   {
      if (component != null && component instanceof RoundImageButton)
      {
         ((RoundImageButton)component).setSelected(selected);
      }
      // The flag is stored even without a component, but isSelected reports false in that case.
      isSelected = selected;
   }

   /**
    * Returns the state of the CmdButtonAWTRep.
    * @return selected	the Selection state.
    */

   public boolean isSelected() 
   {
      if (component != null)
      {
         return isSelected;
      }
      else return false;
   }

	/**
	 * Sets the state of the CmdButtonAWTRep.
	 * @param enabled	the enabled state.
	 */

	
	public void setEnabled(boolean enabled) 
   {
		// Without a component the enabled flag is not stored at all, unlike setSelected.
		if (component != null)
      {
         isEnabled = enabled;
         component.setEnabled(enabled);
      }
   }

	/**
	 * Returns the state of the CmdButtonAWTRep.
    * @return enabled	the enabled state.
	 */

	public boolean isEnabled() 
   {
      if (component != null)
      {
        return (component.isEnabled());
      }
      else return false;
	}

	
	/**
    * Sets multiclick filtered state of this representation.
    */
	
   public void setMultipleClickFiltered(boolean filteredState) 
   {
      super.setMultipleClickFiltered(filteredState);
      if ( component != null)
      {
         (  (RoundImageButton)component).setMultipleClickFiltered(filteredState);
      }
   }
   
	
	/**
	 * Invoked when an action occurs. It calls fireActionEvent in the parent.
	 */

	public void actionPerformed(ActionEvent e) 
   {
      // The button is marked selected before listeners run, so they see the selected state.
      setSelected(true);
		// The command string of the event is the button's tip text; this requires a component,
		// since it is dereferenced without a null check.
		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (((RoundImageButton) component).getTip())));
	}
}
