package com.lanvebex.catweb.dlnamesDriver;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryRootIF2;
import com.lanvebex.catweb.databackend.dataType.SearchExpression;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileMetadata;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.util.Hashtable;

public class DlnamesData extends FileData implements QueryRootIF2
{
  /**
   * Separator placed between the real directory and the file name in newDocument;
   * concatDirWithName uses its own local separator instead.
   */
  private static final String sep = "/";
  private BrowserServices bs;
  private DlnamesTreeModel treeModel;
  private FileMetadata metadata;

  public DlnamesData(FileMetadata metadata, InformationObject io)
  {
    super(metadata);
    this.metadata = metadata;
    bs = BrowserServices.get();
    // The tree model runs its connection sequence in its constructor, so building this object
    // starts the download.
    treeModel = new DlnamesTreeModel((String)io.getProperty("ClientID"), (String)io.getProperty("Host"));
    setEnqueue(DlnamesDriver.enqueue);
  }

  public DlnamesData(FileMetadata metadata, InformationObject io, Hashtable properties)
  {
    super(metadata);
    this.metadata = metadata;
    bs = BrowserServices.get();
    treeModel = new DlnamesTreeModel((String)io.getProperty("ClientID"), (String)io.getProperty("Host"), properties);
    setEnqueue(DlnamesDriver.enqueue);
  }

  public void setEnqueue(String enqueue)
  {
    try
    {
      treeModel.setEnqueue(enqueue);
    }
    catch(Exception exc)
    {
      exc.printStackTrace();
    }
  }

  protected String[] listFiles(String factoryCode, boolean left_node)
  { return listFiles(factoryCode, left_node, null); }

  protected String[] listFiles(String factoryCode, boolean left_node, Hashtable properties)
  { return treeModel.getFileList(factoryCode, left_node, properties); }

  protected String concatDirWithName(String dirName, String objectName)
  {
    String sep = "/";

    String WAS = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
    boolean res = false;
    if (WAS!=null && WAS.toLowerCase().equals("true"))
    { 
        res = true;
    }
    
    if( ( res == true ) && (dirName.indexOf("\\")!=-1) )
    {
      sep = "\\";
    }
     
    boolean endsWithSeparator = dirName.endsWith(sep);
    String path = endsWithSeparator ? dirName: (dirName +sep);

    if( (res == true) && ( path.startsWith("CATDLN:") == false ) )
    {
      return new StringBuffer("CATDLN://").append(path).append(objectName).toString();
    }
    return new StringBuffer(path).append(objectName).toString();
  }

  protected String[] getRoots(Object resourceBasket)
  { return getRoots(resourceBasket, null); }

  /**
   * Returns the roots as pairs, each root followed by an empty string, so ["A","B"] becomes
   * ["A","","B",""]. A null tree model gives an empty array.
   */
  protected String[] getRoots(Object resourceBasket, Hashtable properties)
  {
    String[] roots = (treeModel==null)   ? new String[0] : treeModel.getRoots(properties);
    String[] rslt = new String[2*roots.length];
    for(int i=0; i<roots.length; i++)
    {
      rslt[0+(2*i)] = roots[i];
      rslt[1+(2*i)] = "";
    }
    return rslt;
  }

  protected boolean sortWithCase()  { return true; }

  /**
   * The ID must contain a '/', and its directory part must be a logical name in the tree model's
   * alias table. For example, "lib/a.txt" becomes the real path of "lib" followed by "/a.txt".
   */
  protected Document newDocument(String documentID)
  {
    String filename = documentID.substring(documentID.lastIndexOf('/') +1, documentID.length());
    String directory = documentID.substring(0, documentID.lastIndexOf('/'));

    String path = new StringBuffer(treeModel.getRealPath(directory))
      .append(sep).append(filename).toString();

    return new FileDocumentV4(path);
  }

  /**
   * Search types 0, 2 and 3 build document leaves, type 1 builds project leaves, and any other
   * type leaves the type null. The result is null when the tree model returns no keys.
   */
  public PELeaf[] search(SearchExpression expression, int limit)
  {
    String[] fileKeys = treeModel.search(expression, limit);
    PELeaf[] leaves = null;

    PEType type = null;
    switch( expression.getSearchType() )
    {
      case 0:
      case 3:
        type = metadata.getDocType();
        break;
      case 1:
        type = metadata.getProjectType();
        break;
      case 2:
        type = metadata.getDocType();
        break;
    }

    if(fileKeys != null)
    { leaves = convertToPELeaf(fileKeys, type, expression.getSearchEnvironment()); }

    return leaves;
  }

  protected File getFile(String fileKey)
  {
    if(fileKey.startsWith("CATDLN://"))
      fileKey = fileKey.substring(9);
    return super.getFile(fileKey);
  }

  protected void setLeafAttributeValues(PELeaf leaf, String[] values)
  {
    // Strips the same prefix from the second value, changing the caller's array in place.
    if(values[1].startsWith("CATDLN://"))
      values[1] = values[1].substring(9);
    super.setLeafAttributeValues(leaf, values);
  }
}
