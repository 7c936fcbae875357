/*
 * Handles requests for a single Classic VPM1 action: browsing it, creating a new one and saving
 * edits, then rendering the result as HTML. perform parses the request's keyword/value string into
 * a Hashtable and picks a branch from its "Action" entry. It talks to the backend by sending a
 * similar <Keyword>/<Value> string through a driver's ServicesIF and parsing the tagged reply,
 * then reloads the leaf from dataObjectStore for rendering. The sort column and direction are
 * static, so every instance shares them across requests, while ActionAssociated is an instance
 * field that each call overwrites.
 */
package com.lanvebex.catweb.classicVPM1.entity;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ServicesIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.net.URLEncoder;
import java.util.Hashtable;

public class Action implements RequestPerform {
	private static Trace actionTrace = Trace.getInstance("Action-VPM1");
	/**
	 * Shared by all instances: the column stays as last requested, and ascending starts true and
	 * flips on each request that carries SortedColumn.
	 */
	private static String sortedColumn = "1";
	private static boolean ascending = true;
	StartPage startPage;
	private static boolean firstInstance = true;

    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_Save    = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SaveActionCommand");
	String str_New     = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.NewActionCommand");

	/**
	 * Leaf for the action being handled; perform reassigns it several times, and the last fetch is
	 * the one checked and rendered.
	 */
	PELeaf ActionAssociated = null;
	
	public Action() {
		actionTrace.println("Constructor Action Object");
		startPage = StartPage.getInstance();
	}

