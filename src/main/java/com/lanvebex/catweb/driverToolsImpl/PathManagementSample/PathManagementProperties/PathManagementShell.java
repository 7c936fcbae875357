/*
 * Computes a leaf's path by running a configured transform with details of the leaf, its father
 * and its root as arguments. setParameters must run before treat. It loads a
 * PathManagementProperties from the file named by the ManagementPathFile.properties parameter, and
 * treat asks that object for the shell configured for the leaf's type. treat then builds the
 * argument array and passes it, with the shell name, to a lazily created TransformModel. Without a
 * shell, or if the transform throws, treat returns the leaf document's path instead, or null when
 * the leaf has no document.
 */
package com.lanvebex.catweb.driverToolsImpl.PathManagementSample.PathManagementProperties;

import com.lanvebex.catweb.base.transform.model.TransformModel;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PathManagementIF;
import com.lanvebex.catweb.databackend.resourcemanager.FileTreeManagementIF;

import java.util.Hashtable;
import java.util.Vector;

public class 		PathManagementShell implements PathManagementIF
{

    Vector listofConfigurations=new Vector(0);

    private ExtendedProperties        properties = null;
    private int                       numberOfGroups = 0;

    private Hashtable        type_to_directories = new Hashtable();
    private Hashtable        type_to_after = new Hashtable();
   FileTreeManagementIF 	TFM=null;
    private InformationObject info=null;
	    private Hashtable				parameters= new Hashtable();
	    /**
	     * Set by setParameters; treat dereferences it, so calling treat first fails.
	     */
	    private PathManagementProperties qsp=null;
    TransformModel tfm=null;




	public PathManagementShell(){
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

	    	for (int i=0;i<len;i++)
	    		parameters.put(params[i].getKeyword(),params[i].getValue());

	    	String filename=(String)parameters.get("ManagementPathFile.properties");
	    	System.out.println("filename="+filename);
			// PathManagementProperties logs its own load failures, so in that case qsp holds an
			// empty table rather than null.
			qsp=null;
	    	try{
	    		qsp= new PathManagementProperties(filename);
	    	}catch(Exception e){System.out.println("exception"+e);e.printStackTrace();qsp=null;}
	    	System.out.println("qsp="+qsp);

		}

	 public  TransformModel getTransformModel() {
		 // One model is created on first use, and later calls reuse it.
		 if(tfm== null) tfm= new TransformModel();
		 return tfm;
	  }


	public String 	treat(PELeaf			  LeafToWork)
	{

		String shell =qsp.getShellforUuid(LeafToWork.getType().getUuid());
		if(shell!=null)
		{
			if(shell.length()>0)
			{
				String []param = new String [9] ;
				// A shell entry containing a space is split at the first space: the part before it
				// names the shell, and the rest becomes an extra first argument that shifts all
				// others by one. Example: "run.xsl -v x" gives the shell "run.xsl", param[0]="-v
				// x" (later "-v_x") and ten slots.
				int pos =shell.indexOf(" ");
				int incr=0;
				if(pos!=-1){
					incr=1;
					param= new String [10];
					param[0]=shell.substring(pos+1,shell.length());
					System.out.println("param[0]="+param[0]);
					shell=shell.substring(0,pos);
					System.out.println("shell="+shell);
				}

				 PENode fatherNode=(PENode)LeafToWork.getFather();
				 System.out.println("fatherNode="+fatherNode);

				 PENode currentNode=(PENode)LeafToWork.getFather();

				 PENode rootNode=null;
				 // Finds the topmost ancestor; the leaf must have a father, because a null root
				 // throws at the next assignment, outside the try.
				 while(currentNode!=null){
					 rootNode=currentNode;
					 currentNode=(PENode)currentNode.getFather();
				}

				 System.out.println("rootNode="+rootNode);
				 // The slots hold the ident, name and document path of the root, then the father,
				 // then the leaf, with "NULL" for a missing path; with one level above the leaf,
				 // the root and the father are the same node.
				 param[0+incr]=rootNode.getType().getUuid().getIdent();
				 param[1+incr]=rootNode.getName();
				System.out.println("getDOcument on root");
				 if((rootNode.getDocument()!=null)&&(rootNode.getDocument().getPathName()!=null))
					 {
					 System.out.println("rootNode.getDocument().getPathName()"+rootNode.getDocument().getPathName());
					 param[2+incr]=rootNode.getDocument().getPathName();
				 }
				 else
					 param[2+incr]="NULL";
				 param[3+incr]=fatherNode.getType().getUuid().getIdent();
				 param[4+incr]=fatherNode.getName();
				 if((fatherNode.getDocument()!=null)&&(fatherNode.getDocument().getPathName()!=null))
					 param[5+incr]=fatherNode.getDocument().getPathName();
				 else
					 param[5+incr]="NULL";

				 param[6+incr]=LeafToWork.getType().getUuid().getIdent();
				 param[7+incr]=LeafToWork.getName();
				 if((LeafToWork.getDocument()!=null)&&(LeafToWork.getDocument().getPathName()!=null))
					 param[8+incr]=LeafToWork.getDocument().getPathName();
				 else
					 param[8+incr]="NULL";
				 try
				 {
					 System.out.println("before request");
					 for(int i=0;i<param.length;i++){
						 // Every space in every argument becomes an underscore; a null name makes
						 // this throw, and the catch turns that into the document-path fallback.
						 param[i]=param[i].replace(new String(" ").toCharArray()[0],new String("_").toCharArray()[0]);
						 System.out.println("param["+i+"]="+param[i]);
					 }
					 String result=getTransformModel().transform(shell,param);
					 System.out.println("after request result="+result);
					 return result;

				 } catch(Exception e)
				 {
					 System.out.println("exceptin "+e);
					 e.printStackTrace();
				 }
			}
		}

		// Reached when there is no shell, the shell is empty, or the transform failed.
		if(LeafToWork.getDocument()==null) return null;
		return LeafToWork.getDocument().getPathName();

	}




}
