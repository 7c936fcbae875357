/*
 * Adds a "select under" menu action to tree nodes. It then selects the descendants of the chosen
 * nodes that pass a filter, and puts them in the bookmark tree. askFor builds the menu entries for
 * the node context menu, and actionSelected opens either the simple or the extended filter dialog.
 * The driver registers itself as that dialog's listener, and actionPerformed later runs the
 * matching walk over the leaves stored in theSelection. Both walks can drop all but the highest
 * C_ORDER revision, and then pass the result to BookmarkTreeManager along with a count message.
 * The dialog fields and theSelection are shared between a dialog's opening and its closing event,
 * and are cleared when it closes.
 */
package com.lanvebex.catweb.selectUnder;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.DataStructureDefinition;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.disconnected.InMemoryFilter;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class selectUnderDriver implements ApplicationDriver,
		ActionListener {

  private static Trace trace = Trace.getInstance("selectUnderDriver");

	private String stat = "Begin";
	private String label = "";
	private SecurityIF interfaceSecurity = null;

	/**
	 * Context handed over in start. It is kept here but not read again by the code in this class.
	 */
	InformationObject InfObj = null;

	BrowserServices BS;

	// Identifiers for the different menus.
	private String Str_Select = PELanguage.getWidgetsString("SelectUnder");
	private String Str_SelectUniq = PELanguage
			.getWidgetsString("UniqSelectUnder");
	private String Str_SelectUnder = PELanguage
			.getWidgetsString("ExSelection_MenuTitle");
	private String Str_SelectUnderSimple = PELanguage
			.getWidgetsString("SmSelection_MenuTitle");

	private String Str_SelCount = PELanguage.getWidgetsString("Selection_Count");

	/**
	 * The extended (rd) and simple (rps) dialogs that are currently open, or null. askFor makes
	 * its entries modal only while both are null.
	 */
	private FilterDialog rd = null;
	private FilterDialogSimple rps = null;
	/**
	 * Leaves chosen when the dialog was opened. actionPerformed filters under them, then resets
	 * this to null.
	 */
	private PELeaf[] theSelection = null;

	public selectUnderDriver() {
    trace.println("---Select Under is constructed Version after RI 0328388");
	}

	/**
	 * The client, host and user properties are read here but not used afterwards. The security
	 * object returned by getSecurityIF is created here, so it stays null until start has run.
	 */
	public void start(InformationObject InfObj) {
    trace.println("selectUnderDriver::start");
		this.InfObj = InfObj;
		String clientID = (String) InfObj.getProperty("ClientID");
		String host = (String) InfObj.getProperty("Host");
		String userName = (String) InfObj.getProperty("userName");
		BS = BrowserServices.getBrowserServices();
		interfaceSecurity = new defaultSecurityIFImpl();
    trace.println("selectUnderDriver::start done");
	}

	public String getName() {
		return "selectUnderDriver";
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String l) {
		label = l;
	}

	public String getStatus() {
		return stat;
	}

	public void setStatus(String s) {
		stat = s;
	}

	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
	}

	public boolean isLicensingOK() {
		return true;

	}

	/**
	 * Only menu type 2 declares a supported type. Types 0 and 1, and any other value, get an empty
	 * array.
	 */
	public String[] getSupportedFor(int menuType) {
    trace.println("selectUnderDriver::getSupportedFor [" + menuType + "]");
		if (menuType == 0) {
			return new String[0];
		} else if (menuType == 1) {
		}

		else if (menuType == 2) {
			String[] dt = new String[1];
			dt[0] = "Casta.All";
			return dt;
		}

		return new String[0];
	}

	public boolean allowsMultiSelection(int menuType) {
    trace.println("selectUnderDriver::allowsMultiSelection [" + menuType + "]");
		if (menuType == 0) {
			return false;

		} else if (menuType == 1) {
			return false;
		} else if (menuType == 2) {
			return true;
		}

		return false;

	}

	/**
	 * Entries are offered only for menu type 2 when the first leaf is a PENode with a non-null
	 * source. Any other menu type, or a missing or plain-leaf first element, gives null and no
	 * menu.
	 */
	public elementPath[] askFor(int menuType, PELeaf[] leaves) {
    trace.println("selectUnderDriver::askFor [" + menuType + "]");
		if (menuType == 0) {
			return null;
		} else if (menuType == 1) {
			return null;
		} else if (menuType == 2) {
			if (leaves.length < 1  || (leaves[0] == null) ) {
				return null;
			} else if (leaves[0] instanceof PENode) {
				if( leaves[0].getFrom() == null ) return null;
			} else
				return null;

			String driver_name = leaves[0].getType().getDriverTypeUuid();
      trace.println("driver_name=" + driver_name);

			Object cont = null;
			// True only when no filter dialog is currently open.
			boolean modal = (rps == null && rd == null);

			elementPath ep;
			// For this driver type, a submenu with the simple and extended choices is offered, but
			// only if the node's type can have children and is not "ACTION". Every other driver
			// type gets a single entry that opens the simple dialog.
			if (driver_name.equals("Classic VPM1")
					&& !driver_name.equals("Driver Console")) {
				PEType pe_type = leaves[0].getType();
				PEType[] allTypes = pe_type.getTypesofChildren();
				if (allTypes.length == 0
						|| pe_type.getDriverTypeUuid().equals("ACTION")) {
					return null;
				}

				ep = new elementPath(Str_Select, elementPath.Node);
				ep.setChild(new elementPath[] {
						new elementPath(Str_SelectUnderSimple, elementPath.Leaf, modal),
						new elementPath(Str_SelectUnder, elementPath.Leaf, modal) });

			} else {
				ep = new elementPath(Str_SelectUniq, elementPath.Leaf, modal);
			}

			elementPath ept[] = new elementPath[1];
			ept[0] = ep;
			return ept;

		}
		return null;
	}

	/**
	 * Opens the dialog that matches the chosen menu path and returns false on every path. The
	 * actual selection happens later in actionPerformed, when the dialog fires its event.
	 */
	public boolean actionSelected(int menuType, String name[], PELeaf[] theLeaves) {
    trace.println("selectUnderDriver::actionSelected [" + menuType + "]");
		if (theLeaves.length < 1 || theLeaves[0]==null) {
			return false;
		}

		theSelection = theLeaves;

		// Joins the menu path with " / ". For example, {Select, Simple} becomes "Select / Simple".
		// The label is then matched by substring, so the parent title in the path does not stop
		// the match.
		String value = "";
		for (int i = 0; i < name.length; i++) {
			if (value.trim() != "") {
				value += " / ";
			}
			value += name[i];
		}
    trace.println("value = " + value);
		if (value.indexOf(Str_SelectUnderSimple) != -1
				|| value.indexOf(Str_SelectUniq) != -1) {
			rps = new FilterDialogSimple(CommonSupport.getMainFrame(),
					theLeaves[0]);
			rps.addActionListener(this);
			rps.setEnabledSheet(false);
			rps.pack();
			rps.show();
		}

		else if (value.indexOf(Str_SelectUnder) != -1) {
			// The extended dialog is offered every type from the node's source metadata that has
			// its own source, except "CLASH". The data structure definition is built for exactly
			// those types.
			PEType[] initlist = theLeaves[0].getType().getFrom().getMetadataIF().getTypes();
			Vector temp_list = new Vector();
			for (int i = 0; i < initlist.length; i++) {
				if (initlist[i].getFrom() != null) {
					if (!initlist[i].getName().equals("CLASH")) {
						temp_list.addElement(initlist[i]);
					}
				}
			}
			PEType[] list = new PEType[temp_list.size()];
			temp_list.copyInto(list);
			DataDriverManager dm = (DataDriverManager) DataGlobalDirectoryServer
					.get("DataDriverManager");
			DataStructureDefinition dataStruc = dm
					.getDataStructureDefinitionForTheseTypes(list, null);

			rd = new FilterDialog(CommonSupport.getMainFrame(), list, dataStruc,
					theLeaves[0]);
			rd.addActionListener(this);
			rd.pack();
			rd.show();
		}
		return false;
	}

	/**
	 * Wraps one candidate leaf for revision filtering. It keeps the leaf's position in the
	 * original vector and lazily caches its order, S_ID and COID values. The checked flag marks
	 * entries already compared in a group, and removed marks entries beaten by a higher order.
	 */
	private class LastRevisionOrderer {
		public PELeaf leaf;
		public boolean checked = false;
		public boolean removed = false;
		private int order = -1;
		private int index = -1;
		private String COID = null, S_ID = null;

		public LastRevisionOrderer(PELeaf node, int aIndex) {
      trace.println(
          "selectUnderDriver::LastRevisionOrderer::LastRevisionOrderer");
			leaf = node;
			index = aIndex;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Computed once and cached. A missing or unparsable C_ORDER gives 0.
		 */
		public int getC_ORDER() {
      trace.println(
          "selectUnderDriver::LastRevisionOrderer::getC_ORDER");
			if (order >= 0) return order;
			order = 0;

			String s_order = null;

			KeywordValue[] kvs = leaf.getProperties();
			// The properties are scanned from the end, so if C_ORDER appears twice, the last
			// occurrence wins.
			for (int i = kvs.length - 1; i >= 0; i--) {
				if (kvs[i].getKeyword().equals("C_ORDER")) {
					s_order = kvs[i].getValue();
					break;
				}
			}
      trace.println("s_order = " + s_order);

			if (s_order == null) {
				return order;
			}

			try {
				order = Integer.valueOf(s_order).intValue();
			} catch (Exception e) {
				order = 0;
			}
      trace.println("order out = " + order);
			return order;
		}

		/**
		 * Concatenates, in attribute order, the values of every attribute whose name begins with
		 * "<typeName>.S_". This assumes getAttributeValues is parallel to getAttributes. If no
		 * attribute matches, the result is the empty string.
		 */
		public String getS_ID() {
      trace.println(
          "selectUnderDriver::LastRevisionOrderer::getS_ID");
			if (S_ID == null) {
				S_ID = "";

				PEAttribute[] atts = leaf.getAttributes();
				String[] vals = leaf.getAttributeValues();
				String pref = leaf.getType().getName() + ".S_";
				for (int i = 0; i < atts.length; i++) {
					if (atts[i].getName().startsWith(pref)) {
						S_ID += vals[i];
					}
				}
        trace.println("S_ID=" + S_ID);

			}
			return S_ID;
		}

		public String getCOID() {
      trace.println(
          "selectUnderDriver::LastRevisionOrderer::getCOID");
			if (COID == null) {
				// Only the first 16 characters of the identifier are compared, so revisions
				// sharing that prefix count as the same object.
				COID = leaf.getUuid().getIdent().substring(0, 16);
			}
			return COID;
		}
	}

	/**
	 * Filters nodes in place so that only the latest revision of each object remains. It works
	 * only on types named CATIA_MODEL or starting with "DOC", grouped by type name. Within a
	 * group, entries with the same COID and S_ID are compared and the one with the highest C_ORDER
	 * is kept.
	 */
	private void checkLastRevision(Vector nodes) {
    trace.println(
        "selectUnderDriver::checkLastRevision");
		Vector ret = new Vector(0);

		Hashtable typeToLastRevMapping = new Hashtable();

		String cur_type;
    trace.println("\n ===================================");
		// Holds one mark per node: -1 means never considered and kept, 0 means drop, and 1 means
		// keep. The array is applied at the end, so indexes stay valid while the groups are
		// scanned.
		int[] checkedNodes = new int[nodes.size()];
		for (int i = 0; i < nodes.size(); i++) {
			checkedNodes[i] = -1;
			PELeaf nod = (PELeaf) nodes.elementAt(i);
			cur_type = nod.getType().getName();
      trace.println("Current type=" + cur_type);
			if (cur_type == null) continue;
			if (!(cur_type.equals("CATIA_MODEL") || cur_type.startsWith("DOC"))) {
				continue;
			}

      trace.println("\n >>> toSel[" + (i) + "] = " + (nod).getName());
			Vector lst;
			Object over = typeToLastRevMapping.get(cur_type);
			if (over == null) {
				over = lst = new Vector(0);
        trace.println(
            "On ajoute " + lst + " pour " + cur_type);
				typeToLastRevMapping.put(cur_type, lst);
			}
			else {
				lst = (Vector) over;
			}

			// The node starts out marked for removal. If its C_ORDER is 0 or absent, it never
			// enters the group list and so is dropped from the result.
			checkedNodes[i] = 0;
			LastRevisionOrderer lro = new LastRevisionOrderer(nod, i);
      trace.println("lro.getC_ORDER() = " + lro.getC_ORDER());
			if (lro.getC_ORDER() > 0) {
				lst.addElement(lro);
        trace.println("On ajoute:" + (nod).getName() + " " + lro.getS_ID());
			}
		}

		Enumeration keys = typeToLastRevMapping.keys();
    trace.println("\n -----------------------------------");
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
      trace.println("Current type=" + key);
			Vector lst = (Vector) typeToLastRevMapping.get(key);
      trace.println("lst size=" + lst.size());
			// An empty list has nothing to revisit. A list with a single entry is still processed,
			// so that lone node is kept.
			if (lst.size() < 1) continue;

			int i = 0;

			for (; i < lst.size(); i++) {
				LastRevisionOrderer lro = (LastRevisionOrderer) lst.elementAt(i);
				if (lro.checked) continue;

				lro.checked = true;

				String cur_uid = lro.getCOID();
        trace.println(
            "Cur uid[" + (i + 1) + "]= " + lro.leaf.getUuid().getIdent()
            + ", order =" + lro.getC_ORDER());

				// Pairwise sweep: lro always points at the best entry found so far for this
				// object. For example, with orders 2, 5, 3, the entry with 2 is removed when 5 is
				// seen, and then 3 is removed against 5. Equal orders remove neither entry, so
				// both are kept.
				for (int j = i + 1; j < lst.size(); j++) {
					LastRevisionOrderer lro2 = (LastRevisionOrderer) lst
							.elementAt(j);
					if (lro2.checked) continue;

					String next_uid = lro2.getCOID();
          trace.println("Next uid[" + j + "]=" + next_uid);
					if (cur_uid.equals(next_uid)&& lro.getS_ID().equals(lro2.getS_ID())) {
						lro2.checked = true;
            trace.println(
                "orderbis="
                + lro2.getC_ORDER());
						if (lro2.getC_ORDER() > lro.getC_ORDER()) {
							lro.removed = true;
							lro = lro2;
						}
						else if (lro2.getC_ORDER() < lro.getC_ORDER()) {
							lro2.removed = true;
						}
					}
				}
			}

			for (int j = lst.size() - 1; j >= 0; j--) {
				LastRevisionOrderer lro = (LastRevisionOrderer) lst.elementAt(j);
        trace.println("index : " +
                          lro.getIndex() + ", Node[" + j + "] is "
                          + (lro.removed ? "REMOVED" : "KEPT"));
				checkedNodes[lro.getIndex()] = (lro.removed ? 0 : 1);
			}
		}

		// Removal goes from the end, so earlier indexes do not shift.
		for (int i = checkedNodes.length - 1; i >= 0; i--) {
			if (checkedNodes[i] == 0) {
				nodes.removeElementAt(i);
			}
		}

		if (trace.getActive()) {
      trace.println("\n toSel.size() = " + nodes.size());
			for (int j = 0; j < nodes.size(); j++) {
        trace.println("toSel[" + (j) + "] = "
                              + ((PELeaf) nodes.elementAt(j)).getName());
			}
		}
	}

	/**
	 * Depth-first walk that adds each node passing the filter before it visits that node's
	 * children. Children are visited whether or not the parent matched.
	 */
	public void checkSelection(PELeaf node, Vector result, InMemoryFilter filter, boolean caseSensitive) {
    trace.println("selectUnderDriver::checkSelection");
		boolean add = filter.isIn(node, true, caseSensitive);
		if (add) {
			result.addElement(node);
		}
		if (node instanceof PENode) {
			PELeaf[] child = ((PENode) node).getChildren();
			if (child != null) {
				for (int i = 0; i < child.length; i++)
					checkSelection(child[i], result, filter, caseSensitive);
			}
		}
	}

	/**
	 * Splits a wildcard search on '%', or on '*' if there is no '%'. A leading wildcard and a
	 * trailing wildcard do not create an empty part. For example, "ab%cd%" gives {"ab","cd"} and
	 * "%ab" gives {"ab"}. A string with no wildcard is returned whole as a single element.
	 */
	private String[] breakSearch(String macro) {
    trace.println("selectUnderDriver::breakSearch [" + macro + "]");
		Vector v = new Vector(0);
		String search = "%";
		int pos = -1;
		int pos_e = 0;
		if (macro.indexOf('%') > -1) search = "%";
		else if (macro.indexOf('*') > -1) search = "*";

		pos = macro.indexOf(search);
		while (pos != -1) {

			if (pos != 0) {
				v.addElement((macro.substring(pos_e, pos)));
			}
			pos_e = pos + 1;
			pos = macro.indexOf(search, pos_e);
			// On ne charge pas le pattern final (chaine d'origine terminant par
			// %)
			if (pos == macro.length() - 1) {
				pos = -1;
			}
		}
		// la partie finale est il un vrai attribut ou un pattern (fonction de
		// t'elle terminant par le caractere de recherche ?)
		String val = null;
		// A trailing wildcard is cut off the last part, but only when some text remains between
		// the last wildcard and it.
		if (macro.endsWith(search) && (macro.length() - 1) > pos_e) {
			val = macro.substring(pos_e, macro.length() - 1);
		}
		else {
			val = macro.substring(pos_e, macro.length());
		}
		v.addElement(val);

		String[] lst = new String[v.size()];
		v.copyInto(lst);
		return lst;
	}

	/**
	 * Depth-first walk like checkSelection. A leaf is kept when its type is a key in cached_types
	 * and, if search parts are given, containsString accepts them. A null lst_att means every leaf
	 * of a chosen type is kept.
	 */
	private void multisel(Hashtable cached_types, PELeaf leaf, Vector toSel,
			String[] lst_att, boolean caseSensitive) {
    trace.println("selectUnderDriver::multisel");
		boolean sel = cached_types.containsKey(leaf.getType());
		if (sel && (lst_att == null || leaf.containsString(lst_att, caseSensitive))) {
			toSel.addElement(leaf);
		}
		if (leaf instanceof PENode) {
			PELeaf[] child = ((PENode) leaf).getChildren();
			if (child != null) {
				for (int i = 0; i < child.length; i++)
					multisel(cached_types, child[i], toSel, lst_att,
							caseSensitive);
			}
		}
	}

	/**
	 * "SelectUnder" runs the walk matching the dialog that fired, while "SelectUnderCancel" only
	 * detaches. Both clear the dialog fields and theSelection, so the next askFor builds modal
	 * entries again.
	 */
	public void actionPerformed(ActionEvent evt) {
    trace.println("selectUnderDriver::actionPerformed");
		if (evt.getActionCommand().equals("SelectUnder")) {
			if (evt.getSource() instanceof FilterDialogSimple) {
				rps = (FilterDialogSimple) evt.getSource();
				selectUnderFromSimple(rps, theSelection);
				rps.removeActionListener(this);
			}
			else if (evt.getSource() instanceof FilterDialog) {
				rd = (FilterDialog) evt.getSource();
				selectUnderFromExtended(rd, theSelection);
				rd.removeActionListener(this);
			}
			theSelection = null;
			rps = null;
			rd = null;
		}

		else if (evt.getActionCommand().equals("SelectUnderCancel")) {
			if (evt.getSource() instanceof FilterDialogSimple) {
				rps = (FilterDialogSimple) evt.getSource();
				rps.removeActionListener(this);
			}
			else if (evt.getSource() instanceof FilterDialog) {
				rd = (FilterDialog) evt.getSource();
				rd.removeActionListener(this);
			}
			theSelection = null;
			rps = null;
			rd = null;
		}

	}

	private void selectUnderFromSimple(FilterDialogSimple res, PELeaf[] LeavesSel) {
    trace.println("selectUnderDriver::selectUnderFromSimple");
		// Keys are the PEType objects chosen in the dialog. Only key membership is tested.
		Hashtable cached_types = res.gettoSelect();

		Vector toSel = new Vector(0);

		String[] lst_att = null;
		if (res.WanttoSearchString()) {
			lst_att = breakSearch(res.getSearchString());
		}

		boolean caseSensitive = res.isCaseSensitive();

		long debut = 0;
		if (trace.getActive()) {
			debut = System.currentTimeMillis();
      trace.println("debut=" + debut);
      trace.println(cached_types.toString());
		}
		int len = LeavesSel.length;
		for (int i = 0; i < len; i++) {
			multisel(cached_types, LeavesSel[i], toSel, lst_att, caseSensitive);
		}
		if (trace.getActive()) {
      trace.println("Out of multisel");
			long milieu = System.currentTimeMillis();
      trace.println("milieu =" + milieu);
      trace.println("Time = " + (milieu - debut));
		}

		// Revision filtering is applied after the whole walk, so it compares matches gathered from
		// all the selected roots together.
		if (res.lastRevision()) {
			checkLastRevision(toSel);

		}

		PELeaf[] nodesToSelect = new PELeaf[toSel.size()];
		toSel.copyInto(nodesToSelect);
		BookmarkTreeManager BMTM = BookmarkTreeManager.getInstance();
		BMTM.setSelection(nodesToSelect);
    trace.println("Length of to select:"
                      + nodesToSelect.length);
		BMTM
				.displayMessage(toSel.size() + " " + Str_SelCount);

	}

	private void selectUnderFromExtended(FilterDialog res, PELeaf[] LeavesSel) {
    trace.println("selectUnderDriver::selectUnderFromExtended");

		// If the dialog returns no criteria vector, nothing is selected and the bookmark selection
		// is left unchanged.
		Vector vCrit = res.getCriterias();
		InMemoryFilter filterTester = new InMemoryFilter();
		// analyse les criteres de recherche / un critere par type
		if (vCrit != null) {

      trace.println(
          "Criteria size = " + vCrit.size());
			filterTester.setCriteriaOperator(res.getCriteriaOperator());
			for (int i = 0; i < vCrit.size(); i++) {
				CriteriaElement ce = (CriteriaElement) vCrit.elementAt(i);
        trace.println("ce[" + (i) + "] = "
                              + ce.getElementOfQuery().getAttribute() + " / "
                              + ce.getElementOfQuery().getOperand() + " / "
                              + ce.getElementOfQuery().getOperator());
				// Criteria without an attribute are skipped, so they do not constrain the filter.
				if(ce.getElementOfQuery().getAttribute() != null){
				    filterTester.registerConstraints(ce.getType(),
				        ce.getElementOfQuery());
				}
			}

			// save selection
			boolean caseSensitive = res.isCaseSensitive();
			// Matches from all selected roots are collected into one vector, in walk order, before
			// the optional revision filtering.
			Vector toSel = new Vector(0);
			for (int i = 0; i < LeavesSel.length; i++) {
				checkSelection(LeavesSel[i], toSel, filterTester, caseSensitive);
			}
      trace.println(
          "toSel(checkSelection) = " + toSel.size());
			if (res.lastRevision()) {
				checkLastRevision(toSel);
			}
      trace.println(
          "toSel(checkLastRevision) = " + toSel.size());
			PELeaf[] nodesToSelect = new PELeaf[toSel.size()];
      trace.println("Selection size:"
                        + toSel.size());
			toSel.copyInto(nodesToSelect);
			BookmarkTreeManager BMTM = BookmarkTreeManager.getInstance();
			BMTM.setSelection(nodesToSelect);
			BMTM.displayMessage(toSel.size() + " "
					+ Str_SelCount);
		}
	}

}
