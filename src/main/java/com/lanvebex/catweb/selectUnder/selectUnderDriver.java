/*
 * Offers a "select under" action on a selected node in the browser, opens a simple or an extended
 * filter dialog, and turns the dialog's result into a new selection. askFor builds the menu
 * entries, and actionSelected opens the dialog and remembers the selection in theSelection.
 * actionPerformed receives the dialog's event and walks the trees under each selected leaf, with
 * multisel for the simple dialog or checkSelection for the extended one. When the dialog asks for
 * it, checkLastRevision keeps one leaf per revision group. The result is passed to
 * BookmarkTreeManager as the current selection. The fields rd and rps are non-null only while a
 * dialog is open, and askFor reads them to disable its entries until actionPerformed clears them.
 */
package com.lanvebex.catweb.selectUnder;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.DataStructureDefinition;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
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

public class selectUnderDriver implements ApplicationDriver, ActionListener {

	private static Trace trace = Trace.getInstance("selectUnderDriver");
	/**
	 * Status text returned by getStatus. It starts as "Begin" and changes only through setStatus.
	 */
	private String stat = "Begin";
	private String label = "";
	private SecurityIF interfaceSecurity = null;

	InformationObject InfObj = null;
	BrowserServices BS;

	private String Str_Select;
	private String Str_SelectUniq;
	private String Str_SelectUnder;
	private String Str_SelectUnderSimple;
	private String Str_SelCount;
	
	/**
	 * Only one of the two dialogs is ever set at a time. Both are reset to null when the dialog
	 * reports back, which re-enables the menu entries.
	 */
	private FilterDialog rd = null;
	private FilterDialogSimple rps = null;

	/**
	 * The leaves selected when the action was chosen. They are kept here because the dialog
	 * reports back later through actionPerformed, which passes them on as the roots of the search.
	 */
	private PELeaf[] theSelection = null;


	/**
	* Constructor
	*/
	public selectUnderDriver() {
	    	// These localized labels are used both as menu titles in askFor and as substrings that
	    	// actionSelected searches for in the clicked path, so the two methods must use the
	    	// same strings.
	    	Str_Select			= PELanguage.getWidgetsString("SelectUnder");
	    	Str_SelectUniq		= PELanguage.getWidgetsString("UniqSelectUnder");
	    	Str_SelectUnder		= PELanguage.getWidgetsString("ExSelection_MenuTitle");
	    	Str_SelectUnderSimple	= PELanguage.getWidgetsString("SmSelection_MenuTitle");
	    	Str_SelCount			= PELanguage.getWidgetsString("Selection_Count");

		trace.println("---Select Under is constructed Version after RI 0328388");
	}


	public void start(InformationObject IO) {
		trace.println("selectUnderDriver::start");

		// Only InfObj, BS and interfaceSecurity are kept. getSecurityIF returns null until start
		// has run.
		InfObj = IO;
		String Aguid = (String) IO.getProperty("ClientID");
		String Aname = (String) IO.getProperty("Host");
		String user = (String) IO.getProperty("userName");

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
		this.label = l;
	}


	public String getStatus() {
		return stat;
	}


