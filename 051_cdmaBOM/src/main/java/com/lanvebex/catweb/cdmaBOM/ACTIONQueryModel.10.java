package com.lanvebex.catweb.cdmaBOM;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2;
import com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS.ActionManager2NLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionManagerNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.Query;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.QueryManager;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import java.util.Hashtable;
import org.omg.CORBA.StringHolder;

/**
 * This class is the model giving access to VPM actions and action queries
 */

public class ACTIONQueryModel extends Model implements DataIF3
{
	// Declaration of a trace

	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");
	// The single Query for the model

	Query              Query        = null;
	QueryManager       QueryManager = null;
	ActionManager      ActionManager= null;
	ActionManager2      ActionManager2= null;

	QueryNLS           QueryNLS         = null;
	QueryManagerNLS    QueryManagerNLS  = null;
	ActionManagerNLS    ActionManagerNLS  = null;
	ActionManager2NLS    ActionManager2NLS  = null;

	/**
	 * This flag selects the NLS interfaces for the action operations. It is false unless it is set
	 * elsewhere.
	 */
	boolean            NLSActionRequired= false;

	private CATGlobalFactoryIDL globalFactory = null;

	/**
	* This operation retrieves the parent of an action and returns a String
	* contening an XML fragment describing the status of the call <br>
	* Optional hashtable entries are: <br>
	* <li> <b>Uuid</b> the uuid of the action <br>
	* The format is as follows:
	* <table>
	* <tr> <td> <b> Element        </b>  </td> <td> <b> Optionality  </b> </td> <td> <b> Comments </b> </td> <tr>
	* <tr> <td> Status             </td> <td> Mandatory        </td> <td> Either "OK" or "KO"  </td> </tr>
	* <tr> <td> Message	           </td> <td> Mandatory        </td> <td> Detailed message correponding to the status call </td> </tr>
	* <tr> <td>      Uri              </td> <td> Optional         </td> <td> the Uri if the procedure is OK </td> </tr>
	* <tr> <td> ParentAction       </td> <td> Optional         </td> <td> the uuid of the parent action if the procedure is OK </td> </tr>
	* </table>
	*/

	public String displayParentAction (
		Hashtable        in,
		Context          context
	) {
		int               ret3 = 0;
		try	{
			// NLSActionRequired picks which family of CORBA managers is used. The plain branch
			// passes Java strings, and the NLS branch converts each string to and from the Corba
			// string type around the call.
			if (!NLSActionRequired) {
				StringHolder messageb = new StringHolder();
				String uuid = "";
				// A missing "Uuid" entry leaves an empty uuid, which is still sent to the server.
				// Any error then comes back as a KO reply, not as an exception here.
				if (in.containsKey("Uuid"))
					uuid = (String)in.get("Uuid");
				StringHolder parentUuid = new StringHolder();
				// getActionManager2 returns null when the factory fails. The NullPointerException
				// that follows is turned into the generic KO reply by the catch below.
				int  statusb = getActionManager2().GetParent(uuid, parentUuid, messageb);
				if (statusb == 0) { // Success
					String result = new String("");
					String actionUuid = parentUuid.value;
					// A success status with an empty parent uuid means the action has no parent.
					// It is reported as KO, so callers cannot read "OK" as a promise that a parent
					// exists.
					if ( actionUuid.equals("") )
					{
						result += "<Status>KO</Status>";
						result += "<Message>";
						result += "This action does not have any parent";
						result += "</Message>";
						result += "<Uri>";
						result += "</Uri>";
						result += "<ParentAction>";
						result += "</ParentAction>";
					} else {
						result += "<Status>OK</Status>";
						result += "<Message>";
						result += "Parent action retrieved";
						result += "</Message>";
						result += "<Uri>";
						result += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
						result += "</Uri>";
						result += "<ParentAction>";
						result += actionUuid;
						result += "</ParentAction>";
						// The parent leaf is stored under the same Uri plus "?Uuid=" key that the
						// reply points to, so a caller following the returned Uri can find the
						// object in dataObjectStore.
						PELeaf newLeaf = getByUuid(actionUuid);
						String url = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" + actionUuid;
						dataObjectStore.put(url, newLeaf);
					}
					return result;
				} else {
					String result = new String("");
					result += "<Status>KO</Status>";
					result += "<Message>";
					result += "Server error #" + statusb + ": " + messageb.value;
					result += "</Message>";
					result += "<Uri>";
					result += "</Uri>";
					result += "<ParentAction>";
					result += "</ParentAction>";
					return result;
				}
			} else { // NLS action
				NlsStringHolder messageb = new NlsStringHolder();
				String uuid = "";
				if (in.containsKey("Uuid"))
					uuid = (String)in.get("Uuid");
				NlsStringHolder parentUuid = new NlsStringHolder();
				int  statusb = getActionManager2NLS().GetParent(CorbaServices.convertStringToCorbaString(uuid), parentUuid, messageb);
				if (statusb == 0) { // Success
					String result = new String("");
					String actionUuid = CorbaServices.convertCorbaStringToString(parentUuid.value);
					if ( actionUuid.equals("") )
					{
						result += "<Status>KO</Status>";
						result += "<Message>";
						result += "This action does not have any parent";
						result += "</Message>";
						result += "<Uri>";
						result += "</Uri>";
						result += "<ParentAction>";
						result += "</ParentAction>";
					} else {
						result += "<Status>OK</Status>";
						result += "<Message>";
						result += "Parent action retrieved";
						result += "</Message>";
						result += "<Uri>";
						result += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
						result += "</Uri>";
						result += "<ParentAction>";
						result += actionUuid;
						result += "</ParentAction>";
						PELeaf newLeaf = getByUuid(actionUuid);
						String url = "http://localhost/casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" + actionUuid;
						dataObjectStore.put(url, newLeaf);
					}
					return result;
				} else {
					String result = new String("");
					result += "<Status>KO</Status>";
					result += "<Message>";
					result += "Server error #" + statusb + ": " + CorbaServices.convertCorbaStringToString(messageb.value);
					result += "</Message>";
					result += "<Uri>";
					result += "</Uri>";
					result += "<ParentAction>";
					result += "</ParentAction>";
					return result;
				}
			}
		} catch(Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String result = new String("");
			result += "<Status>KO</Status>";
			result += "<Message>";
			result += "An exception happened on the Server";
			result += "</Message>";
			result += "<Uri>";
			result += "</Uri>";
			result += "<ParentAction>";
			result += "</ParentAction>";
			return result;
		}
	}

