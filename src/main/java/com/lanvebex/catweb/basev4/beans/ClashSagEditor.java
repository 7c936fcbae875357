package com.lanvebex.catweb.basev4.beans;

import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditorSupport;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ClashSagEditor  extends PropertyEditorSupport
							 implements ActionListener, ItemListener
{

    private JPanel  editorPanel   = new JPanel();
    
    private JCheckBox checkboxButton;
    
    private CATJTextField textField;
    
    /**
     * Sag value; -1 means the sag is taken from the model rather than typed here.
     */
    private float clashSag;

	private String myName;


	public ClashSagEditor() {

        
        editorPanel.setBorder(new EmptyBorder(5,5,5,5) );
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        editorPanel.setLayout(gridbag);
        
    	checkboxButton = new JCheckBox(BaseV4Language.getWidgetsString("SagInModel"));
    	
       	constraints.gridx = 0;
       	constraints.gridy = 0;
       	constraints.gridwidth = GridBagConstraints.REMAINDER;
      	constraints.gridheight = 1;
   		constraints.fill = GridBagConstraints.NONE;
   		constraints.anchor = GridBagConstraints.WEST;
    	constraints.weightx = 0.0;
    	constraints.weighty = 1.0;
    	gridbag.setConstraints(checkboxButton, constraints);
    	editorPanel.add(checkboxButton);      
    	    	    	     	
       	JLabel label = new JLabel(BaseV4Language.getWidgetsString("SagValue"));
       	constraints.gridx = 0;
       	constraints.gridy = 1;
       	constraints.gridwidth = 1;
      	constraints.gridheight = 1;
   		constraints.fill = GridBagConstraints.HORIZONTAL;
   		constraints.anchor = GridBagConstraints.EAST;
    	constraints.weightx = 0.0;
    	constraints.weighty = 1.0;
    	gridbag.setConstraints(label, constraints);
    	editorPanel.add(label);
    	
       	textField = new CATJTextField(10);
       	constraints.gridx = 1;
       	constraints.gridy = 1;
       	constraints.gridwidth = 1;
      	constraints.gridheight = 1;
   		constraints.fill = GridBagConstraints.HORIZONTAL;
   		constraints.anchor = GridBagConstraints.EAST;
    	constraints.weightx = 1.0;
    	constraints.weighty = 1.0;
    	gridbag.setConstraints(textField, constraints);
    	editorPanel.add(textField);       	   	
         
        editorPanel.validate();
        
        checkboxButton.addItemListener(this);
        textField.addActionListener(this);
	}

	/**
	* Sets the property value.
	* Values that are not Float instances are ignored.
	* A value of -1 means the sag is defined in the model.
	*
	* @param value   The new property value.
	*/

	public void setValue(Object value)
	{

		if( !(value instanceof Float) ){
				return;
		}
		
		clashSag = ((Float)value).floatValue();

		// In model mode the field shows a fixed "0.2" that is never read back while the checkbox
		// stays selected.
		if (clashSag==-1){
			checkboxButton.setSelected(true);
			textField.setText("0.2");
			textField.setEnabled(false);
			textField.setEditable(false);
		} else {
			// The text comes first: unchecking the box reparses it into clashSag.
			textField.setText(new String(Float.toString(clashSag)));
			checkboxButton.setSelected(false);
			textField.setEnabled(true);
			textField.setEditable(true);
		}
		// invalidate then validate forces the panel to relayout after the enabled state changes.
		editorPanel.invalidate();
		editorPanel.validate();
	}


	/**
	* Gets the property value.
	*
	* @return The property value as a Float.
	*/

	public Object getValue() {
		// A new Float is built on each call from the current field, so it reflects edits made
		// through the widgets.
		return new Float(clashSag);
	}


	/**
	* Notifies listeners that the property value has changed.
	* The given text is not parsed.
	* @param text The current text of the editor.
	*/

	public void setAsText(String text)  {
		// The text is not parsed here; clashSag has already been set by the caller, and this only
		// tells listeners to read getValue.
		firePropertyChange();
	}


	/**
	* Gets the property value as text.
	*
	* @return The "defined in model" label when the sag is -1,
	*   otherwise the sag value as a string.
	*/

	public String getAsText()
	{
		if (clashSag==-1){
			return BaseV4Language.getWidgetsString("DefinedInModel");
		} else {
			return new String(Float.toString(clashSag));
		}
	}


	/** Method from ActionListener interface. It let this editor listen to the
	 *  JTextField changes
	 */

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == textField){
			try{
				// Invalid text leaves clashSag unchanged and fires no event; the field keeps
				// showing the bad text.
				clashSag = Float.valueOf(textField.getText()).floatValue();
			} catch(NumberFormatException nfe){
				return;
			}

			setAsText(textField.getText());
		}		
	}

	/** Method from ItemListener interface. It let this editor listen to the
	 *  JCheckBox changes
	 */

	public void itemStateChanged(ItemEvent ie)
	{
		if ( ie.getSource()== checkboxButton )
		{
		
			if ( checkboxButton.isSelected() ){

				textField.setEnabled(false);
				textField.setEditable(false);
				// Any typed value is dropped once the checkbox is selected; clearing the box
				// reparses the field text.
				clashSag = -1;				
			} else {
				textField.setEnabled(true);
				textField.setEditable(true);
				try{				
					clashSag = Float.valueOf(textField.getText()).floatValue();
				}catch(NumberFormatException nfe){
					// If the field text is not a number on unchecking, clashSag stays -1 and no
					// event is fired, though the field is now editable.
					return;
				}
			}
			setAsText(textField.getText());			
		}		
	}
	
	/**
	* Returns the custom editor panel of this property editor.
	*
	* @return The custom editor panel for this property editor.
	*/

	public Component getCustomEditor()
	{
		System.out.println("getCustomEditor called");
		return editorPanel;	
	}
	
	
	
	/**
	* Return true -- this editor support custom editing.
	*
	* @return True if the editor provides a custom editing interface.
	*/

	public boolean supportsCustomEditor(){
		return true;
	}

	/**
	* Return boolean value to indicate that this editor can do custom
	* painting. 
	* @return True 
	*/

	public boolean isPaintable()
	{
		return true;
	}

	/************************************************************************/
	/*																		*/
	/*								Paint									*/
	/*																		*/
	/************************************************************************/

	/**
	* Paint a representation of the value into a given area on screen.
	* Draws the getAsText value.
	*/
	
	public void paintValue(Graphics gfx, Rectangle box) {

		int x = 0;
		int y = 0;

		String strg = getAsText();    	
		FontMetrics fm = gfx.getFontMetrics();
    	int myFontAscent  = fm.getAscent();
    	int myFontDescent = fm.getDescent();
    	int myFontHeight  = fm.getHeight();

		gfx.setColor(Color.black);
		x = box.x;
		// Baseline that vertically centres the text: for a 20-pixel box at y 0 with height 14 and
		// descent 3, y is 0 + 10 + 7 - 3 = 14.
		y = box.y + (box.height / 2) + (myFontHeight / 2) - myFontDescent;
		
		gfx.drawString(strg, x, y);
	}

}