	/**
	 * Resolves the acting user, runs the Save, New or Browse branch, fetches the leaf once more,
	 * and renders either an error page or the action with an Edit flag.
	 */
	public ResultObject perform(RequestObject parameters) {
		String str_uri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
		actionTrace.println("========> uri requested:" + str_uri);
		Object hwanted            = null;
		DataDriverManager drimng = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		DataSettingManager datasetting =(DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		InformationObject infoObject = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
		String user                  = null;

		DataSession ds = parameters.getDataSession();
		// With a session, the server user is preferred and the Unix user is the fallback. Without
		// one, the user comes from the global InformationObject and is replaced by EnoviaVPM.User
		// when authentication mode is YES. The name is upper-cased for the later owner check.
		if(ds != null){
			DataSession datsession = parameters.getDataSession();
			String username = datsession.getValueForKey("Classic VPM1", "EnoviaVPM.ServerUser");
			if(username != null){
	        	user = username.toUpperCase();
	    	}
	    	else {
	    		String unixuser = datsession.getValueForKey("Classic VPM1", "EnoviaVPM.UnixUser");
	    		user = unixuser.toUpperCase();
				}
		}
		else {
			user      = ((String) infoObject.getProperty("userName")).toUpperCase();
			String mode = datasetting.get("EnoviaVPM.Authentication");
			actionTrace.println("Mode of VPM Authorization:" + mode);
			if (mode.equals("YES")){
				user = datasetting.get("EnoviaVPM.User").toUpperCase();			
			}
		}
				
		Hashtable full_params = construct_parameter(parameters.getParameters());
		actionTrace.println("\n\n\n ========> parameters : " + full_params.toString());
		
		String tmp_requesturi = null;
	
		try {
			// If reading the setting throws, the mode falls back to "false", so the key is set
			// either way.
			full_params.put("SecondaryIdMode",datasetting.get("SecondaryIdMode"));
		} catch (Exception e) {
			e.printStackTrace();
			full_params.put("SecondaryIdMode","false");
		}
		
		boolean RefreshAll = true;
		
		String sortedColumn_toTest = (String)full_params.get("SortedColumn");
		// Example: SortedColumn=3 sets the shared column to 3, flips ascending from true to false
		// and sets RefreshAll false; a second such request flips ascending back to true.
		if (sortedColumn_toTest != null) {
			sortedColumn = sortedColumn_toTest;
			ascending = !ascending;
			RefreshAll = false;
		}
	
		actionTrace.println("################ GO ACTION #########");
		hwanted = full_params.get("Action");
		actionTrace.println("wanted:" + hwanted );
		if (hwanted != null) {
			actionTrace.println("\n\n the userAction is : " +(String)hwanted);
			full_params.put("userAction", hwanted);
			// Save is matched against the localized command label, not a fixed word.
			if(((String)hwanted).compareTo(str_Save)==0) {
				actionTrace.println("really in Save");
				tmp_requesturi = str_uri + "?Uuid=" + (String)full_params.get("Uuid");			
				
				ActionAssociated = (PELeaf)dataObjectStore.get(tmp_requesturi);	
				full_params.put("ActionData",ActionAssociated);
				
				String tmp_return   = "";

				String tmpId = ActionAssociated.getUuid().getIdent();
				actionTrace.println("idid:" + tmpId);
				// An ident starting with New marks an unsaved action, so every field is sent;
				// otherwise only fields that differ from the stored leaf are sent.
				if (tmpId.startsWith("New"))
					tmp_return = getFlat(full_params);
				else
					tmp_return = compare(ActionAssociated,full_params);
				// on ne renvoie a Servers que s'il y a eu modification
                if (tmp_return.length() > 0) {
                    // Identity and command tags go after the field tags, with the Uuid escaped by
                    // toHTMLString like the field values.
                    tmp_return += "<Keyword>Uuid</Keyword><Value>" +
				                 HtmlContainer.toHTMLString((String)full_params.get("Uuid")) + "</Value>";
                    tmp_return += "<Keyword>Action</Keyword><Value>" +
                                  "com.enovia.vpm1.Action.Save" + "</Value>";
					if(full_params.get("_portalObject") != null){
			    		tmp_return +="<Keyword>" + "_portalObject" + "</Keyword>";
                        tmp_return += "<Value>" +
							               HtmlContainer.toHTMLString((String)full_params.get("_portalObject")) +
				                            "</Value>";
			    	}
					// appel a connect si la chaine n'est pas vide
					Driver2 servicedriver = (Driver2) ((PELeaf) ActionAssociated
							.getType())
							.getFrom();
					// The service is reached through the driver that supplied the leaf's type; get
					// sends the tagged string and returns a tagged reply.
					ServicesIF serv = (ServicesIF) servicedriver
						.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
					String returnValue = serv.get(tmp_return, null);				
					// Status and Message are copied into the parameters so the renderer can show
					// the outcome.
					Hashtable result = construct_returnMessage(returnValue);				
					full_params.put("ResultStatus",result.get("Status"));		
					full_params.put("ResultMessage",result.get("Message"));
					// For a new action, success replaces Uuid with the ActionID from the reply and
					// stores the encoded URI of the new leaf in TempUuid. Failure restores Uuid
					// from BackUuid when it is given. NewUuid is set in both cases and is empty
					// when the reply had no ActionID.
					if(((String)full_params.get("Uuid")).startsWith("New")){					
						if(result.get("Status").equals("OK")) {						
							full_params.put("ResultMessage","Successful");
							String Actionid = URLDecoder.decode((String)result.get("ActionID"));
							full_params.put("Uuid",Actionid);
							String my_ret = str_uri + "?Uuid=" + Actionid ;
							//Pour creer le bon lien apres Nouvau Save
							full_params.put("TempUuid",URLEncoder.encode(my_ret));
							// The leaf fetched for the new id is only traced here.
							PELeaf tempActionAssociated = (PELeaf)dataObjectStore.get(my_ret);  
							actionTrace.println("tempActionAssociated :" + tempActionAssociated);							
							
						}
						else {
							//si une action New retourne en sauvant 
							//un Ficih erreur on reaffiche l'action New from
							String Actionid = (String) full_params.get("BackUuid");
							if (Actionid != null){
								full_params.put("Uuid", URLDecoder.decode(Actionid));
							}
						}
						full_params.put("NewUuid",URLDecoder.decode((String)result.get("ActionID")));
					}					
			
					actionTrace.println("returnValue:" + returnValue);
				}
			}
			else if(((String)hwanted).equals("New") || ((String)hwanted).compareTo(str_New)==0){
				actionTrace.println("really in new From "+ (String)full_params.get("Uuid"));
				
				startPage.change(0,str_ConnectServerVPM1);	
				startPage.setAutoMode(90, 2500);
				full_params.put("Edit","true");				
				
				// Looks up the ACTION type in the Classic VPM1 source. The first returned value is
				// taken as that type, and its driver carries the creation request.
				returnValue  r1   = drimng.getTypeByUuid("Classic VPM1", new defaultUuidImpl("default", "ACTION"), null);				
				actionTrace.println("r1.getReturnValues():" + r1.getReturnValues());				
				actionTrace.println("r1.getErrorCode():" + r1.getErrorCode());			
				actionTrace.println("r1.getStatus():" + r1.getStatus());											
				PEType p1 = (PEType)r1.getReturnValues()[0];
				
				startPage.change(100,str_ConnectServerVPM1);
                       
				tmp_requesturi ="";
				// The creation request holds only the user, the command and the optional portal
				// object; the reply's <Uri> names the created leaf.
				tmp_requesturi += "<Keyword>User</Keyword><Value>" +
				                  user + "</Value>";		
                tmp_requesturi += "<Keyword>Action</Keyword><Value>" +
                                  "com.enovia.vpm1.Action.New" + "</Value>";
				if(full_params.get("_portalObject") != null){
			    		tmp_requesturi +="<Keyword>" + "_portalObject" + "</Keyword>";
                        tmp_requesturi += "<Value>" +
							               HtmlContainer.toHTMLString((String)full_params.get("_portalObject")) +
				                            "</Value>";
			    	}

				Driver2 servicedriver   = (Driver2) p1.getFrom();
			    
				ServicesIF serv = (ServicesIF) servicedriver.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ServicesIF");
				String returnValue = serv.get(tmp_requesturi, null);
				tmp_requesturi = returnUri(returnValue);
				ActionAssociated = (PELeaf)dataObjectStore.get(tmp_requesturi);
				full_params.put("ActionData",ActionAssociated);
				
				actionTrace.println("returnValue:" + returnValue);					
			}
		}
		else {
		//Browse
			startPage.change(0,str_ConnectServerVPM1);
			startPage.setAutoMode(90, 2500);
			full_params.put("userAction","Browse");
			//L'Action exist deja par le HREF
			tmp_requesturi = str_uri + "?Uuid=" + (String)full_params.get("Uuid"); 
			ActionAssociated = (PELeaf)dataObjectStore.get(tmp_requesturi);	
			startPage.change(100,str_ConnectServerVPM1);
			
			actionTrace.println("ActionData is in the house " + ActionAssociated);
			full_params.put("ActionData",ActionAssociated);
		}	

		actionTrace.println("################ HASHTABLE #########"+full_params);	
		// tmp_requesturi is the URI chosen by the branch. For Save it is the URI built before
		// saving, even when a new action received a new id. For New it is the URI the server
		// returned, and for Browse the one built from Uuid. A Refresh key selects the store's
		// refresh instead of get.
		if (full_params.containsKey("Refresh")){
			actionTrace.println("################ APPEL DU REFRESH #########");	
			ActionAssociated = (PELeaf)dataObjectStore.refresh(tmp_requesturi);	
		}
		else {
			actionTrace.println("################ APPEL DU GET #########");	
			ActionAssociated = (PELeaf)dataObjectStore.get(tmp_requesturi);	
		}
		// Stays an empty result whenever the output type is not text/html.
		ResultObject result = new ResultObject(null,"");
		//utilser pour savoir l'autorisation de La creation
		PEAttribute[] listattribute = ActionAssociated.getAttributes();
		actionTrace.println("*********************** ActionAssociated attribute.length :"+listattribute.length);
		// A leaf with no attributes leads to an error page rather than the action view.
		if (listattribute.length == 0) {
			if (parameters.getOutput().equals("text/html")) {
				System.out.println("Error user cannot create action");
				HTMLrenderHelper h = HTMLStyleClass.getHTMLRenderHelper(this);		    
				full_params.put("Error","error");
				result =  h.render(full_params, parameters);
			}			 	
		 }
	    else {		
			full_params.put("ActionData",ActionAssociated);
			String edit = "false";
			actionTrace.println("owner of the Action:"+ActionAssociated.getValueForAttributeAsId("owner"));			
			actionTrace.println(" user :"+user);
			//Modification du Owner dans le cas d'un pb d'Authorization
			String mode = datasetting.get("EnoviaVPM.Authentication");
			actionTrace.println("Mode of VPM Authorization:" + mode);
			if (mode.equals("YES")){
				user = datasetting.get("EnoviaVPM.User").toUpperCase();
				actionTrace.println("The new user is:" + user);
			}
				// Editing is allowed only when the user matches the leaf's owner ignoring case;
				// for example, user abc and owner ABC give edit true.
				if ((user.toUpperCase()).equals((ActionAssociated.getValueForAttributeAsId("owner")).toUpperCase())){
				    edit = "true";
			}
	
				actionTrace.println("So edit equals "+edit);
				full_params.put("Edit",edit);
			
			
			if (parameters.getOutput().equals("text/html")) {
				actionTrace.println("running in text/html");
				HTMLrenderHelper h = HTMLStyleClass.getHTMLRenderHelper(this);
			
				// Sort state and RefreshAll come from the static fields and the earlier
				// SortedColumn check; NLSRequired is added only when the setting asks for it.
				full_params.put("SortedColumn",sortedColumn);
				full_params.put("Ascending",new Boolean(ascending));
				full_params.put("RefreshAll",new Boolean(RefreshAll));
				if (vpmSettingsServices.isNLSRequired()){
					full_params.put("NLSRequired",new Boolean("true"));
				}

				result =  h.render(full_params, parameters);
			
		
		}
	}
		return result;
	}

	public String getXML() {
		return "";
	}	

	/**
	 * Builds the complete tagged field string for a new action, escaping each value with
	 * toHTMLString. Dates join six form parts as year-month-day-hour.minute.second, so parts 1, 2,
	 * 3, 4, 5, 6 give 1-2-3-4.5.6. SecondaryId falls back to empty when it is absent.
	 */
	private String getFlat(Hashtable p) {
		StringBuffer sb = new StringBuffer();
		actionTrace.println("################ TYPE ######### 1" );	
		String type = (String)p.get("type");
		actionTrace.println("################ TYPE ######### 2" );	
		String weight = (String)p.get("priority");
		String strstart_date = (String)p.get("StartYear") + "-" +(String)p.get("StartMonth") + "-" +	(String)p.get("StartDay");
		strstart_date +=  "-" +(String)p.get("StartHour") + "." +(String)p.get("StartMinute") + "." +(String)p.get("StartSeconde");

		String strend_date = (String)p.get("EndYear") + "-" +(String)p.get("EndMonth") + "-" +(String)p.get("EndDay");
		strend_date +=  "-" +(String)p.get("EndHour") + "." +(String)p.get("EndMinute") + "." +(String)p.get("EndSeconde");
		String description = (String)p.get("description");
		String secondaryid = "";
		try {
			secondaryid = (String)p.get("SecondaryId");
		} catch (Exception e) {
			e.printStackTrace();
			secondaryid = "";
		}
		if (secondaryid == null){
			secondaryid = "";
		}
		actionTrace.println("SecondaryId:"+secondaryid);
		sb.append("<Keyword>"+"start_date"+"</Keyword><Value>" + HtmlContainer.toHTMLString(strstart_date) + "</Value>");
		sb.append("<Keyword>"+"end_date"+"</Keyword><Value>" + HtmlContainer.toHTMLString(strend_date) + "</Value>");
		sb.append("<Keyword>"+"description"+"</Keyword><Value>" + HtmlContainer.toHTMLString(description) + "</Value>");
		sb.append("<Keyword>"+"priority"+"</Keyword><Value>" + HtmlContainer.toHTMLString(weight) + "</Value>");
		sb.append("<Keyword>"+"type"+"</Keyword><Value>" + HtmlContainer.toHTMLString(type) + "</Value>");
		sb.append("<Keyword>"+"SecondaryId"+"</Keyword><Value>" + HtmlContainer.toHTMLString(secondaryid) + "</Value>");
		
		return sb.toString();	
	}
	
	/**
	 * Returns tags only for the start date, end date, description and priority whose form value
	 * differs from the leaf's stored attribute. type and SecondaryId are never compared. An empty
	 * result means nothing changed, and perform then skips the server call. Dates use the same
	 * format as getFlat, so an unchanged date matches exactly.
	 */
	private String compare(PELeaf ea,Hashtable p){
		ea.getAttributes();
		ea.getAttributeValues();
		String description = (String)p.get("description");	
		String weight = (String)p.get("priority");	
		String strstart_date = (String)p.get("StartYear") + "-" +(String)p.get("StartMonth") + "-" +	(String)p.get("StartDay");
		strstart_date +=  "-" +(String)p.get("StartHour") + "." +(String)p.get("StartMinute") + "." +(String)p.get("StartSeconde");
		String strend_date = (String)p.get("EndYear") + "-" +(String)p.get("EndMonth") + "-" +(String)p.get("EndDay");
		strend_date +=  "-" +(String)p.get("EndHour") + "." +(String)p.get("EndMinute") + "." +(String)p.get("EndSeconde");
		
		String val_description = ea.getValueForAttributeAsId("description");
		String val_weight = ea.getValueForAttributeAsId("priority");		
		String val_end_date = ea.getValueForAttributeAsId("end_date");
		String val_start_date = ea.getValueForAttributeAsId("start_date");
		

		StringBuffer sb = new StringBuffer();
		
		if (!strstart_date.equals(val_start_date)) {
			actionTrace.println("start_date");
			actionTrace.println(":" + strstart_date + ":");
			actionTrace.println(":" + val_start_date + ":");
			sb.append("<Keyword>"+"start_date"+"</Keyword><Value>" + HtmlContainer.toHTMLString(strstart_date) + "</Value>");
		}
		
		if (!strend_date.equals(val_end_date)) {
			actionTrace.println("end_date");
			actionTrace.println(":" + strend_date + ":");
			actionTrace.println(":" + val_end_date + ":");
			sb.append("<Keyword>"+"end_date"+"</Keyword><Value>" + HtmlContainer.toHTMLString(strend_date) + "</Value>");
		}
		
		if (!description.equals(val_description)) {
			actionTrace.println("description");
				actionTrace.println(":" + description + ":");
				actionTrace.println(":" + val_description + ":");
				sb.append("<Keyword>"+"description"+"</Keyword><Value>" + HtmlContainer.toHTMLString(description) + "</Value>");	
			}
		
	 
		if (!weight.equals(val_weight)) {
				actionTrace.println("priority");
				actionTrace.println(":" + weight + ":");
				actionTrace.println(":" + val_weight + ":");
				sb.append("<Keyword>"+"priority"+"</Keyword><Value>" + HtmlContainer.toHTMLString(weight) + "</Value>");	
			}
		
	 
		return sb.toString();	
	}	
	
	/**
	 * Returns the text between the first <Uri> and the next </Uri>; adding 5 skips the length of
	 * the opening tag.
	 */
	private String returnUri(String retValue) {
        actionTrace.println("parameters:" + retValue);
        int PosX   = 0;
        int PosX_a = 0;
        String retour = null;

    	PosX   = retValue.indexOf("<Uri>"  , PosX);
    	PosX_a = retValue.indexOf("</Uri>" , PosX);

    	retour =  retValue.substring( PosX + 5 , PosX_a );
    	return retour;

	}


	/**
	 * Parses consecutive <Keyword>name</Keyword><Value>value</Value> pairs into a Hashtable,
	 * passing each value through URLDecoder.decode. For example,
	 * "<Keyword>Uuid</Keyword><Value>X</Value>" gives Uuid mapped to X. A later duplicate name
	 * overwrites an earlier one, and pairs with an empty name are dropped.
	 */
	private Hashtable construct_parameter(String vector) {
		Hashtable res = new Hashtable();
		actionTrace.println("parameters:" + vector);
		
		int PosKx = 0;
		int PosKx_b = 0;
		int PosKx_a = 0;
		
		String nom = null;
		String value = null;
		PosKx   = vector.indexOf("<Keyword>",PosKx);
		
		while (PosKx!=-1) {
			PosKx_b = vector.indexOf("</Keyword>",PosKx);
			nom = vector.substring(PosKx+9,PosKx_b);
			// 17 is the length of </Keyword> (10) plus <Value> (7), so the value must follow the
			// closing keyword tag directly.
			PosKx_a = PosKx_b + 17;
			value = URLDecoder.decode(vector.substring(PosKx_a,vector.indexOf("</Value>",PosKx_a)));
			if(nom.length() > 0){
				// Hashtable rejects null values, so a null decode result is stored as an empty
				// string.
				if (value==null)
					value="";
				res.put(nom,value);
			}
			// The search resumes after the value start, so text inside a value is not read as a
			// new keyword.
			PosKx   = vector.indexOf("<Keyword>",PosKx_a);
		}	    
		return res;				                                       
	}

	/**
	 * Extracts Status, Message and an optional ActionID from a tagged reply; 8, 9 and 10 are the
	 * lengths of the opening tags. Message and ActionID are searched from the start of the reply,
	 * not after Status.
	 */
	private Hashtable construct_returnMessage(String retValue) {
		Hashtable retour = new Hashtable();
		String st=null,message=null,actionid=null;
        actionTrace.println("parameters:" + retValue);
        int PosX   = 0;
        int PosX_a = 0;
        
       
		PosX   = retValue.indexOf("<Status>"  ,PosX);
		PosX_a = retValue.indexOf("</Status>" ,PosX);
		st = retValue.substring(PosX+8,PosX_a);

		PosX   = retValue.indexOf("<Message>" , 0);
		PosX_a = retValue.indexOf("</Message>" , PosX);
		message = retValue.substring(PosX+9,PosX_a);
		
		actionid = new String("");	

		// ActionID stays empty unless both of its tags are found, with the closing tag after the
		// opening one.
		PosX 		= retValue.indexOf("<ActionID>", 0);
		PosX_a 	= retValue.indexOf("</ActionID>", PosX);
		if((PosX != -1) && (PosX_a != -1) && (PosX_a > PosX)) 
			actionid = retValue.substring(PosX + 10, PosX_a);
		
		
		retour.put("Status",st);
		retour.put("Message",message);
		retour.put("ActionID",actionid);
		
     		    
	return retour ;
        
	}

}
