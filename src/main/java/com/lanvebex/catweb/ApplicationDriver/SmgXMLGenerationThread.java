/*
 * Exports a selected product structure as XML assembly files and geometry files into an export
 * directory, and can then run an external command on the result. run drives a fixed sequence:
 * preProcessSelection walks from the selected leaves up through their PART_LIST ancestors, filling
 * objectTreated and two tables keyed by full uuid. getLogicalId then pairs treated child parts
 * with stable identifiers, and generateSmgXMLData writes one XML per part. That same step fetches
 * or generates the document files through extraction, download and a work queue, patches their
 * metadata and may upload them zipped. The instance fields carry this state from step to step, and
 * the static flag _isCATProductOk, set by isOkInVPM, enables the CATProduct rounds and chooses
 * which save call is used.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.CommandTokenizer;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generation XML for SMG file
 * 
 */



public class SmgXMLGenerationThread extends Thread 
{
	/** Trace */ 
	private static Trace	vpmTrace = Trace.getInstance("SMG-Generate");
	

	/** Objects selected */ 
	private PELeaf[] selection = null;
	/** Command for SEEM SYNCH */ 
	private String			batch		= null;
	/** Command for Composer */ 
	private String composer		= null;	
	/** VPM Path */
	public String basicPath = null;
	/** Arg */ 
	private SmgExportSettingsInterface exportSettings 	= null;		
	/** Unique attribut mapped in database in tree off */
	private String AttributeMapped	= "PART_LIST.S_PART_NUMBER";
	
	
		
	/** Hashtable of PELeaf "CATIA_MODEL" to process + DOC */
	private Hashtable docToProcess = new Hashtable();
	/** Hashtable of PELeaf "PART_LIST" to process */
	private Hashtable partToProcess = new Hashtable();
	
	/** List of stableID */
	private ArrayList stableId = new ArrayList();
	/** Index stable ID <-> selection index*/
	private Vector indexStableId = new Vector();
	/** List of objectTreated ID */
	private Vector objectTreated = new Vector();
	
	/** Set when the VPM level supports CATProduct processing */
	private static boolean _isCATProductOk = false;
	/** unique driver ID */
	private String driverID = null;
	
	/** True when the VPM level is above 01.06.17; also sets _isCATProductOk above 01.06.18 */
	private static boolean isOkInVPM ()
	{
		// Returns true only when the level reported by vpmDataServices compares greater than
		// "01.06.17". A level greater than "01.06.18" also sets the static _isCATProductOk. That
		// flag is only ever assigned true here, so once any instance sees such a level it stays
		// set for all later instances. getLogicalId calls this before generateSmgXMLData and
		// zipAndSave read the flag.
		boolean ok = false;
		
		String level = vpmDataServices.getVPMLevel();
		// A compare result of 1 is read as "greater", so a level equal to "01.06.17" or lower
		// leaves both results false.
		if (versionComparator.compare(level, "01.06.17") == 1)
		{
			ok = true;			
			if (versionComparator.compare(level, "01.06.18") == 1) {_isCATProductOk = true;}			 				
		}
		return(ok);
	}
	
	/** 
	* Constructor for Generate SMG XML
	* @param selection Objects selected
	* @param exportSettings Used by SeemageDriver
	**/
	public SmgXMLGenerationThread(PELeaf[] selection, SmgExportSettingsInterface exportSettings) 
	{
		// Derives the command strings, export directory and driver id once; the later steps read
		// these fields instead of the settings.
		vpmTrace.println("Constructor SmgXMLGenerationThread Object");
		this.selection = selection;
		this.exportSettings = exportSettings;	
			
		// batch may be null; generateSmgXMLData and generateSmgXMLCATProduct then skip every
		// geometry generation step.
		batch = SeemageDriver.batchPathToCommand(this.exportSettings.getPathSync());
		composer = SeemageDriver.composerPathToCommand(this.exportSettings.getPathComp());

		// basicPath is joined directly with file names everywhere (basicPath + name + ".smgXml"),
		// so it must already end with a path separator for the files to land inside the export
		// directory.
		basicPath  = this.exportSettings.getExportDir();
		driverID = this.exportSettings.getDriverID();		
	}
	
	
	/** Run the process */  
	@Override
	public void run() 
	{	
		// The three steps must run in this order: getLogicalId reads the objectTreated list filled
		// by preProcessSelection, and generateSmgXMLDataPart reads the stableId and indexStableId
		// lists built by getLogicalId.
		vpmTrace.println("SmgXMLGenerationThread Start");		
		//Fill list of object to treated in this process
		preProcessSelection(selection);
		//Get stable ID (for VPM)
		getLogicalId();
		//Generate SMG
		generateSmgXMLData();			
			
		// The external command runs only when at least one object was treated and the settings ask
		// for it.
		if (objectTreated.size()>0)
		{
			if (exportSettings.isStartComposer())
			{			
				PELeaf root = vpmTreeServices.getRootNode((PELeaf)objectTreated.elementAt(0));
				
				PELeaf treated = (PELeaf)objectTreated.elementAt(0);			
				PELeaf father  = treated.getFather();		
				int nbSelect = objectTreated.size();
								
				String rootName = getName(vpmTreeServices.getRootNode((PELeaf)objectTreated.elementAt(0)));			
				String append = "";
				// When the first treated object sits directly under the root (compared by
				// reference), its extension is appended. A root named "R" with a "CATProduct"
				// child then opens "R_CATProduct.smgXml", the document file; otherwise the part
				// file "R.smgXml" written by generateSmgXMLDataPart is opened.
				if (root == father) {append = new StringBuffer("_").append(treated.getExtension()).toString();}
						
				startComposer(new StringBuffer(basicPath).append(rootName).append(append).append(".smgXml").toString());								 
			}
		}
	}
			
	/** Get unique logical id */	
	private void getLogicalId ()
	{				
		// Looks at each treated PART_LIST whose father is also a PART_LIST. It builds a key from
		// the child's clink and, on levels accepted by isOkInVPM, also from the father's
		// environment and coid. Each distinct key is kept once, and indexStableId records that
		// child's index in objectTreated, so position i of indexStableId and position i of
		// stableId describe the same child. A later object with an already seen key is only
		// traced, gets no stable id, and generateSmgXMLDataPart leaves it out.
		vpmTrace.println(new StringBuffer("SmgXMLGenerationThread:getLogicalId ").append(objectTreated.size()).toString());			
		boolean isOkvpm = isOkInVPM();
		
		showWaitingMessage("Preparing structure data");
		ArrayList listUK = new ArrayList();			
		// Both lists are rebuilt from scratch on each call, so stale pairings cannot survive.
		indexStableId.clear();
		
		byteToStringService b2s = new byteToStringService();
		
		for (int n=0;n<objectTreated.size();n++)
		{
			PELeaf obj = (PELeaf)objectTreated.get(n);
			PELeaf father = obj.getFather();
			// Roots, and objects that are not a PART_LIST under a PART_LIST, are skipped, so
			// documents and models never receive a stable identifier.
			if (father == null) continue;
			if (!obj.getType().getName().equals("PART_LIST")) continue;
			if (!father.getType().getName().equals("PART_LIST")) continue;
			
			String uKey = "";
			
			CDMAUuid uuid = (CDMAUuid)father.getUuid ();
			String clink = b2s.seqToString(((CDMAUuid)obj.getUuid()).getCLink()).toUpperCase();
			
			if (isOkvpm) 
			{
				String env = uuid.getCDMEnv();
				String coid = b2s.seqToString(uuid.getCoid()).toUpperCase();
				// The key is a fixed prefix, the father's environment, a fixed middle text, the
				// father's uppercase coid and then the child's uppercase clink; on older levels
				// the clink alone is the key.
				uKey = new StringBuffer("CATCON  ").append(env).append("$EXT              ").append(coid).append(clink).toString();									
			}
			else uKey = clink;			
				
			if (!listUK.contains(uKey))
			{
				vpmTrace.println(new StringBuffer("  .. add >>").append(uKey).toString());
				listUK.add(uKey);
				// n is boxed to an Integer; generateSmgXMLDataPart later finds it with indexOf(new
				// Integer(...)), which matches through Integer.equals.
				indexStableId.addElement(n);				
			}
			else vpmTrace.println(new StringBuffer("  .. xxx >>").append(uKey).toString());				
		}	
		stableId.clear();
		if (listUK.size()>0)
		{
			// On newer levels the keys are resolved to stable ids through vpmDataServices; on
			// older levels the keys themselves serve as ids. Either way they end up in the Ident
			// attribute of each written instance.
			if (isOkvpm) stableId = vpmDataServices.getStableID(driverID,listUK);
			else stableId = listUK;		
		}
		hideWaitingMessage();
	}
	
	/**
    * Fill partToProcess and docToProcess with objects
    * @param objs PELeaf objects to process
    **/
	private void preProcessSelection(PELeaf[] objs)
	{
		// Registers each object and walks upward. A selected document or model under a PART_LIST
		// adds that father to objectTreated only, not to partToProcess, and continues from the
		// grandfather when it is a PART_LIST; any other object under a PART_LIST continues from
		// its father. Example: selecting document D under P1 under P2 under root R treats D and
		// P1, then recurses on P2. P2 is registered and queues R, which is registered and stops
		// because it has no father. P2 and R therefore get part files, while P1 appears only as an
		// instance.
		vpmTrace.println("SmgXMLGenerationThread:preProcessSelection");
		
		ArrayList daddyList = new ArrayList();
			
		for (int n=0;n<objs.length;n++)
		{			
			addPELeafToProcess(objs[n]);	
			
			// objectTreated keeps insertion order, and its indexes are what indexStableId stores,
			// so entries must not be removed or reordered between getLogicalId and
			// generateSmgXMLData.
			if (!objectTreated.contains(objs[n])) objectTreated.add(objs[n]);
			
			// Add "PART_LIST" father
			PELeaf father = objs[n].getFather();

			if (father != null)
			{
				if (father.getType().getName().equals("PART_LIST"))
				{
					// Type names starting with "DOC", or exactly "CATIA_MODEL", count as
					// documents; every other type is handled as a structure node.
					if (objs[n].getType().getName().startsWith("DOC") || objs[n].getType().getName().equals("CATIA_MODEL"))
					{
						if (!objectTreated.contains(father)) objectTreated.add(father);	
						PELeaf daddy = father.getFather();
						if (daddy != null)
						{
							if (daddy.getType().getName().equals("PART_LIST"))
							{
								// daddyList may hold the same object several times when selected
								// siblings share it. The contains checks and addPELeafToProcess
								// keep objectTreated and the tables free of duplicates, while the
								// walk itself repeats.
								daddyList.add(daddy);
							}
						}
					}
					else daddyList.add(father); 

				}
			}
		}
		// Each recursion moves one level up and the root has no father, so the depth is bounded by
		// the height of the tree.
		if (daddyList.size()>0)
		{	preProcessSelection((PELeaf[])daddyList.toArray((new PELeaf[daddyList.size()])));}
	}
	
