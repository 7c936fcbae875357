package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Clipboard of PELeafs, kept in one vector per type ident.
 */
public class DataClipboardManager {
			// Tracing filters
	private static Trace trace = Trace.getInstance("Casta.Browser");

	// Last keyword

	private PELeaf last = null;

	/**
	 * Counts leaves put in, or the value given to setSize; not recomputed from the vectors.
	 */
	private int _sizeClipboard = 0;
	private Hashtable clipboard = null;
	
	/**
	 * DataClipboardManager constructor.
	 */
	public DataClipboardManager() {
		clipboard = new Hashtable();
	}
	
	/** 
	 * Clean up the object dependencies ans janitor job... to be called before
	 * the victim call System.gc() ;
	 */
	public void cleanup() {
		clipboard.clear();
		_sizeClipboard=0;
		last =null;
	}
	
	/**
	 * Put an PELeaf in the clipboard.
	 */
	public void put(PELeaf leaf) {
		PELeaf[] leafs = new PELeaf[1];
		leafs[0]=leaf;
		put(leafs);
	}

	/**
	 * Put PELeafs in the clipboard.
	 */
	public void put(PELeaf[] leafs) {
		// Each put replaces the whole clipboard content.
		cleanup();
		try{
			// le dernier selectionne doit etre le premier dans le vecteur
			for(int i=leafs.length-1;i>=0;i--){
				// get the vector associated to the type
				getVectorForType(leafs[i].getType().getUuid().getIdent()).
					addElement(leafs[i]);
				
				// increase the size of the clipboards
				// clipboard => 1 vector for each PEtype
				this._sizeClipboard++;
			
				// set the "last" leaf
				if(last == null) last = leafs[i];
			}
		}catch(Exception exc){
			if(trace.getActive()){
				exc.printStackTrace();
			}
		}
	}

	/**
	 Get last selection.
	 */
	public PELeaf[] getLastSelection(){
		
		// get hash table keys, for each key, get associated vector
		Enumeration keys = null;
		// Order across types follows Hashtable key order, not selection order.
		PELeaf[] leafs = null;
		Vector vl = new Vector();
		String type = null;
		Vector typeVector = null;
		
		// iterate on the keys
		for(keys = clipboard.keys();keys.hasMoreElements();){
			type = (String) keys.nextElement();
			
			// get the associated vector
			typeVector = (Vector)clipboard.get(type);
			
			trace.println(" type = "+type+",  size = "+ typeVector.size());
			
			// keep the content
			for(int i=0;i<typeVector.size();i++)
				vl.addElement(typeVector.elementAt(i));
		}

		leafs = new PELeaf[vl.size()];
		vl.copyInto(leafs);
		return (leafs);
	}
	
	/**
	 * Get the number of leafs in the current clipboards.
	 */
	public int getSize() {
		return (this._sizeClipboard);
	}
	
	/**
	 * Set the number of leafs. Once this number is switched, the clipboard is cleaned
	 */
	public void setSize(int nbSelection) {
		// Zero or a negative count is ignored; a positive count empties the clipboard.
		if(nbSelection > 0){
			cleanup();
			this._sizeClipboard = nbSelection;
		}
	}
	
	/**
	 * Get last object stored in the clipboard.
	 */
	public PELeaf getLast() {
		return  (last);
	}
	

	/**
	 * Get last object stored in the clipboard associated to the type ident
	 */
	public PELeaf getLastOfType(PEType ret) {
		try{
			// get the vector associated with the type ident
			Vector vector = getVectorForType(ret.getUuid().getIdent());
			// Element 0 is the most recently selected leaf of that type; asking for an absent type
			// adds an empty vector for it.
			if(vector.size() == 0) return null;
			else return ((PELeaf)vector.elementAt(0));
		}catch(Exception exc){
			if(trace.getActive()){
				exc.printStackTrace();
			}
			return (null);
		}
	}

	/**
	 * Get last object stored in the clipboard associated to the type ident that begins with...
	 */
	public PELeaf getLastOfTypeBegingWith(String _type) {
		try{

			Enumeration keys = null;
			String type = null;

			// iterate on the keys
			for(keys = clipboard.keys();keys.hasMoreElements();){
			
				type = (String) keys.nextElement();
				trace.println("type = "+type);
			
				// Returns from the first matching key in Hashtable order, even if that vector is
				// empty.
				if (type.startsWith(_type)) {	
				
					// get the vector associated with the type ident
					Vector vector = (Vector)clipboard.get(type);
					if(vector.size() == 0) return null;
					else return ((PELeaf)vector.elementAt(0));
				
				}
			}
		}catch(Exception exc){
			if(trace.getActive()){
				exc.printStackTrace();
			}
		}
		return (null);
	}


	
	
	/**
	 * Checks the clipboard for the type of the given type; always returns null.
	 */
	public PELeaf getOneOfTheLastOfType(PEType ret) {
try{
			// get the vector associated with the type ident
			Vector vector = getVectorForType(ret.getType().getUuid().getIdent());
			// Null is returned whether or not the vector is empty.
			if(vector.size() == 0) return null;
			else{
                return (PELeaf)null;
			}
		}catch(Exception exc){
			if(trace.getActive()){
				exc.printStackTrace();
			}
			return (null);
		}
	}
	

	/**
	 * return true if a leaf can be stored in the clipboard
	 */
	public boolean isAuthorizedInClipboard(PELeaf leaf) {
		
			
		// Delegates to the static authorizedInClipboard.
		return  authorizedInClipboard.isAuthorizedInClipboard(leaf);
	}
	//---------------------------------------------------------------------
	/**
	 * Returns the vector of the type ident, creating it when absent.
	 */
	private Vector getVectorForType(String ret) {
		try{
			// get the vector associated with the type ident
			Object firstone = clipboard.get(ret);
			Vector vector = null;
			// Creates and stores the vector on first use, so reads also add keys.
			if(firstone == null){
				vector = new Vector(0);
				clipboard.put(ret,vector);
			}
			else{
				vector = (Vector) firstone;
			}	
			return vector;
		}catch(Exception exc){
			if(trace.getActive()){	
				exc.printStackTrace();
			}
			return (new Vector(0));
		}
	}
}
