/*
 * Passes a CASTA render result to a JDialog frame. It takes the controller stored in the request's
 * data session and sends the "_XmlResponse" bytes to that controller's frame as a "File" message.
 * It then copies every entry of the optional "Hidden" table into the frame's session as a property
 * and closes the controller. The protocol setting is read once, in the constructor, from the
 * globally registered settings manager.
 */
package com.lanvebex.vpm1.peopleAndOrg.JDialogStyle;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class JDialogStylePeopleAndOrg
 * Used by CASTA to send the XML response as a file message to the JDialog frame
 */
public class JDialogStylePeopleAndOrg implements HTMLrenderHelper
{
	String protocol = null;

	/** public constructor */
	public JDialogStylePeopleAndOrg()
	{
		// The settings manager is looked up by its registered name, so it must be registered
		// before this class is built.
		DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = settingManager.get("protocol");
	}

	/** sends the XML response to the frame, copies the hidden values into the session and closes the controller */
	public ResultObject render(Hashtable hashtable, RequestObject requestobject) {
      System.out.println(" JDialogStylePeopleAndOrg render ");

		CATCastaController controller;
		// The controller must already be stored under this key in the data session; if it is not,
		// the lookup gives null and the getFrame call fails.
		controller = (CATCastaController) requestobject.getSession().getDataSession().getObject("JDialog.CATCastaController");

		CATFrame _frame = controller.getFrame();
		System.out.println(" JDialogStylePeopleAndOrg render _frame "+_frame);

		byte b[] = (byte[]) hashtable.get("_XmlResponse");
		System.out.println(" JDialogStylePeopleAndOrg render.sendMessage "+b);

		// The response goes to the frame before the hidden values are copied and before the
		// controller is closed, and the session is taken from that frame.
		CATXMLRenderer.sendMessage(_frame, "File", b);
		CATSession session = _frame.getSession();

		// "Hidden" is optional; when it is absent no session property is set, and each key and
		// value it holds must be a String or the cast fails.
		Hashtable hashtable1 = (Hashtable)hashtable.get("Hidden");
		if(hashtable1 != null)
		{
			Enumeration eHiddenKeys = hashtable1.keys();
			while(eHiddenKeys.hasMoreElements())
			{
				String KeyHide = (String)eHiddenKeys.nextElement();
				String Value = (String)hashtable1.get(KeyHide);
				System.out.println("JDialogStylePeopleAndOrg render SetProperty "+KeyHide+" = "+Value);
				session.setProperty(KeyHide, Value);
			}
		}
		controller.close();

		// The result carries no content; the response reaches the client only through the frame
		// message.
		return new ResultObject(null, "");
	}
}
