package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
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

/**
 * The JDialogStyleRunCommandVpmProduct renderer is used to execute 
 * a vpm command on an object and display the result in an identity card 
 * and buttons to go from a step to another; based on JDialog render 
 * technology
 * 
 * Optional source :
 * <ul>
 * <li>	"SpecObject"			(SpecObject : CATISpecObject)
 * <li>	"_portalMaskOnObject"		(_portalMaskOnObject : PAMaskIF)
 * <li>	"_portalCommandsOnObject"	(_portalCommandsOnObject : PACommandsIF)
 * <li>	"_portalCommandTitle"		(_portalCommandTitle : String)
 * <li>	"_portalResult"			(_portalResult : PAResult)
 * <li>	"_portalObject"			(_portalObject  : String)
 * </ul>
 */
public class JDialogStyleRunCommandVpmProduct implements HTMLrenderHelper
{
   private static  Trace vpmTrace  = Trace.getInstance("PRODUCT-VPM1");
   private static String protocol = null;


   private static String str_RunCommand = "Command" ;
   private static String str_Vpm1Title="VPM1";

   /**
    * Constructor 
    */
    public JDialogStyleRunCommandVpmProduct()
    {  
       vpmTrace.println(" creation of JDialogStyleRunCommandVpmProduct ");

       DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
       // The static field is overwritten by each new instance, so the last constructed renderer
       // sets the value for all.
       protocol = dataSettingManager.get("protocol");
       vpmTrace.println(" JDialogStyleRunCommandVpmProduct created");

    }
 
    /**
     *  Convert an object to HTML by means of "JDialog technology"
     *
     * @param input : Hashtable giving objects to render
     * 		<dl>
     * 			<dt>"SpecObject"</dd>		<dd>to get the CATISpecObject</dd>
     * 			<dt>"_portalMaskOnObject"</dd>		<dd>to get the PAMaskIF if exists</dd>
     * 			<dt>"_portalResult"</dd>		<dd>to get the result if exists</dd>
     * 		</dl>
     * @param request : RequestObject which provide the user request
     * @return ResultObject holding an empty object store
     *
     */

    public ResultObject render( Hashtable input,RequestObject request)
    {
        // The store stays empty; every widget is attached to the session frame instead, so the
        // returned object only signals completion.
        objectStore       result = new	objectStore();

 		CATISpecObject specObject =
 			(CATISpecObject) input.get("SpecObject");

		PAMaskIF maskOnObject = (PAMaskIF) input.get("_portalMaskOnObject");

		PACommandsIF commandsOnObject = (PACommandsIF) input.get("_portalCommandsOnObject");

        String commandTitle = (String) input.get("_portalCommandTitle");
        // Without a supplied title, the two constants are joined without a space, giving
        // "VPM1Command".
        if (commandTitle==null)
           commandTitle = str_Vpm1Title + str_RunCommand;
   
		System.out.println(" JDialogStyleRunCommandVpmProduct specObject "+specObject);
		System.out.println(" JDialogStyleRunCommandVpmProduct maskOnObject "+maskOnObject);
		System.out.println(" JDialogStyleRunCommandVpmProduct maskOnObject "+commandsOnObject);

		// Read but never used below; a missing or non-PELeaf value only matters through the cast,
		// which throws ClassCastException on a wrong type.
		PELeaf currentPart = (PELeaf) input.get("Part");

        // - Gets CATCastaController -
        // ---------------------------
        CATCastaController controller = (CATCastaController)
        		request.getSession().getDataSession().getObject("JDialog.CATCastaController");

        // The controller must already be in the data session under this key; without it the call
        // throws NullPointerException.
        CATFrame frame = controller.getFrame();
 		// We give a title to the main window
 		// ----------------------------------
        CATDialog dialog = frame.getParent();
 		((CATDialogBox) dialog).setTitle(commandTitle);

        // Container for the command identity card
        CATOSMJDialogIdentityCard identityCard = new
        		CATOSMJDialogIdentityCard(frame, "IdentityCard", controller, request.getType());

        // Container for the command buttons called commands
        CATOSMJDialogCommand commands = new CATOSMJDialogCommand(frame, "Command", controller);

		PAResult result1 =
			(PAResult) input.get("_portalResult");
		System.out.println(" JDialogStyleRunCommandVpmProduct result "+result1);
		if ( result1 != null ) {
			identityCard.addMessage(result1);
			// The outcome XML goes to the client on the last step or on any positive error code
			// except 20604, which is treated as not ending the command.
			if(result1.isLastStep() || (result1.getError()>0 && result1.getError() != 20604))
            {
                CATXMLRenderer.sendMessage(frame,"VpmCommand",
                    result1.getXml("Classic VPM1"));
            }
		}

		if ( maskOnObject != null ) {
			identityCard.setMask(maskOnObject);
		}

		if ( commandsOnObject != null ) {
			commands.setCommandsAt(commandsOnObject, CATOSMJDialogCommand.RIGHT);
		}
        // The identity card takes row 0 and all extra space; the command bar sits in row 1 and
        // only grows horizontally.
        frame.setConstraints(identityCard, new GC(0, 0, 1, 1,
            1, 1));
        frame.setConstraints(commands, new GC(0, 1, 1, 1,
            2, 0));

        // Unlike the message test above, any positive error, 20604 included, offers a Close button
        // when the command bar has none.
        if(!commands.containsClose() && result1 != null && (result1.isLastStep() || result1.getError()>0))
        {
            System.out.println(" JDialogStyleRunCommandVpmProduct Add Close Command ");
            // The mapped name identifies the button on submit; the controller's onSubmit decides
            // what it does.
            String name = CATAttributeMapping.change("_portalButton_null -9");
        	CATButton closeButton = new CATButton(frame, name);
            closeButton.setTitle("Close");
            closeButton.addCallback(closeButton.getButtonActivatedNotification(),
                controller, "onSubmit",request.getType());
            // Row 2 puts Close under the command bar, so it never overlaps the rows set above.
            frame.setConstraints(closeButton, new GC(0, 2, 1, 1,
                2, 0));
        }

        String portalObject = (String) input.get("_portalObject");
        if(portalObject!=null)
        {
           // Kept on the frame session so the next request can find which object the command ran
           // on; an absent value leaves any earlier one unchanged.
           frame.getSession().setProperty("_portalObject",portalObject);
        }

        return new ResultObject(result, null);
    }
}
