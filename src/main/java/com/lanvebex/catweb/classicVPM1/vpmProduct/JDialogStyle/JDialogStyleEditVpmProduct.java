/*
 * Renders the edit-properties page of a VPM1 product into the JDialog frame held by the session's
 * CATCastaController. render reads the mask, command list, result and portal object from the
 * params table and titles the enclosing dialog box. It then fills an identity card and a command
 * button area and stacks them in the frame. When the result marks its last step, the result's XML
 * is also sent to the frame as an EditProperties message. The request type is saved in the
 * session, and the method returns a new, empty objectStore.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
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
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogCommand;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityCard;

import java.util.Hashtable;

public class JDialogStyleEditVpmProduct implements HTMLrenderHelper {


/**
 * Trace channel named PRODUCT-VPM1, the same channel the initial properties page writes to.
 */
private static com.lanvebex.catweb.base.util.Trace vpmTrace = com.lanvebex.catweb.base.util.Trace.getInstance("PRODUCT-VPM1");
/**
 * Static, so each new instance overwrites the value the constructor read for every instance of
 * this class.
 */
private static String protocol=null; 
/**
 * Localized strings resolved once, at class initialization, from the ClassicVPM1Language widget
 * resources.
 */
private static String str_EditProperties=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProduct.Title");
private static String str_part=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProduct.Part");
private static String str_backToProp=ClassicVPM1Language.getWidgetsString("HTMLStyleEditVpmProduct.Back_to_properties");
/**
 * Fixed title that render puts on the dialog box; unlike the strings above, it is not looked up
 * through ClassicVPM1Language.
 */
String str_dialogTitle="VPM1 Edit properties";

 /** Constructor **/
 public JDialogStyleEditVpmProduct() {
 	super();
     vpmTrace.println(" creation of JDialogStyleEditVpmProduct ");
     // Reads the protocol setting from the DataSettingManager registered in
     // DataGlobalDirectoryServer under that name; the cast throws ClassCastException if another
     // type is registered there.
     protocol = ((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager)com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
     vpmTrace.println(" JDialogStyleEditVpmProduct created");
 }


  /**
   * Reads its inputs by fixed keys, and the session must hold the controller under
   * JDialog.CATCastaController; Result, MaskOnObject, CommandOnObject and _portalObject each add
   * their part only when non-null.
   */
  public ResultObject render(Hashtable params, RequestObject request) {
     objectStore _os=null;
     _os=new objectStore();
    CATISpecObject object = (CATISpecObject) params.get("SpecObject");
	PAMaskIF mask = (PAMaskIF) params.get("MaskOnObject");
	PACommandsIF command = (PACommandsIF) params.get("CommandOnObject");
	PELeaf part = (PELeaf) params.get("Part");


	// get the CATCastaController object that is controlling the execution of this servlet
	CATCastaController controller =
		(CATCastaController) (request.getSession().getDataSession().getObject("JDialog.CATCastaController"));


	// get the top level frame for the page

	CATFrame frame = controller.getFrame();
	((CATDialogBox)frame.getParent()).setTitle(str_dialogTitle);
	
	// create and add the identity card that will display the message and the mask
	CATOSMJDialogIdentityCard id = new CATOSMJDialogIdentityCard(frame, "IdentityCard");

	
   	// create and add the command button area to the page
	CATOSMJDialogCommand _CommandsButton = new CATOSMJDialogCommand(frame, "Command", controller);

	PAResult result = (PAResult) params.get("Result");


	if (result != null) {
		// add the message to the identity card
		id.addMessage(result);

		// Only the last step of the result pushes its XML, built for Classic VPM1, to the client
		// under the EditProperties message name; earlier steps only show the message on the card.
		if (result.isLastStep())
			CATXMLRenderer.sendMessage(frame, "EditProperties", result.getXml("Classic VPM1"));
    	}


    	if (mask != null) {
	     // add the mask
	     id.setMask(mask);
    	}


    	// The supplied commands are placed, unfiltered, at the RIGHT position of the command area.
    	if (command != null) {
		// add the command bar
		_CommandsButton.setCommandsAt(command, CATOSMJDialogCommand.RIGHT);
    	}

	System.out.println(" JDialogStyleEditVpmProduct iDataValue "+request.getType());
	// Records the request type under iDataValue in the session; the initial properties page does
	// the same.
	request.getSession().setValue("iDataValue", request.getType());
	// The second GC argument is the row, as in the process form: identity card on row 0, command
	// area on row 1 below it.
	frame.setConstraints(id, new GC(0, 0, 1, 1, 1, 0));
	frame.setConstraints(_CommandsButton, new GC(0, 1, 1, 1, 2, 0));
		
	String _portalObject = (String) params.get("_portalObject");
	// Copied only when present, so a request without it leaves any earlier frame-session value
	// untouched.
	if (_portalObject != null){
			frame.getSession().setProperty("_portalObject", _portalObject);
	}

      // The objectStore is empty; the page content lives in the frame built above.
      return new ResultObject(_os, null);
  }
}
