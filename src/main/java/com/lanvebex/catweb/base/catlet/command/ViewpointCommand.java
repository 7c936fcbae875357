/*
 * Base for non-deletable commands whose setModel stores the model in the first slot of models.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.catlet.model.Model;

public abstract class ViewpointCommand extends Command
{
   //
   // Sets the first model
   //
   public void setModel(Model model)
   {
       models[0] = model;
   }

   
	public boolean isDeletable(){
      return false;
   }

}
