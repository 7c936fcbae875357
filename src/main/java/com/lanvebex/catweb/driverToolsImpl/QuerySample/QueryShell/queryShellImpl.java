/*
 * Answers tree queries by running an external transform. setParameters loads a uuid-to-command
 * table through QueryShellProperties and puts it in place of the parameter table. QueryRoot then
 * picks the command for the requested type, splits off an optional leading argument and calls
 * TransformModel.transform with the pattern and the type uuid. It parses the NAME/FILENAME pairs
 * from the returned text into PENodes. start does nothing, so setParameters is the only setup
 * needed.
 */
package com.lanvebex.catweb.driverToolsImpl.QuerySample.QueryShell;

import com.lanvebex.catweb.base.transform.model.TransformModel;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryRootIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.util.Hashtable;
import java.util.Vector;

public class queryShellImpl implements  QueryRootIF
{
  
  TransformModel tfm=null;
  Hashtable parameters;
  /**
   * One TransformModel is created here and reused by every QueryRoot call.
   */
  public queryShellImpl()
  {
    parameters=new Hashtable();
    System.out.println("tfm");
    tfm=new TransformModel();
    System.out.println("tfm after initali="+tfm);
  }
  
  public void start(InformationObject io)
  {}
  
  public void setParameters(KeywordValue[] param)
  {
    for(int i=0;i<param.length;i++)
    {
      parameters.put(param[i].getKeyword(),param[i].getValue());
    }
    // After a successful load, parameters holds only the file's table and the original keyword
    // values are dropped. If loading fails, those raw values stay in place.
    String shellTable=(String)parameters.get("QueryFile.properties");
    System.out.println("shellTable="+shellTable);
    QueryShellProperties qsp=null;
    try
    {
      qsp=new QueryShellProperties(shellTable);
    }
    catch(Exception e)
    {
      System.out.println("exception"+e);
    }
    System.out.println("qsp="+qsp);
    if(qsp!=null)
    { parameters=qsp.getTypeToShell();}
  }

 
  /**
   * Execute the query. the first parameter is the pattern, the second is the type
   * The type contains the unique identifier (ie the extension)
   * The uuid is used as parent uuid of the created entries
   */
  public PELeaf[] QueryRoot(Object root,PEType type,String uuid) 
  {
    if(root instanceof String)
    {
      // first we determine, which query we should send
      String[] p=new String[2];
      String default_uuid=((PELeaf)type).getUuid().getIdent();
      // When the type's uuid has no command of its own, the default_shell entry is used.
      String tolaunch=(String)parameters.get(default_uuid);
      if(tolaunch==null)
      {
        tolaunch=(String)parameters.get("default_shell");
      }
      System.out.println("tolaunch="+tolaunch);
      // The command is split at its first space. "run.sh -x" becomes command "run.sh" with p =
      // {"-x", pattern, uuid}, while a command with no space gives p = {pattern, uuid}. Everything
      // after the first space stays one argument.
      int separateur=tolaunch.indexOf(" ");
      int i=0;
      if(separateur!=-1)
	   {
	     i++;
	     p=new String[3];
           p[0]=tolaunch.substring(separateur+1,tolaunch.length());
           System.out.println("param[0]="+p[0]);
           tolaunch=tolaunch.substring(0,separateur);
           System.out.println("tolaunch="+tolaunch);
	   }
      p[0+i]=(String)root;
      System.out.println("param[0+i]="+p[0+i]);
      p[1+i]=default_uuid;
      System.out.println("param[1+i]="+p[1+i]);
     
      String result=new String("");
      // A failing transform is printed and leaves result as the empty string, so the query returns
      // an empty array instead of throwing.
      try{
        
        System.out.println("before request");
        System.out.println("tfm="+tfm);
        result=tfm.transform(tolaunch,p);
        System.out.println("after request result="+result);
      }
      catch(Exception e)
      {System.out.println("exceptin "+e);
       e.printStackTrace();}
      
      return createPSObject(type,parseResultString(result),uuid);
    }
    // A root that is not a String gives an empty array without running any command.
    return new PELeaf[0];
  }
  
 
  /**
   * Create the entries of the tree: 
   * Each entry start with the catia name of the object and the associated path to the file
   */
  private Vector parseResultString(String resultString)
  {
    String name=null;
    String path=null;
    int current_position=0;
    // Scans for a NAME block followed by a FILENAME block, in that order, and each search resumes
    // after the last closing FILENAME tag. For example "<NAME>a</NAME><FILENAME>/x/a</FILENAME>"
    // yields the single pair ("a", "/x/a").
    int name_tag_begin=resultString.indexOf("<NAME>",current_position);
    Vector res=new Vector(0);
    while(name_tag_begin!=-1)
    {
      int name_tag_end=resultString.indexOf("</NAME>",name_tag_begin+1);
      int file_tag_begin=resultString.indexOf("<FILENAME>",name_tag_end+1);
      int file_tag_end=resultString.indexOf("</FILENAME>",file_tag_begin+1);
      name=resultString.substring(name_tag_begin+"<NAME>".length(),name_tag_end);
      path=resultString.substring(file_tag_begin+"<FILENAME>".length(),file_tag_end);
      res.addElement(new KeywordValue(name,path));
      name_tag_begin=resultString.indexOf("<NAME>",file_tag_end+1);
    }
    return res;    
  }
  
  /**
   * Create the entries of the tree: 
   * Each entry start with the catia name of the object and the associated path to the file
   */
  private PELeaf[] createPSObject(PEType type,Vector names,String parent_uuid)
  {
    // Builds one PENode per parsed pair, with the name as its logical name, a FileDocumentV4 over
    // the path, and a uuid made from the parent uuid plus the name.
    PENode[] children=new PENode[names.size()];
    for( int i =0; i< names.size();i++)
    {
      KeywordValue current=(KeywordValue)names.elementAt(i);
      String[] logicalNames=new String[]{current.getKeyword()};
      children[i]=new PENode(null,type,logicalNames,null); 
      // For the moment we use the FileDocumentV4, but we can use any other type later
      ((PELeaf)children[i]).setDocument(new FileDocumentV4(current.getValue()));
      // for the uuid, we use default implementation
      ((PELeaf)children[i]).setUuid(new defaultUuidImpl(parent_uuid,logicalNames[0]));
     }
    return children;  
  } 


}
