/*
 * Gathers documents from portal URLs or direct calls into a pending list, then in start turns each
 * one into a download task on the common model. Raster images, CATIA V5 drawings, single sheets,
 * merged overlays and local HPGL files each get a decoder or uploader paired with a downloader
 * thread. setModel must run before start and before addDocument(PortalURL), because both read
 * models[0] (the common model) and models[1] (the local 2D model created there). When more than
 * one document is queued, drawings with the "model" extension are first merged into one overlay
 * document, and start empties the list once its loop ends or fails.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5CDMDrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5OverlayDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5PDMDrawingDocument;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5SheetDocument;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Local2DModel;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.command.URLLoadCommand;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.raster.RasterDownloaderThread;
import com.lanvebex.catweb.raster.RasterUploaderThread;
import com.lanvebex.catweb.raster.documents.RasterDocument;
import com.lanvebex.catweb.raster.documents.RasterSheetDocument;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;
import com.lanvebex.catweb.visu.cgm.CGMDecoder;
import com.lanvebex.catweb.visu.hpgl.HPGLDecoder;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Scene;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Defines the V5 2D Load Command
 */
public class CatiaV5Local2DLoadCommand
	extends URLLoadCommand
{
	/**
	 * Vector of document to load
	 */
	protected Vector documentsToLoad = new Vector();
	/**
	 * Autoreframe mode 
	 */
	protected boolean autoReframeMode = true;

	/**
	 * Trace for debug
	 */
	static private Trace trace = Trace.getInstance("2D Viewer");
	
	/**
	 * Shared by every instance and starting at 1, this counter supplies the first byte of the
	 * 16-byte UUID given to new CDM/VPM and remote drawing documents. It is incremented after each
	 * use, and the byte cast wraps every 256 documents.
	 */
	private static int document2DCount = 1;
	
	
	//
	// Constants
	//
	
	protected static final String DOCUMENT_2D_UID_PARAMETER = "Document2DSessionUID";

	


/**
 * Slot 0 receives the common model and slot 1 the local 2D model, both set in setModel, and there
 * is one view slot.
 */
public CatiaV5Local2DLoadCommand()
	{
		models = new Model[2];
		views = new ViewInterface[1];
	}
	public void initialize()
	{
		super.initialize();
		trace.println("CatiaV5LocalLoadCommand.initiliaze()");
	}
	/**
	 * Handles each queued document by its runtime type: it prepares a Drawing when needed and
	 * queues a consumer/downloader pair on the common model, then starts every pair in one call.
	 */
	public void start()
	{
		CommonModel commonModel = (CommonModel) models[0];
		CatiaV5Local2DModel m = (CatiaV5Local2DModel) models[1];
		
		trace.println("start local load command v5");
        trace.println("documentsToLoad n=" + documentsToLoad.size());
		Document doc;
		String connectTo = null;
		try
		{
			
						
			// The master CATlet name is the destination of every downloader created below.
			connectTo = getMasterCATletName();
			String serverURL = null;
			
			// If several docs are loaded, merge them into an overlay doc
			
			if (documentsToLoad.size() > 1) buildOverlayDocumentIfNeeded();
						
			// The size is read again on each pass because the overlay merge above can shrink the
			// list and append to it.
			for (int i = 0; i < documentsToLoad.size(); i++)
			{
				doc = (Document) documentsToLoad.elementAt(i);
				if (doc instanceof RasterDocument)
				{
					RasterUploaderThread rut = new RasterUploaderThread();
					RasterDownloaderThread rdt = new RasterDownloaderThread(commonModel, (RasterDocument) doc, 0);
					rdt.setDestination(connectTo);
					commonModel.addTask(rut, rdt);
				}
				
				if (doc instanceof RasterSheetDocument)
				{
					RasterUploaderThread rut = new RasterUploaderThread();
					// A raster sheet downloads its parent raster document at the sheet's own
					// index, while a plain raster document uses index 0.
					RasterDownloaderThread rdt = new RasterDownloaderThread(commonModel, (RasterDocument) ((RasterSheetDocument)doc).getParentDocument(), ((RasterSheetDocument)doc).getSheetIndex());
					rdt.setDestination(connectTo);   
					commonModel.addTask(rut, rdt);
				}
				else if (doc instanceof CatiaV5DrawingDocument)
				{
					// The server URL joins host and path with a colon, so host "srv" and path
					// "/d/a.CATDrawing" give "srv:/d/a.CATDrawing".
					serverURL = m.getServerHost() + ":" + doc.getPathName();
					CatiaV5DrawingDownloaderThread v5ddt = new CatiaV5DrawingDownloaderThread(m, (CatiaV5DrawingDocument) doc, serverURL, connectTo, getMasterCATletName());
					v5ddt.setCATlet(getMasterCATlet());
					commonModel.addTask(new VirtualUploaderThread(), v5ddt);
				}
				else if (doc instanceof CatiaV5SheetDocument)
				{
					// Scene preparation

					float openRatio = ((CatiaV5SheetDocument)doc).getUnit();

					// The sheet's unit becomes the drawing's unit, so decoded geometry is scaled
					// per sheet.
					Drawing drawing = new Drawing();
					drawing.setUnit(openRatio);


					// Set initial values to drawing

					setInitialValuesToDrawing(drawing);

					// Searches for the corresponding document node
					DocumentNode documentNode = null;

					byte[] documentUUID = ((Document)((CatiaV5SheetDocument)doc).getParentDocument()).getUUID();

					// Documents numbered in addDocument carry the counter in their first UUID
					// byte. These are looked up in the local model's document manager, and the
					// rest are searched from the common model's root node.
					if (documentUUID[0] != 0)
					{
						// If the UUID is not 0, we can find the corresponding document node

						UUID docUUID = new UUID(documentUUID);

						DocumentManager documentManager = ((CatiaV5Local2DModel) models[1]).getCATletModel().getDocumentManager();

						documentNode = documentManager.findDocumentNode(docUUID);
						// The UUID lookup finds the parent drawing's node, and findDocument then
						// narrows it to this sheet's own node.
						documentNode = documentNode.findDocument(doc);
					}
					else
					{
						documentNode = commonModel.getDocumentManager().getRootNode().findDocument(doc);
					}

					// Cleans the document node

					Node oldGroup = documentNode.getSceneNode();
					// The old scene node is detached from its parent and disposed before the new
					// drawing takes its place, so the sheet never shows two scene nodes.
					Group parent = oldGroup.getParent();

					parent.removeChild(oldGroup);
					oldGroup.dispose();

					// Attaches the drawing to the document node and to the parent scene node
					documentNode.setSceneNode(drawing);
					documentNode.show();
					((Group) documentNode.getParent().getSceneNode()).addChild(drawing);

					// Now decodes the data
					CGMDecoder CGMdecoder = new CGMDecoder(drawing);
					serverURL = m.getServerHost() + ":" + doc.getPathName();
					CatiaV5SheetDownloaderThread v5sdt = new CatiaV5SheetDownloaderThread(m, (CatiaV5SheetDocument) doc, serverURL, connectTo);
					v5sdt.setCATlet(getMasterCATlet());
					// Each task pairs a consumer (decoder or uploader) with a downloader thread,
					// in that argument order.
					commonModel.addTask(CGMdecoder, v5sdt);
				}
				else if (doc instanceof CatiaV5OverlayDocument)
				{
					// Scene preparation

					Drawing drawing = new Drawing();

					// Set initial values to drawing

					setInitialValuesToDrawing(drawing);

					// Now decodes the data
					CGMDecoder CGMdecoder = new CGMDecoder(drawing);
					serverURL = m.getServerHost() + ":" + doc.getPathName();
					// Unlike a sheet load, the overlay thread receives the drawing itself and no
					// server URL.
					CatiaV5OverlayDownloaderThread v5rsdt = new CatiaV5OverlayDownloaderThread(m, (CatiaV5OverlayDocument) doc, connectTo, drawing);
					v5rsdt.setCATlet(getMasterCATlet());
					commonModel.addTask(CGMdecoder, v5rsdt);
				}
				else if(doc instanceof LocalFileDocument)
				{
					// Scene preparation

					Drawing drawing = new Drawing();

					// Set initial values to drawing
					setInitialValuesToDrawing(drawing);

					// Now creates the document node

					DocumentNode doc2DNode = new DocumentNode(doc);
					// A local file has no existing node, so one is built here: a document node
					// with a Model2DGroup scene and a child "Master sheet" node, marked not
					// accessible, that holds the drawing. It is then added under the root and
					// listeners are refreshed.
					Model2DGroup scene2D  = new Model2DGroup();
					doc2DNode.setSceneNode(scene2D);

					// Creates the Master sheet node
					CatiaV5SheetDocument masterSheet = new CatiaV5SheetDocument(null, "Master sheet", 0);
					DocumentNode sheetNode = new DocumentNode(masterSheet);
					sheetNode.setUnAccessible();

					sheetNode.setSceneNode(drawing);

					doc2DNode.addChild(sheetNode);

					DocumentManager dm = ((CatiaV5Model) models[1]).getCATletModel().getDocumentManager();

					DocumentNode root = dm.getRootNode();

					root.addChild(doc2DNode);
					dm.refreshListeners(false);

					// Now decodes the data
					HPGLDecoder hpglDecoder = new HPGLDecoder(drawing);
					// Reads the local file through a FileDownloaderThread
					FileDownloaderThread downloaderThread = new FileDownloaderThread(doc.getPathName(), connectTo, false);
					// The HPGL decoder fills the drawing from the local path read by the file
					// downloader.
					commonModel.addTask(hpglDecoder,downloaderThread);
				}
			}

			// An exception anywhere in the loop skips this call, so tasks already queued are not
			// started here, yet the list below is still emptied.
			commonModel.startDownload(true);
		}
		catch (Exception e)
		{
			trace.println("Error while downloading documents:");
			e.printStackTrace();
		}
		documentsToLoad.removeAllElements();

	}
	/**
	 * After cleanup the models, views and document list are null, so the command cannot load
	 * again.
	 */
	public synchronized void cleanup()
	{
		CatiaV5Local2DModel m;

		m = (CatiaV5Local2DModel) models[1];
		if (m != null)
		{
			m.dispose();
		}
		models = null;
		views = null;
		documentsToLoad = null;
                super.cleanup();
	}
	public void stop()
	{
	}
	
	/**
	 * Merges the drawing documents with the "model" extension into a single
	 * overlay document when there are more than one.
	 */
	private void buildOverlayDocumentIfNeeded()
	{
		// Only documents whose extension is exactly "model" (case-sensitive) and that are
		// CatiaV5DrawingDocuments are counted.
		int docNum = documentsToLoad.size(), cpt = 0;
		Document doc = null;
			    	
		for (int i=0; i<docNum; i++)
		{
			doc = (Document) documentsToLoad.elementAt(i);
			if ((doc.getExtension()).equals("model") 
				 && doc instanceof CatiaV5DrawingDocument)
			{
				cpt++;
			}
		}
		
		// A single such drawing is left alone and loads normally.
		if (cpt > 1)
		{
			// collect those documents and remove them from the load list
			
			CatiaV5DrawingDocument[] list = new CatiaV5DrawingDocument[cpt];
		
			for (int i=0, id=0; i<documentsToLoad.size(); i++)
			{
				doc = (Document) documentsToLoad.elementAt(i);
				if ((doc.getExtension()).equals("model") 
				  && doc instanceof CatiaV5DrawingDocument)
				{
					list[id++] = (CatiaV5DrawingDocument) doc;
					documentsToLoad.removeElement(doc);
					// removeElement shifts later elements down, so the scan restarts from index 0.
					// For [A,B,C] with A and C matching, A is removed, then B is skipped and C is
					// removed, which gives list [A,C]. The overlay is appended last and so loads
					// after the others.
					i = -1;
				}
			}

			CatiaV5OverlayDocument doc2D = new CatiaV5OverlayDocument("Merged draft", list);
			documentsToLoad.addElement(doc2D);
		}
    }

	/**
	 * Copies the scene's colours, antialiasing, colour type and sag value onto a new drawing, so
	 * it renders like the rest of the scene.
	 */
	private synchronized void setInitialValuesToDrawing(Drawing drawing)
	{
				CommonModel commonModel = (CommonModel) models[0];
				
				Scene scene = commonModel.getScene();
			
				scene.getDrawingColor();
				scene.getSelectedDrawingColor();
				
				drawing.setDefaultDrawingColor(scene.getDrawingColor());
				drawing.setSelectedDrawingColor(scene.getSelectedDrawingColor());
				drawing.setSmooth(scene.getDrawingAntialiasing());
				drawing.setDrawingColorType(scene.getDrawingColorType());
				drawing.setSagValue(scene.getSagValue());
	}
		
	public void addDocument(Document d)
	{
		documentsToLoad.addElement(d);
	}
	/**
	 * Picks a document type from the protocol. It returns false only for an unknown protocol or a
	 * "file" URL that is not HPGL. It returns true even when a lookup fails and nothing is queued.
	 */
	public boolean addDocument(PortalURL url)
	{
		trace.println("CatiaV5Local2DLoadCommand.addDocument(" + url + ")");
		String protocol  = url.getProtocol();
		String extension = url.getDataExtension() == null ? null : url.getDataExtension().toLowerCase();
		// The file name uses the extension as given, while the lowercased copy is used only for
		// the type checks.
		String FileName = url.getDataOrigin() + "." + url.getDataExtension();			
		trace.println("CatiaV5Local2DLoadCommand : fileName = " + FileName);
		Document doc     = null;

		if (protocol.equals("enovia"))
		{
			// With a Sheet argument, the drawing must already be known by file name and its sheet
			// is queued. If the number cannot be parsed, the index stays -1.
			int sheetIndex = -1;
			String sheetindex = url.getValueOfArgument("Sheet");
			if (sheetindex != null)
			{
				try
				{
					sheetIndex = Integer.parseInt(sheetindex);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				CatiaV5DrawingDocument drawingDocument =
					(CatiaV5DrawingDocument) ((CatiaV5Local2DModel) this.models[1]).getCATletModel().getDocumentManager().findDocumentFromPath(FileName);
				if (drawingDocument != null)
				{
					if (drawingDocument.getNumberOfSheets() > 0)
					{
						doc = drawingDocument.getSheet(sheetIndex);
					}
					else
					{
						System.err.println("There's no sheet in this document : " + FileName);
					}
				}
				else
				{
					System.err.println("Unable to get document relative to file " + FileName);
				}
			}
			else
			{
				// Without a Sheet argument, a new PDM drawing is built from the URL with the
				// extension "CATDrawing".
				doc = new CatiaV5PDMDrawingDocument();
				((CatiaV5PDMDrawingDocument) doc).Initialize(url);
				doc.setPathName(FileName);
				doc.setExtension("CATDrawing");
			}
		}
		else if (protocol.equals("cdm") || protocol.equals("vpm"))
		{
			int sheetIndex = -1;
			// Coid, Compid, Caenv, Database and Nickname are read from the data origin, where the
			// first three must be present.
			Hashtable paramVals = this.parseParameters(url.getDataOrigin());
			byte[] coid = stringToSeq(((String) paramVals.get("Coid")).toLowerCase());
		
			byte[] conRep = stringToSeq(((String) paramVals.get("Compid")).toLowerCase());
		
			String connRep = convertPostDataParam((String) paramVals.get("Caenv"));
			char[] connRepC = connRep.toCharArray();
			// The value is right-padded with spaces to eight characters, so "ABC" becomes "ABC
			// ". It must not exceed eight characters, or the copy overruns the array.
			char[] strConnRep = "        ".toCharArray();
		
			for (int i = 0; i < connRep.length(); i++)
			{
				strConnRep[i] = connRepC[i];
			}
			connRep = new String(strConnRep);
		
			String catab = url.getValueOfArgument("Catab");
		
			String database = convertPostDataParam((String) paramVals.get("Database"));
			char[] databaseC = database.toCharArray();
			char[] strDatabase = "        ".toCharArray();
			for (int i = 0; i < database.length(); i++)
			{
				strDatabase[i] = databaseC[i];
			}
			database = new String(strDatabase);
		
			String nickname = (String) paramVals.get("Nickname");
		 
			// Each of the arguments x1 to x12 must be present and numeric, or Float.valueOf
			// throws.
			float[] cnxtID = new float[12];
			for (int i = 0; i < 12; i++)
			{
				cnxtID[i] = Float.valueOf(url.getValueOfArgument("x" + (i + 1))).floatValue();
			}
			
			// The CDM document is built first. With a Sheet argument it is replaced by the sheet
			// of a found drawing, and it is kept only when no drawing is found.
			doc = new CatiaV5CDMDrawingDocument();
			((CatiaV5CDMDrawingDocument) doc).Initialize(database, cnxtID, coid, conRep, connRep, catab);
		
			String sheetindex = url.getValueOfArgument("Sheet");
			if (sheetindex != null)
			{
				try
				{
					sheetIndex = Integer.parseInt(sheetindex);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		 
				CatiaV5DrawingDocument drawingDocument;
				DocumentManager documentManager = ((CatiaV5Local2DModel)models[1]).getCATletModel().getDocumentManager();
		
				String documentUId = url.getValueOfArgument(DOCUMENT_2D_UID_PARAMETER);
				
				if (documentUId != null)
				{
					//search for the document from its global unique id
					int documentUIdValue = -1;
					try
					{
						documentUIdValue = Integer.parseInt(documentUId);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					// The lookup key follows the counter scheme, with only the first byte set: "5"
					// gives {5,0,…,0} and "300" gives first byte 44.
					byte[] documentId = new byte[16];
					documentId[0] = (byte)documentUIdValue;
					drawingDocument = (CatiaV5DrawingDocument)documentManager.findDocumentFromUuid(documentId);
				}
				else
				{
					// search for the document from its name
					drawingDocument = (CatiaV5DrawingDocument)documentManager.findDocumentFromPath(nickname);
				}
		 
		 
				if (drawingDocument != null)
				{
					if (drawingDocument.getNumberOfSheets() > 0)
					{
						doc = drawingDocument.getSheet(sheetIndex);
					}
					else
					{
						System.err.println("There's no sheet in this document");
					}
				}
				else
				{
					System.err.println("Unable to get document relative to file " + FileName);
				}
			}
			else
			{
				doc.setPathName(nickname);
				if (url.getDataExtension() == null)
				{
					doc.setExtension("CATPart");
				}
				else
				{
					doc.setExtension(url.getDataExtension());
				}
				
				byte[] UUID = new byte[16];
				UUID[0] = (byte)document2DCount;
				doc.setUUID(UUID);
				++document2DCount;
				doc.setURL(url.toString());
			}
		}
		else if (protocol.equals("remotefile"))
		{
			// Raster files default to sheet 0. An unknown path creates a new RasterDocument and
			// ignores the Sheet argument, while a known path yields that sheet.
			if (extension.equals("cal")
				|| extension.equals("mil")
				|| extension.equals("tif")
				|| extension.equals("tiff")
				|| extension.equals("bmp")
				|| extension.equals("png")
				|| extension.equals("jpg")
				|| extension.equals("jpeg"))
			{
				String sheetindex = url.getValueOfArgument("Sheet");
				int sheetIndex = 0;
 
				if (sheetindex != null)
				{
					try
					{
						sheetIndex = Integer.parseInt(sheetindex);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
 
				RasterDocument drawingDocument;
				DocumentManager documentManager = ((CatiaV5Local2DModel) models[1]).getCATletModel().getDocumentManager();
		
				drawingDocument = (RasterDocument) documentManager.findDocumentFromPath(FileName);
				doc = drawingDocument == null ? new RasterDocument(FileName) : drawingDocument.getSheet(sheetIndex);
			}
			else
			{
				String sheetindex = url.getValueOfArgument("Sheet");
				int sheetIndex = -1;
				if (sheetindex != null)
				{
					try
					{
						sheetIndex = Integer.parseInt(sheetindex);
 
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
		 
					CatiaV5DrawingDocument drawingDocument;
					DocumentManager documentManager = ((CatiaV5Local2DModel) models[1]).getCATletModel().getDocumentManager();
		 
					String documentUId = url.getValueOfArgument(DOCUMENT_2D_UID_PARAMETER);
					
					if (documentUId != null)
					{
						//search for the document from its global unique id
						int documentUIdValue = -1;
						try
						{
							documentUIdValue = Integer.parseInt(documentUId);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						
						byte[] documentId = new byte[16];
						documentId[0] = (byte) documentUIdValue;
						drawingDocument = (CatiaV5DrawingDocument) documentManager.findDocumentFromUuid(documentId);
						if (drawingDocument != null)
						{
							// When the drawing is found by its session UID, the requested sheet
							// also becomes its master sheet index.
							drawingDocument.setMasterSheetIndex(sheetIndex);
						}
					}
					else
					{
						// search for a document with the given path
						drawingDocument = (CatiaV5DrawingDocument) documentManager.findDocumentFromPath(FileName);
					}
		 
		 
					if (drawingDocument != null)
					{
						if (drawingDocument.getNumberOfSheets() > 0)
						{
							doc = drawingDocument.getSheet(sheetIndex);
						}
						else
						{
							System.err.println("There's no sheet in this document");
						}
					}
					else
					{
						System.err.println("Unable to get document relative to file " + FileName);
					}
				}
				else
				{
					// Without a Sheet argument, a new remote drawing is created. An optional
					// SheetIndex sets its master sheet, and -1 is stored when that value cannot be
					// parsed.
					byte[] UUID = new byte[16];
					UUID[0] = (byte)document2DCount;
				
					doc = new CatiaV5DrawingDocument(FileName);

					// Stores the sheet index for a later use

					String stringSheet = url.getValueOfArgument("SheetIndex");
					if (stringSheet != null)
					{
						try
						{
							sheetIndex = Integer.parseInt(stringSheet); 
							System.out.println("CV5loc2dloadcomm.addDoc(), chk 2, Value of SheetIndex is: " + sheetIndex + " =====");
						}
						catch (Exception e) { e.printStackTrace(); };
						
						if (doc!=null) {
							((CatiaV5DrawingDocument)doc).setMasterSheetIndex( sheetIndex );
						}
					}
						
					doc.setUUID(UUID);
					++document2DCount;
		
				}
			}
		}
		else if (protocol.equals("file"))
		{
			// Only the hpgl, hpg and gl extensions are accepted for local files, compared after
			// lowercasing.
			if (extension.equals("hpgl") || extension.equals("hpg") ||  extension.equals("gl"))
			{
				doc = new LocalFileDocument(FileName);
	 
			}
			else return false;
		}
		else return false;

		// doc is null when a drawing or sheet lookup failed, and then nothing is queued.
		if (doc != null)
		{
			doc.setURL(url.toString());
			documentsToLoad.addElement(doc);
		}
		return true;
	}
	/**
	 * Splits the text after the first slash on "&" into key/value pairs: "x/Coid=AB&Compid=CD"
	 * gives Coid→AB and Compid→CD. Tokens without "=" are dropped, a later duplicate key
	 * overwrites the earlier one, and with no slash the whole string is parsed.
	 */
	private Hashtable parseParameters(String param)
	{
		Hashtable paramVals = new Hashtable();
		int firstSlashIdx = param.indexOf("/");
		StringTokenizer strtk = new StringTokenizer(param.substring(firstSlashIdx + 1), "&");
		while (strtk.hasMoreTokens())
		{
			String currentToken = strtk.nextToken();
			int keyEqualValIdx = currentToken.indexOf("=");
			if (keyEqualValIdx != -1)
			{
				paramVals.put(currentToken.substring(0, keyEqualValIdx), currentToken.substring(keyEqualValIdx + 1));
			}
		}
		return paramVals;
	}
	/**
	 * Converts a hex string to bytes, two characters each, and returns null for odd lengths. High
	 * nibbles 8–f exceed Byte.decode's range, so those bytes are built as value − 256: "9c" gives
	 * 144 + 12 − 256 = −100, the byte 0x9c. A low character that is not hex counts as 0.
	 */
	public byte[] stringToSeq(String str)
	{
		byte[] result = null;
		str = str.toLowerCase();
		if (str.length() % 2 == 0)
		{
			result = new byte[str.length() / 2];
			for (int i = 0; i < result.length; i++)
			{
				String strChunk = str.substring(2 * i, 2 * i + 2);
				char[] charArray = {strChunk.charAt(0), strChunk.charAt(1)};
				// Values of 0x80 and above do not fit Byte.decode, so they are built by hand
				int byteVal0 = 0;
				switch (charArray[0])
				{
					case '8' :
						byteVal0 = 8 << 4;
						break;
					case '9' :
						byteVal0 = 9 << 4;
						break;
					case 'a' :
						byteVal0 = 10 << 4;
						break;
					case 'b' :
						byteVal0 = 11 << 4;
						break;
					case 'c' :
						byteVal0 = 12 << 4;
						break;
					case 'd' :
						byteVal0 = 13 << 4;
						break;
					case 'e' :
						byteVal0 = 14 << 4;
						break;
					case 'f' :
						byteVal0 = 15 << 4;
						break;
					default :
						break;
				}
				// byteVal0 is nonzero only when the first character is 8–f, so every other pair
				// goes through Byte.decode.
				if (byteVal0 != 0)
				{
					int byteVal1 = 0;
					switch (charArray[1])
					{

						case 'a' :
							byteVal1 = 10;
							break;
						case 'b' :
							byteVal1 = 11;
							break;
						case 'c' :
							byteVal1 = 12;
							break;
						case 'd' :
							byteVal1 = 13;
							break;
						case 'e' :
							byteVal1 = 14;
							break;
						case 'f' :
							byteVal1 = 15;
							break;
						case '0' :
							byteVal1 = 0;
							break;
						case '1' :
							byteVal1 = 1;
							break;
						case '2' :
							byteVal1 = 2;
							break;
						case '3' :
							byteVal1 = 3;
							break;
						case '4' :
							byteVal1 = 4;
							break;
						case '5' :
							byteVal1 = 5;
							break;
						case '6' :
							byteVal1 = 6;
							break;
						case '7' :
							byteVal1 = 7;
							break;
						case '8' :
							byteVal1 = 8;
							break;
						case '9' :
							byteVal1 = 9;
							break;
						default :
							break;
					}
					result[i] = (byte) (byteVal0 + byteVal1 - 256);
				}
				else
				{
					result[i] = (Byte.decode("0x" + strChunk)).byteValue();
				}
			}
		}
		return result;
	}
	/**
	 * Decodes form-encoded text: "+" becomes a space and "%XX" becomes the character with that hex
	 * code, so "A%2FB+C" gives "A/B C". Each escape yields one char on its own rather than part of
	 * a multi-byte sequence, and a truncated escape throws.
	 */
	private String convertPostDataParam(String orig)
	{
		StringBuffer sb = new StringBuffer();
		char c;
		for (int i = 0; i < orig.length(); i++)
		{
			c = orig.charAt(i);
			if (c == '+')
			{
				c = ' ';
			}
			else if (c == '%')
			{
				c = (char) Integer.parseInt(orig.substring(i + 1, i + 3), 16);
				i += 2;
			}
			sb.append(c);
		}
		return sb.toString();
	}
	/**
	 * Stores the common model and creates the local 2D model bound to the master CATlet. This must
	 * run before start or addDocument(PortalURL).
	 */
	public void setModel(Model m)
	{
		models[0] = m;
		models[1] = new CatiaV5Local2DModel((CommonCATlet) getMasterCATlet());
	}
	public void setView(ViewInterface v)
	{
		views[0] = v;
	}
	public void runCommand()
	{
	}
	/**
	 * The driver is identified by the fixed name "CatiaV5".
	 */
	public String getDriverName()
	{
		return "CatiaV5";
	}
}
