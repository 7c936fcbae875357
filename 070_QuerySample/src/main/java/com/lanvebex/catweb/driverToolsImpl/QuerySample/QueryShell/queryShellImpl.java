/*
 * Answers a tree query for a type by running a shell command through a TransformModel and turning
 * its text output into leaf nodes. setParameters maps each type ident to a command line; QueryRoot
 * picks the command for the queried type, or "default_shell", and runs it with the search string
 * and the type ident as arguments. parseResultString pulls name/filename pairs out of the output,
 * and createPSObject makes one node per pair. Any failure while running the command yields an
 * empty result.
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

/**
 * Implementation of QueryRootIF for file-structures.<br>
 * This implementation is based on <code>TransformModel</code>,
 * which launches the shell configured for the queried type.<br>
 * <br>See the documentation of <code>QueryRootIF</code> for more informations
 * on working with parameter stuff.
 * 
 */

public class queryShellImpl implements
			  QueryRootIF{
		 TransformModel tfm = null;
		 Hashtable parameters = new Hashtable();

  public queryShellImpl(){
	  	System.out.println("tfm");
	  	  // One TransformModel is created here and reused for every query.
	  	  tfm = new TransformModel();
	  	  System.out.println("tfm after initali="+tfm);
 }


  public void start(InformationObject ifrom)  { }

  /**
   * sets service parameters
   * @param param key-value pairs
   */
  public void setParameters(KeywordValue[] param){

		for ( int i=0; i<param.length; i++){
			parameters.put(param[i].getKeyword(), param[i].getValue());
		}

		// The table file's name is read from the parameters given to this call or to earlier
		// calls.
		String xmlTable = (String) parameters.get("QueryFile.properties");
		System.out.println("shellTable="+xmlTable);
		QueryShellProperties qsp = null;
		try{
			qsp = new QueryShellProperties(xmlTable);
		}
		catch (Exception e)
		{
			System.out.println("exception"+e);
			qsp = null;
			}
		System.out.println("qsp="+qsp);
		// A loaded table replaces the raw parameters, so command lookups use only the table; if
		// loading fails, the raw keyword/value pairs serve as the lookup table instead.
		if (qsp != null)
			parameters = qsp.getTypeToShell();
  }

/**
 * parses an XML string for PELeafs
 * @param find search
<RESULT>
	<ELEMENT>
		<NAME>first</NAME>
		<FILENAME>/data/models/part-01</FILENAME>
	</ELEMENT>
	<ELEMENT>
		<NAME>second</NAME>
		<FILENAME>/data/models/part-02</FILENAME>
	</ELEMENT>
</RESULT>
 * @param if_from  the type whose shell is launched
 * @param dad_uuid_str uuid string of the parent, used for the created uuids
 * @return see above
 */
  public PELeaf[] QueryRoot(Object find  ,  PEType if_from , String dad_uuid_str ){

	if(find instanceof String){
		String [] param = new String[2];
		String me =  if_from.getUuid().getIdent();
		// Commands are keyed by the ident of the queried type's uuid, and "default_shell" is the
		// fallback when that ident has none.
		String tolaunch = (String)parameters.get(me);
		if (tolaunch == null)
			tolaunch = (String)parameters.get("default_shell");
		System.out.println("tolaunch="+tolaunch);
		int  i =0,first_space = tolaunch.indexOf(" ");
//		  check blank within the string of parameters
		if (first_space !=-1){
			i++;
			param = new String[3];
			param[0] = tolaunch.substring(first_space+1,tolaunch.length());
			System.out.println("param[0]="+param[0]);
			tolaunch = tolaunch.substring(0,first_space);
			System.out.println("tolaunch="+tolaunch);
		}
		param[0+i] = (String)find;
		System.out.println("param[0+i]="+param[0+i]);
		param[1+i] = me;
		System.out.println("param[1+i]="+param[1+i]);

		String result = new String("");

	// If transform throws, result stays empty, so the parse finds no elements and an empty array
	// is returned.
	try{
	System.out.println("before request");
	System.out.println("tfm="+tfm);
	result =  tfm.transform (tolaunch,param);
	System.out.println("after request result="+result);
	}
	catch(Exception e){
		System.out.println("exceptin "+e);
		e.printStackTrace();
	}

	return this.createPSObject(if_from,this.parseResultString(result),dad_uuid_str);
	}
	else
		return new PELeaf[0];
  }

  /**
   * parses string.
   * @param find  file
   * @return Vector of keyword-value pairs: (NAME, FILENAME)
   */

  private Vector parseResultString(String find){

	Vector result = new Vector(0);
	int start = 0, begin_target = find.indexOf("<NAME>",start);
	// Each <NAME> must be followed by its </NAME>, <FILENAME> and </FILENAME>; for the sample in
	// the javadoc above, this yields ("first", "/data/models/part-01") and ("second",
	// "/data/models/part-02").
	while (begin_target !=-1){
		int end_target = find.indexOf("</NAME>",begin_target+1);
		int begin_file = find.indexOf("<FILENAME>" , end_target+1);
		int second_end = find.indexOf("</FILENAME>",begin_file+1);
		String ne = find.substring(begin_target + "<NAME>".length(),end_target);
		String fi =  find.substring(begin_file + "<FILENAME>".length(),second_end);
		result.addElement((Object)new KeywordValue(ne,fi));
		// The scan resumes after the closing FILENAME tag, so text between elements is skipped.
		begin_target = find.indexOf("<NAME>",second_end+1);

	}
	return result;
  }

   /**
   * creates a PSObject out of a Vector of keyword-value pairs
   * @param if_from  type of the created nodes
   * @param result the subelements
     * @param dad_uuid_str uuid string of the parent, used for the created uuids
   * @return see above, only PELeafs
   */
private PELeaf[] createPSObject(PEType if_from , Vector result,String dad_uuid_str){
		PENode[] result_final_proxy = new  PENode[result.size()];

	for (int i =0; i< result.size();i++){
		KeywordValue tmp = (KeywordValue)result.elementAt(i);
		String[] keys_tobe = new String[1];
		keys_tobe[0] = tmp.getKeyword();
		result_final_proxy[i] = new PENode(null,if_from,keys_tobe,null);
		result_final_proxy[i].setDocument(new FileDocumentV4(tmp.getValue()));
		// The child uuid is built from the parent's uuid string and the element's name, so two
		// elements with the same name under one parent get the same uuid.
		result_final_proxy[i].setUuid(new defaultUuidImpl(dad_uuid_str,keys_tobe[0]));
	}
	return (PELeaf[])result_final_proxy;

}



}
