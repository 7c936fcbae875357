/*
 * Drives a remote rotate interactor on a CATlet's 3D view. setView creates it inactive, and start
 * turns it on in immediate mode afterwards.
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.view.View;

public class RotateRemote extends BasicInteractorCommand {

 
  
 public void start() {
	 
	 interactor.setImmediateMode();
	 interactor.setActive(true);
	 interactor.setRunAlso(false);
	
 }

 public void setView(ViewInterface view) {
   

   catletView=(CommonView)view;
   View view3D=catletView.getView3D();
   // The full package name is needed because this command class has the same simple name; the
   // first argument is passed as null.
   interactor=new com.lanvebex.catweb.remote.interactor.RotateRemote(null,view3D); 
  
   interactor.setActive(false);
 } 

}
