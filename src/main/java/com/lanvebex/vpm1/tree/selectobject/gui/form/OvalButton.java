/*
 * Extends CATOvalButton, built with false, and routes the Swing-style setText calls of the forms
 * to its setLabel, so every caption the forms set ends up as the button label.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.form;

import com.lanvebex.catweb.base.awt.CATOvalButton;

/**
 * Button type used for every button of the select object dialogs.
 */
public class OvalButton
    extends CATOvalButton
{

	 public OvalButton()
     {
        super(false);
     }
	 
     /**
      * Adapts the Swing-style setText call to the label setter of the base button.
      */
     public void setText(String text)
     {
    	 setLabel(text);
     }
	
}