	/**
    * Get properties definition for root object of the component
    * @param obj PELeaf object to process
    * @return String which describes the properties as an XML fragment: <code>String</code> which is in fact an ANSI-encoded byte[]
    **/
	private String getPropertiesDef (PELeaf obj)
	{		
		// Emits one Meta definition per attribute of obj, in attribute order, then the fixed
		// VPMUUID, CHILD_LIST and InstanceName definitions, so the part file declares every
		// property its root and instances carry. An attribute "S_NAME" with alias "Name" gives
		// Name="Meta.S_NAME" Type="String" DefaultLabel="Name"; the alias is escaped with
		// EncodeAsXMLString, while the name is inserted as is.
		String propDef 		 = new String ();						
		PEAttribute[] attributes 	= obj.getAttributes();
					
		// metaproperties
		for (int i = 0; i < attributes.length; i++)
		{
			// Matcher.quoteReplacement is needed because replaceFirst reads $ and \ in the
			// replacement as group syntax; a value such as "$1" would otherwise throw or be
			// rewritten.
			String m = defPropertiesXML.replaceFirst("%ATTRIBUTE%",Matcher.quoteReplacement(attributes[i].getName()));
			m = m.replaceFirst("%TYPE%","String");
			m = m.replaceFirst("%LABEL%",Matcher.quoteReplacement(vpmStringServices.EncodeAsXMLString(attributes[i].getAlias())));
							
			propDef += m;
		}
		// VPMUUID, CHILD_LIST last added, and "InstanceName"
		propDef +=  defPropertiesXMLUUID;
		propDef +=  defPropertiesXMLChildList;
		propDef +=	defPropertiesInst;

		return (propDef);
	}
	
	/**
    * Get properties references for an object (component or document)
    * @param obj PELeaf object to process
    * @return String which describes the properties as an XML fragment: <code>String</code> which is in fact an ANSI-encoded byte[]
    **/
	private String getPropertiesRef (PELeaf obj)
	{		
		// values[i] is read at the same index as attributes[i], so getAttributeValues must return
		// one value per attribute in the same order. The VPMUUID and CHILD_LIST values follow the
		// starting ProductSource/ReferenceName block; the %NAME% left in that block is filled
		// later by generateSmgXMLDataPart.
		String propRef = new String(defPropertiesReference);		
		PEAttribute[] attributes = obj.getAttributes();
		String[] values = obj.getAttributeValues();
								
		for (int i=0;i<attributes.length;i++)
		{
			String m = valPropertiesXML.replaceFirst("%ATTRIBUTE%",Matcher.quoteReplacement(attributes[i].getName()));
			m = m.replaceFirst("%VALUE%",Matcher.quoteReplacement(vpmStringServices.EncodeAsXMLString(values[i])));				
			propRef += m;
		}
			// VPMUUID last added			
		String m = valPropertiesXML.replaceFirst("%ATTRIBUTE%",Matcher.quoteReplacement("VPMUUID"));
		m = m.replaceFirst("%VALUE%",Matcher.quoteReplacement(obj.getUuid().toFullString().toUpperCase()));
		propRef += m;

			// Child list
		PELeaf[] children = ((PENode) obj).getChildren();
		String listOfChild = new String("");			
		if (children != null)
		{
			int pos = 1;
			for (int i=0;i<children.length;i++)
			{			
				PELeaf c= children[i];					
				if (objectTreated.contains(c))
				{
					// Children of node type 1 are listed by their uuid including the clink, and
					// others by full uuid. Each entry ends with ";", so two treated children give
					// "U1;U2;" and none gives an empty value.
					if (vpmTypeServices.GetVpmNodeType(c) == 1) listOfChild += ((CDMAUuid)c.getUuid()).toFullStringWithClink().toUpperCase()+";";
					else listOfChild += c.getUuid().toFullString().toUpperCase()+";";
				}			
			}
		}					
		m = valPropertiesXML.replaceFirst("%ATTRIBUTE%",Matcher.quoteReplacement("CHILD_LIST"));
		m = m.replaceFirst("%VALUE%",Matcher.quoteReplacement(listOfChild));
		propRef += m;
			
		return (propRef);
	}
	
	/**
    * Get properties information for an object (component or document)
    * @param obj PELeaf object to process
    * @return String which describes the properties as an XML fragment: <code>String</code> which is in fact an ANSI-encoded byte[]
    **/
	private String getPropertiesInst (PELeaf obj,int pos)
	{
		// Every %NAME% gets the same escaped name and %POS% the 1-based position, so the name
		// "Bolt" at position 3 yields ReferenceName "Bolt" and InstanceName "Bolt.3".
		String propInst = new String(defPropertiesInstance);				
		String m = propInst.replaceAll ("%NAME%",Matcher.quoteReplacement(vpmStringServices.EncodeAsXMLString(getName(obj))));
		m = m.replaceAll ("%POS%",Matcher.quoteReplacement(Integer.toString(pos)));
		
		return (m);
	}

