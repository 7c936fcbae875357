/*
 * Serves environment data from the Classic VPM1 portal access model as XML for HTML rendering.
 * perform decodes the request parameters into a hashtable and may first redirect the client to
 * start the driver. It handles a cancel button by closing the dialog or redirecting to a close
 * page. Otherwise it fills "_FileArray" with one of three things: the XML of a named environment
 * (also written to a fixed temp file), the bytes of one of two allowed files, or the container
 * list. The protocol read in the constructor is shared with every call, and the hashtable goes to
 * the HTML render helper only for text/html output.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.xml.ConvertToXML;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class EnvironmentServlet extends RequestHelpers implements RequestPerform
{
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
        
    /**
     * Read once at construction from the "protocol" setting and reused by every perform call, both
     * for the driver check and as the prefix of the close-page URL, so it must be set before
     * requests arrive.
     */
    String protocol = null;
    
    private static String str_closeWindow = "You can close the present window";
    
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String str_UnableToConnect = "Unable to connect to VPM1 server";
    
    public EnvironmentServlet()
    {
        System.out.println("Constructor EnvironmentServlet Object");
        DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = settings.get("protocol");
    }
    
    /**
     * Compares canonical forms, so other spellings that resolve to one of the two temp files still
     * match. For example, "C:\\temp\\..\\temp\\getEnv.xml" resolves to the first allowed file and
     * returns true. Any other path, or one whose canonical form cannot be computed, returns false.
     */
    private static boolean isAllowedFile(String path)
    {
        try
        {
            File requested = new File(path).getCanonicalFile();
            return requested.equals(new File("C:\\temp\\getEnv.xml").getCanonicalFile())
                || requested.equals(new File("C:\\temp\\getEnvContainer.xml").getCanonicalFile());
        }
        catch (IOException e)
        {
            return false;
        }
    }
    
    public ResultObject perform(RequestObject requestObject) 
    {
        String parameters_str = requestObject.getParameters();
        System.out.println(" EnvironmentServlet Perform : PARAMETERS "+parameters_str);
        Hashtable hashtable_args = getParametersAsHashtable(parameters_str);
        hashtableDecode(hashtable_args);
        System.out.println(" EnvironmentServlet Perform : hashtable_args "+hashtable_args);
        
        // The driver-start check is skipped for httpdriver protocols. A non-null URL from
        // checkDriverStarted is used as a page to redirect to, with the current history entry
        // appended as its "_url" parameter.
        if (!protocol.startsWith("httpdriver")) 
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
               	
               	String agent = requestObject.getHeader("Style-Agent");
               	// JDialog clients are redirected through the controller stored in the session, and
               	// text/html clients get a redirect page. Any other output falls through and the
               	// request is processed normally.
               	if(agent != null && agent.compareTo("JDialog") == 0)
               	{
               		CATCastaController controller = (CATCastaController) requestObject.getSession().getDataSession().getObject("JDialog.CATCastaController");
               		System.out.println(" Test perform controller :"+controller);
               		return controller.redirectTo(url_to_start);
               	}
               	else if (requestObject.getOutput().equals("text/html"))
               	{
               		objectStore result = null;
               		CSSRedirectPage redirection = new CSSRedirectPage("Authentification", url_to_start);
               		return new ResultObject(result, redirection.toString());
               	}
            }
        }
            
        
        
        PortalAccessModel pam;
        pam = vpmPAMServices.getPAM();
    	String commandAlias = null;
        
    	commandAlias=(String)hashtable_args.get("_portalButton");
    	System.out.println("commandAlias = "+commandAlias);
    	// When a portal button was pressed, the alias is replaced by the ident derived from
    	// "_commandKey", so only the key decides whether this is a cancel.
    	if (commandAlias!=null)
    	{
    		commandAlias.replace('+', ' ');
    		String commandKey = (String)hashtable_args.get("_commandKey");
    		System.out.println("commandKey = "+commandKey);
    		commandAlias = getIdentFromCommandKey(commandKey);
    		System.out.println("ident = "+commandAlias);    		
    	}
    	
    	// Idents "-1" and "-9" both end the request here without touching any environment data.
    	if (commandAlias!=null && (commandAlias.equals("-1")  || commandAlias.equals("-9"))  )
    	{
    		
    		System.out.println(" EnvironmentServlet Perform CANCEL ");   	
    		
    		//close the casta Controller
        	
        	String agent = requestObject.getHeader("Style-Agent");
        	if(agent != null && agent.compareTo("JDialog") == 0)
        	{
                CATCastaController controller = (CATCastaController) requestObject.getSession().getDataSession().getObject("JDialog.CATCastaController"); 
                return controller.close();
        	}
        	else
        	{
        		// Non-JDialog clients are sent to ClosePageServlet, built on the same protocol
        		// prefix as the redirect above.
        		String url_to_start = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
        		CSSRedirectPage redirection = new CSSRedirectPage("wait...", url_to_start);
        		return new ResultObject(redirection.toString());
        	}
    	}
        
        
    	String param_mode =null;
 
        String param_Env =null;
        if (param_Env == null){
        	param_Env = (String)hashtable_args.get("_Env");
        } 
         
        if (param_Env != null){
        	System.out.println(" EnvironmentServlet Perform : getEnvironment "+param_Env);

        	String param_driver = (String)hashtable_args.get("_driver");
        	vpmTrace.println(" EnvironmentServlet Perform : driverName :"+param_driver);
        	// Defaults to the Classic VPM1 driver when the "_driver" parameter is absent.
        	if(param_driver == null)
        		param_driver = "Classic VPM1";
        	
        	DataDriverManager drvManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");            
   	        
        	// Takes the first type returned for the driver. Its origin supplies the environment
        	// interface, and a CATCON context for the requested environment is created on it
        	// before the PAM is asked for that environment.
        	PEType peType = (PEType)drvManager.getAllTypeFor(param_driver,null).getReturnValues()[0];
     	   
        	Driver2 driver = (Driver2)peType.getFrom();
        	EnvironmentIF2 model = (EnvironmentIF2)driver.getEnvironmentIF();
        	System.out.println(" EnvironmentServlet Perform : model :"+model);
        	model.createContext("CATCON","All",param_Env);

			try 
			{		
				CATIContainer container = pam.getEnvironment(param_Env);
				// A missing environment is only logged. In the members branch below, a null
				// container makes listMembers throw; the catch then logs it and "_FileArray" stays
				// unset.
				if (container==null)System.out.println(" EnvironmentServlet Perform : "+container +" NOT FOUND ");
				param_mode = (String)hashtable_args.get("_mode");
				
				
				// Any "_mode" value, even an empty one, selects the whole-container XML written to
				// getEnvContainer.xml. Without "_mode", the XML of the container's members is
				// written to getEnv.xml instead.
				if (param_mode!= null)
				{	
					CATIContainer[] Containers = new CATIContainer[1];
					Containers[0] = container;
					byte xmlBytes[];
					xmlBytes = ConvertToXML.getXml(Containers,pam.getDocument());
					hashtable_args.put("_FileArray",xmlBytes );	
					
					//write the file
					System.out.println(" EnvironmentServlet Perform : Write the file ");
					ByteArrayInputStream to_write = new ByteArrayInputStream(xmlBytes);
					FileOutputStream fos;
					BrowserServices bService = BrowserServices.get();
					File f = bService.getFile("C:\\temp\\getEnvContainer.xml");
					if(f.exists()) System.out.println(" EnvironmentServlet Perform : OK ");
					fos = bService.newFileOutputStream(f);
					// available() on a ByteArrayInputStream is the count of bytes not yet read, so
					// this loop copies every generated byte into the file.
					while (to_write.available()>0)
					{
						int readByte = to_write.read();
						fos.write(readByte);
					}
					fos.close();
					to_write.close();
				}
				else
				{
					Vector vecSpecs=new Vector();
					CATISpecObject[]Specs= (CATISpecObject[])container.listMembers();
					// A null member array stores nothing and writes no file.
					if (Specs !=null) 
					{
						byte xmlBytes[];
						xmlBytes = ConvertToXML.getXml(Specs,pam.getDocument(),false);
						hashtable_args.put("_FileArray",xmlBytes );
						
						//write the file
						System.out.println(" EnvironmentServlet Perform : Write the file ");
						ByteArrayInputStream to_write = new ByteArrayInputStream(xmlBytes);
						FileOutputStream fos;
						BrowserServices bService = BrowserServices.get();
						File f = bService.getFile("C:\\temp\\getEnv.xml");
						if(f.exists()) System.out.println(" EnvironmentServlet Perform : OK ");
						fos = bService.newFileOutputStream(f);
						while (to_write.available()>0)
						{
							int readByte = to_write.read();
							fos.write(readByte);
						}
						fos.close();
						to_write.close();
					}
				} 
			} 
			catch (Throwable e) 
			{
				e.printStackTrace();
			}
        }
        
        
        
        String param_File =null;
        if(param_File == null){
        	 param_File = (String)hashtable_args.get("_File");
        } 
        
        System.out.println(" EnvironmentServlet Perform : hashtable_args "+hashtable_args);
        //   	!!!  DO NOT MIX THE FOLLOWING TREATMENTS          
        if (param_File != null && isAllowedFile(param_File)){    
        	BrowserServices bService = BrowserServices.get();
        	try
        	{
        		File f = bService.getFile(param_File);  
        		if(f.exists())System.out.println(" EnvironmentServlet Perform : OK ");
        		//Convert to byte[], which is insertable in the hashtable
        		ByteArrayOutputStream fileOutput = new ByteArrayOutputStream();
				FileInputStream in = bService.newFileInputStream(f);
				while (in.available()>0){
					fileOutput.write(in.read());
				}
				fileOutput.close();
				in.close();
           		// Stored as a byte array so it can go in the hashtable beside the string
           		// parameters.
           		hashtable_args.put("_FileArray",fileOutput.toByteArray());
				System.out.println(" EnvironmentServlet Perform : fileOutput "+fileOutput.toString());
				
        	}catch (Throwable e) 
        	{
        		e.printStackTrace();
        	}
        }
           
        
        
        // The container list is fetched only when neither "_Env" nor "_File" was given. A rejected
        // "_File" therefore yields neither the file nor the list.
        if (param_Env == null && param_File == null){ 
        	System.out.println(" EnvironmentServlet Perform : getEnvironmentList ");
        	try
        	{
        		hashtable_args.put("_FileArray",pam.getXmlContainerList());
			}catch (Throwable e) 
			{
				e.printStackTrace();
			}
        } 
            
        ResultObject result = null;
        // Only text/html output is rendered; any other output type returns null.
        if (requestObject.getOutput().equals("text/html"))
        {
        	result = HTMLStyleClass.getHTMLRenderHelper(this).render(hashtable_args, requestObject);
        }
        return result; 
    }
}
