package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import java.util.Hashtable;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Action-side model of the VPM1 driver. Each public method takes request parameters in a Hashtable
 * and returns an XML-like fragment with Status, Message and Uri elements. Failures are reported as
 * a KO fragment and are not thrown to the caller.
 */
public class ACTIONQueryModel extends Model implements DataIF3 {

	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	Driver from = null;
	vpm1QueryManagerModel vpm1QueryManager = null;
	vpm1BOMDataModel qm = null;

	/** Indicates whether the NLS mode is on or off. */
	boolean NLSActionRequired = false;

	/**
	 * Reads the context of the action given by "Uuid", then prepares the PART_LIST type for the
	 * environment encoded in "ProductUuid". The Status comes from the ReadContext result code. Any
	 * exception afterwards turns the reply into a generic KO.
	 */
	public String displayProduct(Hashtable p, Context c) {

		vpmTrace.println("----> displayProduct");
		StringHolder status = new StringHolder();
		int result = 0;
		String uuid = "";
		if (p.containsKey("Uuid"))
			uuid = (String) p.get("Uuid");
		String product_uuid = "";
		if (p.containsKey("ProductUuid"))
			product_uuid = (String) p.get("ProductUuid");
		try {
			String chUuid = new String("");
			String configId = new String("");

			// The two branches make the same server call. The NLS branch wraps strings in
			// CORBA/NLS types, so its holders and conversions differ.
			if (!NLSActionRequired) {

				// Vectors
				StringSeqHolder orbix_familyHandlers = new StringSeqHolder();
				StringSeqHolder orbix_configIds = new StringSeqHolder();
				StringSeqHolder orbix_configNames = new StringSeqHolder();
				IntHolder current = new IntHolder(0);

				result = getActionManager().ReadContext(uuid,
						orbix_familyHandlers, orbix_configIds,
						orbix_configNames, current, status);

				// Convert the new Orbix types to Java types
				String[] familyHandlers = fromOrbixStringSeqtoString(orbix_familyHandlers.value);
				String[] configIds = fromOrbixStringSeqtoString(orbix_configIds.value);
				String[] configNames = fromOrbixStringSeqtoString(orbix_configNames.value);

				configId = new String("");
				vpmTrace.println("configIds.length = " + configIds.length);
				vpmTrace.println("configIndex.value = " + current.value);
				// current.value is read as a 1-based index, and 0 means no current configuration.
				// For example, current = 2 with 3 ids picks configIds[1].
				if (configIds.length > 0 && current.value > 0 && current.value < configIds.length)
					configId += configIds[current.value - 1];
			} else {
				// Vectors
				NLSStringSeqHolder orbix_familyHandlers = new NLSStringSeqHolder();
				NLSStringSeqHolder orbix_configIds = new NLSStringSeqHolder();
				NLSStringSeqHolder orbix_configNames = new NLSStringSeqHolder();
				NlsStringHolder orbix_status = new NlsStringHolder();
				IntHolder current = new IntHolder(0);

				result = getActionManagerNLS().ReadContext(
						CorbaServices.convertStringToCorbaString(uuid),
						orbix_familyHandlers, orbix_configIds,
						orbix_configNames, current, orbix_status);

				// Convert the new Orbix types to Java types
				String[] familyHandlers = vpmStringServices.fromNlsStringToString(orbix_familyHandlers.value);
				String[] configIds = vpmStringServices.fromNlsStringToString(orbix_configIds.value);
				String[] configNames = vpmStringServices.fromNlsStringToString(orbix_configNames.value);

				vpmTrace.println("configIds.length = " + configIds.length);
				vpmTrace.println("configIndex.value = " + current.value);
				if (configIds.length > 0 && current.value > 0 && current.value < configIds.length)
					configId += configIds[current.value - 1];
				// Replaces the status holder with the converted NLS status, so the KO message
				// below can read status.value in both modes.
				status = new StringHolder(
						CorbaServices.convertCorbaStringToString(orbix_status.value));
			}
			vpmTrace.println("configHandlerId = " + configId);
			String partListHandler = new String("");

			// check if there is no rootHandler
			if (chUuid.length() == 0) {
				stringToByteServices stb = new stringToByteServices();
				partListHandler = new String(stb.stringToSeq(product_uuid));
			} else {
				int idx = chUuid.indexOf("&", 0);
				if (idx != -1)
					partListHandler = chUuid.substring(0, idx);
			}

			PEType type = null;
			returnValue back = null;
			PELeaf[] back1 = null;
			Object o = null;
			DataDriverManager manager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
			// The type looked up must match the handler kind chosen above: PART_LIST when there is
			// no root handler, CONFIG_HANDLER otherwise.
			if (chUuid.length() == 0) {
				back = manager.getTypeByUuid(from.getName(),
						new defaultUuidImpl("default", "PART_LIST"), null);
			} else {
				back = manager.getTypeByUuid(from.getName(),
						new defaultUuidImpl("default", "CONFIG_HANDLER"),
						null);
			}
			back1 = back.getReturnValues();
			// Only the first returned value is used as the type. If back1 is null, type stays null
			// and the call on it below throws, which the catch reports as KO.
			if (back1 != null) {
				vpmTrace.println("back1[0]: " + back1[0]);
				type = (PEType) back1[0];
			}
			String head = partListHandler;

			vpmTrace.println("**************** value: " + head);
			// CDMAUuid is built from at most the first 58 characters of the handler.
			if (head.length() > 58)
				head = head.substring(0, 58);
			vpmTrace.println("************** value length: " + head.length());
			byte[] byteUuid = head.getBytes();
			vpmTrace.println("************** byteUuid: " + byteUuid);
			CDMAUuid cdmaUuid = new CDMAUuid(byteUuid);
			vpmTrace.println("************** cdmaUuid: " + cdmaUuid.toFullString());
			String env0 = cdmaUuid.getEnv().trim();
			String base0 = cdmaUuid.getDBName().trim();
			// When the type has no attributes for this environment, the full environment name is
			// resolved and PART_LIST is positioned in it before the reply is built.
			if (type.getAttributes(env0) == null) {
				vpmTrace.println("----> " + ((PELeaf) type).getName()
						+ ": no att found in " + env0);
				String base = new String(base0);
				String env = vpm1QueryManager.getManagerModel().getEnvironmentfor2(env0);
				vpmTrace.println("************* envComplet: " + env);
				vpmTrace.println("----> qm.lightPositionEnvironment");
				qm.lightPositionEnvironment(env, "PART_LIST");
			}
			// A nonzero result is the server error code and is echoed with the status text.
			if (result == 0) {
				String buff = new String("");
				buff += "<Status>OK</Status>";
				buff += "<Message>Product displayed</Message>";
				buff += "<Uri></Uri>";
				buff += "<CHUuid>";
				buff += chUuid;
				buff += "</CHUuid>";
				return buff;
			} else {
				String buff = new String("");
				buff += "<Status>KO</Status>";
				buff += "<Message>";
				buff += "Error " + result + " on the server: " + status.value;
				buff += "</Message>";
				buff += "<Uri></Uri>";
				buff += "<CHUuid>";
				buff += "</CHUuid>";
				return buff;
			}
		} catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			String buff = new String("");
			buff += "<Status>KO</Status>";
			buff += "<Message>";
			buff += "An unidentified exception happened on the server";
			buff += "</Message>";
			buff += "<Uri></Uri>";
			buff += "<CHUuid>";
			buff += "</CHUuid>";
			return buff;
		}

	}

	/**
	 * Asks the server to create a child of the action "Uuid". On success, it caches the new child
	 * and notifies the Gantt chart view.
	 */
	public String generateChildAction(Hashtable p, Context c) {
		int res;
		StringHolder reason = new StringHolder();
		StringHolder childuuid = new StringHolder();
		String Uuid = "";

		try {

			if (!NLSActionRequired) {

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				res = getActionManager2().GenerateChildAction(Uuid, childuuid,
						reason);

				if (res == 0) {
					PELeaf x = getByUuid(childuuid.value);
					// The child leaf is cached under its action URL before the event is fired, so
					// listeners resolving that URL find it in the store.
					dataObjectStore
							.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
									+ childuuid.value, x);
					// The event URL carries the parent's Uuid, not the child's, with
					// operation=newchild.
					String json = new String("");
					json += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
					json += "?Uuid=";
					json += Uuid;
					json += "&operation=newchild";
					String[] Filters = new String[1];
					Filters[0] = new String("ANY");
					Document[] f = new Document[1];
					f[0] = new URLDocument(json);
					FilesEvent event = new FilesEvent(this, f, Filters,
							"GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(event);
					return "<Status>OK</Status>"
							+ "<Message>Child action "
							+ childuuid.value
							+ " created</Message>"
							+ "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>"
							+ "<ChildUuid>" + childuuid.value + "</ChildUuid>";
				} else {
					return "<Status>KO</Status>"
							+ "<Message>Server error #"
							+ res
							+ ": "
							+ reason.value
							+ "</Message>"
							+ "<Uri></Uri>"
							+ "<ChildUuid></ChildUuid>";
				}
			} else {
				NlsStringHolder orbix_reason = new NlsStringHolder();
				NlsStringHolder orbix_childuuid = new NlsStringHolder();

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				// The child uuid and the reason come back as CORBA strings. They are converted
				// only on the branch that uses them.
				res = getActionManager2NLS().GenerateChildAction(
						CorbaServices.convertStringToCorbaString(Uuid),
						orbix_childuuid, orbix_reason);
				if (res == 0) {
					// Convert the new Orbix types to Java types
					String sChilduuid = CorbaServices.convertCorbaStringToString(orbix_childuuid.value);
					PELeaf x = getByUuid(sChilduuid);
					dataObjectStore
							.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
									+ sChilduuid, x);
					String json = new String("");
					json += "http://localhost/casta/type.com.enovia.Vpm1.entity.Action";
					json += "?Uuid=";
					json += Uuid;
					json += "&operation=newchild";
					String[] Filters = new String[1];
					Filters[0] = new String("ANY");
					Document[] f = new Document[1];
					f[0] = new URLDocument(json);
					FilesEvent event = new FilesEvent(this, f, Filters,
							"GanttChart", 2);
					((classicVPM1Driver) from).fireFilesEvent(event);
					return "<Status>OK</Status>"
							+ "<Message>Child action "
							+ sChilduuid
							+ " created</Message>"
							+ "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>"
							+ "<ChildUuid>" + sChilduuid + "</ChildUuid>";
				} else {
					// Convert the new Orbix types to Java types
					String sReason = CorbaServices.convertCorbaStringToString(orbix_reason.value);
					return "<Status>KO</Status>" + "<Message>Server error #"
							+ res + ": " + sReason + "</Message>" + "<Uri></Uri>"
							+ "<ChildUuid></ChildUuid>";
				}
			}
		} catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			return "<Status>KO</Status>"
					+ "<Message>An exception happened on the Server</Message>"
					+ "<Uri></Uri>" + "<ChildUuid></ChildUuid>";
		}
	}

	/**
	 * Lists the child actions of "Uuid". Each child is returned as a Child element and cached
	 * under its action URL in dataObjectStore.
	 */
	public String displayChildrenList(Hashtable p, Context c) {

		StringHolder reason = new StringHolder();
		StringSeqHolder children = new StringSeqHolder();
		String Uuid = "";
		String[] childrenList;

		try {

			if (!NLSActionRequired) {

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				int res = getActionManager2()
						.GetChildren(Uuid, children, reason);
				// The conversion runs before the result code is checked, so it also runs when the
				// call failed.
				childrenList = fromOrbixStringSeqtoString(children.value);
				if (res == 0) {
					String buff = new String("");
					// A successful call with zero children is still reported as KO.
					if (children.value.length == 0) {
						buff += "<Status>KO</Status>";
						buff += "<Message>";
						buff += "This action does not have any children";
						buff += "</Message>";
						buff += "<Uri></Uri>";
						return buff;
					} else {
						buff += "<Status>OK</Status>";
						buff += "<Message>";
						buff += "Children actions retrieved";
						buff += "</Message>";
						buff += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>";
						// Each child is cached as its element is appended, so every uuid in the
						// reply can later be resolved from the store.
						for (int index = 0; index < childrenList.length; index++) {
							buff += "<Child>";
							buff += (childrenList[index]);
							buff += "</Child>";
							PELeaf x = getByUuid(childrenList[index]);
							dataObjectStore
									.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
											+ childrenList[index], x);
						}
						return buff;
					}
				} else {
					// On a server error only the reason is returned. The error code is not
					// included, unlike generateChildAction.
					return "<Status>KO</Status>" + "<Message>" + reason.value
							+ "</Message>" + "<Uri></Uri>";
				}
			} else {

				NlsStringHolder orbix_reason = new NlsStringHolder();
				NLSStringSeqHolder orbix_children = new NLSStringSeqHolder();

				if (p.containsKey("Uuid")) {
					Uuid = (String) p.get("Uuid");
				}

				int res = getActionManager2NLS().GetChildren(
						CorbaServices.convertStringToCorbaString(Uuid),
						orbix_children, orbix_reason);

				// Convert the new orbix types to java types
				childrenList = vpmStringServices.fromNlsStringToString(orbix_children.value);

				if (res == 0) {
					String buff = new String("");
					// The emptiness test uses the raw NLS sequence, while the loop walks the
					// converted array.
					if (orbix_children.value.length == 0) {
						buff += "<Status>KO</Status>";
						buff += "<Message>";
						buff += "This action does not have any children";
						buff += "</Message>";
						buff += "<Uri></Uri>";
						return buff;
					} else {
						buff += "<Status>OK</Status>";
						buff += "<Message>";
						buff += "Children actions retrieved";
						buff += "</Message>";
						buff += "<Uri>http://localhost/casta/type.com.enovia.Vpm1.entity.Action</Uri>";
						for (int index = 0; index < childrenList.length; index++) {
							buff += "<Child>";
							buff += (childrenList[index]);
							buff += "</Child>";
							PELeaf x = getByUuid(childrenList[index]);
							dataObjectStore
									.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid="
											+ childrenList[index], x);
						}
						return buff;
					}
				} else {
					return "<Status>KO</Status>"
							+ "<Message>"
							+ CorbaServices.convertCorbaStringToString(orbix_reason.value)
							+ "</Message>" + "<Uri></Uri>";
				}
			}

		} catch (Exception ex) {
			vpmTrace.println(ex.toString());
			ex.printStackTrace();
			return "<Status>KO</Status>"
					+ "<Message>An exception happened on the Server</Message>"
					+ "<Uri></Uri>";
		}
	}

}
