/*
 * Prompts for a paste count and then runs the inherited paste. The dialog repeats, showing a
 * specific message and the previous entry, until the user cancels or enters an integer from 1 to
 * 1000; the upper bound is lifted by a hidden parameter.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;

/** User Custom version of the PasteCommand . 
* 
* Asks the user how many times to paste, then runs the paste command.
*/ 


public class MultipasteCommand extends PasteCommand
{   
    private int nb=0;

   
    
    /** This method returns nb value, 
     * the number of pastes given by the user.
     */ 
    
    protected int nbpaste(){
        // Returns the count most recently parsed. It is set before super.start() runs.
        return nb;
    }
    
    private static final boolean NO_MULTIPASTE_LIMIT;
    static {
        String param = CommonSupport.getParameter("TEST_MULTIPASTE_NO_LIMIT_PERFO_TEST"); // HiddenParameter
        // "1" or "true" in any case lifts the limit. A missing parameter gives false, because both
        // comparisons are false for null.
        NO_MULTIPASTE_LIMIT = "1".equals(param) || "true".equalsIgnoreCase(param);  
    }
    
    public void start(){
		
		
		      
        String defaultValue="2";
        String message=VpmLanguage.VPMInstanceEditorRB.getString("line_input_multipaste");
        boolean isValidValue;
 
		do{
                    isValidValue=true;
                   
                    
                    Object value = CATJOptionPane.showInputDialog( (Component) getMasterCATlet(), 
                                                                    message, 
                                                                    VpmLanguage.VPMInstanceEditorRB.getString("Multipaste.Title"), 
                                                                    3, 
                                                                    null, null, defaultValue);
                    
                    //Null means the user cancelled the dialog
				if(value==null)
                {
                    // When the user cancels, the command ends without pasting.
                    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                    return;
                }
				try 
                {
                    // Text such as "abc", " 3" or "99999999999" throws here and gets the
                    // non-integer message.
                    nb = Integer.parseInt((String)value);
                    // The value "0" or "1500" is re-asked with the out-of-range message, while "3"
                    // goes on to paste. nb keeps a rejected value until the next entry.
                    if (nb <= 0 || (nb > 1000 && !NO_MULTIPASTE_LIMIT)) {
                        isValidValue=false;
                        message=VpmLanguage.VPMInstanceEditorRB.getString("line_input_multipaste_out_of_range");
                        // The rejected text becomes the next default so the user can correct it.
                        defaultValue=(String)value;
                    }
                    else{
                        super.start();
                        
                    }
                }
				catch (NumberFormatException nfex) {
					isValidValue=false;
					message=VpmLanguage.VPMInstanceEditorRB.getString("line_input_multipaste_non_integer");
					defaultValue=(String)value;
                }           
                
			} while(!isValidValue);
			
		
	}  
}
