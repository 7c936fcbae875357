/*
 * Answers a tree query for a type by listing entries of a configured directory on the file tree
 * and turning the matching ones into leaf nodes. setParameters loads a table that maps each type
 * ident to a base directory and an ending pattern, and start supplies the FileTreeManagementIF
 * that QueryRoot uses to list and test paths. QueryRoot turns the dotted search string into a
 * subdirectory and a name prefix, lists that directory, filters by prefix and ending, and passes
 * the name/path pairs to createPSObject. start and setParameters must both run before QueryRoot.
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

public class queryPropertiesImpl implements
			  QueryRootIF{
		 TransformModel tfm = null;
		 Hashtable parameters = new Hashtable();
			
		/**
		 * Set only by start; QueryRoot and testExistence call it without a null check.
		 */
		FileTreeManagementIF TFM  = null;
		/**
		 * Maps a type ident to a Vector whose element 0 is the base directory and element 1 the
		 * ending pattern; it stays empty until a table loads, so QueryRoot then returns an empty
		 * array.
		 */
		Hashtable hash = new Hashtable();

  public queryPropertiesImpl(){


 }


  public void start(InformationObject ifrom)  { 
  		
  	
  		 TFM  = (FileTreeManagementIF)ifrom.getProperty("FileTreeManagementIF");
  }

  /**
   * sets service parameters
   * @param param key-value pairs
   */
  public void setParameters(KeywordValue[] param){
		
		// Entries are added to those from earlier calls, and a repeated keyword keeps its latest
		// value.
		for ( int i=0; i<param.length; i++){
			parameters.put(param[i].getKeyword(), param[i].getValue());
		}
		
		String xmlTable = (String) parameters.get("QueryFile.properties");
		System.out.println("shellTable="+xmlTable);
		QueryPropertiesProperties qsp = null;
		try{
			qsp = new QueryPropertiesProperties(xmlTable);
		}
		catch (Exception e)
		{
			System.out.println("exception"+e);
			// When the table fails to load, hash keeps whatever it held before.
			qsp = null;
			}
		System.out.println("qsp="+qsp);
		if (qsp != null)
			hash=qsp.getTypeToInfoDirectory();
  }
  


	  public PELeaf[] QueryRoot(Object find  ,  PEType of , String dad_uuid_str ){
	  	PELeaf[] result_final = new PELeaf[0];
	  	if(! (find instanceof String))
	  		return result_final;
	  		
		// Keyed by the ident of the queried type's uuid; a type missing from the table yields no
		// results.
		Vector dirs = (Vector)hash.get(of.getUuid().getIdent());
		if(dirs == null)
			return result_final;
		// For find "a.b.c%" the directory part is "a/b" and the prefix is "c", so base "/data"
		// becomes "/data/a/b".
		String directory_to_search = grep_last_slash((String) find);
		System.out.println("directory_to_search="+directory_to_search);
		String answer_begin_with = grep_last_slash_part_withoutProzent((String) find);
		System.out.println("answer_begin_with="+answer_begin_with);
		String global_directory = (String)dirs.elementAt(0);
		System.out.println("global_directory="+global_directory);

		if(!global_directory.endsWith("/"))
			global_directory += "/";

		global_directory += directory_to_search;

		System.out.println("global_directory="+global_directory);
		String finish_with = (String)dirs.elementAt(1);
		System.out.println("finish_with="+finish_with);

		int isthereaslashinfinishwith = finish_with.indexOf("/");
		System.out.println("isthereaslashinfinishwith="+isthereaslashinfinishwith);

		String[] pre_result =new String[0];
		// An ending pattern that contains a slash means the matches are subdirectories; without
		// one they are files.
		if (isthereaslashinfinishwith!=-1){
			System.out.println("directory="+global_directory);
			System.out.println("TFM="+TFM);

			pre_result = TFM.getDirectoriesUnderDirectory(global_directory+"/");
			System.out.println("length of first answers="+pre_result.length);
		}
		else{
			System.out.println("file");
			pre_result = TFM.getFilesUnderDirectory(global_directory);
		}
		// A null listing is treated as an empty one, so the loops below just add nothing.
		if (pre_result == null)
			pre_result = new String[0];
		System.out.println("length of first answers="+pre_result.length);

		String emd_un ="";
		String end_deux  = "";
		// The ending pattern is split at its first slash: for "_v/info.txt" the entry must end
		// with "_v", and "/info.txt" must exist inside it.
		if (isthereaslashinfinishwith!=-1){
			 emd_un = finish_with.substring(0,isthereaslashinfinishwith);
			 System.out.println("emd_un="+emd_un);
			 end_deux = finish_with.substring(isthereaslashinfinishwith,finish_with.length());
			 System.out.println("end_deux="+end_deux);
		}
		else{
			emd_un = finish_with;
			System.out.println("emd_un="+emd_un);
			end_deux = "";
			System.out.println("end_deux="+end_deux);

		}
		Vector result = new Vector(0);

		for(int i=0;i<pre_result.length;i++){
			// An entry is kept only if it starts with the prefix and ends with the part before the
			// slash; an empty prefix or ending accepts everything.
			if ((pre_result[i].startsWith(answer_begin_with))&&(pre_result[i].endsWith(emd_un))){
				System.out.println("we are adding "+pre_result[i]);
				result.addElement(pre_result[i]);
			}

		}
		String[]  final_result = new String[result.size()];
  		result.copyInto(final_result);

  		Vector result_next = new Vector(0);
		for(int i=0;i<final_result.length;i++){
			// With a trailing path, a match survives only if that path exists, and the
			// keyword/value pair points to that inner path instead of the entry itself.
			if (end_deux.startsWith("/")){
				if (testExistence(global_directory+"/"+final_result[i]+end_deux))
					result_next.addElement((Object)new KeywordValue(final_result[i],global_directory+"/"+final_result[i]+end_deux));
			}
			else
				result_next.addElement((Object)new KeywordValue(final_result[i],global_directory+"/"+final_result[i]));
		}

	  	result_final = createPSObject(of,result_next,dad_uuid_str);
		return result_final;
	}

		/**
		 * createPSObject
		 * @param of type of the created nodes
	     *	@param result  answers
		 * @param dad_uuid_str uuid string of the parent, used for the created uuids
	     * @return PSObject - only PELeafs!!!
		 */


		private PELeaf[] createPSObject(PEType of , Vector result, String dad_uuid_str){
			// Each pair becomes one node: its keyword is the node's only key and names its child
			// uuid, and its value is the file path of the node's document.
			PENode[] result_final_proxy = new  PENode[result.size()];

	  		for (int i =0; i< result.size();i++){


	  			KeywordValue tmp = (KeywordValue)result.elementAt(i);
	  			String[] keys_tobe = new String[1];
	  			keys_tobe[0] = tmp.getKeyword();
	  			result_final_proxy[i] = new PENode(null,of,keys_tobe,null);
	  			result_final_proxy[i].setDocument(new FileDocumentV4(tmp.getValue()));

	  			//								set uuid in psobject
	  			result_final_proxy[i].setUuid(new defaultUuidImpl(dad_uuid_str,keys_tobe[0]));

			}
	  		return (PELeaf[])result_final_proxy;

		}


  	private boolean testExistence(String me){
  		return TFM.testExistence(me);
  	}
//grep_last_slash(%)

	public String grep_last_slash(String toparse){


		// to exchange . and /

		int position_slash = toparse.lastIndexOf(".");
  		if (position_slash ==-1)
  			return "";
  		// Keeps everything before the last dot and turns the remaining dots into slashes: "a.b.c"
  		// gives "a/b", and a string with no dot gives "".
  		return toparse.substring(0,position_slash).replace(new String(".").toCharArray()[0],new String("/").toCharArray()[0]);
	}

//grep_last_slash_part_withoutProzent(..%)
	public String grep_last_slash_part_withoutProzent(String toparse){
		String temp = toparse;
		// A trailing "%" is dropped before the last dotted segment is taken, so "a.b.c%" gives "c"
		// and "abc" gives "abc".
		if (temp.endsWith("%"))
			temp = temp.substring(0,toparse.length()-1);
		int position_slash = temp.lastIndexOf(".");
  		if (position_slash ==-1)
  			return temp;
  		return temp.substring(position_slash+1,temp.length());
	}

}
