/*
 * Delivers a file to the client and then closes the page. render sends the byte array from the
 * params to the controller's frame as a File message. It then adds a close button wired to the
 * controller's onSubmit, copies every Hidden entry into the frame session's properties and closes
 * the controller. It returns a result with no object store and an empty string.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.JDialogStyle;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.jdialogrender.CATAttributeMapping;

import java.util.Enumeration;
import java.util.Hashtable;

public class JDialogStyleEnvironmentServlet implements HTMLrenderHelper {

	/**
	 * Per-instance here, unlike the static protocol field on the product pages.
	 */
	String protocol=null;

	public JDialogStyleEnvironmentServlet() {
		// Read once per construction from the DataSettingManager in DataGlobalDirectoryServer.
		protocol =
			((com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager) com
					.lanvebex
					.catweb
					.databackend
					.resourcemanager
					.DataGlobalDirectoryServer
					.get("DataSettingManager"))
					.get("protocol");
	}

	public ResultObject render(Hashtable params, RequestObject request) {
		System.out.println(" JDialogStyleEnvironmentServlet render ");

		// get the CATCastaController object that is controlling the execution of this servlet
		CATCastaController controller =
			(
					(CATCastaController) (request
							.getSession()
							.getDataSession()
							.getObject("JDialog.CATCastaController")));

		
		// get the top level frame for the page
		CATFrame _frame = controller.getFrame();
		System.out.println(" JDialogStyleEnvironmentServlet render _frame "+_frame);
	
		// get the file from parameters.
		byte[] _FileArray = (byte[]) params.get("_FileArray");
		System.out.println(" JDialogStyleEnvironmentServlet render.sendMessage "+_FileArray);
            // The value under _FileArray is passed to sendMessage without a null check.
            com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer.sendMessage(_frame, "File", _FileArray);

		CATSession _session = _frame.getSession();
               	// Same fixed token as the Close button of the initial properties page, run through
               	// CATAttributeMapping.change to get the button name.
               	String _retour = CATAttributeMapping.change("_portalButton_null -9");
               	CATButton portalButton = new CATButton(_frame, _retour);
               	portalButton.setTitle("close this page");
                portalButton.addCallback(portalButton.getButtonActivatedNotification(), controller, "onSubmit", request.getType());
		// Row 1 of the frame, below the row-0 area.
		_frame.setConstraints(portalButton, new GC(0, 1, 1, 1, 2, 0));

         Hashtable _hidden = (Hashtable) params.get("Hidden");
         // Each key and value must be a String, or the cast throws ClassCastException; the
         // properties are written before the controller is closed below.
         if (_hidden != null){
            Enumeration list = _hidden.keys();
            while (list.hasMoreElements()) {
               String key = (String) list.nextElement();
               String value = (String) _hidden.get(key);
               System.out.println("JDialogStyleEnvironmentServlet render SetProperty "+key+" = "+value);
               _session.setProperty(key, value);
            }
         }
	
		// close the mask
		controller.close();

		// Null object store and empty string, unlike the product pages, which return a new
		// objectStore and null.
		return new ResultObject(null, "");
	}
}
