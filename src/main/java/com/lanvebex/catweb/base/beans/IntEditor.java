/*
 * Converts text typed into a bean property editor into an Integer, remembering the last text that
 * parsed so that half-typed entries are tolerated and bad ones are rejected.
 */
package com.lanvebex.catweb.base.beans;

import java.awt.Toolkit;
import java.beans.PropertyEditorSupport;

public class IntEditor
    extends PropertyEditorSupport
{
	private String oldValue = null;

	public IntEditor()
	{
		super();
	}

	public String[] getTags()
	{
		// Null tells callers that the value is free text, not picked from a fixed list of tags.
		return null;
	}

	public void setAsText(String objectReference)
		throws java.lang.IllegalArgumentException
	{
		if (objectReference != null)
		{

			Integer temp = null;
			try
			{
					temp = new Integer(objectReference);
				oldValue = objectReference;

				}
				catch (Exception e)
				{
					// an empty string or a lone sign is an incomplete entry, not an error
					if ((objectReference.compareTo("") != 0) && (objectReference.compareTo("+") != 0) && (objectReference.compareTo("-") != 0))
					{
						java.awt.Toolkit.getDefaultToolkit().beep();
						if (oldValue != null)
							 try
							 {
								 temp = new Integer(oldValue);

							}
							catch (Exception e2)
							{
							}
						throw (new IllegalArgumentException());
					}
				}
				// Empty or lone-sign text leaves temp null, so the current value stays and no
				// exception is thrown; for example, "-" keeps the previous number.
				if (temp!=null)
					setValue(temp);
		}
	}
}
