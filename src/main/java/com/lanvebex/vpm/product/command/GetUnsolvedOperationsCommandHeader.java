/*
 * On each instance selection, this header either configures how the unsolved-operations entry is
 * enabled or hides it, depending on a server flag.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class GetUnsolvedOperationsCommandHeader extends ProductEditorConfigMenuBaseHeader
{
    
    public void InstanceSelected(InstanceSelectedEvent evt)
    {
        if(ENOVServerFlags.isNewOperationsMenuActivated())
        {
            super.disableIfAnyOneIsInvalid();  //No selection is also possible
        
            super.disableLockCheck();
        
            //Call after setting up disabling context
            super.InstanceSelected(evt);
        }
        else
        {
            // With the flag off, the entry is hidden and the base selection handling is skipped.
            super.setVisible(false);
        }
    }
    
}
