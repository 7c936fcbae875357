/*
 * Marks the save-column-settings command as valid and enabled as soon as it is created;
 * setMasterCATlet and cleanup only delegate to CmdHeader.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class SaveColumnPropertiesCommandHeader extends CmdHeader
{
    public SaveColumnPropertiesCommandHeader()
    {
        setValid( true );
        setEnabled( true );
    }    
    
    
    public  void    setMasterCATlet(ICATlet catlet)
    {
        super.setMasterCATlet(catlet);
    }
    
    public void cleanup()
    {
        super.cleanup();
    }

}
