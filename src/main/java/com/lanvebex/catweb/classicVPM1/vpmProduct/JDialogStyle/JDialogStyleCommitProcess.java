/*
 * Shows one step of a VPM1 command in the JDialog frame that the session's controller holds. It
 * reads the action's PAResult from the parameters and titles the enclosing dialog box. The
 * result's messages and mask go into an identity card, and the mask's commands go into a command
 * bar. When the result is the last step or reports an error, the result's XML is sent to the
 * frame, and a close button is added if the command bar has none. The returned ResultObject wraps
 * a new object store to which nothing is added, so all visible output goes through the frame.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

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

public class JDialogStyleCommitProcess implements HTMLrenderHelper
{

	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Static and shared by every instance: each construction overwrites it with the "protocol"
	 * setting from the settings manager.
	 */
	private static String protocol = null;
	private static String str_RunCommand = "Command";

	private static String str_Vpm1Title = "VPM1";

	public JDialogStyleCommitProcess()
	{
		vpmTrace.println(" creation of JDialogStyleCommitProcess ");
		DataSettingManager s = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = s.get("protocol");

		vpmTrace.println(" JDialogStyleCommitProcess created");
	}

	/**
	 * renders the result returned by an action.
	 * @param parameters:
	 *            java.util.Hashtable.
	 * @param request:
	 *            com.lanvebex.catweb.casta.RequestObject
	 * @return com.lanvebex.catweb.casta.ResultObject
	 */
	public ResultObject render(Hashtable parameters, RequestObject request)
	{

		objectStore store = new objectStore();
		
        // get result object 
                PAResult _result = (PAResult)parameters.get("_result");	
        
		// A missing "_result" parameter leaves the mask and commands null.
		PAMaskIF maskOnObject = (_result != null) ? _result.getMask() : null;
		PACommandsIF commandsOnObject = (maskOnObject != null) ? maskOnObject.getCommands() : null;

		// Find the portal command title
		String portalCommandTitle = (String) parameters.get("_portalCommandTitle");
		// Without a "_portalCommandTitle" parameter, the title becomes "VPM1" + "Command", that is
		// "VPM1Command".
		if (null == portalCommandTitle)
			portalCommandTitle = str_Vpm1Title + str_RunCommand;
		System.out.println(" JDialogStyleCommitProcess maskOnObject "+maskOnObject);
		System.out.println(" JDialogStyleCommitProcess maskOnObject "+commandsOnObject);
		
                PELeaf part = (PELeaf)parameters.get("Part");		
		
		// The controller must already be stored in the data session under this key. Its frame must
		// be a CATDialog whose parent is a CATDialogBox, or these casts throw.
		CATCastaController controller = (CATCastaController) request.getSession().getDataSession().getObject("JDialog.CATCastaController");
		CATFrame frame = controller.getFrame();
		CATDialog dia = (CATDialog) frame;
		CATDialogBox dialogBox = (CATDialogBox) dia.getParent();
        dialogBox.setTitle(portalCommandTitle);

        // Mask Render 
		CATOSMJDialogIdentityCard identityCard = new CATOSMJDialogIdentityCard(frame, "IdentityCard", controller,request.getType());
		CATOSMJDialogCommand command = new CATOSMJDialogCommand(frame, "Command", controller);
        
		PAResult result = _result;
		// The identity card and command bar are always created and laid out, even when the result,
		// mask or commands are null; they are then simply left unfilled.
		System.out.println(" JDialogStyleCommitProcess result " + result);
		if (null != result)
		{
			identityCard.addMessage(result);
            // The XML is sent only when the step is final or the error count is positive. For
            // example, a result with error 0 that is not the last step adds messages only.
            if(result.isLastStep() || result.getError()>0)
            {
                byte[] xml = result.getXml("Classic VPM1");
                CATXMLRenderer.sendMessage(frame,"VpmCommand",xml);
            }
		}

		if (null != maskOnObject)
			identityCard.setMask(maskOnObject);

		if (null != commandsOnObject)
			command.setCommandsAt(commandsOnObject, CATOSMJDialogCommand.RIGHT);

		// The identity card, the command bar and the optional close button use successive values
		// 0, 1 and 2 in the second GC argument.
		frame.setConstraints(identityCard, new GC(0, 0, 1, 1, 1, 1));
		frame.setConstraints(command, new GC(0, 1, 1, 1, 2, 0));

        // Add Close command if needed
        if(!command.containsClose()&&result!=null&&(result.isLastStep()||result.getError()>0))
        {
            System.out.println(" JDialogStyleCommitProcess Add Close Command ");
            // The close button is added under the same final-or-error condition as the XML
            // message, and only when the command bar has no close of its own. Its name comes from
            // mapping "_portalButton_null -9".
            String tmp = CATAttributeMapping.change("_portalButton_null -9");
            CATButton close = new CATButton(frame,tmp);
            close.setTitle("close this page");
            // Activating the button calls the controller's "onSubmit" with the current request
            // type.
            close.addCallback(close.getButtonActivatedNotification(),controller,"onSubmit",request.getType());
            frame.setConstraints(close, new GC(0, 2, 1, 1, 2, 0));
        }

        // Fill the session with portal Object
        String _portalObject = (String)parameters.get("_portalObject");
        // The dialog session property is written only when "_portalObject" is supplied; otherwise
        // any earlier value stays.
        if(_portalObject!=null)
        {
            dia.getSession().setProperty("_portalObject",_portalObject);
        }

		return new ResultObject(store, null);
	}

}
