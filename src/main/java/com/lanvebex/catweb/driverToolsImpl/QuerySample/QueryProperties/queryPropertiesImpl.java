/*
 * Answers tree queries by listing a file store. setParameters loads a properties file through
 * QueryPropertiesProperties into hash, and start takes the FileTreeManagementIF out of the
 * InformationObject. QueryRoot turns a dotted pattern such as "docs.parts.bolt%" into a directory
 * under the type's configured directory, lists that directory and filters the names by prefix and
 * ending. Each match becomes a PENode. Both start and setParameters must run before QueryRoot,
 * since it needs TFM and the per-type table.
 */
package com.lanvebex.catweb.driverToolsImpl.QuerySample.QueryProperties;

import com.lanvebex.catweb.base.transform.model.TransformModel;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.QueryRootIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.FileTreeManagementIF;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.util.Hashtable;
import java.util.Vector;

public class queryPropertiesImpl implements  QueryRootIF
{
  
  TransformModel tfm=null;
  Hashtable parameters;
  FileTreeManagementIF TFM=null;
  Hashtable hash;
  /**
   * hash starts as an empty table, so QueryRoot returns no entries until setParameters has loaded
   * a real one.
   */
  public queryPropertiesImpl()
  {
    parameters=new Hashtable();
    hash=new Hashtable();
  }
  
  
  public void start(InformationObject io)
  {
   TFM=(FileTreeManagementIF)io.getProperty("FileTreeManagementIF");
  }
  
  public void setParameters(KeywordValue[] param)
  {
    for(int i=0;i<param.length;i++)
    {
      parameters.put(param[i].getKeyword(),param[i].getValue());
    }
    // The keyword QueryFile.properties names the file to load; a load failure is only printed and
    // leaves hash as it was.
    String propertyFile=(String)parameters.get("QueryFile.properties");
    System.out.println("shellTable="+propertyFile);
    QueryPropertiesProperties qsp=null;
    try
    {
      qsp=new QueryPropertiesProperties(propertyFile);
    }
    catch(Exception e)
    {
      System.out.println("exception"+e);
    }
    System.out.println("qsp="+qsp);
    if(qsp!=null)
    { hash=qsp.getTypeToInfoDirectory();}
  }
  
