package com.lanvebex.vpm.base.awt;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 *  <b>COMMENT</b> : only digits and a leading dash are accepted, and the whole text must parse as an int
 */

public class DigitCaseDocument extends DefaultCaseDocument {
	public DigitCaseDocument(){
		this(null,"");
	}

	public DigitCaseDocument(Object root,String Attribut){
		super(root,Attribut);
	}
	/**
	 * The check runs on the whole text after the insertion, so pasted text is accepted or rejected
	 * as a whole and nothing is inserted partially; a rejected insert beeps.
	 */
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
	    boolean bWrongString = false;
	        //build the new string
	        StringBuffer newSB = new StringBuffer(getText(0, getLength()));
	        newSB.insert(offset,str);    // concatenation of the old string
	                           // with the new one
	        String sNew = newSB.toString();

		    // The candidate text is built before this check, and inserting a null string into a
		    // StringBuffer appends "null", but it is discarded here.
		    if (str == null)
		      return;
                    //
	            // check the code of the new characters

		    char [] chNewChar = str.toCharArray();

		    for (int i = 0;i<chNewChar.length && !bWrongString;i++){


		        // Any Unicode decimal digit or dash-type punctuation passes this first test; the
		        // dash is then limited to offset 0.
		        if (!Character.isDigit(chNewChar[i]) && (Character.getType(chNewChar[i]) != Character.DASH_PUNCTUATION))
		            bWrongString = true;
                    /* the dash is only accepted in first position, for negative values */
                    else if ((Character.getType(chNewChar[i]) == Character.DASH_PUNCTUATION) && (offset != 0))
                        bWrongString = true;
		        else if (Character.isDigit(chNewChar[i]) || sNew.trim().length() > 1){
		        try{
		            // A lone "-" skips this parse and is accepted so a negative number can be
		            // typed; digits that overflow int, e.g. "3000000000", are rejected.
		            int tmp = Integer.parseInt(sNew.trim());
		           }catch (NumberFormatException nfe){

		                bWrongString = true;
		           }
		        }
			}


		    if (!bWrongString)
		    	super.insertString(offset,str,attr);
		    else
			Toolkit.getDefaultToolkit().beep();

		}

}
