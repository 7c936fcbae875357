/*
 * Property editor that offers three localized geometry display labels as its tags and stores the
 * chosen one as a plain string. The stored option is read back unchanged by both getValue and
 * getAsText.
 */
package com.lanvebex.catweb.local3D.util;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

/**
 * <b>Role:</b> property editor for the geometry display mode
 */

public class GeometryDisplayModeEditor extends PropertyEditorSupport
{
	private String shadingStr = BaseLanguage.getWidgetsString("DISPLAY_Shading");
	private String shadingWithEdgesStr = BaseLanguage.getWidgetsString("DISPLAY_Shading_With_Edges");
	private String edgesStr = BaseLanguage.getWidgetsString("DISPLAY_Edges");
	
	private String myOption;
	
	public	String[]	getTags()
	{
		return new String[] {shadingStr, shadingWithEdgesStr, edgesStr};
	}
	
	/**
	 * Non-String values, including null, are ignored and the previous option is kept; unlike
	 * setAsText, no property change is fired here.
	 */
	public	void	setValue(Object i)
	{
		if (i instanceof String)
			myOption = (String) i;
	}
	
	public	Object	getValue()
	{
		return myOption;
	}
	
	public void setAsText(String myOption)
	{
		this.myOption = myOption;
		firePropertyChange();
	}
	
	public String getAsText()
	{
		return myOption;
	}
}
