/*
 * Connects the identity card panel to the catlet view interface and relays its edit results to
 * listeners. The constructor builds the panel and registers this view as its listener. InitView
 * loads an object and attaches an edit dialog whose execute sends the edited node through the
 * model's updateObject and stores the result in updatedXNode. When the panel then reports
 * "modifySuccess", propertyChange re-fires that node as "update". setIdentityCardModel must be
 * called before the dialog executes.
 */
package com.lanvebex.vpm.base.link.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

/**
 * The string passed to super becomes the source of every event this view fires.
 */
public class IdentityCatletView extends PropertyChangeSupport implements ViewInterface {
    private String						 markerServer;
    private String                       hostServer;
    private IdentityCardMain2        	 myView;
    private XNode					     myCurrentObject;
	private XNode						 updatedXNode;
    private IdentityCardModel            myModel;
    private Trace IdentityCardTrace = Trace.getInstance("IdentityCard Catlet");
    
     public IdentityCatletView(String markerServer, String hostServer, LogonEvent myEvent) {
         super("view");

         this.markerServer =  markerServer;
         this.hostServer =  hostServer;
         this.myView = new IdentityCardMain2(this.markerServer, this.hostServer, myEvent);
         // Panel events arrive in propertyChange below.
         this.myView.addPropertyChangeListener(this);
     }

    public Component getGUI() {
	return myView.getUI();
    }


    public Component getJTabbedPane() {
        return myView.getJTabbedPane();
    }

    public void InitView(XNode aObject, String mode){
        CommonSupport.showWaitingCursor();        
        // Each init builds a fresh dialog bound to this view, with its edit button hidden.
        myUEDialogPanel edit_general=new myUEDialogPanel(this, markerServer, hostServer);
        myView.InitializeIdentityCard(edit_general, aObject, aObject.Type, mode,aObject.Type);
        edit_general.getEDITButton().setVisible(false);
        myView.setPreviewInfo(aObject);
        myCurrentObject = aObject;
        CommonSupport.hideWaitingCursor();

       // With a null old value, PropertyChangeSupport fires even when the type is unchanged.
       firePropertyChange("InitCmdHeader", null, aObject.Type);
    }


      public void propertyChange(PropertyChangeEvent evt) {
    	  
          IdentityCardTrace.println("### IdentityCardView -> evt = "+evt.getPropertyName());
          
           if(evt.getPropertyName().equals("modifySuccess"))
           {

               // updatedXNode was stored by the dialog's execute; the null old value makes the
               // event fire every time.
               firePropertyChange("update", null, updatedXNode);

           }
     }

     public XNode getIdentityCardXNode() {
        return myCurrentObject;
    }

     public void setIdentityCardModel(IdentityCardModel myModel) {
        this.myModel = myModel;
     }

     public IdentityCardModel getIdentityCardModel() {

         return this.myModel;
     }

     /**
      * Returns true only when the lock type is outside the listed cases; for example, "ref_locked"
      * gives true for an ENOVIA_VPMPartVersion object and false for any other type. The object
      * checked is the one set by InitView.
      */
     public boolean checkUserLock() {
         boolean result = false;
		 String lockType = myView.getLockType(myCurrentObject);
	 	 
		 IdentityCardTrace.println("### checkUserLock in IdentityCatletView -> " + lockType);
		 
		 if ( lockType.equals("unlocked")
              || lockType.equals("other_locked")
		      || lockType.equals("other_part_locked")
              || lockType.equals("other_ref_locked")
			  || lockType.equals("other_refpart_locked")
			  || lockType.equals("ref_other_part_locked")
			  || lockType.equals("other_refusage_locked")
	          || ( lockType.equals("ref_locked") && (!(myCurrentObject.Type).equals("ENOVIA_VPMPartVersion")))) {
	           result = false;
			   IdentityCardTrace.println("### checkUserLock renvoie FALSE ###");
		  } else {
		     result = true;
		  }
         
		 return result;
     }

     /**
      * Static nested dialog with an explicit reference to its view, so execute can reach the
      * view's model, trace and updatedXNode.
      */
     private static class myUEDialogPanel extends UEDialogPanel {
		 private final IdentityCatletView outer;
		 public myUEDialogPanel(IdentityCatletView view, String p1, String p2){
		     super(p1, p2);
			 outer = view;
         }

     	protected boolean execute() {
     		outer.IdentityCardTrace.println("### execute() in IdentityCatletView");
	  		XNode xNodeTemp = super.getResultXNode();

	  		// Needs the model set through setIdentityCardModel; the stored result is what
	  		// propertyChange later fires as "update".
	  		outer.updatedXNode = outer.getIdentityCardModel().updateObject(xNodeTemp);

	  		boolean result = false;
	  		// A null node from the model means the update failed, so execute reports false.
	  		if (outer.updatedXNode != null) {
	  			result = true;
	  		}

       		return result;
       	}
     }

}
