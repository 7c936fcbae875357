/*
 * Gives the inherited search command the object types to search and the dialog title, both chosen
 * by the static VarCATlet.IS_IN_VS flag. When the flag is set, category specs and variability
 * spaces are searched under the searchVSs title; otherwise only category specs are searched under
 * searchCats.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.SearchCommand;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

public class CatOpen extends SearchCommand
{
    protected String[] getListOfSearchTypes() {
    	String[] listOfSearchTypes = null;
		// The flag is read on each call, so a change to it takes effect at the next search.
		if (VarCATlet.IS_IN_VS)
		{
		    listOfSearchTypes = new String[]{"ENOVIA_CATEGORYSPEC",
							 "ENOVIA_VARIABILITY_SPACE"};
		}
		else
		{
		    listOfSearchTypes = new String[]{"ENOVIA_CATEGORYSPEC"};
		}
        return listOfSearchTypes; 
    }
    
    protected String getSearchDialogTitle() {
	    return ((VarCATlet.IS_IN_VS) ? CategoryCATlet.getString("searchVSs") : 
	    							   CategoryCATlet.getString("searchCats"));
    }

}
