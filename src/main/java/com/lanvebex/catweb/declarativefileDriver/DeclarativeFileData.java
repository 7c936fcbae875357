/*
 * Adapts the generic file-data layer to a remote declarative tree. A DeclarativeTreeModel built
 * from the driver info's "ClientID" and "Host" properties answers the root and directory listings.
 * File names become DeclarativeDocumentV4 objects keyed by family and path. The constructor pushes
 * the driver's current static enqueue value into the tree model, so listings use that filter from
 * the start.
 */
package com.lanvebex.catweb.declarativefileDriver;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileMetadata;
import com.lanvebex.catweb.tools.browser.BrowserServices;

public class DeclarativeFileData extends FileData {

   
    /**
     * Created once per file-data object and used for every listing and enqueue change; it owns the
     * server connection.
     */
    private DeclarativeTreeModel treeModel;

  
    
    private static Trace trace = Trace.getInstance("DeclarativeTreeV4");
  

    public DeclarativeFileData (FileMetadata metadata, InformationObject info) {
        super (metadata);
        // Both properties are cast to String, so a property of another type throws
        // ClassCastException here.
        treeModel = new DeclarativeTreeModel ((String)info.getProperty("ClientID"),(String)info.getProperty("Host"));

        // Must run after the model exists, because it forwards the driver's static enqueue to the
        // model.
        setEnqueue (DeclarativeFileDriver.enqueue);
    }

    /**
     * Exceptions from the model are logged and not rethrown, so callers cannot tell whether the
     * filter was applied.
     */
    public void setEnqueue (String enqueue) {
        trace.println("setEnqueue "+enqueue);
        try {
        	treeModel.setEnqueue (enqueue) ;
        } catch (Exception e) {
          trace.printStackTrace(e);
        }
    
    }


    protected String[] listFiles(String dirNode, boolean dirFlag) {
      return treeModel.getFileList(dirNode, dirFlag);
    }

    /**
     * The separator is "/" unless the "WASServerRuntime" property is "true" and the directory
     * already holds a backslash. For example, "a/b" with "c" gives "a/b/c", and "C:\x" with "c" on
     * such a runtime gives "C:\x\c".
     */
    protected String concatDirWithName(String dirNode, String subNode) {
        String separator = "/";
        String serverName = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
        if (serverName != null && serverName.toLowerCase().equals("true")) {
	         if (dirNode.indexOf("\\") != -1)
		           separator = "\\";
	      }

        String dNode = dirNode;
        // Adds the separator only when it is missing, so "a/" with "c" gives "a/c", not "a//c".
        if (!dirNode.endsWith(separator))
            dNode = dirNode + separator;
        return dNode + subNode;
    } 

    protected String[] getRoots(Object context) {
      String[] roots =treeModel.getRoots();
      // The model returns null when it is not connected or the listing failed, and callers then
      // get an empty array.
      if (roots == null) return new String[0];
      // The output holds pairs of a root name and an empty string, so roots {"A","B"} become
      // {"A","","B",""}.
      String[] output = new String[roots.length*2];
      for (int i=0; i< roots.length; i++) {
	  output[0+i*2] = roots[i];
          output[1+i*2] = "";
      }
      return output;
    }

    protected boolean sortWithCase() {
      return true;
    }

    protected Document newDocument (String filename ) {
        String name, family , path ;
        // Assumes '/' or '\' separators and a '.' in the last segment; "x/y/doc.model" gives family "doc"
        // and path "x/y", while a name without '.' throws StringIndexOutOfBoundsException.
        int sep = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        name = filename.substring(sep+1,filename.length());
        family = name.substring(0,name.lastIndexOf('.'));
        path = filename.substring(0,sep);
        return new DeclarativeDocumentV4 (family,path);
    }
}
