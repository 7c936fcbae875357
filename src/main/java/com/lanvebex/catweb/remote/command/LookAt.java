/*
 * Drives a LookAtRemote interactor on a CATlet's 3D view. setView builds the interactor inactive,
 * and start later switches it on in immediate mode, so setView has to run before start.
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.remote.interactor.LookAtRemote;
import com.lanvebex.catweb.visu.view.View;

public class LookAt extends BasicInteractorCommand {

 
  
 public void start() {
	 
	 // Uses the interactor built by setView; it is activated only after immediate mode and the
	 // run-also flag are set.
	 interactor.setImmediateMode();
	 interactor.setRunAlso(false);
	 interactor.setActive(true);
	 interactor.setPriority(100.0);
	 
 }

 public void setView(ViewInterface view) {

  
   // The cast assumes a CommonView; any other ViewInterface throws ClassCastException.
   catletView=(CommonView)view;
   View view3D=catletView.getView3D();
   interactor=new LookAtRemote(view3D); //creates the interactor associated with the view
   interactor.setPriority(100.0);
   interactor.setActive(false);
   
 } 

}
