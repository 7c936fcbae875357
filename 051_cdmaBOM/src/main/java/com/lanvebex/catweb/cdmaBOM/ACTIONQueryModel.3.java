package com.lanvebex.catweb.cdmaBOM;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import java.util.Hashtable;
import org.omg.CORBA.StringHolder;

/**
 * Query model for ACTION objects; each public operation returns an XML-like fragment with a Status
 * of OK or KO, and catches every exception itself so callers never see one.
 */
public class ACTIONQueryModel extends Model implements DataIF3  {
    private static Trace vpmTrace         = Trace.getInstance("VPM1-Driver");
    Driver from = null;
    boolean NLSActionRequired = false;
 	
    /**
	 * Cf. Enovia DataBackEnd interface.
	 */
	public String newAction(
		final Hashtable	parameters,
		final Context context
	) {
		try {
			// get the ACTION PEType
			PEType actionPEType = vpmTypeServices.get(from.getName()).getType("ACTION");
			String pNewTypeName = "";
			if (parameters.containsKey("User") == true) {
				String pUserName = (String)parameters.get("User");				
			}	
			String[] vs = null;
			// NLSActionRequired picks which manager is called in every method: the plain string
			// interface when false, the NlsString interface when true. Both branches must be kept
			// in step when a parameter is added.
			if (NLSActionRequired==false) {
				vs = fromOrbixStringSeqtoString(getActionManager().GetDefaultAttributeValues());
			}
			else {
				vs = vpmStringServices.fromNlsStringToString(getActionManagerNLS().GetDefaultAttributeValues());
			}
			// vs.equals(null) is evaluated before the length test, so a null array from the
			// manager throws and ends in the KO reply; only an empty array is replaced here.
			if ((vs.equals(null))||(vs.length==0))
				vs = new String[1];
			// Slot 0 is always overwritten with "New", whatever default the manager supplied. With
			// an empty default list the leaf gets the single value "New".
			vs[0]="New";
			// Starts at 1 because slot 0 was just set; null defaults become empty strings so the
			// leaf never holds a null attribute value.
			for( int i=1;i<vs.length;i++) {
				vpmTrace.println("default_values["+i+"]:"+vs[i]);
				if (vs[i] == null)
					vs[i]="";
			}
			PELeaf lNewLeaf = new PENode( null, actionPEType, vs, null );
			// put the action in database
			String Uuid = "New"+String.valueOf(System.currentTimeMillis());
			lNewLeaf.setUuid( new defaultUuidImpl("default",Uuid) );
			// The store key is the Action URL plus the Uuid; the same form is used in
			// transferAction and writeAction, so a stored action can be found again only if all
			// three stay identical.
			String hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid;
			vpmTrace.println("putting hey:"+hey+" action:"+lNewLeaf );
			dataObjectStore.put( hey, lNewLeaf );
			
			vpmTrace.println("type Action:"+lNewLeaf.getType());
			return new String("<Status>OK</Status><Message>Succcesfull</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid+"</Uri>");
		}
		catch( java.lang.Exception e ) {
	   		vpmTrace.println(e.toString());
			e.printStackTrace();
			return new String("<Status>KO</Status><Message>An error happened on the Server</Message>");
		}		
	}
	 
	
	
	public String transferAction(
			final Hashtable	parameters,
			final Context context
		) {		

			try {
				int result=0;
				String Uuid="";
				StringHolder errMsg;
				//
				//methode non NLS
				//
				if (NLSActionRequired==false) {
					// Absent parameters default to empty strings and sendMail to false; the
					// manager still receives every argument.
					if (parameters.containsKey("Uuid") == true) {
						Uuid=(String)parameters.get("Uuid");
					}
					String recipientType="";
					if (parameters.containsKey("recipientType") == true) {
						recipientType=(String)parameters.get("recipientType");
					}
					String recipient="";
					if (parameters.containsKey("recipient") == true) {
						// The recipient is upper-cased before being sent, in both branches.
						recipient=((String)parameters.get("recipient")).toUpperCase();
					}
					String description="";
					if (parameters.containsKey("transferDescription") == true) {
						description=(String)parameters.get("transferDescription");
					}
					boolean sendMail = false;
					if (parameters.containsKey("SendMailRequest") == true)					
						sendMail = ((String)parameters.get("SendMailRequest")).equals("SendMailRequest");

					errMsg = new StringHolder();
					result = getActionManager().Transfer(Uuid,recipientType,recipient,description,sendMail,errMsg);
					vpmTrace.println("errMsg="+errMsg.value);
				}
				//method NLS
				else {
					// In the NLS branch each argument starts as an empty NlsString and is replaced
					// only when its parameter is present, matching the defaults of the plain
					// branch.
					NlsString pProjectUuidN = CorbaServices.convertStringToCorbaString("");
					NlsString pRecipientTypeN = CorbaServices.convertStringToCorbaString("");
					NlsString pRecipientN = CorbaServices.convertStringToCorbaString("");
					NlsString pTransferDescriptionN = CorbaServices.convertStringToCorbaString("");
					boolean pSendMailRequestN=false;
					if (parameters.containsKey("Uuid") == true) {
						Uuid=(String)parameters.get("Uuid");
						pProjectUuidN = CorbaServices.convertStringToCorbaString(Uuid);
					}
					if (parameters.containsKey("recipientType") == true) {
						pRecipientTypeN = CorbaServices.convertStringToCorbaString((String)parameters.get("recipientType"));
					}
					if (parameters.containsKey("recipient") == true) {
						pRecipientN = CorbaServices.convertStringToCorbaString(((String)parameters.get("recipient")).toUpperCase() );
					}
					if (parameters.containsKey("transferDescription") == true) {
						pTransferDescriptionN = CorbaServices.convertStringToCorbaString((String)parameters.get("transferDescription") );
					}
					if (parameters.containsKey("SendMailRequest") == true)					
						pSendMailRequestN = ((String)parameters.get("SendMailRequest")).equals("SendMailRequest");
					NlsStringHolder errMsgN = new NlsStringHolder();
					result = getActionManagerNLS().Transfer(pProjectUuidN,pRecipientTypeN,pRecipientN,pTransferDescriptionN,pSendMailRequestN,errMsgN);
					// The NLS error message is converted to a plain StringHolder so the reply
					// below is built the same way for both branches.
					errMsg = new StringHolder( CorbaServices.convertCorbaStringToString(errMsgN.value) );
					vpmTrace.println("errMsg="+errMsg.value);
				}
				// A non-zero result is a failure; the manager's message is returned and nothing is
				// stored or fired.
				if( result != 0 ) {					
					return new String("<Status>KO</Status><Message>"+errMsg.value+"</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid+"</Uri>");
				}
				else {
					//action is transferred, change the action in the driver and send events
					//add the action in the store					
					PELeaf action = getByUuid(Uuid);
					String hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid;
					vpmTrace.println("putting hey:"+hey+" action:"+action );
					dataObjectStore.put( hey, action );			
					vpmTrace.println("type Action:"+action.getType());
					//send the Gantt FilesEvent

					StringBuffer base  = new StringBuffer("");
					base.append(hey);
					// The URL sent to the Gantt chart listener is the store key with
					// "&operation=transfer" appended.
					String vpmGanttURL = base + "&operation=transfer";
					String[] verb = { "ANY" } ;
					Document[] documents = new Document[1];
					documents[0] = new URLDocument(vpmGanttURL);
					FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					// fire the event
					((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
					return new String("<Status>OK</Status><Message>Successful</Message><Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+Uuid+"</Uri>");
				}
			} catch (java.lang.Exception e) {
				vpmTrace.println(e.toString());
				e.printStackTrace();
				return new String("<Status>KO</Status><Message>An error happened on the Server</Message>");
			}		
		}
	


	
	
	
	

	/**
	 * Cf. Enovia DataBackEnd interface.
	 */

		
	public String writeAction(Hashtable cgiParameters, Context context) {
		vpmTrace.println("writeAction =========================================");
		try{
			vpmTrace.println("\t args = "+cgiParameters.toString());
			boolean hasObjectToAssociate = false;
			// Removing "_portalObject" also takes it out of cgiParameters; when present its value
			// is the store key of the product to link to the action.
			String hey = (String)cgiParameters.remove("_portalObject");
			if (hey != null)
				hasObjectToAssociate = true;
			vpmTrace.println("\t hasObjectToAssociate = "+hasObjectToAssociate);
		
			if (NLSActionRequired==false) {
				StringHolder createdActionID = new StringHolder();
				vpmTrace.println("createdActionID="+createdActionID);
				StringHolder createdActionStatus = new StringHolder();
				vpmTrace.println("createdActionStatus="+createdActionStatus);
				StringHolder errMsg = new StringHolder();
				vpmTrace.println("errMsg="+errMsg);
				// AA
				ActionAssociatedData AAProd = new ActionAssociatedData();
				// With no product to link, every field of AAProd is still filled with empty
				// values, because the call below passes the structure either way.
				if(!hasObjectToAssociate) {
					AAProd.partID = new byte[0];
					AAProd.name = new String("");
					AAProd.IO = new String("");
					AAProd.type = new String("");
					AAProd.description = new String("");
				}
				else
				{
					PELeaf aLeaf = (PELeaf)dataObjectStore.get(hey);
					vpmTrace.println("\t aLeaf / Name = " + aLeaf.getName() + ", Type = " + ((PELeaf)aLeaf.getType()).getName());
					// The linked leaf's Uuid must be a CDMAUuid; its private bytes are copied into
					// partID so the structure does not share the leaf's array. The link is sent
					// with IO "I" and type "Product".
					byte[] aUuid = ((CDMAUuid)aLeaf.getUuid()).getPrivateUuid();
					AAProd.partID = new byte[aUuid.length];
					System.arraycopy(aUuid, 0, AAProd.partID, 0, aUuid.length);
					AAProd.name = "";
					AAProd.IO = "I";
					AAProd.type = "Product";
					AAProd.description = "";
				}
				vpmTrace.println("\t AAProd = "+AAProd);
				// The list of extra associated data is always empty, and the flag passed with it
				// is false.
				ActionAssociatedData AAData[] = new ActionAssociatedData[0];
				vpmTrace.println("AAData = "+AAData);
		
				String hey900 = "";
				boolean b900 = false;
				if (cgiParameters.containsKey("Uuid") == true) {
					hey900 = (String)cgiParameters.get("Uuid");
					// An Uuid starting with "New" marks an action not yet saved: b900 becomes
					// false and the id sent is SecondaryId, or empty when that is absent. Any
					// other Uuid is sent as is with b900 true.
					if (hey900.startsWith("New")) {
						b900 = false;
						if (cgiParameters.containsKey("SecondaryId") == true)
							hey900 = (String) cgiParameters.get("SecondaryId");
						else
							hey900 = "";
					}
					else
						b900 = true;
				}
		
				String pType = "";
				boolean bType = false;
				// The type is sent only for an action not yet saved; for an existing action, b900
				// true, it is ignored.
				if ((b900 == false) && (cgiParameters.containsKey("type") == true)) {
					pType = (String)cgiParameters.get("type");
					bType = true;
				}
				String priority="";
				boolean bpriority=false;
				// Each optional attribute carries a flag telling the manager whether the value was
				// supplied, so an absent parameter is not the same as an empty value.
				if (cgiParameters.containsKey("priority") == true) {
					priority=(String)cgiParameters.get("priority");
					bpriority=true;
				}
				String start_date="";
				boolean bstart_date=false;
				if (cgiParameters.containsKey("start_date") == true) {
					start_date=(String)cgiParameters.get("start_date");
					bstart_date=true;
				}
				String end_date="";
				boolean bend_date=false;
				if (cgiParameters.containsKey("end_date") == true) {
					end_date=(String)cgiParameters.get("end_date");
					bend_date = true;
				}
				String description="";
				boolean bdescription=false;
				if (cgiParameters.containsKey("description") == true) {
					description=(String)cgiParameters.get("description");
					vpmTrace.println("Description::::::::::::::::::::"+description);
					bdescription=true;
				}
				
				// The three trailing holders are filled by the manager: the id of the created or
				// updated action, its status and an error message.
				int result = getActionManager().Write(
			     b900,
			     hey900,
			     bType,
			     pType,
			     bpriority,
			     priority,
			     bstart_date,
			     start_date,
			     bend_date,
			     end_date,
			     bdescription,
			     description,
				 hasObjectToAssociate, AAProd, false, AAData, false,0,
				 createdActionID, createdActionStatus, errMsg);
				/*
				 * check error
				 */
				if( result != 0 )
					return new String("<Status>KO</Status><Message>An error "+result+" happened on the Server: "+errMsg.value+"</Message><ActionID></ActionID>");
				else
				{
					vpmTrace.println("createdActionID.value="+createdActionID.value);
					vpmTrace.println("createdActionStatus.value="+createdActionStatus.value);
					vpmTrace.println("createdActionID.value="+createdActionID.value);					
					vpmTrace.println("errMsg="+errMsg.value);
					//store action into the store					
					PELeaf action = getByUuid(createdActionID.value);
					String[] attrs = action.getAttributeValues();
					for(int i=0;i<attrs.length;i++) {
						vpmTrace.println("attval["+i+"]:"+attrs[i]);						
					}
					// The store key is rebuilt from the returned id, replacing the "_portalObject"
					// key held in 'hey' until now.
					hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+createdActionID.value;
					vpmTrace.println("putting hey:"+hey+" action:"+action );
					dataObjectStore.put( hey, action );											
					vpmTrace.println("type Action:"+action.getType());

					if(cgiParameters.containsKey("Uuid") == true)
					{
						String action_id = (String)cgiParameters.get("Uuid");
						// A request Uuid with the "New" prefix fires "operation=new", any other
						// fires "operation=updateattribs". With no Uuid parameter at all no event
						// is fired.
						if (action_id.startsWith("New") == true)
						{
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=new";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
						else {
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=updateattribs";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         // fire the event
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
					}
		
					return new String("<Status>OK</Status><Message>Successful save of the action</Message><ActionID>"+createdActionID.value+"</ActionID>");
				}
			}
			else {
				NlsStringHolder createdActionID = new NlsStringHolder();			
				NlsStringHolder createdActionStatus = new NlsStringHolder();
				NlsStringHolder errMsg = new NlsStringHolder();
				// AA
				ActionAssociatedDataNLS AAProd = new ActionAssociatedDataNLS();
				if(!hasObjectToAssociate) {
					AAProd.partID = new byte[0];
					AAProd.name = CorbaServices.convertStringToCorbaString("");
					AAProd.IO = CorbaServices.convertStringToCorbaString("");
					AAProd.type = CorbaServices.convertStringToCorbaString("");
					AAProd.description = CorbaServices.convertStringToCorbaString("");
				}
				else
				{
					
					PELeaf aLeaf = (PELeaf)dataObjectStore.get(hey);
					byte[] aUuid = ((CDMAUuid)aLeaf.getUuid()).getPrivateUuid();
					AAProd.partID = new byte[aUuid.length];
					System.arraycopy(aUuid, 0, AAProd.partID, 0, aUuid.length);
					AAProd.name = CorbaServices.convertStringToCorbaString("");
					AAProd.IO = CorbaServices.convertStringToCorbaString("I");
					AAProd.type = CorbaServices.convertStringToCorbaString("Product");
					AAProd.description = CorbaServices.convertStringToCorbaString("");
				}
				vpmTrace.println("AAProd = "+AAProd);
				ActionAssociatedDataNLS AAData[] = new ActionAssociatedDataNLS[0];
				
				String hey900 = "";
				PELeaf ACTION = null;
				boolean b900 = false;
				if (cgiParameters.containsKey("Uuid") == true) {
					hey900 = (String)cgiParameters.get("Uuid");
					if (hey900.startsWith("New") == true) {
						b900 = false;
						if (cgiParameters.containsKey("SecondaryId") == true)
							hey900 = (String) cgiParameters.get("SecondaryId");
						else
							hey900 = "";
					}
					else
						b900 = true;
				}
				vpmTrace.println("Action uuid: "+hey900);
				
				// Unlike the plain branch, the action id is converted to an NlsString once, here,
				// after the "New" and SecondaryId rules have been applied.
				NlsString pActionUuidN = CorbaServices.convertStringToCorbaString(hey900);
				
				NlsString pTypeN = CorbaServices.convertStringToCorbaString("");
				boolean bTypeN = false;
				if ((b900 == false) && (cgiParameters.containsKey("type") == true)) {
					pTypeN = CorbaServices.convertStringToCorbaString((String)cgiParameters.get("type"));
					bTypeN = true;
				}
				
				NlsString priorityN=CorbaServices.convertStringToCorbaString("");
				boolean bpriorityN=false;
				if (cgiParameters.containsKey("priority") == true) {
					priorityN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("priority"));
					bpriorityN=true;
				}
				
				NlsString start_dateN=CorbaServices.convertStringToCorbaString("");
				boolean bstart_dateN=false;
				if (cgiParameters.containsKey("start_date") == true) {
					start_dateN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("start_date"));
					bstart_dateN=true;
				}
				
				NlsString end_dateN=CorbaServices.convertStringToCorbaString("");
				boolean bend_dateN=false;
				if (cgiParameters.containsKey("end_date") == true) {
					end_dateN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("end_date"));
					bend_dateN=true;
				}
				
				NlsString descriptionN=CorbaServices.convertStringToCorbaString("");
				boolean bdescriptionN=false;
				if (cgiParameters.containsKey("description") == true) {
					descriptionN=CorbaServices.convertStringToCorbaString((String)cgiParameters.get("description"));
					vpmTrace.println("Description::::::::::::::::::::"+(String)cgiParameters.get("description"));
					bdescriptionN=true;
				}
				
				int result = getActionManagerNLS().Write(
	     b900,
	     pActionUuidN,
	     bTypeN,
	     pTypeN,
	     bpriorityN,
	     priorityN,
	     bstart_dateN,
	     start_dateN,
	     bend_dateN,
	     end_dateN,
	     bdescriptionN,
	     descriptionN,
		 hasObjectToAssociate, AAProd, false, AAData, false,0,
		 createdActionID, createdActionStatus, errMsg);
				/*
				 * check error
				 */
				if( result != 0 )
					return new String("<Status>KO</Status><Message>An error "+result+" happened on the Server: "+CorbaServices.convertCorbaStringToString(errMsg.value)+"</Message><ActionID></ActionID>");
				else
				{
					vpmTrace.println("createdActionID.value="+createdActionID.value);
					vpmTrace.println("createdActionStatus.value="+createdActionStatus.value);
					vpmTrace.println("createdActionID.value="+createdActionID.value);					
					vpmTrace.println("errMsg="+errMsg.value);
					//store action into the store					
					PELeaf action = getByUuid(CorbaServices.convertCorbaStringToString(createdActionID.value));
					String[] attrs = action.getAttributeValues();
					for(int i=0;i<attrs.length;i++) {
						vpmTrace.println("attval["+i+"]:"+attrs[i]);						
					}
					// This key appends createdActionID.value directly, not the converted string
					// used for the lookup above, so it matches the plain-branch key only if the
					// NlsString prints as its text.
					hey = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="+createdActionID.value;
					vpmTrace.println("putting hey:"+hey+" action:"+action );
					dataObjectStore.put( hey, action );											
					vpmTrace.println("type Action:"+action.getType());

					if(cgiParameters.containsKey("Uuid") == true)
					{
						String action_id = (String)cgiParameters.get("Uuid");
						if (action_id.startsWith("New") == true)
						{
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=new";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
						else {
					         StringBuffer base  = new StringBuffer("");
					         base.append(hey);
					         String vpmGanttURL = base + "&operation=updateattribs";
					         String[] verb = { "ANY" } ;
					         Document[] documents = new Document[1];
					         documents[0] = new URLDocument(vpmGanttURL);
					         FilesEvent lFilesEvent = new FilesEvent(this, documents, verb, "GanttChart", 2);
					         // fire the event
					         ((classicVPM1Driver)from).fireFilesEvent(lFilesEvent);
						}
					}
		
					return new String("<Status>OK</Status><Message>Successful save of the action</Message><ActionID>"+CorbaServices.convertCorbaStringToString(createdActionID.value)+"</ActionID>");
				}
			}		
		}
		 catch( java.lang.Exception e ) {
	   		vpmTrace.println(e.toString());
			e.printStackTrace();
			return new String("<Status>KO</Status><Message>An exception occured on the Server</Message><ActionID></ActionID>");
		}
	 }
	   
	/**
	 * commit and rollBack do nothing here; each manager call takes effect on its own.
	 */
	public void commit() {}
	public void rollBack() {}

}
