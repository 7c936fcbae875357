/*
 * Resolves the file path for a leaf document by trying configured directory prefixes and a suffix
 * around the document's own path, and keeps the first candidate that the file tree reports as
 * existing. start takes the file-tree service from the information object. setParameters loads the
 * prefix and suffix tables through PathManagementByMethodProperties, and treat uses both. Both
 * tables are keyed by the leaf type ident and the root type ident joined by a colon. When no table
 * entry matches or no candidate exists, the document's own path is returned unchanged.
 */
package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementByProperties;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.resourcemanager.FileTreeManagementIF;

import java.util.Hashtable;
import java.util.Vector;

public class 		PathManagementByMethod implements PathManagementIF
{

    Vector listofConfigurations=new Vector(0);

    private ExtendedProperties        properties = null;
    private int                       numberOfGroups = 0;

    /**
     * These start empty, so treat returns the bare document path until setParameters has loaded a
     * file.
     */
    private Hashtable        type_to_directories = new Hashtable();
    private Hashtable        type_to_after = new Hashtable();
   /**
    * File-tree service used by treat to test candidates; it may be null here, and treat fetches it
    * again.
    */
   FileTreeManagementIF 	TFM=null;
    private InformationObject info=null;
	    private Hashtable				parameters= new Hashtable();

	public PathManagementByMethod(){
	}

	/**
	 * Start
	 */
	 public void start(InformationObject iO)
	    {
		 info=iO;

		TFM=(FileTreeManagementIF)info.getProperty("FileTreeManagementIF");
		System.out.println("TFM="+TFM);
	    }

	 /**
		 *
		 * @see PathManagementIF#setParameters(KeywordValue[])
		 **/
		public void setParameters(KeywordValue[] params)
		{

		      int len = params.length;

	    	// A repeated keyword keeps the last value given.
	    	for (int i=0;i<len;i++)
	    		parameters.put(params[i].getKeyword(),params[i].getValue());

	    	String filename=(String)parameters.get("ManagementPathFile.properties");
	    	System.out.println("filename="+filename);
			PathManagementByMethodProperties qsp=null;
	    	try{
	    		qsp= new PathManagementByMethodProperties(filename);
	    	}catch(Exception e){System.out.println("exception"+e);e.printStackTrace();qsp=null;}
	    	System.out.println("qsp="+qsp);
	    	// If loading failed, the tables from an earlier successful load stay in place.
	    	if(qsp!=null)
	    		{
	    		type_to_directories=qsp.getDirectories();
	    		type_to_after=qsp.getAfter();
	    		}
		}


	public String 	treat(PELeaf			  LeafToWork)
	{
		String doc_name=LeafToWork.getDocument().getPathName();
		System.out.println("doc_name="+doc_name);
		// retrieve root node

		PENode fatherNode=(PENode)LeafToWork.getFather();
		PENode rootNode=null;
		// Climbs to the topmost ancestor; a leaf without a father is treated as its own root.
		while(fatherNode!=null){
			rootNode=fatherNode;
			fatherNode=(PENode)fatherNode.getFather();
		}
		if(rootNode==null)
			rootNode=(PENode)(Object)LeafToWork;
		System.out.println("Ident="+LeafToWork.getType().getUuid().getIdent()+":"+rootNode.getType().getUuid().getIdent());
		// Example: a leaf with type ident L under a root with ident R looks up the key "L:R".
		Vector list_of_directories=(Vector)type_to_directories.get(LeafToWork.getType().getUuid().getIdent()+":"+rootNode.getType().getUuid().getIdent());
				if(list_of_directories!=null)
				System.out.println("list_of_directories.size()="+list_of_directories.size());
		String after=(String)type_to_after.get(LeafToWork.getType().getUuid().getIdent()+":"+rootNode.getType().getUuid().getIdent());
		if(after!=null)
			System.out.println("after="+after);

		if(list_of_directories==null){
			list_of_directories=new Vector(0);
		}

		for (int i=0;i<list_of_directories.size();i++)
		{
			 System.out.println("elementAt(i))="+(String)list_of_directories.elementAt(i));
			 // Candidate is prefix + document path + suffix; a missing suffix appends nothing.
			 String all=(String)list_of_directories.elementAt(i)+doc_name+(after!=null?after:"");
			  System.out.println("all="+all);
			  System.out.println("TFM:"+TFM);

			  // If the service was missing at start, it is fetched again here; this needs start to
			  // have run so that info is set.
			  if(TFM==null) TFM=(FileTreeManagementIF)info.getProperty("FileTreeManagementIF");

			if(TFM!=null){
			  System.out.println("TFM.testExistence(all):"+TFM.testExistence(all));
			  // The first existing candidate in configured order wins. Example: prefixes "a/" and
			  // "b/", path "x.doc" and suffix ".pdf" try "a/x.doc.pdf", then "b/x.doc.pdf".
			  if(TFM.testExistence(all)){
				  return all;
			  }
			}

		}

		// Reached when no prefixes are configured, the service is unavailable, or no candidate
		// exists.
		return doc_name;



	}



}