	/**
    * Generate meta data
    **/
	private void generateSmgXMLData()
	{		
		// Runs in four stages. First it writes one assembly file per entry of partToProcess. When
		// _isCATProductOk is set, it then resolves CATProduct documents in rounds. Next it drops
		// documents whose files are current or can be extracted from the database. Finally, when a
		// batch command exists, it generates the remaining files, patches their metadata and
		// stamps their file times.
		vpmTrace.println("SmgXMLGenerationThread:generateSmgXMLData");
		//part		
		vpmTrace.println("GenerateSmgXMLData => Part");			
		showWaitingMessage("Generating structure data");
			
		// Hashtable enumeration order is unspecified, so part files are written in no fixed order;
		// each write is independent of the others.
		Enumeration parts = partToProcess.elements();
		while (parts.hasMoreElements())
		{
			PELeaf obj = (PELeaf)parts.nextElement();															
			generateSmgXMLDataPart (obj);
		}	
		hideWaitingMessage();
		
		// CATProduct => Block diagram only when supported by the VPM level
		if (_isCATProductOk)
		{			
			vpmTrace.println(new StringBuffer("Scan docToProcess, size = ").append(docToProcess.size()).toString());
					
			Hashtable catProductToProcess = new Hashtable();
			ArrayList onPhPidToProcess = new ArrayList();
			
			Enumeration objdocs = docToProcess.keys();
			while (objdocs.hasMoreElements())
			{
				String onpid = (String)objdocs.nextElement();
				PELeaf obj = (PELeaf)docToProcess.get(onpid);												
				// Each CATProduct document leaves docToProcess here and is handled only by
				// generateSmgXMLCATProduct; other documents stay for the later stages.
				if (obj.getType().getName().startsWith("DOC") && obj.getExtension().equals("CATProduct"))																		 
				{										
					if (!catProductToProcess.containsKey(onpid)) 
					{
						 String name = new StringBuffer(getName(obj.getFather())).append("_").append(obj.getExtension()).toString();
						 catProductToProcess.put(onpid,obj);
						 
						 // Characters 16 to 33 of the key, trimmed, prefix the attribute id read
						 // for C_LASTMOD. A missing value is replaced by a fixed fallback
						 // timestamp, so the entry built below keeps its layout.
						 String rev = onpid.substring(16,34).trim();			
						 String lastmod = obj.getValueForAttributeAsId(new StringBuffer(rev).append(".C_LASTMOD").toString());
						 if (lastmod == null) {vpmTrace.println(new StringBuffer("get C_LASTMOD problem on ").append(onpid).toString());lastmod="1981-01-01-00.00.00.000000";}				
						 	
						 		// Keep unique ID + Last modif date + base Name
						 onPhPidToProcess.add (new StringBuffer(onpid).append(lastmod.substring(0,19)).append(name).toString());
					}										
					docToProcess.remove(onpid);			
				}	
			}	
			if (onPhPidToProcess.size()>0)
			{vpmTrace.println(new StringBuffer("CATProduct found ").append(catProductToProcess.size()).toString());}
			
			int nbCata = 0;
			// Work-list loop. Each round extracts or generates the current CATProducts and returns
			// the objects their files reference; CATProducts among those form the next round, and
			// other documents join docToProcess. The loop ends when a round yields no CATProduct,
			// including after a negative extraction result clears the list.
			while (onPhPidToProcess.size()>0)
			{
				nbCata++;
				showWaitingMessage(new StringBuffer("Analysis CATProduct ").append(nbCata).toString());
				vpmTrace.println(new StringBuffer(new StringBuffer().append(nbCata).append("/Analysis CATProduct, nb=").append(onPhPidToProcess.size()).toString()).toString()); 
				Hashtable subMap = generateSmgXMLCATProduct (catProductToProcess,onPhPidToProcess);							
				
				// The tables are cleared only after the call returns, because
				// generateSmgXMLCATProduct reads and edits both; the next round is rebuilt from
				// subMap.
				onPhPidToProcess.clear();
				catProductToProcess.clear();			
				
				vpmTrace.println(new StringBuffer("Instance(s) of catproduct = ").append(subMap.size()).toString());
					
				Enumeration keyOf = subMap.keys();
			    while (keyOf.hasMoreElements())
			    {
			    	String rev = (String)keyOf.nextElement();
			    	PELeaf obj = (PELeaf)subMap.get(rev);
				    	// CATProduct special
				    if (obj.getType().getName().startsWith("DOC") && obj.getExtension().equals("CATProduct"))															 
					{
				    	if (vpmTrace.getActive())
				    	{if (catProductToProcess.containsKey(rev)) vpmTrace.println(new StringBuffer(" obj CATProduct exist!!! >> ").append(rev).toString());}
					    	
				    	String name = new StringBuffer(getName(obj.getFather())).append("_").append(obj.getExtension()).toString();
					    catProductToProcess.put(rev,obj);				
					    
					    String realRev = rev.substring(16,34).trim();			
						String lastmod = obj.getValueForAttributeAsId(new StringBuffer(realRev).append(".C_LASTMOD").toString());												
						if (lastmod == null) {vpmTrace.println(new StringBuffer("get C_LASTMOD problem on ").append(rev).toString());lastmod="1981-01-01-00.00.00.000000";}				
						 	// Keep unique ID + Last modif date + base Name
						onPhPidToProcess.add (new StringBuffer(rev).append(lastmod.substring(0,19)).append(name).toString());
						vpmTrace.println(new StringBuffer(" add productToProcess= ").append(rev).toString());
					}									        
				    else
				    {
				    	// A document already queued keeps its first entry; the later one is only
				    	// traced.
				    	if (!docToProcess.containsKey(rev))
				    	{
				    		vpmTrace.println(new StringBuffer(" add docToProcess    = ").append(rev).toString());
				    		docToProcess.put(rev,obj);			   				    		
				    	}
				    	else vpmTrace.println(new StringBuffer(" ---                 = ").append(rev).toString());
				    }
			    }	    
				
				hideWaitingMessage();
			}
		}
		
		
		//docs
		showWaitingMessage("Check geom data ");
		vpmTrace.println(new StringBuffer("Analysis docToProcess (").append(docToProcess.size()).toString());
		
		ArrayList objToProcessByExtract = new ArrayList ();	
		
		Enumeration objdocs = docToProcess.keys();
		while (objdocs.hasMoreElements())
		{
			String onpid = (String)objdocs.nextElement();
			PELeaf obj = (PELeaf)docToProcess.get(onpid);						
				
			// Only document and model types get files; entries of any other type stay in
			// docToProcess but are skipped by every later loop.
			if (!obj.getType().getName().equals("CATIA_MODEL") && !obj.getType().getName().startsWith("DOC")) continue;
			
			boolean isOk = true;		
			
			// A document's file names combine its father's mapped name and its extension: father
			// "P1" and extension "CATPart" give basicPath + "P1_CATPart.smgXml" and ".smgGeom".
			String name = new StringBuffer(getName(obj.getFather())).append("_").append(obj.getExtension()).toString();		
			String docName  = new StringBuffer(basicPath).append(name).append(".smgXml").toString();
			String geomName = new StringBuffer(basicPath).append(name).append(".smgGeom").toString();
			
			String rev = onpid.substring(16,34).trim();			
			String lastmod = obj.getValueForAttributeAsId(new StringBuffer(rev).append(".C_LASTMOD").toString());												
			if (lastmod == null) {vpmTrace.println(new StringBuffer("get C_LASTMOD problem on ").append(onpid).toString());lastmod="1981-01-01-00.00.00.000000";}				
					 
			// A document counts as current only when both files exist and both carry exactly the
			// C_LASTMOD time. The final stage of this method stamps generated files with that
			// time, so a rerun without a database change skips them.
			File f1 = new File(docName);
			if (f1.exists ())
			{
				long t1 = f1.lastModified ();
				File f2 = new File(geomName);
				if (f2.exists ())
				{
					if (lastmod != null)
					{
						// The pattern stops at the seconds; parse ignores the rest of the text, so
						// the fractional part of lastmod is not read.
						SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
						ParsePosition pt = new ParsePosition(0);										
						Date d2 = fm.parse (lastmod,pt);
						// The pattern parses in the default time zone, like the stamping below, so
						// the compared and stamped times agree; a parse failure leaves isOk true.
						long t2 = (d2 != null) ? d2.getTime() : 0L;
						if ((d2 != null) && (t1 == t2) && (f2.lastModified () == t2)) isOk = false;
					}									
				}
			}																												
					
			if (isOk) 
			{
				// Uses the same layout as the CATProduct entries, so extraction results are
				// matched by substring(85) for the file name and substring(0,66) for the key.
				objToProcessByExtract.add (new StringBuffer(onpid).append(lastmod.substring(0,19)).append(name).toString()); 
			}
			else 
			{
				docToProcess.remove (onpid);
			}									
		}
		hideWaitingMessage ();
					
		if (objToProcessByExtract.size()>0)
		{
			showWaitingMessage ("Getting geom data from VPM");
			// With a result of 1, each entry whose two files now exist is removed, so only
			// documents still lacking files are generated. A negative result shows a dialog and
			// drops every document; any other value is only traced.
			int rc = vpmDataServices.extract3DVIAData(driverID,basicPath,"smgXml smgGeom",objToProcessByExtract);
				
			if (rc == 1) 
			{
				for (int n=0;n<objToProcessByExtract.size();n++)
				{
					String name = new StringBuffer(basicPath).append(((String)objToProcessByExtract.get(n)).substring(85)).toString();
					File geomFile = new File(new StringBuffer(name).append(".smgGeom").toString());
					File docFile = new File(new StringBuffer(name).append(".smgXml").toString());
					
					if (docFile.exists() && geomFile.exists ()) 
					{
						vpmTrace.println(new StringBuffer(name).append(".xxx ---- > Ok").toString());						
						docToProcess.remove (((String)objToProcessByExtract.get(n)).substring(0,66));
					}
					else vpmTrace.println(new StringBuffer(name).append(".xxx ---- > not found").toString());
				}				
			}
			else if (rc <0)
			{
				// Emptying docToProcess makes the size check below return before any download or
				// generation.
				docToProcess.clear();

				String dialogTitle		= VPM1SeemageDriverLanguage.getWidgetsString("l_error3DVIADlgTitle");
				String dialogMessage	= VPM1SeemageDriverLanguage.getMessagesString("m_refreshPSN");
				String buttonOKText		= VPM1SeemageDriverLanguage.getWidgetsString("b_ok");			
			
				new VPMMessageManager(CommonSupport.getMainFrame(), dialogTitle, dialogMessage, VPMMessageManager.INFO, false,  buttonOKText, null);							
			}
			else vpmTrace.println(new StringBuffer("... no smg* in db").toString());
				
			hideWaitingMessage ();
		}
		else vpmTrace.println(new StringBuffer(" no extract3DVIAData").toString());
			
		int size = docToProcess.size();
		vpmTrace.println(new StringBuffer(" docToProcess =").append(size).toString());
			
		// Nothing more happens when every document is current or was extracted, or when no batch
		// command was configured.
		if (size == 0 || batch == null) return;
		
		showWaitingMessage ("Generating geom data");	
		//Generate geom file only
		
		generateSmgXMLBySynch (docToProcess);
				
		vpmTrace.println("GenerateSmgXMLData => Document");
		postTreatDocuments(docToProcess);
				
		Enumeration objdocs2 = docToProcess.keys();
		while (objdocs2.hasMoreElements())
		{			
			String onpid = (String)objdocs2.nextElement();
			PELeaf obj = (PELeaf)docToProcess.get(onpid);		
			if (!obj.getType().getName().equals("CATIA_MODEL") && !obj.getType().getName().startsWith("DOC")) continue;
			
			String name = new StringBuffer(getName(obj.getFather())).append("_").append(obj.getExtension()).toString();		
			String docName  = new StringBuffer(basicPath).append(name).append(".smgXml").toString();
			String geomName = new StringBuffer(basicPath).append(name).append(".smgGeom").toString();
			
			File f1 = new File(docName);
			File f2 = new File(geomName);
						
			// Both files are stamped with the parsed C_LASTMOD time so the freshness check treats
			// them as current in later runs. A missing or unparsable C_LASTMOD leaves the times
			// untouched, and the fallback timestamp is not used here.
			if (f1.exists () && f2.exists ())
			{
					String m = onpid.substring(16,34).trim();	
					String lastmod = obj.getValueForAttributeAsId(new StringBuffer(m).append(".C_LASTMOD").toString());
					
					if (lastmod != null)
					{
						SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
						ParsePosition pt = new ParsePosition(0);
										
						Date d1 = fm.parse (lastmod,pt);
							
						if (d1 != null)
						{
							f1.setLastModified (d1.getTime());
							f2.setLastModified (d1.getTime());
						}
						
					}			
			}			
		}		
		hideWaitingMessage();		
	}	
	
