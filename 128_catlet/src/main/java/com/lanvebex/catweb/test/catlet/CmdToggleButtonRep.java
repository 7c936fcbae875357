package com.lanvebex.catweb.test.catlet;

import com.lanvebex.catweb.base.awt.RoundToggleButton;
import com.lanvebex.catweb.base.catlet.CmdRep;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  /**
   * implementation Swing d'un bouton toggle
   */
public class CmdToggleButtonRep extends CmdRep implements ActionListener {
    
    
    public CmdToggleButtonRep() {
        super();
        super.component = new RoundToggleButton();
        ((RoundToggleButton)super.component).addActionListener( this);
    }
    
    /**
     * With a null image no component is created, so every accessor below falls back to its
     * null-component branch and the button never fires actions.
     */
    public CmdToggleButtonRep(String text, Image iconImage) {
        if (iconImage != null) {
            super.component = new RoundToggleButton(iconImage, text);
            ((RoundToggleButton)super.component).addActionListener( this);
        }
    }
    
    /**
     * set text for this button.
     *@param text - the text to set for this button
     */
    public void setText(String text) {
        super.setText(text);
        if (super.component != null) {
            ((RoundToggleButton)super.component).setText(text);
        }
    }
    
    /**
     * set icon for this button.
     *@param iconImage - the image to use as icon
     */
    public void setIcon(Image iconImage) {
        super.setIcon(iconImage);
        if (super.component != null) {
            ((RoundToggleButton)super.component).setIcon(iconImage);
        }
    }
    
    /**
     *set the button state.
     *@param isSelected - true if button has to be set selected
     */
    public void setSelected(boolean isSelected) {
        // The instanceof check also rejects null, so the null test is redundant; the stored flag
        // is updated even when no component exists.
        if (super.component !=null && super.component instanceof RoundToggleButton) {
            ((RoundToggleButton)super.component).setSelected(isSelected);
        }
        this.isSelected = isSelected;
    }
    
    /**
     * return button state.
     *@return - true if button is selected
     */
    public boolean isSelected() {
        // Returns the component's live state, so a user click that toggles
        // the button is reflected here.
        if (super.component != null) {
            return ((RoundToggleButton)super.component).isSelected();
        }
        return false;
    }
    
    /**
     * set button enabled.
     *@param isEnabled - true if button has to be enabled
     */
    public void setEnabled(boolean isEnabled) {
        // Without a component the call is ignored entirely, including the stored enabled flag.
        if (super.component != null) {
            super.isEnabled = isEnabled;
            super.component.setEnabled(isEnabled);
        }
    }
    
    /**
     * return button enabled state.
     */
    public boolean isEnabled() {
        if (super.component != null) {
          return super.component.isEnabled();
                }
            return false;
    }             
    
    /**
     * Action Button handling.
     */
    public void actionPerformed(ActionEvent ev) {
      // The event is re-fired with this rep as source and the button's text as the action command,
      // so listeners match on the label text.
      this.fireActionEvent(new ActionEvent( this, ActionEvent.ACTION_PERFORMED, ((RoundToggleButton)super.component).getText() ) );
    }                                  

}
