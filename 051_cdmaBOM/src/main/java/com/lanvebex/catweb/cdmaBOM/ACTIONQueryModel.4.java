package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import java.util.Hashtable;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

/**
 * Model for action queries. Each public operation builds a CORBA call to the action manager and
 * returns an XML status fragment: Status OK or KO, a Message, and a Uri, plus NewStatus for
 * promotion.
 */
public class ACTIONQueryModel extends Model implements DataIF3 {
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	/**
	 * Driver that receives the FilesEvent after a successful operation. The success paths cast it
	 * to classicVPM1Driver.
	 */
	Driver from = null;

	/**
	 * Picks the call path in every operation. False sends plain Java strings to
	 * getActionManager(). True sends NlsString values to getActionManagerNLS().
	 */
	boolean NLSActionRequired = false;

	/**
	 * Detaches a document from an action by calling Write with one associated data entry for the
	 * document. Params keys: Uuid (action), DocUuid, Type, ObjType and DocName. A missing key
	 * falls back to the empty string.
	 */
	public String detachDocument(Hashtable Params, Context context) {
		
		try {
			// CORBA without NLS strings
			if (NLSActionRequired == false) {
				StringHolder exception = new StringHolder();

				String ActionUuid = "";
				if (Params.containsKey("Uuid") == true) {
					// A value stored under a key that is not a String throws ClassCastException
					// here. The catch block at the end then returns the generic KO reply.
					ActionUuid = (String) Params.get("Uuid");
				}

				String DocumentUuid = "";
				if (Params.containsKey("DocUuid") == true) {
					DocumentUuid = (String) Params.get("DocUuid");
				}
				
				String ObjectType = "";
				if (Params.containsKey("Type") == true) {
					ObjectType = (String) Params.get("Type");
				}

				String policy = "";
				// ObjType fills the associated entry's type. Type is passed separately as the
				// action's object type.
				if (Params.containsKey("ObjType") == true) {
					policy = (String) Params.get("ObjType");
				}


				String ObjectName = "";
				if (Params.containsKey("DocName") == true) {
					ObjectName = (String) Params.get("DocName");
				}

				vpmTrace.println("######################## IN DETACH DOC ################## 1");
				
				// The associated data sequence always holds exactly one entry, the document being
				// detached.
				int ActionAssociatedDataLen = 1;
				com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData[] NewActionAssociatedDataSeq = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData[ActionAssociatedDataLen];
				vpmTrace.println("######################## IN DETACH DOC ################## 2");
				
				NewActionAssociatedDataSeq[0] = new VPM_Action.ActionAssociatedData();
				stringToByteServices obj = new stringToByteServices();
				// The byte form of DocumentUuid becomes the entry's partID. Its length is traced
				// so a malformed id shows up in the log.
				byte [] byteTab = obj.stringToSeq(DocumentUuid);
				
				vpmTrace.println("######################## IN DETACH DOC ################## 3");
				
				NewActionAssociatedDataSeq[0].partID= new byte[byteTab.length];
				vpmTrace.println("######################## IN DETACH DOC ################## 4 / length = "+byteTab.length);
				

				// Copies into a new array of the same length, so partID does not share storage
				// with byteTab.
				for (int i = 0; i < byteTab.length; i++) {
					NewActionAssociatedDataSeq[0].partID[i] = byteTab[i];
				}
				
				vpmTrace.println("######################## IN DETACH DOC ################## 6");
				
				NewActionAssociatedDataSeq[0].IO = "0";
				NewActionAssociatedDataSeq[0].type = policy;
				NewActionAssociatedDataSeq[0].name = ObjectName;
				NewActionAssociatedDataSeq[0].description = "";

				vpmTrace.println("######################## IN DETACH DOC ################## 7");
				
				
				// Placeholder passed in the single associated-data slot of Write. Every field is
				// set explicitly, because a CORBA string or sequence member must not be null when
				// it is marshalled.
				com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData EmptyActionAssociatedData = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData();

				EmptyActionAssociatedData.partID= new byte[0];
				EmptyActionAssociatedData.name = new String("");
				EmptyActionAssociatedData.IO = new String("");
				EmptyActionAssociatedData.type = new String("");
				EmptyActionAssociatedData.description = new String("");
				
				vpmTrace.println("######################## IN DETACH DOC ################## 8");
				
				StringHolder RelationTypeHolder = new StringHolder();
				StringHolder RelRoleHolder = new StringHolder();

				vpmTrace.println("######################## IN DETACH DOC ################## 9");
				
				// The value/flag pairs and the holders follow the Write signature. A return code
				// of 0 means success. Any other code leaves the reason in the exception holder.
				int iRetCode = getActionManager().Write(true,
						ActionUuid, false,
						ObjectType, false,
						"", false, "", false, "", false,
						"", false, EmptyActionAssociatedData, true,
						NewActionAssociatedDataSeq, false,
						0, RelationTypeHolder, RelRoleHolder, exception);

				vpmTrace.println("######################## IN DETACH DOC ################## 10"+iRetCode);
				
				
				String response = "";

				if (0 == iRetCode) {		
					vpmTrace.println("######################## IN DETACH DOC ################## 11");
					
					// Runs only after a successful Write. Re-reads the action and stores it under
					// its URI so that later lookups through dataObjectStore see the post-detach
					// state.
					PELeaf SActionCreated = getByUuid(ActionUuid);
					String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
							+ ActionUuid;

					dataObjectStore.put(SCreatedActionUri, SActionCreated);
					vpmTrace.println("######################## IN DETACH DOC ################## 12");
					
					String catEvtType = new String("");
					String catEvtOwner = new String(catEvtType);
					String catEvtUri = new String(catEvtOwner + SCreatedActionUri);
					catEvtUri += "&operation=removedoc";
					String[] catEvtProps = new String[1];
					catEvtProps[0] = new String("ANY");
					Document[] catEvtDocs = new Document[1];
					catEvtDocs[0] = new URLDocument(catEvtUri);
					// If the event or the cast throws at this point, the Write has already been
					// applied, yet the caller still receives the generic KO reply from the catch
					// block.
					FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(catEvt);
					vpmTrace.println("######################## IN DETACH DOC ################## 13");
					
					response = "<Status>" + "OK"
							+ "</Status><Message>Successful detach of the document</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri>";

				} else {
					vpmTrace.println("######################## IN DETACH DOC ################## 14");
					
					// On failure the Uri still names the action, so the caller can tell which
					// action was rejected.
					response = "<Status>" + "KO" + "</Status><Message>" + exception.value
							+ "</Message><Uri>" + "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
							+ ActionUuid + "</Uri>";

				}

				return response;
			}

			// CORBA->NLS

			
			NlsStringHolder exception = new NlsStringHolder();

			String ActionUuid = "";
			if (Params.containsKey("Uuid") == true) {
				ActionUuid = (String) Params.get("Uuid");
			}
			NlsString ActionUuidNlsString = CorbaServices
					.convertStringToCorbaString(ActionUuid);

			String DocumentUuid = "";
			if (Params.containsKey("DocUuid") == true) {
				DocumentUuid = (String) Params.get("DocUuid");
			}
			

			// Defaults are converted from "" rather than left null, so each NlsString argument is
			// always a converted value.
			NlsString ObjectType = CorbaServices
					.convertStringToCorbaString("");
			if (Params.containsKey("Type") == true) {
				ObjectType = CorbaServices.convertStringToCorbaString((String) Params.get("Type"));
			}

			NlsString policy = CorbaServices
					.convertStringToCorbaString("");
			if (Params.containsKey("ObjType") == true) {
				policy = CorbaServices.convertStringToCorbaString((String) Params.get("ObjType"));

			}

			NlsString ObjectName = CorbaServices
					.convertStringToCorbaString("");
			if (Params.containsKey("DocName") == true) {
				ObjectName = CorbaServices.convertStringToCorbaString((String) Params.get("DocName"));
			}

			vpmTrace.println("######################## IN DETACH DOC ################## 1");
			
			// Same single-entry layout as the plain path. Only the field types differ.
			int ActionAssociatedDataLen = 1;
			com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS[] NewActionAssociatedDataSeq = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS[ActionAssociatedDataLen];
			

			vpmTrace.println("######################## IN DETACH DOC ################## 2");
			
			NewActionAssociatedDataSeq[0] = new VPM_ActionNLS.ActionAssociatedDataNLS();
			stringToByteServices obj = new stringToByteServices();
			byte [] byteTabNls = obj.stringToSeq(DocumentUuid);
			
			vpmTrace.println("######################## IN DETACH DOC ################## 3");
			
			NewActionAssociatedDataSeq[0].partID= new byte[byteTabNls.length];
			vpmTrace.println("######################## IN DETACH DOC ################## 4 / length = "+byteTabNls.length);
			

			for (int i = 0; i < byteTabNls.length; i++) {
				NewActionAssociatedDataSeq[0].partID[i] = byteTabNls[i];
			}
			
			vpmTrace.println("######################## IN DETACH DOC ################## 6");
			
			NewActionAssociatedDataSeq[0].name = ObjectName;
			NewActionAssociatedDataSeq[0].IO = CorbaServices.convertStringToCorbaString("0");
			NewActionAssociatedDataSeq[0].type = policy;			
			NewActionAssociatedDataSeq[0].description = CorbaServices.convertStringToCorbaString("");			

			vpmTrace.println("######################## IN DETACH DOC ################## 7");
			
			com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS EmptyActionAssociatedData = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS();

			EmptyActionAssociatedData.partID= new byte[0];
			EmptyActionAssociatedData.name = CorbaServices.convertStringToCorbaString("");
			EmptyActionAssociatedData.IO = CorbaServices.convertStringToCorbaString("");
			EmptyActionAssociatedData.type = CorbaServices.convertStringToCorbaString("");
			EmptyActionAssociatedData.description = CorbaServices.convertStringToCorbaString("");

			vpmTrace.println("######################## IN DETACH DOC ################## 8");
			
			NlsStringHolder RelationTypeHolder = new NlsStringHolder();
			NlsStringHolder RelRoleHolder = new NlsStringHolder();

			vpmTrace.println("######################## IN DETACH DOC ################## 9");

			// Same argument order and flags as the plain Write call above. Keep the two paths in
			// step when either one changes.
			int iRetCode = getActionManagerNLS().Write(true,
					ActionUuidNlsString, false,
					ObjectType, false,
					CorbaServices.convertStringToCorbaString(""), false, CorbaServices.convertStringToCorbaString(""),
					false, CorbaServices.convertStringToCorbaString(""), false,
					CorbaServices.convertStringToCorbaString(""), false, EmptyActionAssociatedData, true,
					NewActionAssociatedDataSeq, false,
					0, RelationTypeHolder, RelRoleHolder, exception);

			vpmTrace.println("######################## IN DETACH DOC ################## 10"+iRetCode);
			
			String response = "";
			

			if (0 == iRetCode) {	
				vpmTrace.println("######################## IN DETACH DOC ################## 11");
				PELeaf SActionCreated = getByUuid(ActionUuid);
				String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
						+ ActionUuid;

				dataObjectStore.put(SCreatedActionUri, SActionCreated);
				vpmTrace.println("######################## IN DETACH DOC ################## 12");
				
				String catEvtType = new String("");
				String catEvtOwner = new String(catEvtType);
				String catEvtUri = new String(catEvtOwner + SCreatedActionUri);
			
				catEvtUri += "&operation=removedoc";
				String[] catEvtProps = new String[1];
				catEvtProps[0] = new String("ANY");
				Document[] catEvtDocs = new Document[1];
				catEvtDocs[0] = new URLDocument(catEvtUri);
				FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
				((classicVPM1Driver) from).fireFilesEvent(catEvt);

				vpmTrace.println("######################## IN DETACH DOC ################## 13");
				
				response = "<Status>" + "OK"
						+ "</Status><Message>Successful detach of the document</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri>";

			} else {
				vpmTrace.println("######################## IN DETACH DOC ################## 14");
				
				// The NLS exception text must be converted back to a Java string before it is
				// concatenated.
				response = "<Status>" + "KO" + "</Status><Message>"
						+ CorbaServices.convertCorbaStringToString(exception.value) + "</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid + "</Uri>";

			}

			return response;

		} catch (Exception e) {
			// Any exception in either path ends here. This reply has no Uri element, unlike the
			// normal replies.
			vpmTrace.println("######################## IN DETACH DOC ################## 15");
			vpmTrace.println(e.toString());
			e.printStackTrace();
			return "<Status>KO</Status><Message>An error happened on the Server</Message>";
		}

	}

