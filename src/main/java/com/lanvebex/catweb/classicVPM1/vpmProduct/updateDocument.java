/*
 * Handles one request to update a stored document object: it parses the tagged parameter string,
 * may open a start page in the portal, and then either renders a "Choose" step or performs the
 * update. For the update, it looks up the document leaf and the DOCUMENT type, then collects the
 * current values of the type's insertable attributes in attribute order. It uploads the chosen
 * file to a timestamped path under /tmp and passes the document, those values and that path to the
 * query model's BOMData. The outcome is rendered as a "Message" step for text/html output; other
 * output types get null.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.Vector;

public class updateDocument implements RequestPerform
{

	/**
	 * Static fields are shared by every instance of this handler, unlike the per-instance label
	 * strings below.
	 */
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	StartPage startPage;
	private static String sortedColumn = "0";
	private static boolean ascending = true;
	private static PENode vAssociatedPart = null;
	String str_admin ;
	String str_profile ;
	String str_title ;
	String str_success ;
	String str_error ;
	String str_ConnectServerVPM1 ;	

	/**
	 * Constructeur de la page
	 * Constructor
	 *
	 */

	public updateDocument()
	{
		// Labels are resolved once per instance, so each request handled by this object reuses the
		// same strings.
		str_admin     = ClassicVPM1Language.getWidgetsString("updateDocument.Administrator");
		str_profile   = ClassicVPM1Language.getWidgetsString("updateDocument.Profile");
		str_title     = ClassicVPM1Language.getWidgetsString("updateDocument.Title");
		str_success   = ClassicVPM1Language.getWidgetsString("updateDocument.Success");
		str_error     = ClassicVPM1Language.getWidgetsString("updateDocument.Error");
		str_ConnectServerVPM1  = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");			

		vpmTrace.println("Constructor Create Update Object");
		startPage = StartPage.getInstance();
	}

	/**
	 * Traitement de la requete
	 * Request handling method called by the framework.
	 */

	public ResultObject perform(RequestObject request)
	{
		String str_parms = request.getParameters();
		vpmTrace.println(" Create New Object Perform : PARAMETERS " + str_parms);
		Hashtable parameters = getParametersAsHashtable(str_parms);
		// Removing ShowStatus and InstanceName keeps these control keys out of the table later
		// handed to the renderers.
		String showStatus = (String) parameters.remove("ShowStatus");

		// The comparison ignores case, so "TRUE" and "True" also launch the start page.
		if ((showStatus != null) && (0 == showStatus.toLowerCase().compareTo("true"))) {
			String instanceName = (String) parameters.remove("InstanceName");
			vpmTrace.println(" Start Page is launched ");
			startPage.downloadHTMLPage();
			startPage.change(  0, str_ConnectServerVPM1);
			startPage.setAutoMode(90, 2500);

			String pageName = new StringBuffer().append("file:///").append(startPage.getDestination()).append(startPage.getWebPageName()).append("?InstanceName=").append(instanceName).toString();
			ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
			helper.firePortalURLEvent(pageName);
		}
		Vector vRequestedAttr = new Vector(0);
		DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		// This runs on every request, so progress is set to 100 even when the start page was not
		// launched above.
		startPage.change(100, str_ConnectServerVPM1);

		// The temp_uuid value is the key under which the document leaf is fetched from
		// dataObjectStore below.
		String type    = (String)parameters.get("temp_uuid");	
		String command = (String)parameters.get("_portalBut");
		if (command == null ) {
			// No button pressed yet: show the selection step
			ResultObject result_ob=null;
			if (request.getOutput().equals("text/html")){
				vpmTrace.println(" Update Perform : Enviromnent running in text/html");
				// Only text/html output is rendered; any other output type makes this branch
				// return null.
				result_ob = HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Choose").render(parameters,request);
			}
			return result_ob;
		}

		vpmTrace.println("type:"+type);
		PELeaf document = (PELeaf)dataObjectStore.get(type);
		String env = "Classic VPM1";
		// Partie recuperation du type document
		String name = "DOCUMENT";
		defaultUuidImpl uuid = new defaultUuidImpl("default", name);
		// Only the first return value of the type lookup is used, so the lookup must yield at
		// least one DOCUMENT type.
		PEType typeDocument = (PEType) driverManager.getTypeByUuid(env, uuid, null).getReturnValues()[0];
		PEAttribute[] attrs = typeDocument.getAttributes(document.getUuid().getEnv());
		String[] tab_attrs = new String[0];
		Vector vtab_attrs = new Vector(0);
		Vector requestAttr = new Vector(0);
		// When the type reports no attributes for the document's environment, the method skips all
		// of this and returns null at the end.
		if ( attrs != null ){
			for (int i =0;i<attrs.length;i++){
				System.out.println("__________attrs :" + attrs[i].getName() +"__" + attrs[i].getAsInsertValue());				
				// Only attributes whose insert value is 1 or 2 are kept, each qualified as
				// "DOCUMENT.<name>".
				if ((attrs[i].getAsInsertValue() == 1) || (attrs[i].getAsInsertValue() == 2)){
					requestAttr.addElement(name.concat(".").concat(attrs[i].getName()));
				}
			}
			String[] requestAttr_as_tab=new String[requestAttr.size()];
			for(int i =0; i < requestAttr.size(); i++) {
				requestAttr_as_tab[i]= (String)requestAttr.elementAt(i);
				System.out.println("______________tab_attrs[i] :" + requestAttr_as_tab[i]);

			}

			// Values are gathered in attribute order for the kept names only. For example, attrs
			// A(1), B(0), C(2) give key_values [value of A, value of C]. A null value becomes a
			// single space, and the tmp_i guard keeps writes inside key_values if a name matches
			// twice.
			String[] key_values=new String[requestAttr.size()];
			String[] values=new String[attrs.length];
			Vector missingAttrs = new Vector(0);	
			int tmp_i=0;
			for ( int i = 0 ; i < attrs.length; i++ )
				for (int j =0; j< requestAttr.size();j++)
					if ( name.concat(".").concat(attrs[i].getName()).equals(requestAttr_as_tab[j])){
						System.out.println("____coucou");
						values[i]=document.getValueForAttributeAsId(attrs[i].getName());
						if (values[i] == null)
							values[i]=" ";	
						if (tmp_i < requestAttr.size())
							key_values[tmp_i]=values[i];
						tmp_i++;
					}
			for (int k =0; k<key_values.length;k++)
			{
				System.out.println("_________________________key_values[" + k + "]:" + key_values[k]);

			}

			// When any attribute is listed here, the update is abandoned and a message naming each
			// attribute is shown after the administrator and profile lines.
			if ( missingAttrs.size() > 0 ){
				vpmTrace.println("On a " + missingAttrs.size() + "attributes manquantes");
				// send message informing that the Administration has to change the profile 	 
				ResultObject result_ob=null;
				if (request.getOutput().equals("text/html")){		
					String tmp = str_admin + "\n" + str_profile;
					for (int i =0; i<missingAttrs.size();i++)
						tmp+="\n" + ((PEAttribute)missingAttrs.elementAt(i)).getName(); 
					parameters.put("message",tmp);
					vpmTrace.println(" Update Perform : Enviromnent running in text/html");
					result_ob = HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Message").render(parameters,request);
				}
				return result_ob;

			}// fin de traitement du cas message informatif

			String fileName="";
			try{
				// A missing FileToUpload parameter leaves an empty name, which skips the temp-file
				// creation below.
				fileName = (String)(parameters.get("FileToUpload"));
				if (fileName == null)
					fileName = "";
			}
			catch(Exception ex){
				ex.printStackTrace();
				fileName="";
			}
			vpmTrace.println("FileToUpload:"+fileName);
			fileName = URLDecoder.decode(fileName);
			vpmTrace.println("FileToUpload:"+fileName);
			fileName.trim();
			dataUpDownloader dataUpDownLoader = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
			String[] srcFileNames_p = new String[1];
			srcFileNames_p[0] = fileName;
			Document[] docs = new Document[1];	
			String nameFile = "";

			// The extension is taken after the last dot of the decoded source name.
			int lindex = srcFileNames_p[0].lastIndexOf(".");
			if (fileName.length() > 0){
				// Besoin d'avoir un fichier clairement re-identifiable
				if ( lindex != -1 )
				{
					String ext =srcFileNames_p[0].substring(lindex+1,srcFileNames_p[0].length());
					// For example, "report.pdf" at 1000 ms gives "/tmp/1000.pdf", so the stored
					// copy keeps its type under a unique name.
					nameFile = "/tmp/" + String.valueOf(System.currentTimeMillis()) + "." + ext;
					docs[0]= new FileDocumentV4(nameFile);

				}
				else
				{
					nameFile = "/tmp/" + String.valueOf(System.currentTimeMillis());
					docs[0]= new FileDocumentV4(nameFile);
				}
			}
			// With no file chosen, docs[0] stays null and nameFile stays "", and both are still
			// passed to upload and to the update.
			String[] logicFileNames_p = new String[1];
			// The logical name given to the uploader is the source name itself.
			logicFileNames_p[0] = srcFileNames_p[0];
			dataUpDownLoader.upload(srcFileNames_p,docs,logicFileNames_p);
			// The update goes through the query model reached from the DOCUMENT type's source. It
			// receives the ordered key values and the temp path, and its boolean result selects
			// the success or error text.
			boolean result1 = ((vpm1QueryModel) (((PELeaf)typeDocument).getFrom().getDataIF())).BOMData.updateDocument(document,key_values,nameFile);
			ResultObject result_ob=null;

			if (request.getOutput().equals("text/html")){
					// The message reads "<title>:<success>" or "<title>:<error>".
					String tmp = "" + str_title + ":" ;
					String message="";
					if (result1)
						message=tmp+str_success;
					else
						message=tmp+str_error;
					parameters.put("message",message);	 
					vpmTrace.println(" Update Perform : Enviromnent running in text/html");
					result_ob = HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Message").render(parameters,request);
				}
			return result_ob;
		}

		// Reached only when the DOCUMENT type returned no attributes.
		return null;
	}


	/**
	 * Decoupe la chaine de parametres en couples cle/valeur
	 * Parses the <Keyword>/<Value> pairs of the parameter string into a table.
	 */


	private Hashtable getParametersAsHashtable(String parametersString)
	{
		Hashtable parameters = new Hashtable();
		int end_str_key = 0;
		// Expects pairs like "<Keyword>Name</Keyword><Value>x</Value>". The offset 9 skips
		// "<Keyword>", and 17 skips "</Keyword>" (10) plus "<Value>" (7), so the value tag must
		// follow the keyword immediately.
		int start_str_key = parametersString.indexOf("<Keyword>" , 0);
		while(start_str_key != -1)
		{
			end_str_key = parametersString.indexOf("</Keyword>", start_str_key);
			String key = parametersString.substring(start_str_key + 9, end_str_key);
			int start_str_val = end_str_key + 17;
			int end_str_val = parametersString.indexOf("</Value>", start_str_val);
			String value = parametersString.substring(start_str_val, end_str_val);
			// Pairs with an empty key are dropped.
			if(key.length() > 0)
			{
				// For a button key, the raw value is stored under "_portalButton", and the text
				// after the marker plus one separator becomes the value of "_commandKey". For
				// example, "_portalButton.Save+Now" gives _commandKey "Save Now".
				if(key.indexOf("_portalButton") != -1)
				{
					parameters.put("_portalButton", value);
					key = key.substring(key.indexOf("_portalButton") + 14);
					value = new String(key.replace('+', ' '));
					key = "_commandKey";
					vpmTrace.println(new StringBuffer().append("value : ").append(value).toString());
				}
				if(value == null)
					value = "";
				// '+' is turned into a space in both key and value; a repeated key overwrites the
				// earlier entry.
				parameters.put(key.replace('+', ' '), value.replace('+', ' '));
			}
			// The next search starts at the current value, so a "<Keyword>" inside a value would
			// be read as a new pair.
			start_str_key = parametersString.indexOf("<Keyword>", start_str_val);
		}

		return parameters;
	}
}