	/** 
	* Post-treated Document to generate tracks<br>
	* Generate a XML file for composer
	* @param docs Hashtable of documents PELeaf
	**/
	private void postTreatDocuments (Hashtable docs)
	{
		// When saving to the database is on, it first collects, for each document that has both
		// files, two local paths and two stored names, paired by position. Each document is then
		// cloned, filled with attributes from its father and its XML patched by
		// updateMetaProperties. The zip upload comes last, so it carries the patched XML.
		vpmTrace.println("SmgXMLGenerationThread:postTreatDocuments");
	
		boolean SaveDatabase = exportSettings.isSaveDB();
		ArrayList SaveDatabaseList = new ArrayList ();
		ArrayList SaveDatabaseList2 = new ArrayList ();
		if (SaveDatabase)
		{			
			Enumeration objdocs = docs.keys();
			while (objdocs.hasMoreElements())
			{
				String onpid = (String)objdocs.nextElement();
				PELeaf obj = (PELeaf)docs.get(onpid);
				if (!obj.getType().getName().equals("CATIA_MODEL") && !obj.getType().getName().startsWith("DOC")) continue;												 
							
				String name = getName(obj.getFather());			
				String xmlFileName = new StringBuffer(basicPath).append(name).append("_").append(obj.getExtension()).append(".smgXml").toString();	
				String geomFileName = new StringBuffer(basicPath).append(name).append("_").append(obj.getExtension()).append(".smgGeom").toString();
							
				File xmlF = new File (xmlFileName);
				File geomF = new File (geomFileName);
				if (!xmlF.exists () || !geomF.exists ()) continue;
				
				// A key "ABCDEFGHxyz" gives the stored names "XYZ.smgGeom" and "XYZ.smgXml"; both
				// lists must stay aligned because zipAndSave pairs them by index.
				String name2 = onpid.substring(8).toUpperCase();				
				
				SaveDatabaseList.add (geomFileName);									
				SaveDatabaseList.add (xmlFileName);
							
				SaveDatabaseList2.add (new StringBuffer(name2).append(".smgGeom").toString());
				SaveDatabaseList2.add (new StringBuffer(name2).append(".smgXml").toString());
			}
			
		}	
		
		Enumeration objdocs = docs.keys();
				
		while (objdocs.hasMoreElements())
		{
			String onpid = (String)objdocs.nextElement();
			
			PELeaf obj = (PELeaf)docs.get(onpid);
			if (!obj.getType().getName().equals("CATIA_MODEL") && !obj.getType().getName().startsWith("DOC")) continue;												 
					
			PELeaf objEx = obj;		
			
			String name = getName(obj.getFather());		
			String xmlFileName = new StringBuffer(basicPath).append(name).append("_").append(obj.getExtension()).append(".smgXml").toString();	
			String geomFileName = new StringBuffer(basicPath).append(name).append("_").append(obj.getExtension()).append(".smgGeom").toString();			
			
			// Without saving, documents lacking files are not skipped here; updateMetaProperties
			// then fails to open the file and only traces.
			if (SaveDatabase)
			{
				File xmlF = new File (xmlFileName);
				File geomF = new File (geomFileName);
				if (!xmlF.exists () || !geomF.exists ()) continue;
			}			
			
			try
			{
				// If cloning fails, objEx is still obj; if filling fails, objEx is the unfilled
				// clone. Either way the stack trace is printed and the patch uses whatever
				// attributes that object holds.
				objEx = (PELeaf)obj.clone();
					 // Get properties value
				vpmTreeServices.FillPartInfoFromFather (obj.getFather(),objEx);    				
				}
			catch(Throwable e) {e.printStackTrace();}		
					
			postTreatSmgFile (objEx,xmlFileName);								
		}	
		
	
		// The upload runs only when at least one file pair was collected.
		if (SaveDatabaseList.size()>0)
		{			
			zipAndSave (SaveDatabaseList,SaveDatabaseList2,"smgGeom smgXml");			
		}		
	}
		
	/** 
	* smg file<br>
	* Generate a XML file for composer
	* @param obj Selected element
	* @param xmlFileName The smg wihtout track to tread
	**/
	private void postTreatSmgFile (PELeaf obj,String xmlFileName)
	{
		// Only metadata is added to the XML file; the geometry file is not touched.
		updateMetaProperties (obj, xmlFileName);
	}
	
	/**
    * Start composer
    * @param fileName xml file generate previously
    **/
	private void startComposer (String fileName)
	{					
		// The first "%1" in the command is replaced by the file path, quoted so $ and \ in the
		// path survive, and the result is split into arguments by CommandTokenizer. The field
		// itself is overwritten, so a second call on this instance would find no placeholder; run
		// calls this at most once.
		vpmTrace.println(new StringBuffer("COMPOSER command = ").append(composer).toString());

			// Composer command composer External commands		
		composer = composer.replaceFirst("%1",Matcher.quoteReplacement(fileName));		
		CommandTokenizer tokenizer = new CommandTokenizer(composer);
		String[] commandLine = tokenizer.getTokens();			
		
		if (vpmTrace.getActive())
			for (int i=0; i<commandLine.length; i++)
				System.out.println(new StringBuffer("Cmd [").append(i).append("] = ").append(commandLine[i]).toString());							
		// Launch failures are printed and ignored; the exported files already written stay in
		// place.
		try
		{
			BrowserServices.get().exec(commandLine,null);			
		}
		catch(Throwable e) {e.printStackTrace();}							
	}
	
	/**
    * Generate SMG xml content for a PELeaf
    * @param obj Selected element
    **/
	private void generateSmgXMLDataPart (PELeaf obj)
	{
		// Builds the whole file as one string: the header with property definitions, the root
		// reference with obj's values, one instance group per treated child that has a stable id,
		// and then the closing tags. Positions count only the instances actually written, starting
		// at 1, so skipped children leave no gap in TreeOrder.
		String xmlSMG = smgXMLBegin;
		String propDef = getPropertiesDef (obj);
		xmlSMG = xmlSMG.replaceAll("%PROPERTIES_DEFINITION%",Matcher.quoteReplacement(propDef));
		
		String partName = getName(obj);
			//Get instance part
		String smgRef = smgXMLReference;
		String propRef = getPropertiesRef (obj);
		// %PROPERTIES_REFERENCE% is filled first so that the %NAME% it carries is replaced in the
		// same pass as Actor.Name.
		smgRef = smgRef.replaceAll("%PROPERTIES_REFERENCE%",Matcher.quoteReplacement(propRef));		
		smgRef = smgRef.replaceAll("%NAME%",Matcher.quoteReplacement(vpmStringServices.EncodeAsXMLString(partName)));		
		
		xmlSMG += smgRef;
	
		if (obj instanceof PENode)
    	{
			int pos = 1;
			PELeaf[] children = ((PENode) obj).getChildren();							
			if (children != null)
			{
				for (int i=0;i<children.length;i++)
				{				
					PELeaf c= children[i];					
					// Only children collected by preProcessSelection appear; a child with no entry
					// in indexStableId is traced and left out.
					if (objectTreated.contains(c))
					{
						Object daddy = null;
						String uuid = c.getUuid().toFullString();
						String name = getName(c);			
						
						int indexSelection = objectTreated.indexOf (c);
						int indexStable = indexStableId.indexOf (new Integer(indexSelection));
						
						if (indexStable == -1)
						{
							vpmTrace.println(new StringBuffer(new StringBuffer().append(i).append(" ***** >>").toString()).append(name).append("<<").append(uuid).append(">> find ").append(objectTreated.indexOf(c)).append(" > ").append(indexStable).toString());
							//Obj child is not like others
						}
						else 
						{
							String clink = (String)stableId.get(indexStable);							
							String m = "";
							//CATProduct ok
							if (!partToProcess.containsKey(uuid))						
							{									
								PELeaf[] grandChildren = ((PENode)c).getChildren();							
								if (grandChildren != null)
								{
									for (int j =0;j<grandChildren.length;j++)
									{
										PELeaf c2 = grandChildren[j];
										if (objectTreated.contains(c2))
										{
			    							m = new StringBuffer("_").append(grandChildren[j].getExtension()).toString();
										}
									}
								}	
							}	
												
							String smgContent = smgXMLInstance;							
							smgContent = smgContent.replaceAll("%EXT%",Matcher.quoteReplacement(m));
							smgContent = smgContent.replaceAll("%NAME%",Matcher.quoteReplacement(vpmStringServices.EncodeAsXMLString(name)));
							smgContent = smgContent.replaceAll("%POS%",Matcher.quoteReplacement(Integer.toString(pos)));
							smgContent = smgContent.replaceAll("%CLINK%",Matcher.quoteReplacement(clink));
							
			                // The relative transformation is read as 12 doubles: entries 0-2 and
			                // 3-5 become the two written axes and entries 9-11 the origin. A
			                // missing matrix becomes the identity here, giving VX (1,0,0), VY
			                // (0,1,0) and origin (0,0,0).
			                double[] mat = c.getRelativeTransformation();
			            
			                if (mat==null)
			                {	
			                	mat = new double[12];
	                    
			                	mat[0]= 1.;
			                	mat[1]= 0.;
			                	mat[2]= 0.;
			                	mat[3]= 0.;
	            	
			                	mat[4]= 1.;
			                	mat[5]= 0.;
			                	mat[6]= 0.;
			                	mat[7]= 0.;
        	
			                	mat[8]= 1.;                	
			                	mat[9]= 0.;
			                	mat[10]= 0.;
			                	mat[11]= 0.;
			                	vpmTrace.println("writeMatrix() using ID matrix for part");
			            	}

				             	// Vpm InCh Convert in MM
							if("Enovia.INCH".equals(c.getMatrixUnit()))
							{					
								double[] mm = new double [12];
								System.arraycopy (mat,0,mm,0,12);
								
								mm[9] *= 25.4;
								mm[10] *= 25.4;
								mm[11] *= 25.4;
								
								vpmTrace.println("----- > Convert Matrix in mm");										
								mat = mm;
							}             
			                	// Fill matrix
			                double[] mat2 = new double[9];	            	
	            	
				            // The frame is written as origin, then VX, then VY; entries 6-8 are
				            // not written to the file.
				            mat2[0]= mat[9];
				            mat2[1]= mat[10];
				            mat2[2]= mat[11];		
				            mat2[3]= mat[0];
				            mat2[4]= mat[1];
				            	mat2[5]= mat[2];		                     
				            mat2[6]= mat[3];
				            mat2[7]= mat[4];
				            mat2[8]= mat[5];		              
			                
							smgContent = smgContent.replaceAll("%MAT1%",Matcher.quoteReplacement(Double.toString(mat2[0])));
							smgContent = smgContent.replaceAll("%MAT2%",Matcher.quoteReplacement(Double.toString(mat2[1])));
							smgContent = smgContent.replaceAll("%MAT3%",Matcher.quoteReplacement(Double.toString(mat2[2])));
							smgContent = smgContent.replaceAll("%MAT4%",Matcher.quoteReplacement(Double.toString(mat2[3])));
							smgContent = smgContent.replaceAll("%MAT5%",Matcher.quoteReplacement(Double.toString(mat2[4])));
							smgContent = smgContent.replaceAll("%MAT6%",Matcher.quoteReplacement(Double.toString(mat2[5])));
							smgContent = smgContent.replaceAll("%MAT7%",Matcher.quoteReplacement(Double.toString(mat2[6])));
							smgContent = smgContent.replaceAll("%MAT8%",Matcher.quoteReplacement(Double.toString(mat2[7])));
							smgContent = smgContent.replaceAll("%MAT9%",Matcher.quoteReplacement(Double.toString(mat2[8])));
										
							String propInst = getPropertiesInst(c, pos);
							smgContent = smgContent.replaceAll("%PROPERTIES_INSTANCE%",Matcher.quoteReplacement(propInst));			 	        
							
							xmlSMG += smgContent;
							// The position advances only after an instance is appended, keeping
							// InstanceName and TreeOrder consecutive.
							pos++;
						}
					}
				}				
			}
		}			
		xmlSMG += smgXMLReferenceEnd;			
		xmlSMG += smgXMLEnd;
		
		// getBytes uses the platform default charset.
		byte[] docAsBytes = xmlSMG.getBytes();
		
		try
		{			
			// One file per part, named basicPath + mapped name + ".smgXml"; an existing file of
			// that name is overwritten, and write failures are only printed.
			String fileName = new StringBuffer(basicPath).append(partName).append(".smgXml").toString();
											
			File xmlFile = new File(fileName);										
			FileOutputStream fos = new FileOutputStream(xmlFile);
			fos.write(docAsBytes,0 ,docAsBytes.length);
			fos.close();
		}
		catch(Throwable e) {e.printStackTrace();}								
	}	
	
