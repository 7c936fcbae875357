package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.base.util.Trace;

public class StringTools
{
	protected static Trace trace = Trace.getInstance("Measurer");

	/**
	 * A appeler pour recuperer un texte de widget quelconque.
	 * @param sName le nom du texte dans le fichier .properties du gestionnaire de langage.
	 * @return la chaine fournie par le gestionnaire de langage.
	*/
	public static final String WidgetString(String sName)
	{
		return Measurer2DLanguage.getWidgetsString(sName);
	}
	
	public static final String MessageString(String sName) 
	{
		return Measurer2DLanguage.getMessagesString(sName);
	}

}
