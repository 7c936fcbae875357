/*
 * Renders the read-only properties page of a VPM1 product in the controller's JDialog frame.
 * render shows the result message and the mask, marked read-only, on an identity card. It then
 * builds a command area that keeps only the UpdateObjectTag command from the supplied list. A
 * Close button wired to the controller's onSubmit callback is added whenever the command area does
 * not already contain one. As on the edit page, the request type is stored in the session as
 * iDataValue and the portal object is copied to the frame session.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogCommand;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityCard;

import java.util.Hashtable;

public class JDialogStyleEditVpmProductInit implements HTMLrenderHelper {


/**
 * Same PRODUCT-VPM1 trace channel as the edit page; here it logs each command alias seen while
 * filtering.
 */
private static com.lanvebex.catweb.base.util.Trace vpmTrace = com.lanvebex.catweb.base.util.Trace.getInstance("PRODUCT-VPM1");
/**
 * Static and rewritten by every constructor call, like the edit page's field.
 */
private static String protocol=null; 
/**
 * Localized labels looked up once, at class initialization, under HTMLStyleEditVpmProductInit
 * keys.
 */
private static String str_EditProperties=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProductInit.Title");
private static String str_part=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProductInit.Part");
private static String str_confHandler=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProductInit.Configuration_handlers_associated");
private static String str_action=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProductInit.Actions_associated");
private static String str_document=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProductInit.Documents_associated");
private static String str_model=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProductInit.Models_associated");

 /** Constructor **/
 public JDialogStyleEditVpmProductInit() {
 	super();
     System.out.println(" creation of JDialogStyleEditVpmProductInit ");
     // Same protocol lookup as the edit page, through DataSettingManager in
     // DataGlobalDirectoryServer.
     protocol = ((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager)com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
     System.out.println(" JDialogStyleEditVpmProductInit created");
 }


  /**
   * Unlike the edit page, no XML message is sent for the result, and the command list is filtered
   * rather than shown as given.
   */
  public ResultObject render(Hashtable params, RequestObject request) {
     objectStore _os=null;
     _os=new objectStore();
	// Get parameters for the response building

	CATISpecObject object = (CATISpecObject) params.get("SpecObject");
	PAMaskIF mask = (PAMaskIF) params.get("MaskOnObject");
	PACommandsIF command = (PACommandsIF) params.get("CommandOnObject");
	PELeaf part = (PELeaf) params.get("Part");


	// get the CATCastaController object that is controlling the execution of this servlet
	CATCastaController controller =
		(CATCastaController) (request.getSession().getDataSession().getObject("JDialog.CATCastaController"));


	// get the top level frame for the page

	CATFrame frame = controller.getFrame();
	((CATDialogBox)frame.getParent()).setTitle("VPM1 Properties");
	
	// create and add the identity card that will display the message and the mask
	CATOSMJDialogIdentityCard id = new CATOSMJDialogIdentityCard(frame, "IdentityCard");

	
   	// create and add the command button area to the page

	
	CATOSMJDialogCommand _CommandsButton = new CATOSMJDialogCommand(frame, "Command", controller);


	PAResult result = (PAResult) params.get("Result");


	// The message is added for any non-null result, with no last-step check.
	if (result != null) {
		// add the message to the identity card
		id.addMessage(result);
    	}


    	if (mask != null) {
	     // add the mask
	     id.setReadOnly(true);
	     // The mask is shown read-only here; the edit page attaches the same kind of mask without
	     // this call.
	     id.setMask(mask);
    	}


    	if (command != null) {
		// add the command bar

		PACommands commandsToAdd = new PACommands();
		// A null array and null entries are skipped; every non-null entry must be a PACommand, or
		// the cast throws ClassCastException.
		PACommandIF[] _commands = command.getCommands();
		if(_commands != null){
			for(int i=0;i<_commands.length;i++){
				if (_commands[i] != null){
					PACommand _command = (PACommand)_commands[i];
					String _alias = _command.getAlias();
					vpmTrace.println(" HTMLStyleEditVpmProductInit getAlias : "+_alias);
					if (_alias != null){
						// Case-sensitive match. From commands aliased UpdateObjectTag, Delete and
						// null, only the first is kept, so only commands with exactly this alias
						// reach the button area.
						if (_alias.equals("UpdateObjectTag")){
							commandsToAdd.addPACommand(_command);
						}
					}
				}
			}
		}
		// Assigned before setCommands, so the value is already in place when the filtered commands
		// are handed to the command area.
		_CommandsButton.MAX_NUM_BUTTONS_PER_LINE=3;
		// An empty PACommands is still passed when nothing matched; if command itself was null,
		// setCommands is never called and the area may hold no commands before the Close check.
		_CommandsButton.setCommands(commandsToAdd);

    	}

	 // check if the close button was already added
      	if (_CommandsButton.containsClose() == false) {
                // add a close command button
	      System.out.println(" JDialogStyleRunCommandVpmProduct Add Close Command ");
              	// The button name is produced by CATAttributeMapping.change from a fixed token,
              	// the same token the environment page uses for its close button.
              	String _retour = CATAttributeMapping.change("_portalButton_null -9");
                // Created as a child of the command area and placed at CENTER; its callback passes
                // the request type to the controller's onSubmit, the same wiring the process form
                // uses for OK and Cancel.
                CATButton portalButton = new CATButton(_CommandsButton, _retour);
                // set the title
                portalButton.setTitle("Close");

                // now add the callback
                portalButton.addCallback(portalButton.getButtonActivatedNotification(), controller, "onSubmit", request.getType());

               // now add the portal button at the specified position
		_CommandsButton.setCommandAt(portalButton, _CommandsButton.CENTER);

      	}
	

	System.out.println(" JDialogStylecreateNewObject iDataValue "+request.getType());
	// Same iDataValue bookkeeping as the edit page.
	request.getSession().setValue("iDataValue", request.getType());
	// Identity card on row 0 and command area on row 1; here both get 2 as the fifth GC argument,
	// where the edit page gives the card 1.
	frame.setConstraints(id, new GC(0, 0, 1, 1, 2, 0));
	frame.setConstraints(_CommandsButton, new GC(0, 1, 1, 1, 2, 0));
		
	String _portalObject = (String) params.get("_portalObject");
	// Copied only when present, leaving any earlier frame-session value in place otherwise.
	if (_portalObject != null){
			frame.getSession().setProperty("_portalObject", _portalObject);
	}

      // The objectStore is new and empty; the output is the frame content.
      return new ResultObject(_os, null);
  }
}