  /**
   * Execute the query. the first parameter is the pattern, the second is the type
   * The type contains the unique identifier (ie the extension)
   * The uuid is used as parent uuid of the created entries
   */
  public PELeaf[] QueryRoot(Object root,PEType type,String uuid) 
  {
    PELeaf[] result= new PELeaf[0];
    // Any root that is not a String, and any type whose uuid ident has no table entry, yields an
    // empty array.
    if(root instanceof String)
    {
       // get the information about where can perform the search
     Vector info=(Vector)hash.get(((PELeaf)type).getUuid().getIdent());
       if(info==null){return result;}
       // get the part before the last . from the pattern value
       String pattern_string=(String)root;
       // Example: for "docs.parts.bolt%" the directory part is "docs/parts" and the prefix is
       // "bolt"; with a configured directory "/data" the search directory becomes
       // "/data/docs/parts".
       String directory_to_search=grep_last_slash(pattern_string);
       System.out.println("directory_to_search="+directory_to_search);
       // get the last part before the % from the pattern value
       String answer_begin_with=grep_last_slash_part_withoutProzent(pattern_string);
       System.out.println("answer_begin_with="+answer_begin_with);
       // the global directory is the directory after which we start to append our query
       String global_directory=(String)info.elementAt(0);
       System.out.println("global_directory="+global_directory);
       // The trailing slash makes the join give "/data/" + "docs/parts"; a pattern with no dot
       // adds nothing, so the search starts at "/data/".
       if(!(global_directory.endsWith("/")))
       {
         global_directory=global_directory+"/";
       }
       directory_to_search=global_directory+directory_to_search;
       System.out.println("global_directory="+directory_to_search);
       // the end of the string describes what kind of object (file or directory) we should get at the end:
       String finish_with=(String)info.elementAt(1);
       System.out.println("finish_with="+finish_with);
       // we can find this element behing a /
       int isthereaslashinfinishwith=finish_with.indexOf("/");
       System.out.println("isthereaslashinfinishwith="+isthereaslashinfinishwith);
       // the content of the directory will be our first answers:
       String[] firstanswers=new String[0];
       if(isthereaslashinfinishwith!=-1)
	   {
	     System.out.println("directory="+directory_to_search);
	     System.out.println("TFM="+TFM);
           
           firstanswers=TFM.getDirectoriesUnderDirectory(directory_to_search+"/");
	     System.out.println("length of first answers="+firstanswers.length);
	   } 
       else
	   {
           System.out.println("file");
           firstanswers=TFM.getFilesUnderDirectory(directory_to_search);
	   }
       // A null listing is treated as an empty one, so the loops below always run on an array.
       if(firstanswers==null)
	   {
	     firstanswers=new String[0];
	   }
       System.out.println("length of first answers="+firstanswers.length);
       // we have now all the required information to sort the answers
       String end_un="";String end_deux="";        
       if(isthereaslashinfinishwith!=-1)
	   {
           end_un=finish_with.substring(0,isthereaslashinfinishwith);
           System.out.println("emd_un="+end_un);
           end_deux=finish_with.substring(isthereaslashinfinishwith,finish_with.length());
           System.out.println("end_deux="+end_deux);
	   }
       else
	   {
	     end_un=finish_with;
           System.out.println("emd_un="+end_un);
           end_deux="";
           System.out.println("end_deux="+end_deux);
	   }
       
	 Vector lttt=new Vector(0);
       for(int i=0;i<firstanswers.length;i++)
       {
	     // A name is kept when it starts with the pattern's last segment and ends with end_un. A
	     // pattern like "docs.%" gives an empty prefix, which keeps every name with the right
	     // ending.
	     if((firstanswers[i].startsWith(answer_begin_with))&&(firstanswers[i].endsWith(end_un)))
          {
           System.out.println("we are adding "+firstanswers[i]);
           lttt.addElement(firstanswers[i]);
          }
       }  
       String[] secondanswers=new String[lttt.size()];
       lttt.copyInto(secondanswers);
       Vector finalanswers=new Vector(0);
       for(int i=0;i<secondanswers.length;i++)
       {
          // end_deux starts with "/" only in the directory case. There an entry survives only if
          // the inner file exists, and its path points at that file, for example
          // "/data/docs/parts/bolt.dir/model.xml". In the file case the path is the matched file
          // itself.
          if((end_deux.startsWith("/")))
          {
           if(testExistence(directory_to_search+"/"+secondanswers[i]+end_deux))
           {finalanswers.addElement(new KeywordValue(secondanswers[i],directory_to_search+"/"+secondanswers[i]+end_deux));}
          }
          else
          {
           finalanswers.addElement(new KeywordValue(secondanswers[i],directory_to_search+"/"+secondanswers[i]));
          }
       }
      
       // Each KeywordValue pairs the listed name, which becomes the logical name, with its full
       // path.
       return createPSObject(type,finalanswers,uuid);
    }
    return result;
  }
 
  /**
   * Create the entries of the tree: 
   * tree entry either file or directory are kept with their logical names
   */
   private PELeaf[] createPSObject(PEType type,Vector nameKeyword,String parent_uuid)
   {
    // Builds one PENode per match, with the match name as its only logical name, a FileDocumentV4
    // over the path, and a uuid made from the parent uuid and that name.
    PENode[] children=new PENode[nameKeyword.size()];
    for( int i =0; i< nameKeyword.size();i++)
    {
      KeywordValue current=(KeywordValue)nameKeyword.elementAt(i);
      String[] logicalNames=new String[]{current.getKeyword()};
      children[i]=new PENode(null,type,logicalNames,null); 
      // For the moment we use the FileDocumentV4, but we can use any other type later
      ((PELeaf)children[i]).setDocument(new FileDocumentV4(current.getValue()));
      // for the uuid, we use default implementation
      ((PELeaf)children[i]).setUuid(new defaultUuidImpl(parent_uuid,logicalNames[0]));
     }
    return children;  
   } 
  
  
  private boolean testExistence(String path)
  {
   
    return TFM.testExistence(path);
  }
  
  /**
   * Splits on the last dot and keeps what precedes it, turning every dot into a slash:
   * "docs.parts.bolt%" gives "docs/parts", and input with no dot gives the empty string.
   */
  public String grep_last_slash(String input)
  {
    int position = input.lastIndexOf(".");
    if(position==-1){return "";}
    // remember our standard is . becomes /
    String answer=input.substring(0,position);
    return answer.replace((new String(".").toCharArray())[0],(new String("/").toCharArray())[0]);
  }
/**
 * Strips one trailing % and returns the text after the last dot: "docs.parts.bolt%" gives "bolt",
 * and "bolt%" with no dot gives "bolt".
 */
public String grep_last_slash_part_withoutProzent(String input)
  {
    String in_bis=input;
    //remove the trailing %
    if(in_bis.endsWith("%"))
    {in_bis=in_bis.substring(0,input.length()-1);}
    int lp=in_bis.lastIndexOf(".");
    if(lp==-1){return in_bis;}
    return in_bis.substring(lp+1,in_bis.length());
  }
  

}