	public String openMethodology (
		Hashtable        in,
		Context          context
	) {
		StringHolder      messageb = new StringHolder();
		int               statusb = 0, ret3 = 0;
		try	{
			String uuid = "";
			if(in.containsKey("Uuid"))
				uuid = (String)in.get("Uuid");
			String type = "";
			if(in.containsKey("Type"))
				type = (String)in.get("Type");
			String methodologyEditable = "";
			if(in.containsKey("MethodologyEditable"))
				methodologyEditable = (String)in.get("MethodologyEditable");
			StringHolder methodologyPath = new StringHolder();
			// Both branches leave their result in methodologyPath and messageb as plain strings,
			// so the code after the branch does not depend on NLS mode.
			if (!NLSActionRequired) {
				statusb = getActionManager2().DownloadMethoDoc(type, methodologyPath, messageb);
			} else {
				NlsStringHolder methodologyPathb = new NlsStringHolder();
				NlsStringHolder messageNLSb = new NlsStringHolder();
				statusb = getActionManager2NLS().DownloadMethoDoc(CorbaServices.convertStringToCorbaString(type), methodologyPathb, messageNLSb);
				messageb = new StringHolder(CorbaServices.convertCorbaStringToString(messageNLSb.value));
				methodologyPath = new StringHolder(CorbaServices.convertCorbaStringToString(methodologyPathb.value));
			}
			if (statusb == 0) { // Success
				// The path returned by the server is split on "/" whatever the local platform is,
				// while the cache path below is built with the local file separator.
				String methodologyDoc = methodologyPath.value;
				// Split the methodology path using the / as separator to get the filename
				String filename        = "";
				int currentIndex    = 0, lastIndex = 0;
				// Each pass searches from one past the last separator found, so the loop ends
				// holding the index of the final "/". For "/a/b/doc.pdf" the searches find 2, then
				// 4, then -1, leaving lastIndex at 4 and a filename of "doc.pdf".
				while ( currentIndex != -1 ) {
					lastIndex = currentIndex;
					currentIndex = methodologyDoc.indexOf("/", lastIndex + 1);
				}
				// Only a separator after position zero counts, so a path with no separator, or
				// with one only at its start, is passed on whole.
				if ( lastIndex != 0 )
					filename = methodologyDoc.substring(lastIndex + 1);
				else
					filename = methodologyDoc;
				String methodologyLoc = "";
				dataCaching dataCaching = (dataCaching)DataGlobalDirectoryServer.get("DataCaching");
				// The "Methodology" cache entry must exist before the download target path under
				// the root cache directory can be written. If it cannot be created, the method
				// stops with a KO reply.
				if (!dataCaching.createCacheEntry("Methodology", ""))
				{
					String result = new String("");
					result += "<Status>KO</Status>";
					result += "<Message>";
					result += "Unable to create methodology cache directory";
					result += "</Message>";
					result += "<Uri>";
					result += "</Uri>";
					result += "<MethodologyLoc>";
					result += "</MethodologyLoc>";
					result += "<MethodologyEditable>";
					result += "</MethodologyEditable>";
					return result;
				}
				methodologyLoc +=  dataCaching.getRootCacheDirectory();
				methodologyLoc += System.getProperty("file.separator");
				methodologyLoc += "Methodology";
				methodologyLoc += System.getProperty("file.separator");
				methodologyLoc += filename;
				dataUpDownloader updownloader = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
				Document[] documents = new Document[1];
				String[]   filepaths = new String[1];
				String[]   messages = new String[1];
				documents[0] = new FileDocumentV4 (methodologyDoc);
				messages[0]  = "Dowloading methodology for action type" + type;
				filepaths[0] = methodologyLoc;
				// The reply is built right after download returns, and its message says the
				// methodology "is being displayed".
				updownloader.download(documents, messages, filepaths);
				String result = new String("");
				result += "<Status>OK</Status>";
				result += "<Message>";
				result += "The methodology is being displayed";
				result += "</Message>";
				result += "<Uri>";
				result += "</Uri>";
				result += "<MethodologyLoc>";
				result += methodologyLoc;
				result += "</MethodologyLoc>";
				result += "<MethodologyEditable>";
				result += methodologyEditable;
				result += "</MethodologyEditable>";
				return result;
			} else {
				String result = new String("");
				result += "<Status>KO</Status>";
				result += "<Message>";
				result += "Server error #" + statusb + ": " + messageb.value;
				result += "</Message>";
				result += "<Uri>";
				result += "</Uri>";
				result += "<MethodologyLoc>";
				result += "</MethodologyLoc>";
				result += "<MethodologyEditable>";
				// On a server error the editable flag is echoed back, but MethodologyLoc is left
				// empty.
				result += methodologyEditable;
				result += "</MethodologyEditable>";
				return result;
			}
		} catch(Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String result = new String("");
			result += "<Status>KO</Status>";
			result += "<Message>";
			result += "An error happened when trying to download the methodology";
			result += "</Message>";
			result += "<Uri>";
			result += "</Uri>";
			result += "<MethodologyLoc>";
			result += "</MethodologyLoc>";
			result += "<MethodologyEditable>";
			result += "</MethodologyEditable>";
			return result;
		}
	}

