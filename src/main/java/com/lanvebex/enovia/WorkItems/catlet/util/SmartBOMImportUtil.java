/*
 * Helpers for bringing a local file into the document directory through a DocumentModel's server
 * calls. createBO2 asks the server to create a document master together with its first revision.
 * checkIn starts a vault transaction for the first node it is given, uploads the file to the vault
 * and then registers the iteration. checkIfDocNameExists looks up a V_ID so that a clashing name
 * can be made unique. unzipExe extracts a ".tmp" archive entry into a directory such as the one
 * getTempLocPath prepares, and getAttributeTypeAndValue reads Type/Value pairs from XML
 * attributes.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.omg.CORBA.Any;
import org.w3c.dom.NamedNodeMap;

public final class SmartBOMImportUtil
{
  private static Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");

  /**
   * Private so the class cannot be instantiated; every member is static.
   */
  private SmartBOMImportUtil() {
  }

  /**
   * Fills V_ID and V_name with the same docName, and sends master and revision as one composite
   * node to the server's "create" call, whose result is returned unchanged.
   */
  public static XNode[] createBO2(String docName, String docDescription, DocumentModel mDocumentModel)
  {
    DocumentNode doc = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "", "");

    DocumentNode docRev = new DocumentNode(new XNode(), new EnovigatorNode("ENOVIA_VPMDocumentRevision").getNode(), "", "");

    doc.setStringValue("V_ID", docName);
    doc.setStringValue("V_name", docName);
    doc.setStringValue("V_description", docDescription);
    doc.setStringValue("V_keywords", "");
    docRev.setStringValue("V506_PrivSecurity", "Unsecured");
    docRev.setStringValue("V508_IsTemplate", "FALSE");

    XNode bo2 = new XNode(doc.getNode().Name, "CATIEnovDocManager", new Node[] { doc.getNode(), docRev.getNode() });

    // The composite node is first built with the master node's Name, then renamed to docName.
    bo2.Name = docName;

    XNode[] bo2Nodes = { bo2 };

    XNode[] xnodes = mDocumentModel.makeServerCall(false, bo2Nodes, "create", "ENOVIA_VPMTPDocumentMaster", true);

    return xnodes;
  }

  /**
   * Runs in two server phases, "startVaultTrans" and then "checkIn", with the file upload between
   * them. Returns true only when the final "checkIn" call returns a non-null array.
   */
  public static boolean checkIn(XNode[] xnodes, String theFullPath, String theDocumentName, DocumentModel mDocumentModel, String theVersionDescription)
  {
    CheckInInformation mInfo = null;

    DocumentCATlet docCatlet = new DocumentCATlet();
    String[] vaultNames = docCatlet.getVaultNames();
    // Exceptions in this block end the check-in with false, and the "checkIn" call below is not
    // made.
    try
    {
      mInfo = new CheckInInformation(xnodes[0]);

      mInfo.setOriginalDirectory(theFullPath);
      mInfo.setOriginalFilename(theDocumentName);

      // Takes the text after the last dot, so "part.v2.pdf" gives "pdf"; with no dot, lastIndexOf
      // is -1, so the whole name is used as the extension.
      String docSufix = theDocumentName.substring(theDocumentName.lastIndexOf(".") + 1);

      PortalMIMETypes mimeType = null;

      mimeType = PortalRegistry.getMIMETypesForExtension(docSufix);

      if (mimeType != null) {
        mInfo.setFormat(mimeType.getType());
      }
      else {
        mInfo.setFormat("application/octet-stream");
      }

      mInfo.setIterationSummary(theVersionDescription);

      // Uses the first vault name; an empty array throws here and ends in the catch below with
      // false.
      mInfo.setVaultName(vaultNames[0]);

      try
      {
        String hostName = InetAddress.getLocalHost().getHostName();
        // An empty host name is stored as "default".
        if (hostName.equals(""))
          mInfo.setOriginalHost("default");
        else
          mInfo.setOriginalHost(hostName);
      }
      catch (UnknownHostException e)
      {
        // Returns before either server call is made.
        return false;
      }

      mInfo.setControlCode("1");

      XNode[] emptyNodes = { mInfo.getXNode() };

      XNode[] resultNodes = mDocumentModel.makeServerCall(false, emptyNodes, "startVaultTrans", "gen_iteration=TRUE", true);

      // When setResultInfo rejects the reply, the result is set to 0, but the "checkIn" server
      // call further down is still made.
      if (mInfo.setResultInfo(resultNodes[0]))
      {
        docCatlet.getEnovVault(mInfo.getVaultName(), mInfo.getVaultHost())
            .sendFile(mInfo.getOriginalEnovFile(), true);
      }
      else
      {
        mInfo.setResult(0);
        System.out.println("DocCheckInVault:FAILED");
      }
    }
    catch (Exception e) {
      System.out.println("DocCheckIn:ERROR:" + e);
      return false;
    }
    // mInfo is assigned first in the try block, so it is non-null here whenever that block
    // completed.
    if (mInfo != null)
    {
      XNode[] emptyNodes = new XNode[] { mInfo.getXNode2() };

      XNode[] resultNodes = mDocumentModel.makeServerCall(false, emptyNodes, "checkIn", "gen_iteration=TRUE", true);

      if (resultNodes != null)
        return true;
      System.out.println("Failed to makeServerCall ...checkIn..");
      return false;
    }
    System.out.println("DocCheckIn:ERROR:mInfo is null");
    return false;
  }

  /** Extracts the first ".tmp" entry of the archive into aDir and returns its path, or "" if none. */
  public static String unzipExe(String unsignedExeName, String aDir)
  {
    try
    {
      ZipFile fullFileZip = new ZipFile(unsignedExeName);

      Enumeration fullFileEntries = fullFileZip.entries();
      String unzippedFileName = "";

      byte[] buf = new byte[1024];

      while (fullFileEntries.hasMoreElements()) {
        ZipEntry fullFileEntry = (ZipEntry)fullFileEntries.nextElement();
        String fullFileEntryName = fullFileEntry.getName();

        if (fullFileEntryName.endsWith(".tmp")) {
          // Entries whose canonical path would land outside aDir's directory, such as "../x.tmp",
          // are skipped and the search goes on to the next entry.
          if (!isInsideDir(aDir, fullFileEntryName)) {
            continue;
          }
          InputStream fullFileTmp = fullFileZip.getInputStream(fullFileEntry);
          InputStream in = fullFileZip.getInputStream(fullFileEntry);

          // The output path is plain concatenation, so aDir must end with a separator, as the
          // result of getTempLocPath does.
          File outFile = new File(aDir + fullFileEntryName);

          FileOutputStream out = new FileOutputStream(outFile);

          // Copies in 1024-byte chunks until read returns -1 at end of stream.
          for (int len = in.read(buf, 0, 1024); len != -1; 
            len = in.read(buf, 0, 1024))
          {
            out.write(buf, 0, len);
          }

          out.close();
          fullFileZip.close();

          return aDir + fullFileEntryName;
        }
      }

      fullFileZip.close();
    }
    catch (IOException e) {
      // Any I/O failure falls through to the "" result.
      System.out.println("Exception thrown " + e);
    }

    return "";
  }

  private static boolean isInsideDir(String aDir, String entryName) throws IOException
  {
    // Appending "_" and taking the parent gives the canonical directory that aDir names: "C:\tmp\"
    // gives "C:\tmp".
    File base = new File(aDir + "_").getCanonicalFile().getParentFile();
    if (base == null) {
      return false;
    }
    String basePath = base.getPath();
    // The trailing separator keeps a sibling such as "C:\tmpx\a.tmp" from matching the prefix
    // "C:\tmp".
    if (!basePath.endsWith(File.separator)) {
      basePath = basePath + File.separator;
    }
    String outPath = new File(aDir + entryName).getCanonicalPath();
    return outPath.startsWith(basePath);
  }

  /** Returns docName, with a timestamp appended if a document with that ID already exists. */
  public static String checkIfDocNameExists(String docName, DocumentModel mDocumentModel) {
    try {
      Node node = DocDirUtil.createNode(1);
      String attName = null;
      DocumentNode doc = null;
      Any value = null;

      XNode[] bo3 = new XNode[1];

      value = VpmUtilities.convertStringToAny(docName);

      attName = "V_ID";
      // Only slot 0 of the node's attribute list is filled, with the name as a CORBA Any.
      node.AttributeList[0].Name = attName;
      node.AttributeList[0].Value = value;
      node.Type = "ENOVIA_VPMTPDocumentMaster";

      doc = new DocumentNode(new XNode(), node, "", "");

      bo3[0] = new EnovXNode(doc).xnode;

      XNode[] resultCmd1 = mDocumentModel.makeServerCall(bo3, "findDocument", "", true, true);

      String dbAttValue = DocDirUtil.getAttributeValue(resultCmd1[0].Nodes[0], "V_ID");
      String dbAttValue2 = DocDirUtil.getAttributeValue(resultCmd1[0].Nodes[0], "DocFound");
      System.out.println("DocID back from server is : " + dbAttValue + " was -> " + dbAttValue2);

      if (dbAttValue2.equalsIgnoreCase("Yes")) {
        long currentTime = new Date().getTime();
        String nextTime = new Long(currentTime).toString();
        docName = docName + ":" + nextTime;
      }
      return docName;
    } catch (Exception exp) {
      System.out.println("EXCEPTION _ BCQ");
    }return docName;
  }

  /**
   * Returns {Type, Value}; a missing attribute leaves its slot null, and if a name appears more
   * than once, the later one wins.
   */
  public static String[] getAttributeTypeAndValue(NamedNodeMap nodeMap)
  {
    String[] nodes = new String[2];

    for (int i = 0; i < nodeMap.getLength(); i++)
    {
      if (nodeMap.item(i).getNodeName().equals("Type"))
      {
        nodes[0] = nodeMap.item(i).getNodeValue();
      }
      if (nodeMap.item(i).getNodeName().equals("Value"))
      {
        nodes[1] = nodeMap.item(i).getNodeValue();
      }

    }

    return nodes;
  }

  public static String getTempLocPath()
  {
    String usrHome = System.getProperty("user.home");
    // Builds "<user.home>\SmartTemp\" with backslash separators. mkdir creates only the last
    // level, its result is not checked, and the path is returned either way.
    String tempPath = usrHome + "\\SmartTemp\\";

    File tempDir = new File(tempPath);
    if (!tempDir.exists()) {
      tempDir.mkdir();
    }
    return tempPath;
  }
}
