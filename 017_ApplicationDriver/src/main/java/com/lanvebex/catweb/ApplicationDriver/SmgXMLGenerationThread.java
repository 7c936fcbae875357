/*
 * Exports a selected product structure as XML assembly files, plus geometry files, into a working
 * folder, running as a background thread. run first walks the selection up through its PART_LIST
 * ancestors to collect the leaves to treat, and sorts them into a part table and a document table
 * keyed by full uuid string. It then resolves stable identifiers for part-to-part links and writes
 * one assembly file per part. Document files are fetched through vpmDataServices.extract3DVIAData
 * when they are older than C_LASTMOD; any still missing are downloaded, converted by an external
 * batch command, enriched with attribute metadata and optionally zipped and saved back. Last, an
 * external composer command may be launched on the root assembly file.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.defaultTransferCompletedImpl;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.ParserErrorHandler;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;

public class SmgXMLGenerationThread extends Thread
{
	/**
	 * Shared trace channel; its active flag also decides whether command tokens are echoed to
	 * standard output.
	 */
	private static Trace vpmTrace = Trace.getInstance("SMG-Generate");
	private PELeaf [] selection = null;
	private String batch = null;
	private String composer = null;
	/**
	 * File names are appended to this prefix by plain concatenation, so it must already end with a
	 * path separator.
	 */
	public String basicPath = null;
	/**
	 * Attribute id read by getNameOld as the preferred display name.
	 */
	private String AttributeMapped = new String("PART_LIST.S_PART_NUMBER");
	/**
	 * Full uuid string to DOC* or CATIA_MODEL leaf; entries are removed once their files are up to
	 * date or extracted, so what is left after extraction is what still needs download and
	 * conversion.
	 */
	private Hashtable docToProcess = new Hashtable();
	/**
	 * Full uuid string to PART_LIST leaf; each entry gets its own generated assembly file.
	 */
	private Hashtable partToProcess = new Hashtable();
	/**
	 * Parallel to indexStableId: element k is the identifier written as the instance Ident for the
	 * leaf at objectTreated index indexStableId[k].
	 */
	private ArrayList stableId = new ArrayList();
	private Vector indexStableId = new Vector();
	/**
	 * Selected leaves plus the PART_LIST ancestors reached by preProcessSelection, without
	 * duplicates; insertion order matters because positions in this vector are the keys stored in
	 * indexStableId.
	 */
	private Vector objectTreated = new Vector();
	
	/**
	 * True only when versionComparator.compare returns exactly 1 for the reported level against
	 * 01.06.17; this switches getLogicalId between raw links and server-resolved stable ids.
	 */
	private static boolean isOkInVPM(){
		boolean okInVPM = false;
		if ( versionComparator.compare(vpmDataServices.getVPMLevel(), "01.06.17") == 1)
			okInVPM = true;
	
		return okInVPM;
	}
	
	/**
	 * Only stores the inputs; all work happens in run. batch and composer are command templates
	 * whose first %1 is later replaced by a file path.
	 */
	public SmgXMLGenerationThread(PELeaf [] pSelection, String pPath, String pBatch, String pComposer)
	{
		vpmTrace.println("Constructor SmgXMLGenerationThread Object");
		selection = pSelection;
		batch = pBatch;
		composer = pComposer;
		basicPath = pPath;
	}
	
	public void run()
	{
		vpmTrace.println("SmgXMLGenerationThread Start");
		
		// The order is required: getLogicalId indexes into objectTreated, and generateSmgXMLData
		// reads the tables and the stable id lists filled by the two earlier calls.
		preProcessSelection(selection);

		getLogicalId();

		generateSmgXMLData();
		
		// The composer opens the assembly file named after the tree root of the first treated
		// leaf; nothing is launched when the selection produced no treated leaves.
		if ((objectTreated.size() > 0) && SeemageDriverDlg.isStartComposer())
		{
			String fileName = getName(vpmTreeServices.getRootNode((PELeaf)objectTreated.elementAt(0)));
			startComposer(basicPath + fileName + ".smgXml");
		}
	}
	
	/**
	 * Builds the identifiers used as instance Idents. Only PART_LIST leaves whose father is also a
	 * PART_LIST get one, since only they appear as instances inside a parent assembly. The first
	 * leaf with a given link records its objectTreated index; a later leaf with the same link is
	 * not recorded, so its instance is skipped at generation time. Example: objectTreated = [A
	 * part, D doc, B part], with A and B under part fathers and distinct links, gives
	 * indexStableId = [0, 2], and B's identifier is stableId element 1.
	 */
	private void getLogicalId(){
		boolean okInVPM = isOkInVPM();
		ArrayList basicLid = new ArrayList();
		indexStableId.clear();
		
		byteToStringService convert = new byteToStringService();
		String cLink =  null;
		String fClink =  null;
		String coid =  null;
		String cdmEnv =  null;
		String leafLink = null;

		for (int i=0; i< objectTreated.size(); i++){
			PELeaf leaf = (PELeaf) objectTreated.get(i);
			PELeaf father = leaf.getFather(); 
			if ((father != null) && leaf.getType().getName().equals("PART_LIST") && father.getType().getName().equals("PART_LIST")){
				cLink = "";
				fClink = "";
				CDMAUuid uuidFather= (CDMAUuid)father.getUuid();
				CDMAUuid uuid = (CDMAUuid) leaf.getUuid();
				
				byte [] binaryCLink = uuid.getCLink();
				// The child's own link bytes, converted to an upper-case string; used alone when
				// the level check fails.
				cLink = ((convert.seqToString(binaryCLink)).toUpperCase());
				leafLink = cLink;
				
				// At the newer level, the link is qualified with the father's environment and
				// coid, so the same child under different fathers yields different keys.
				if( okInVPM  ){
					cdmEnv = uuidFather.getCDMEnv();
					byte[] binaryCoid =  uuidFather.getCoid();
					coid = ((convert.seqToString(binaryCoid)).toUpperCase());
					fClink = "CATCON  " + cdmEnv +  "$EXT              " +  coid + cLink;
					leafLink = fClink;
				}
				if (!basicLid.contains(leafLink)){
					basicLid.add(leafLink);
					indexStableId.addElement(new Integer(i));
				}
			}
		}

		// The list is rebuilt on every call; with no qualifying links it stays empty.
		stableId.clear();
		if (basicLid.size() > 0){
			if( okInVPM ){
				stableId =  vpmDataServices.getStableID(basicLid);
			}else{
				stableId =  basicLid;
			}
		}	
	}
	
	/**
	 * Registers each selected leaf, then recurses on its PART_LIST ancestors so every assembly
	 * level between the selection and the root is treated. For a DOC* or CATIA_MODEL leaf, its
	 * part father only joins objectTreated (its geometry comes from the document file), and the
	 * recursion continues at the grandfather. Any other leaf under a part father sends that father
	 * into the recursion, where it is registered in partToProcess. The recursion ends when no leaf
	 * in the current list has a PART_LIST father; a parent reached twice is stored once thanks to
	 * the contains and containsKey checks.
	 */
	private void preProcessSelection(PELeaf [] pSelection)
	{
		vpmTrace.println("SmgXMLGenerationThread preProcessSelection");
		ArrayList parents = new ArrayList();
		for(int i=0;i<pSelection.length;i++)
		{
			addPELeafToProcess(pSelection[i]);
			if (!objectTreated.contains(pSelection[i]))
				objectTreated.add(pSelection[i]);
			PELeaf leaf = pSelection[i].getFather();
			PELeaf leafParent = null;
			if ((leaf != null) && leaf.getType().getName().equals("PART_LIST"))
			{
				if ( pSelection[i].getType().getName().startsWith("DOC") ||
					 pSelection[i].getType().getName().equals("CATIA_MODEL"))
				{
					if (!objectTreated.contains(leaf))
						objectTreated.add(leaf);
					leafParent = leaf.getFather();
					if ((leafParent != null) && leafParent.getType().getName().equals("PART_LIST"))
						parents.add(leafParent);
				}
				else
					parents.add(leaf);
			}
		}
		if(parents.size() > 0) 
		{
			PELeaf [] pParents = new PELeaf[parents.size()];
			parents.toArray(pParents);
			preProcessSelection(pParents);
		}
	}
	
	/**
	 * Emits one Meta definition per attribute, then the fixed InstanceName definition. Example:
	 * attribute S_PART_NUMBER with alias "Part Number" gives Name="Meta.S_PART_NUMBER" and
	 * DefaultLabel="Part Number". quoteReplacement keeps any $ or backslash in a name from being
	 * read as a group reference.
	 */
	private String getPropertiesDef(PELeaf leaf)
	{
		String res = new String();
		PEAttribute [] pAttributes = leaf.getAttributes();
		for (int i=0;i<pAttributes.length;i++)
		{
			String str = new String();
			str = defPropertiesXML.replaceFirst("%ATTRIBUTE%", Matcher.quoteReplacement(pAttributes[i].getName()));
			str = str.replaceFirst("%TYPE%", "String");
			str = str.replaceFirst("%LABEL%", Matcher.quoteReplacement(escapeXml(pAttributes[i].getAlias())));
			res = res + str;
		}
		return res + defPropertiesInst;
	}
	
	/**
	 * Starts from the fixed reference block, whose %NAME% is left in place and filled later when
	 * generateSmgXMLDataPart replaces %NAME% across the whole reference. Values are taken by the
	 * same index as the attributes, so getAttributeValues must be at least as long as
	 * getAttributes.
	 */
	private String getPropertiesRef(PELeaf leaf)
	{
		String res = SmgXMLGenerationThread.defPropertiesReference;
		PEAttribute [] pAttributes = leaf.getAttributes();
		String [] pAttributesValues = leaf.getAttributeValues();
		for (int i=0;i<pAttributes.length;i++)
		{
			String str = new String();
			str = valPropertiesXML.replaceFirst("%ATTRIBUTE%", Matcher.quoteReplacement(pAttributes[i].getName()));
			str = str.replaceFirst("%VALUE%", Matcher.quoteReplacement(escapeXml(pAttributesValues[i])));
			res = res + str;
		}
		return res;
	}
	
	/**
	 * The ampersand is replaced first so the entities added by the later steps are not escaped
	 * twice; example: "A<B & C" becomes "A&lt;B &amp; C". Null is passed through.
	 */
	private static String escapeXml(String pText)
	{
		if (pText == null)
			return pText;
		String res = pText.replace("&", "&amp;");
		res = res.replace("<", "&lt;");
		res = res.replace(">", "&gt;");
		res = res.replace("\"", "&quot;");
		return res.replace("'", "&apos;");
	}
	
	/**
	 * replaceAll fills both %NAME% occurrences; example: name P1 at position 2 gives ReferenceName
	 * P1 and InstanceName "P1.2".
	 */
	private String getPropertiesInst(PELeaf leaf,int pPos)
	{
		String str = new String();
		str = defPropertiesInstance.replaceAll("%NAME%", Matcher.quoteReplacement(escapeXml(getName(leaf))));
		return str.replaceAll("%POS%", Matcher.quoteReplacement(Integer.toString(pPos)));
	} 
	
	/**
	 * Runs the three phases. It writes the part assembly files, then decides per document whether
	 * its file pair must be extracted, and finally converts whatever is still in docToProcess. The
	 * last phase runs only when documents remain and a batch command was given.
	 */
	private void generateSmgXMLData()
	{
		vpmTrace.println("SmgXMLGenerationThread generateSmgXMLData");

		CommonSupport.showWaitingMessage("Generating structure data");
		vpmTrace.println("SmgXMLGenerationThread generateSmgXMLData => Part");
		
		Enumeration enumPart1 = partToProcess.elements();
		while(enumPart1.hasMoreElements())
		{
			PELeaf leaf = (PELeaf) enumPart1.nextElement();
			generateSmgXMLDataPart(leaf);
		}
		CommonSupport.hideWaitingMessage();
		CommonSupport.showWaitingMessage("Getting geom data from VPM");
		
		String uid = null;
		ArrayList arrayVPM = new ArrayList();
		boolean toBeUpdate;
		
		Enumeration enumeration = docToProcess.keys();
		while(enumeration.hasMoreElements())
		{
			toBeUpdate = true;
			uid = (String) enumeration.nextElement();
			PELeaf leaf = (PELeaf) docToProcess.get(uid);
			// Up-to-date check: the older of the two existing file times is compared with
			// C_LASTMOD. Example: xml at time 1000 and geom at 900 give 900, so the document is
			// skipped when C_LASTMOD is at or before 900. A missing file, a missing attribute or
			// an unparsable date sends the uid to extraction.
			if (leaf.getType().getName().equals("CATIA_MODEL") || leaf.getType().getName().startsWith("DOC"))
			{
				File xmlFile;
				File geomFile;
				long lastUpdate;
				
				// Document files are named after the part father with "_" and the extension, which
				// is the name the instance reference in the father's assembly points to.
				String fileName = getName(leaf.getFather()) + "_" +  leaf.getExtension();
				String xmlFileName = basicPath + fileName + ".smgXml";
				String geomFileName = basicPath + fileName + ".smgGeom";
				

				xmlFile = new File(xmlFileName);
				if(xmlFile.exists()){
					lastUpdate = xmlFile.lastModified();
					geomFile = new File(geomFileName);
					if(geomFile.exists()){
						if ( lastUpdate > geomFile.lastModified())
							lastUpdate = geomFile.lastModified();
						
						// Characters 16 to 33 of the uuid string, trimmed, form the prefix of the
						// per-object attribute id used to read C_LASTMOD.
						String vpmUid = uid.substring(16,34).trim();					
						String attName = vpmUid + ".C_LASTMOD";
						String vpmLastUpdate = leaf.getValueForAttributeAsId( attName );
						if ( vpmLastUpdate != null){
							SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH.mm.ss");
							// Only the text up to the seconds is read; if it does not match the
							// pattern, parse returns null and the uid goes on to extraction.
							Date vpmDate = formatter.parse(vpmLastUpdate, new ParsePosition(0));
							if ( vpmDate != null && lastUpdate >= vpmDate.getTime() ) 
								toBeUpdate = false;
						}
						else{
							vpmTrace.println("get C_LASTMOD problem on " + uid);	
						}
					}
				}

				if(toBeUpdate){
					// Each request is the uid followed directly by the file name; the check loop
					// below splits it again at character 66, so this relies on the uid string
					// having exactly that length.
					arrayVPM.add(uid+fileName);
				}else{
					vpmTrace.println(fileName + " ... no modified");
					docToProcess.remove(uid);
				}
			}
		}

		if ( arrayVPM.size() > 0 ){
			int rc = vpmDataServices.extract3DVIAData(basicPath, "smgXml smgGeom", arrayVPM );
			// Only when the call returns 1 are the files checked; a document is dropped from
			// docToProcess only if both of its files now exist, and otherwise it stays for
			// download.
			if ( 1 == rc ){
				File xmlFile;
				File geomFile;
				// Verification
				for ( int i = 0; i < arrayVPM.size(); i++ ){
					String tmp = (String) arrayVPM.get(i);
					String fileName = basicPath + ((String)tmp.substring(66));
					xmlFile = new File ( fileName + ".smgXml");
					geomFile = new File ( fileName + ".smgGeom");
					if ( xmlFile.exists() && geomFile.exists() ) {
						vpmTrace.println( fileName + ".xxx" + " ---- > Ok" );
						uid = tmp.substring(0, 66);
						docToProcess.remove(uid);
					}
					else {
						vpmTrace.println( fileName + ".xxx" + " ---- > not found" );
					}
				}
			}
		} else {
			vpmTrace.println(" no extract3DVIAData, files exists already ....");
		}
		
		CommonSupport.hideWaitingMessage();
		
		int len = docToProcess.size();
		vpmTrace.println(" docToProcess =" + len);
		// Without a batch command nothing can be converted, so the remaining documents are left as
		// they are.
		if (( len == 0 ) || ( batch == null )) return;
		
		CommonSupport.showWaitingMessage("Generating geom data");
		
		Document [] docs = new Document[len];
		String [] storedPaths = new String[len];
		int index = 0;
		
		vpmTrace.println("SmgXMLGenerationThread generateSmgXMLData => Download");
		Enumeration enumeration2 = docToProcess.keys();
		while(enumeration2.hasMoreElements())
		{
			uid = (String) enumeration2.nextElement();
			PELeaf leaf = (PELeaf) docToProcess.get(uid);
			
			// The native document is stored as NAME.extension, unlike the converted files, which
			// carry "_extension".
			String fileName = getName(leaf.getFather());
			
			String storedPath = basicPath + fileName + "." +  leaf.getExtension();
			
			docs[index] = leaf.getDocument();
			storedPaths[index] = storedPath;

			index++;
		}

	    // The downloader is looked up by name in the global directory; downloaded files are passed
	    // to the converter and then deleted by startSynch.
	    dataUpDownloader updown = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
	    updown.download(docs, storedPaths, storedPaths, new defaultTransferCompletedImpl());
		
		vpmTrace.println("SmgXMLGenerationThread generateSmgXMLData => Document");
		
        // Synch Document
        startSynch(storedPaths);

		// Runs after the converter has exited, because it reads the converted files from
		// basicPath.
		postTreatDocuments();
		CommonSupport.hideWaitingMessage();
	}
	
	/**
	 * For each remaining document, adds attribute metadata to its converted xml file and, when
	 * saving is enabled, queues both converted files for upload. With saving enabled, a document
	 * whose xml or geom file is missing is skipped entirely, including the metadata step. The
	 * metadata comes from a clone filled with its part father's info; if cloning or filling
	 * throws, clonedLeaf is still the original leaf, so the file is updated from the original's
	 * attributes.
	 */
	private void postTreatDocuments()
	{
		vpmTrace.println("postTreatDocuments");
	
		boolean saveDB = SeemageDriverDlg.isSaveDB();
		
		ArrayList basicFileXml = new ArrayList();
		ArrayList basicVpmXml = new ArrayList();
		String uid = null;
		Enumeration enumeration = docToProcess.keys();
		while(enumeration.hasMoreElements())
		{
			uid = (String) enumeration.nextElement();
			PELeaf originalLeaf = (PELeaf) docToProcess.get(uid);
			if (originalLeaf.getType().getName().equals("CATIA_MODEL") || originalLeaf.getType().getName().startsWith("DOC"))
			{
				PELeaf clonedLeaf;
				clonedLeaf = originalLeaf;
				String fileXmlName = null;
				File smgFileXml;
				
				String fileName = getName(originalLeaf.getFather());
				String smgFileName = basicPath + fileName + "_" +  originalLeaf.getExtension();
				
				if (saveDB)
				{
					File smgGeomFile = new File(smgFileName + ".smgGeom");
					smgFileXml = new File(smgFileName + ".smgXml");
					if ( !smgFileXml.exists() || !smgGeomFile.exists() )
						continue;
					// Remote names are the uid without its first 8 characters, upper-cased, plus
					// the same two suffixes; the local and remote lists are filled pairwise in the
					// same order.
					fileXmlName = uid.substring(8).toUpperCase();
					basicFileXml.add(smgFileName + ".smgGeom");
					basicFileXml.add(smgFileName + ".smgXml");
					basicVpmXml.add(fileXmlName + ".smgGeom");
					basicVpmXml.add(fileXmlName + ".smgXml");
				}			
		
				if ((originalLeaf.getType().getName().equals("CATIA_MODEL") || originalLeaf.getType().getName().startsWith("DOC")))
				{
					try{
						clonedLeaf = (PELeaf) originalLeaf.clone();

						vpmTrace.println("FILLING Part info");
						vpmTreeServices.FillPartInfoFromFather(originalLeaf.getFather(), clonedLeaf);
					}
					catch ( Throwable e){
						e.printStackTrace();
					}
			
					postTreatSmgFile(clonedLeaf, smgFileName + ".smgXml");
				}
			}
		}
		// Upload processing
		if ( basicFileXml.size() > 0 ){
			vpmFileResult result = null;
			ArrayList missing = new ArrayList();
			String zipName = new String("SmgData.zip");
			String workingDir = vpmDataServices.getWorkingDir();
			vpmFileServices vpmFile = new vpmFileServices(); 
			// The result may be null; only a non-null result with error code 0 leads to the save
			// call, and missing entries are only traced.
			result = vpmFile.uploadDocumentsInZip(basicFileXml, basicVpmXml, workingDir, zipName, false, missing );
			int rc = 0;
			if ( result != null ) rc = result.getErrorCode();
			if ( result != null && rc == 0 ) {
				if ( missing.size() != 0) vpmTrace.println(" Missing data in zip file");
				String storedPath = result.getFileName();
				vpmTrace.println("rc upLoadResult, zip name=" + storedPath);

				// Save data
				vpmDataServices.save3DVIAData(storedPath, basicVpmXml);
			} else {
				vpmTrace.println(" Error Upload data zip file");
			}
		}


	}
	
 	private void postTreatSmgFile(PELeaf leaf, String fileName)
 	{
 	 	updateMetaProperties(leaf, fileName);
 	}
 		
 	/**
 	 * Writes the batch file, runs the converter and waits for it, then deletes the batch file and
 	 * every downloaded native file. Deletion happens even if the run failed, because the failure
 	 * is only printed.
 	 */
 	private void startSynch(String [] documents)
 	{
 		String argBatch = generateSeebFile(documents);
 		startSynch(argBatch);
 		new File(argBatch).delete();
 		int l = documents.length;
 		for(int i=0;i<l;i++)
 			new File(documents[i]).delete();
 	}
 	
 	/**
 	 * Builds the batch description from the three fixed blocks. The save folder and log path are
 	 * basicPath, the PMI flag is 1 when the dialog's PMI option is on, else 0, and the file list
 	 * comes from the given paths. In each path only & and < are escaped. Returns the path written,
 	 * basicPath + "Portal.seeb", even if writing failed.
 	 */
 	private String generateSeebFile(String [] pDocument)
	{	
		String fileName = basicPath + "Portal" + ".seeb";
		String pathSaveInSmgXml = basicPath;
		String logFilePath = pathSaveInSmgXml + "seePub.xml";
		String content = seebFileContentBegin1;
		content = content + "<Batch.SaveFolder Value=\"" + pathSaveInSmgXml + "\"/>";
		content = content + seebFileContentBegin2.replaceAll("%PMI_VALUE%",Matcher.quoteReplacement((SeemageDriverDlg.isPMI()) ? "1" : "0"));
		content = content + "<Batch.LogFilePath Value=\"" + logFilePath + "\"/>";
		content = content + seebFileContentBegin3;
		for(int i=0;i<pDocument.length;i++)
			content = content + "<File>" + pDocument[i].replace("&", "&amp;").replace("<", "&lt;") + "</File>";
		content = content + seebFileContentEnd;
		
		byte [] buffer = content.getBytes();
		
		try{
		File outFile = new File(fileName);
		FileOutputStream out = new FileOutputStream(outFile);
		out.write(buffer, 0, buffer.length);
		out.close();
		}catch (Throwable e){
			e.printStackTrace();
		}
		
		return fileName;
	}
	
	/**
	 * Fills the batch template with the description path, splits it into tokens and blocks in
	 * waitFor until the converter exits. The field itself is overwritten with the substituted
	 * text, so its %1 is gone after the first call; it is called once per run.
	 */
	private void startSynch(String pCmdSynch)
	{
		String [] tokens = null;
		String seeb = pCmdSynch;
 		
		vpmTrace.println("Synch command = " + batch);
 		
		batch = batch.replaceFirst("%1",Matcher.quoteReplacement(seeb));
    	
		CommandTokenizer cmt = new CommandTokenizer(batch);
		tokens = cmt.getTokens();
    	
		if (vpmTrace.getActive())
		{
			for(int i=0;i<tokens.length;i++)
				System.out.println("Cmd [" + i + "] = " + tokens[i]);
		}
    	
		try{
			Process child = BrowserServices.get().exec(tokens,null);
			child.waitFor();
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same substitution and tokenising as startSynch, but the process is not waited for, so the
	 * composer keeps running after this thread ends.
	 */
	private void startComposer(String pCmdComposer)
	{
		String [] tokens = null;
		String seeb = pCmdComposer;
 		
		vpmTrace.println("COMPOSER command = " + composer);
 		
		composer = composer.replaceFirst("%1",Matcher.quoteReplacement(seeb));
		
		CommandTokenizer cmt = new CommandTokenizer(composer);
		tokens = cmt.getTokens();
    	
		if (vpmTrace.getActive())
		{
			for(int i=0;i<tokens.length;i++)
				System.out.println("Cmd [" + i + "] = " + tokens[i]);
		}
    	
		try{
			BrowserServices.get().exec(tokens,null);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes basicPath + name + ".smgXml" for one part: header with property definitions, then the
	 * root reference with the part's own values, then one CLitAssyGroup per child that is in
	 * objectTreated and has a stable id. Positions count only emitted instances, starting at 1.
	 * Example: children X treated, Y not treated, Z treated give X position 1 and Z position 2; a
	 * treated child without an id is traced and takes no position.
	 */
	private void generateSmgXMLDataPart(PELeaf leaf)
	{
		String smgDataRoot = smgXMLBegin.replaceAll("%PROPERTIES_DEFINITION%", Matcher.quoteReplacement(getPropertiesDef(leaf)));
		//Name
		String basicName = getName(leaf);
		
		String smgReference = smgXMLReference.replaceAll("%PROPERTIES_REFERENCE%", Matcher.quoteReplacement(getPropertiesRef(leaf)));
		smgReference = smgDataRoot + smgReference.replaceAll("%NAME%", Matcher.quoteReplacement(escapeXml(basicName)));
		if (leaf instanceof PENode)
		{

			PELeaf [] childsOrigin = ((PENode) leaf).getChildren();
			
			if((childsOrigin != null))
			{
				PELeaf leafChild = null;
				int nbPos = 1;
				int pos;
				int l = childsOrigin.length;
				for(int i=0;i<l;i++)
				{
					leafChild = childsOrigin[i];
					if (objectTreated.contains(leafChild))
					{
						String ext = null;
						String smgInstanceRef = new String(smgXMLInstance);
		
						String tLink = leafChild.getUuid().toFullString();
						String name = getName(leafChild);
						// Maps the child's position in objectTreated to its slot in stableId; -1
						// means getLogicalId recorded no identifier for it.
						int index = indexStableId.indexOf(new Integer(objectTreated.indexOf(leafChild)));
                        if ( index == -1 )
                            vpmTrace.println(i+ " ***** >>"+name+"<<"+tLink + ">> find " +
                                             objectTreated.indexOf(leafChild) +
                                             " > " + index );
                        else{
                            String fClink = (String) stableId.get(index);
                                                        
    						// A child that is itself a processed part points at its own generated
    						// file with no suffix; otherwise the cast below needs the child to be
    						// a PENode.
    						if (partToProcess.containsKey(tLink))
    							ext = new String("");
    						else
    						{
    							PELeaf [] childsDocument = ((PENode) leafChild).getChildren();
    							// For a child that is not itself a part being processed, the
    							// instance refers to the file named after the extension of its
    							// treated document child, as in "NAME_ext.smgXml".
    							ext = new String("");
    							for (int j = 0; (childsDocument != null) && (j < childsDocument.length); j++)
    							{
    								if (objectTreated.contains(childsDocument[j]))
    								{
    									ext = new String("_") + childsDocument[j].getExtension();
    									break;
    								}
    							}
    						}
    						smgInstanceRef = smgInstanceRef.replaceAll("%EXT%", Matcher.quoteReplacement(ext));
    			
    						pos = nbPos++;
    			
    						smgInstanceRef = smgInstanceRef.replaceAll("%NAME%", Matcher.quoteReplacement(escapeXml(name)));
    						smgInstanceRef = smgInstanceRef.replaceAll("%POS%", Matcher.quoteReplacement(Integer.toString(pos)));
    						
    	                    smgInstanceRef = smgInstanceRef.replaceAll("%CLINK%", Matcher.quoteReplacement(fClink));
                            
    						// The transform array must have at least 12 entries: entries 9 to 11
    						// fill the Origin, 0 to 2 fill VX and 3 to 5 fill VY in the instance
    						// template; entries 6 to 8 are not written.
    						double [] mat = leafChild.getRelativeTransformation();
    			            
    						double [] newMat = new double[9];
    						newMat[0] = mat[9];
    						newMat[1] = mat[10];
    						newMat[2] = mat[11];
    						
    						newMat[3] = mat[0];
    						newMat[4] = mat[1];
    						newMat[5] = mat[2];
    						
    						newMat[6] = mat[3];
    						newMat[7] = mat[4];
    						newMat[8] = mat[5];
    	
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT1%", Matcher.quoteReplacement(Double.toString(newMat[0])));
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT2%", Matcher.quoteReplacement(Double.toString(newMat[1])));
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT3%", Matcher.quoteReplacement(Double.toString(newMat[2])));
    						
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT4%", Matcher.quoteReplacement(Double.toString(newMat[3])));
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT5%", Matcher.quoteReplacement(Double.toString(newMat[4])));
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT6%", Matcher.quoteReplacement(Double.toString(newMat[5])));
    						
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT7%", Matcher.quoteReplacement(Double.toString(newMat[6])));
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT8%", Matcher.quoteReplacement(Double.toString(newMat[7])));
    						smgInstanceRef = smgInstanceRef.replaceAll("%MAT9%", Matcher.quoteReplacement(Double.toString(newMat[8])));
    		
    						// %NAME% was already replaced in this instance, so the instance
    						// properties carry their own name and position filled by
    						// getPropertiesInst.
    						smgInstanceRef = smgInstanceRef.replaceAll("%PROPERTIES_INSTANCE%", Matcher.quoteReplacement(getPropertiesInst(leafChild,pos)));
    			
    						smgReference = smgReference + smgInstanceRef;
                        } 
					}
				}
			}
		}
		smgReference = smgReference + smgXMLReferenceEnd;
		smgReference = smgReference + smgXMLEnd;
		
		byte [] buffer = smgReference.getBytes();
		
		try{
		String fileName = basicPath + basicName + ".smgXml";
		File outFile = new File(fileName);
		FileOutputStream out = new FileOutputStream(outFile);
		out.write(buffer, 0, buffer.length);
		out.close();
		}catch (Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sorts a leaf by type name into the part or document table, keyed by its full uuid string;
	 * the first leaf with a given key wins and any other type is ignored.
	 */
	private void addPELeafToProcess(PELeaf pLeaf)
	{
		String uid = pLeaf.getUuid().toFullString();
		if (pLeaf.getType().getName().equals("PART_LIST"))
		{
			if (!partToProcess.containsKey(uid))
				partToProcess.put(uid,pLeaf);
		}
		else if (pLeaf.getType().getName().startsWith("DOC"))
		{
			if (!docToProcess.containsKey(uid))
				docToProcess.put(uid,pLeaf);
		}
		else if (pLeaf.getType().getName().equals("CATIA_MODEL"))
		{
			if (!docToProcess.containsKey(uid))
				docToProcess.put(uid,pLeaf);
		}
	}
	/////////////////////////////////////////////////////////////////////////
	// inner static datas
	/////////////////////////////////////////////////////////////////////////
	
	private static String seebFileContentBegin1 = new String("<SeemageBatch Version=\"6.3.0.1379\"><Properties><IOFilterFeatures Value=\"0\"/><IOFeaturesFilterPath Value=\"\"/><Batch.IORefinement Value=\"0.5\"/><Batch.SaveInSameFolder Value=\"0\"/><Batch.SaveInXmlOnly Value=\"1\"/>");
	/**
	 * The three begin blocks and the end block are joined in generateSeebFile around the save
	 * folder, the %PMI_VALUE% flag, the log path and the file list.
	 */
	private static String seebFileContentBegin2 = new String("<Batch.OverwriteChoice Value=\"0\"/><Batch.IORefinementAdapt Value=\"1\"/><Batch.Healing Value=\"0\"/><Batch.IOCheckOriginalFileChange Value=\"0\"/><Batch.IOMergeFileInOneActor Value=\"0\"/><Batch.IOMergeFileInOneFile Value=\"1\"/><Batch.IORecursivity Value=\"0\"/><Batch.IOImportAsBodies Value=\"1\"/><Batch.IOImportMassProperties Value=\"0\"/><Batch.IOImportPoints Value=\"0\"/><Batch.IOImportPMIs Value=\"%PMI_VALUE%\"/><Batch.IOImportCurves Value=\"0\"/><Batch.IOImportFreeFaces Value=\"1\"/><Batch.IOImportNoShow Value=\"0\"/><Batch.IOImportNoPick Value=\"1\"/><Batch.IOImportGraphicData Value=\"0\"/><Batch.IOImportViews Value=\"1\"/><Batch.IOReduceAccuracy Value=\"0\"/><Batch.IOReduceAccuracy.Value Value=\"0.1\"/><Batch.IOWriteNormals Value=\"1\"/><Batch.IOWriteSmgGeomsWhenSaveSmgXml Value=\"1\"/><Batch.IOWriteSmgGeomsInSmgXmlDirectory Value=\"0\"/><Batch.IOCompressionBits Value=\"16\"/><Batch.IORefinementType Value=\"0\"/><Batch.IORelativeRefinementFunction Value=\"0\"/><Batch.IOSetChordalError Value=\"1\"/><Batch.IOSetNormalDeviation Value=\"0\"/><Batch.IOSetEdgeLength Value=\"0\"/><Batch.IOChordalErrorValue Value=\"0.2\"/><Batch.IONormalDeviationValue Value=\"20\"/><Batch.IOEdgeLength Value=\"20\"/><Batch.IOUseFlatMethod Value=\"4\"/><Batch.IOU3dQualityOutput Value=\"0\"/><Batch.IOU3dScaleFactor Value=\"1\"/><Batch.IOIdentifierType Value=\"1\"/><Batch.IOImportMetas Value=\"1\"/><Batch.IONodeFeatureName Value=\"0\"/><Batch.IONodeInstanceName Value=\"1\"/><Batch.IOPDFTemplate Value=\"C:\\Program Files\\Dassault Systemes\\3DVIAComposer\\6.3\\Pdf\\TemplateU3D.pdf\"/><Batch.IOPDFPublishType Value=\"0\"/><Batch.PerformLogging Value=\"1\"/><Batch.AppendToLog Value=\"0\"/>");
	private static String seebFileContentBegin3 = new String("<Batch.ShowProgress Value=\"0\"/><Batch.UseTimeOut Value=\"0\"/><Batch.TimeOutValue Value=\"90\"/><Batch.Pid Value=\"-1\"/><Batch.VerboseMode Value=\"0\"/><Batch.DocTypeRequest Value=\"0\"/><Batch.IONbLOD Value=\"1\"/><Batch.IOCheckTesselation Value=\"0\"/><Batch.IOProERemoveRevisionNumber Value=\"0\"/><Batch.IOUseSmgView Value=\"0\"/><Batch.IOSmgViewFile Value=\"\"/><Batch.IOProfileHighRes Value=\"Default profil\"/><Batch.IOProfileVecto Value=\"HLR (high)\"/><Batch.HasExpirationDate Value=\"0\"/><Batch.UseCurrentDate Value=\"1\"/><Batch.StartDate Value=\"1254434400\"/><Batch.IsRelativeDate Value=\"1\"/><Batch.RelativeExpirationDays Value=\"15\"/><IOFeaturesFilter/></Properties><Translate><Batch.3DOutputFormat Value=\"2\"/><Batch.OptionPro Value=\"0\"/></Translate><Update><Batch.UpdateGeometry Value=\"0\"/><Batch.UpdateGeometry.CheckIssuedFrom Value=\"0\"/><Batch.UpdateGeometry.AllOccurences Value=\"0\"/><Batch.UpdateGeometry.ModifyExistingObjects Value=\"1\"/><Batch.UpdateGeometry.AddNewObjects Value=\"0\"/><Batch.UpdateGeometry.DeleteOldObjects Value=\"0\"/><Batch.UpdateGeometry.ComponentName Value=\"\"/></Update><GenerateImage><Batch.ImageOutputFormat Value=\"0\"/><Batch.ImageAntiAliasing Value=\"0\"/><ListCameras><Camera IsOrtho=\"0\"><FrameCam><Origin X=\"0\" Y=\"0\" Z=\"0\"/><VX X=\"-0.7071068\" Y=\"0.7071068\" Z=\"0\"/><VY X=\"-0.4082483\" Y=\"-0.4082483\" Z=\"0.8164966\"/></FrameCam></Camera></ListCameras></GenerateImage><ListFiles Recursive=\"1\">");
	private static String seebFileContentEnd = new String("</ListFiles></SeemageBatch>\n");
	
	/**
	 * Document header; %PROPERTIES_DEFINITION% receives getPropertiesDef output, and the text is
	 * closed by smgXMLReferenceEnd and smgXMLEnd.
	 */
	private static String smgXMLBegin = new String("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<DocumentSMG Version=\"6.100000\" VersionSeemage=\"6.3.0.1379\"><Server Type=\"CLitIOManager\"><IOFilterFeatures Value=\"0\"/></Server><Server Type=\"PropertyDefinitions\"><MetaProperties>%PROPERTIES_DEFINITION%</MetaProperties></Server><Server Type=\"CLitServerModifiable\">");
	private static String defPropertiesXML = new String("<Meta Name=\"Meta.%ATTRIBUTE%\" Type=\"%TYPE%\" DefaultLabel=\"%LABEL%\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
	private static String valPropertiesXML = new String("<Meta.%ATTRIBUTE% Value=\"%VALUE%\"/>");
	private static String defPropertiesInst = new String("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
	private static String defPropertiesDef = new String( "<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
														"<Meta Name=\"Meta.ProductDefinition\" Type=\"String\" DefaultLabel=\"Product Definition\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
														"<Meta Name=\"Meta.ProductDescription\" Type=\"String\" DefaultLabel=\"Product Description\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
														"<Meta Name=\"Meta.ProductNomenclature\" Type=\"String\" DefaultLabel=\"Product Nomenclature\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.ProductReference\" Type=\"String\" DefaultLabel=\"Product Reference\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.ProductRevision\" Type=\"String\" DefaultLabel=\"Product Revision\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.ProductSource\" Type=\"String\" DefaultLabel=\"Product Source\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.ReferenceName\" Type=\"String\" DefaultLabel=\"Reference Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.StatusDocumentRev\" Type=\"String\" DefaultLabel=\"Status Document Rev\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.StatusRepository\" Type=\"String\" DefaultLabel=\"Status Repository\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.StatusStatus\" Type=\"String\" DefaultLabel=\"Status Status\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "<Meta Name=\"Meta.StatusStatusDate\" Type=\"String\" DefaultLabel=\"Status Status Date\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
													    "</MetaProperties>");	
	private static String defPropertiesInstance = new String("<Meta.ProductSource Value=\"Unknown\"/>"+"<Meta.ReferenceName Value=\"%NAME%\"/><Meta.InstanceName Value=\"%NAME%.%POS%\"/>");
	private static String defPropertiesReference = new String("<Meta.ProductSource Value=\"Unknown\"/>"+"<Meta.ReferenceName Value=\"%NAME%\"/>");
													   
	private static String smgXMLReference = new String("<CLitAssyRoot Ident=\"-1\"><Neutral><Actor.Name Value=\"%NAME%\"/><Assy.TreeOrder Value=\"0\"/>%PROPERTIES_REFERENCE%</Neutral><Tracks/>");
	private static String smgXMLReferenceEnd = new String("</CLitAssyRoot>");
	/**
	 * One assembly instance: %CLINK% is the stable id, %NAME%%EXT% names the referenced file,
	 * %MAT1% to %MAT9% fill the frame, and %POS% gives both the tree order and the instance name
	 * suffix.
	 */
	private static String smgXMLInstance = new String("<CLitAssyGroup Ident=\"%CLINK%\" IsInstanceOf=\"%NAME%%EXT%.smgXml\"><Neutral><Actor.Location><Frame><Origin X=\"%MAT1%\" Y=\"%MAT2%\" Z=\"%MAT3%\"/><VX X=\"%MAT4%\" Y=\"%MAT5%\" Z=\"%MAT6%\"/><VY X=\"%MAT7%\" Y=\"%MAT8%\" Z=\"%MAT9%\"/></Frame><Pivot/></Actor.Location><Actor.Name Value=\"%NAME% (%NAME%.%POS%)\"/><Assy.TreeOrder Value=\"%POS%\"/>%PROPERTIES_INSTANCE%</Neutral><Tracks/></CLitAssyGroup>");
	private static String smgXMLEnd = new String("</Server></DocumentSMG>");
	
	/**
	 * Parses the file with a temporary error handler, then restores the reader's own handler. The
	 * file is rewritten only when updateMPTag added something. Any error is traced, and the file
	 * stays unchanged if it occurs before the write.
	 */
	private void updateMetaProperties(PELeaf leaf, String pFileName)
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		
		try{
		File file = new File(pFileName);
		in = new FileInputStream(file);
		boolean updated = false;
		XMLReader xmlReader = new XMLReader();
		ParserErrorHandler parserErrorHandler = new ParserErrorHandler();
		ErrorHandler errorHandlerOrig = xmlReader.getErrorHandler();
		xmlReader.setErrorHandler( parserErrorHandler );
		org.w3c.dom.Document document = xmlReader.parseDocument(in);
		xmlReader.setErrorHandler( errorHandlerOrig );
		if (document != null) {
			NodeList nodeList = document.getElementsByTagName("*");
			updated = updateMPTag(leaf, document, nodeList);
		}
		in.close();
		if(updated)
		{
			out = new FileOutputStream(file);
			XMLWriter xmlWriter = new XMLWriter(out);
			xmlWriter.print(document);
			out.close();
		}
		}
		catch(Throwable e){
			vpmTrace.println("Problem while parsing !!!");
		}
	}
	
	/**
	 * Scans every element in document order. Each MetaProperties element gets one Meta definition
	 * per attribute, labelled with the alias, and each Neutral element directly under CLitAssyRoot
	 * gets one Meta.<name> element holding the value. The list length is read once before the
	 * loop. Returns true if either kind of element was found.
	 */
	private boolean updateMPTag(PELeaf leaf, org.w3c.dom.Document docuDom, NodeList pNodeList)
	{
		boolean updated = false;
		String [] pAttributeValues = null;
		PEAttribute [] pAttributes = null;
		Element elem = null;
		Node node = null;
		
		String attributeName;
		String attributeValue;
		String attributeNamePath;
		
		int l = pNodeList.getLength();
		
		for(int i=0;i<l;i++)
		{
			node = pNodeList.item(i);
			vpmTrace.println("Working on " + node.getNodeName() + " ...");
			if(node.getNodeName().equals("MetaProperties"))
			{
				pAttributes = leaf.getAttributes();
				
				for (int j=0;j<pAttributes.length;j++)
				{
					attributeValue = pAttributes[j].getAlias();
					
					attributeName = pAttributes[j].getName();
					
					elem = docuDom.createElement("Meta");
					
					elem.setAttribute("Name","Meta." + attributeName);
					
					elem.setAttribute("Type","String");
					elem.setAttribute("DefaultLabel",attributeValue);
					
					elem.setAttribute("Mergeable","1");
					elem.setAttribute("AnimAble","1");
					elem.setAttribute("VizAble","1");
					elem.setAttribute("VizOrder","-1");
					
					node.appendChild(elem);
				}
				updated = true;
			}
			else if(node.getNodeName().equals("Neutral"))
			{
				Node nodeParent = node.getParentNode();
				if(nodeParent.getNodeName().equals("CLitAssyRoot"))
				{
					pAttributes = leaf.getAttributes();
					pAttributeValues = leaf.getAttributeValues();
					
					for (int j=0;j<pAttributes.length;j++)
					{
						// Values are read by attribute index, so the value array must cover every
						// attribute.
						attributeValue = pAttributeValues[j];
											
						attributeName = pAttributes[j].getName();
						attributeNamePath = "Meta." + attributeName;
						elem = docuDom.createElement(attributeNamePath);
						
						elem.setAttribute("Value",attributeValue);
					
						node.appendChild(elem);
					}
					updated = true;
				}
			}
		}
		return updated;
	}
	
	/**
	 * Safely Resize an array
	 */
	private static Object resizeArray(Object oldArray, int newSize)
	{
		// Copies the first min(old, new) elements into a new array of the same component type;
		// example: length 5 to 3 keeps three elements, 3 to 5 leaves the last two at their default
		// values.
		int oldSize = Array.getLength(oldArray);
		Class elementType = oldArray.getClass().getComponentType();
		Object newArray = Array.newInstance(
				elementType, newSize);
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
	        	System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
	        return newArray;
	}
	
		/**
		 * Builds the file name for a leaf from its environment's mapping. With mapped attributes,
		 * their values are joined by the separator; example: values 123 and X with separator "-"
		 * give "123-X", and a null value shows up as the text null. Without any, mode 0 gives
		 * environment, separator and upper-cased coid, and mode 3 gives the node identifying
		 * string. Any other mode only traces and yields "", which checkFileName returns unchanged.
		 */
		private String getName(PELeaf pLeaf)
	{
		String name = "";
		String mapSep = SeemageDriverDlg.getMapSeparator();
		CDMAUuid catuid = (CDMAUuid) pLeaf.getUuid();
		String env = (catuid.getCDMEnv()).trim();
		String mapAtt[] = SeemageDriverDlg.getMapAtt(env);
		int nbMapAtt = (mapAtt != null) ? mapAtt.length : 0;
		if (nbMapAtt == 0){
			int itemMap = SeemageDriverDlg.getMapDef();
			if ( itemMap == 0){
				byteToStringService convert = new byteToStringService();
				name = env + mapSep + ((convert.seqToString(catuid.getCoid())).toUpperCase());
			}
			else if ( itemMap == 3){
				name = (pLeaf.getNodeIdentifyingString(mapSep)).trim();
			}
			else{
				vpmTrace.println("*** Problem, not att on choice " + itemMap + " ("+ getNameOld(pLeaf));
			}
		}
		else{
			for (int nb=0;nb < nbMapAtt ; nb++){
				String valueKey =  (String) pLeaf.getValueForAttributeAsId("PART_LIST." + mapAtt[nb] );
				if ( nb == 0){
					name = name + valueKey;
				}
				else{
					name = name + mapSep + valueKey;
				}
			}
		}
	    return checkFileName(name);
	}
	
	/**
	 * Returns the mapped part number attribute when present, else the full uuid string; in this
	 * class it is called only to build the trace message in getName.
	 */
	private String getNameOld(PELeaf pLeaf)
	{
		vpmTrace.println("SmgXMLGenerationThread getNameOld");
		String nameToReturn = null;
	    //VPM Uuid
		nameToReturn = pLeaf.getUuid().toFullString();
		String vpm_name = null;
		vpm_name = (String) pLeaf.getValueForAttributeAsId(AttributeMapped);
		
		if (vpm_name != null)
			nameToReturn = vpm_name;
		
		vpmTrace.println("SmgXMLGenerationThread getNameOld = "+nameToReturn);
	
	    return nameToReturn;
	}
	
	/**
	 * Replaces each of the nine characters / \ : * ? " < > | with an underscore; example: "A/B:C"
	 * becomes "A_B_C". Null and empty input are returned as is.
	 */
	private String checkFileName(String pName)
	{
		String newName = null;
		if ((pName != null) && (pName.length() > 0))
		{
			newName = pName.replace('/','_');
			newName = newName.replace('\\','_');
			newName = newName.replace(':','_');
			newName = newName.replace('*','_');
			newName = newName.replace('?','_');
			newName = newName.replace('"','_');
			newName = newName.replace('<','_');
			newName = newName.replace('>','_');
			newName = newName.replace('|','_');
		}
		else
			newName = pName;
		
		return newName;
	}
}
