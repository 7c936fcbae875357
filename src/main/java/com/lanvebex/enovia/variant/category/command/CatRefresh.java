/*
 * Reloads the category model from the database or only locally, depending on the btnRefreshDB
 * button of the dialog opened by start, then reports RefreshSuc in the status bar.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class CatRefresh extends CatCommand 
{
    
    public void apply(CatEdObjectController nodes) throws ENOVGeneralException {
        // The button state is read when apply runs, so whatever the dialog left selected decides a
        // full or local refresh.
        if(btnRefreshDB.isSelected())
        {
            getCategoryModel().refresh();
        }
        else {
            getCategoryModel().refreshLocal();        
        }
        getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("RefreshSuc"));
    }
    
    /**
     * A refresh needs no selection, so initialization always succeeds.
     */
    public boolean subInitialize() {
        return true;
    }        
    
    public void start() {
    	showRefreshDialog();    	
    }
       
}
