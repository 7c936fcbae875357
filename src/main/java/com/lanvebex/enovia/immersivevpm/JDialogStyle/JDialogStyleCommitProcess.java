/*
 * Renders one commit-process step inside the JDialog frame held by the session's controller. It
 * retitles the dialog and places an identity card (the result message and its mask) above a
 * command panel. When the step is the last one or has failed, it sends the result XML to the frame
 * as a VpmCommand message and, if the panel lacks a close command, adds a close button in a third
 * row. The constructor loads the protocol setting into a static field that every instance shares.
 * render returns an empty objectStore, because the output is the widgets added to the frame.
 */
package com.lanvebex.enovia.immersivevpm.JDialogStyle;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogCommand;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityCard;

import java.util.Hashtable;

public class JDialogStyleCommitProcess implements HTMLrenderHelper
{
           private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
       
           /**
            * Static, so each constructor call overwrites the value seen by every instance.
            */
           private static String       protocol = null;

           /** default portal command title parts */
           private static String      str_RunCommand = "Command";
           /**
            * With no _portalCommandTitle argument, the title is str_Vpm1Title followed directly by
            * str_RunCommand, giving "VPM1Command" with no space.
            */
           private static String      str_Vpm1Title = "VPM1";
           
           
	
	public JDialogStyleCommitProcess() {
		vpmTrace.println (" creation of JDialogStyleCommitProcess ");
		 // A DataSettingManager must be registered under "DataSettingManager" before construction;
		 // if the directory returns null, the get call on the next line throws
		 // NullPointerException.
		 DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		 protocol = dataSettingManager.get("protocol");
		vpmTrace.println (" JDialogStyleCommitProcess created");
	}
	
	// This method is an implementation of the HTMLrenderHelper interface
	// Display the result mask and its commands in the JDialog frame.
	public ResultObject render(Hashtable hashtable_args, RequestObject ro) {
		
		objectStore store  = new objectStore();
		 PAResult result = (PAResult)hashtable_args.get("_result");
		
		// mask and commands of the result
		PAMaskIF maskOnObject = result != null ? result.getMask() : null;
		// The lookups are chained on null, so a request without _result leaves both mask and
		// commands null; the card and command panel are still laid out, but empty and without a
		// close button.
		PACommandsIF maskOnCommand = maskOnObject != null ? maskOnObject.getCommands() : null;
		
		String portalCommandTitle =(String) hashtable_args.get("_portalCommandTitle") ;
		if ( portalCommandTitle == null)  {
			portalCommandTitle = str_Vpm1Title+str_RunCommand ;
		}
		System.out.println(" JDialogStyleCommitProcess maskOnObject "+maskOnObject);
		System.out.println(" JDialogStyleCommitProcess maskOnObject "+maskOnCommand);
		
		
		PELeaf metaleaf = (PELeaf)hashtable_args.get("Part");
		// The controller must be stored in the data session under "JDialog.CATCastaController";
		// its frame holds every widget made here, and the frame's parent must be a CATDialogBox
		// for the title cast below.
		CATCastaController controller =(CATCastaController)ro.getSession().getDataSession().getObject("JDialog.CATCastaController" );
		CATFrame mainFrame = controller.getFrame();
		
		
		((CATDialogBox)mainFrame.getParent()).setTitle(portalCommandTitle);
			
		CATOSMJDialogIdentityCard dialog = new CATOSMJDialogIdentityCard(mainFrame,
				"IdentityCard", controller ,ro.getType());
		
		CATOSMJDialogCommand dialog2  = new CATOSMJDialogCommand(mainFrame,"Command", controller);
		
		
		System.out.println(" JDialogStyleCommitProcess result "+result);
		if (result != null) {
			dialog.addMessage(result);
			
			// send the result XML on last step or error
			if ( result.isLastStep() == true || result.getError()>0) {
				
				   // Sent only on a final step or a positive error code: error 0 on a middle step
				   // sends nothing, while error 2 on any step sends.
				   CATXMLRenderer.sendMessage(mainFrame , 
			             "VpmCommand" ,
			             result.getXml("Classic VPM1"));
		 	}
		}
		if (maskOnObject != null) {
			dialog.setMask(maskOnObject);
		}
		
		if (maskOnCommand != null) {
			
			dialog2.setCommandsAt( maskOnCommand, CATOSMJDialogCommand.RIGHT);
		}

		// The card sits at grid (0,0) and the command panel at (0,1), which leaves (0,2) free for
		// the close button.
		mainFrame.setConstraints(dialog,new GC(0, 0, 1, 1, 1, 1));
		mainFrame.setConstraints(dialog2,new GC(0, 1, 1, 1, 2, 0));
		
		
		// the button name is changeable via CATAttributeMapping
		
		if (dialog2.containsClose() == false && result != null) {
			
			// display 'close page' if error or last step for the current command
		   if ( result.isLastStep() == true || result.getError()>0) {	
		   
		     System.out.println(" JDialogStyleCommitProcess Add Close Command ");
		   					 
		     String name = "_portalButton_null -9";
		     name = com.lanvebex.catweb.jdialogrender.CATAttributeMapping.change(name);
			 CATButton CloseButt = new CATButton(mainFrame, name);
			 CloseButt.setTitle("close this page");
			 
			 // Pressing the button calls the controller's onSubmit, passing the request type, so
			 // it goes through the same controller as the other commands.
			 CloseButt.addCallback(CloseButt.getButtonActivatedNotification(), controller, "onSubmit", ro.getType() );
			 
			 
			 mainFrame.setConstraints(CloseButt, new GC(0, 2, 1, 1, 2, 0));
		   }
		}

		// An absent _portalObject leaves any value set earlier on the frame's session unchanged.
		String portalObject =(String) hashtable_args.get("_portalObject");
		if (portalObject != null)
		   mainFrame.getSession().setProperty("_portalObject",portalObject);
	
		return new ResultObject(store,null);
		
	}
		
}