	public String attachMethodology (
		Hashtable        in,
		Context          context
	) {
		int               ret3 = 0;
		try	{
			// Retrieves the parameters
			String uuid = "";
			if(in.containsKey("Uuid"))
				uuid = (String)in.get("Uuid");
			String type = "";
			if(in.containsKey("Type"))
				type = (String)in.get("Type");
			String filepath = "";
			if(in.containsKey("Filename"))
				filepath = (String)in.get("Filename");
			// We split the filename
			String filename  = "";
			// This is the same last-separator scan as in openMethodology, but it splits on the
			// local file separator because the path comes from the client machine, not from the
			// server.
			int currentIndex = 0, lastIndex = 0;
			while ( currentIndex != -1 ) {
				lastIndex = currentIndex;
				currentIndex = filepath.indexOf(System.getProperty("file.separator"), lastIndex + 1);
			}
			// A filename with no separator after position zero is used as given.
			if ( lastIndex != 0 )
				filename = filepath.substring(lastIndex + 1);
			else
				filename = filepath;
			String Doc = new String("");
			// Upload the file
			Doc += getTemporaryRepository();
			Doc += "/";
			Doc += filename;
			dataUpDownloader updownloader = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
			String[] messages = new String[1];
			Document[] documents = new Document[1];
			String[] filepaths = new String[1];
			messages[0] = filepath;
			documents[0] = new FileDocumentV4(Doc);
			filepaths[0]  = filename;
			// The client path goes in the messages slot and the bare filename in the filepaths
			// slot, so the argument order differs from the download call in openMethodology.
			updownloader.upload(messages, documents, filepaths);
			// Only the server call depends on the NLS flag. Both branches build the same reply,
			// and the NLS branch converts the strings on the way in and out.
			if (!NLSActionRequired) {
				StringHolder messageb = new StringHolder();
				int statusb = getActionManager2().UploadMethoDoc(type, Doc, messageb);
				if (statusb == 0) { // Success
					// Success and server-error replies both carry the action Uri built from the
					// incoming uuid, even when that uuid is empty. The exception reply carries no
					// Uri.
					return "<Status>OK</Status><Message>Successful update of the methodology</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				} else {
					return "<Status>KO</Status><Message>Server error #" + statusb + ": " + messageb.value + "</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				}
			} else {
				NlsStringHolder messageb = new NlsStringHolder();
				int statusb = getActionManager2NLS().UploadMethoDoc(CorbaServices.convertStringToCorbaString(type), CorbaServices.convertStringToCorbaString(Doc), messageb);
				if (statusb == 0) { // Success
					return "<Status>OK</Status><Message>Successful update of the methodology</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				} else {
					return "<Status>KO</Status><Message>Server error #" + statusb + ": " + CorbaServices.convertCorbaStringToString(messageb.value) + "</Message>" +
						   "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + uuid + "</Uri>";
				}
			}
		} catch(Exception e) {
			vpmTrace.println(e.toString());
			e.printStackTrace();
			String result = new String("");
			result += "<Status>KO</Status>";
			result += "<Message>";
			result += "An error happened on the Server";
			result += "</Message>";
			return result;
		}
	}

	/**
	* Getter for the Query
	*/

	private Query getQuery()
	{
		if (Query == null)
		{
			try
			{
				Query = getQueryManager().Create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQuery");
				e.printStackTrace();
				return null;
			}
		}
		return Query;
	}

	/**
	 * Each manager getter creates its CORBA factory by name, narrows it to the typed factory, and
	 * caches the manager it creates. Failures are logged and return null without caching, so a
	 * later call retries the whole sequence.
	 */
	private QueryManager getQueryManager()
	{
		if (QueryManager == null)
		{
			try
			{
				// globalFactory must be set before any manager is requested. Otherwise this call
				// throws and the getter returns null.
				CATFactoryIDL factoryDoc = globalFactory.createFactory("VPM_ActionQueryFactoryImplementation", "VD00AFL");
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryDoc.toString());
				// narrow is the CORBA typed cast. It fails if the object returned for this factory
				// name does not have the expected interface.
				VPM_ActionQueryFactory vpmFactoryDoc = VPM_ActionQueryFactoryHelper.narrow(factoryDoc);
				vpmTrace.println("Factory casted");
				vpmTrace.println(vpmFactoryDoc.toString());
				QueryManager = vpmFactoryDoc.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQuery");
				e.printStackTrace();
				return null;
			}
		}
		return QueryManager;
	}

