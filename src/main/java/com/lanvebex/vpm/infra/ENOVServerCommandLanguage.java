/*
 * Looks up localized strings for the server command manager through one shared Language built from
 * "ServerCommandManager".
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.tools.resource.Language;

public class ENOVServerCommandLanguage extends Language {
	
	ENOVServerCommandLanguage(String name){
		super(name,name);
	}
	private static Language instance = new 
							ENOVServerCommandLanguage("ServerCommandManager");
	
	public static String getString(String label){
		return instance._getWidgetsString(label);
	}
}
