/*
 * Builds and sends a load request for a selection of PELeaf objects, as a binary stream. Invoke
 * sends authentication, VPM properties and a connection-ID message first. Unless a prebuilt buffer
 * was supplied, it then runs preBuild, which fills the selection, the ancestor path of each leaf
 * and the metadata types. VPMCATIAV5Message receives this object as its stream source; streamData
 * writes the header, a length-prefixed data block and optional OPTIONS and CONTAINER blocks.
 * Attribute lists are fetched per environment/type pair by checkAttributesToLoad and cached in the
 * static _dbEnv, so preBuild must run before the write methods that read that cache.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to load a list of DesignObjects. 
 * <br>
 */

public class CATIAV5_Load implements InvokeIF,BBStreamIF {
	protected static Trace trace = Trace.getInstance("ITV5-CATIAV5Driver-load");

	/**
	 * Taken from the first leaf in Invoke or preBuild; streamData substitutes "CATCON" when it is
	 * still null.
	 */
	String database = null;
	/**
	 * Static cache of Environment objects shared by every instance, created lazily by
	 * checkAttributesToLoad. Entries are never removed, so each environment/type pair is queried
	 * at most once while the class is loaded.
	 */
	private static ArrayList _dbEnv = null;
	/**
	 * Zero or more selects the full PART_LIST ancestor path in preBuild, and -1 selects only the
	 * direct parent. streamData writes this value as the version field, turning -1 into 1.
	 */
	int replace = 0;
	/**
	 * Starts at 4 in preBuild and grows by each cached table's bloc size; it is the first int of
	 * the data block.
	 */
	int description_bloc_size = 0;
	/**
	 * Total number of environments over all kept types, which equals the number of entries
	 * writeType emits.
	 */
	int nb_description = 0;
	Vector metadata = new Vector (0) ;

	/**
	 * Leaves in caller order; hashes maps each leaf to its path vector, ordered root-most ancestor
	 * first and the leaf last.
	 */
	Vector selection_dic = new Vector () ;
	Hashtable hashes = new Hashtable() ;	

	/**
	 * Option names mapped to Integer values; the OPTIONS block is written only when this is
	 * non-null.
	 */
	Hashtable params = null ;
	String appobject = null;
	String _PathForBackup = null;
	
	/**
	 * When set, Invoke skips preBuild, and streamData writes these bytes as they are, but only if
	 * CATIAV5Driver.newLoad is true.
	 */
	byte[] loadMsg = null;
	DMUV5Properties dp = null;
	InformationObject info = null;
	String instancename = null;


	/**
	 * CATIAV5_Load Constructor
	 */

	public CATIAV5_Load(InformationObject info,DMUV5Properties dp, int replace)
	{
		CATIAV5Driver.trace.println("CATIAV5_Load.contructor() ") ;  
		this.replace = replace ;
		this.dp = dp;
		this.info = info;
	}

	/**
	 * Same as the first constructor, but also keeps option parameters for the OPTIONS block.
	 */
	public CATIAV5_Load(InformationObject info,DMUV5Properties dp, int replace, Hashtable params)
	{
		CATIAV5Driver.trace.println("CATIAV5_Load.contructor() ") ;  
		this.replace = replace ;
		this.params=params;
		this.dp = dp;
		this.info = info;
	}

	/**
	 * Same as the first constructor, but also keeps an XML fragment for the CONTAINER block.
	 */
	public CATIAV5_Load(InformationObject info,DMUV5Properties dp, int replace, String appobject)
	{
		CATIAV5Driver.trace.println("CATIAV5_Load.contructor() ") ;  
		this.replace = replace ;
		this.appobject=appobject;
		this.dp = dp;
		this.info = info;
	}

	/**
	 * Used only by writeRepresentation for DOC and ALTERNATE leaves; a null or empty path is
	 * written as a zero length.
	 */
	public void SetPathForBackup(String PathForBackup)
	{
		this._PathForBackup=PathForBackup;
	}

	public String GetPathForBackup()
	{
		return this._PathForBackup;
	}
	
	public void setLoadMsg(byte[] loadMessageBuf) {
		loadMsg = loadMessageBuf;
	}
	