	private ActionManager getActionManager()
	{
		if (ActionManager == null)
		{
			try
			{
				CATFactoryIDL factoryDoc = globalFactory.createFactory("VPM_ActionFactoryImplementation", "VD00AFL");
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryDoc.toString());
				VPM_ActionFactory vpmFactoryDoc = VPM_ActionFactoryHelper.narrow(factoryDoc);
				vpmTrace.println("Factory casted");
				vpmTrace.println(vpmFactoryDoc.toString());
				ActionManager = vpmFactoryDoc.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManager");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManager;
	}

	private ActionManager2 getActionManager2()
	{
		if (ActionManager2 == null)
		{
			try
			{
				CATFactoryIDL factoryDoc = globalFactory.createFactory("VPM_Action2FactoryImplementation", "VD00AFL");
				vpmTrace.println("Factory created");
				vpmTrace.println(factoryDoc.toString());
				VPM_Action2Factory vpmFactoryDoc = VPM_Action2FactoryHelper.narrow(factoryDoc);
				vpmTrace.println("Factory casted");
				vpmTrace.println(vpmFactoryDoc.toString());
				ActionManager2 = vpmFactoryDoc.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManager2");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManager2;
	}

	/**
	* Getter for the Query NLS
	*/

	private QueryNLS getQueryNLS()
	{
		if (QueryNLS == null)
		{
			try
			{
				QueryNLS = getQueryManagerNLS().Create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQueryNLS");
				e.printStackTrace();
				return null;
			}
		}
		return QueryNLS;
	}

	/**
	* Getter for the Query Manager NLS
	*/

	private QueryManagerNLS getQueryManagerNLS()
	{
		if (QueryManagerNLS == null)
		{
			try
			{
				CATFactoryIDL factoryDocNLS = globalFactory.createFactory("VPM_ActionQueryFactoryNLSImplementation", "VD00AFL");
				vpmTrace.println("nls Factory created");
				vpmTrace.println(factoryDocNLS.toString());
				VPM_ActionQueryFactoryNLS vpmFactoryDocNLS = VPM_ActionQueryFactoryNLSHelper.narrow(factoryDocNLS);
				vpmTrace.println("nls Factory casted");
				vpmTrace.println(vpmFactoryDocNLS.toString());
				QueryManagerNLS = vpmFactoryDocNLS.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getQueryNLS");
				e.printStackTrace();
				return null;
			}
		}
		return QueryManagerNLS;
	}

	/**
	* Getter for the Action NLS
	*/
	private ActionManagerNLS getActionManagerNLS()
	{
		if (ActionManagerNLS == null)
		{
			try
			{
				CATFactoryIDL factoryDocNLS = globalFactory.createFactory("VPM_ActionFactoryNLSImplementation", "VD00AFL");
				vpmTrace.println("nls Factory created");
				vpmTrace.println(factoryDocNLS.toString());
				VPM_ActionFactoryNLS vpmFactoryDocNLS = VPM_ActionFactoryNLSHelper.narrow(factoryDocNLS);
				vpmTrace.println("nls Factory casted");
				vpmTrace.println(vpmFactoryDocNLS.toString());
				ActionManagerNLS = vpmFactoryDocNLS.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManagerNLS");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManagerNLS;
	}

	/**
	* Getter for the Action2 NLS
	*/

	private ActionManager2NLS getActionManager2NLS()
	{
		if (ActionManager2NLS == null)
		{
			try
			{
				CATFactoryIDL factoryDocNLS = globalFactory.createFactory("VPM_Action2FactoryNLSImplementation", "VD00AFL");
				vpmTrace.println("nls Factory created");
				vpmTrace.println(factoryDocNLS.toString());
				VPM_Action2FactoryNLS vpmFactoryDocNLS = VPM_Action2FactoryNLSHelper.narrow(factoryDocNLS);
				vpmTrace.println("nls Factory casted");
				vpmTrace.println(vpmFactoryDocNLS.toString());
				ActionManager2NLS = vpmFactoryDocNLS.create();
			}
			catch (Exception e)
			{
				vpmTrace.println("DBAccess : Error in getActionManagerNLS");
				e.printStackTrace();
				return null;
			}
		}
		return ActionManager2NLS;
	}

	// Utility methods

	public String [] getListOfActionAttributes()
	{
		// These helpers do not check for null. If the manager cannot be created, the caller gets a
		// NullPointerException.
		return getQueryManager().GetListOfAttributes();
	}

	public String [] getListOfActionPriorities()
	{
		return getQueryManager().GetListOfActionPriorities();
	}

	public String [] getListOfActionStatus()
	{
		return getQueryManager().GetListOfActionPriorities();
	}

	public String [] getListOfActionAssociatedDataTypes()
	{
		return getQueryManager().GetListOfActionAssociatedDataTypes();
	}

	/**
	 * The three holders are out parameters, filled in place by the server call.
	 */
	public void getListOfActionTypes(StringSeqHolder listofTypes, StringSeqHolder listofDescendantsTypes, StringSeqHolder stringSeqHolder)
	{
		getQueryManager().GetListOfActionTypes(listofTypes, listofDescendantsTypes, stringSeqHolder);
	}

	// Utility methods
	public NlsString [] getListOfActionAttributesNLS()
	{
		return getQueryManagerNLS().GetListOfAttributes();
	}

	public NlsString [] getListOfActionPrioritiesNLS()
	{
		return getQueryManagerNLS().GetListOfActionPriorities();
	}

	public NlsString [] getListOfActionStatusNLS()
	{
		return getQueryManagerNLS().GetListOfActionPriorities();
	}

	public NlsString [] getListOfActionAssociatedDataTypesNLS()
	{
		return getQueryManagerNLS().GetListOfActionAssociatedDataTypes();
	}

	/**
	 * This is the NLS form of getListOfActionTypes. The holders receive NlsString sequences.
	 */
	public void getListOfActionTypesNLS(NLSStringSeqHolder listofTypes, NLSStringSeqHolder listofDescendantsTypes, NLSStringSeqHolder stringSeqHolder)
	{
		getQueryManagerNLS().GetListOfActionTypes(listofTypes, listofDescendantsTypes, stringSeqHolder);
	}

}