	/** Add PELeaf in Hashtable PELeaf to process if not already in
	 *@param obj PELeaf to process 
	 */
	private void addPELeafToProcess  (PELeaf obj)
	{
		// Keys are the full uuid string, and the first object seen for a key is kept. PART_LIST
		// goes to partToProcess, DOC* and CATIA_MODEL go to docToProcess, and any other type is
		// ignored.
		String uuid = obj.getUuid().toFullString();
		if (obj.getType().getName().equals("PART_LIST"))
		{
			if (!partToProcess.containsKey(uuid)) partToProcess.put(uuid,obj);
		}
		else if (obj.getType().getName().startsWith("DOC"))
		{
			if (!docToProcess.containsKey(uuid)) docToProcess.put(uuid,obj);
		}			
		else if (obj.getType().getName().equals("CATIA_MODEL"))
		{
			if (!docToProcess.containsKey(uuid)) docToProcess.put(uuid,obj);
		}		
	}
	
	private static String seebFileContentBegin1 = new String("<SeemageBatch Version=\"6.3.0.1379\">\n<Properties>\n"+
			"<IOFilterFeatures Value=\"0\"/>\n"+
			"<IOFeaturesFilterPath Value=\"\"/>\n"+
			"<Batch.IORefinement Value=\"0.5\"/>\n"+
			"<Batch.SaveInSameFolder Value=\"0\"/>\n"+
			"<Batch.SaveInXmlOnly Value=\"1\"/>\n"); 

	private static String seebFileContentBegin2 = new String("<Batch.OverwriteChoice Value=\"0\"/>\n"+
			"<Batch.IORefinementAdapt Value=\"1\"/>\n"+
			"<Batch.Healing Value=\"0\"/>\n"+
			"<Batch.IOCheckOriginalFileChange Value=\"0\"/>\n"+
			"<Batch.IOMergeFileInOneActor Value=\"0\"/>\n"+
			"<Batch.IOMergeFileInOneFile Value=\"1\"/>\n"+
			"<Batch.IORecursivity Value=\"0\"/>\n"+
			"<Batch.IOImportAsBodies Value=\"1\"/>\n"+
			"<Batch.IOImportMassProperties Value=\"0\"/>\n"+
			"<Batch.IOImportPoints Value=\"0\"/>\n"+
			"<Batch.IOImportPMIs Value=\"%PMI_VALUE%\"/>\n"+
			"<Batch.IOImportCurves Value=\"0\"/>\n"+
			"<Batch.IOImportFreeFaces Value=\"1\"/>\n"+
			"<Batch.IOImportNoShow Value=\"0\"/>\n"+
			"<Batch.IOImportNoPick Value=\"1\"/>\n"+
			"<Batch.IOImportGraphicData Value=\"0\"/>\n"+
			"<Batch.IOImportViews Value=\"1\"/>\n"+
			"<Batch.IOReduceAccuracy Value=\"0\"/>\n"+
			"<Batch.IOReduceAccuracy.Value Value=\"0.1\"/>\n"+
			"<Batch.IOWriteNormals Value=\"1\"/>\n"+
			"<Batch.IOWriteSmgGeomsWhenSaveSmgXml Value=\"1\"/>\n"+
			"<Batch.IOWriteSmgGeomsInSmgXmlDirectory Value=\"0\"/>\n"+
			"<Batch.IOCompressionBits Value=\"16\"/>\n"+
			"<Batch.IORefinementType Value=\"0\"/>\n"+
			"<Batch.IORelativeRefinementFunction Value=\"0\"/>\n"+
			"<Batch.IOSetChordalError Value=\"1\"/>\n"+
			"<Batch.IOSetNormalDeviation Value=\"0\"/>\n"+
			"<Batch.IOSetEdgeLength Value=\"0\"/>\n"+
			"<Batch.IOChordalErrorValue Value=\"0.2\"/>\n"+
			"<Batch.IONormalDeviationValue Value=\"20\"/>\n"+
			"<Batch.IOEdgeLength Value=\"20\"/>\n"+
			"<Batch.IOUseFlatMethod Value=\"4\"/>\n"+
			"<Batch.IOU3dQualityOutput Value=\"0\"/>\n"+
			"<Batch.IOU3dScaleFactor Value=\"1\"/>\n"+
			"<Batch.IOIdentifierType Value=\"1\"/>\n"+
			"<Batch.IOImportMetas Value=\"1\"/>\n"+
			"<Batch.IONodeFeatureName Value=\"0\"/>\n"+
			"<Batch.IONodeInstanceName Value=\"1\"/>\n"+
			"<Batch.IOPDFTemplate Value=\"C:\\Program Files\\Dassault Systemes\\3DVIAComposer\\6.3\\Pdf\\TemplateU3D.pdf\"/>\n"+
			"<Batch.IOPDFPublishType Value=\"0\"/>\n"+
			"<Batch.PerformLogging Value=\"1\"/>\n"+
			"<Batch.AppendToLog Value=\"0\"/>\n");
	
	private static String seebFileContentBegin3 = new String("<Batch.ShowProgress Value=\"0\"/>\n"+
			"<Batch.UseTimeOut Value=\"0\"/>\n"+
			"<Batch.TimeOutValue Value=\"90\"/>\n"+
			"<Batch.Pid Value=\"-1\"/>\n"+
			"<Batch.VerboseMode Value=\"0\"/>\n"+
			"<Batch.DocTypeRequest Value=\"0\"/>\n"+
			"<Batch.IONbLOD Value=\"1\"/>\n"+
			"<Batch.IOCheckTesselation Value=\"0\"/>\n"+
			"<Batch.IOProERemoveRevisionNumber Value=\"0\"/>\n"+
			"<Batch.IOUseSmgView Value=\"0\"/>\n"+
			"<Batch.IOSmgViewFile Value=\"\"/>\n"+
			"<Batch.IOProfileHighRes Value=\"Default profil\"/>\n"+
			"<Batch.IOProfileVecto Value=\"HLR (high)\"/>\n"+
			"<Batch.HasExpirationDate Value=\"0\"/>\n"+
			"<Batch.UseCurrentDate Value=\"1\"/>\n"+
			"<Batch.StartDate Value=\"1254434400\"/>\n"+
			"<Batch.IsRelativeDate Value=\"1\"/>\n"+
			"<Batch.RelativeExpirationDays Value=\"15\"/>\n"+
			"<IOFeaturesFilter/>\n"+
			"</Properties>\n"+
			"<Translate>\n"+
			"<Batch.3DOutputFormat Value=\"2\"/>\n"+
			"<Batch.OptionPro Value=\"0\"/>\n"+
			"</Translate>\n"+
			"<Update>\n"+
			"<Batch.UpdateGeometry Value=\"0\"/>\n"+
			"<Batch.UpdateGeometry.CheckIssuedFrom Value=\"0\"/>\n"+
			"<Batch.UpdateGeometry.AllOccurences Value=\"0\"/>\n"+
			"<Batch.UpdateGeometry.ModifyExistingObjects Value=\"1\"/>\n"+
			"<Batch.UpdateGeometry.AddNewObjects Value=\"0\"/>\n"+
			"<Batch.UpdateGeometry.DeleteOldObjects Value=\"0\"/>\n"+
			"<Batch.UpdateGeometry.ComponentName Value=\"\"/>\n"+
			"</Update>\n"+
			"<GenerateImage>\n"+
			"<Batch.ImageOutputFormat Value=\"0\"/>\n"+
			"<Batch.ImageAntiAliasing Value=\"0\"/>\n"+
			"<ListCameras>\n"+
			"<Camera IsOrtho=\"0\">\n"+
			"<FrameCam>\n"+
			"<Origin X=\"0\" Y=\"0\" Z=\"0\"/>\n"+
			"<VX X=\"-0.7071068\" Y=\"0.7071068\" Z=\"0\"/>\n"+
			"<VY X=\"-0.4082483\" Y=\"-0.4082483\" Z=\"0.8164966\"/>\n"+
			"</FrameCam>\n"+
			"</Camera>\n"+
			"</ListCameras>\n"+
			"</GenerateImage>\n"+
			"<ListFiles Recursive=\"1\">\n");

	private static String seebFileContentEnd = new String("</ListFiles>\n"+
			"</SeemageBatch>\n");
	