	public void Invoke( int option, String _nlsName[], PELeaf[] leaf , Object context) {
		CATIAV5Driver.trace.println("CATIAV5_Load.Invoke() ") ;  

		// leaf must be non-null and non-empty here, because leaf[0] is read before preBuild's own
		// null and empty checks.
		database = CATIAV5Driver.getPELeafDatabaseName(leaf[0]) ;

		trace.println("send Password et UserName");
		new CATIAV5Authentification().invoke();
		trace.println("Password et UserName sent");
		
		new CATIAV5SendVPMProperties().invoke();
		CATIAV5Driver.trace.println("Msg 26 sent");
		
		// The connection ID is derived from the root node of the first leaf and sent by a
		// CATIAV5_ConnectionID built with code 660.
		String nodeID = CATIAV5_ConnectionID.getHandleID(vpmTreeServices.getRootNode(leaf[0]));
		InvokeIF msgConnectionID = new CATIAV5_ConnectionID(info,dp,660);
		msgConnectionID.Invoke( 0, null, null , nodeID);
		
		VPMCATIAV5Message msg = new VPMCATIAV5Message(this);
		// With a buffer set but CATIAV5Driver.newLoad false, streamData still uses the field
		// layout, and because preBuild was skipped its sizes and counts stay at zero.
		if (loadMsg==null)
			preBuild(option, leaf, context);
		msg.execute();
		CATIAV5Driver.trace.println("CATIAV5_Load.Invoke() done ") ;  

	}

	/**
	 * Fills the instance state that streamData reads. It appends to selection_dic and metadata
	 * without clearing them, but resets description_bloc_size and nb_description. The option and
	 * context arguments are not used.
	 */
	public void preBuild( int option, PELeaf[] leaf , Object context)
	{  
		if (leaf==null)
			return;
		trace.println("Selection length as given by caller: "+leaf.length);

		if(leaf.length==0) return;

		/* boucle sur selection */
		if (database == null) {
			database = CATIAV5Driver.getPELeafDatabaseName(leaf[0]) ;
			CATIAV5Driver.trace.println("database = "+database) ;  
		}

		for ( int i = 0 ; i<leaf.length ;i++){
				selection_dic.addElement(leaf[i]) ;
		}

		trace.println("Selection length that will be treated: "+selection_dic.size());

		/* classement des pathes */
		for ( int j = 0 ; j<selection_dic.size() ; j++) { 

			PELeaf leaf1= (PELeaf)selection_dic.elementAt(j) ;
			Vector pathes_to_leaf=null;
			
			// A replace value below -1 matches neither branch and leaves the vector null.
			if (replace>=0){
				pathes_to_leaf = getPathFor(leaf1) ;
			}
			else if (replace == -1){
				pathes_to_leaf = getShortPathFor(leaf1) ;
			}
			
			// Both path helpers always include the leaf itself, so each processed leaf gets a
			// hashes entry.
			if (pathes_to_leaf.size()>0) 
				hashes.put(leaf1,pathes_to_leaf) ;
		}

		/* calcul de la taille de la partie metadata du stream */
		DataDriverManager drivers = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager") ;

		// Example: one kept type with two environments whose table sizes are 0 and 62 gives 4 + 0
		// + 62 = 66.
		description_bloc_size =4 ;
		nb_description = 0 ;

		// Keeps only types whose names start with DOC or equal PART_LIST or CATIA_MODEL. For each
		// of their environments, checkAttributesToLoad fills the cache that the write methods read
		// later.
		PELeaf[] returnValues = drivers.getAllTypeFor("Classic VPM1",null).getReturnValues();
		trace.println("all types length "+returnValues.length);
		for ( int k=0 ; k< returnValues.length ; k++){
			PEType type = (PEType) (Object) returnValues[k] ;
			String t_name = type.getName();
			trace.println(k+" for PEType >"+t_name+"<");
			if (t_name.startsWith("DOC") ||
					t_name.equals("PART_LIST") ||
					t_name.equals("CATIA_MODEL")){
				String[] envs = type.getEnvironmentListforthisType();
				trace.println("analysing "+t_name);
				//Binaries block
				for ( int l=0 ; l< envs.length ; l++){
					int tableSize=checkAttributesToLoad(envs[l],type.getName()) ;
					description_bloc_size += tableSize;
				}
				nb_description += envs.length ;
				metadata.addElement(type) ;
			}
		}
	}



	/**
	 * Walks up while the father is a PART_LIST and prepends each one. Example: leaf L under P2
	 * under P1 (both PART_LIST) under a non-PART_LIST X gives [P1, P2, L].
	 */
	protected static Vector getPathFor (PELeaf leaf){
		trace.println("getPathFor: "+leaf.getNodeIdentifyingString());
		Vector pathes = new Vector (0);
		pathes.addElement(leaf) ;
		PELeaf father = leaf.getFather() ;
		while ((father != null) && (father.getType().getName().equals("PART_LIST"))) {
			trace.println("Adding"+father.getNodeIdentifyingString());
			pathes.insertElementAt(father,0) ;
			father = father.getFather() ;
		}
		return(pathes) ;
	}

