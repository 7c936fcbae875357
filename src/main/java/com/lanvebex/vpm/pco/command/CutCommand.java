/*
 * Captures the master catlet, its product component model and the current selection when the
 * command is constructed. Every lifecycle method is empty, so starting, stopping or resuming the
 * command changes nothing.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

public class CutCommand extends Command {

 
 PCoCATlet myCatlet		= null;
 ProductComponentModel pco_model	= null;
 productComponent[] pComponentArr	= null;
 
 public CutCommand() 
 {
     super();

	myCatlet = (PCoCATlet) getMasterCATlet();

	pco_model = myCatlet.getProductComponentModel();
  
	//collect all selected components
	pComponentArr = pco_model.getAllSelection();

 }
 public void initialize() 
 {
 }
	
	
 public void	start()
 {
 }
 
 public void	stop()
 {
                 	
 }
 
 public void	suspend()
 {

 }
 
 public void	resume()
 {
   
 }

 public void cleanup() 
 {
        
 }
}