	/**
	 * The header leaves the CLitServerModifiable server open; generateSmgXMLDataPart must append
	 * the reference, the instances, smgXMLReferenceEnd and smgXMLEnd in that order for the
	 * elements to nest.
	 */
	private static String smgXMLBegin = new String("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"+
			"<DocumentSMG Version=\"6.100000\" VersionSeemage=\"6.3.0.1379\">\n"+
			    "<Server Type=\"CLitIOManager\">\n"+
		        "<IOFilterFeatures Value=\"0\"/>\n"+
		        "</Server>\n"+			     
			"<Server Type=\"PropertyDefinitions\">\n"+		
	        "<MetaProperties>\n"+
	        "%PROPERTIES_DEFINITION%"+
	        "</MetaProperties>\n"+
	        "</Server>\n"+
		    "<Server Type=\"CLitServerModifiable\">\n");

	/**
	 * %ATTRIBUTE%, %TYPE% and %LABEL% each appear once, which is why getPropertiesDef can use
	 * replaceFirst.
	 */
	private static String defPropertiesXML = new String("<Meta Name=\"Meta.%ATTRIBUTE%\" Type=\"%TYPE%\" DefaultLabel=\"%LABEL%\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n");
	
	private static String defPropertiesXMLUUID = new String("<Meta Name=\"Meta.VPMUUID\" Type=\"String\" DefaultLabel=\"Vpm Uuid\" Mergeable=\"0\" AnimAble=\"0\" VizAble=\"0\" VizOrder=\"-1\"/>\n");
	private static String defPropertiesXMLChildList = new String("<Meta Name=\"Meta.CHILD_LIST\" Type=\"String\" DefaultLabel=\"Child List\" Mergeable=\"0\" AnimAble=\"0\" VizAble=\"0\" VizOrder=\"-1\"/>\n");
	/**
	 * Shared by getPropertiesRef for every value line, including VPMUUID and CHILD_LIST.
	 */
	private static String valPropertiesXML = new String("<Meta.%ATTRIBUTE% Value=\"%VALUE%\"/>\n");
	
	private static String defPropertiesInst = new String("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n");	
	private static String defPropertiesDef = new String(defPropertiesInst+
			"<Meta Name=\"Meta.ProductDefinition\" Type=\"String\" DefaultLabel=\"Product Definition\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
			"<Meta Name=\"Meta.ProductDescription\" Type=\"String\" DefaultLabel=\"Product Description\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.ProductNomenclature\" Type=\"String\" DefaultLabel=\"Product Nomenclature\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.ProductReference\" Type=\"String\" DefaultLabel=\"Product Reference\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.ProductRevision\" Type=\"String\" DefaultLabel=\"Product Revision\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.ProductSource\" Type=\"String\" DefaultLabel=\"Product Source\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.ReferenceName\" Type=\"String\" DefaultLabel=\"Reference Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.StatusDocumentRev\" Type=\"String\" DefaultLabel=\"Status Document Rev\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.StatusRepository\" Type=\"String\" DefaultLabel=\"Status Repository\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "<Meta Name=\"Meta.StatusStatus\" Type=\"String\" DefaultLabel=\"Status Status\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+	        
	        "<Meta Name=\"Meta.StatusStatusDate\" Type=\"String\" DefaultLabel=\"Status Status Date\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>\n"+
	        "</MetaProperties>\n");	
	
	/**
	 * %NAME% appears twice, which is why getPropertiesInst uses replaceAll; "Bolt" at position 3
	 * gives ReferenceName "Bolt" and InstanceName "Bolt.3".
	 */
	private static String defPropertiesInstance = new String("<Meta.ProductSource Value=\"Unknown\"/>\n"+
			"<Meta.ReferenceName Value=\"%NAME%\"/>\n"+
			"<Meta.InstanceName Value=\"%NAME%.%POS%\"/>\n");	
	private static String defPropertiesReference = new String("<Meta.ProductSource Value=\"Unknown\"/>\n"+
			"<Meta.ReferenceName Value=\"%NAME%\"/>\n");
	private static String smgXMLReference = new String("<CLitAssyRoot Ident=\"-1\">\n"+
			"<Neutral>\n"+
			"<Actor.Name Value=\"%NAME%\"/>\n"+
			"<Assy.TreeOrder Value=\"0\"/>\n"+
			"%PROPERTIES_REFERENCE%"+
			"</Neutral>\n"+
			"<Tracks/>\n");
	

	private static String smgXMLReferenceEnd = new String("</CLitAssyRoot>\n");
	
	/**
	 * IsInstanceOf links an instance to another file of the export directory by name;
	 * updateCATProduct rewrites this attribute in extracted files. Actor.Name for "Bolt" at
	 * position 3 reads "Bolt (Bolt.3)".
	 */
	private static String smgXMLInstance = new String("<CLitAssyGroup Ident=\"%CLINK%\" IsInstanceOf=\"%NAME%%EXT%.smgXml\">\n"+
			"<Neutral>\n"+
			"<Actor.Location>\n"+
			"<Frame>\n"+
			"<Origin X=\"%MAT1%\" Y=\"%MAT2%\" Z=\"%MAT3%\"/>\n"+
			"<VX X=\"%MAT4%\" Y=\"%MAT5%\" Z=\"%MAT6%\"/>\n"+
			"<VY X=\"%MAT7%\" Y=\"%MAT8%\" Z=\"%MAT9%\"/>\n"+
			"</Frame>\n"+
			"<Pivot/>\n"+
			"</Actor.Location>\n"+
			"<Actor.Name Value=\"%NAME% (%NAME%.%POS%)\"/>\n"+
			"<Assy.TreeOrder Value=\"%POS%\"/>\n"+
			"%PROPERTIES_INSTANCE%"+
			"</Neutral>\n"+
			"<Tracks/>\n"+
			"</CLitAssyGroup>\n");
			
	
	private static String smgXMLEnd = new String("</Server>\n"+
			"</DocumentSMG>\n");	
	
	/** 
	* Update Metaproperties for SMG<br>
	* @param parentPELeaf PELeaf father
	* @param xmlSMG XML smg file
	**/
	private void updateMetaProperties (PELeaf parentPELeaf,String xmlSMG)
	{			
		// Parses the file, lets updateMPTag append definitions and values for parentPELeaf, and
		// rewrites the file only when something was added. The input stream is closed before the
		// same file is reopened for writing. Any failure, including a missing file, is reported
		// only through the trace.
		try
		{
			// Parse le fichier xml
			File dest = new File(xmlSMG);
			FileInputStream instFisDest = new FileInputStream(dest);
			boolean isModif = false;

			XMLReader XMLRd1 = new XMLReader ();			
			Document d1 = XMLRd1.parseDocument(instFisDest);
		
			if (d1 != null)
			{				
				NodeList e1 = d1.getElementsByTagName("*");			
				isModif = updateMPTag (parentPELeaf,d1,e1);										
			}			
			instFisDest.close ();
			
			if (isModif)
			{
			    FileOutputStream fosStream = new FileOutputStream (dest);						    
				XMLWriter wt = new XMLWriter (fosStream);
				wt.print(d1);										
				fosStream.close ();
			} 
		}//fin try
		catch (Throwable e) {vpmTrace.println("Problem while parsing !!!");}						
	}

	/**
	 * Visits the elements in document order, with the bound read once at the start. Each
	 * MetaProperties element receives one Meta definition per attribute plus VPMUUID. Each Neutral
	 * element directly under CLitAssyRoot receives one value element per attribute plus VPMUUID
	 * holding the plain full uuid. Returns true when at least one such element was found.
	 */
	private boolean updateMPTag (PELeaf parentPELeaf, Document d1, NodeList childNodes1)
    {
		boolean isModif = false;
		int e1Pos = 0;
		int e1Max = childNodes1.getLength();
		while (e1Pos<e1Max)
		{
			Node e1Node = childNodes1.item(e1Pos);
			if 	(e1Node.getNodeName().equals("MetaProperties"))
			{				
				PEAttribute[] listAttributes = parentPELeaf.getAttributes();
				int nbAttributes = 0;	

				while (nbAttributes<listAttributes.length)
				{
					String m = listAttributes[nbAttributes].getAlias();			
					String mtn = listAttributes[nbAttributes].getName();
					
					Element addEl = d1.createElement("Meta");
					addEl.setAttribute("Name","Meta."+ mtn);
					addEl.setAttribute("Type","String");
					addEl.setAttribute("DefaultLabel",m);
					addEl.setAttribute("Mergeable","1");
					addEl.setAttribute("AnimAble","1");
					addEl.setAttribute("VizAble","1");
					addEl.setAttribute("VizOrder","-1");
					e1Node.appendChild(addEl);
					nbAttributes++;
				}	
					
				// VPMUUID
				Element addEl = d1.createElement("Meta");
				addEl.setAttribute("Name","Meta.VPMUUID");
				addEl.setAttribute("Type","String");
				addEl.setAttribute("DefaultLabel","Vpm Uuid");
				addEl.setAttribute("Mergeable","0");
				addEl.setAttribute("AnimAble","0");
				addEl.setAttribute("VizAble","0");
				addEl.setAttribute("VizOrder","-1");
				e1Node.appendChild(addEl);
				
				isModif = true;
							
			}
			else if (e1Node.getNodeName().equals("Neutral") && e1Node.getParentNode ().getNodeName().equals("CLitAssyRoot"))
			{
				PEAttribute[] listAttributes = parentPELeaf.getAttributes();
				int nbAttributes = 0;
				String[] listValues = parentPELeaf.getAttributeValues();		
				
				while (nbAttributes<listAttributes.length)
				{
					String mtn = listAttributes[nbAttributes].getName();
					
					Element addEl = d1.createElement("Meta."+ mtn);
					// Values are paired with attributes by index, as in getPropertiesRef.
					addEl.setAttribute("Value",vpmStringServices.EncodeAsXMLString(listValues[nbAttributes]));										
					e1Node.appendChild(addEl);
					nbAttributes++;
				}
		
					// VPMUUID
				Element addEl = d1.createElement("Meta.VPMUUID");
				addEl.setAttribute("Value",parentPELeaf.getUuid().toFullString());
				e1Node.appendChild(addEl);
				
				isModif = true;										
			}			
			e1Pos++;
		}
		return (isModif);	
    }
     
