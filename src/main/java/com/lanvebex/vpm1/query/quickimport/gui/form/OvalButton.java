/*
 * Oval button whose setText forwards to setLabel, so form code can set captions through setText.
 */
package com.lanvebex.vpm1.query.quickimport.gui.form;

import com.lanvebex.catweb.base.awt.CATOvalButton;

public class OvalButton
    extends CATOvalButton
{

	 public OvalButton()
     {
        super(false);
     }
	 
     public void setText(String text)
     {
    	 setLabel(text);
     }
	
}
