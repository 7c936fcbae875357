/*
 * Turns a server's expand result into client tree objects. expandNode sends a command through the
 * node's portal access model, while buildTree reads a result already held in an attribute. Both
 * fill vec_ref and vec_inst through parseXml or parseXmlList, which split a delimiter-encoded
 * payload into reference records and instance records; the payload's first three characters name
 * its field, record and section delimiters. constructTree then walks the instance records in order
 * and hangs one PENode or PELeaf per record under a parent chosen by index. The record vectors and
 * the select, assembly and expand-all flags are instance state, so each parse must be followed by
 * its constructTree before the next call clears the vectors.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.stringToByteServices;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One instance holds parse state between calls, so it is not meant for concurrent expands.
 */
public class ExpandTree {

	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	//  used by buildTree method
	protected Vector vec_ref = null;
	/**
	 * Each element is a Vector of String fields for one instance record. vec_ref holds the
	 * reference records, and instance field 1 addresses it 1-based.
	 */
	protected Vector vec_inst = null;

	protected vpm1BOMDataModel bom = null;

	boolean cutRequired = false;
	/**
	 * When true, each PART_LIST record also stores its field 18 as system property C_MML_TS. The
	 * _mmlTSRequired request flag in expandNode comes from the settings, not from this field.
	 */
	boolean        mmlTSRequired = false;
	/**
	 * Set by buildTree and cleared by the three-argument constructTree, so the first expandNode
	 * after a selecting buildTree still sends _selectRequired before constructTree resets it.
	 */
	private boolean selectRequired = false;
	/**
	 * Fixed once in the constructor from the VPM level; it decides both the request flag and
	 * whether constructTree reads background colour, icon and dynamic attributes.
	 */
	private boolean customAttRequired = false;
	/**
	 * True only while expandAssemblyNode runs, which makes expandNode send _expandAssemblyNode.
	 */
	private boolean assemblyNodeRequired = false;
	/**
	 * True only during the six-argument buildTree; it becomes constructTree's expandAll argument.
	 */
	private boolean expandAllRequired = false;

	/**
	 * Selectors for getExpandStructure: field position of the select flag versus the start of the
	 * custom attribute fields.
	 */
	private final int SelectIndex = 0;
	private final int CustomAttIndex = 1;