	/**
	 * Adds at most the direct parent, and only when it is a PART_LIST, so the vector holds one or
	 * two elements.
	 */
	protected static Vector getShortPathFor (PELeaf leaf){
		Vector pathes = new Vector (0);
		pathes.addElement(leaf) ;
		PELeaf father = leaf.getFather() ;
		if ((father != null) && (father.getType().getName().equals("PART_LIST"))) {
			pathes.insertElementAt(father,0) ;
		}
		return(pathes) ;
	}

	/**
	 * Layout: int 666, 8-char "N4DAPPLI", 8-char database, total length, version, data block, then
	 * the optional blocks. Any exception is printed and swallowed, so a partly written stream may
	 * remain in dos.
	 */
	public void streamData(DataOutputStream dos){

		trace.println("streamData() start");
		
		try
		{
			if(CATIAV5Driver.newLoad && loadMsg!=null){
				dos.write(loadMsg);
			} else {
	
				dos.writeInt(new Integer(666));
				trace.println("stream: "+new Integer(666).intValue());
				//stream environment
				CATIAV5Driver.writeNLSString(dos,"N4DAPPLI", 8) ;
	
				if (database==null) database=new String("CATCON");
				CATIAV5Driver.writeNLSString(dos,CATIAV5Driver.complete(database,8), 8) ;
	
				// put information on bloc for future reading on client side
				ByteArrayOutputStream DataPart=new ByteArrayOutputStream();
				DataOutputStream dos2=new DataOutputStream(DataPart);
				dos2.writeInt(description_bloc_size) ;
				trace.println("stream: "+description_bloc_size);
				
				trace.println("\n boucle sur metadata: "+metadata.size()+" / "+nb_description);
				dos2.writeInt(nb_description) ;
				trace.println("stream: "+nb_description);
			
				for ( int k =0 ; k< metadata.size() ; k++){
					writeType(dos2,(PEType)metadata.elementAt(k)) ;
				}
	
				trace.println("\n boucle sur selection: "+selection_dic.size());
					
				dos2.writeInt(selection_dic.size()) ;
				trace.println("stream: "+selection_dic.size());
				
				for ( int j = 0 ; j<selection_dic.size() ; j++) { 
					PELeaf leaf1= (PELeaf)selection_dic.elementAt(j) ;
					writeRepresentation(dos2,leaf1,(Vector) hashes.get(leaf1)) ;
				}
			
				dos2.flush();
	
				trace.println("on reprend le stream avec pour longeur: "+DataPart.size());
				int lengthToSend=DataPart.size();
				//send data block length plus the header fields
				dos.writeInt(lengthToSend+4+8+8+4 + 4);
				// versionning
				if(replace == -1 ) replace = 1; 
				dos.writeInt(replace);
				trace.println("stream: "+(lengthToSend+4+8+8+4 + 4));
				trace.println("stream: "+replace);
				// data binary composition
				trace.println("on ecrit ici le morceau de stream manquant");
				trace.println("stream: ........ ");
					
				DataPart.writeTo(dos);
	
				/*************** to add options ***********************/
				if (params != null) {
					trace.println("ajout du bloc des options:");
					CATIAV5Driver.writeNLSString(dos,CATIAV5Driver.complete("OPTIONS",20), 20) ;
					// Starts at 28 and adds 4 + key length + 4 per key. Example: one key with NLS
					// length 6 gives 28 + 14 = 42. Each value must be an Integer, or the cast
					// throws into the outer catch.
					int length = 4*7;
					Enumeration e = params.keys();
					while (e.hasMoreElements()) {
						String key=(String) e.nextElement();
						int len_key = CATIAV5Driver.getNLSStringLength(key);
						length = length + 4 + len_key + 4;
					}
					dos.writeInt(length);
					dos.writeInt(params.size());
					trace.println("stream: "+length);
					trace.println("stream: "+params.size());
					// The keys are enumerated a second time; the table is not changed between the
					// two passes.
					e = params.keys();
					while (e.hasMoreElements()) {
						String key=(String) e.nextElement();
						CATIAV5Driver.writeNLSStringWithLength(dos,key);
						Integer intvalue=(Integer) params.get(key);
						dos.writeInt(intvalue);
						trace.println("stream: "+intvalue.intValue());
					}
				}
				
				/*************** to add appobject ***********************/
				if (appobject != null) {
					//write appobject block title
					trace.println("ajout du bloc des appobjects:");
					String title="CONTAINER";
					CATIAV5Driver.writeNLSString(dos,CATIAV5Driver.complete(title,20), 20);
					// The fragment is wrapped in an E-BOM root element, and its NLS length is
					// written before the string.
					String xmlAll="<?xml version='1.0' encoding='UTF-8' standalone='yes'?>"+
						"<E-BOM xmlns=\"http://www.dassault-systemes.com/V5/Schema/E-BOM\" "+
						 "xmlns:xsi=\"http://www.w3.org/2000/10/XMLSchema-instance\" "+  
						 "xsi:schemaLocation=\"http://www.dassault-systemes.com/V5/Schema/E-BOM\"  Version=\"0.22\"> "+appobject+"</E-BOM>";
					int length = CATIAV5Driver.getNLSStringLength(xmlAll);	
					dos.writeInt(length);
					trace.println("stream: "+length);
					CATIAV5Driver.writeNLSString(dos,xmlAll,length);
				}
			}
		}
		catch (Exception ex) {ex.printStackTrace(); }
		trace.println("streamData() done");
	}

