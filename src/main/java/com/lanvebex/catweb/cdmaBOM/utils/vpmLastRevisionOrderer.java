/*
 * Removes older revisions from a vector of PELeaf elements in place. checkLastRevision wraps each
 * element of type CATIA_MODEL or of a type starting with DOC and groups the wrappers by type name,
 * keeping only those with a positive C_ORDER. Within a group, entries that share COID and S_ID are
 * compared by C_ORDER, and the lower ones are marked removed. Each wrapper caches its keys lazily
 * and remembers its original position, so removals are applied to the vector at the end.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class vpmLastRevisionOrderer {
	/**
	 * -1 until getC_ORDER runs for the first time.
	 */
	private		int				order=-1;
	/**
	 * Position in the vector given to checkLastRevision, used to index toRemove.
	 */
	private		int				index=-1;
	private		String			COID=null;
	private 	String			S_ID=null;
	private 	static Trace	trace=Trace.getInstance("VPM1-Driver-Utils");

	public	PELeaf	leaf=null;
	/**
	 * checked makes the pairwise scan handle each entry once, and removed flags the entry for
	 * deletion.
	 */
	public	boolean checked=false;
	public	boolean removed=false;

	public  vpmLastRevisionOrderer (PELeaf leaf,int index) {
		this.leaf=leaf;
		this.index=index;
	}

	public	int	getIndex() {
		return index;
	}

	/**
	 * Takes the last C_ORDER property by scanning from the end. A missing property or an
	 * unparsable value such as "abc" gives 0.
	 */
	public	int	getC_ORDER() {
		if (order>=0) return order;
		order=0;
		String s_order=null;
		KeywordValue[] elemCopyKeywords=leaf.getProperties();
		for (int i=elemCopyKeywords.length-1;i>=0;i--) {
			if (elemCopyKeywords[i].getKeyword().equals("C_ORDER")){
				s_order=elemCopyKeywords[i].getValue();
				break;
			}
		}
		trace.println("s_order = "+s_order);
		if (s_order==null) return order;
		try {
			order=Integer.valueOf(s_order);
		} catch (Exception ex) {
			order=0;
		}
		trace.println("order out = "+order);
		return order;
	}

	/**
	 * Concatenates, in attribute order, the values of attributes named after the type plus ".S_".
	 * For example, type DOC1 with DOC1.S_A=x and DOC1.S_B=y gives "xy".
	 */
	public	String	getS_ID() {
		if (S_ID==null) {
			S_ID="";
			PEAttribute[] attr=leaf.getAttributes();
			String[]	s_id=leaf.getAttributeValues();
			String startByS=((PELeaf)leaf.getType()).getName()+".S_";
			for (int i=0;i<attr.length;i++) {
				if (attr[i].getName().startsWith(startByS)) {
					S_ID+=s_id[i];
				}
			}
			trace.println("S_ID="+S_ID);
		}
		return S_ID;
	}

	/**
	 * Only the first 16 characters of the UUID identifier are used, so differing full identifiers
	 * can match.
	 */
	public	String	getCOID() {
		if (COID==null) COID=leaf.getUuid().getIdent().substring(0,16);
		return COID;
	}

	public static void checkLastRevision(Vector toSel) {
		Vector			uuids=new Vector(0);
		Hashtable		lastrevs=new Hashtable();
		String			current;
		Vector			lst=null;
		vpmLastRevisionOrderer	lro=null;
		// Indexes in toSel to remove once all types have been processed
		boolean[]		toRemove=new boolean[toSel.size()];
		trace.println("\n ===================================");
		for (int i=0;i<toSel.size();i++) {
			PELeaf element=(PELeaf)toSel.elementAt(i);
			current=((PELeaf)element.getType()).getName();
			trace.println("Current type="+current);
			if (current==null) continue;
			if (current.equals("CATIA_MODEL") || current.startsWith("DOC")) {
				trace.println("\n >>> toSel["+i+"] = "+element.getName());

				Object o=lastrevs.get(current);
				if (o==null) {
					lst=new Vector(0);
					trace.println("On ajoute "+lst+" pour "+current);
					lastrevs.put(current,lst);
				} else {
					lst=(Vector)o;
				}

				lro=new vpmLastRevisionOrderer(element,i);

				trace.println("lro.getC_ORDER() = "+lro.getC_ORDER());
				// Entries with C_ORDER of 0 or less stay in the selection.
				if (lro.getC_ORDER()>0) {
					lst.addElement(lro);
					trace.println("On ajoute:"+element.getName()+" "+lro.getS_ID());
				}
			}
		}

		Enumeration keys = lastrevs.keys();
		vpmLastRevisionOrderer	lroRef=null,lroBis=null;

		trace.println("\n -----------------------------------");
		while (keys.hasMoreElements()) {
			current=(String)keys.nextElement();
			trace.println("Current type="+current);
			lst=(Vector)lastrevs.get(current);
			trace.println("lst size="+lst.size());
			if (lst.size()>1) {
				for (int i=0;i<lst.size();i++) {
					lroRef=(vpmLastRevisionOrderer)lst.elementAt(i);
					if (!lroRef.checked) {
						lroRef.checked=true;
						String currentCOID=lroRef.getCOID();
						trace.println("Cur uid["+(i+1)+"]= "+lroRef.leaf.getUuid().getIdent()+", order ="+lroRef.getC_ORDER());
						// Entry i is already checked, so the scan skips it. A match with a higher
						// C_ORDER marks the running best as removed and takes its place. For
						// example, orders 2, 5, 3 keep only 5. Equal orders remove neither entry.
						for (int j=i;j<lst.size();j++) {
							lroBis=(vpmLastRevisionOrderer)lst.elementAt(j);
							if (!lroBis.checked) {
								String nextCOID=lroBis.getCOID();
								trace.println("Next uid["+j+"]="+nextCOID);
								if ((currentCOID.equals(nextCOID)) && (lroRef.getS_ID().equals(lroBis.getS_ID()))) {
									lroBis.checked=true;
									trace.println("orderbis="+lroBis.getC_ORDER());
									if (lroBis.getC_ORDER()>lroRef.getC_ORDER()) {
										lroRef.removed=true;
										lroRef=lroBis;
									} else if (lroBis.getC_ORDER()<lroRef.getC_ORDER()) {
										lroBis.removed=true;
									}
								}
							}
						}
					}
				}
				for (int i=lst.size()-1;i>=0;i--) {
					lroRef=(vpmLastRevisionOrderer)lst.elementAt(i);
					trace.println("index : "+lroRef.getIndex()+", Node["+i+"] is "+(lroRef.removed?"REMOVED":"KEPT"));
					if (lroRef.removed)	toRemove[lroRef.getIndex()]=true;
				}
			}
		}
		// Removing from the top index down keeps the lower recorded indexes valid.
		for (int i=toRemove.length-1;i>=0;i--) {
			if (toRemove[i]) toSel.removeElementAt(i);
		}
		if (trace.getActive()) {
			trace.println("\n toSel.size() = "+toSel.size());
			for (int i=0;i<toSel.size();i++) {
				trace.println("toSel["+i+"] = "+((PELeaf)toSel.elementAt(i)).getName());
			}
		}
	}
}