	/**
	 * Custom attributes are requested unless versionComparator.compare returns 2 for the current
	 * VPM level against 01.05.25.
	 */
	public ExpandTree(vpm1BOMDataModel bombase) {
		vec_ref = new Vector();
		vec_inst = new Vector();
		bom = bombase;
		customAttRequired = (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.25") != 2);
	}

	/**
	 * Expands one node and returns the node's children after the merge, or null when the portal
	 * command throws. Level -24 builds from a payload carried in the node's own attributes,
	 * without calling the server.
	 */
	protected PELeaf[] expandNode(PENode node, int level) {

		vpmTrace.println("______________node :" + ((PELeaf) node).getName());
		vpmTrace.println("______________node2 :" + ((PELeaf) node).getType().getName());

		// Both vectors are refilled by this expand; leftovers from a previous parse would be
		// misread as this node's records.
		vec_ref.removeAllElements();
		vec_inst.removeAllElements();

		System.gc();

		//1-Open Portal Access sur le noeud de type document

		PELeaf[] children = null;
		boolean expandAll = false;
		Vector payload = null;

		// The payload is the node's last attribute value. It is removed from the node before
		// building, so the node keeps only its own values, and every non-FEAT record then becomes
		// an expandable PENode.
		if (level == -24) {
			// Open PSN - Load PSN Section
			boolean expandNodes = true;

			vpmTrace.println("************** LoadPSN ************");

			String paramList[] = ((PELeaf) node).getAttributeValues();
			String xml = paramList[paramList.length-1];
			parseXml(xml);

			String paramList2[] = new String[paramList.length-1];
			System.arraycopy(paramList, 0, paramList2, 0, paramList.length-1);
			((PELeaf) node).setAttributeValues(paramList2);
		
			return constructTree(node, 1024, expandNodes);
		}

		Hashtable input = new Hashtable();
		String[]  attribute = null;

		Vector _clink_vector = new Vector();
		// Fills _clink_vector with the node's link path as a side effect and returns the graph id;
		// an empty path is sent as an empty string instead of a PAList.
		String graphId = vpmTreeServices.getGraphInfo(node, _clink_vector);

		input.put("_VpmUuid",
			vpmTreeServices.getRootNode(node).getUuid().toFullString());

		vpmTrace.println("graphId :"+graphId);
		input.put("_graphId", graphId);

		vpmTrace.println("____________________vec.size :"+ _clink_vector.size());

		if(_clink_vector.size() != 0) {

			String[] ee = new String[_clink_vector.size()];
			_clink_vector.copyInto(ee);

			attribute = null;
			input.put("_clink", new PAList(PAList.STRING,ee));

		} else {
			input.put("_clink", "");
		}

		String nodeType = ((PELeaf) node).getType().getName();

		vpmTrace.println("Node type : "+nodeType);

		// Only document, model and feature nodes send their own uuid; every other type sends the
		// literal none.
		if(nodeType.startsWith("DOC") || nodeType.equals("CATIA_MODEL") || nodeType.startsWith("FEAT")) {

			input.put("_docUUID", ((PELeaf) node).getUuid().toFullString());

			vpmTrace.println("_____________docUUID :" + ((PELeaf) node).getUuid());

		} else     {
			input.put("_docUUID", "none");
		}
		input.put("_level", String.valueOf(level));

		// The portal access model is picked by the name of the node type's from object, and the
		// command key is read from the Expand.SU command's hidden attributes on this same node.
		PortalAccessModel pam  = vpmPAMServices.getPAM(((PELeaf) node).getType().getFrom().getName());

		String repId = ((PELeaf) node).getUuid().getEnv();
		/* Compute _commandKey on expand Root node */
		PACommand docCmd = (PACommand) pam.getCommandOnObject(((PELeaf) node).getUuid().toFullString(), ((PELeaf) node).getType().getName(), repId, "Expand.SU");
		String key  = (String) docCmd.getHiddenAttributes().get("_commandKey");
		input.put("_commandKey", key);

		if (vpmSettingsServices.isMaskRequired()) {
			input.put("_XMLVersion", "1.00");
		}

		boolean largeExpandRequired = vpmSettingsServices.isLargeExpandRequired();
		// This flag also selects the result format read below: a PAList of chunks when true, a
		// single string when false.
		if (largeExpandRequired) {
			input.put("_cutRequired", "True");
		}

		if (vpmSettingsServices.isMMLTSRequired()) {
			input.put("_mmlTSRequired", "True");
		}

		/* add flag for the assembly node expand */
		if (assemblyNodeRequired) {
			input.put("_expandAssemblyNode", "True");
		}

		/* add flag for Select on first command */
		if (selectRequired) {
			// The select and custom flags are removed when false, so the server only sees flags
			// that are set.
			input.put("_selectRequired", "True");
		}
		else {
			input.remove("_selectRequired");
		}

		/* add flag for Custo on first command */
		if (customAttRequired) {
			input.put("_customAttRequired", "True");
		}
		else {
			input.remove("_customAttRequired");
		}

		try {
			// The payload is the _DefaultValue property of the mask attribute named _Expand_Res.
			PAResult comm = pam.executeCommand(input);
			PAMaskIF mask = comm.getMask();
			int nbAttr = mask.getNumberOfAttributes();
			PAAttribute attr = null;

			for(int i = 0; i < nbAttr; i++) {
				attr = mask.getAttribute(i);
				if (attr.getAttributeName().equals("_Expand_Res"))
					break;
			}

			if (!largeExpandRequired) {
				String value = (String)attr.getProperty("_DefaultValue");
				parseXml(value);
			}
			else {
				PAList value = (PAList)attr.getProperty("_DefaultValue");
				parseXmlList(value);
			}
			// expandAll stays false here, so a child becomes an expandable PENode only when the
			// records mark it as a parent or its levelMax equals the requested level.
			children = constructTree(node, level, expandAll);

		}
		catch (PortalAccessException pe) {
			// The failure is only printed; callers get null children.
			pe.printStackTrace();
		}
		return children;
	}

	/**
	 * Expands node one level as an assembly node, so the server also returns the logical part
	 * lists (PART_LIST) and the physical parts under it. Returns the node's children after the
	 * merge, or null when the command fails.
	 */
	public PELeaf[] expandAssemblyNode(PENode node) {
		assemblyNodeRequired = true;
		try {
			return expandNode(node, 1);
		} finally {
			// Cleared even when expandNode throws, so a later plain expand never sends the
			// assembly flag.
			assemblyNodeRequired = false;
		}
	}

	/*
	* parseXmlList -> Called by expandNode & buildTree
	* Purpose : Management of Multi String - Attr Value
	*/
	protected void parseXmlList(PAList list) {
		// Parses a payload spread over the elements of a PAList. The first element begins with the
		// three delimiters, and the first element starting with the section delimiter opens the
		// instance part. Every element before it holds reference records, and it and every element
		// after it hold instance records. A null list adds nothing.
		vpmTrace.println(" ==>  parseXmlList / list = "+list);
		if(list == null)
			return;

		String[] list_array = (String[]) list.getValues();
		int nb = list_array.length;
		// delim1 ends a field, delim2 separates records, delim3 marks the start of the instance
		// section.
		String delim1 = list_array[0].substring(0,1);
		String delim2 = list_array[0].substring(1,2);
		String delim3 = list_array[0].substring(2,3);
		String srch = delim3;

		list_array[0] = list_array[0].substring(3, list_array[0].length());

		int i = 0;
		// Each element is tokenized on its own, so a record split across two elements would be
		// read as two records.
		for(i = 0; i < nb; i++) {
			if(!list_array[i].substring(0,1).equals(srch)) {

				StringTokenizer stRef =
					new StringTokenizer(list_array[i], delim2);
				while (stRef.hasMoreTokens()) {
					String ref = stRef.nextToken();
					Vector tmpVec = new Vector();
					int start = 0;
					int indice = ref.indexOf(delim1, start);
					// A field is kept only when delim1 follows it, at an index above zero. With
					// '#' as delim1, "a#b#" gives [a, b], and "a#b" gives [a], because text after
					// the last delim1 is dropped.
					while(indice > 0) {
						tmpVec.addElement(ref.substring(start,indice));
						start = indice + 1;
						indice = ref.indexOf(delim1, start);
					}
					vec_ref.addElement(tmpVec);
				}
				// Elements already parsed are replaced with empty strings in the list's value
				// array.
				list_array[i] = "";
			} else {
				break;
			}
		}

		// Drops the section marker from the first instance element before it is tokenized like the
		// rest.
		list_array[i] = list_array[i].substring(1, list_array[i].length());

		for(; i < nb; i++) {

			StringTokenizer stInst =
				new StringTokenizer(list_array[i], delim2);
			while (stInst.hasMoreTokens()) {
				String inst = stInst.nextToken();
				Vector tmpVec = new Vector();
				int start = 0;
				int indice = inst.indexOf(delim1, start);
				while(indice > 0) {
					tmpVec.addElement(inst.substring(start,indice));
					start = indice + 1;
					indice = inst.indexOf(delim1, start);
				}
				vec_inst.addElement(tmpVec);
			}
			list_array[i] = "";
		}
		vpmTrace.println("vec_inst size " + vec_inst.size());
		vpmTrace.println("vec_ref size " + vec_ref.size());
		vpmTrace.println(" <== parseXmlList");
	}

	//  This method parses a string representing XML and filles the
	//  instance and application vectors for buildTree method
	protected void parseXml(String XML) {

		vpmTrace.println("________________XML "+XML);

		// The first three characters are the field, record and section delimiters, as in
		// parseXmlList.
		String delim1 = XML.substring(0,1);
		String delim2 = XML.substring(1,2);
		String delim3 = XML.substring(2,3);

		//-----------------------------------------------------------
		// the first section cornerns the N instance
		// the next two sections concern the references and the instances
		//-----------------------------------------------------------

		StringTokenizer st = new StringTokenizer(XML, delim3);

		// Of the delim3-separated tokens, the first is discarded, the second holds reference
		// records and the third instance records; a missing section parses as empty.
		String string1= st.nextToken(); // N instnaces discarded

		String ref = "";
		String inst = "";

		if (st.hasMoreTokens())
			ref= st.nextToken();

		if (st.hasMoreTokens())
			inst= st.nextToken();

		//  --------------
		//  Ref parsing
		//  --------------
		StringTokenizer stRef = new StringTokenizer(ref, delim2);
		while (stRef.hasMoreTokens()) {
			String instdes = stRef.nextToken();
			Vector tmpVec = new Vector();
			int start = 0;
			int indice = instdes.indexOf(delim1, start);
			// Same field rule as parseXmlList: only delim1-terminated text at an index above zero
			// becomes a field.
			while(indice > 0) {
				tmpVec.addElement(instdes.substring(start,indice));
				start = indice + 1;
				indice = instdes.indexOf(delim1, start);
			}
			vec_ref.addElement(tmpVec);

		}

		//  ---------------
		//  Inst parsing
		//  ---------------

		StringTokenizer stInst = new StringTokenizer(inst, delim2);

		while (stInst.hasMoreTokens()) {
			String instdes = stInst.nextToken();
			Vector tmpVec = new Vector();
			int start = 0;
			int indice = instdes.indexOf(delim1, start);
			while(indice > 0) {
				tmpVec.addElement(instdes.substring(start,indice));
				start = indice + 1;
				indice = instdes.indexOf(delim1, start);
			}
			vec_inst.addElement(tmpVec);

		}

	}

	/*
	* constructTree - Called by expandNode method.
	* Purpose is to construct the client tree with VPM data
	*/
	protected Vector constructTree(PENode node, int level, boolean expandAll, boolean selectRequired) {
		// Builds children from the parsed record vectors. It returns a Vector whose element 0 is
		// the node's children array after the merge, and whose element 1 holds the leaves whose
		// select flag was 1. The selectRequired parameter shadows the field: it only chooses null
		// versus empty children, while this.selectRequired enables select parsing.
		String tmp = vpmDataServices.getVPMLevel();

		vpmTypeServices reference = vpmTypeServices.get(((PELeaf) node).getType().getFrom().getName());
		// The newer attribute layout is used when versionComparator.compare returns 1 for the VPM
		// level against 01.05.04.
		boolean new5021 = (versionComparator.compare(tmp, "01.05.04") == 1);
		stringToByteServices services = new stringToByteServices();

		// Slot 0 is the expanded node and slot k is the object built from instance record k-1, so
		// instance field 2 can name any earlier record as its parent.
		PELeaf[] children = new PELeaf[vec_inst.size()+1];
		children[0] = node;

		Vector tmpToConstructSelect = new Vector();
		int nbSelected = 0;
		int iReference = 0;

		vpmTrace.println("Nb Inst = " + vec_inst.size());
		vpmTrace.println("Nb Ref  = " + vec_ref.size());
		vpmTrace.println("Level to expand" +level);

		//---------------------------------------
		// Parsing of instances
		//---------------------------------------

		if (vec_inst.size() == 0)
			node.setChildren(new PELeaf [0]);

		for (int iInst = 0; iInst < vec_inst.size(); iInst++) {

			Vector vecInst = (Vector)vec_inst.elementAt(iInst);
			String inst [] = new String[vecInst.size()];
			vecInst.copyInto(inst);

			// Instance fields used here: 0 is compared with the next record's parent index, 1 is
			// the 1-based reference index, 2 is the parent slot, 3 is levelMax and 4 is the type
			// name. PART_LIST adds 5 (uuid suffix), 6 to 17 (transformation) and 18 (MML
			// timestamp).
			int levelMax = (Integer.valueOf(inst[3])).intValue();

			vpmTrace.println("Level Max found : " + levelMax);

			Vector vecRef = (Vector)vec_ref.elementAt((Integer.valueOf(inst[1])).intValue()-1);
			String ref [] = new String[vecRef.size()];
			vecRef.copyInto(ref);

			PEType GenericType = null;

			// A record whose parent slot is empty is skipped, because the parent's type or
			// environment was missing; a skipped record's whole subtree is therefore skipped too.
			if (children[(Integer.valueOf(inst[2])).intValue()] != null) {

				PENode parent = (PENode) children [(Integer.valueOf(inst[2])).intValue()];
				PEType type = reference.getType(inst[4]);

				if(type != null) {
					vpmTrace.println("Type FOUND for : "+inst[4]);

					PELeaf enterDocument = null;

					String partListUuid = "0000000000000000";

					Uuid curUuid = null;

					// A PART_LIST uuid is the reference uuid (ref field 1) followed by field 5.
					// Other types keep the all-zero partListUuid, which the duplicate check below
					// treats as none.
					if (inst[4].equals("PART_LIST") )
					{
						curUuid = vpmDataServices.toCDMAUuid(ref[1].concat(inst[5]));
						partListUuid = inst[5];
					}
					else
						curUuid = vpmDataServices.toCDMAUuid(ref[1]);

					String tenv = curUuid.getEnv();

					//-------------------------------------------------
					// case where the list of environments are not yet created
					//-------------------------------------------------

					String envList[] = type.getEnvironmentListforthisType();

					boolean foundEnv = false;

					for (int i = 0; i < envList.length; i++)
					{
						if (tenv.equals(envList[i]))
						{
							foundEnv = true;
							break;
						}
					}

					// If the uuid's environment is unknown for this type, a context is created for
					// it once and the list re-read; if it is still absent, the record is skipped.
					if (!foundEnv)
					{
						vpmTrace.println("LOADING ENV = "+tenv);
						((EnvironmentIF2) ((PELeaf) type).getFrom().getEnvironmentIF()).createContext("CATCON","All",tenv);
						envList = type.getEnvironmentListforthisType();

						for (int i = 0; i < envList.length; i++)
						{
							if (tenv.equals(envList[i]))
							{
								foundEnv = true;
								break;
							}
						}

						if (!foundEnv)
							continue;
					}

					String  attributes_values[] = null;

					/*
					* These two parts will be necessary because in VPM
					* TOS equal to part can be refered by diffrents
					* types (tenv)
					*
					* the number of properties depends in on the client
					* attribute model
					*/

					if(new5021 == true) {
						// Values sit at every second reference field counting back from the last,
						// and fill the last attribute slots. With 7 reference fields, ref[6],
						// ref[4] and ref[2] go to slots nb_prop-1, nb_prop-2 and nb_prop-3.
						int nb_prop = type.getAttributes(tenv).length;
						attributes_values = new String[nb_prop];

						if (inst[4].equals("PART_LIST")) {
							//------------------------------------------------
							// In case of the part, the values are copied
							// from the end of the reference into the last
							// attribute slots
							//------------------------------------------------

							int indest = nb_prop-1;
							for (int i = ref.length - 1; i >= 2; i = i-2) {
								attributes_values[indest] = ref[i];
								indest--;
							}
						} else {
							int indest = nb_prop-1;
							for (int i = ref.length - 1; i >= 2; i = i-2) {
								attributes_values[indest] = ref[i];
								indest--;
							}

							// Non-PART_LIST types get empty strings in the leading slots;
							// PART_LIST leaves them null.
							while (indest >= 0)
							{
								attributes_values[indest] = "";
								indest--;
							}
						}
					} else {

						// Older layout: only the first half of the array is filled, from odd
						// reference fields. With 8 reference fields the array has 6 slots; slots 0
						// to 2 get ref[3], ref[5] and ref[7], and slots 3 to 5 stay null.
						attributes_values = new String[ref.length-2];
						int indest = 0;
						for (int i = 0; i < (attributes_values.length)/2 ; i++)
						{
							/* 	in case of xml version <5.0.2.1
								we keep on transferring the extra part but this should
								be in theory empty string
							*/
							attributes_values[i] = ref[2*i + 3];
						}

					}

					//--------------------------------------------------
					// Part to skip some useles levels
					// User should limit the prod structure in two case
					//
					// 1 - If a UNV is not under doc node
					// 2 - If not all levels of prod structure is
					// necessary but only for user custo tables.
					// In such case, Levels under doc and prod are created
					// with no data
					//------------------------------------------------

					/*
					* select instance with children
					*/
					int nextLevel=0;
					// The next record's parent slot; it stays 0 for the last record.
					if ((iInst+1) < vec_inst.size()) {
						Vector vecInstNext = (Vector)vec_inst.elementAt(iInst+1);
						nextLevel = ((Integer.valueOf((String) vecInstNext.elementAt(2))).intValue());
					}

					/*
					* In Case of need of child level  and previous one does not exists
					*/

					if( (expandAll == true && !inst[4].startsWith("FEAT")) ||
						(((Integer.valueOf(inst[0])).intValue() == nextLevel || levelMax == level) &&
						(!inst[4].startsWith("FEAT")))) {
						// A non-FEAT record becomes a PENode with null children when expandAll is
						// set, or when the next record's field 2 equals this record's field 0, or
						// when levelMax equals level. FEAT records are always PELeaf.
						children [iInst+1] = new PENode(parent, type, attributes_values, null);
					} else {
						if (inst[4].startsWith("FEAT")) {
							children [iInst+1] = new PELeaf(parent, type, attributes_values);
						} else {
							// Otherwise the node gets null children under selection and an empty
							// array without it; buildTree always passes true here.
							if (selectRequired) {
								children[iInst+1] = new PENode(parent, type, attributes_values, null);
							}
							else {
								children[iInst+1] = new PENode(parent, type, attributes_values, new PELeaf[] {});
							}
						}
					}

					children[iInst+1].setUuid(curUuid);

					if(inst[4].equals("PART_LIST")&&(mmlTSRequired )) {
						String mmlTS= inst[18];
						children[iInst+1].putSystemProperty("C_MML_TS",mmlTS);
					}


					// For documents and features, the name before the last dot of the attribute at
					// type.getPosExtension becomes the document extension: "a.b.c" gives "a.b". It
					// stays none when the type has no such attribute.
					if(inst[4].startsWith("DOC") || inst[4].startsWith("FEAT")) {
						Document doc = vpmDataServices.getDocumentfromUuid(((CDMAUuid) curUuid).getPrivateUuid());
						String extension = "none";

						int posExtension = type.getPosExtension(tenv);
						if((posExtension) != -1) {

							extension = children[iInst+1].getAttributeValues()[posExtension];

							int pointIndjava = extension.lastIndexOf(".");
							if (pointIndjava != -1)
								extension = extension.substring(0,pointIndjava);

							vpmTrace.println("______ext 0 :" + extension);
							// An empty name falls back to D_PATH, and a value starting with http:,
							// https:, ftp: or file: gives html.
							if (extension.length() == 0) {
								String dpath = children[iInst+1].getValueForAttributeAsId(inst[4]+".D_PATH");
								vpmTrace.println("D_PATH_Value :" + dpath);
								if(dpath != null && dpath.length() > 0 && 
							   	(dpath.startsWith("http:") ||  dpath.startsWith("https:")|| dpath.startsWith("ftp:") ||  dpath.startsWith("file:"))) {
									extension = "html";
								}
							}
						}
						vpmTrace.println("______ext :" + extension);
						doc.setExtension(extension);
						children[iInst+1].setDocument(doc);

					} else if(inst[4].equals("CATIA_MODEL")) {
						
						Document productdoc = vpmDataServices.getDocumentfromUuid(((CDMAUuid) curUuid).getPrivateUuid());
						productdoc.setExtension("model");
						children[iInst+1].setDocument(productdoc);
					}



					//--------------------------------------------------
					// In case of Customization, I should keep the information of color and icon
					// in the property structure
					//--------------------------------------------------
					vpmTrace.println("\t Custo / customAttRequired = "+customAttRequired+",   inst.length = "+inst.length);
					// Custom fields start where getExpandStructure says. Fields past the end of
					// the record give defaults: background colour 7, no icon, no dynamic
					// attributes.
					if (customAttRequired) {

						int index = getExpandStructure(CustomAttIndex, inst);

						String bgColor = (index < inst.length) ? inst[index++] : "7";
						vpmTrace.println("\t Custo / bgColor = "+bgColor);
						// The colour is stored only when it parses to zero or more, as Color-7 for
						// a value of 7. A non-numeric value throws out of constructTree.
						if (bgColor != null && bgColor.length()>0 && (Integer.valueOf(bgColor)).intValue() >= 0) {
							children[iInst+1].putInternalProperty("VPMCustomAttrBgColor","Color-" + bgColor);
						}
						String iconPath = (index < inst.length) ? inst[index++] : "";
						vpmTrace.println("\t Custo / iconPath = "+iconPath);
						if (iconPath != null && iconPath.length()>0) {
							children[iInst+1].putInternalProperty("VPMCustomAttrIconPath", iconPath);
						}

						int nbAttr = (index < inst.length) ? (Integer.valueOf(inst[index++])).intValue(): -1;
						vpmTrace.println("\t Custo / nbAttr = "+nbAttr+", index = "+index);
						if (nbAttr > 0) {
							String newName = children[iInst+1].getName();
							// nbAttr keyword/value pairs follow, and each value is appended to the
							// name: Bolt with pairs (MAT, steel) and (FIN, zinc) becomes "Bolt -
							// steel - zinc".
							for(int i=index; i < index+nbAttr*2; i+=2) {
								KeywordValue curKV = new KeywordValue(inst[i], inst[i+1]);
								children[iInst+1].addDynamicProperty(curKV);
								vpmTrace.println("\t\t attr["+i+"-"+(i+1)+"] = ("+inst[i]+" , "+inst[i+1]+")");
								newName += " - "+inst[i+1];
							}
							// The dynamic attribute values are appended to the displayed name
							children[iInst+1].setName(newName);
						}
					}
					// -----------------------------------------------
					// Handle Select information if present
					// -----------------------------------------------
					if(this.selectRequired)
					{
						// The select field comes just before the custom fields; a missing field
						// reads as ?, which is not selected.
						int index = getExpandStructure(SelectIndex, inst);

						String selectString = (index < inst.length) ? inst[index] : "?";
						vpmTrace.println(" For "+inst[4]+" object / inst["+index+"/"+inst.length+"] = "+selectString);

						if(selectString.equals("1"))
						{
							vpmTrace.println( " PELeaf("+(children[iInst+1]).getName()+") should be selected");
							tmpToConstructSelect.addElement((children[iInst+1]));
						}
					}

					// Field 6 to 17 hold the child's relative transformation. The absolute one is
					// that matrix multiplied with the parent's, or with identity when the parent
					// has none.
					if(inst[4].equals("PART_LIST")) {

						// Get current child transformation
						double currentChildTransfo[] =  new double[12];
						for ( int iel = 0 ; iel < 12 ; iel++) {
							currentChildTransfo[iel]  = ( Double.valueOf(inst[6+iel]) ).doubleValue() ;
						}
						children[iInst+1].setRelativeTransformation(currentChildTransfo);

						// Composition with parent transfo 
						double parentTransfo[] = parent.getTransformation();
						if(parentTransfo == null) parentTransfo = vpmDataServices.getIdentity();
						double transfo[] = vpmDataServices.multiply(currentChildTransfo, parentTransfo);

						children[iInst+1].setTransformation(transfo);

					} else 	if(inst[4].startsWith("DOC") || inst[4].startsWith("FEAT") || inst[4].equals("CATIA_MODEL")) {

						// Getting Parent transfo
						double parentTransfo[]	= parent.getTransformation();
						// Documents, features and models have no relative transformation and share
						// the parent's absolute one. Other types get no transformation here.
						if(parentTransfo == null) parentTransfo = vpmDataServices.getIdentity();

						// Setting document transfo
						if (children[iInst+1].getDocument() != null) {
							((CDMDocument) children[iInst+1].getDocument()).setTransformation(parentTransfo);
						}
						// No relatve transfo for Document
						children[iInst+1].setRelativeTransformation(vpmDataServices.getIdentity());

						// setting transfo same as  parent
						children[iInst+1].setTransformation(parentTransfo);
					}

					// Appends the child to the parent unless an equal child exists. A parent with
					// null or empty children just gets a one-element array.
					try {
						PELeaf[] father = parent.getChildren();

						if ((father == null) || (father.length == 0)) {
							PELeaf[] tmp2 = new PELeaf[1];
							tmp2[0] = children[iInst+1];
							parent.setChildren(tmp2);
						} else {
							String refCLinks = children[iInst+1].getUuid().toFullString();

							boolean alreadyExists = false;
							// A PART_LIST matches an existing child whose CLink text equals field
							// 5. Any other record matches a child with the same full uuid.
							for (int i = 0; i < father.length; i++) {
								String clinks = services.seqToString(((CDMAUuid)father[i].getUuid()).getCLink());
								String fatherUid = (father[i].getUuid()).toFullString();

								if (!(clinks.startsWith("00")) && clinks.equals(partListUuid)) {
									alreadyExists = true;
								} else if(partListUuid.startsWith("00") && fatherUid.equals(refCLinks)) {
									alreadyExists = true;
								}
							}

							// A duplicate is not added, but it still fills its children slot, so
							// later records naming it as parent attach to this unattached object.
							if (!alreadyExists) {
								PELeaf[] tmp2 = new PELeaf[father.length+1];
								for (int i = 0; i < father.length; i++) {
									tmp2[i] = father[i];
								}
								tmp2[father.length] = children[iInst+1];
								parent.setChildren(tmp2);
							}
						}
					} catch(Exception ee) {
						ee.printStackTrace();
					}


				} else {
					// Unknown types leave their slot null, which also skips their descendants.
					vpmTrace.println("ExpandTree : Ignored part : CANT FIND TYPE :  "+inst[4]);
				}
			}
		}
		// children[0] is the node itself, so element 0 is the node's children after all merges.
		Vector returnValue = new Vector();
		returnValue.addElement(((PENode) children[0]).getChildren()); // re-use same PE set as before
		PELeaf tmpArrayBack[]  = new PELeaf[tmpToConstructSelect.size()];
		tmpToConstructSelect.copyInto(tmpArrayBack);
		returnValue.addElement(tmpArrayBack);
		vpmTrace.println("_____________________constructTree");
		return returnValue;

	}

	/**
	 * Clears the selectRequired field before building, so only buildTree's constructTree call
	 * parses select flags.
	 */
	protected PELeaf[] constructTree(PENode node, int level, boolean expandAll) {
		selectRequired = false;
		Vector tmpCons = constructTree(node,level,expandAll,selectRequired);
		return (PELeaf[])tmpCons.elementAt(0);
	}

	/**
	* buildTree :  Build of tree using payload informations
	*/
	public Vector buildTree(PENode object, PAAttribute attr, String prefix, boolean selectRequired) {
		// Defaults to the multi-valued PAList payload.
		return buildTree(object, attr, prefix, selectRequired, true);
	}

	/**
	 * Builds from the property named prefix on attr, read as a PAList when multiValued and as a
	 * String otherwise. Returns constructTree's two-element Vector, or an empty Vector when the
	 * property is null.
	 */
	public Vector buildTree(PENode object, PAAttribute attr, String prefix, boolean selectRequired, boolean multiValued) {
		Vector tmpCons = new Vector();

		vpmTrace.println(" ==> buildTree / AttributeName = "+prefix);
		boolean ok = true;
		vec_ref.removeAllElements();
		vec_inst.removeAllElements();

		if (multiValued) {
			PAList csv_file_generate_list = (PAList) attr.getProperty(prefix);
			vpmTrace.println("\t csv_file_generate_list = "+csv_file_generate_list);
			if(csv_file_generate_list != null) {
				parseXmlList(csv_file_generate_list);	 // In fact we should get list of string
			} else {
				ok = false;
			}
		} else {
			String xml = (String) attr.getProperty(prefix);

			if (xml != null) {
				parseXml(xml);
			} else {
				ok = false;
			}
		}

		if (ok) {

			if(vpmTrace.getActive()) {

				vpmTrace.println(" ------------ Ref");
				for (int i = 0 ; i < vec_ref.size(); i++) {
					Vector tmpVec = (Vector)vec_ref.elementAt(i);
					vpmTrace.println("");
					for(int j = 0; j < tmpVec.size(); j++) {
						vpmTrace.print((String)tmpVec.elementAt(j) + " ");
					}
				}
				vpmTrace.println("\n");

				vpmTrace.println(" ------------ Inst");
				for (int i = 0 ; i < vec_inst.size(); i++) {
					Vector tmpVec = (Vector)vec_inst.elementAt(i);
					vpmTrace.println("");
					for(int j = 0; j < tmpVec.size(); j++) {
						vpmTrace.print((String)tmpVec.elementAt(j) + " ");
					}
				}
				vpmTrace.println("\n");
			}
			// Test select flag against the VPM level
			int compareVersion;
			String refVPMLevel = vpmDataServices.getVPMLevel();
			compareVersion = versionComparator.compare(refVPMLevel, "01.05.23");
			// Selection is honoured unless versionComparator.compare returns 2 for the VPM level
			// against 01.05.23.
			this.selectRequired=(selectRequired) && (compareVersion != 2);
			// Level 1024 is passed, so a child becomes expandable whenever its levelMax is 1024.
			// The true argument gives non-expanded children null children.
			tmpCons  = constructTree(object, 1024, expandAllRequired, true);
		}

		vpmTrace.println(" <== buildTree / subTree = "+tmpCons);
		return tmpCons;

	}

	/**
	 * Same as buildTree(PENode, PAAttribute, String, boolean), the select flag given first.
	 */
	public Vector buildTree(PENode object, PAAttribute attr, boolean selectRequired, String prefix) {
		return buildTree(object, attr, prefix, selectRequired);
	}

	/**
	 * Same as buildTree(PENode, PAAttribute, String, boolean, boolean), the select flag given
	 * first.
	 */
	public Vector buildTree(PENode object, PAAttribute attr, boolean selectRequired, String prefix, boolean multiValued) {
		return buildTree(object, attr, prefix, selectRequired, multiValued);
	}

	/**
	 * As above; with expandAll every non-FEAT child is built as a PENode, so the whole rebuilt
	 * structure can be opened without a further command.
	 */
	public Vector buildTree(PENode object, PAAttribute attr, boolean selectRequired, String prefix, boolean multiValued, boolean expandAll) {
		// Reset in finally, so later buildTree calls build with expandAll off.
		expandAllRequired = expandAll;
		try {
			return buildTree(object, attr, prefix, selectRequired, multiValued);
		} finally {
			expandAllRequired = false;
		}
	}
	
	/*
	 * Function that returns attribute parsing structure index depending
	 * on input parameter.
	 * Caution: The complete structure must be kept here to ease coherency/updates.
	 */
	private int getExpandStructure(int iStructure, String[] input) {
		// Returns the instance field index of the select flag or of the first custom field. For
		// PART_LIST these are 19 and 20; for DOC*, FEAT* and CATIA_MODEL they are 5 and 6. Any
		// other type gets input.length, so callers fall back to defaults.
		int resIndex = input.length;
		if (iStructure == SelectIndex) {
			if (input[4].equals("PART_LIST")) {
				resIndex = 19;
			} else if (input[4].startsWith("DOC") || input[4].startsWith("FEAT")) {
				resIndex = 5;
			} else if (input[4].equals("CATIA_MODEL")) {
				resIndex = 5;
			}
		} else if (iStructure == CustomAttIndex) {
			if (input[4].equals("PART_LIST")) {
				resIndex = 20;
			} else if (input[4].startsWith("DOC") || input[4].startsWith("FEAT")) {
				resIndex = 6;
			} else if (input[4].equals("CATIA_MODEL")) {
				resIndex = 6;	
			}
		}
		return resIndex;
	}

}