	/**
	 * For each environment, writes an 8-char environment name, an 18-char type name, the attribute
	 * count, then name, synonym, 452 and 0 per attribute. PART_LIST types add one C_MML_TS entry.
	 * Example: a PART_LIST with 3 cached attributes writes a count of 4.
	 */
	private void writeType(DataOutputStream dos2,PEType type){
		trace.println("writeType() start") ;
		try {
			boolean has_matrix = false;
			if (type.getName().indexOf("PART_LIST") >= 0) has_matrix = true;
			
			String[] envs = type.getEnvironmentListforthisType();
			int nb_att_for_type;
			for ( int l=0 ; l< envs.length ; l++){
				trace.println(" environnement : <"+envs[l]+">");
				CATIAV5Driver.writeNLSString(dos2,CATIAV5Driver.complete(envs[l],8), 8) ;
				CATIAV5Driver.writeNLSString(dos2,CATIAV5Driver.complete(type.getName(),18), 18) ;
				//can we load attributes?
				String[][] att = null;
				boolean loadattribs=false;
				if ((has_matrix)||(type.getName().startsWith("DOC"))||(type.getName().startsWith("CATIA_MODEL")))
				{
					loadattribs=true;
					Table table=getAttributesToLoad(envs[l], type.getName());
					// getAttributesToLoad returns null for an absent or empty table, which yields
					// a count of zero.
					if (table!=null) {
						att=table.getAttList();
						nb_att_for_type=att.length;
					}
					else nb_att_for_type=0;
				}
				else nb_att_for_type=0;
				if (has_matrix) nb_att_for_type++;
				dos2.writeInt(nb_att_for_type);
				trace.println("stream: "+nb_att_for_type);
				if ((loadattribs)&&(att!=null))
				{
					for (int i=0;i<att.length;i++)
					{
						CATIAV5Driver.writeNLSStringWithLength(dos2,att[i][0]);
						CATIAV5Driver.writeNLSStringWithLength(dos2,att[i][1]);
						dos2.writeInt(452);
						dos2.writeInt(0);
					}
				}
				if(has_matrix)
				{
					CATIAV5Driver.writeNLSStringWithLength(dos2,"C_MML_TS");
					CATIAV5Driver.writeNLSStringWithLength(dos2,"C_MML_TS");
					dos2.writeInt(452);
					dos2.writeInt(0);
				}
			}
		}
		catch (Exception ex) {ex.printStackTrace();}
		trace.println("writeType() done");
	}
	/**
	 * Appends "." and pads with '0' up to max characters; a longer input is neither padded nor
	 * cut. Example: a 19-char input becomes 20 chars with the dot, then gets 6 zeros, for 26.
	 */
	private String completeString0(String data_sec,int max){
		String out = data_sec + "." ;
		int i = max - out.length() ;
		for ( int z=0 ;z<i ;z++)
			out = out + "0" ;
		return(out) ;
	}

