/*
 * Exposes a file system as a tree of PENode directories and PELeaf files for the DataIF browsing
 * layer, and leaves listing, path joining, root discovery and sort-case rules to subclasses.
 * QueryRoot turns the subclass's (path, name) root pairs into project-type nodes, getRootFromUUID
 * rebuilds a single root from its identifier, and openNode expands a node through populateNode,
 * which lists, sorts, filters and wraps each entry. A FileFilter built by setFilter is used both
 * for root listing and for node expansion, so setting it changes what both return. The
 * convertToPELeaf family separately builds leaves from plain path lists or from an XML string of
 * path elements, and attaches a Document to file entries.
 */
package com.lanvebex.catweb.fileDriver;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEOperation;
import com.lanvebex.catweb.databackend.dataType.PERelation;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.text.Sort;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLReaderWithFatalError;

import java.io.File;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public abstract class FileData implements DataIF
{
   private static final Trace trace = Trace.getInstance("PLAfile");

   /**
    * Supplies the PE types stamped on roots, directories, files and detail entries; every node
    * built here takes its type from it.
    */
   private FileMetadata metadata;

   /**
    * Holds the file children of the latest ODT_Tmp root built by getRootFromUUID; it is static, so
    * all instances share and overwrite it.
    */
   public static PELeaf[] peLeafOdtTmp;

   public FileData(FileMetadata metadata)
   {
      this.metadata = metadata;
   }

   public void stopServer()
   {
   }

   /**
    * Returns only the roots whose path passes the directory part of the current filter, each as a
    * project-type PENode with attributes [name, path] and a URI uuid made from the path. Grid mode
    * is on when the WASServerRuntime property equals "true", ignoring case; only then is a
    * Hashtable passed to getRoots and the returned name copied onto the node.
    */
   public PELeaf[] QueryRoot(Object context, PEType queryType, String expr)
   {
      PENode[] nodes;
      PENode pe_drive;
      String name;

      String kSystemProp = "WASServerRuntime";
      BrowserServices myBS = BrowserServices.getBrowserServices();
      String kIsGrid = myBS.getSystemProperty(kSystemProp);
      boolean isGrid = false;
      if (kIsGrid != null && kIsGrid.toLowerCase().equals("true"))
         isGrid = true;

      Hashtable userAttr = null;
      if (isGrid)
         userAttr = new Hashtable();

      // Roots come as (path, name) pairs.
      String[] all = getRoots(context, userAttr);
      // An odd trailing entry is dropped by the integer division, e.g. five strings give two
      // roots.
      int n = all.length / 2;
      // Sized for every root; filtered-out roots leave empty slots at the tail, which the copy
      // below trims away.
      PENode[] drive = new PENode[n];
      int cnt = 0;
      for (int i = 0; i < n; i++)
      {
         String rootPathA = all[2 * i];
         if ((fFilter == null) || fFilter.passDirectoryFilter(rootPathA))
         {
            name = all[2 * i + 1];
            String[] attrs = new String[2];
            attrs[0] = name;
            attrs[1] = rootPathA;
            pe_drive = new PENode(null, metadata.getProjectType(), attrs, null);
            if (isGrid && (name != null) && (name.length() > 0))
            {
               ((PELeaf) pe_drive).setName(name);
            }
            ((PELeaf) pe_drive).setUuid(new UriUuid(rootPathA));
            drive[cnt] = pe_drive;
            cnt++;
         }
      }
      nodes = new PENode[cnt];
      System.arraycopy(drive, 0, nodes, 0, cnt);
      return nodes;
   }

   /**
    * Default name for roots rebuilt by getRootFromUUID; the empty string leaves those nodes
    * without a name unless a subclass overrides it.
    */
   protected String getNameFromPath(String path)
   {
      return ("");
   }

   /**
    * Rebuilds a root node from the identifier carried in a uuid. In grid mode the identifier is
    * passed to QueryRoot as the context and the first returned root is used, or null if there is
    * none. Otherwise ODT_Input_Data and ODT_Tmp map to special directories, and any other
    * identifier is taken as the root path itself.
    */
   public PELeaf getRootFromUUID(Uuid _uuid)
   {
      PELeaf pe_root = null;
      String kSystemProp = "WASServerRuntime";
      BrowserServices myBS = BrowserServices.getBrowserServices();
      String kIsGrid = myBS.getSystemProperty(kSystemProp);
      boolean isGrid = false;
      if (kIsGrid != null && kIsGrid.toLowerCase().equals("true"))
         isGrid = true;

      if (isGrid)
      {
         trace.println("_uuid.getIdent()=" + _uuid.getIdent());
         PELeaf[] pe_roots = QueryRoot(_uuid.getIdent(), null, null);
         if (pe_roots != null && pe_roots.length > 0)
            pe_root = pe_roots[0];
      }
      else
      {
         String pathString = _uuid.getIdent();
         String nodeName = getNameFromPath(pathString);

         if (pathString.compareTo("ODT_Input_Data") == 0 || pathString.compareTo("ODT_Tmp") == 0)
         {
            if (pathString.compareTo("ODT_Input_Data") == 0)
            {
               String pathStringODTIn = pathString;
               try
               {
                  // The ADL_ODT_IN system property replaces the symbolic name as both the node's
                  // path attribute and its uuid.
                  pathStringODTIn = System.getProperty("ADL_ODT_IN");
               }
               catch (Exception e)
               {
               }

               String[] _attrs = new String[2];
               _attrs[0] = nodeName;
               _attrs[1] = pathStringODTIn;
               pe_root = new PENode(null, metadata.getProjectType(), _attrs, null);
               pe_root.setUuid(new UriUuid(pathStringODTIn));
            }
            else
            {
               // pathString.compareTo("ODT_Tmp") == 0
               // Root the node in the server's temporary publish directory.
               boolean isUNIX = true;
               // Backslash separators are chosen only when OSDS is null, empty, intel_a or win_a
               // and CATServerOS is not UNIX; any other OSDS means UNIX. For example, OSDS win_a
               // with CATServerOS unset gives a backslash.
               String strOSDS = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
               String catServerOS = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
               if ((strOSDS == null) || (strOSDS.compareTo("") == 0)
                  || (strOSDS.compareTo("intel_a") == 0) || (strOSDS.compareTo("win_a") == 0))
               {
                  if ((catServerOS != null) && (catServerOS.compareTo("UNIX") == 0))
                     isUNIX = true;
                  else
                     isUNIX = false;
               }
               String fileSeparator = (String) ((isUNIX) ? "/" : "\\");

               String TempDir = "/tmp/";
               String strCATW3PublishTempDir = CATGetV5ServerEnv.getInstance().getCATEnv(
                  "CATW3PublishPath");
               String strCATTemp = CATGetV5ServerEnv.getInstance().getCATEnv("CATTemp");

               // With no CATW3PublishPath, UNIX falls back to /tmp/, and Windows falls back to
               // CATTemp if set, else c:\temp\.
               if ((strCATW3PublishTempDir == null) || (strCATW3PublishTempDir.length() == 0))
               {
                  if (isUNIX)
                     strCATW3PublishTempDir = TempDir;
                  else
                  {
                     if ((strCATTemp != null) && (strCATTemp.length() > 0))
                        strCATW3PublishTempDir = strCATTemp;
                     else
                        strCATW3PublishTempDir = "c:\\temp\\";
                  }
               }

               // Ensures a trailing separator, so /var/pub becomes /var/pub/ and child paths can
               // be joined onto it.
               if (!strCATW3PublishTempDir.endsWith(fileSeparator))
                  strCATW3PublishTempDir = strCATW3PublishTempDir + fileSeparator;

               String[] attrs = new String[2];
               attrs[0] = nodeName;
               attrs[1] = strCATW3PublishTempDir;
               pe_root = new PENode(null, metadata.getProjectType(), attrs, null);
               pe_root.setUuid(new UriUuid(strCATW3PublishTempDir));

               // Lists the files, not the subdirectories, of that directory at once and keeps them
               // in the shared static field.
               peLeafOdtTmp = populateNode((PENode) pe_root, false);

            }
         }
         else
         {
            // Create a PENode per root.
            String[] attrs = new String[2];
            attrs[0] = nodeName;
            attrs[1] = pathString;
            pe_root = new PENode(null, metadata.getProjectType(), attrs, null);
            pe_root.setUuid(new UriUuid(pathString));
         }
      }
      return pe_root;
   }

   // Return an array with a mixed of File and Folder PELeaf
   public PELeaf[] openNode(PENode startFrom)
   {
      PELeaf[] pe_leafs;
      trace.println(">>openNode<< node=" + startFrom);

      // Returns null only for a null node; a node with no entries gives an empty array.
      if (startFrom == null)
      {
         return null;
      }

      PELeaf[] folderNodes = populateNode(startFrom, true);
      PELeaf[] fileNodes = populateNode(startFrom, false);

      // Folders first, then files.
      int cnt = 0;
      // A null result from populateNode counts as zero entries, so the other kind of entry still
      // comes through.
      if (folderNodes != null)
         cnt += folderNodes.length;
      if (fileNodes != null)
         cnt += fileNodes.length;
      pe_leafs = new PELeaf[cnt];
      if (folderNodes != null)
         System.arraycopy(folderNodes, 0, pe_leafs, 0, folderNodes.length);
      if (folderNodes != null && fileNodes != null)
         System.arraycopy(fileNodes, 0, pe_leafs, folderNodes.length, fileNodes.length);
      else if (fileNodes != null)
         System.arraycopy(fileNodes, 0, pe_leafs, 0, fileNodes.length);
      return pe_leafs;
   }

   public void resolve(PELeaf pel, PERelation pelr)
   {
      // No relation handling.
   }

   public Object invoke(PELeaf pel, PEOperation peo, Object ob)
   {
      return null;
   }

   public Object invoke(PELeaf pel, PERelation pelr, PEOperation peo, Object ob)
   {
      return null;
   }

   public void commit()
   {
   } // Right now there is no need to commit any change

   public void rollBack()
   {
   }

   /**
    * Must return entry names, which populateNode joins onto dirPath, for directories when
    * wantDirectory is true and for files otherwise, or null when nothing is listed.
    */
   protected abstract String[] listFiles(String dirPath, boolean wantDirectory);

   /**
    * Joins a directory and an entry name into one path; setFilter reads the character between "k"
    * and "k" in the result as the separator, so the join must put exactly one separator character
    * between them.
    */
   protected abstract String concatDirWithName(String dirPath, String name);

   /**
    * Must return the roots as a flat array of alternating path and display name.
    */
   protected abstract String[] getRoots(Object _context);

   /**
    * Decides whether populateNode sorts entry names case-sensitively.
    */
   protected abstract boolean sortWithCase();

   /**
    * These overloads let grid-aware subclasses receive extra user attributes; by default the table
    * is ignored.
    */
   protected String[] listFiles(String dirPath, boolean wantDirectory, Hashtable userAttr)
   {
      return (listFiles(dirPath, wantDirectory));
   }

   protected String[] getRoots(Object _context, Hashtable userAttr)
   {
      return (getRoots(_context));
   }

   /**
    * Rebuilds fFilter only when a different String reference is given; null or empty text turns
    * filtering off for both QueryRoot and populateNode.
    */
   void setFilter(String filter)
   {
      if (this.filter == filter)
         return;
      this.filter = filter;
      if ((this.filter == null) || (this.filter.length() == 0))
         fFilter = null;
      else
      {
         // Finds the subclass's separator by joining "k" with "k" and reading index 1, e.g. "k/k"
         // gives '/'.
         String str = concatDirWithName("k", "k");
         fFilter = new FileFilter(filter, str.charAt(1));
      }
   }

   String getFilter()
   {
      return filter;
   }

   private FileFilter fFilter;

   private String filter = null;

   /**
    * populateNode and buildLeafDocument call getExtension on the result, so listing files needs a
    * subclass that returns a Document here.
    */
   protected Document newDocument(String pathName)
   {
      return null;
   }

   /**
    * Extra attribute values appended after [name, path] on file leaves only; directory nodes never
    * get them.
    */
   protected String[] getOtherFileValues(String pathName)
   {
      return new String[0];
   }

   /**
    * Builds the children of peNode from the path in its second attribute value: either directories
    * as dir-type PENodes, or files as doc-type PELeafs that carry a Document. Each child gets
    * attributes [name, path, extra file values...] and a URI uuid of its full path.
    */
   private PELeaf[] populateNode(PENode peNode, boolean populateDirs)
   {
      String dirPath = ((String[]) ((PELeaf) peNode).getAttributeValues())[1];
      String[] items = listFiles(dirPath, populateDirs);
      if (items == null)
         return null;
      String[] sorted = Sort.sortStrings(items, sortWithCase());
      int outCapacity = 0;
      // Entries that pass are packed to the front of sorted and outCapacity counts them, so only
      // the first outCapacity names become leaves.
      if (fFilter != null)
      {
         for (int i = 0; i < sorted.length; i++)
         {
            String item = sorted[i];
            String feature = item;
            // A trailing "**" after .model is stripped before filtering and joining, so
            // "a.model**" is matched and stored as "a.model".
            if (item.endsWith(".model**"))
               feature = item.substring(0, item.length() - 2);
            if (fFilter.passFilter(dirPath, feature, populateDirs))
               sorted[outCapacity++] = item;
         }
      }
      else
         outCapacity = sorted.length;
      PELeaf[] peLeafs = new PELeaf[outCapacity];
      for (int i = 0; i < outCapacity; i++)
      {
         String fn = sorted[i];
         String filenameDep = fn;
         if (fn.endsWith(".model**"))
         {
            filenameDep = fn.substring(0, fn.length() - 2);
         }
         trace.println("filenameDep=[" + fn + "]");
         String pathName = concatDirWithName(dirPath, filenameDep);

         String[] otherFileValues = populateDirs ? new String[0] : getOtherFileValues(pathName);
         String[] endValues = new String[2 + otherFileValues.length];
         endValues[0] = filenameDep;
         endValues[1] = pathName;
         System.arraycopy(otherFileValues, 0, endValues, 2, otherFileValues.length);
         PELeaf peLeaf;
         if (populateDirs)
            peLeaf = new PENode(null, metadata.getDirType(), endValues, null);
         else
         {
            trace.println("pathName = " + pathName);
            PEType type = metadata.getDocType();

            Document doc = newDocument(pathName);
            String MIMEType = null;
            // When the Document's own extension has no registered MIME types, the first dotted
            // suffix that has some replaces it; see getMostAccurateExtension.
            if (PortalRegistry.getMIMETypesForExtension(doc.getExtension()) == null)
            {
               String betterExtension = getMostAccurateExtension(pathName);
               if (betterExtension != null && !betterExtension.equals(doc.getExtension()))
                  doc.setExtension(betterExtension);
            }

            peLeaf = new PELeaf(null, type, endValues);
            ((PELeaf) peLeaf).setDocument(doc);
         }
         peLeafs[i] = peLeaf;
         ((PELeaf) peLeafs[i]).setUuid(new UriUuid(pathName));
      }
      return peLeafs;
   }

   /**
    * Data for the FileEnvironment.DETAILS root is an XML payload; for any other root it is a list
    * of paths.
    */
   protected PELeaf[] convertToPELeaf(String[] data, PEType pet, String rootPath)
   {
      /*
       * According to the root path, transform data either from a xml string either from a
       * list of files
       */
      PELeaf[] ltResult;
      if (FileEnvironment.DETAILS.equals(rootPath))
         ltResult = convertToPELeafFromXML(data, pet, rootPath);
      else
         ltResult = convertToPELeafFromString(data, pet, rootPath);
      return ltResult;
   }

   /**
    * Builds one leaf of type pet per path, with attributes [file name, parent in '/' form] and a
    * uuid of rootPath plus the path. A Document is attached only when pet is neither the directory
    * nor the project type and the path is not a directory on disk. A null array gives an empty
    * result.
    */
   protected PELeaf[] convertToPELeafFromString(String[] strPaths, PEType pet, String rootPath)
   {
      PELeaf[] data;
      int nbFiles = 0;
      if (strPaths != null)
         nbFiles = strPaths.length;
      data = new PELeaf[nbFiles];

      File littleFile = null;
      String littleAtt[] = null;

      // return the response according to the pet
      boolean isDirectory = metadata.getDirType().equals(pet)
         || metadata.getProjectType().equals(pet);

      for (int i = 0; i < nbFiles; i++)
      {
         littleFile = getFile(strPaths[i]);
         littleAtt = new String[2];
         littleAtt[0] = littleFile.getName();
         littleAtt[1] = getParentFileName(littleFile);

         data[i] = new PELeaf(new UriUuid(rootPath, strPaths[i]), pet);
         data[i].setName(strPaths[i]);
         data[i].setAttributeValues(littleAtt);
         if (!isDirectory && !littleFile.isDirectory())
         {
            String pathName = concatDirWithName(littleAtt[1], littleAtt[0]);
            buildLeafDocument(data[i], pathName);
         }
      }
      return (data);
   }

   /**
    * Overridable, so subclasses can map a path to a File in their own way.
    */
   protected File getFile(String path)
   {
      return (new File(path));
   }

   /**
    * Attaches a Document for pathName and switches its extension to a registered one when its own
    * has no MIME types.
    */
   protected void buildLeafDocument(PELeaf data_i, String pathName)
   {
      Document doc = newDocument(pathName);
      String MIMEType = null;
      if (PortalRegistry.getMIMETypesForExtension(doc.getExtension()) == null)
      {
         String betterExtension = getMostAccurateExtension(pathName);
         if (betterExtension != null && !betterExtension.equals(doc.getExtension()))
            doc.setExtension(betterExtension);
      }
      data_i.setDocument(doc);
   }

   /**
    * Expects data as exactly [directory, XML]; any other shape, or XML that fails to parse, gives
    * an empty array. Each path element anywhere under the root element becomes a leaf through
    * convertToPELeafFromXMLNode, and elements that give null are skipped.
    */
   protected PELeaf[] convertToPELeafFromXML(String[] data, PEType pet, String rootPath)
   {
      Vector ltPathFiles = new Vector();
      if (data != null && data.length == 2)
      {
         String directoryPath = data[0];
         String strXML = data[1];

         XMLReader xmlReader = new XMLReaderWithFatalError();
         org.w3c.dom.Document doc = null;
         try
         {
            StringReader stringReader = new StringReader(strXML);
            InputSource isTXML = new InputSource(stringReader);
            isTXML.setEncoding("UTF8");
            xmlReader.parse(isTXML);
            doc = xmlReader.getDocument();
         }
         catch (Exception e)
         {
            // On a parse failure the raw XML goes to standard error and the stack trace to the
            // trace log, and doc stays null.
            System.err.println("xmlString=" + strXML);
            trace.printStackTrace(e);
         }

         if (doc != null)
         {
            /*
             * <path dir="C:\temp" file="File.txt"/>
             */
            NodeList ltNodes = ((org.w3c.dom.Document) doc).getDocumentElement()
               .getElementsByTagName("path");

            Element item = null;
            Node node_i = null;

            for (int i = 0; i < ltNodes.getLength(); i++)
            {
               node_i = ltNodes.item(i);
               if (node_i instanceof Element)
               {
                  item = (Element) node_i;
                  PELeaf elem = convertToPELeafFromXMLNode(item, pet, rootPath);
                  if (elem != null)
                     ltPathFiles.addElement(elem);
               }
            }
         }
      }
      PELeaf[] result = new PELeaf[ltPathFiles.size()];
      ltPathFiles.copyInto(result);
      return (result);
   }

   /**
    * Maps the numeric type attribute to a detail type: 0 gives the document detail type and 1 the
    * directory detail type. A missing, non-numeric or other value keeps pet, because a failed
    * parse leaves -1.
    */
   protected PEType convertToDetailPEType(Element item, PEType pet)
   {
      PEType result = pet;
      String strType = getAttributeValue(item, "type");
      if ((strType != null) && (strType.length() > 0))
      {
         int intType = -1;
         try
         {
            intType = Integer.parseInt(strType);
         }
         catch (NumberFormatException e)
         {
         }
         switch (intType)
         {
            case 0: // Document type
               result = metadata.getDocDetailType();
               break;
            case 1: // Directory type
               result = metadata.getDirDetailType();
               break;
            default: // Return the default pet
         }
      }
      return (result);
   }

   /**
    * Empty attribute text becomes null, so an absent attribute and an empty one are treated the
    * same.
    */
   protected String getAttributeValue(Element item, String attName)
   {
      String result = item.getAttribute(attName);
      if ((result != null) && (result.length() == 0))
         result = null;
      return (result);
   }

   /**
    * Builds a detail leaf from one path element. The path is dir joined with file, or whichever of
    * the two is present; with neither, null is returned. For example, dir="C:\temp" and
    * file="File.txt" give the joined path as both name and uuid.
    */
   protected PELeaf convertToPELeafFromXMLNode(Element item, PEType pet, String rootPath)
   {
      PELeaf result = null;

      PEType effPET = convertToDetailPEType(item, pet);
      String directoryPath = getAttributeValue(item, "dir");
      String fileName = getAttributeValue(item, "file");
      String fileDateAsString = getAttributeValue(item, "datem");
      String fileSizeAsString = getAttributeValue(item, "sizeo");

      String pathName = null;
      if (directoryPath != null)
         pathName = (fileName == null) ? directoryPath : concatDirWithName(directoryPath, fileName);
      else if (fileName != null)
         pathName = fileName;

      if (pathName != null)
      {
         result = new PELeaf(new UriUuid(rootPath, pathName), effPET);
         result.setName(pathName);
         boolean isFileDetailPAC = effPET == metadata.getDocDetailType();
         if (isFileDetailPAC)
            buildLeafDocument(result, pathName);
         // With only a dir attribute, the name and parent are split back out of the path, so
         // /data/logs gives logs and /data.
         if (fileName == null)
         {
            File littleFile = getFile(pathName);
            directoryPath = getParentFileName(littleFile);
            fileName = littleFile.getName();
         }
         // Document detail leaves carry four attributes, the last being size; other types carry
         // name, directory and date only.
         if (isFileDetailPAC)
            setLeafAttributeValues(result, new String[] {fileName, directoryPath, fileDateAsString,
               fileSizeAsString});
         else
            setLeafAttributeValues(result, new String[] {fileName, directoryPath, fileDateAsString});
      }
      return (result);
   }

   protected void setLeafAttributeValues(PELeaf result, String[] att)
   {
      result.setAttributeValues(att);
   }

   /**
    * Returns the parent path with '/' on every platform, or "" when there is no parent; on
    * Windows, C:\temp\a.txt gives C:/temp.
    */
   protected String getParentFileName(File littleFile)
   {
      String result = littleFile.getParent();
      if (result == null)
         result = "";

      if (File.separatorChar != '/')
         result = result.replace(File.separatorChar, '/');

      return (result);
   }

   /**
    * Returns the text after the last dot, or null when there is no dot, e.g. a.tar.gz gives gz and
    * x.model** gives model.
    */
   private static String getExtensionFirstDot(String pathName)
   {
      int extIndex = pathName.lastIndexOf(".");
      if (extIndex == -1)
         return null;
      String result = pathName.substring(extIndex + 1);
      if (result.equals("model**"))
         result = "model";
      return result;
   }

   /**
    * Returns the text after the second-to-last dot, e.g. a.tar.gz gives tar.gz; returns null when
    * there is only one dot or the last dot is the first character.
    */
   private static String getExtensionSecondDot(String pathName)
   {
      int extIndex = pathName.lastIndexOf(".");
      if (extIndex <= 0)
         return null;
      extIndex = pathName.lastIndexOf(".", extIndex - 1);
      if (extIndex == -1)
         return null;
      return pathName.substring(extIndex + 1);
   }

   /*
    * scan in detail all dots from left to right ; return the extension of the first dot, such that
    * there is a declared media type for this extension
    */
   private static String getMostAccurateExtension(String pathName)
   {
      // Because the scan starts at the leftmost dot, the longest suffix wins: for a.tar.gz, tar.gz
      // is tried before gz. The suffix model** is looked up as model, and null is returned when no
      // suffix has a MIME type.
      for (int dotIndex = pathName.indexOf("."); dotIndex >= 0; dotIndex = pathName.indexOf(".",
         dotIndex + 1))
      {
         String ext = pathName.substring(dotIndex + 1);
         if (ext == null)
         {
            break;
         }
         else if (ext.equals("model**"))
         {
            ext = "model";
         }
         if (PortalRegistry.getMIMETypesForExtension(ext) != null)
            return ext;
      }
      return null;
   }

}
