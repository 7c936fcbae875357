/*
 * Hands a query's XML response to a JDialog frame and then closes that frame's controller. render
 * fetches the controller from the request's data session and sends the bytes under "_XmlResponse"
 * to the controller's frame as a "File" message. It then copies every entry of the optional
 * "Hidden" table into the frame's session before closing the controller. The constructor reads
 * "protocol" from the data setting manager.
 */
package com.lanvebex.vpm1.query.JDialogStyle;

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
 * Sends the received XML response to the JDialog frame and copies the hidden
 * parameters into the frame's session.
 */
public class JDialogStyleQuery implements HTMLrenderHelper
{

	public JDialogStyleQuery() 
	{
		// The setting manager must already be registered under "DataSettingManager"; the cast
		// fails if another type is stored there.
		DataSettingManager dsManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager") ;
		protocol = dsManager.get("protocol");
	}
	
	public ResultObject render(Hashtable params, RequestObject requestObj)
	{
		System.out.println(" JDialogStyleQuery render ");
	    // A CATCastaController must be stored under "JDialog.CATCastaController" in the data
	    // session before render runs.
	    CATCastaController controller = (CATCastaController)requestObj.getSession().getDataSession().getObject("JDialog.CATCastaController");
	    CATFrame _frame = controller.getFrame();
        System.out.println(" JDialogStyleQuery render _frame "+_frame);
        byte[] _xmlMessage = (byte[]) params.get("_XmlResponse");
        System.out.println(" JDialogStyleQuery render.sendMessage "+_xmlMessage);
        CATXMLRenderer.sendMessage(_frame, "File", _xmlMessage);
              
        CATSession _session = _frame.getSession();
      
        // The table is optional: when it is absent no session properties are set. Keys and values
        // must be Strings, or the casts below throw ClassCastException.
        Hashtable hiddenParameters = (Hashtable)params.get("Hidden");
        if (null != hiddenParameters )
        {
            for ( Enumeration e = hiddenParameters.keys(); e.hasMoreElements(); )
            {
              String cle = (String) e.nextElement();
              String valeur = (String) hiddenParameters.get(cle);
              System.out.println("JDialogStyleQuery render SetProperty "+cle+" = "+valeur);
              _session.setProperty(cle, valeur);
            }
        }

        // The controller is closed only after the message is sent and the hidden values are in the
        // frame's session.
        controller.close();
         
        // The result carries no object and an empty string.
        return new ResultObject(null,"");

	}

	String protocol = null;

	      
}