	/**
	 * Writes the path length minus one, then each ancestor via writePart with its index; the leaf
	 * itself comes last and is not written as a part. Next come its compid, type, optional
	 * rep-type and backup fields, date, nickname and attribute block.
	 */
	private void writeRepresentation(DataOutputStream dos2,PELeaf leaf, Vector pathes_to_leaf){

		trace.println("\n\n\n >>> >>> >>> >>> >>> >>> writeRepresentation() start = "+leaf.getName()+ " ("+leaf.getType().getName()+")");
		try	 {
			int size = pathes_to_leaf.size() - 1 ;
			trace.println("\n boucle sur pathes_to_leaf: "+size);
			dos2.writeInt(size) ;
			trace.println("stream: "+size);
			for ( int i=0 ; i< size ; i++){
				writePart(dos2,(PELeaf) pathes_to_leaf.elementAt(i),i) ;
			}

			CDMAUuid mypuid = (CDMAUuid) leaf.getUuid();
			dos2.write(mypuid.getCompid());
			String type = CATIAV5Driver.complete(leaf.getType().getName(),18) ;
			CATIAV5Driver.writeNLSString(dos2,type , 18) ;
			// type has already been padded to 18 chars, so the prefix tests still work.
			if ((type.startsWith("DOC"))||(type.startsWith("ALTERNATE")))
			{
				trace.println("for "+type.trim()+" ONLY:");
				String stype=leaf.getExtension();
				// A null or "none" extension falls back to S_TYPE_REP for DOC and C_TYPE_REP for
				// ALTERNATE.
				if((stype==null) || (stype.equals("none")))
				{
					if (type.startsWith("DOC"))
					{
						stype=leaf.getValueForAttributeAsId("S_TYPE_REP");
					}
					else //ALTERNATE
					{
						stype=leaf.getValueForAttributeAsId("C_TYPE_REP");
					}
				}
				if (stype==null) stype="";
				CATIAV5Driver.writeNLSStringWithLength(dos2,stype) ;
				trace.println("for "+type.trim()+" ONLY / writted stype = "+stype);
				

				if ((GetPathForBackup()!=null) && (!GetPathForBackup().equals(""))){
					CATIAV5Driver.writeNLSStringWithLength(dos2,GetPathForBackup());
				}
				else
					dos2.writeInt(0);
			}
			// writeBytes writes the low byte of each char, so this takes 26 bytes whenever the
			// date text is at most 25 chars.
			String date_mod = completeString0(leaf.getLastModification(1).toString(),26) ;
			dos2.writeBytes(date_mod);
			trace.println("stream: "+date_mod);

			String nickname = leaf.getValueForAttributeAsId("C_NICKNAME");
			if ((nickname==null) || (nickname.length()==0))
				nickname=leaf.getName();
			CATIAV5Driver.writeNLSStringWithLength(dos2,nickname) ;
			
			//block of attributes
			//we don't write the matrix itself here as it is seperated from the att bloc
			String[][] att = null;
			// The table is looked up by the uuid's trimmed environment and the trimmed type.
			// Values are read as "TYPE.attribute" identifiers.
			String env = mypuid.getCDMEnv();
			String token = type.trim(); //remove hidden char if necessary
			String header = token+".";
			
			int nbatt=0;
			Table table=getAttributesToLoad(env.trim(), token);
			// Starts at 4, then adds 4 plus the value length per attribute. Example: two
			// attributes, one value of NLS length 5 and one null, give 4 + 5 + 4 + 4 = 17.
			int bloc_size=4;
			if (table!=null)
			{
				att=table.getAttList();
				if (att!=null)
				{
					nbatt=att.length;

					for (int i=0;i<nbatt;i++)
					{
						String sval=leaf.getValueForAttributeAsId(header+att[i][0]);
						if (sval != null)
							bloc_size += CATIAV5Driver.getNLSStringLength(sval);
						//the value itself + 1 int to store size of it
						bloc_size += 4;
					}
				}
			}
			//write values length block
			dos2.writeInt(bloc_size);
			dos2.writeInt(nbatt);
			// att is null only when nbatt is 0, so this loop never reads it then. A null value is
			// written as a zero length.
			for (int i=0;i<nbatt;i++)
			{
				String sval=leaf.getValueForAttributeAsId(header+att[i][0]);
				if (sval != null)
					CATIAV5Driver.writeNLSStringWithLength(dos2,sval) ;
				else
					dos2.writeInt(0);
			}

		}
		catch (Exception e) { e.printStackTrace();}
		trace.println("\n\n\n >>> >>> >>> >>> >>> >>> writeRepresentation done");

	}