	/**
	 * Promote an Action
	 * 
	 * @param Params
	 * @param context
	 * @return String (XML)
	 */
	public String promoteAction(Hashtable Params, Context context) {
		try {

			// CORBA without NLS strings
			if (NLSActionRequired == false) {
				StringHolder exception = new StringHolder();

				String ActionUuid = "";
				if (Params.containsKey("Uuid") == true) {
					ActionUuid = (String) Params.get("Uuid");
				}

				String uuidToupdate = null;
				
			    // The CheckStatusClosing key only matters if present; its value is ignored. It
			    // changes only the id sent to the validation check: "abc" becomes
			    // "CheckStatusClosingabc". Promote itself always receives the bare ActionUuid.
			    if (Params.containsKey("CheckStatusClosing") == true)
			    {
			   	  uuidToupdate = "CheckStatusClosing" + ActionUuid;
			    }
			    else {
			   	  uuidToupdate = ActionUuid;
			    }
				
				BooleanHolder checkHolder = new BooleanHolder();
				int iReturnCode = getActionManager().IsValidationNeeded(uuidToupdate, checkHolder, exception);

				// A failed check returns at once, and Promote is never attempted.
				if (iReturnCode != 0) {
					return "<Status>" + "KO" + "</Status><Message>" + exception.value + "</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri><NewStatus></NewStatus>";
				} else {
					// Validation being required is reported as KO with an empty Uri, even though
					// the check itself succeeded.
					if (true == checkHolder.value) {
						return "<Status>" + "KO"
								+ "</Status><Message>This promote cannot be done from this station: server validation is required</Message><Uri></Uri><NewStatus></NewStatus>";
					}
				}

				StringHolder newStateHolder = new StringHolder();
				String response = "";

				// The same exception holder is reused. It is read only when this call returns
				// non-zero, so a message from the check cannot leak into this reply.
				iReturnCode = getActionManager().Promote(ActionUuid, newStateHolder, exception);
				if (iReturnCode == 0) {
					// Refreshes the stored action after the state change so that readers of
					// dataObjectStore get the new state.
					PELeaf SActionCreated = getByUuid(ActionUuid);
					String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
							+ ActionUuid;

					dataObjectStore.put(SCreatedActionUri, SActionCreated);

					String catEvtType = new String("");
					String catEvtOwner = new String(catEvtType);
					String catEvtUri = new String(catEvtOwner + SCreatedActionUri);

					// Same event URI shape as for detach, with operation=changestatus. For
					// example: "...Action?Uuid=abc&operation=changestatus".
					catEvtUri += "&operation=changestatus";
					String[] catEvtProps = new String[1];
					catEvtProps[0] = new String("ANY");
					Document[] catEvtDocs = new Document[1];
					catEvtDocs[0] = new URLDocument(catEvtUri);
					FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(catEvt);

					// NewStatus carries the state returned by Promote. In every KO reply it is
					// empty.
					response = "<Status>" + "OK"
							+ "</Status><Message>Successful promotion of the action</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri><NewStatus>" + newStateHolder.value + "</NewStatus>";
				} else {
					response = "<Status>" + "KO" + "</Status><Message>" + exception.value + "</Message><Uri>"
							+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
							+ "</Uri><NewStatus></NewStatus>";
				}

				return response;
			}

			// CORBA->NLS
			NlsStringHolder exception = new NlsStringHolder();

			String ActionUuid = "";
			if (Params.containsKey("Uuid") == true) {
				ActionUuid = (String) Params.get("Uuid");
			}
			NlsString ActionUuidNlsString = CorbaServices
					.convertStringToCorbaString(ActionUuid);

			String uuidToupdate = null;
			
		    if (Params.containsKey("CheckStatusClosing") == true)
		    {
		   	  uuidToupdate = "CheckStatusClosing" + ActionUuid;
		    }
		    else {
		   	  uuidToupdate = ActionUuid;
		    }
		    			
		    // The prefixed or bare id is converted after the prefix is applied, so the NLS check
		    // sees the same text as the plain path.
		    NlsString uuidUpdate = 
				       CorbaServices.convertStringToCorbaString(uuidToupdate);	
			
			BooleanHolder checkHolder = new BooleanHolder();
			int iReturnCode = getActionManagerNLS().IsValidationNeeded(uuidUpdate, checkHolder, exception);

			if (iReturnCode != 0) {
				return "<Status>" + "KO" + "</Status><Message>"
						+ CorbaServices.convertCorbaStringToString(exception.value) + "</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri><NewStatus></NewStatus>";
			} else {
				if (true == checkHolder.value) {
					return "<Status>" + "KO"
							+ "</Status><Message>This promote cannot be done from this station: server validation is required</Message><Uri></Uri><NewStatus></NewStatus>";
				}
			}

			NlsStringHolder newStateHolder = new NlsStringHolder();
			String response = "";

			// Promote takes the bare action id, as in the plain path.
			iReturnCode = getActionManagerNLS().Promote(ActionUuidNlsString, newStateHolder, exception);
			if (iReturnCode == 0) {
				PELeaf SActionCreated = getByUuid(ActionUuid);
				String SCreatedActionUri = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
						+ ActionUuid;

				dataObjectStore.put(SCreatedActionUri, SActionCreated);

				String catEvtType = new String("");
				String catEvtOwner = new String(catEvtType);
				String catEvtUri = new String(catEvtOwner + SCreatedActionUri);

				catEvtUri += "&operation=changestatus";
				String[] catEvtProps = new String[1];
				catEvtProps[0] = new String("ANY");
				Document[] catEvtDocs = new Document[1];
				catEvtDocs[0] = new URLDocument(catEvtUri);
				FilesEvent catEvt = new FilesEvent(this, catEvtDocs, catEvtProps, "GanttChart", 2);
				((classicVPM1Driver) from).fireFilesEvent(catEvt);

				response = "<Status>" + "OK"
						+ "</Status><Message>Successful promotion of the action</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri><NewStatus>"
						+ CorbaServices.convertCorbaStringToString(newStateHolder.value) + "</NewStatus>";
			} else {
				response = "<Status>" + "KO" + "</Status><Message>"
						+ CorbaServices.convertCorbaStringToString(exception.value) + "</Message><Uri>"
						+ "http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + ActionUuid
						+ "</Uri><NewStatus></NewStatus>";
			}

			return response;

		} catch (Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			// Unlike the detach catch block, this reply keeps empty Uri and NewStatus elements, so
			// it has the same shape as the other promote replies.
			return "<Status>KO</Status><Message>An error happened on the Server</Message><Uri></Uri><NewStatus></NewStatus>";
		}

	}

}
