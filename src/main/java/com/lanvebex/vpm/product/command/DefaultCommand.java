/*
 * Base command that caches the application CATlet's instance model and instance view in initialize
 * and drops them in cleanup. Subclasses may therefore use myModel and myView only between those
 * two calls. getMasterCATlet redirects to the CATlet given through setMasterCATletForODT when
 * ODTflag is set, and initialize reads from whichever CATlet that returns. start, stop and resume
 * do nothing here, and suspend only calls stop.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Vector;

public class DefaultCommand extends Command
{

    protected ItemInstanceModel myModel = null;
    protected instanceClassView myView = null;
    protected boolean ODTflag = false;
    protected VpmApplicationCATlet localPECATlet = null;
    
    public void setMasterCATletForODT (VpmApplicationCATlet catlet) {
            localPECATlet = catlet;
    }    
    
    /**
     * The result must be a VpmApplicationCATlet, since initialize casts it.
     */
    public ICATlet getMasterCATlet() {
        if (ODTflag)
            return localPECATlet;
        else
            return super.getMasterCATlet();
    }

     public void initialize() {
       myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
       myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).
               getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
   }; 
      
   public void start() {
   }; 
      
   /**
    * Queries the model once for the states of all the cells' XNodes and stores each state other
    * than 2 or 5 on its cell as update status. A null array skips the query, and true is returned
    * in every case.
    */
   protected boolean isStart(CellTree[] vector)
        {
            Vector vectorAux = null;
            
            if (vector != null) {
                XNode[] selectionXNode = new XNode[vector.length];
                for(int i=0;i<vector.length;i++)
                    selectionXNode[i] = vector[i].getXNode();

                int[] states = myModel.InstancesStates (selectionXNode);

                for (int i=0;i<vector.length;i++)
                    if  ((states[i] != 2) &&
                         (states[i] != 5)) {
                        
                        if (vectorAux == null)
                            vectorAux = new Vector (1);
                        vector[i].setUpdateStatus(states[i]);
                        vectorAux.addElement(vector[i]);
                    }
            }
            
            return true;
        }
   
   public void stop() {
   }; 
   
   public void cleanup() {
         myView = null;
         myModel = null;
   };  
   
   public void suspend() {
       stop();
   }

   public void resume() {
   }

}