	/**
	 * Writes coid, compid, 8-char environment, 18-char type, clink, 12 matrix doubles and the path
	 * index i, then the attribute block. Unlike writeRepresentation, its bloc_size starts at 0 and
	 * the count int is added when written.
	 */
	private void writePart(DataOutputStream dos2,PELeaf leaf,int i) {
		String type1 = leaf.getType().getName();
		trace.println("\n\n ===================== writePart() start = "+leaf.getName());
		try	 {
			CDMAUuid mypuid = (CDMAUuid) leaf.getUuid() ;
			dos2.write(mypuid.getCoid());
			dos2.write(mypuid.getCompid());
			String mypuidEnv=mypuid.getCDMEnv();
			CATIAV5Driver.writeNLSString(dos2,CATIAV5Driver.complete(mypuidEnv,8), 8) ;
			CATIAV5Driver.writeNLSString(dos2,CATIAV5Driver.complete(type1,18), 18) ;
			dos2.write(mypuid.getCLink());
			
			writeMatrix(dos2,leaf);
			dos2.writeInt(i);
			trace.println("stream: "+i);

			// Block of attributes
			int bloc_size=0;
			Table table=getAttributesToLoad(mypuidEnv.trim(), type1);
			String[][] att = null;
			int nbatt=0;
			if (table!=null)
			{
				att=table.getAttList();
				if (att!=null)
				{
					nbatt=att.length;
					for (int t=0;t<nbatt;t++)
					{
						//get value for attribute:
						String sval=leaf.getValueForAttributeAsId(type1+"."+att[t][0]);
						if (sval != null)
						{
							bloc_size += CATIAV5Driver.getNLSStringLength(sval);
						}
							
						//the value itself + 1 int to store size of it
						bloc_size += 4;
					}
				}
			}
			
			{
				trace.println("write C_MML_TS attribute");
				// A missing C_MML_TS property becomes an empty string, so it is still counted and
				// written.
				String mets=(String)leaf.getSystemProperty("C_MML_TS");
				if (mets==null) {
					trace.println("!!!!!!!!!!!!!!!!!!!! C_MML_TS NOT FOUND !!!");
					mets = new String("");
				}
				bloc_size += 4; //integer before string;
				int str_buffer_length=CATIAV5Driver.getNLSStringLength(mets);
				bloc_size += str_buffer_length;
				
				// J'utilise deux int au dessus du bloc au lieu de un seul. Premier int, taille du bloc et second: nb d'attributs du part.
				dos2.writeInt(bloc_size + 4); // J'ajoute un int avec le nb d'atts du part
				trace.println("stream: (#nb attr pas pris en compte)"+bloc_size + 4);
				dos2.writeInt(nbatt + 1); // On prend en compte natt + 1 pour C_MML_TS
				trace.println("stream: "+nbatt + 1);
				//write attributes
				for (int t=0;t<nbatt;t++)
				{
					//get value for attribute:
					String sval=leaf.getValueForAttributeAsId(type1+"."+att[t][0]);
					if (sval != null) {
						CATIAV5Driver.writeNLSStringWithLength(dos2,sval) ;
					}
					else {
						dos2.writeInt(0);
					}
				}

				CATIAV5Driver.writeNLSStringWithLength(dos2,mets) ;
			}
		}
		catch (Exception ex) {ex.printStackTrace();}
		trace.println(" ===================== writePart() done");
	}

	/**
	 * Writes 12 doubles. When the leaf has no transformation, the first nine form a 3x3 identity
	 * and the last three are zero.
	 */
	private void writeMatrix(DataOutputStream dos2,PELeaf leaf){

		trace.println("writeMatrix() start");
		trace.println("part: "+leaf.getName());

		CDMAUuid mypuid = (CDMAUuid) leaf.getUuid() ;

		trace.println("uuid: "+mypuid.toFullStringWithClink());

		double[] matrix = leaf.getRelativeTransformation() ;
		if (matrix == null) {
			double[] id = {1.0,0,0,0,1.0,0,0,0,1.0,0,0,0};
			matrix = id;
			trace.println("writeMatrix() using ID matrix for part");
		}

		//side effect - Convert Matrix in mm is needed
		if ("Enovia.INCH".equals(leaf.getMatrixUnit()))
		{
			// The scaling works on a copy, so the leaf's own array keeps its values. An array
			// shorter than 12 throws here, outside this method's try, into writePart's handler.
			double[] m = new double[12];
			System.arraycopy( matrix, 0, m, 0, 12);
			for (int i=9;i<12;i++){
				// Only elements 9 to 11 are scaled from inches to millimetres. Example: 2.0
				// becomes 50.8.
				m[i]=m[i]*25.4;
				trace.println("mat "+i+"=  "+m[i]);
			}
			trace.println("----- > Convert Matrix in mm");
			matrix=m;
		}
		
		

		try	 {
			for ( int i=0 ; i<12 ; i++) {
				dos2.writeDouble(matrix[i]) ;
				trace.println("stream: "+matrix[i]);
			}
		}
		catch (Exception ex) { ex.printStackTrace();}
		trace.println("writeMatrix() done");
	}