    /** 
    * Utility method to resize a array<br>
    * @param oldArray
    * @param newSize
    * @return New objects
    **/
    private static Object resizeArray (Object oldArray, int newSize)
   { 
	   int oldSize = java.lang.reflect.Array.getLength(oldArray);
	   Class elementType = oldArray.getClass().getComponentType();
       Object newArray = java.lang.reflect.Array.newInstance(elementType,newSize);
       int preserveLength = Math.min(oldSize,newSize); 
       
       if (preserveLength > 0)
       {
    	   System.arraycopy(oldArray,0,newArray,0, preserveLength);           
       }
       return (newArray);  
   } 
	

     	
  		
    /** 
    * Get name Fathers for a Children<br>
    * Look in string separator from settings Composer<br>
    * Take value(s) on the attributes mapped, separate them with string separator<br> 
    * Concat with the father
    * @param obj
    * @return Name
    **/
    
	private String getName (PELeaf obj)
	{			
		// Builds a file-safe name from the settings. The attribute list chosen by getMapDef for
		// the object's environment is read from PART_LIST attributes and joined with the
		// separator: values "100" and "B2" with separator "-" give "100-B2". With no attributes,
		// choice 0 gives environment, separator and uppercase coid, choice 3 gives the node
		// identifying string, and any other choice leaves an empty name that is only traced. A
		// missing value is appended as the text "null".
		String name = "";
		String separator = exportSettings.getMapSeparator();
	
		// obj must carry a CDMAUuid; its trimmed environment selects the attribute mapping.
		CDMAUuid uuid = (CDMAUuid)obj.getUuid();
		String env = uuid.getCDMEnv().trim();
					
		int choice = exportSettings.getMapDef(); 
		String[] listAtt = exportSettings.getMapAtt(env,choice);
	
		int nbAtt = 0;
		if (listAtt != null) nbAtt = listAtt.length;	
	
		if (nbAtt == 0)
		{
			// default mapping: environment + coid
			if (choice == 0)
			{
				byteToStringService b2s = new byteToStringService();
				name = new StringBuffer(env).append(separator).append(b2s.seqToString(uuid.getCoid()).toUpperCase()).toString();
			}
			// mapping on the VPM identifier
			else if (choice == 3)
			{
				// get the node identifying string
				name = obj.getNodeIdentifyingString(separator).trim();
			} 
			else {vpmTrace.println(new StringBuffer("*** Problem, not att on choice ").append(choice).append(" (").append(getNameOld(obj)).toString());}	
		}
		else
		{	
			for (int i=0;i<nbAtt;i++)
			{				
				String v = obj.getValueForAttributeAsId (new StringBuffer("PART_LIST.").append(listAtt[i]).toString());
				if (i != 0) {name += new StringBuffer(separator).append(v).toString();} 
				else {name += v;}															
			}
		}		
		// Names become parts of file paths, so the result always passes through checkFileName.
		return (checkFileName(name));
	}
	
	/** 
    * Retro-compatibility<br>
    * Get name when only defined on one attribut like S_PART_NUMBER<br>
    * @param obj
    * @return Name
    **/
	private String getNameOld (PELeaf obj)
	{
		// Uses the configured attribute value when present and the full uuid otherwise; getName
		// calls it only to enrich a trace line.
		vpmTrace.println("SmgXMLGenerationThread:getNameOld");
		String name 	 = obj.getUuid().toFullString();	
		String unikAtt	 = obj.getValueForAttributeAsId(AttributeMapped);
		
		if (unikAtt != null) {name = unikAtt;}
		
		vpmTrace.println(new StringBuffer("SmgXMLGenerationThread getNameOld = ").append(name).toString());
		
		return (name);
	}
	
	/** 
    * Check is no forbidden character for Microsoft Windows file name<br>
    * / \ : * ? " < > | 
    * @param name
    * @return Name cleanUp
    **/
	private String checkFileName(String name)
	{
		// Each of the nine characters / \ : * ? " < > | becomes "_", so "A/B:C" gives "A_B_C";
		// null and empty names are returned unchanged.
		if (name != null)
		{
			if (name.length() > 0)
			{								
				// filter the invalid chars : / \ : * ? " < > |
				name = name.replace('/','_');			
				name = name.replace('\\','_');
				name = name.replace(':','_');
				name = name.replace('*','_');
				name = name.replace('?','_');
				name = name.replace('"','_');
				name = name.replace('<','_');
				name = name.replace('>','_');
				name = name.replace('|','_');				
			}
		}
		return (name);
	}
    
	/** 
    * Run seem synch composer<br>
    * @param objs The Hashtable with PELeaf to generate geom data 
    **/
	private void generateSmgXMLBySynch (Hashtable objs)
	{
		// Sends documents in batches of ten: each batch is downloaded to basicPath + name + "." +
		// extension, and its paths are then queued on the SmgWorkQueue started here. 23 documents
		// give batches of 10, 10 and 3, the last one triggered by the end of the enumeration. With
		// an empty table the queue is started and stopped without work.
		ArrayList listDoc = new ArrayList ();		
		ArrayList listNameDoc = new ArrayList ();
		
		vpmTrace.println("SmgXMLGenerationThread:generateSmgXMLData => Download");
		
		SmgWorkQueue workQueue = new SmgWorkQueue(exportSettings);
		workQueue.start();
			
		Enumeration objdocs = objs.keys();
		while (objdocs.hasMoreElements())
		{
			String onpid = (String)objdocs.nextElement();
			PELeaf obj = (PELeaf)objs.get(onpid);								
											
	        String name = getName(obj.getFather());
	        String fin = new StringBuffer(basicPath).append(name).append(".").append(obj.getExtension()).toString();	
	        listDoc.add (obj);
	        listNameDoc.add (fin);
	  	        
	        if ((listDoc.size()>0 && listDoc.size()%10 == 0) || !objdocs.hasMoreElements())
	        {
	        	Object outboundDoc[] = listNameDoc.toArray();
	        	String[ ] outboundDoc2 = new String[outboundDoc.length];
	        	System.arraycopy (outboundDoc,0,outboundDoc2,0,outboundDoc.length);
		        	
	        	// Download the documents of this batch
	        	vpmFileResult rs = vpmFileServices.downloader (listDoc,listNameDoc,true);
	        	// A download error is only traced; the batch's paths are still queued.
	        	if (rs.getStatus() != 0) {vpmTrace.println("downloader pb");}		        		
	        	
	        	listDoc.clear ();	
	        	listNameDoc.clear ();
	        	// The paths were copied into a new String array before the lists are cleared, so
	        	// clearing for the next batch does not touch queued work.
	        	workQueue.addWork(outboundDoc2);
        	}											
		}			
		workQueue.stop();					
	}
	
	/** 
    * Update CATProduct where blocs refer to smgXml<br>
    * @param xmlFileName Name smg xml file
    * @return Hashtable PELeaf where block diagram (xml) is referenced in CATProduct 
    **/
	private Hashtable updateCATProduct (String xmlFileName)
	{
		vpmTrace.println("SmgXMLGenerationThread:updateCATProduct");
				
		// Handles each CLitAssyGroup whose IsInstanceOf is at least 58 characters long. The slices
		// [0,16), [16,32), [32,40) and [40,58) are reordered into a lookup key, and the object and
		// its PART_LIST parent are queried. On success IsInstanceOf is pointed at the local
		// father_ext.smgXml file. stdcontext caches resolved keys so repeated instances query
		// once, while unresolved keys are retried each time.
		Hashtable stdcontextListCatProduct = new Hashtable ();
		try
		{
			// Parse le fichier xml
			File dest = new File(xmlFileName);
			FileInputStream instFisDest = new FileInputStream(dest);
			int isModif = 0;
					
			XMLReader XMLRd1 = new XMLReader ();			
			Document d1 = XMLRd1.parseDocument (instFisDest);
			if (d1 != null)
			{				
				NodeList l1 = d1.getElementsByTagName("CLitAssyGroup");
				vpmTrace.println(new StringBuffer(new StringBuffer().append(l1.getLength()).append(" CLitAssyGroup(s) in ").toString()).append(xmlFileName).toString());								

				Hashtable stdcontext = new Hashtable ();
			    			    			    	
				int n2 = 0;
				int max2 = l1.getLength();
				while (n2<max2)								
				{						
					Element e2 = (Element) l1.item(n2);
					String uniqueCode = e2.getAttribute("IsInstanceOf");					
							
					// Form CATCON/CATCONEXT/PPRRMM CONDENSED
					if (uniqueCode.length() >= 58)
					{
						String entity  = uniqueCode.substring(32,40);
						String ent2nd = uniqueCode.substring(40,58);		
						String _appli  = uniqueCode.substring(0,16);
						String _spld   = uniqueCode.substring(16,32);	
														
						String key = new StringBuffer("CATCON  ").append(entity).append(ent2nd).append(_appli).append(_spld).toString();
							
						String val = (String)stdcontext.get(key);
										
						if (val == null) 
						{ 																					
							PELeaf parentOfInstance = null;	
							// The parent key reuses the entity slice and the first slice with
							// fixed middle and tail texts; the child is used only when this parent
							// exists, and setFather links them so getName(child.getFather()) names
							// the file.
							String keyp = new StringBuffer("CATCON  ").append(entity).append("PART_LIST         ").append(_appli).append("3030303030303030").toString();							
							parentOfInstance = vpmQueryServices.queryFromUUID(keyp);
							if (parentOfInstance != null)
							{ 								
								// Need .smgXml					
								PELeaf child = vpmQueryServices.queryFromUUID(key);
								if (child != null) 
								{
									child.setFather(parentOfInstance);
									val = new StringBuffer(getName(child.getFather())).append("_").append(child.getExtension()).append(".smgXml").toString();
									stdcontext.put (key,val);
									// The returned table maps each resolved key to its object;
									// generateSmgXMLData sorts these into the next CATProduct
									// round or docToProcess.
									stdcontextListCatProduct.put(key,child);									
								}
							}				
						}
						// Shorter or unresolved IsInstanceOf values are left as they were.
						if (val != null) {e2.setAttribute("IsInstanceOf",val);}					
					}									
					n2++;
				}					
			}
			instFisDest.close ();
	
			// The file is rewritten only when at least one reference was resolved.
			if (stdcontextListCatProduct.size()>0)
			{
				FileOutputStream fosStream = new FileOutputStream (dest);						    
				XMLWriter wt = new XMLWriter (fosStream);
				wt.print(d1);										
				fosStream.close ();					
			}
		}//fin try
		catch (Throwable e) {vpmTrace.println(new StringBuffer("Problem while parsing !!! >>").append(xmlFileName).toString());}			
		return (stdcontextListCatProduct);
	}	
	
