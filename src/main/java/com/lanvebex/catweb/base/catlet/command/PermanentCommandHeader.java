/*
 * A header whose command is created once, as soon as a master CATlet or a command selector is set,
 * and is then kept.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.ICATlet;

public class PermanentCommandHeader extends CmdHeader
{


    //
    // Sets the class name of the Command to create,
    // unless the command already exists.
    //
    public void setCommandClassName(String className)
    {
        // Once the command exists the class name is frozen, so a later call cannot switch it.
        if (command != null)
            return;
        super.setCommandClassName(className);
    }

 
    public void setMasterCATlet(ICATlet catWebLet)
    {
      super.setMasterCATlet(catWebLet);
      if (command == null)
      {
          newCommandInstance();
      }
    }

    public void setCommandSelector(CommandSelector commandSelector)
    {
      super.setCommandSelector(commandSelector);
      if (command == null)
      {
          newCommandInstance();
      }
    }

    
    
}
