/*
 * Handles requests to create a document object in a Classic VPM1 product tree, with three steps
 * chosen by the request parameters. The raw parameter string is first parsed into a keyword/value
 * table. With no environment chosen (_portalRadio absent), the Init step renders the DOCUMENT
 * type's environments; once one is chosen, the Create step renders its insertable attributes. When
 * the create button's label is posted back, the attribute values and an optional file are
 * gathered, an upload to a /tmp path is requested, the document is created under the leaf stored
 * at temp_uuid and linked into the bookmark tree, and the outcome is returned as an HTML message
 * card.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRenderV0.V0HtmlCreateMessageCloseCard;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.Vector;

public class newDocument implements  RequestPerform{
	
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Progress page taken from the StartPage singleton in the constructor; perform drives its
	 * percentage and label.
	 */
	StartPage startPage;
	private static String sortedColumn = "0";
	private static boolean ascending = true;
	private static PENode vAssociatedPart = null;
	private static String sSelectedTypeOfObject = "";
    private static String sSelectedEnvironment = "";
	
	/**
	 * Localized labels are resolved once per instance from the widget resources, and the message
	 * cards are built from them.
	 */
	String str_action =  ClassicVPM1Language.getWidgetsString("newDocument.Action");
	String str_reason =  ClassicVPM1Language.getWidgetsString("newDocument.Reason");
	String str_next =  ClassicVPM1Language.getWidgetsString("newDocument.Next");
	String str_error =  ClassicVPM1Language.getWidgetsString("newDocument.error");
	String str_close =  ClassicVPM1Language.getWidgetsString("newDocument.close");
	String str_ok_create_document =  ClassicVPM1Language.getWidgetsString("newDocument.ok_create_document");
	String str_ko_create_document =  ClassicVPM1Language.getWidgetsString("newDocument.ko_create_document");
	String str_success  = ClassicVPM1Language.getWidgetsString("newDocument.Success");
	String str_abort    = ClassicVPM1Language.getWidgetsString("newDocument.Abort");

		
	/**
	 * Also used as a key: the create path is taken only when the posted _portalBut text equals
	 * this localized label.
	 */
	String str_create =  ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentCreate.PageTitle");
	
	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");


    /**
     * Only fetches the shared start page; all request state lives in perform's local parameter
     * table.
     */
    public newDocument(){
		super();
		vpmTrace.println("Constructor Create New Object Object");
		startPage = StartPage.getInstance();
	}

	@Override
	public ResultObject perform(RequestObject req) {

		ResultObject result =null;
		String parameters=req.getParameters();
       
		vpmTrace.println(" Create New Object Perform : PARAMETERS " + parameters );
       
		// Later reads are by exact key, so a missing parameter yields null rather than an error.
		Hashtable parametersAsHashtable = getParametersAsHashtable(parameters);

		// ShowStatus and InstanceName are removed, not just read, so they are not passed on to the
		// renderers; "TRUE" also matches because of toLowerCase.
		String showStatus = (String) parametersAsHashtable.remove("ShowStatus");
		if ((showStatus != null)
				&& (showStatus.toLowerCase().compareTo("true") == 0)) {
			String instanceName = (String) parametersAsHashtable
					.remove("InstanceName");

			vpmTrace.println(" Start Page is launched ");
			startPage.downloadHTMLPage();
			startPage.change(0, str_ConnectServerVPM1);
			startPage.setAutoMode(90, 2500);
			String url = "file:///" + startPage.getDestination()
					+ startPage.getWebPageName() + "?InstanceName="
					+ instanceName;
			ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
			portalURLHelper.firePortalURLEvent(url);
		}

		Vector dirClass = new Vector(0);
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer
		.get("DataDriverManager");
		// Runs on every request, not only when ShowStatus launched the page, setting the progress
		// to 100.
		startPage.change(100, str_ConnectServerVPM1);
		
		
		
		String temp_uuid = (String)parametersAsHashtable.get("temp_uuid");
		String _portalRadio= (String)parametersAsHashtable.get("_portalRadio");
		
		String PortalBut=(String)parametersAsHashtable.get("_portalBut");
		vpmTrace.println("---------------------"+"PortalBut:"+PortalBut);
		vpmTrace.println("---------------------"+"CreateBut:"+str_create );
		// A null button or any other label skips creation and falls through to the form steps
		// below.
		if((PortalBut!=null)&&PortalBut.equals(str_create)) {			
				// The first return value of the lookup is taken as the DOCUMENT type; the same
				// lookup is repeated in each branch.
				PEType type = (PEType) ddm.getTypeByUuid("Classic VPM1",
						new defaultUuidImpl("default", "DOCUMENT"), null).getReturnValues()[0];
				
				// The attribute set depends on the environment chosen on the form.
				PEAttribute attrs[] = type.getAttributes(_portalRadio);
				
				String attr_values[] = new String[] {};
				
		        // When no attributes come back, the whole creation block is skipped and control
		        // falls through to the form steps.
		        if (attrs!=null)
		        {
				
				Vector values_to_insert = new Vector(0);
	            for (int i = 0; i < attrs.length; i++) {
	            	// only attributes that can be set at insertion
	            	if(((attrs[i].getAsInsertValue() == 1)||(attrs[i].getAsInsertValue() == 2))){
	            		 String value = "";
						try {
		            		
		                    vpmTrace.println("attrs[" +i+"]:"+attrs[i].getName());
		                    // Values are matched to attributes by name, and values_to_insert keeps
		                    // the attributes' order, one entry per insertable attribute.
		                    value = (String)parametersAsHashtable.get(attrs[i].getName());
		                    
						} catch (Exception e) {
	                        e.printStackTrace();
	                    }
	            			            	
		                if( null == value) value = "";
		                values_to_insert.addElement(value);
	            	}
	              
	            }
	            // Copies the Vector into the String array that createDocument takes.
	            attr_values = new String[values_to_insert.size()];
	            for (int i = 0; i < values_to_insert.size(); i++) {
	            	attr_values[i] = (String) values_to_insert.elementAt(i);
	            	vpmTrace.println("attr_values[" +i+"]:"+attr_values[i]);
					
				}
	            
	            
	            String FileToUpload="";
	            try{
	            	
	            FileToUpload=(String)parametersAsHashtable.get("FileToUpload");
	            }catch(Exception ex){
	            	ex.printStackTrace();
	            }
	            vpmTrace.println("FileToUpload:"+FileToUpload);
	            // An absent "FileToUpload" parameter is treated as an empty file name.
	            if (FileToUpload == null) FileToUpload = "";
	            FileToUpload = FileToUpload.trim();
	            
	            
	            dataUpDownloader dataUpDownLoader = (dataUpDownloader) DataGlobalDirectoryServer
				.get("DataUpDownLoader");
		        
		       
            	String[] fileName = new String[1];
	            fileName[0] = FileToUpload;
	            
	            Document[] documents = new Document[1];
	            // The last dot picks the extension: "plan.v2.pdf" gives "pdf" and a target of
	            // "/tmp/<millis>.pdf", while "README" gives "/tmp/<millis>" with no extension.
	            int pos= fileName[0].lastIndexOf(".");
	            String to_upload="";
	            
	            if(FileToUpload.length()>0){
	            	if(pos!=-1){
	            		String extension = fileName[0].substring(pos+1,fileName[0].length());
	            		to_upload="/tmp/"+String.valueOf(System.currentTimeMillis())+"."+extension;
	            		// The target name is built from the current time, so only the extension of
	            		// the client file name is kept.
	            		documents[0] = new FileDocumentV4(to_upload);
	            	}else{
	            		to_upload="/tmp/"+String.valueOf(System.currentTimeMillis());
	            		documents[0] = new FileDocumentV4(to_upload);
	            	}	            
	             }
	            
	            
	            
	            // The client file name serves both as the upload source and as its action name.
	            String[] actionName = new String[1];
	            actionName[0] = fileName[0];
	            // Called whatever the file name; with an empty name, documents[0] stays null and
	            // to_upload stays empty.
	            dataUpDownLoader.upload(fileName, documents, actionName);
	            
	            System.out.println("type:"+temp_uuid);
	            // temp_uuid is the key of the parent leaf in the shared data object store.
	            PELeaf parentLeaf = ((PELeaf) dataObjectStore.get(temp_uuid));
	            // The document is created under the leaf stored at temp_uuid, only when it is a node,
	            // with the insert values and the server-side path. A null return means the creation failed.
	            Object obj=(parentLeaf instanceof PENode) ? ((vpm1QueryModel)((PELeaf) type).getFrom().getDataIF()).BOMData.createDocument(parentLeaf,attr_values,to_upload) : null;
			
	               // Card code 101: the parent is a node but createDocument returned null.
	               if(obj==null && parentLeaf instanceof PENode){
	            	   objectStore map = new objectStore();
	           		CSSPage page = new CSSPage(str_abort+":101");
	           		page.body();
	           		String[] stab_boueton = new String[] { str_action, 
	           												str_reason, str_next};
	           		String[] stab_valeur = new String[] {str_ko_create_document,
	           											str_error, str_close};
	           		
	           		HtmlComponent ligne = new V0HtmlCreateMessageCloseCard(null,  stab_boueton,stab_valeur);
	           		         
	                    page.add(ligne);	           	
	           		
	           		result = new ResultObject(map, page.toString());
	           		
	           		return result;
	            	   
	               }else if(!(parentLeaf instanceof PENode)){
	            	   objectStore map = new objectStore();
	           		CSSPage page = new CSSPage(str_abort+":102");
	           		page.body();
	           		String[] stab_boueton = new String[] { str_action, 
	           												str_reason, str_next};
	           		String[] stab_valeur = new String[] {str_ko_create_document,
	           											str_error, str_close};
	           		
	           		HtmlComponent ligne = new V0HtmlCreateMessageCloseCard(null,  stab_boueton,stab_valeur);
	           		         
	                    page.add(ligne);	           	
	           		
	           		result = new ResultObject(map, page.toString());
	           		
	           		return result;
	               }else {
	            	   // The new leaf is linked only when the parent already holds a children
	            	   // collection.
	            	   if(((PENode)parentLeaf).getChildren()!=null){
	            		   addChildLeaf(parentLeaf,(PELeaf)obj);
	               }
	               
	               objectStore map = new objectStore();
	       		// The success card has only two rows, action and next, with no reason row.
	       		CSSPage page = new CSSPage(str_success);
	       		page.body();
	       		String[] stab_boueton = new String[] { str_action,
	       												str_next};
	       		String[] stab_valeur = new String[] {str_ok_create_document,
	       											str_close};
	       		
	       		HtmlComponent ligne = new V0HtmlCreateMessageCloseCard(null,  stab_boueton,stab_valeur);
	       		         
	                    page.add(ligne);	           	
	       		
	       		result = new ResultObject(map, page.toString());
	       		
	       		return result;
	               
	            }
				
				}
	}
	// Init step: no environment chosen yet, so the form offers the environments of the DOCUMENT
	// type.
	if(_portalRadio==null) {
		vpmTrace.println(" Create New Object Perform : Environment");
		
		PEType type = (PEType) ddm.getTypeByUuid("Classic VPM1",
				new defaultUuidImpl("default", "DOCUMENT"), null).getReturnValues()[0];
		
		// Copied into a Vector so the renderer reads it from the parameter table under
		// All_environments_possible.
		String[] environments=type.getEnvironmentListforthisType();
		Vector vEnvironments = new Vector();
		for(int i=0;i<environments.length;i++){
			vEnvironments.addElement(environments[i]);
		}
		
		

		parametersAsHashtable.put("All_environments_possible", vEnvironments);

		if (req.getOutput().equals("text/html")) {
			vpmTrace.println(" Create New Object Perform : Enviromnent running in text/html");
			result = HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Init").render(parametersAsHashtable, req);
		}
	}else if(_portalRadio!=null){
		vpmTrace.println("This time the environment is not null:"+_portalRadio);
		PEType type = (PEType) ddm.getTypeByUuid("Classic VPM1",
				new defaultUuidImpl("default", "DOCUMENT"), null).getReturnValues()[0];
		
		PEAttribute[] attrs = type.getAttributes(_portalRadio);
		Vector dirClassTemp = new Vector(0);
		// The loop stops at length-1, so the last attribute returned for the environment is not
		// offered: vpm1BOMDataModel.createDocument sends the server every value but the last.
		for (int i = 0; i < attrs.length-1; i++) {
        	
        	vpmTrace.println("Querymodel:: attr["+i+"]= "+ attrs[i] );
        	
        	// only attributes that can be set at insertion
        	if(((attrs[i].getAsInsertValue() == 1)||(attrs[i].getAsInsertValue() == 2))){
        		vpmTrace.println("adding :"+attrs[i].getName());
        		dirClassTemp.addElement(attrs[i]);
        	}
		}
		// Replaces attrs with only the insertable attributes kept by the loop, in their original
		// order.
		attrs = new PEAttribute[dirClassTemp.size()];
        dirClassTemp.copyInto(attrs);
        
		// The Create step's renderer reads the filtered attributes under this key, while the other
		// parsed parameters stay in the table.
		parametersAsHashtable.put("attributes", attrs);
		if (req.getOutput().equals("text/html")) {
			vpmTrace.println(" Create New Object Perform : Enviromnent running in text/html");
			result = HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Create").render(parametersAsHashtable, req);
		}
		
	}

		
		return result;
	}
	
	@SuppressWarnings("rawtypes")
	private Hashtable getParametersAsHashtable(String parameters) {
		Hashtable returnVal = new Hashtable();

		int indexBeginKeyword = 0;
		int indexEndKeyword = 0;

		indexBeginKeyword = parameters.indexOf("<Keyword>", indexEndKeyword);

		while (indexBeginKeyword != -1) {
			indexEndKeyword = parameters.indexOf("</Keyword>",
					indexBeginKeyword);

			// 9 is the length of "<Keyword>", so the keyword text starts right after the tag.
			String keyword = parameters.substring(indexBeginKeyword + 9,
					indexEndKeyword);

			// the value starts right after "</Keyword><Value>"
			indexBeginKeyword = indexEndKeyword + 17;
			// The value runs up to the next "</Value>".
			indexEndKeyword = parameters.indexOf("</Value>", indexBeginKeyword);

			String value = parameters.substring(indexBeginKeyword,
					indexEndKeyword);

			if (keyword.length() > 0) {
				// Button keywords are remapped: the raw value is kept under "_portalButton", and
				// the text 14 characters past the start of "_portalButton" (its 13 letters plus
				// one separator) becomes the _commandKey value; "_portalButton.Create+Doc" gives
				// "Create Doc".
				if (keyword.indexOf("_portalButton") != -1) {
					returnVal.put("_portalButton", value);
					String buttonName = keyword.substring(keyword
							.indexOf("_portalButton") + 14);
					value = new String(buttonName.replace('+', ' '));
					keyword = "_commandKey";
					vpmTrace.println("value : " + value);
				}

				if (value == null) {
					value = "";
				}

				// Pairs with an empty keyword are dropped and never stored.
				returnVal.put(keyword.replace('+', ' '), URLDecoder
						.decode(value));
			}

			// Searching resumes from the value's start, so the next pair is found after this one.
			indexBeginKeyword = parameters.indexOf("<Keyword>", indexBeginKeyword);
		}

		return returnVal;
	}
	@SuppressWarnings("unchecked")
	private void addChildLeaf(PELeaf leaf1,PELeaf leaf2) {
		if ( leaf1  != null && leaf2  != null) {
			BookmarkTreeManager treeManager = BookmarkTreeManager
					.getInstance();
				treeManager.addLink((PENode) leaf1, leaf2);
		}
	}

}
