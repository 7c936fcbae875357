/*
 * Guards DefaultCaseDocument's insertString with a length check. The limit can be changed after
 * construction with setMaxLength and applies only to later insertions.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 *  <b>COMMENT</b> : text document whose length may be limited; a maximum length of 0 means no limit.
 *  An insertion that would go beyond the limit is refused as a whole and beeps.
 */

public class StringCaseDocument extends DefaultCaseDocument {
	private int maxLength = 0;

	public StringCaseDocument(){
		this(0);
	}

	public StringCaseDocument(int maxLength){
		super(null,"");
		this.maxLength = maxLength;
	}

	public StringCaseDocument(Object root,String Attribut,int maxLength){
		super(root,Attribut);
		this.maxLength = maxLength;
	}

	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
	}

	public int getMaxLength(){
		return maxLength;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
		// A null insertion is ignored silently, without a beep.
		if (str == null)
			return;
		// With maxLength 10 and 8 characters present, inserting "abc" makes 11, so nothing is
		// inserted, not even "ab". The check uses the whole document length, not the offset.
		if (maxLength > 0 && getLength() + str.length() > maxLength) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset, str, attr);
	}
}