	/** 
    * Generate geom file for CATProduct<br>
    * Get SMG XML file from VPM check if already downloading<br>
    * Send file to Composer to generate smg geom by using synch<br>
    * Check if block diagram exists for that CATProduct<br>
    * Add CATProduct to generate geom file if there are block diagram <br>
    * Upload smg xml file for CATProduct<br>
    * @param stdcontextCatProduct hashtable of Part to be analyzed<br>
    * @param objs_listOfPath	List of Path to be analyzed
    * @return Hashtable
    **/
	private Hashtable generateSmgXMLCATProduct (Hashtable stdcontextCatProduct,ArrayList objs_listOfPath)
	{
		// Extracts stored smgXml files for every entry. An entry whose extracted file time equals
		// the timestamp at characters 66-84 is removed from stdcontextCatProduct, so only stale or
		// missing files are generated, and those may be uploaded. Finally every listed file that
		// exists, regenerated or not, is scanned by updateCATProduct, and the objects it resolves
		// are returned.
		Hashtable catproductToProcess = new Hashtable ();
		vpmTrace.println("SmgXMLGenerationThread:generateSmgXMLCATProduct");
			
		// Construit le .smgxml de tous les composants		
		vpmTrace.println(new StringBuffer(new StringBuffer().append("... extract smg from db").toString()).toString());
					
		int rc = vpmDataServices.extract3DVIAData(driverID,basicPath,"smgXml",objs_listOfPath);										
			
		if (rc == 1)
		{
			for (int n=0;n<objs_listOfPath.size();n++)
			{													
				String smgXMLName = (String)objs_listOfPath.get(n);
				// Entry layout built by generateSmgXMLData: 66 characters of key, 19 of timestamp,
				// then the base name.
				String onpid = smgXMLName.substring(0,66);				
					
				//  Construct name with env/idmid/revi/reviext/lastmod						
				String name = new StringBuffer(basicPath).append(smgXMLName.substring(85)).toString();						
					
				boolean isOk = true;
				File f = new File(new StringBuffer(name).append(".smgXml").toString());
				if (f.exists()) 
				{
					String lastmod = smgXMLName.substring(66,85);							
					
					vpmTrace.println(new StringBuffer(name).append(".xxx ---- > Ok").toString());						
							
					long t3 = f.lastModified ();						
					if (lastmod != null)
					{
						SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
						ParsePosition pt = new ParsePosition(0);										
						Date d2 = fm.parse (lastmod,pt);
						if ((d2 != null) && (t3 == d2.getTime())) isOk = false;									
					}
					else {vpmTrace.println(new StringBuffer("get C_LASTMOD problem on ").append(onpid).toString());}						
																																																																							
				}
				else {vpmTrace.println(new StringBuffer(name).append(".xxx ---- > not found").toString());}
																																											
				// A missing file or a differing time keeps the entry for generation.
				if (!isOk) {stdcontextCatProduct.remove (onpid);}			
			}					
		}
		else if (rc <0)
		{
			// A negative result clears the list, the table and docToProcess. No generation or
			// update follows, the method returns an empty table, and both the caller's round loop
			// and its document stage then have nothing left.
			objs_listOfPath.clear();
			stdcontextCatProduct.clear();
			docToProcess.clear();
						
			String dialogTitle		= VPM1SeemageDriverLanguage.getWidgetsString("l_error3DVIADlgTitle");
			String dialogMessage	= VPM1SeemageDriverLanguage.getMessagesString("m_refreshPSN");
			String buttonOKText		= VPM1SeemageDriverLanguage.getWidgetsString("b_ok");			
			
			new VPMMessageManager(CommonSupport.getMainFrame(), dialogTitle, dialogMessage, VPMMessageManager.INFO, false,  buttonOKText, null);							
		}
		else {vpmTrace.println(new StringBuffer(new StringBuffer().append("... no smg in db").toString()).toString());}										
			
			// Generate Geom
		int sz = stdcontextCatProduct.size();
		// Generation follows the same rule as for documents: it needs at least one entry and a
		// configured batch command.
		if (sz>0 && batch != null)
		{
			vpmTrace.println(new StringBuffer("Compute smg (").append(sz).toString());
			generateSmgXMLBySynch (stdcontextCatProduct);
				
			if (exportSettings.isSaveDB())
			{
				ArrayList SaveDatabaseList = new ArrayList ();
				ArrayList SaveDatabaseList2 = new ArrayList ();
				
				Enumeration catProducts = stdcontextCatProduct.keys();
				while (catProducts.hasMoreElements())
				{
					String key = (String)catProducts.nextElement();
					
					PELeaf product = (PELeaf)stdcontextCatProduct.get(key);
					
					String name2 = getName(product.getFather());			
					String fin2 = new StringBuffer(basicPath).append(name2).append("_").append(product.getExtension()).append(".smgXml").toString();	
						
					// Stored names follow the postTreatDocuments scheme, but only the XML is
					// uploaded on this path.
					String name3 = key.substring(8).toUpperCase();		
					SaveDatabaseList.add (fin2);													
						
					SaveDatabaseList2.add (new StringBuffer(name3).append(".smgXml").toString());
				}

				vpmTrace.println("Save smg in db");
				zipAndSave (SaveDatabaseList,SaveDatabaseList2,"smgXml");
				
			}
		}
			
		//update CATProduct with smgxml
		int nbProd = objs_listOfPath.size();
		if (nbProd>0) {vpmTrace.println(new StringBuffer("Modif, Analysis smg (").append(nbProd).toString());}
		// The scan covers every listed entry, including those dropped from generation, because
		// their extracted files may still reference other documents.
		for (int n=0;n<nbProd;n++)
		{
			String smgXMLName = (String)objs_listOfPath.get(n);
				//  Construct name with env/idmid/revi/reviext/lastmod						
			String name = basicPath + smgXMLName.substring(85);		 	            
			String _filename =  new StringBuffer(name).append(".smgXml").toString();
				                		                                            	                
			File f = new File(_filename);	
			if (!f.exists ()) vpmTrace.println(new StringBuffer("**** Pb, file not found >> ").append(_filename).toString());
			else
			{
				vpmTrace.println(new StringBuffer(new StringBuffer().append("Analysis>> ").toString()).append(_filename).toString());						
				Hashtable listCatProduct = updateCATProduct(_filename);
													        		                                            			                                            				      		                    			            
				Enumeration keyOf = listCatProduct.keys();
			    while (keyOf.hasMoreElements())
			    {
				    String onpid = (String)keyOf.nextElement();
				    PELeaf obj = (PELeaf)listCatProduct.get(onpid);
				    catproductToProcess.put (onpid,obj);
			    }
			}	
		}
		return (catproductToProcess);
	}
	
	/** 
    * Upload ZIP files  File in VPM <br>
    * A new ZIP file is built. Use CATFileName attribute for name when zip expand<br>
    * @param SaveDatabaseList List of path
    * @param SaveDatabaseList2 List of attribute CATFileName
    * @param typeFile file type
    **/
	private void zipAndSave (ArrayList SaveDatabaseList,ArrayList SaveDatabaseList2,String typeFile)
	{
		// Uploads the listed files as one zip named "SmgData_" plus the current time to the
		// second, into the driver's working directory, using the stored names from the second
		// list. The upload is registered with typeFile when _isCATProductOk is set and without it
		// otherwise. Files missing from the zip are traced, but the save still proceeds.
		vpmTrace.println("SmgXMLGenerationThread:zipAndSave");
						
		ArrayList listfilesnotfound = new ArrayList ();				
								
	    SimpleDateFormat fm2 = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");		
	    Date date = new Date ();				
		String nameZipBatch = new StringBuffer("SmgData_").append(fm2.format(date)).append(".zip").toString();			
		String directory = vpmDataServices.getWorkingDir(driverID);
		vpmFileServices vpmFileServices = new vpmFileServices();
	    vpmFileResult upLoadResult = vpmFileServices.uploadDocumentsInZip (SaveDatabaseList,SaveDatabaseList2,directory,nameZipBatch,false,listfilesnotfound);				           			   		     				           
		   	        
	    // A null result leaves the status at 0, but the check below still treats null as a failed
	    // upload.
	    int statusUpLoad = 0;
	    if (upLoadResult != null) statusUpLoad = upLoadResult.getErrorCode();
		    			                                				    
	   	if (upLoadResult != null && statusUpLoad == 0)
	   	{
	   		if (listfilesnotfound.size() != 0) vpmTrace.println(" Missing data in zip file");
	                    
	                    		String _nameZipUPLoaded = upLoadResult.getFileName();	  
	                    		vpmTrace.println(new StringBuffer("rc upLoadResult, zip name=").append(_nameZipUPLoaded).toString());
	                    		if (_isCATProductOk)
	                    		{vpmDataServices.save3DVIAData(driverID,_nameZipUPLoaded,typeFile,SaveDatabaseList2);}
	                    		else {vpmDataServices.save3DVIAData(driverID,_nameZipUPLoaded,SaveDatabaseList2);}                            			                                                			     				           
	   	}
	       else {vpmTrace.println(" Error Upload data zip file");} 
	}
	
	private void showWaitingMessage(String message)
	{
		// Progress is shown only when the settings ask for it; callers pair each show with a hide,
		// so both methods must test the same setting.
		if(exportSettings.isShowProgress())
			CommonSupport.showWaitingMessage(message);
	}
	
	private void hideWaitingMessage()
	{
		if(exportSettings.isShowProgress())
			CommonSupport.hideWaitingMessage();
	}
}
