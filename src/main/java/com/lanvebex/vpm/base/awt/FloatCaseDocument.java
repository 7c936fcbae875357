package com.lanvebex.vpm.base.awt;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FloatCaseDocument extends DefaultCaseDocument
{
  	private Character moins;

	public FloatCaseDocument()
	{
		this(null,"");
		this.moins = new Character('-');
	}

	public FloatCaseDocument(Object owner, String desc)
	{
		super(owner,desc);
	}

	/**
	 * Accepts digits, '-' only at offset 0 of a text not already starting with a dash, and
	 * punctuation only when str plus "0" parses as a Float; otherwise beeps and inserts nothing.
	 * Apart from that leading dash, only the inserted text is checked, not the whole document.
	 */
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		boolean isAllDigit = false;
		if (str==null)
			return;

		char[] tab = str.toCharArray();
		for (int i=0;i<tab.length && !isAllDigit;i++)
		{
			// The flag name is inverted: true means the input is rejected, and the loop stops at
			// the first rejected character.
			if(!(Character.isDigit(tab[i])) && !((Character.getType(tab[i]))==Character.OTHER_PUNCTUATION) &&  !((Character.getType(tab[i]))==Character.DASH_PUNCTUATION))
				isAllDigit = true;
			else
			{
				if ((Character.getType(tab[i])==Character.DASH_PUNCTUATION))
				{
					if (offset!=0 || (getLength()>0 && Character.getType(getText(0,1).charAt(0))==Character.DASH_PUNCTUATION))
						isAllDigit = true;
				}
			  	else if ( (Character.getType(tab[i])==Character.OTHER_PUNCTUATION ) )
				{
					// Appending "0" lets a trailing "." pass, e.g. "1." becomes "1.0".
					String candidat = str+"0";
					try
					{
						Float unFloat = new Float(candidat);
					}
					catch (NumberFormatException nfe)
					{
						isAllDigit=true;
					}
				}
			}
		}
		if (!isAllDigit)
			super.insertString(offset,str,a);
		else
			Toolkit.getDefaultToolkit().beep();
	}
}