	/**
	 * A named list of Tables in insertion order. getTable(int) returns null out of range, and
	 * getTable(String) returns the first name match.
	 */
	private class Environment
	{
		private String _name=null;
		private ArrayList _arrayTable=null;

		public Environment(String name)
		{
			_name=name;
			_arrayTable=new ArrayList();
		}
		public Table addTable(String name)
		{
			Table t=new Table(name);
			_arrayTable.add(t);
			return(t);
		}
		public String getName()
		{
			return (_name);
		}
		public int getNumberOfTable()
		{
			return _arrayTable.size();
		}
		public Table getTable(int i)
		{
			Table table=null;
			if ((i>=0)&&(i<_arrayTable.size()))
			{
				table=(Table)_arrayTable.get(i);
			}
			return table;
		}

		public Table getTable(String name)
		{
			Table table=null;
			int s=_arrayTable.size();
			for (int i=0; ( (table == null) && (i < s)); i++)
			{
				Table t=(Table) _arrayTable.get(i);
				if (name.equals(t.getName()))
					table=t;
			}
			return table;
		}
	}

	/**
	 * Holds attribute names and synonyms in parallel lists. _size starts at 30 and each addAtt
	 * adds both NLS lengths plus 16. Example: a name and synonym of length 8 each give 30 + 8 + 8
	 * + 16 = 62. getBlocSize and getAttList report 0 and null while the lists are empty.
	 */
	private class Table
	{
		private String _name=null;
		private int _size=0;
		private ArrayList _arrayAtt=null;
		private ArrayList _arraySyn=null;

		public Table(String name)
		{
			this._size=30;
			this._name=name;
			this._arrayAtt=new ArrayList();
			this._arraySyn=new ArrayList();
		}
		public void addAtt(String att, String syn)
		{
			this._arrayAtt.add(att);
			this._arraySyn.add(syn);
			_size += CATIAV5Driver.getNLSStringLength(att);
			_size += CATIAV5Driver.getNLSStringLength(syn);
			
			//4 per int: the length of each of the 2 strings plus the 2 trailing ints
			_size += 16;
		}
		public String getName()
		{
			return _name;
		}
		public int getBlocSize()
		{
			return (_arrayAtt.size()>0?_size:0);
		}
		public String[][] getAttList()
		{
			String[][] att=null;
			int s=_arrayAtt.size();
			if (s>0)
			{
				att=new String[s][2];
				for (int i=0;i<s;i++)
				{
					att[i][0]=(String)_arrayAtt.get(i);
					att[i][1]=(String)_arraySyn.get(i);
				}
			}
			return att;
		}
	}
	
