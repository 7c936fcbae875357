/*
 * Base for commands that run in exclusive mode and cannot be deleted; setting a context and
 * renaming a viewer do nothing unless overridden.
 */
package com.lanvebex.catweb.base.catlet.command;

public abstract class DataCommand extends Command
{

   public DataCommand()
   {
      setActivationMode(Command.EXCLUSIVE_MODE);
   }
    public void setContext(String context)
    {
    }
   // Renames a viewer
   public void renameViewer(String oldViewerName, String newViewerName)
   {
   }
   
   public boolean isDeletable(){
      return false;
   }

}
