/*
 * Saves the category model and shows mSaveDone in the status bar; the nodes argument is not used.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class CatSave extends CatCommand {	
    public boolean subInitialize() {
        return true;
    }
    
    public void apply(CatEdObjectController nodes) throws ENOVGeneralException {
        // An exception from save leaves apply before the status message, so success is shown only
        // after save returns.
        getCategoryModel().save();
        getMasterCATlet().displayStatusBarMessage(CategoryCATlet.getString("mSaveDone"));
    }
}
