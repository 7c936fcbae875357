/*
 * Links a document tree view with a back-end BOM data model, so that documents can be attached to
 * parts and then opened, checked out and checked in. One shared instance exists, and only after
 * setInstallOffice has run. It takes the user name from logon events and its commands from its
 * OConMgr2 connection. actionPerformed sends each command string to a handler, which reads its
 * arguments from the connection's selection vector and writes its reply back into it. Handlers
 * share id-keyed tables that getCurrentPart, SaveVpmDocument and EditDocument fill, and new tree
 * entries built by computeRepresentation are announced to listeners as a "Refresh" action.
 */
package com.lanvebex.vpmoffice;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.vpm1BOMDataModel;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.registry.registry;
import com.lanvebex.catweb.tree.model.TreeModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class VpmDocumentCommand implements java.awt.event.ActionListener, LogonListener, VpmDocumentListener {
	/**
	 * Its selection vector carries both the arguments a handler reads and the reply it writes;
	 * "ReStart" replaces it and cleanup sets it to null.
	 */
	private OConMgr2 _jcm = null;
    private static VpmDocumentCommand instance = null;
    /**
     * Gate checked by getInstance; setInstallOffice sets it and nothing here clears it.
     */
    private static boolean VpmOfficeOK = false;
    private Hashtable _hPELeafTable = null;
    private Hashtable _hPELeafPartDocTable = null;
    /**
     * Static, yet each constructor assigns a new table, so building an instance empties the table
     * for every holder.
     */
    private static Hashtable _hDocTable = null;
    /**
     * Static default until logonPerformed or setUser replaces it; checkout and checkin send this
     * name.
     */
    private static String VpmUser = "VPMUSER";
    private Vector Listeners = new Vector(0);
    private boolean updateCom = false;
    /**
     * Set only when getInputListOfValues is asked for the OFFICE_PARTAFFAIRE table;
     * SaveVpmDocument needs it to query a part it has not seen yet.
     */
    private String currentEnvironment = null;
    private PENode partNode = null;
    /**
     * Must be set through setModel before the handlers run, because they use it without a null
     * check.
     */
    private TreeModel models = null;
    
    /**
     * Listens to its own new connection and subscribes to logon events, which cleanup later
     * unsubscribes.
     */
    public VpmDocumentCommand() {
    	_hPELeafTable = new Hashtable();
    	_hDocTable = new Hashtable();
    	_hPELeafPartDocTable = new Hashtable();
    	_jcm = new OConMgr2();
    	_jcm.addActionListener(this);
    	Hookup.subscribe(this,LogonListener.class.getName());
    	
    }
    
    static void setInstallOffice() {
    	VpmOfficeOK = true; 
    }
    
    /**
     * Returns null until setInstallOffice has run; after that it builds the instance on first call
     * and returns the same one afterwards.
     */
    public static VpmDocumentCommand getInstance() {
    	if (VpmOfficeOK){
    	    if ( instance == null)
    	        instance = new VpmDocumentCommand();
    	    return instance;
    	} else {
    		return null;
    	}
    }
    /**
     * Leaves the lookup tables and listeners as they are.
     */
    public void cleanup(){
        Hookup.unsubscribe(this,LogonListener.class.getName());
    	_jcm = null;
    }
    public void setModel(TreeModel model){
    	this.models = model;
    }
    public OConMgr2 getJConMgr(){
    	return _jcm;
    }
    public PENode getNode(){
    	return partNode;
    }
    public void setNode(PENode node){
    	this.partNode = node;
    }
    public void logonPerformed(LogonEvent evt) {
        setUser(evt.getUserName());
    }
    
    public void setUser(String user){
        VpmUser = user;
    }
    
    public String getUser(){
        return VpmUser;
    }
    
    public void addActionListener(ActionListener l) {
		Listeners.addElement(l);
	}
	
	public void removeActionListener(ActionListener l) {
		Listeners.removeElement(l);
	}
	
	/**
	 * The listener list is copied under the lock, so a listener that adds or removes listeners
	 * while handling the event does not disturb the loop; each listener gets an event with id 0
	 * and the given command.
	 */
	public void fireAction(String sButton){
		Vector targets;
		int i;

		synchronized(this) {
			targets = (Vector) Listeners.clone();
		}
		ActionEvent notification = new ActionEvent(this, 0, sButton);
		for(i=0; i<targets.size(); i++){
			  ((ActionListener)targets.elementAt(i)).actionPerformed(notification);
		}
	}
	/**
	 * Builds the view entry for a back-end leaf and adds it as a child of the view node of the
	 * leaf's father, so the father must be a PENode that is already shown. Plain leaves get an
	 * OLeaf and containers get an ONode.
	 */
	private void computeRepresentation(PELeaf curLeaf){
		ONode fatherNode = null;
		Leaf mLea = null;
		String lib = curLeaf.getNodeIdentifyingString();
		fatherNode = ((PENode)curLeaf.getFather()).getsiblingTreeLeaf2();
		if (!(curLeaf instanceof PENode)) {
			String ext = curLeaf.getExtension();
			System.out.println("extension="+ext);
			// An extension of "none" or the model type named here uses the type's own image; any
			// other extension picks an image location from the registry, falling back to the
			// "none" entry.
			if ((ext.equals("none"))|| (curLeaf.getType().getName().equals("CATIA_MODEL"))){
				mLea = new OLeaf(fatherNode,lib, curLeaf.getType().getLocationImage(), 0,curLeaf);
			} else{
				String loc = registry.getLocationFromEntry(ext);
				if(loc == null) loc = registry.getLocationFromEntry("none");
				mLea = new OLeaf(fatherNode,lib, loc, 0,curLeaf);
			}
			curLeaf.setsiblingTreeLeaf(mLea);
			// An extension of "none" is replaced by the text after the last dot of the identifying
			// string: "a.b.txt" gives "txt", and a string with no dot is kept whole because
			// lastIndexOf returns -1.
			if (curLeaf.getExtension().equals("none"))
				curLeaf.setExtension(lib.substring(lib.lastIndexOf(".")+1));
			else 
				System.out.println("extension bis="+curLeaf.getExtension());
		} else {
			ONode nNode = new ONode(fatherNode,lib, ((PENode)curLeaf).getType().getLocationImage(), 0,(Leaf[])null,(PENode)curLeaf);
			((PENode)curLeaf).setsiblingTreeLeaf(nNode);
			mLea = nNode;
		}
		// The father is opened so that the new child is visible.
		fatherNode.setOpen(true);
		fatherNode.addChild(mLea);
	}
	
	/**
	 * Shows curNode under fatherNode, asks the DataDriverManager for its children and shows each
	 * one. For a root node it also expands the first child node that has no configuration and
	 * selects that node's children; otherwise it selects curNode itself. Any exception is printed
	 * and swallowed.
	 */
	private void setNewNode(PENode curNode,Node fatherNode){
		String lib1 = curNode.getNodeIdentifyingString();
		ONode nNode1 = new ONode(fatherNode,lib1, curNode.getType().getLocationImage(), 0,(Leaf[])null,curNode);
		curNode.setsiblingTreeLeaf(nNode1);
		fatherNode.setOpen(true);	
		fatherNode.addChild(nNode1);
		PENode fnode = null;
		if (curNode.getFather() != null) fnode = (PENode)curNode.getFather();
		try { 
			DataDriverManager manager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
			if (manager == null) {
				System.out.println("pas de DataDriverManager connection inexistante");
				return;
			}
			returnValue ret = manager.navigateObject(curNode,null);
			PELeaf[]contPEList = ret.getReturnValues();
			for (int i=0;i<contPEList.length;i++){
				computeRepresentation(contPEList[i]);
			}
			
			if (fnode == null) {
				for (int i=0;i<contPEList.length;i++){
					if (contPEList[i] instanceof PENode){
						// Compares the first attribute value of each child node with the
						// WITHOUT_CONFIGURATION marker.
						if ((contPEList[i].getAttributeValues()[0]).equals(vpmTreeServices.WITHOUT_CONFIGURATION)){
							ret = manager.navigateObject((PENode)contPEList[i],null);
							PELeaf[]contPEBis = ret.getReturnValues();
							for (int j=0;j<contPEBis.length;j++){
								computeRepresentation(contPEBis[j]);
							}
							ONode node = ((PENode)contPEList[i]).getsiblingTreeLeaf2();
							models.setSelection(node.getLeafList());
							// The first grandchild becomes the current part, so it must exist and
							// be a PENode.
							setNode((PENode)contPEBis[0]);
							break;
						}
					} else {
						System.out.println("pas trouve onode");
					}
				}
			} else {
				System.out.println("part elle meme selectionnee");
				ONode []sel = new ONode[1];
				sel[0] = curNode.getsiblingTreeLeaf2();
				models.setSelection(sel);
			}

		} catch(Exception ex) {
			System.out.println("PLANTAGE DANS SETROOTNODE");
			ex.printStackTrace();
		} 
	}
	
	
	/**
	 * "Driver" is ignored and "Refresh" is passed on to listeners. "Open" matches anywhere in the
	 * command string, while "Checkin" and "Paste" must match exactly.
	 */
	public void ActionDocument(VpmDocumentEvent docEvent){
		
		if (docEvent.getCommand().compareTo("Driver") == 0){
			return;
		}
        
		if (docEvent.getCommand().compareTo("Refresh") == 0){
		    System.out.println("appel a bookmarktreecatlet");
    	    fireAction(docEvent.getCommand());
    	    return;
  		}
		
		if (docEvent.getCommand().lastIndexOf("Open") != -1) { 
	    	// The server host is passed as docPath, the support string as the user name and the
	    	// support option as the isWindows flag.
	    	EditDocument(docEvent.getCurrentLeaf(),models.getServerHost(),docEvent.getSupportString(),docEvent.getSupportOption());
           
		}else if (docEvent.getCommand().compareTo("Checkin")== 0){
			Checkin(docEvent.getCurrentLeaf());		
        }
		else if (docEvent.getCommand().compareTo("Paste")== 0){
           
		    // The paste target is the first selected view entry, which must be an ONode.
		    PELeaf f = (PELeaf)((ONode)models.getSelection()[0]).getPointTo();
			PELeaf n = docEvent.getCurrentLeaf();
		    // Builds the new document's values. The first nbValues slots are empty, the slots from
		    // nbValues to nbAtt-2 copy the value of a same-named attribute among the first
		    // nbValues, and the last slot takes the D_PATH value. Example: names [N,D_PATH,N,P]
		    // with values [n1,p1] give ["","",n1,p1].
		    PEAttribute[] listPAtt =n.getAttributes();
			int nbAtt = listPAtt.length;
			String[] listNames = new String[nbAtt];
			for (int i=0; i< nbAtt; i++) {
				listNames[i] =listPAtt[i].getName();
			}
			String[] valueAtt = n.getAttributeValues();
			int nbValues = valueAtt.length;
			String[] listAtt = new String[nbAtt];
			for (int i=0; i< nbValues; i++) {
				listAtt[i] = "";
			}
			for (int i=nbValues ; i < nbAtt - 1 ;i++){
				for (int j=0; j < nbValues; j++){
					if (listNames[i].compareTo(listNames[j]) == 0){
						listAtt[i] = valueAtt[j];
						break;
					}
				}
			}
			
			for(int i = 0; i < nbValues; i++){
				if (listNames[i].compareTo("D_PATH") == 0){
					listAtt[nbAtt -1] = valueAtt[i];
					break;
				}
			}
			
			PEType pet = n.getType();
			// The new leaf has no father and takes the target's uuid before it is associated with
			// the target.
			PELeaf nd = new PELeaf(null, pet,listAtt);
			if (nd != null) {
			 	nd.setUuid(f.getUuid());
			}
			
			// On success the view gains the document and listeners get "Refresh"; on failure the
			// KO_4 message is shown.
			PELeaf doc = AssociateDocument(f,nd);
			if (doc != null) {
				computeRepresentation(doc);
				fireAction("Refresh");
			} else {
				MessagesManager.getInstance().displayMessage(1,VpmDocumentLanguage.getMessagesString("KO_4"));
			}
        }
		
	}
	
	/**
	 * Reaches the BOM data model through the DataIF of the source of the leaf's type, which must
	 * be a vpm1QueryModel or the cast throws; every caller catches that exception.
	 */
	private vpm1BOMDataModel BOMModel(PELeaf curLeaf){
		DataIF curDataIF = curLeaf.getType().getFrom().getDataIF();
		return ((vpm1QueryModel)curDataIF).BOMData;		
	}
    
	
	/**
	 * Builds the document id, picks the VpmEditor constructor from the MultiSite property, checks
	 * the document out and records where the client keeps it, then opens it. For environment "E1"
	 * and bytes 10 and 31 the id starts "E1a1f". There is no zero padding, and a negative byte
	 * adds eight hex digits.
	 */
	public void EditDocument(PELeaf curLeaf, String docPath, String userName,boolean isWindows) {
		byte[] id1 = ((CDMAUuid)curLeaf.getUuid()).getPrivateUuid();
		// document id: environment followed by the hex form of private uuid bytes 34..49
		String id1string = "";
		for(int i=0;i<16;i++) {
			id1string = id1string + (new StringBuffer(Integer.toHexString(new Byte(id1[2+32+i]).intValue()))).toString();
		}
		String fatherNS = ((CDMAUuid)curLeaf.getUuid()).getEnv();
		String docID = fatherNS + id1string;
		boolean local = false;
		try {
			FileProperties prop = new FileProperties("LocalizationFiles.properties");
			// A missing key gives Boolean.valueOf(null), which is false, and a missing file also
			// leaves local false.
			local = Boolean.valueOf(prop.getProperties().getProperty("MultiSite")).booleanValue();
		} catch ( java.io.IOException evt) {
			System.out.println("FileLocalize.properties not found");
		}
		VpmEditor Edit;
		if (local) {
			Edit = new VpmEditor(docID, userName, curLeaf, null,0);
		} else {
			 Edit = new VpmEditor(docPath,docID, userName,0);
		}
		boolean b = Checkout(curLeaf,isWindows);
		// A failed checkout only shows a message; the document is still opened, with false passed
		// to the editor.
		if (!b) MessagesManager.getInstance().displayMessage(0,VpmDocumentLanguage.getMessagesString("KO_3")); 
		String c = Edit.getClientLocation();
		// Keyed by the same id form that getCurrentPart returns for a DOCUMENT, so a later
		// "OpenDoc" request can find the location.
		_hDocTable.put(docID,c);
		Edit.EditDocument(b);
	}
	
	/**
	 * Returns true only when the model replies "OK" under "erreur" and "mode" parses as true. When
	 * the call throws, retour keeps its empty table and the result is false.
	 */
	public boolean Checkout(PELeaf curLeaf, boolean isWindows)
	{
		boolean b = false;
		Hashtable retour = new Hashtable();
		try {
			Hashtable h = new Hashtable();
			h.put("user",getUser());
			h.put("check",String.valueOf(isWindows));
			retour = (Hashtable) BOMModel(curLeaf).checkout(curLeaf,h); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	    // retour stays non-null when the invocation throws, so the "erreur" lookup then runs on an
	    // empty table and the checkout counts as failed.
	    if (retour != null){
		    if ("OK".equals(retour.get("erreur"))) {
		    	 String sMode = (String)retour.get("mode");
		    	 b = (Boolean.valueOf(sMode)).booleanValue();
		    	 
		    } 
	    } else {
	    	System.out.println("checkout KO resultat de invoke nul");
	    }
	    return b;
	}
	
	/**
	 * Returns true only when the model replies "OK" under "erreur"; an exception or a null reply
	 * gives false.
	 */
	public boolean Checkin(PELeaf curLeaf)
	{
		boolean b = false;
		Hashtable retour = new Hashtable();
		try {
			Hashtable h = new Hashtable();
			h.put("user",getUser());
			retour = (Hashtable) BOMModel(curLeaf).checkin(curLeaf,h); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	    if (retour != null){
		    if ("OK".equals(retour.get("erreur"))) {
		       b = true;
		    } 
	    } else {
	    	System.out.println("checkin KO resultat de invoke nul");
	    }
	    return b;
	}
	
	
	/**
	 * Returns the "revision" entry of the model's reply, or null when the call throws, yields null
	 * or has no such entry.
	 */
	public String setNextRevision(PELeaf dpn,String oldrev){
		Hashtable retour = new Hashtable();
		try {
			Hashtable h = new Hashtable();
			h.put("oldrevision",oldrev);
			retour = (Hashtable) BOMModel(dpn).nextRevision(dpn, h);
			
		} catch (Exception e) {
			System.out.println("plantage ds l invocation ds nextrevision");
			e.printStackTrace();
		}
		if (retour != null) {
			return (String)retour.get("revision");
		} else return null;
	}
	
	/**
	 * Sets the father's source from its type before the model is looked up; returns the new
	 * document leaf, or null if anything throws.
	 */
	public PELeaf AssociateDocument(PELeaf father,PELeaf curLeaf) {
		PELeaf nDoc = null;
		father.setFrom(father.getType().getFrom());
		try { 
			return (PELeaf)BOMModel(father).newDocument(father,curLeaf);
		} catch(Exception ex) {
			System.out.println("VPMDOCUMENTCOMMAND EXCEPTION DANS ASSOCIATE DOCUMENT");
			ex.printStackTrace();
			return nDoc;
		} 
	}
	
    /**
     * Each command stores its reply as the connection's selection, replacing the arguments the
     * handler has just read. Unknown commands are ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        String sAction = evt.getActionCommand();
        System.out.println("ds vpmdocumentcommand actionPerformed command = " + sAction);
        if (sAction.equals("GetCurrentPart")) {
			Vector v = getCurrentPart();
			_jcm.setSelection(v); 
		}else if (sAction.equals("GetAttributeValue")) {
			Vector v = getAttributeValue();
			_jcm.setSelection(v); 
		}else if (sAction.equals("SaveVpmDocument")) {
			Vector v = SaveVpmDocument();
			_jcm.setSelection(v);
		}else if (sAction.equals("OpenDoc")) {
			Vector v = getDocumentLocation();
			_jcm.setSelection(v); 
		} else if (sAction.equals("GetInputListOfValues")) {
			Vector v = getInputListOfValues();
			_jcm.setSelection(v);
        } else if (sAction.equals("ReStart")){
            // Only the id table and the document-location table are cleared; the part-to-document
            // table is kept.
            _hPELeafTable.clear();
            _hDocTable.clear();
    	    _jcm = new OConMgr2();
    	    _jcm.addActionListener(this);
        }
	}
	

    

	/**
	 * Replies with two strings, decided by the first selected entry that has a father and is of
	 * type PART_LIST or DOCUMENT. A part gives ["NEWDOCUMENT", part id]. A document gives
	 * [document id, its part's id] and records that part's document for the next save. Anything
	 * else gives two empty strings, and so does an exception while reading the selection.
	 */
	public Vector getCurrentPart(){
		PELeaf f = null;
		
		int nbPart =0;
		
		Vector msg = new Vector();
		
		PELeaf[] theFather; 
		try {
			Leaf[] curSelection = models.getSelection();			
			theFather = new PELeaf[curSelection.length];
			for(int i=0;i<curSelection.length;i++) {
				if (curSelection[i] instanceof ONode) {
					theFather[i]= (PELeaf)((ONode)curSelection[i]).getPointTo();
					nbPart++;
				} else if (curSelection[i] instanceof OLeaf) {
					theFather[i]= (PELeaf)((OLeaf)curSelection[i]).getPointTo();
					nbPart++;
				} else {
					theFather[i]= null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String sOut = "";
			msg.addElement(sOut);	
			msg.addElement(sOut);
			return msg;
		}
		// Every selected position is scanned; an entry that is neither ONode nor OLeaf is skipped.
		for(int ind=0;ind < theFather.length;ind++) {
			// Root entries, which have no father, are skipped.
			if (theFather[ind] != null && theFather[ind].getFather() != null){
				f = theFather[ind];
			String t = f.getType().getName();
			System.out.println("sType = " + t);
			if(t.compareTo("PART_LIST") == 0) {
				System.out.println("ok part_list");
				byte[] id1 = ((CDMAUuid)f.getUuid()).getPrivateUuid(); 
				// A part id is the environment, ':', the hex of 16 uuid bytes, '.', then the name;
				// environment "E" with sixteen bytes of 1 and name "P1" gives
				// "E:1111111111111111.P1".
				String fatherNS = ((CDMAUuid)f.getUuid()).getEnv() + ':';
				for(int i=0;i<16;i++) {
					fatherNS = fatherNS + (new StringBuffer(Integer.toHexString(new Byte(id1[2+32+i]).intValue()))).toString();
				}
				String fatherName = fatherNS + '.'  + f.getName();
				_hPELeafTable.put(fatherName, f);
				msg.addElement("NEWDOCUMENT" );
				msg.addElement(fatherName);
				return msg;
			}
			else if(t.compareTo("DOCUMENT") == 0 ) {
				byte[] id1 = ((CDMAUuid)f.getUuid()).getPrivateUuid(); 
				// A document id has no ':' and no name, which is the form EditDocument uses as its
				// key.
				String idstring = ((CDMAUuid)f.getUuid()).getEnv();
				
				for(int i=0;i<16;i++) {
					idstring = idstring + (new StringBuffer(Integer.toHexString(new Byte(id1[2+32+i]).intValue()))).toString();
				}
					
				msg.addElement(idstring);
				_hPELeafTable.put(idstring, f);
				PELeaf p= f.getFather();
				String fatherNS = ((CDMAUuid)p.getUuid()).getEnv() + ':';
				byte[] id3 = ((CDMAUuid)p.getUuid()).getPrivateUuid(); 
				for(int i=0;i<16;i++) {
					fatherNS = fatherNS + (new StringBuffer(Integer.toHexString(new Byte(id3[2+32+i]).intValue()))).toString();
				}
				String fatherName = fatherNS + '.'  + p.getName();
				
				msg.addElement(fatherName);	
				_hPELeafTable.put(fatherName,p);
				_hPELeafPartDocTable.put(fatherName, f);
				return msg;
				
			}
		}
		}
		String sOut = "";
		msg.addElement(sOut);	
		msg.addElement(sOut);
		return msg;
	}
	
	/**
	 * Arguments are [id, attribute name]. It finds the leaf stored under the id, looks up the
	 * attribute's index in its type's attribute list for the leaf's environment, and returns the
	 * value at that index. An unknown id or name returns [""].
	 */
	public Vector getAttributeValue(){
		Vector msg = new Vector();
		Vector attList = new Vector();
		attList.addElement ("");        
		Vector input = _jcm.getSelection();
		String idstring = (String)input.elementAt(0);
		String attName = (String)input.elementAt(1);
		PELeaf f = (PELeaf)_hPELeafTable.get(idstring);
		
		if (f == null) {
			System.out.println("Object not in hashtable");
			return attList;
		}
		PEType pet = f.getType();
		
		PEAttribute ListPAtt[] = null;
		String env = ((CDMAUuid)f.getUuid()).getEnv();
		ListPAtt = pet.getAttributes(env);
		int attIndex = -1;
	    for(int i=0;i < ListPAtt.length;i++){
		    if (attName.compareTo(ListPAtt[i].getName()) == 0) {
		    	attIndex = i;
		    	break;
		    }
	    }
	    if (attIndex == -1) return (attList);
		// Assumes the leaf's value array is ordered like the type's attribute list for that
		// environment.
		String attValue = f.getAttributeValues()[attIndex];
		msg.addElement(attValue);	
		return msg;
	}
	
	/**
	 * Arguments are the part id, a second value passed to VpmEditor, then name/value pairs. It
	 * creates a DOCUMENT, links it to the part and replies with the new document's id, or with
	 * [""] when it fails.
	 */
	public Vector SaveVpmDocument(){
		System.out.println("arriv\u00e9e dans  SaveVpmDocument");
		Vector attList = new Vector();
		DataDriverManager manager;
	    PELeaf[] returnTab;
		attList.addElement ("");
		Vector msg = new Vector();
		
		Vector input = _jcm.getSelection();
		// A part that getCurrentPart never stored is queried by name in currentEnvironment,
		// bookmarked in the current project and shown in the view.
		partNode = (PENode)_hPELeafTable.get((String)input.elementAt(0));
		
		if (partNode == null) {
		    String fatherName = (String)input.elementAt(0);
	        if (currentEnvironment != null){
	            System.out.println("currentEnvironment= "+currentEnvironment);
				try {
					manager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
					if (manager == null) {
						System.out.println("pas de DataDriverManager connection inexistante");
						return attList;
					}
					returnValue connectTab = null;
					connectTab = manager.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","PART_LIST"), null);
					returnTab = connectTab.getReturnValues();
					if (connectTab==null) {
						System.out.println("pas de petype");
						return attList;
					}
					PEType pet = (PEType)returnTab[0];
					DataIF curDataIF = pet.getFrom().getDataIF();    
				    if(curDataIF == null) {
				        System.out.println("DataIF for PART_LIST is null");
						return attList;
				    }
			        PELeaf[] Search = curDataIF.QueryRoot(fatherName,pet,currentEnvironment);
					if (Search!= null){
						partNode = (PENode)Search[0];
					    Node r = models.getRootNode();
						Leaf contsSel[] = r.getLeafList();
						Node rootNode = null;
						CommonSupport.addBookmarkInProject(partNode,CommonSupport.getCurrentProjectName());
						System.out.println("apres commonsupport");
						fireAction("Refresh");
						// the new root is the last leaf that was not there before the refresh
					    Leaf leavesList[] = r.getLeafList();
					    for (int i=leavesList.length -1;i>-1;i--){
					        boolean trouve = true;
					        for (int idx = 1; idx<contsSel.length;idx++){
					            if (leavesList[i] == contsSel[idx]) {
					                trouve = false;
					                 break;
					             }
					         }
					         if (trouve){
					             rootNode = (Node)leavesList[i];
					             break;
					         }	
					    }
					    setNewNode(partNode,rootNode);
					    fireAction("Refresh");
			            System.out.println("apres setNewNode");                       
					}
				} catch(Exception ex) {
					System.out.println("plantage ds l invocation ds QueryRoot");
					ex.printStackTrace();
				} 
			}
			else System.out.println("environnement null");
			// Still no part means the query found nothing or failed, so the empty reply is
			// returned.
			if (partNode == null) return attList;
	    }
			
		  manager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		  if (manager == null) {
		  	System.out.println("pas de DataDriverManager connection inexistante");
				return attList;
		  }
		  returnValue connectTab = null;
		  connectTab = manager.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","DOCUMENT"), null);
		  returnTab = connectTab.getReturnValues();

		  if (returnTab==null) {System.out.println("pas de petype"); return attList;}
		     
		  PEType pet = (PEType)returnTab[0];  
			  
		  PEAttribute ListPAtt[]= null;
		  String env = ((CDMAUuid)partNode.getUuid()).getEnv();
		  // The DOCUMENT type's attributes for the part's environment set the layout of the new
		  // value array, whose last slot holds the server location.
		  ListPAtt=  pet.getAttributes(env);
		  if (ListPAtt== null) {System.out.println("listOfPAtt is null");
							return attList;
						}

		  boolean local = false;
		  try {
		     FileProperties prop = new FileProperties("LocalizationFiles.properties");
		     local = Boolean.valueOf(prop.getProperties().getProperty("MultiSite")).booleanValue();
		  } catch ( java.io.IOException evt) {
			System.out.println("FileLocalize.properties not found");
		  }

		  int nbAtt = ListPAtt.length;
		  String[] listNames = new String[nbAtt];
		  for (int i=0; i< nbAtt; i++) {
		     listNames[i] =ListPAtt[i].getName();
		  }
		  boolean bNextRevision = false;
		  int ioffset = 2;
		  String oldrev = "";
		  // When the third argument is "C_REVISION", the fourth is the old revision and the pairs
		  // start at index 4; otherwise they start at index 2.
		  if (((String)input.elementAt(2)).compareTo("C_REVISION") == 0) {
		    bNextRevision = true;
		    ioffset = 4;
		    oldrev = (String)input.elementAt(3);
		    
		    System.out.println("oldrevision ENVOYE PAR WORLD= "+oldrev);

		  }

		  int sizeVector = input.size();
		  String[] listAtt = new String[nbAtt];
	      for (int k=0; k< nbAtt -1; k++) {
			boolean trouveInput = false;
			for (int i=ioffset;i < sizeVector;i=i+2) {
				// A slot is filled only when its name appears in the pairs and its insert flag is
				// 1 or 2; every other slot gets "". Example: with pairs starting at 2, [id, f,
				// "A", "x"] puts "x" in A's slot.
				if (listNames[k].compareTo((String)input.elementAt(i)) == 0 && (ListPAtt[k].getAsInsertValue() == 1 || ListPAtt[k].getAsInsertValue() == 2)) {
					listAtt[k]=(String)input.elementAt(i+1);
					trouveInput = true;
					break;
				}
			}
			if (!trouveInput){
				listAtt[k]="";
			}
		  }
		  // In MultiSite mode a blank document leaf gives the server location, which is also
		  // copied into the D_PATH slot. Otherwise the document is sent to the server host and the
		  // editor reports where it went.
		  if (local) {
		     PELeaf nd = new PELeaf(null, pet,null);
		     nd.setFrom(pet.getFrom());
		     VpmEditor create =  new VpmEditor(null, (String)input.elementAt(1), nd, getUser(),1);
		     String l = create.getServerLocation();
		     listAtt[nbAtt -1] = l;
		       for (int k=0; k< nbAtt -1; k++) {
				if (listNames[k].compareTo("D_PATH") == 0 && (ListPAtt[k].getAsInsertValue() == 1 || ListPAtt[k].getAsInsertValue() == 2)){
					listAtt[k]=listAtt[nbAtt-1];
					System.out.println("D_PATH = "+listAtt[k]);
					break;
				}
			  }
		  } else {
		     VpmEditor create =  new VpmEditor(models.getServerHost(), null, (String)input.elementAt(1), 1); 
		     create.SendDocument();
		     String l = create.getServerLocation();
		     listAtt[nbAtt -1] = l;
		  }

	      // The part's previous document, as recorded by getCurrentPart, is checked in before the
	      // new one is attached.
	      PELeaf oldDoc = (PELeaf)_hPELeafPartDocTable.get((String)input.elementAt(0));
		  if (oldDoc != null){
		      Checkin(oldDoc);
		  }
		  PELeaf nd = new PELeaf(null, pet,listAtt);
		  if (nd != null) {
		    nd.setUuid(partNode.getUuid());
		  }
		  PELeaf doc = AssociateDocument(partNode,nd);
		  if (doc != null) {
	  		byte[] id1 = ((CDMAUuid)doc.getUuid()).getPrivateUuid();
		  	// The reply key is the part's environment, the hex of 16 bytes of the new document's
		  	// uuid, and ".0".
		  	String attString = env;
			for(int i=0;i<16;i++) {
				attString = attString + (new StringBuffer(Integer.toHexString(new Byte(id1[2+32+i]).intValue()))).toString();
			}
			attString = attString + "." + String.valueOf("0");
		  	_hPELeafTable.put(attString, doc);
		    msg.addElement(attString);
		    if (bNextRevision){
		       
		       // The new revision is written into the C_REVISION slot only when it is non-null and
		       // not "KO".
		       String newrev = setNextRevision(doc,oldrev);
		       if (newrev != null && newrev.compareTo("KO") != 0){
		            for(int k=0; k< nbAtt; k++) {
					if (listNames[k].compareTo("C_REVISION") == 0) {
					   String[] vals = doc.getAttributeValues();
		           	   vals[k] = newrev;
		               doc.setAttributeValues(vals);
					   break;
					 }
					}
		            
		       } else {
		            System.out.println("echec message d info a envoyer");
		       }
		    }


			computeRepresentation(doc);
		    fireAction("Refresh");
		  } else {
		  	MessagesManager.getInstance().displayMessage(1,VpmDocumentLanguage.getMessagesString("KO_4"));
		  	return attList;
		  }
		
		return msg;
	}
	
	/**
	 * The argument is a document id as stored by EditDocument; the reply is its client location,
	 * or "ODM_E_DOCID" if the id is unknown.
	 */
	public Vector getDocumentLocation(){
		Vector msg = new Vector();
		Vector input = _jcm.getSelection();
		String idstring = (String)input.elementAt(0);
		String docpath = (String)_hDocTable.get(idstring);
		if (docpath == null) {
			System.out.println("document not found in hashtable");
			msg.addElement("ODM_E_DOCID");
		} else {
			msg.addElement(docpath);
		}
		return msg;
	}
	
	/**
	 * Arguments are [table, attribute]. It asks the BOM model of a blank DOCUMENT leaf for the
	 * allowed values and replies with them; a missing manager, a missing type or an exception
	 * gives [""], and a null reply gives an empty vector.
	 */
	public Vector getInputListOfValues(){
		Vector msg = new Vector();
		Vector attList = new Vector();
		attList.addElement ("");
		Hashtable h1 = new Hashtable();
		DataDriverManager manager;
	    PELeaf[] returnTab;
	    Hashtable retour = new Hashtable();
		Vector input = _jcm.getSelection();
		String table = (String)input.elementAt(0);
		h1.put("iTable",table);
		h1.put("iAttribute",(String)input.elementAt(1));
		
		manager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		if (manager == null) {
			System.out.println("pas de DataDriverManager connection inexistante");
			return attList;
		}
		returnValue connectTab = null;
		connectTab = manager.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","DOCUMENT"), null);
		returnTab = connectTab.getReturnValues();
		if (returnTab==null) {System.out.println("pas de petype"); return attList;}
		     
		PEType pet = (PEType)returnTab[0];  
		PELeaf customer = new PELeaf(null, pet,null);
		customer.setFrom(pet.getFrom());
		try {
		    retour = (Hashtable) BOMModel(customer).getInputListOfValues(h1);
		} catch (Exception e) {
		    e.printStackTrace();
		    return attList;
		}
		    if ( retour!=null) {
			    String[] values = (String[])retour.get("values");
			    // For OFFICE_PARTAFFAIRE the first value becomes currentEnvironment and is left
			    // out of the reply; SaveVpmDocument later uses it to query parts.
			    if (table.compareTo("OFFICE_PARTAFFAIRE") == 0){
			       currentEnvironment = values[0];
			       for (int i=1;i< values.length;i++){
			             msg.addElement(values[i]);
			       }  
			    } else {
			       for (int i=0;i< values.length;i++){
			             msg.addElement(values[i]);
			       }
			    } 
	        }
		return msg;
	}
    
}
