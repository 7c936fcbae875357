/*
 * Runs as a standalone applet that, once launchProcess is called, polls on a Swing timer for
 * report files and checks them into a document server. Each tick first looks for a configured
 * history file, starts an external report program, moves the history file into a processed
 * subdirectory and reads its lines. It then scans the reports directory, and each PDF gets a new
 * document master, a vault check-in and an association link to an existing document whose ID is
 * cut from the file name. The PDF is then moved under Success or Failed according to checkInDone.
 * Fields such as datafile, filedirecname, v_id_str, docmodel and mInfo carry state between these
 * calls, so they must run in this order within one tick.
 */
package com.lanvebex.enovia.reports;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.standardparts.standalone.StandaloneApplet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.Timer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;

public class ReportDaemon extends StandaloneApplet
		implements DocDirEventListener,ActionListener {

	/**
	 * Set by CheckInProcessBegin, then reused by checkIn and assocDocs, so those two depend on
	 * CheckInProcessBegin having run first.
	 */
	private DocumentModel docmodel;

	/**
	 * Built fresh in checkIn before setInfo fills it; setInfo writes nothing while this is null.
	 */
	private CheckInInformation mInfo = null;

	/**
	 * Holds the XNodes from the most recent DOCUMENT_MODIFIED event.
	 */
	private XNode returnnode[];

	/**
	 * Holds the XNodes from the most recent DOCUMENT_CREATED event.
	 */
	private XNode seq[];

	/**
	 * Reset to the reports directory on every checkInReport call and later stored as the
	 * check-in's original directory.
	 */
	String filedirecname = "";

	/**
	 * Name of the PDF being processed. It becomes the V_name attribute and the original file name,
	 * and it is the source of both document IDs.
	 */
	String datafile = "";

	String myClientID="";

	String myServerHost="";

	private Vector docListFileContents = null;

	/**
	 * Line count of the last history file that was read without error.
	 */
	private int numberOfDocs = 0;

	/**
	 * ID of the document just created, used by assocDocs as the second end of the link.
	 */
	private String v_id_str = "";

	private boolean processHistFile = true;

	/**
	 * Reset to false before each PDF. It becomes true only after the check-in and the second
	 * session save both succeed.
	 */
	private boolean checkInDone = false;

	/* Starts a timer that polls for reports after logon */
	public void launchProcess(LogonEvent event) {
			// The bundle value is read as milliseconds. A non-numeric value makes new Integer
			// throw NumberFormatException, and then no timer starts.
			String timeDelay = EnoviaLanguage.DocumentDirectorRB.getString("timeDelay");
			System.out.println("The time delay is "+timeDelay);
			Integer interval = new Integer(timeDelay);
			if (interval != null) {
					// A Swing Timer repeats by default and fires on the event dispatch thread, so
					// each tick's file and server work runs there in sequence.
					Timer timer = new Timer(interval.intValue(), this);
					timer.start();
			}
	}

	// Looks for generated report files on each timer tick.
	public void actionPerformed(ActionEvent event) {
		System.out.println("Looking for files... ");
				 // History handling runs before the report scan on every tick.
				 invokeReportApp();
				 checkInReport();
	}

	/**
	 * Returns one vector element per line of the file. On any read error it returns the lines
	 * gathered so far and leaves numberOfDocs unchanged.
	 */
	public Vector getListOfDocuments(String fileName) {
			Vector vFileContents = new Vector();
			try {
				FileReader fr = new FileReader(fileName);
				BufferedReader br = new BufferedReader(fr);
				String record = null;
				//Loop thru the file and put each line in the vector
				while ((record = br.readLine()) != null) {
					vFileContents.addElement(record);
				}
				numberOfDocs = vFileContents.size();
				br.close();
		}
		catch (Exception ex) {
				System.out.println("Error during file reading!");
		}
	return vFileContents;
	}

	// Strips the fixed 18-character prefix and the 7-character suffix.
	public String getCurrentDocToCheckIn(String fileName){
		// Assumes at least 25 characters. A 30-character name, for example, yields characters 18
		// to 22, and a shorter name throws StringIndexOutOfBoundsException.
		int len = fileName.length();
		return fileName.substring(18,len-7);
	}

	// Strips the fixed 18-character prefix and the file extension.
	public String getDocIdAndRevision(String fileName){
	  // For a 26-character name ending in ".pdf", this returns the four characters at indexes 18
	  // to 21.
	  int len = fileName.length();
	  return fileName.substring(18,len-4);
	}

	public void invokeReportApp(){
			 String data = "";
			 String execLine;
			 String histFilePath = DocumentData.getString("histFilePath");
			 String processedDir = EnoviaLanguage.DocumentDirectorRB.getString("processedDirPath");
			 // The two paths are joined by plain concatenation, so histFilePath must end with a
			 // separator.
			 String fulDirPath = histFilePath + processedDir;
			 String histFileName = EnoviaLanguage.DocumentDirectorRB.getString("histFileName");
			 File histDir = new File(histFilePath);
			 File processedPath = new File(fulDirPath);
			 if (!processedPath.exists()) {
				 // mkdir creates only the last directory level, and its result is ignored.
				 boolean result = processedPath.mkdir();
			 }
			 String list[] = histDir.list();

			 execLine = EnoviaLanguage.DocumentDirectorRB.getString("boExePath");
			 execLine = execLine + EnoviaLanguage.DocumentDirectorRB.getString("boReportPath");
			 // The command line is the executable path followed directly by the report path, plus
			 // the -nologo flag.
			 execLine = execLine + " -nologo";

			 for (int i = 0; i < list.length; i++) {
				 System.out.println(list[i]);
				 if(list[i] != null){
					 if(list[i].equals(histFileName)){
						 try {
							 // exec returns once the process has started, and nothing here waits
							 // for it before the history file is moved.
							 Runtime.getRuntime().exec(execLine);
							 File histFile = new File(histFilePath + histFileName);
							 File histFilePr = new File(fulDirPath + histFileName);
							 // The old processed copy is deleted first, because File.renameTo can
							 // fail when the destination already exists.
							 if (histFilePr.exists()) {
								histFilePr.delete();
							}
							 int j = 0;
							 histFile.renameTo(histFilePr);
							 //parse the hist file and return the list of documents in it.
							 docListFileContents = getListOfDocuments(histFilePr.getPath());
							 File historyFile = new File(histFilePath + histFileName);
							 // After a successful rename nothing is left at this path, so this
							 // delete only has an effect if the rename failed.
							 historyFile.delete();
						 }
						 catch(IOException ioe){
							 System.out.println("The application, BusinessObjects was not found: " + ioe);
							 ioe.printStackTrace();
						 }
					 }
				 }
			 }
	}
	public void checkInReport(){
			String execLine;
			String reportsFilePath = EnoviaLanguage.DocumentDirectorRB.getString("reportsFilePath");
			// Both subfolder paths end in a slash, so files are placed inside them by string
			// concatenation.
			String failedPath = reportsFilePath + "Failed/";
			String successPath = reportsFilePath + "Success/";
			filedirecname = reportsFilePath;
			execLine = "";
			File reportDir = new File(reportsFilePath);
			File failedPath1 = new File(failedPath);
			if (!failedPath1.exists()) {
				 boolean result = failedPath1.mkdir();
			 }
			 File successPath1 = new File(successPath);
			if (!successPath1.exists()) {
				 boolean result = successPath1.mkdir();
			 }
			 String list[] = reportDir.list();
			for(int i = 0; i < list.length; i++) {
				// A millisecond timestamp names a fresh subfolder per entry, so repeated file
				// names do not overwrite earlier ones.
				long status_time = System.currentTimeMillis();
				String folderName = status_time + "/";
		    // Entries ending in .exe are left in the reports directory untouched.
		    if(!(list[i].endsWith(".exe"))){
		       if(list[i].endsWith(".pdf")){
				   datafile = list[i];
					checkInDone = false;
					CheckInProcessBegin(datafile);
			// For example, a successful check-in of a file moves it to Success/<millis>/<name>;
			// any failure sends it to Failed/<millis>/<name>.
			String targetPath = checkInDone ? successPath : failedPath;
			File dirlog1 = new File(targetPath+folderName);
			boolean result = dirlog1.mkdir();
			 File rep = new File(reportsFilePath +list[i]);
			 File repnew = new File(targetPath+folderName+list[i]);
			 rep.renameTo(repnew);
			 } else if(list[i].equalsIgnoreCase("Failed") || list[i].equalsIgnoreCase("Success")) {
		       // the result folders themselves are skipped
		     } else {
		        // Any other entry is moved unprocessed into a timestamped folder under Failed.
		        execLine = failedPath;
						//move the unrecognised file to the failed folder
			File dirlog1 = new File(failedPath+folderName);
			boolean result = dirlog1.mkdir();
			 File rep = new File(reportsFilePath +list[i]);
			 File repnew = new File(failedPath+folderName+list[i]);
			 rep.renameTo(repnew);
		      }
		    }
		}
	}

	/**
	 * Creates a document master for file s1 on the server, commits it, and then runs checkIn.
	 * Success is reported only through checkInDone.
	 */
	public void CheckInProcessBegin(String s1){
		DocumentCATlet catlet = new DocumentCATlet();
		String xnodeToCreate = "";
		String v_id = "";
		try {
				long docid = System.currentTimeMillis();
				String str = String.valueOf(docid);
				// The ID is the name's core plus the last six digits of the current time. With
				// 1234567890123 ms, for example, the suffix is ".890123".
				v_id = getDocIdAndRevision(s1)+ "." + str.substring(7);
				v_id_str = v_id;
				XNode xnodeList[] = ReportDaemonCreateDocumentXNode(v_id);
				XNode xtemp[] = null;
				System.out.println("Creating new Document on the server");
				if(catlet == null)
				{
				System.out.println("catlet is null");
				System.exit(101);
				}
				docmodel = catlet.getDocumentModel();
				// Each call registers this object as a listener on the model taken from a new
				// catlet.
				docmodel.addDocDirEventListener(this);
				xtemp = docmodel.makeServerCall(false,xnodeList,"create","ENOVIA_VPMTPDocumentMaster",true);
				if(xtemp == null)
				{
					System.out.println("xnodes are null");
					// System.exit ends the whole JVM, which stops polling as well.
					System.exit(101);
				}
				// This first save commits the new master whether or not the later check-in
				// succeeds.
				if (ENOVGenericSession.saveSession())
				{
			     System.out.println("Document:COMMITTED SUCCESSFULLY");
				}
				if(checkIn(xtemp))
				{
				System.out.println("DocCheckIn:Document CHECKED IN Successfully");
				if (ENOVGenericSession.saveSession())
				{
					System.out.println("File:COMMITTED SUCCESSFULLY");
					checkInDone = true;
				}
				else
				{
					System.out.println("Not committed successfully");
				}
				}
				else
				{
					System.out.println("Document not checked in");
				}
		} catch(Throwable e){
				System.out.println("Error while processing");
				CommonSupport.sendNonAckMessage(1, e.getMessage());
		}
	}

	/**
	 * Builds a one-element request: a master node with V_ID, V_name, V_description and V_user,
	 * followed by a revision node marked unsecured and not a template. The fixed indexes need
	 * createNode to return at least four and two attribute slots.
	 */
	public XNode[] ReportDaemonCreateDocumentXNode(String s1)
 {
				BrowserServices.get().getSystemProperty("username");

	Node mode = DocDirUtil.createNode(4);
	mode.AttributeList[0].Name = "V_ID";
				org.omg.CORBA.Any value = ORB.init().create_any();
				value.insert_string(s1);
	 mode.AttributeList[0].Value = value;

	mode.AttributeList[1].Name = "V_name";
				 org.omg.CORBA.Any value1 = ORB.init().create_any();
				 // V_name is taken from the datafile field, so datafile must already be set.
				 value1.insert_string(datafile);
	 mode.AttributeList[1].Value = value1;

				mode.AttributeList[2].Name = "V_description";
				org.omg.CORBA.Any value2 = ORB.init().create_any();
				value2.insert_string("Report Daemon Document");
			mode.AttributeList[2].Value = value2;

				mode.AttributeList[3].Name = "V_user";
				org.omg.CORBA.Any value3 = ORB.init().create_any();
				value3.insert_string("Report Daemon Document");
			mode.AttributeList[3].Value = value3;

				Node revnode = DocDirUtil.createNode(2);
				revnode.Type = "ENOVIA_VPMDocumentRevision";
				revnode.AttributeList[0].Name = "V506_PrivSecurity";
				org.omg.CORBA.Any value4 = ORB.init().create_any();
				value4.insert_string("UNSECURED");
			revnode.AttributeList[0].Value = value4;

				revnode.AttributeList[1].Name = "V508_IsTemplate";
				org.omg.CORBA.Any value6 = ORB.init().create_any();
				value6.insert_string("FALSE");
			revnode.AttributeList[1].Value = value6;

				Node nodelist[] = new Node[2];
	nodelist[0] = mode;
				nodelist[1] = revnode;

	XNode node = new XNode(mode.Name,"CATIEnovDocManager",nodelist);
	// The XNode is built with the master node's name, and its name is then replaced by the
	// document ID.
	node.Name = s1;


	XNode xnodelist[] = new XNode[1];
	xnodelist[0] = node;

	return xnodelist;
 }


	/**
	 * Prints every node of one XNode with its attributes. Unlike printXNodeSeq, it does not catch
	 * BAD_OPERATION from a non-string attribute value.
	 */
	public void printXNode(XNode xnodeToPrint)
	{
		System.out.println("BEGIN PRINTING AN XNODE");
		Node nodeToPrint = null;

		if(xnodeToPrint == null)
		{
			System.out.println("END PRINTING AN XNODE");
			return;
		}

		for (int i = 0; i < xnodeToPrint.Nodes.length; i++)
		{
			nodeToPrint = xnodeToPrint.Nodes[i];
  		System.out.println("-----------Name-------->"+nodeToPrint.Name);
			System.out.println("-----------type-------->"+nodeToPrint.Type);
      System.out.println("-----------level------->"+nodeToPrint.Level);
      System.out.println("-----------uuid-------->"+nodeToPrint.UUID);
			if(nodeToPrint.UUID!=null)
				 System.out.println("-----------uuid length-------->"+nodeToPrint.UUID.length);

			ProductAttribute attributeList[] = nodeToPrint.AttributeList;
			ProductAttribute contextPropList[] = nodeToPrint.ContextPropertiesList;

			ProductAttribute attribute = new ProductAttribute();

			for (int j = 0; j < attributeList.length; j++)
			{
				attribute = attributeList[j];
				System.out.println("attribute name is "+attribute.Name);
				Any anyValue = attribute.Value;
				String attributeValue = VpmUtilities.convertAnyToString(anyValue).trim();
				System.out.println("attribute value is "+attributeValue);
			}
			System.out.println("");
		}
  	System.out.println("END PRINTING AN XNODE");
	}

	/**
	 * Runs a vault transaction for the first XNode, sends the file, and then issues the server
	 * check-in. On success it links the original document to the new one.
	 */
	public boolean checkIn(XNode list[])
	{
		DocumentCATlet catlet = new DocumentCATlet();
		XNode xtemp[] = null;
		boolean checkInSuccess = true;
		boolean presult;
		try
			{
			// A new object is created first so that setInfo, which only fills a non-null mInfo,
			// has something to populate.
			mInfo = new CheckInInformation(list[0]);

 		String vaults[] = catlet.getVaultNames();
				//use the first vault in the list
				mInfo = setInfo(list[0],true,vaults);
				// An empty vault list throws ArrayIndexOutOfBoundsException here, which the catch
				// below turns into false.
				mInfo.setVaultName(vaults[0]);
				System.out.println("DocCheckInVault:checkIn: Checked into vault"+vaults[0]);


				try
				{
					String currentHost = InetAddress.getLocalHost().getHostName();
					// This replaces the vault host that setInfo stored with the local host name.
					mInfo.setOriginalHost(currentHost);
				}
				catch(UnknownHostException e)
				{
					return false;
				}

				mInfo.setControlCode("1");

				XNode xnodeArgs[] = new XNode[1];

				xnodeArgs[0] = mInfo.getXNode();
				//call the method 'startVaultTrans' on the server
				xtemp = docmodel.makeServerCall(false,xnodeArgs,"startVaultTrans","gen_iteration=TRUE",true);

				// setResultInfo reads the startVaultTrans reply and decides whether the file is
				// sent to the vault; the server check-in below still runs either way.
				if(mInfo.setResultInfo(xtemp[0]))
				{
					catlet.getEnovVault(mInfo.getVaultName(),mInfo.getVaultHost()).sendFile(mInfo.getOriginalEnovFile(),true);
				}
				else
				{
					mInfo.setResult(0);
					System.out.println("DocCheckInVault:FAILED");
				}
		}
		catch(Exception e){
			System.out.println("DocCheckInVault:FAILED " + e);
			return false;
		}

		if (mInfo!=null)
			{
				XNode[] xnodeArgs = new XNode[1];

				xnodeArgs[0] = mInfo.getXNode2();
				Node docmin = getNode(xnodeArgs[0],"ENOVIA_VPMTPDocumentMaster");
				Node revmin = getNode(xnodeArgs[0],"ENOVIA_VPMDocumentRevision");
				Node itmin = getNode(xnodeArgs[0],"ENOVIA_VPMDocumentIteration");
				Node itfmin = getNode(xnodeArgs[0],"ENOVIA_VPMDocumentIterationFormat");
				Node dfmin = getNode(xnodeArgs[0],"ENOVIA_VPMDocFile");

				// The new document's ID in the link comes from v_id_str, while the original's ID
				// is cut from datafile.
				presult = docmodel.makeServerCall(false,xnodeArgs,"checkIn","gen_iteration=TRUE");
				if(presult)
				{
					String docnew = getCurrentDocToCheckIn(datafile);
					XNode docNode = findOriginalDoc(docnew);
					// The association result does not affect the value this method returns.
					assocDocs(docNode,xnodeArgs[0]);
				}
				else
				checkInSuccess = false;

				return checkInSuccess;
			}
			else
		{
			System.out.println("DocCheckInVault:ERROR:mInfo is null");
			checkInSuccess = false;
			return checkInSuccess;
		}
	}

	public boolean assocDocs(XNode firstXnode,XNode docNode)
		{

		// The first end of the link is the looked-up original document. The second end is a
		// one-node XNode identified only by V_Id.
		XNode[] xnodeAssoc = new XNode[2];
		xnodeAssoc[0] = firstXnode;

		// We have to associate the current document with the one exist on the server
		//Create the second XNode from the new document's V_Id
		 org.omg.CORBA.Any xval = VpmUtilities.convertStringToAny(v_id_str);
	 // Set the second Component ID in the associate link
	 Node nodeDoc2 = DocDirUtil.createNode(1);
		nodeDoc2.AttributeList[0].Name = "V_Id";
		nodeDoc2.AttributeList[0].Value = xval;
		DocumentNode xnodedoc2 = new DocumentNode(new XNode(),nodeDoc2,"","");

			xnodeAssoc[1] = new EnovXNode(xnodedoc2).xnode;

		boolean result = false;
		try
		{
		result = docmodel.makeServerCall(false,xnodeAssoc,"associateLink","");
		}
		catch (NullPointerException e)
		{
			System.out.println("DocumentTreeModel threw excep");
		}

		if(result)
		{
			System.out.println("The documents were associated successfully!");

			// The link is committed with its own session save.
			if (ENOVGenericSession.saveSession())
			{
			 System.out.println("Document Associate:COMMITTED SUCCESSFULLY");
			}

			return true;
		}
		else
			System.out.println("The document association FAILED!");


				return false;

	}

	/**
	 * Returns the first node whose Type equals name, or null when none match.
	 */
	public static Node getNode(XNode subnode, String name) {
		Node nodeToReturn = null;
		Node node = null;

		for (int i = 0; i < subnode.Nodes.length; i++) {
			node = subnode.Nodes[i];
			if (name.equals(node.Type)) {
				nodeToReturn = node;
				break;
			}
		}
		return nodeToReturn;
	}

	/**
	 * Fills mInfo with the reports directory, the current file name and fixed format and summary
	 * values. Vault mode sets control code "1" and the vault's host; user-controlled mode sets
	 * code "2" and an empty host.
	 */
	public CheckInInformation setInfo(XNode xnode,boolean checkedIntoVault,String vaults[]){
			if (mInfo!=null)
			{
				mInfo.setOriginalDirectory(filedirecname);
				mInfo.setOriginalFilename(datafile);
				mInfo.setFormat("text/plain");
				mInfo.setIterationSummary("Report Iteration Summary");

				if(!checkedIntoVault){
					System.out.println("User controlled");
					mInfo.setVaultName("USER CONTROLLED");
					mInfo.setOriginalHost("");
					mInfo.setControlCode("2");
				}
				else{	//default - use vault!
					System.out.println("Checked into vault "+vaults[0]);
					mInfo.setVaultName(vaults[0]);
					mInfo.setOriginalHost(mInfo.getVaultHost());
					mInfo.setControlCode("1");
				}
			}
			return mInfo;
	}

	/**
	 * Looks up a master by V_ID through the model and returns the first match, or null when the
	 * model returns null.
	 */
	public XNode findOriginalDoc(String docnew1){
			DocDirEvent e;

			XNode mXnode = null;
			XNode[] seq_obj = null;
			XNode xnodeDoc1 = null;

			DocumentCATlet catlet = new DocumentCATlet();
			if(catlet != null)
			{
				DocumentModel model = catlet.getDocumentModel();
				{
					String v_docnum = docnew1;

					DocumentNode xn = new DocumentNode(new XNode(),new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),"","");
					xn.setStringValue("V_ID",v_docnum);

					Node[] pNodes1 = new Node[1];
					pNodes1[0] = xn.getNode();

					XNode mxnode = new XNode(xn.getNode().Name, "CATIEnovDocManager", pNodes1);
					mxnode.Name = v_docnum;
					XNode xNodeSeq = mxnode;
					e = null;
					XNode[] objArray = model.findDocuments(xNodeSeq);
					if(objArray != null)
					{
																 return objArray[0];
					}
					else
					{
						System.out.println("Document does not exist -- returning" );
						return null;
					}
				}
			}
			else
			{
				System.out.println("StartDocDirUserExit:DocumentCATlet NOT instantiated");
				return null;
			}
	}

	/**
	 * Looks up two documents by fixed IDs, prints them, and links the first to the second,
	 * committing when the link succeeds.
	 */
	public void findDoc(){
	DocDirEvent e;

	XNode mXnode = null;
	XNode[] seq = null;
	XNode xnodeDoc1 = null;

	DocumentCATlet catlet = new DocumentCATlet();
	if(catlet != null)
	{
		System.out.println("StartDocDirUserExit:DocumentCATlet instantiated");

		DocumentModel model = catlet.getDocumentModel();
		{
			String v_docnum = "VRODOC_012902-1";
			System.out.println("Name of the document is :::: "+v_docnum);

			DocumentNode xn = new DocumentNode(new XNode(),new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),"","");
			xn.setStringValue("V_ID",v_docnum);

			String nodenum = "VRODOC_012902-2";
			System.out.println("Name of the second document is :::: "+nodenum);

			DocumentNode node = new DocumentNode(new XNode(),new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),"","");
			node.setStringValue("V_ID",nodenum);

			Node[] pNodes1 = new Node[1];
			pNodes1[0] = xn.getNode();
			Node[] pNodes2 = new Node[1];
			pNodes2[0] = node.getNode();

			XNode mxnode = new XNode(xn.getNode().Name, "CATIEnovDocManager", pNodes1);
			mxnode.Name = v_docnum;
			XNode xNodeSeq = mxnode;

			XNode mxnode1 = new XNode(node.getNode().Name, "CATIEnovDocManager", pNodes2);
			mxnode1.Name = nodenum;
			XNode xNodeSeq1 = mxnode1;

			e=null;
			XNode[] objArray = model.findDocuments(xNodeSeq);
			if(objArray != null)
			{
				System.out.println("StartDocDirUserExit:xnodeSeq --- exists :::::"+ objArray.length);
				printXNodeSeq(objArray,"Printing xnodeSeq1...");
				e=null;
				XNode[] objArray1 = model.findDocuments(xNodeSeq1);
				if(objArray1 != null)
				{
					System.out.println("StartDocDirUserExit:xnodeSeq --- exists :::::"+objArray1.length);
					printXNodeSeq(objArray1,"Printing xnodeSeq2...");

					XNode[] xnodeAssoc = new XNode[2];

					// Set the second Component ID in the associate link
					org.omg.CORBA.Any xval = VpmUtilities.convertStringToAny(nodenum);
					int lengthAttr = objArray1[0].Nodes[0].AttributeList.length;
					System.out.println("The length of the AttributeList is ["+lengthAttr+"].");
					// The second document's last attribute slot is overwritten with its V_Id, so
					// an empty AttributeList would throw here.
					objArray1[0].Nodes[0].AttributeList[lengthAttr-1] = new ProductAttribute("V_Id", xval);


					xnodeAssoc[0] = objArray[0];
					xnodeAssoc[1] = objArray1[0];

					printXNodeSeq(xnodeAssoc,"Printing xNodeAssoc...");

					boolean result = false;
					try
					{
					result = model.makeServerCall(false,xnodeAssoc,"associateLink","");
					}
					catch (NullPointerException ex)
					{
						System.out.println("DocumentTreeModel threw excep");
					}

					if(result)
					{
						System.out.println("The documents were associated successfully!");

						e = null;
								if (ENOVGenericSession.saveSession())
								{
			   System.out.println("Document Associate:COMMITTED SUCCESSFULLY");
				}
								return;
					}
					else
					{
						System.out.println("The document association FAILED!");
					}
				}
				else
				{
					System.out.println("Document does not exist -- returning");
				}
			}
			else
			{
				System.out.println("Document does not exist -- returning");
			}

		 	return;
		 }
		}
		 else
		 {
			System.out.println("StartDocDirUserExit:DocumentCATlet NOT instantiated");
		 }
	}

	/**
	 * Prints every node and attribute of each non-null XNode after a heading line. Values that are
	 * not strings print a placeholder instead of throwing.
	 */
	public static void printXNodeSeq(XNode xNodeSeqToPrint[], String strGreeting)
	{
		XNode xNodeToPrint = null;
		Node nodeToPrint = null;

		System.out.println(strGreeting);

		for (int i = 0; i < xNodeSeqToPrint.length; i++)
		{
			xNodeToPrint = xNodeSeqToPrint[i];
			if(xNodeToPrint == null)
			{
				continue;
			}

			for (int j = 0; j < xNodeToPrint.Nodes.length; j++)
			{
				nodeToPrint = xNodeToPrint.Nodes[j];
  		System.out.println("-----------Name-------->"+nodeToPrint.Name);
			System.out.println("-----------type-------->"+nodeToPrint.Type);
      System.out.println("-----------level------->"+nodeToPrint.Level);
      System.out.println("-----------uuid-------->"+nodeToPrint.UUID);
			if(nodeToPrint.UUID!=null)
				 System.out.println("-----------uuid length-------->"+nodeToPrint.UUID.length);

					ProductAttribute attrs[] = new ProductAttribute[0];
			ProductAttribute ctxts[] = new ProductAttribute[0];

			attrs = nodeToPrint.AttributeList;
			ctxts = nodeToPrint.ContextPropertiesList;

			ProductAttribute attr = new ProductAttribute();
			for (int k = 0; k < attrs.length; k++)
			{
				attr = attrs[k];
				System.out.println("attribute name is "+attr.Name);
				Any anyValue = attr.Value;
				String attributeValue = "";
				try {
					attributeValue = VpmUtilities.convertAnyToString(anyValue).trim();

				}
				catch(BAD_OPERATION e) {
					attributeValue = new String("Not a valid String value");
				}
				System.out.println("attribute value is "+ attributeValue);
			}
			}
		}
	}



	/**
	 * Receives events from the models this object is registered with and keeps the created or
	 * modified XNodes in fields.
	 */
	public void docDirActionPerformed(DocDirEvent e)
	{
		 System.out.println("DocCheckInVault:DocDirActionPerformed");

		 //check the event type and do something with it
		 switch(e.getType())
		 {
			 case DocDirEvent.DOCUMENT_CREATED: // document table created
				 seq = e.getXNodeSeq();
				 System.out.println("DocCheckInVault:DocDirActionPerformed:DOCUMENT_TABLE_CREATED");
				 printXNode(seq[0]);
				 break;

			 case DocDirEvent.DOCUMENT_MODIFIED: // document modified
				 System.out.println("DocCheckInVault:DocDirActionPerformed:DOCUMENT_MODIFIED");
				 returnnode = e.getXNodeSeq();
				 printXNode(returnnode[0]);
				 break;

			 default:
				 break;
				}
	}

	public static void main(String args[])
	{
		StandaloneApplet.mainProcess(args, new ReportDaemon());
	}


}