	public void setStatus(String status) {
		this.stat = status;
	}


	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
	}


	public boolean isLicensingOK() {
		return true;
	}


	/**
	* Implementation of the ApplicationDriver interface
	*/
	public String[] getSupportedFor(int tocall) {
		trace.println("selectUnderDriver::getSupportedFor [" +tocall +"]");	
		String[] tmp = null;

		// Only call type 2 declares a supported entry. Every other value, including negative ones,
		// gets an empty array.
		switch (tocall) {
			 case 0 :  tmp = new String[0]; break;
			 case 1 :  tmp = new String[0]; break;
			 case 2 :  tmp = new String[1];tmp[0] = "Casta.All";		break;
			 default : tmp = new String[0]; break;
 		}
		return tmp;	 
	}


	public boolean allowsMultiSelection(int towhat){
		trace.println("selectUnderDriver::allowsMultiSelection [" +towhat +"]");
		// Multi-selection is allowed only for call type 2, the same type that askFor answers.
		switch (towhat) {
			case 0  : return false;
			case 1  : return false;
			case 2  : return true;
			 default : return false;
		}
	}


	/**
	 *	The following function returns an array of elementPath which provides
	 *	a structured titles for all actions that will be provided by the SelectUnder Driver
	 *
	 */
	public elementPath[] askFor(int tocall, PELeaf[] selection) {
		trace.println("selectUnderDriver::askFor [" +tocall +"]");	

		switch (tocall) {
			 case 0 : return null;
			 case 1 : return null;


			case 2 :
					// Actions are offered only when the first selected leaf is a PENode with a
					// source. Otherwise, and for every call type other than 2, the result is null
					// and no menu entry appears.
					if ((selection.length >= 1) && (selection[0] != null) && selection[0] instanceof PENode) {
						if (selection[0].getFrom() == null)
							return null;

						String driver_name = selection[0].getType().getDriverTypeUuid();
						trace.println ("driver_name=" + driver_name);

						// The actions are enabled only while no filter dialog is open
						boolean simpleProvided = rps == null && rd == null;

						elementPath select=null;
						
						// A "Classic VPM1" driver gets a submenu with the simple and extended
						// choices. Any other driver gets the single unique-select entry, which
						// actionSelected also routes to the simple dialog.
						if (driver_name.equals("Classic VPM1") && !driver_name.equals("Driver Console")) {
							PEType from = (selection[0]).getType();

							// On ne selectionne pas l'arbre de ACTIONS WEB
							if (from.getTypesofChildren().length == 0 || from.getDriverTypeUuid().equals("ACTION"))
								return null;
							
							select = new elementPath (Str_Select, elementPath.Node);

							// Create the initial order of choices
							elementPath[] simpleORextended = new elementPath[2];
							simpleORextended[0] = new elementPath(Str_SelectUnderSimple, elementPath.Leaf, simpleProvided);
							simpleORextended[1] = new elementPath(Str_SelectUnder, elementPath.Leaf, simpleProvided);	                            	

							select.setChild(simpleORextended);

						}
						else
							select = new elementPath(Str_SelectUniq, elementPath.Leaf, simpleProvided);

						// The result always has exactly one top-level entry: either the submenu
						// node or the single leaf.
						elementPath[] ep = new elementPath[1];
						ep[0] = select;
						return ep;
					}
					else
						return null;

 		}
		return null;
	}


	/**
	 * The following function is called when one of the
	 * actions is clicked.
	 * @param idx the index number of the Action selected.
	 * @param path  array of String.
	 */
	public boolean actionSelected(int idx, String[] path, PELeaf[] selPVL) {
		boolean status = false;
		trace.println("selectUnderDriver::actionSelected [" +idx +"]");	

		// An empty selection, or one whose first slot is null, opens nothing. The method returns
		// false in every case.
		if ((selPVL.length >= 1) && (selPVL[0] != null)) {
			theSelection = selPVL;
			String value = "";
			// The path segments are joined with " / " so the labels can be matched by substring.
			// For example, ["Select", "Simple"] becomes "Select / Simple".
			for (int i = 0; i < path.length; i++) {
				if (value.trim() != "")
					value += " / ";

				value += path[i];
			}

			trace.println("value = " + value);

			// The simple and unique labels are tested before the extended label. A path that
			// contains both kinds of label therefore opens the simple dialog.
			if (value.indexOf(Str_SelectUnderSimple) != -1 || value.indexOf(Str_SelectUniq) != -1){
				rps = new FilterDialogSimple(CommonSupport.getMainFrame(),selPVL[0]);
				rps.addActionListener(this);

				// Sheet numbers are not activated for this selection
				rps.setEnabledSheet(false);

				rps.pack();
				rps.show();
			}
			else if (value.indexOf(Str_SelectUnder) != -1){
				// The candidate types are all types known to the metadata of the first selected
				// leaf's type source.
				PEType[] pt = ((PELeaf)(selPVL[0]).getType()).getFrom().getMetadataIF().getTypes();
				// Remove non selectable elements
				Vector w = new Vector();
				// A type is kept only if it has a source and is not named "CLASH". The rest do not
				// appear in the extended dialog.
				for (int i = 0; i < pt.length; i++){
					if( ((PELeaf) pt[i]).getFrom() != null && !((PELeaf) pt[i]).getName().equals("CLASH")) { 
						w.addElement(pt[i]);
					}
				}
				PEType[] tmp = new PEType[w.size()];
				w.copyInto(tmp);
				
				// The data structure definition for the kept types is fetched through the
				// directory server's "DataDriverManager" and then given to the dialog.
				DataStructureDefinition dsd = ((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getDataStructureDefinitionForTheseTypes(tmp,null);

				rd = new FilterDialog(CommonSupport.getMainFrame(),tmp,dsd,selPVL[0]);
				rd.addActionListener(this);
				rd.pack();
				rd.show();
			}
		}
		return status;
	}



	/**
	 * Wraps one candidate leaf for checkLastRevision, with its position in the original vector and
	 * lazily cached C_ORDER, COID and S_ID values. checked marks leaves already compared within a
	 * group, and removed marks leaves that lost to a higher order.
	 */
	private class LastRevisionOrderer {
		public	PELeaf	leaf;
		public	boolean	checked		= false;
		public	boolean	removed		= false;
		/**
		 * -1 means not computed yet. After the first call to getC_ORDER the value is at least 0,
		 * so the value is computed once.
		 */
		private int 	order		= -1;
		private int		index		= -1;
		
		private String 	COID		= null;
		private String 	S_ID		= null;
		
		
		/**
		 * Constructor
		 */
		public LastRevisionOrderer(PELeaf l, int i) {
			trace.println("selectUnderDriver::LastRevisionOrderer::LastRevisionOrderer");
			leaf	= l;
			index	= i;
		}
		
		
		public int getIndex() {
			return index;
		}
			
		
		public int getC_ORDER() {
			trace.println("selectUnderDriver::LastRevisionOrderer::getC_ORDER");
			
			// Any value of 0 or more is cached, so a leaf with no C_ORDER property is not scanned
			// again.
			if (order >= 0)
				return order;

			order = 0;
			
			String s_order = null;
			KeywordValue[]  kwdvalues  = leaf.getProperties();
			// The properties are scanned from the end, so if C_ORDER appears more than once the
			// last occurrence wins.
			for (int j = kwdvalues.length - 1; j >= 0; j--) {
				if (kwdvalues[j].getKeyword().equals("C_ORDER")) {
					s_order = kwdvalues[j].getValue();
					break;
				}
			}
			
			trace.println("s_order = " + s_order);
			if (s_order == null)
				return order;

			// Text that cannot be parsed as an integer gives order 0, the same as a missing
			// property. For example, "7" gives 7 and "A" gives 0.
			try {
				order = Integer.valueOf(s_order);
			}
			catch (Exception e) {
				order = 0;
			}

			trace.println("order out = " + order);
			return order;
		}

		
		public String getS_ID() {
			trace.println("selectUnderDriver::LastRevisionOrderer::getS_ID");
			
			// S_ID concatenates, in attribute order, the values of every attribute whose name
			// starts with "<typeName>.S_". The values array is read at the same index as the
			// attributes array. With no such attribute, S_ID is the empty string.
			if (S_ID == null) {
				S_ID = "";
				
				PEAttribute[] attributes = leaf.getAttributes();
				String[] values          = leaf.getAttributeValues();

				String matcher = new StringBuffer()
									.append(((PELeaf)leaf.getType()).getName())
									.append(".S_")
									.toString();

				for (int i = 0; i < attributes.length; i++) {
					if (attributes[i].getName().startsWith(matcher))
						S_ID += values[i];
				}
				trace.println("S_ID=" + S_ID);
			}

			return S_ID;
		}


		public String getCOID() {
			trace.println("selectUnderDriver::LastRevisionOrderer::getCOID");
				
			// COID is the first 16 characters of the leaf's uuid ident. An ident shorter than 16
			// characters makes substring throw.
			if (COID == null)
				COID = leaf.getUuid().getIdent().substring(0,16);

			return COID;
		}
	}
	
	
	
	/**
	 * Removes older revisions from toSel in place. Only leaves whose type is CATIA_MODEL or starts
	 * with DOC are candidates, and the others are always kept. Within one type, leaves with the
	 * same COID and S_ID form a group, and only the highest C_ORDER in the group survives.
	 */
	private void checkLastRevision(Vector toSel) {
		trace.println("selectUnderDriver::checkLastRevision");

 		Vector tmpV = new Vector(0);
 		Hashtable ht = new Hashtable();

        trace.println("\n ===================================");
		// Flag -1 means the leaf is not a candidate and is kept. Flag 0 means it is dropped and
		// flag 1 means it is kept. A candidate starts at 0, so a candidate whose C_ORDER is 0 or
		// less never enters the per-type list and is dropped at the end.
		int[] test_flags = new int[toSel.size()];
        for (int i = 0; i < toSel.size(); i++) {
        	test_flags[i] = -1;

            PELeaf lf = (PELeaf) toSel.elementAt(i);
            String currentTypeStr = ((PELeaf) lf.getType()).getName();
            trace.println("Current type=" + currentTypeStr);
            //we only select CatiaModel or Document objects 
            if (currentTypeStr != null && (currentTypeStr.equals("CATIA_MODEL") || currentTypeStr.startsWith("DOC"))) {
            	trace.println("\n >>> toSel[" + i + "] = " + lf.getName());
                Vector lv = (Vector) ht.get(currentTypeStr);
                if (lv == null) {
                    lv = new Vector(0);
                    trace.println("On ajoute " + lv + " pour " + currentTypeStr);
                    ht.put(currentTypeStr, lv);
                }
            	test_flags[i] = 0;
            	LastRevisionOrderer lro = new LastRevisionOrderer(lf, i);
            	
		        trace.println("lro.getC_ORDER() = " + lro.getC_ORDER());
                // Only leaves with a positive C_ORDER take part in the grouping below.
                if (lro.getC_ORDER() > 0) {
                    lv.addElement(lro);
                    trace.println("On ajoute:" + lf.getName() + " " + lro.getS_ID());
                }
            }
        }

        Enumeration enumer = ht.keys();
        trace.println("\n -----------------------------------");
        while (enumer.hasMoreElements()) {
            String tmp = (String) enumer.nextElement();
            trace.println("Current type=" + tmp);
            Vector lst = (Vector) ht.get(tmp);
            trace.println("lst size=" + lst.size());
            if (lst.size() > 0) {
                int j;
                for (int i = 0; i < lst.size();) {
					// i is advanced here, so the inner loop starts just after firstLRO and each
					// pair is compared once.
					LastRevisionOrderer firstLRO = (LastRevisionOrderer) lst.elementAt(i++);
					if (firstLRO.checked)
						continue;
					firstLRO.checked = true;
					
					String prevCOID = firstLRO.getCOID();
					trace.println("Cur uid[" + i + "]= " + firstLRO.leaf.getUuid().getIdent() + ", order =" + firstLRO.getC_ORDER()); 
                    for (j = i; j < lst.size(); j++) {
						LastRevisionOrderer nextLRO = (LastRevisionOrderer) lst.elementAt(j);
						if (nextLRO.checked)
							continue;
							
						String nextCOID  = nextLRO.getCOID();
                        trace.println("Next uid[" + j + "]=" + nextCOID);
                        // Example: three DOC leaves with the same COID and S_ID and orders 1, 3,
                        // 2. Order 3 beats 1, so 1 is removed and 3 becomes firstLRO. Order 2 is
                        // below 3, so 2 is removed. Only the leaf with order 3 is kept. Equal
                        // orders remove neither leaf.
                        if (prevCOID.equals(nextCOID) && firstLRO.getS_ID().equals(nextLRO.getS_ID())) {
                        	nextLRO.checked = true;
                            trace.println("orderbis=" + nextLRO.getC_ORDER());
                            if (nextLRO.getC_ORDER() > firstLRO.getC_ORDER()) {
                                firstLRO.removed = true;
                                firstLRO = nextLRO;
                            } 
                            else if (nextLRO.getC_ORDER() < firstLRO.getC_ORDER())
                                nextLRO.removed = true;
                        }
                    }
                }

				// Each grouped leaf writes its final flag at its original index in toSel: 0 when
				// removed and 1 when kept.
				for (int i = lst.size() - 1; i >= 0 ; i--) {
					LastRevisionOrderer removeIt = (LastRevisionOrderer)lst.elementAt(i);
					trace.println("index : " + removeIt.getIndex() + ", Node[" + i + "] is " + (removeIt.removed ? "REMOVED" : "KEPT"));
					test_flags[removeIt.getIndex()] = (removeIt.removed ? 0 : 1);
				}
                
            } 
        }

		// Elements are removed from the end so that the indices still to be visited stay valid.
		for (int i = test_flags.length - 1; i >= 0;i--) {
			if (test_flags[i] == 0)
				toSel.removeElementAt(i);
		}

        if (trace.getActive()) {
        	trace.println("\n toSel.size() = " + toSel.size());
	        for (int i = 0; i < toSel.size(); i++) {
					trace.println("toSel[" + i + "] = " + ((PELeaf) toSel.elementAt(i)).getName());
		    }
        }

	}

	/**
	 * Check selection with attribute criteria
	 */
	public void checkSelection(PELeaf leaf, Vector theSelect, InMemoryFilter imf, boolean caseSensitive) {
		trace.println("selectUnderDriver::checkSelection");	

		// The leaf itself is tested as well as its descendants, so a selected root that matches
		// the filter is part of the result.
		if (imf.isIn(leaf, true, caseSensitive))
			theSelect.addElement(leaf);
			
		if ((leaf instanceof PENode)) {
			PENode  pn       = (PENode) leaf;
			// Children are reached through the sibling tree. Each child is a proxy whose
			// getPointTo gives the real PELeaf, which is then tested and recursed into if it is a
			// PENode.
			Node tmpNode     = (Node) pn.getsiblingTreeLeaf2();
			Leaf[] children  = tmpNode.getLeafList();
			if (children != null) {
				for (int i = 0; i < children.length;i++) {
					PELeaf tmpLeaf = null;
					trace.println("\n\n");
					trace.println("\n\n  children[" + i + "] = " + children[i]);
					if (children[i] instanceof ONode) {
						tmpLeaf = (PELeaf) ((ONode)children[i]).getPointTo();
						trace.println(" ONode / children[" + i + "] = " + tmpLeaf.getName());
					}
					else {
						/* note: OLeaf's can be encountered as direct children */
						tmpLeaf = (PELeaf) ((OLeaf)children[i]).getPointTo();
						trace.println(" OLeaf / children[" + i + "] = " + tmpLeaf.getName());
					}
					if (tmpLeaf != null)
						checkSelection(tmpLeaf, theSelect, imf, caseSensitive);
				}
			}
		}
	}

	/**
	 * Splits a search string on its wildcard into the literal parts that leaves must contain. '%'
	 * is used when present, and '*' otherwise, so with both present '*' stays literal. For
	 * example, "ab%cd%ef" gives ["ab","cd","ef"], "%ab%" gives ["ab"], and "abc" gives ["abc"].
	 */
	private String[] breakSearch(String tmpSearch) {
		trace.println("selectUnderDriver::breakSearch [" + tmpSearch +"]");
		Vector tmpV = new Vector(0);

		String pattern = "%";
		
		// We prefer the % to the * !
		if (tmpSearch.indexOf('%') > -1)
			pattern = "%";
		else if (tmpSearch.indexOf('*') > -1)
			pattern = "*";
		
		// A wildcard at position 0 adds no empty leading part, because of the c != 0 test below.
		int c = tmpSearch.indexOf(pattern);
		int p = 0;
		while (c != -1){
			if (c != 0){
				tmpV.addElement(tmpSearch.substring(p,c));
			}
			p = c +1;
			c = tmpSearch.indexOf(pattern,p);
			// A wildcard found at the last position ends the loop. The trailing part is then cut
			// before that wildcard below.
			if (c == tmpSearch.length() -1)
				c = -1;
		}
		String aStr = null;
		// For "%ab%", p is 1 after the loop, so the trailing part is "ab" without its final '%'.
		if (tmpSearch.endsWith(pattern) && tmpSearch.length()-1 > p){
			aStr = tmpSearch.substring(p,tmpSearch.length()-1);
		}
		else {
			aStr = tmpSearch.substring(p,tmpSearch.length());
		}
		tmpV.addElement(aStr);
		String[] rts = new String[tmpV.size()];
		tmpV.copyInto(rts);
	
		return rts;
	}

	/**
	 * towhat holds the types chosen in the simple dialog as keys. A leaf is added when its type is
	 * a key and, if search parts are given, it contains them with the requested case sensitivity.
	 * A null breakedStr means no text filter.
	 */
	private void multisel(Hashtable towhat,PELeaf cur,Vector tmpV,String[] breakedStr, boolean caseSensitive) {
		trace.println("selectUnderDriver::multisel");	

		if (towhat.containsKey(cur.getType())){
			if (breakedStr == null || cur.containsString(breakedStr,caseSensitive)){
				tmpV.addElement(cur);
			}
		}
	
		if ((cur instanceof PENode)) {
			PENode  pn = (PENode) cur;
	
			Node  tmpNode    = (Node) pn.getsiblingTreeLeaf2();
			Leaf[]  children = tmpNode.getLeafList();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					// Node children are descended recursively. Leaf children are tested directly,
					// since they have no children to walk.
					if (children[i] instanceof Node)
						multisel(towhat, (PELeaf) ((ONode) children[i]).getPointTo(), tmpV, breakedStr, caseSensitive);
					else{
						OLeaf theVirtualLeaf = (OLeaf)children[i];
						PELeaf tmpLeaf = (PELeaf)theVirtualLeaf.getPointTo();
						if (towhat.containsKey(tmpLeaf.getType())){
							if (breakedStr == null || tmpLeaf.containsString(breakedStr,caseSensitive))
								tmpV.addElement(tmpLeaf);
						}
					}
				}
			}
		}
	}


	/**
	 * "SelectUnder" runs the selection for whichever dialog sent it, and "SelectUnderCancel" only
	 * detaches from it. Any other command is ignored.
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
			
			// Clearing the dialog fields and the remembered selection re-enables the actions in
			// askFor for the next use.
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
	
	private void selectUnderFromSimple(FilterDialogSimple simpleDialog, PELeaf[] theSelect) {
		trace.println("selectUnderDriver::selectUnderFromSimple");
		Hashtable toSelect = simpleDialog.gettoSelect();
		Vector tmpF = new Vector(0);
		String[] breakedStr = null;
		
		// Without a search string, breakedStr stays null and multisel filters by type only.
		if (simpleDialog.WanttoSearchString()){
			breakedStr = breakSearch(simpleDialog.getSearchString());
		}
		
		
	    long debut = 0;
	    if (trace.getActive()){
			debut = System.currentTimeMillis();
			trace.println("debut=" + debut);
			trace.println(toSelect.toString());
	    }
	    
	    int tmpszi = theSelect.length;
	    
	    boolean caseSensitive = simpleDialog.isCaseSensitive();
	
		// Each selected leaf is the root of its own walk, and all matches go into the one vector
		// tmpF.
		for (int i = 0; i < tmpszi; i++){
			multisel(toSelect,theSelect[i],tmpF, breakedStr, caseSensitive);
		}
		
	    if (trace.getActive()){
			trace.println("Out of multisel");
	
			long milieu =  System.currentTimeMillis();
			trace.println("milieu =" + milieu);
			trace.println("Time = " + (milieu - debut));
			}
	
		// The revision filter runs on the collected leaves before they are copied out, so the
		// count shown in the message matches the selection that is set.
		if (simpleDialog.lastRevision())
			checkLastRevision(tmpF);
		PELeaf[] rt = new PELeaf[tmpF.size()];
		tmpF.copyInto(rt);
		
		// The result replaces the current selection, and a message reports how many leaves were
		// selected.
		BookmarkTreeManager tmpD = BookmarkTreeManager.getInstance();
		tmpD.setSelection(rt);

		trace.println("Length of to select:" + rt.length);
		tmpD.displayMessage(tmpF.size() + " " + Str_SelCount);
	}


	private void selectUnderFromExtended(FilterDialog extDialog, PELeaf[] theSelect) {
		trace.println("selectUnderDriver::selectUnderFromExtended");

		Vector criteria = extDialog.getCriterias();
		InMemoryFilter imf = new InMemoryFilter();
		        
		// A null criteria vector means nothing is searched and the current selection is left
		// unchanged.
		if (criteria != null){
	        trace.println("Criteria size = " + criteria.size());
	        
	        imf.setCriteriaOperator(extDialog.getCriteriaOperator());
	        
	        // Each criterion is registered with the filter under its type. Criteria whose query
	        // element has no attribute are skipped, and the dialog's operator decides how the
	        // registered criteria are combined.
	        for (int i=0 ; i<criteria.size() ; i++){
		        CriteriaElement ce = (CriteriaElement) criteria.elementAt(i);
		        trace.println("ce[" + i + "] = "	+
		        	ce.getElementOfQuery().getAttribute()	+ " / " +
		        	ce.getElementOfQuery().getOperand()		+ " / " +
		        	ce.getElementOfQuery().getOperator());
	        	
		        // We must set the filter
		        if (ce.getElementOfQuery().getAttribute() != null)
					imf.registerConstraints(ce.getType(), ce.getElementOfQuery());
	       	}
	
			boolean caseSensitive = extDialog.isCaseSensitive();

	        Vector tmpF = new Vector(0);
	        // checkSelection walks each selected tree in turn and appends every leaf that the
	        // filter accepts to tmpF.
	        for (int i = 0; i < theSelect.length; i++){
		        checkSelection(theSelect[i], tmpF, imf, caseSensitive);
		    }
	
			trace.println("toSel(checkSelection) = " + tmpF.size());
		
			if (extDialog.lastRevision())
				checkLastRevision(tmpF);
	
			trace.println("toSel(checkLastRevision) = " + tmpF.size());
	
	        PELeaf[] rt = new PELeaf[tmpF.size()];
	
	        trace.println("Selection size:" + tmpF.size());
	        tmpF.copyInto(rt);
	        BookmarkTreeManager tmpD = BookmarkTreeManager.getInstance();
	        tmpD.setSelection(rt);
			tmpD.displayMessage(tmpF.size() + " " + Str_SelCount);
		}
	}
}
