package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogCommand;
import com.lanvebex.catweb.jdialogrender.CATOSMJDialogIdentityCard;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * The JDialogStylecreateNewObject renderer is used to create 
 * a new object and display the result in an identity card 
 * and buttons to go from a step to another; based on JDialog render 
 * technology
 * 
 * Mandatory source :
 * <ul>
 * <li>	"_ObjType"			(_ObjType : String)
 * </ul>
 * 
 * Optional source :
 * <ul>
 * <li>	"SpecObject"			(SpecObject : CATISpecObject)
 * <li>	"_Env"			(_Env : String)
 * <li>	"MaskOnObject"			(MaskOnObject : PAMaskIF)
 * <li>	"CommandOnObject"		(CommandOnObject : PACommandsIF)
 * <li>	"Result"			(Result : PAResult)
 * <li>	"ResultStr"			(ResultStr : String)
 * <li>	"_Driver"			(_Driver : String)
 * </ul>
 */
public class JDialogStylecreateNewObject implements HTMLrenderHelper
{
   private static  Trace vpmTrace  = Trace.getInstance("PRODUCT-VPM1");
   private static String protocol = null;

		private static String str_createNewObj = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.Title") ;

		private static String str_create = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.Create") ;
		private static String str_part = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.Part") ;
		private static String str_backToProp = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.Back_to_properties") ;

   /**
    * Constructor 
    */
    public JDialogStylecreateNewObject()
    {
       vpmTrace.println(" creation of JDialogStylecreateNewObject ");

       DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
       // Each construction overwrites this static field for every instance.
       protocol = dataSettingManager.get("protocol");

    }
 
    /**
     *  Convert an object to HTML by means of "JDialog technology"
     *
     * @param input : Hashtable giving objects to render
     * 		<dl>
     * 			<dt>"SpecObject"</dd>		<dd>to get the CATISpecObject</dd>
     *			<dt>"MaskOnObject"</dd>		<dd>to get the PAMaskIF if exists</dd>
     *			<dt>"CommandOnObject"</dd>		<dd>to get the PACommandsIF if exists</dd>
     * 			<dt>"Result"</dd>		<dd>to get the result if exists</dd>
     * 		</dl>
     * @param request : RequestObject which provide the user request
     * @return ResultObject holding an empty object store
     *
     */

    public ResultObject render( Hashtable input,RequestObject request)
    {
        // Nothing is added to this store; output goes through the frame's widgets and the session.
        objectStore       result = new	objectStore();

 		CATISpecObject specObject =
 			(CATISpecObject) input.get("SpecObject");

		PAMaskIF maskOnObject = (PAMaskIF) input.get("MaskOnObject");

		PACommandsIF commandsOnObject = (PACommandsIF) input.get("CommandOnObject");
   
		System.out.println(" JDialogStylecreateNewObject specObject "+specObject);
		System.out.println(" JDialogStylecreateNewObject maskOnObject "+maskOnObject);
		System.out.println(" JDialogStylecreateNewObject maskOnObject "+commandsOnObject);

        // - Gets CATCastaController -
        // ---------------------------
        CATCastaController controller = (CATCastaController)
        		request.getSession().getDataSession().getObject("JDialog.CATCastaController");

        CATFrame frame = controller.getFrame();

 		// We give a title to the main window
 		// ----------------------------------

        CATDialog dialog = frame.getParent();

        // "_ObjType" is mandatory: a missing value throws NullPointerException, and a value
        // shorter than three characters throws StringIndexOutOfBoundsException. The first three
        // characters are dropped, so "ABCPart" becomes "Part".
        String type = ((String)input.get("_ObjType")).substring(3);
        // A missing environment is passed as null, which MessageFormat renders as the text "null"
        // in the title.
        String environment = (String)input.get("_Env");
        Object[] args =  {type, environment};

 		((CATDialogBox) dialog).setTitle(MessageFormat.format(str_createNewObj, args));
 		

        // Container for the command identity card
		CATOSMJDialogIdentityCard identityCard = new CATOSMJDialogIdentityCard(frame, "IdentityCard", controller, request.getType());

        // Container for the command buttons called commands
        CATOSMJDialogCommand commands = new CATOSMJDialogCommand(frame, "Command", controller);

		PAResult result1 =
			(PAResult) input.get("Result");
		if ( result1 != null ) {
			identityCard.addMessage(result1);
			System.out.println(" JDialogStylecreateNewObject result.getError() "+result1.getError());
			// Error 20604 alone, when not on the last step, keeps the outcome XML from being sent
			// to the client.
			if(result1.isLastStep() || (result1.getError()>0 && result1.getError() != 20604))
            {
                CATXMLRenderer.sendMessage(frame,"VpmCreateObject",
                    result1.getXml("Classic VPM1"));
            }
		}
		// A plain text message can be shown together with, or instead of, a PAResult.
		String result2 = (String) input.get("ResultStr");
		if ( result2 != null ) {
			identityCard.addMessage(result2);
		}
		if ( maskOnObject != null ) {
			identityCard.setMask(maskOnObject);

		}
		if ( commandsOnObject != null ) {
			commands.setCommandsAt(commandsOnObject, CATOSMJDialogCommand.RIGHT);
		}
        frame.setConstraints(identityCard, new GC(0, 0, 1, 1,
            1, 1));
        frame.setConstraints(commands, new GC(0, 1, 1, 1,
            2, 0));

        // Close is added only when a result exists and the flow has ended or failed, and only if
        // the command bar lacks one.
        if(!commands.containsClose() && result1 != null && (result1.isLastStep() || result1.getError()>0))
        {
            System.out.println(" JDialogStylecreateNewObject Add Close Command ");
            String name = CATAttributeMapping.change("_portalButton_null -9");
			CATButton closeButton = new CATButton(frame, name);
			closeButton.setTitle("Close");
			closeButton.addCallback(closeButton.getButtonActivatedNotification(),
							controller, "onSubmit", request.getType());
			frame.setConstraints(closeButton, new GC(0, 2, 1, 1,
							2, 0));
        }

		CATSession session = frame.getSession();
		String temp = (String)input.get("_Driver");
		System.out.println(" JDialogStylecreateNewObject driver "+temp);
		// "_Driver" is always written, with "None" as the default, so a value from an earlier
		// request never carries over.
		if(temp!=null)
			session.setProperty("_Driver",temp);
		else
			session.setProperty("_Driver","None");

        // An empty string, not null, is passed here, unlike the run-command renderer.
        return new ResultObject(result, "");
    }
}
