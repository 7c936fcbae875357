package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataSeqNLSHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionHistorySeqNLSHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.AssociatedDataInfo;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmActionServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEOperation;
import com.lanvebex.catweb.databackend.dataType.PERelation;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.VPMDocument;
import java.util.Hashtable;
import java.util.Vector;

public class ACTIONQueryModel extends Model implements DataIF3 {

	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	private static String strAffObj = "Affected product";
	private static String strInputs = "Inputs";
	private static String strOutputs = "Outputs";

	Driver from = null;
	vpm1BOMDataModel qm = null;
	boolean NLSActionRequired = false;
	boolean actionExpand = true;
	boolean actionExpandAction = true;
	boolean actionExpandAffectedObj = false;
	boolean xmlAction = false;

	/**
	 * transform a NlsString[][] to a PELeaf[]
	 * 
	 * @param type
	 *            type of the Pe
	 * @param res
	 *            NlsString[][] returned by the query
	 * @param readDetails
	 *            whether to also read the history and documents of each action
	 * @return PELeaf[] resulting of the transformation
	 */
	private PELeaf[] fromSMtoPELeafNLS(PEType type, NlsString res[][], boolean readDetails) {

		vpmTrace.println(
				"###################### ON PASSE DANS FROMSMTOPELEAF NLS - ENTERING THE FUNCTION ##############");
		vpmTrace.println("res length = " + res.length);
		PELeaf[] result = new PELeaf[res.length];
		for (int i = 0; i < res.length; i++) {
			vpmTrace.println("res[" + i + "] length=" + res[i].length);
			String[] back_result = vpmStringServices.fromNlsStringToString(res[i]);
			result[i] = new PENode(null, type, back_result, null);
			String back_uuid = back_result[0];

			vpmTrace.println("uuid : " + back_uuid);
			// The first converted column is taken as the uuid, so every row must have at least one
			// entry.
			result[i].setUuid(new basicUuid(back_uuid));
			if (readDetails) {
				try {

					// Read the history of the action and put this in the system
					// property "History"
					NlsStringHolder errMsg = new NlsStringHolder();
					vpmTrace.println("errMsg=" + errMsg);
					ActionHistorySeqNLSHolder AHistorySeq = new ActionHistorySeqNLSHolder();
					vpmTrace.println("AHistorySeq:" + AHistorySeq);
					int histSz;

					NlsString U_actionRef = CorbaServices.convertStringToCorbaString(result[i].getUuid().getIdent());
					vpmTrace.println("back_uuid:" + result[i].getUuid().getIdent());

					getActionManagerNLS().ReadHistory(U_actionRef, AHistorySeq, errMsg);
					histSz = AHistorySeq.value.length;

					Vector<Object> hist = new Vector<>(0);
					for (int j = 0; j < histSz; j++) {
						Vector<Object> hist1 = new Vector<>(0);
						// creation d'un vecteur par element
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].event));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].status));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].date));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].user));
						hist1.addElement(CorbaServices.convertCorbaStringToString(AHistorySeq.value[j].description));
						// Each entry is inserted at index 0, so the stored history is in the
						// reverse of the server order.
						hist.insertElementAt(hist1, 0);
					}
					vpmTrace.println("Putting History " + hist + " on " + result[i]);
					result[i].putSystemProperty("History", hist);

					// Read the documents of the action and put this in the
					// system property "Documents"
					ActionAssociatedDataSeqNLSHolder ADFSeq = new ActionAssociatedDataSeqNLSHolder();

					getActionManagerNLS().ReadAssociatedData(U_actionRef, ADFSeq, errMsg);
					int docSz = ADFSeq.value.length;
					vpmTrace.println("Number of docs retrieved: " + docSz);

					Vector<Object> docs = new Vector<>(0);

					for (int j = 0; j < docSz; j++) {
						Vector<Object> doc1 = new Vector<>(0);
						// creation d'un vecteur par element
						int lgts = ADFSeq.value[j].partID.length;
						byte[] partID = new byte[lgts];
						for (int k = 0; k < lgts; k++)
							partID[k] = ADFSeq.value[j].partID[k];
						doc1.addElement(partID);
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].name));
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].description));
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].IO));
						doc1.addElement(CorbaServices.convertCorbaStringToString(ADFSeq.value[j].type));
						// Documents are also inserted at the front, reversing the server order.
						docs.insertElementAt(doc1, 0);
					}
					vpmTrace.println("Putting Documents " + docs + " on " + result[i]);
					result[i].putSystemProperty("Documents", docs);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Returns a new array holding the same string references.
	 */
	private String[] fromOrbixStringSeqtoString(String[] result) {
		String[] back_result = new String[result.length];
		for (int i = 0; i < result.length; i++) {
			back_result[i] = result[i];
		}
		return back_result;
	}

	/**
	 * this function is called when we expand an action (that happens when we expand the ACTION folder or when we want
	 * to look at the links in the action)
	 */
	public PELeaf[] openNode(PENode node) {
		int i;
		PELeaf[] myChild = new PELeaf[0];
		vpmTrace.println("Getting the chidren of an action");

		// get the identifier of the selected action
		String name = ((PELeaf) node).getUuid().getIdent();
		vpmTrace.println("Name of the Action:" + name);

		// add the separator '--' for controlling the name of the affected
		// objects.
		// if it is less than the name of the action then we are sure that the
		// object must not be returned
		String newName = name + "--" + "%";
		// for controlling if the name of the affected object is an affected
		// object of this action
		int thisLength = newName.length();

		vpmTrace.println("the Request is " + newName);

		ElementOfQuery x = new ElementOfQuery(((PELeaf) node).getType().getAttributes()[0], "LIKE", newName);
		// execute the Query
		PELeaf[] expandRes = getListOf(((PELeaf) node).getType(), x);
		if (expandRes != null) {
			// verify that the name belongs indeed to the parent (no further
			// "--" after the prefix)
			Vector<Object> tmpVect = new Vector<>(0);

			for (i = 0; i < expandRes.length; i++) {
				String temp_name = expandRes[i].getUuid().getIdent();
				// The search starts after the "name--" prefix, so only ids with no further "--"
				// count as direct children. For action "A1", "A1--X" is kept but "A1--X--Y" is
				// dropped as a grandchild.
				int pos = temp_name.indexOf("--", thisLength);
				vpmTrace.println("temp_name:" + temp_name);
				vpmTrace.println("Conformance test successull if -1:" + pos);
				if (pos == -1) {
					tmpVect.addElement(expandRes[i]);
				}
			}
			myChild = new PELeaf[tmpVect.size()];
			tmpVect.copyInto(myChild);
		}
		vpmTrace.println("End Getting the children of an action");
		return myChild;
	}

	/**
	 * returns no children
	 * 
	 */

	public PELeaf[] closePSN(PENode node) {
		return new PELeaf[] {};
	}

	/**
	 * returns no leaves
	 * 
	 */

	public PELeaf[] getPELeaffromRootPart(PENode node) {
		return new PELeaf[] {};
	}

	/**
	 * Returns the icon to use for a given node Calls vpmTypeServices.getIconLoc()
	 */
	public String[] getIconLoc(PELeaf myLeaf) {
		return vpmTypeServices.getIconLoc(myLeaf);
	}

	public PELeaf[] expandNode(PENode thePrincipal21, int levels, boolean rmStructure) {
		// The three expansion switches are read from properties on the first call only; later
		// calls reuse the cached values even if the properties change.
		if (actionExpand) {
			actionExpandAction = cdmaProperties.getBoolean("ActionExpandAction");
			vpmTrace.println("actionExpandAction = " + actionExpandAction);
			actionExpandAffectedObj = cdmaProperties.getBoolean("ActionExpandAffectedObj");
			vpmTrace.println("actionExpandAffectedObj = " + actionExpandAffectedObj);
			xmlAction = cdmaProperties.getBoolean("XMLActionRequired");
			vpmTrace.println("xmlAction = " + xmlAction);
			actionExpand = false;
		}

		vpmTrace.println("in expandNode, node.getType().getName() = " + ((PELeaf) thePrincipal21.getType()).getName());
		PELeaf[] ret = null;
		// Three node kinds are handled; any other type name leaves ret null, and null is set as
		// the children.
		if (((PELeaf) thePrincipal21.getType()).getName().equals("ACTION")) {
			PELeaf[] myChild = new PELeaf[0];
			vpmTrace.println("Getting the chidren of an action");

			// get the identifier of the selected action
			String name = ((PELeaf) thePrincipal21).getUuid().getIdent();
			vpmTrace.println("Name of the Action:" + name);
			Vector<Object> childsv = new Vector<>(0);

			if (actionExpandAffectedObj) {
				DataDriverManager ddm = ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"));
				PEType tPEType = (PEType) ddm.getTypeByUuid(from.getName(),
						new defaultUuidImpl("default", "AFFOBJECT_CONTAINER"), null).getReturnValues()[0];

				// The three folder ids all end with the action name; the fixed width prefixes,
				// with trailing spaces on "IN" and "OUT", keep them distinct per action and per
				// folder.
				defaultUuidImpl uuidaff = new defaultUuidImpl("default", "AFF_OBJ_PROD" + name);
				PENode aff_prod_folder = new PENode(uuidaff, tPEType, null);
				String[] aattrs = new String[1];
				aattrs[0] = strAffObj;
				aff_prod_folder.setAttributeValues(aattrs);
				childsv.addElement(aff_prod_folder);
				defaultUuidImpl uuidin = new defaultUuidImpl("default", "AFF_OBJ_IN  " + name);
				PENode aff_in_folder = new PENode(uuidin, tPEType, null);
				String[] inattrs = new String[1];
				inattrs[0] = strInputs;
				aff_in_folder.setAttributeValues(inattrs);
				childsv.addElement(aff_in_folder);
				defaultUuidImpl uuidout = new defaultUuidImpl("default", "AFF_OBJ_OUT " + name);
				PENode aff_out_folder = new PENode(uuidout, tPEType, null);
				String[] outattrs = new String[1];
				outattrs[0] = strOutputs;
				aff_out_folder.setAttributeValues(outattrs);
				childsv.addElement(aff_out_folder);

			}

			if (actionExpandAction) {
				if (xmlAction) {
					PELeaf[] expandRes = expandAction(thePrincipal21);
					if (expandRes != null) {
						for (int i = 0; i < expandRes.length; i++) {
							childsv.addElement(expandRes[i]);
						}
					}
				} else {
					// add the separator '--' for controlling the name of the
					// affected objects.
					// if it is less than the name of the action then we are
					// sure that the object must not be returned
					String newName = name + "--" + "%";
					// for controlling if the name of the affected object is an
					// affected object of this action
					int thisLength = newName.length();

					vpmTrace.println("the Request is " + newName);

					ElementOfQuery x = new ElementOfQuery(((PELeaf) thePrincipal21).getType().getAttributes()[0],
							"LIKE", newName);
					// execute the Query
					PELeaf[] expandRes = getListOf(((PELeaf) thePrincipal21).getType(), x);
					if (expandRes != null) {
						// verify that the name belongs indeed to the parent
						// (no further "--" after the prefix)
						for (int i = 0; i < expandRes.length; i++) {
							String temp_name = expandRes[i].getUuid().getIdent();
							// Same direct child test as in openNode: a further "--" after the
							// prefix means the entry belongs to a nested action.
							int pos = temp_name.indexOf("--", thisLength);
							vpmTrace.println("temp_name:" + temp_name);
							vpmTrace.println("Conformance test successull if -1:" + pos);
							if (pos == -1) {
								childsv.addElement(expandRes[i]);
							}
						}
					}
				}
			}
			myChild = new PELeaf[childsv.size()];
			childsv.copyInto(myChild);
			vpmTrace.println("End Getting the children of an action");
			ret = myChild;

		} else if (((PELeaf) thePrincipal21.getType()).getName().equals("AFFOBJECT_CONTAINER"))
			ret = expandAction(thePrincipal21);
		else if (((PELeaf) thePrincipal21.getType()).getName().equals("AFFECTED_OBJECT")) {
			String vpmUuid = (String) ((PELeaf) thePrincipal21).getSystemProperty("linkTo");
			vpmTrace.println("vpmUuid = " + vpmUuid);
			// Only a 66-character link id is resolved; shorter, longer or null ids leave ret null,
			// so the node gets null children rather than an empty array.
			if (vpmUuid != null && vpmUuid.length() == 66) {
				// Characters 8 to 15 hold the environment and 16 to 33 the type name, both space
				// padded, so they are trimmed before use as lookup keys.
				String env = vpmUuid.substring(8, 16).trim();
				vpmTrace.println("env = '" + env + "'");
				String type = vpmUuid.substring(16, 34).trim();
				vpmTrace.println("typeStr = '" + type + "'");
				defaultUuidImpl cdmaUuid = new defaultUuidImpl(env, vpmUuid);
				PEType pet = (PEType) ((DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager"))
						.getTypeByUuid(from.getName(), new defaultUuidImpl(env, type), null).getReturnValues()[0];
				vpmTrace.println("type = " + pet);
				String[] childsTypes = pet.getTypesofChildren();
				// The type's child types are cleared only for the getByUuid call and restored
				// right after; if getByUuid throws, the type keeps an empty child list.
				pet.setTypesofChildren(new String[0]);
				PELeaf backValue = qm.getByUuid(cdmaUuid, type);
				vpmTrace.println("backValue = " + backValue);
				pet.setTypesofChildren(childsTypes);
				if (backValue != null) {
					PELeaf pl[] = new PELeaf[1];
					pl[0] = backValue;
					ret = pl;
				}

			}

		}
		// Children are set on the node on every path, including null when nothing was found or the
		// type is not handled.
		PELeaf[] plf = ret;
		thePrincipal21.setChildren(plf);
		return plf;
	}

	private PELeaf[] expandAction(PELeaf thePrincipal21) {
		String commandKey = null;
		PELeaf[] plf = null;
		PortalAccessModel pam = vpmPAMServices.getPAM(from.getName());

		PAMaskIF maskRet = null;

		try {

			// get the command key for expandNode action command
			PAResult meta_mask_result = pam.getMaskOfstaticCommand("ExpandAction");
			if (meta_mask_result != null)
				commandKey = meta_mask_result.getIdent();

			Hashtable<Object, Object> params = new Hashtable<>();
			params.put("_commandKey", commandKey);

			params.put("_nodeType", ((PELeaf) thePrincipal21.getType()).getName());
			params.put("_nodeIdent", thePrincipal21.getUuid().getIdent());

			PAResult res = pam.executeCommand(params);
			// The raw RunTime Mask
			maskRet = res.getMask();
			int nbattr = maskRet.getNumberOfAttributes();
			PAAttribute pattr = null;
			for (int i = 0; i < nbattr; i++) {
				pattr = maskRet.getAttribute(i);
				// Only the first "_Expand_Res" attribute is used; if none is present, or the value
				// is null, the result is null.
				if (pattr.getAttributeName().equals("_Expand_Res")) {
					PAList value = (PAList) pattr.getProperty("_DefaultValue");

					if (value == null)
						plf = null;
					else {
						String[] result = (String[]) value.getValues();
						plf = vpmActionServices.fromStringToPELeaf(result);
					}
					return plf;
				}

			}
		} catch (Throwable t) {
			if (vpmTrace.getActive())
				t.printStackTrace();
			return plf;
		}
		return plf;
	}

	/**
	 * return FileDocumentV4 for the NavigatorPart associated to a Navigator Node only an extract is done
	 * 
	 * @param document
	 *            document to extract
	 * @return extracted File
	 */
	public FileDocumentV4 extract(Document document) {
		// Only VPMDocument instances can be extracted; any other document gives null.
		if (!(document instanceof VPMDocument))
			return null;

		FileDocumentV4 fdoc = null;

		PortalAccessModel pam = vpmPAMServices.getPAM(from.getName());

		PAResult result = null;
		Hashtable<Object, Object> v = new Hashtable<>();

		VPMDocument pDocument = (VPMDocument) document;
		String actionId = new String(pDocument.getCoid());
		vpmTrace.println("actionId = " + actionId);

		String affObjRank = new String(pDocument.getCompid());
		vpmTrace.println("affObjRank = " + affObjRank);

		try {

			v.put("_actionId", actionId);
			v.put("_affObjRank", affObjRank);

			PAResult meta_mask_result = pam.getMaskOfstaticCommand("ExtractActionInternFile");

			// The extract command runs only when its static mask exists; otherwise result stays
			// null and null is returned.
			if (meta_mask_result != null) {
				String commandKey = meta_mask_result.getIdent();
				vpmTrace.println(" Command key = " + commandKey);

				v.put("_commandKey", commandKey);
				result = pam.executeCommand(v);
			}
		} catch (Throwable t) {
			if (vpmTrace.getActive())
				t.printStackTrace();
		}
		vpmTrace.println("result = " + result);

		if (result != null) {
			PAMaskIF maskRet = result.getMask();
			vpmTrace.println("result.getError() = " + result.getError());
			vpmTrace.println("mask = " + maskRet);

			// A non-zero error code or a missing mask gives null without reading attributes.
			if (result.getError() == 0 && maskRet != null) {
				PAAttribute pattr = null;
				try {
					int nbattr = maskRet.getNumberOfAttributes();
					for (int i = 0; i < nbattr; i++) {
						pattr = maskRet.getAttribute(i);
						if (pattr.getAttributeName().equals("TemporaryFilePath")) {
							String serverFilePath = pattr.getDefaultValue();
							vpmTrace.println("serverFilePath = " + serverFilePath);
							// The file named by the first "TemporaryFilePath" attribute is wrapped
							// and marked temporary.
							fdoc = new FileDocumentV4(serverFilePath);
							fdoc.setTemporary(true);
							return fdoc;
						}
					}
				} catch (Throwable t) {
					if (vpmTrace.getActive())
						t.printStackTrace();
				}
			}
		}

		return fdoc;
	}

	/**
	 * does nothing
	 * 
	 */
	public void resolveACTION(PELeaf n, PERelation r) {
	}

	/**
	 * does nothing
	 * 
	 */
	public void resolve(PELeaf n, PERelation r) {
	}

	public void resolveActionLink(PELeaf n, PERelation r) {
		vpmTrace.println("resolving Action Link");
		vpmTrace.println("leaf=" + n.getNodeIdentifyingString());
		byte[] back_uuid = ((CDMAUuid) n.getUuid()).getPrivateUuid();
		PEType pet = vpmTypeServices.get(from.getName()).getType("ACTION");

		String key = ((PELeaf) r).getUuid().getIdent();
		boolean input = false, output = false, product = false;
		// The suffixes are tested independently, so a key ending in "INPUT" sets only input; a key
		// matching none of them queries with all three flags false.
		if (key.endsWith("PRODUCT"))
			product = true;

		if (key.endsWith("OUTPUT"))
			output = true;

		if (key.endsWith("INPUT"))
			input = true;
		vpmTrace.println("product=" + product + ":output:" + output + ":input:" + input);
		// The query result is stored on the leaf as a system property keyed by the relation object
		// itself.
		n.putSystemProperty(r, getList(back_uuid, input, output, product, pet));
	}

	private PELeaf[] getList(byte[] uuid, boolean input, boolean output, boolean product, PEType pet) {
		PELeaf[] result;
		try {
			AssociatedDataInfo ADI = null;
			// The uuid is copied before building the query input, so the query never holds the
			// caller's array.
			byte[] back_uuid = new byte[uuid.length];
			for (int i = 0; i < uuid.length; i++)
				back_uuid[i] = uuid[i];

			// NLSActionRequired selects between the plain query and the NLS query; both skip
			// reading details.
			if (NLSActionRequired == false) {
				ADI = new AssociatedDataInfo(back_uuid, input, output, product);
				String[][] res = getQuery().ExecuteAdvancedQuery(ADI);
				vpmTrace.println("res.length=" + res.length);
				vpmTrace.println(
						"############# ON PASSE PAR LE GETLIST #######################################");
				result = fromSMtoPELeaf(pet, res, false);
			} else {
				com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo nlsADI = new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo(
						back_uuid, input, output, product);
				NlsString[][] res = getQueryNLS().ExecuteAdvancedQuery(nlsADI);
				vpmTrace.println("res.length=" + res.length);
				vpmTrace.println(
						"############# ON PASSE PAR LE GETLIST #######################################");
				result = fromSMtoPELeafNLS(pet, res, false);
			}

		} catch (Exception e) {
			vpmTrace.println(e.toString());
			result = new PELeaf[0];
		}
		return result;
	}

	/**
	 * not supported, returns null
	 */
	public Object invoke(PELeaf n, PEOperation o, Object param) {
		return null;
	}

	/**
	 * not supported, returns null
	 */
	public Object invoke(PELeaf n, PERelation r, PEOperation o, Object param) {
		return null;
	}

}
