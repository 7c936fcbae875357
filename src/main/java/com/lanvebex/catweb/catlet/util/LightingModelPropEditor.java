package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.beans.BooleanEditor;

/**
 * Property editor for a boolean Lighting Model property.
 */
public class LightingModelPropEditor extends BooleanEditor 
{
	/**
	 * Default Constructor. Changes the default True an False string values.
	 */
 	public LightingModelPropEditor() 
 	{
 		// The displayed true and false texts are replaced with localized lighting model names.
 		TRUE = ViewerLanguage.getWidgetsString("LightingModel_Standard");
 	  	FALSE = ViewerLanguage.getWidgetsString("LightingModel_Custom");
 	  	return;
 	}
}