	/**
	 * Finds or creates the environment and table in the cache, then queries attributes only for a
	 * new table. The table is cached before the request, so a failed or empty answer leaves an
	 * empty table that is never queried again. Returns the table's bloc size, which is 0 in that
	 * case.
	 */
	private int checkAttributesToLoad(String env, String type)
	{
		boolean inArrayEnv=false,inArrayTab=false;
		Table table=null;
		Environment envir=null;
		
		
		if (_dbEnv==null) _dbEnv= new ArrayList();

		int s=_dbEnv.size();
		for (int i=0;(!inArrayEnv && i<s);i++)
		{
			envir=(Environment)_dbEnv.get(i);
			if (envir.getName().equals(env))
			{
				inArrayEnv=true;
				int st=envir.getNumberOfTable();
				for (int t=0;(!inArrayTab && t<st);t++)
				{
					table=envir.getTable(t);
					if (table.getName().equals(type))
					{
						inArrayTab=true;
					}
				}
			}
		}

		//we failed to found env in the list
		if (!inArrayEnv)
		{
			//add env to the DB
			envir= new Environment(env);
			trace.println("Add env ("+env+")");
			
			 _dbEnv.add(envir);
		}
		
		if (!inArrayTab)
		{
			trace.println("Add tab ("+type+") on ("+env+")");
			table=envir.addTable(type);
			
			// 8 + 18 = 26 characters, and getBytes below uses the platform default charset.
			String stringType=CATIAV5Driver.complete(env,8)+CATIAV5Driver.complete(type,18);

			// Preparing X-rays query buffer
			// First is the request order code (400 will provide a list of attributes for a stringType)
			ByteArrayOutputStream myByteArrayOutputStream =  null;
			DataOutputStream outStream = null;
			try {
				myByteArrayOutputStream =  new ByteArrayOutputStream ();
				outStream = new DataOutputStream(myByteArrayOutputStream);
				// Request code 400 goes first, as one int, ahead of the type string.
				outStream.writeInt(400) ;
			}catch (Throwable t ) { t.printStackTrace ();}

			byte[] byteBuffer1 = myByteArrayOutputStream.toByteArray();

			// Second is the string type for which we want to have the list of attributes
			byte[] byteBuffer2 = stringType.getBytes();
			// Concatenation into single one buffer is to be send for X-rays
			int sizeBuffer1 = byteBuffer1.length;	
			int sizeBuffer2 = byteBuffer2.length;
			byte[] xraysInputBuffer = new byte[sizeBuffer1 + sizeBuffer2];

			int j;
			for (j = 0;j< sizeBuffer1;j++) { xraysInputBuffer[j] = byteBuffer1[j]; }
			for (j = 0;j< sizeBuffer2;j++) { xraysInputBuffer[sizeBuffer1 + j] = byteBuffer2[j]; }
			CATIAV5Driver.trace.println("\t size buffer = "+sizeBuffer1+" + "+sizeBuffer2+" = "+(sizeBuffer1 + sizeBuffer2));

			// Base64 encoding of the query buffer
			String xraysQuery = CATBase64Utils.encode(xraysInputBuffer);
			CATIAV5Driver.trace.println("\t Encoded strBuffer.length() =  "+stringType.length());

			// Requesting X-rays
			Hashtable requestParams = new Hashtable(1); 
			requestParams.put("_InputStream",xraysQuery);
			Hashtable answerParams = new Hashtable(1);
			answerParams.put("_OutputStream","");
			// The query is sent Base64-encoded under "_InputStream"; the answer comes back
			// Base64-encoded in "_OutputStream".
			PAResult Status2 = CATIAV5Driver.CallVPM(requestParams, answerParams);
			if (Status2.getError()!=0) { CATIAV5Driver.trace.println("Error rc 400 >"+Status2.getShortMessage()); }

			else {

				// Receiving X-rays brut answer
				String xraysAnswer = (String) answerParams.get("_OutputStream");
			
				// Getting all useful information
				if (xraysAnswer!=null) {
					byte[] byteBuffer = null;
					DataInputStream in=null;

					try {
						// Decoding into byte array
						byteBuffer = CATBase64Utils.decode(xraysAnswer);

						// Preparing reading stream
						ByteArrayInputStream myStream = new ByteArrayInputStream(byteBuffer);
						in = new DataInputStream(myStream);

						// Header reading (size + rc + nbAttribs)
						in.readInt() ;
						// The first int of the answer is skipped. Attributes are read only when rc
						// is 0 and the count is non-zero.
						int rc = in.readInt();
						int nbAttribs  = in.readInt();

						// If neither error, neither null answer
						if((rc==0)&&(nbAttribs!=0)) {
							// Attributes list reading
							int valLength ;
							String att,value;
							byte[] b = new byte[18];

							// Attribute info (size attribute / size value)
							for (int k=0; k<nbAttribs; k++) {
								
								// Each entry is an 18-byte padded name, a skipped int, a value
								// length and the value bytes. An empty value makes the name its
								// own synonym.
								in.readFully(b,0,18);
								att = new String(b).trim();
								in.readInt();
								value = "";	
								valLength = in.readInt();
								if(valLength!=0) {
									byte[] valueBuffer = new byte[valLength];
									in.readFully(valueBuffer,0,valLength);
									value=new String(valueBuffer);
								}//end if 
								else value=att;
								table.addAtt(att,value);
							}
						}
					} catch(Exception e) { e.printStackTrace(); }
					if(in != null)
						{ try { in.close(); } catch(IOException ioerr) { };}
					}
				}
		}
		if (table!=null)
			return(table.getBlocSize());
		else
			return(0);
	}
	
	/**
	 * Looks up the cache only and never sends a request. Returns null when the environment or type
	 * is absent or the table is empty.
	 */
	private Table getAttributesToLoad(String env, String type)
	{
		Environment envir=null;
		if( _dbEnv!=null)
		{
			int s=_dbEnv.size();
			for (int i=0;i<s;i++)
			{
				envir=(Environment)_dbEnv.get(i);
				if (envir.getName().equals(env))
				{
					int st=envir.getNumberOfTable();
					for (int t=0;t<st;t++)
					{
						Table table=envir.getTable(t);
						if (table.getName().equals(type))
						{
							if (table.getBlocSize()==0) return null;
							return table;
						}
					}
				}
			}
		}
		return null;
	}
	
}
