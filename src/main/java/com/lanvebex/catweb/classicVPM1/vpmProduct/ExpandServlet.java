/*
 * Runs the portal access model's "Expand.SU" command on one VPM object and passes the resulting
 * XML to the JDialog frame held in the session. perform decodes the parameters and may redirect to
 * a driver start page. It reads the level, graph id and object uuid, and resolves the object
 * through the environment and catab parsed from that uuid. Numbered "_clink" parameters are
 * gathered into one list, and the command key for "Expand.SU" is set before the command runs. The
 * XML is written to a temp file, sent to the frame unless the level is 0, and the controller is
 * closed.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ExpandServlet extends RequestHelpers implements RequestPerform
{
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
        
    private static String str_closeWindow = "You can close the present window";
    
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String str_UnableToConnect = "Unable to connect to VPM1 server";
    
    public ExpandServlet()
    {
        System.out.println("Constructor ExpandServlet Object");

    }
    
    public ResultObject perform(RequestObject requestObject) 
    {
        String parameters_str = requestObject.getParameters();
        System.out.println(" ExpandServlet Perform : PARAMETERS "+parameters_str);
        Hashtable hashtable_args = getParametersAsHashtable(parameters_str);
        hashtableDecode(hashtable_args);
        System.out.println(" ExpandServlet Perform : hashtable_args "+hashtable_args);
        
        // Redirects through the inherited redirectTo helper for every output type, with the
        // current history entry appended as "_url".
        if (!getProtocol().startsWith("httpdriver")) 
        {
            DataDriverManagerForServlet driverManager = (DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
            String url_to_start = driverManager.checkDriverStarted("Classic VPM1");
            System.out.println("url_to_start:"+url_to_start);
            if (url_to_start != null) 
            {
                url_to_start = url_to_start + "&_url=";
                url_to_start = url_to_start + requestObject.getHistory().getCurrent();	
               	System.out.println("url_to_start:"+url_to_start);
               	System.out.println("******************************************************");
               	
               	return redirectTo(requestObject, url_to_start);
            }
        }
        
        String param_level =null;
        String param_graphId =null;
        
        PortalAccessModel pam;
        pam = vpmPAMServices.getPAM();
    	
       param_level = (String)hashtable_args.get("_level");
         
        // Stays -24 when "_level" is absent, which counts as nonzero below, so the empty "_clink"
        // fallback and the frame message still apply. A non-numeric "_level" throws
        // NumberFormatException here, outside any catch.
        int level = -24;
    	if (param_level == null)
    	{
        	System.out.println(" Expand Perform #$%^&* :"+" ERROR _level MUST BE GIVEN AS INPUT OF THIS SERVLET ");
    	}
    	else level = (new Integer(param_level)).intValue();
         
    	param_graphId = (String)hashtable_args.get("_graphId");
    	if (param_graphId == null)
    	{
        	System.out.println(" Expand Perform #$%^&* :"+" ERROR _graphId MUST BE GIVEN AS INPUT OF THIS SERVLET ");
    	}
     
		String param_VpmUuid = (String)hashtable_args.get("_VpmUuid");
    	System.out.println(" ExpandServlet Perform : uuidPortalObject: "+param_VpmUuid);
        // A fixed default uuid is used when "_VpmUuid" is missing.
        if (param_VpmUuid == null) param_VpmUuid = "CATCON  VPMENV1 PART_LIST         3d3d928e758a21063030303030303030";
        			
    
    	byte[] uuid_bytes = param_VpmUuid.getBytes();
        CDMAUuid vpmUuid = new CDMAUuid(uuid_bytes);   
        // The environment is trimmed and catab is kept as parsed. Both feed the object lookup and
        // the command lookup below.
        String env = (vpmUuid.getEnv()).trim();
        String catab = vpmUuid.getCatab();
        System.out.println(" ExpandServlet Perform : env: "+env+" "+catab);
		
		//get the corresponding object
		CATISpecObject spc = pam.getObject(param_VpmUuid,catab,env);
		System.out.println(" ExpandServlet Perform : getObject:"+spc);
		
		
		//Retrieve or create the node
		if (param_graphId == null)
		{
			// The graph id is the absolute hash code of the leaf built from the object; for
			// example, a hash code of -12345 gives "12345". The uuid is also put back so that a
			// defaulted uuid reaches the command.
			PELeaf part = vpmDataServices.fromSPCToPELeaf(spc,param_VpmUuid);
			System.out.println(" ExpandServlet Perform : part:"+part);
			param_graphId = ""+Math.abs(part.hashCode());
			hashtable_args.put("_graphId",param_graphId);
			System.out.println(" ExpandServlet Perform : _graphId:"+param_graphId);
			hashtable_args.put("_VpmUuid",param_VpmUuid);
		}
		
		
		//retrieve the list of clink portal Objects
		int i=1;
		boolean go_on = true;
		Vector v_clink = new Vector();
		while (go_on){
			String param_clink = (String)hashtable_args.remove("_clink"+i);
			System.out.println(" ExpandServlet Perform : getClink :"+param_clink);
			if (param_clink != null)
			{
				v_clink.addElement(param_clink);
			}
			else go_on = false;
			i++;
		}
	
		// With no links, an empty "_clink" is still supplied unless the level is 0, in which case
		// the key is left out entirely.
		if (v_clink.size() > 0) {
			String[] ar_clink = new String[v_clink.size()];
			v_clink.copyInto(ar_clink);
			hashtable_args.put("_clink",new PAList(PAList.STRING,ar_clink));
		} else{
			System.out.println(" ExpandServlet Perform : WARNING NO _clink ");
			if (level != 0) hashtable_args.put("_clink","");
		}

	
		
		//get the Expand.SU command 
		PACommand info = (PACommand)pam.getCommandOnObject(param_VpmUuid, catab, env, "Expand.SU");
		
		//fill the _commandKey to Expand.SU
		String commandKey = (String)info.getHiddenAttributes().get("_commandKey");
		hashtable_args.put("_commandKey", commandKey);
		
		// A JDialog controller must already be in the session; its frame receives the result, and
		// it is closed after the command whether or not the command succeeded.
		CATCastaController controller = (CATCastaController) requestObject.getSession().getDataSession().getObject("JDialog.CATCastaController");
		CATFrame frame = controller.getFrame();
	

		try 
		{
			// The command's XML for the Classic VPM1 driver is written byte by byte to expand.xml
			// before being sent to the frame.
			byte [] vpmArrays =pam.executeCommand(hashtable_args).getXml("Classic VPM1");
			
			BrowserServices bService = BrowserServices.get();
			File f = bService.getFile("C:\\temp\\expand.xml");
			if(f.exists()) System.out.println(" Expand Perform : OK ");
			FileOutputStream fos = bService.newFileOutputStream(f);
			
			//write the file
			ByteArrayInputStream to_write = new ByteArrayInputStream(vpmArrays);
			while (to_write.available()>0)
			{
				int readByte = to_write.read();
				fos.write(readByte);
			}
			fos.close();
			to_write.close();

			//send the result to the frame
			if (level != 0){
				CATXMLRenderer.sendMessage(frame, "VpmCommand", vpmArrays);
			}
		
		} catch (Throwable e) 
		{
			e.printStackTrace();
		}
         
      
		System.out.println(" ExpandServlet Performed :");
		controller.close();
		return new ResultObject(null, "");

    }
}
