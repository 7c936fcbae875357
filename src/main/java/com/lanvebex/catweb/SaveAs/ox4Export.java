/*
 * Writes selected leaves as XML text into two StringBuffers. generateDataFile walks each object
 * depth-first, emitting its identity, type, properties, optional cached file and a link element
 * for each child; generateMetaDataFile then describes every type met along the way. The type table
 * is filled only during the data walk, so the data file must be generated first. filebuf,
 * metfilebuf, objects_to_export, real_to_local and principal_name must hold values before either
 * method runs, since the constructor sets only the type table. toFile writes a finished buffer to
 * a file.
 */
package com.lanvebex.catweb.SaveAs;

import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ox4Export implements exportDataIF {
	
	String file             = null;
	String principal_name   = null;
	String directory        = null;
	
	PELeaf[] objects_to_export = null;
	/**
	 * Maps "env:id" keys, built with "none" standing in for missing parts, to local file paths
	 * written as CachedDocument sources.
	 */
	Hashtable real_to_local    = null;
	
	StringBuffer filebuf       = null;
	StringBuffer metfilebuf    = null;
	
	/**
	 * Types met during the data walk, keyed by type name; generateMetaDataFile emits one ox2.Type
	 * per value.
	 */
	Hashtable typeName_to_Type = null;
	
	/**
	 * Holds the "env:ident" keys of objects already written; a repeated object is skipped together
	 * with its whole subtree.
	 */
	Vector Vuuid = new Vector(0);
	
	public ox4Export(){
		typeName_to_Type  = new Hashtable();
	}
	
	public boolean generateFile(FileOutputStream OutputStream, String OriginalFileName, PELeaf[] arrayObject, Hashtable table){
		return true;
	}
	
	/**
	 * The Expand root holds an empty Request element followed by every exported object, in array
	 * order.
	 */
	public void generateDataFile(){
		filebuf.append("<ox2.Expand>\n");
		filebuf.append("<Request /> \n");
		
		for(int i=0;i<objects_to_export.length;i++){
	   	generateDataForObject(objects_to_export[i]);
		}
		filebuf.append("</ox2.Expand>\n");
	}
	
	public void generateDataForObject(PELeaf object){
		System.out.println("generating :"+object.getName());
		System.out.println("for type :"+object.getType().getName());
		
		
		Uuid uuid = object.getUuid();
		// Defaults used when the object has no Uuid or the Uuid lacks a part.
		String env = "none";
		String id  = "none";
		
		if(uuid!=null){
			if(uuid.getEnv()!=null)
				env = uuid.getEnv();
			if(uuid.getIdent()!=null)
				id = uuid.getIdent();
			// The key uses the raw Uuid parts, so a null part appears as "null", unlike the "none"
			// written to the output.
			if(Vuuid.contains(uuid.getEnv()+":"+uuid.getIdent()))
				return;
			else
				Vuuid.addElement(uuid.getEnv()+":"+uuid.getIdent());
		}

		if(object instanceof PENode)
			filebuf.append("<ox2.Object AsNode=\"true\">\n");
		else
			filebuf.append("<ox2.Object AsNode=\"false\">\n");
			
		filebuf.append("<Uuid>\n");
		
		String type_name="none";
		PEType type = object.getType();
		
		if(type!=null){
			type_name = type.getName();
			
			if(!typeName_to_Type.contains(type_name))
				this.typeName_to_Type.put(type_name,type);
		}	
		
		// The Env value joins principal_name, "-v23-" and the environment, so principal "p" and
		// environment "E1" give "p-v23-E1".
		filebuf.append("<Env value=\""+this.principal_name+"-v23-"+env+"\" />\n");
		filebuf.append("<Id value=\""+id+"\" />\n");
		filebuf.append("<Object type=\""+type_name+"\" />\n");
		
		
		filebuf.append("</Uuid>\n");
		
		filebuf.append("<Properties>\n");
		
		KeywordValue[] properties = object.getProperties();
		
		if(properties!=null){
			for(int i=0;i<properties.length;i++){
				String keyword = properties[i].getKeyword();
				String value   = properties[i].getValue();
				
				filebuf.append("<Property type=\"");
				filebuf.append(escapeXml(keyword));
				filebuf.append("\">");
				// Keyword and value are XML-escaped before being written.
				filebuf.append(escapeXml(value));
				filebuf.append("</Property>\n");
			}
		}
		
		filebuf.append("</Properties>\n");
		
		// The lookup uses the same env and id written above, including any "none" substitutes.
		if(this.real_to_local.containsKey(env+":"+id)){
			String localFile = (String)this.real_to_local.get(env+":"+id);
			filebuf.append("<CachedDocument src=\""+localFile+"\"/>");
		}
		
		filebuf.append("</ox2.Object>\n");
		
		// All link elements for a node's children come before any child object, and each child is
		// then written recursively; a child that was already written still gets its link.
		if(object instanceof PENode){
			PELeaf[] children = ((PENode)object).getChildren();
		
			if(children!=null){
				for(int i=0;i<children.length;i++)
					generateLinkFor(object,children[i]);
		
				for(int i=0;i<children.length;i++){
					System.out.println("-----------------------");
					generateDataForObject(children[i]);
				}
			}
		}
	}
	
	/**
	 * Writes an ox2.Link object with an empty Env and Id "none", whose from and target blocks
	 * carry the two objects' identities built as in generateDataForObject; it neither checks for
	 * duplicates nor records types.
	 */
	public void generateLinkFor(PELeaf from,PELeaf target){
		filebuf.append("<ox2.Object>\n");
		filebuf.append("<Uuid>\n");
		filebuf.append("<Env value=\"\" />\n");
		filebuf.append("<Id value=\"none\" />\n");
		filebuf.append("<Object type=\"ox2.Link\" />\n");
		filebuf.append("</Uuid>\n");
		filebuf.append("<Properties>\n");
		filebuf.append("</Properties>\n");
		filebuf.append("<from>\n");
		
		filebuf.append("<Uuid>\n");
		
		Uuid uuid   = from.getUuid();
		String env  = "none";
		String id   = "none";
		
		if(uuid!=null){
			if(uuid.getEnv()!=null)
				env = uuid.getEnv();
			if(uuid.getIdent()!=null)
				id = uuid.getIdent();
		}
		
		String type_name = "none";
		PEType type = from.getType();
		
		if(type!=null){
			type_name = type.getName();
		}
		
		filebuf.append("<Env value=\""+this.principal_name+"-v23-"+env+"\" />\n");
		filebuf.append("<Id value=\""+id+"\" />\n");
		filebuf.append("<Object type=\""+type_name+"\" />\n");
		filebuf.append("</Uuid>\n");
		filebuf.append("</from>\n");
		
		filebuf.append("<target>\n");
		filebuf.append("<Uuid>\n");
		
		Uuid uuidTarget = target.getUuid();
		env   = "none";
		id    = "none";
		
		if(uuidTarget!=null){
			if(uuidTarget.getEnv()!=null)
				env = uuidTarget.getEnv();
			if(uuidTarget.getIdent()!=null)
				id = uuidTarget.getIdent();
		}
		
		type_name = "none";
		PEType type_target = target.getType();
		
		if(type_target!=null){
			type_name = type_target.getName();
		}
		
		filebuf.append("<Env value=\""+this.principal_name+"-v23-"+env+"\" />\n");
		filebuf.append("<Id value=\""+id+"\" />\n");
		filebuf.append("<Object type=\""+type_name+"\" />\n");
		filebuf.append("</Uuid>\n");
		filebuf.append("</target>\n");
		filebuf.append("</ox2.Object>\n");
	}
	
	public void generateMetaDataFile(){
		metfilebuf.append("<ox2.MetaDataDefinition>\n");
		
		// Hashtable enumeration order is unspecified, so the order of types in the output may
		// differ between runs.
		Enumeration myEnum = this.typeName_to_Type.elements();
		
		while(myEnum.hasMoreElements()){
			PEType type = (PEType)myEnum.nextElement();
			generateType(type);
		}
		metfilebuf.append("</ox2.MetaDataDefinition>\n");
	}
	
	public void generateType(PEType type){
		metfilebuf.append("<ox2.Type>\n");
		
		metfilebuf.append("<ox2.Name>");
		String Name = type.getName();
		if(Name==null) 
			Name = "none";
		metfilebuf.append(Name);
		metfilebuf.append("</ox2.Name>\n");
		
		metfilebuf.append("<ox2.Icon>");
		String path = type.getLocationImage();
		if(path==null)
			path = "none";
		metfilebuf.append(path);
		metfilebuf.append("</ox2.Icon>\n");
		
			metfilebuf.append("<ox2.Children>");
		boolean isnode = false;
		String boolNode = "false";
		// The Children flag is true exactly when the type can be a root.
		if(type.CanbeRoot()) isnode = true;
		if(isnode) boolNode="true";
				metfilebuf.append(boolNode);
				metfilebuf.append("</ox2.Children>\n");
			
				metfilebuf.append("<ox2.MultiEnvironment>");
			boolean isMultiEnv = false;
			String boolenv ="false";
			if(type.isMultiEnvironment()) isMultiEnv = true;
			if(isMultiEnv) boolenv = "true";
					metfilebuf.append(boolenv);
					metfilebuf.append("</ox2.MultiEnvironment>\n");
			
					metfilebuf.append("<ox2.Attributes>\n");
			String[] envVer = type.getEnvironmentListforthisType();
			// A type with no environment list is given one environment named "default", so
			// Attributes always holds at least one Environment element.
			if((envVer==null) || (envVer.length==0)){
				envVer = new String[1];
				envVer[0] = "default";
			}
			
			for(int i=0;i<envVer.length;i++){
				metfilebuf.append("<ox2.Environment value=\""+this.principal_name+"-v23-"+envVer[i]+"\">");
				PEAttribute[] Att = type.getAttributes(envVer[i]);
					if(Att!=null){
						for(int j=0;j<Att.length;j++){
							metfilebuf.append("<ox2.Attribute ");
							metfilebuf.append("id=\"");
							metfilebuf.append(Att[j].getName());
							metfilebuf.append("\" alias=\"");
							metfilebuf.append(Att[j].getAlias());
							metfilebuf.append("\" formatValue=\"");
							metfilebuf.append(Att[j].getformatValue());
							metfilebuf.append("\" tree_pos=\"");
							metfilebuf.append(Att[j].getTreeVisibility());
							metfilebuf.append("\" />\n");
						}
					}
				metfilebuf.append("</ox2.Environment>\n");
			}
			metfilebuf.append("</ox2.Attributes>\n");
	
		metfilebuf.append("</ox2.Type>\n");
	}
	
	/**
	 * Replaces &, <, > and double quotes with entities and leaves other characters alone, so
	 * a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A null input comes back as null.
	 */
	private static String escapeXml(String s){
		if(s==null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public void toFile(String _file,String buffer) {
		
		try {
			BrowserServices BS = BrowserServices.getBrowserServices();
			FileOutputStream destination = BS.newFileOutputStream(BS.getFile(_file));
			// getBytes uses the platform default charset; any exception is printed and swallowed,
			// so the caller gets no sign of failure.
			destination.write(buffer.getBytes());
			destination.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
