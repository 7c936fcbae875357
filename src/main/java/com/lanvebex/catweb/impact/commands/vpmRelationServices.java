/*
 * Fetches per-env relation lists from the CustomizedRelations server command and sends paste and
 * delete requests for custom relations. The public getters share the static relationForEnv cache.
 * The first request for an env calls retrieveRelationFromServer, which parses each returned
 * "name;label;flag;type;connexion" string with parseRelation and stores five index-aligned vectors
 * through saveRelationList. retrieveEnv and canDeleteRelation derive an env from a node UUID.
 * DeleteRelation uses canDeleteRelation to go ahead only when the label is listed for the child's
 * or the father's env.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.catlet.PSNImpactLanguage;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * vpmRelationServices
 */

public class vpmRelationServices {
                /** Property trace. */
    private static Trace trace = Trace.getInstance("ImpactObjectDriver");

    //List of Relations
    private	static	Hashtable		relationForEnv = new Hashtable();

    /**
     * Mode numbers callers pass in; PasteRelation and DeleteRelation return false for any other
     * value before building a request.
     */
    private static int BY = 1;
    private static int ON = 2;

    /**
     * Suffixes appended to an env name to form cache keys; for env "E1" the label list is stored
     * under "E1relation_label".
     */
    private static String rel_name_key = "relation_name";
    private static String rel_label_key = "relation_label";
    private static String rel_flag_key = "relation_flag";
    private static String rel_type_key = "relation_type";
    private static String rel_connexion_key = "relation_connexion";

    private static  String	str_ItemBy = "Impacted By";
    private static  String	str_ItemOn = "Impact On";
    private static  String	Str_PasteCustomRelation = "PasteCustomRelation";
    
    //MMLV4 Relations Server WS
    private static String	action_get_MMLUSER_relations = "GetMMLUserRelations";
    private static String	action_get_MMLV4_relations = "GetMMLV4Relations";
    private static String	action_get_MMLV5_relations = "GetMMLV5Relations";
    private static String	action_get_ALL_relations = "GetAllRelations";
    private static String	action_paste_MMLUSER_relation = "PasteRelation";
    private static String	action_delete_MMLUSER_relation = "DeleteRelation";
    
    //MMLV5 Relations Server WS Input
    private static String	env_input_name = "_Env";
    /**
     * Keys of the input table sent with each CustomizedRelations command; action_input_name
     * carries one of the action names above.
     */
    private static String	father_input_name  = "_FatherUuid";
    private static String	child_input_name = "_ChildUuid";
    private static String	action_input_name = "_ActionToPerform";
    private static String	linkLabel_input_name	 = "_LinkLabel";
    private static String	mode_input_name   = "_ImpactMode";


                /**
                * Constructor.
                */
    public vpmRelationServices(){

    }
                /**
                * Retrieve the Custmized Relation List for an Env
                */

    private static int retrieveRelationFromServer(String env){
	
	String relationString = null;
	int error = 0;
        trace.println("vpmRelationServices::retrieveRelationFromServer");
	Vector vectorRelationName = new Vector();
	Vector vectorRelationLabel = new Vector();
	Vector vectorRelationFlag = new Vector();
	Vector vectorRelationType = new Vector();
	Vector vectorRelationConnexion = new Vector();
	Hashtable	outSpecs = new Hashtable();
	Hashtable	inData = new Hashtable();

	//Ask for the relation from Env
	inData.put(action_input_name, action_get_MMLUSER_relations );
	// The fetch request names the user-relations action and the env whose relations are wanted.
	inData.put(env_input_name, env );


	// outSpecs is sent empty; all results are read from the returned mask.
	PAResult r = vpmPAMServices.getPAM().executeCommand("CustomizedRelations","Static_VPM1",inData,outSpecs);
	// On a null result or nonzero error, the long message, if any, is shown, and the still-empty
	// vectors are cached below, so later getter calls for this env do not ask the server again.
	if(r==null || r.getError()!=0) {
	    if (r != null && r.getLongMessage() != null) CommonSupport.sendNonAckMessage(1, r.getLongMessage());
	}
	else {
	    Object[] objects = null;
	    PAMaskIF mask = r.getMask();
	    int size = mask.getNumberOfAttributes();
	    PAList CSVResultList = null;
	    try {
		// Every mask attribute is scanned; if more than one is named _CustomizedRelationsInstance,
		// the list from the last one is kept.
		for(int i=0 ; i< size ; i++) {
		    PAAttribute attribute = mask.getAttribute(i);
		    if(attribute.getAttributeName().equals("_CustomizedRelationsInstance")) {
			CSVResultList = (PAList)attribute.getProperty("_CustomizedRelationList");
			if (CSVResultList != null)  trace.println("CSVResultList = " + CSVResultList.toString());
			else  trace.println("CSVResultList is null");
		    }
		}
	    }
	    catch (PortalAccessException e){
		// The try wraps the whole loop, so a read failure ends the scan, but a list already found
		// is still parsed below.
		e.printStackTrace();
		 
	    }
	    if ((CSVResultList != null) && (CSVResultList.getValues() != null)){		
		objects = CSVResultList.getValues();
		int sz = objects.length;


		// Each value is one relation string; parseRelation appends it to all five vectors or, if
		// malformed, to none, so the vectors stay aligned by index.
		for(int i=0 ; i<sz && error == 0 ; i++) {
		    //parse one complete relation separated by ';'
		    relationString =  (String)objects[i];
			parseRelation(relationString, vectorRelationName, vectorRelationLabel ,vectorRelationFlag, vectorRelationType ,vectorRelationConnexion );
			trace.println("Relation " + i + " " + relationString);
		}
		if (error != 0) {
		    trace.println("Relation parsing error clearing the relations");
		    vectorRelationName.removeAllElements();
		    vectorRelationLabel.removeAllElements();
		    vectorRelationFlag.removeAllElements();
		    vectorRelationType.removeAllElements();
		    vectorRelationConnexion.removeAllElements();
		}
	    }	    
	}
	//Save relation in memory
	saveRelationList(env, vectorRelationName, vectorRelationLabel ,vectorRelationFlag, vectorRelationType ,vectorRelationConnexion );
			   
        return error;
	
    }
    

    private static int parseRelation(String stringRelation, Vector vRelName, Vector vRelLabel, Vector vRelFlag, Vector vRelType, Vector vRelCnx ) {
	StringTokenizer	st;
        trace.println("vpmRelationServices::parseRelation");

	// With returnDelims set, each ';' comes back as its own token, which lets two delimiters in a
	// row be seen as an empty field.
	st = new StringTokenizer(stringRelation,";", true);

	int nbToken = st.countTokens();
	trace.println("Nb Token founds = " +nbToken);
	Vector vector = new Vector();
	String tok = new String("");
	String prevTok = new String("");;

	while(st.hasMoreTokens()) {
	    tok = st.nextToken();
	    // Example: "N;L;;T;C" gives tokens N ; L ; ; T ; C and fields [N, L, "", T, C]. An empty
	    // first or last field has no ';' pair around it, so ";L;F;T;C" yields only four fields and
	    // is rejected.
	    if (prevTok.compareTo(";")==0 && tok.compareTo(";")==0 ) {
		trace.println("Adding empty string");
		vector.addElement(new String(""));
	    }
	    else if (tok.compareTo(";")!=0){
		trace.println("Adding tok =[" +tok+"]");
		vector.addElement(tok);
	    }
	    prevTok = new String(tok);
	    trace.println("Token found =[" +tok+"]");
	}
	// Exactly five fields are required; otherwise nothing is appended and -1 is returned.
	if (vector.size() != 5) {
	    trace.println("Invalid relation string [" + stringRelation + "] size =" +vector.size()) ;
	    return -1;
	}
	// Field order in the string is name, label, flag, type, connexion.
	vRelName.addElement((String)vector.elementAt(0));
	vRelLabel.addElement((String)vector.elementAt(1));
	vRelFlag.addElement((String)vector.elementAt(2));
	vRelType.addElement((String)vector.elementAt(3));
	vRelCnx.addElement((String)vector.elementAt(4));

	return 0;    
    }



    private static void saveRelationList(String env   ,Vector vectorRelationName, Vector vectorRelationLabel , Vector vectorRelationFlag , Vector vectorRelationType, Vector vectorRelationConnexion){

        trace.println("vpmRelationServices::saveRelationList");
	// All five lists are written together, so once any key for an env exists the others do too,
	// and each getter fetches at most once per env.
	relationForEnv.put(env+rel_name_key, vectorRelationName);
	relationForEnv.put(env+rel_label_key, vectorRelationLabel);
	relationForEnv.put(env+rel_flag_key, vectorRelationFlag);
	relationForEnv.put(env+rel_type_key, vectorRelationType);
	relationForEnv.put(env+rel_connexion_key, vectorRelationConnexion);
    }


    /**
     * Returns the cached name list, fetching all lists on the first call for env; a null env gives
     * null, and an env whose fetch failed gives an empty vector.
     */
    public static Vector getRelationNamesForEnv(String env){

        trace.println("vpmRelationServices::getRelationNamesForEnv");

	if (env == null) return null;
	if ((relationForEnv.containsKey(env+rel_name_key)) == false)
	    retrieveRelationFromServer(env);

	Vector relationName =null;
	Object o = relationForEnv.get(env+rel_name_key);
	if (o != null && o instanceof Vector)
	    relationName = (Vector)o;

	return  relationName;
    }


    /**
     * Same lookup for labels; canDeleteRelation and the paste dialog read this list.
     */
    public static Vector getRelationLabelsForEnv(String env){

        trace.println("vpmRelationServices::getRelationLabelsForEnv");
	
	if (env == null) return null;
	
	if ((relationForEnv.containsKey(env+rel_label_key)) == false)
	    retrieveRelationFromServer(env);

	Vector relationLabel = null ;
	Object o = relationForEnv.get(env+rel_label_key);
	if (o != null && o instanceof Vector)
	relationLabel = (Vector)o;

	return  relationLabel;
    }


    /**
     * Same lookup for the flag list, which the paste dialog receives beside names and labels.
     */
    public static Vector getRelationFlagsForEnv(String env){

        trace.println("vpmRelationServices::getRelationFlagsForEnv");
	
	if (env == null) return null;

	if ((relationForEnv.containsKey(env+rel_flag_key)) == false)
	    retrieveRelationFromServer(env);

	Vector relationFlag = null;
	Object o = relationForEnv.get(env+rel_flag_key);
	if (o != null && o instanceof Vector)
	relationFlag = (Vector)o;
	
	return  relationFlag;
    }


    /**
     * Same lookup for the type list.
     */
    public static Vector getRelationTypesForEnv(String env){

        trace.println("vpmRelationServices::getRelationTypesForEnv");
	
	if (env == null) return null;

	if ((relationForEnv.containsKey(env+rel_type_key)) == false)
	    retrieveRelationFromServer(env);

	Vector relationType = null;
	Object o = relationForEnv.get(env+rel_type_key);
	if (o != null && o instanceof Vector)
	    relationType = (Vector)o;

	return  relationType;
    }


    /**
     * Same lookup for the connexion list.
     */
    public static Vector getRelationConnexionsForEnv(String env){

        trace.println("vpmRelationServices::getRelationConnexionsForEnv");

	if (env == null) return null;

	if ((relationForEnv.containsKey(env+rel_connexion_key)) == false)
	    retrieveRelationFromServer(env);

	Vector relationConnexion = null ;

	Object o = relationForEnv.get(env+rel_connexion_key);
	if (o != null && o instanceof Vector)
	relationConnexion = (Vector)o;

	return  relationConnexion;
    }




   public static String retrieveEnv(Object child){

       trace.println("vpmRelationServices::retrieveEnv");

       String UuidString = null;
       String resultEnvName = null;

       // A PSNImpactNode contributes its UID, a PELeaf its full UUID string; any other object
       // leaves the string null and gives null.
       if(child == null) return null;

       if (child instanceof PSNImpactNode) {
	   PSNImpactNode n = (PSNImpactNode)child;
	   UuidString = n.getUID();
       }
       else if(child instanceof PELeaf){
	   PELeaf pl = (PELeaf) child;
           UuidString = (pl.getUuid()).toFullString();
       }
       
       // The env name is held in characters 8 to 16 of the full UUID
       if(UuidString != null &&  UuidString.length() >= 66) {
	   trace.println("UUID = [" + UuidString + "]");
           // substring(8,16) takes the eight characters at indices 8 through 15, and trim drops
           // surrounding spaces, so a field "ENV1    " becomes "ENV1"; strings under 66 characters
           // give null.
           resultEnvName = UuidString.substring(8,16).trim();
           return resultEnvName;
       }
       
       
       return null;
   }


    public static boolean isRelationExistsForEnv(String env){

       trace.println("vpmRelationServices::isRelationExistsForEnv [" + env +"]");
       if (env == null) return false;
	// May fetch the env's lists on first use; true only when at least one relation string parsed
	// into five fields.
	Vector relName = getRelationNamesForEnv(env);
	if (relName == null) return false;
	if (relName.size() > 0) return true;
	else return false;
    }



    public static boolean PasteRelation(String linkLabel, String _father, String _child, int _Mode) {
       Hashtable	inData = new Hashtable();

        trace.println("vpmRelationServices::PasteRelation");
	Hashtable	outSpecs = new Hashtable();

	// The father and child UUIDs go in as given; an unknown mode returns false before the request
	// is sent.
	inData.put(action_input_name, action_paste_MMLUSER_relation);
	inData.put(father_input_name, _father);
	inData.put(child_input_name, _child);

	if (_Mode == ON)			inData.put(mode_input_name, "ON");
	else if (_Mode == BY)			inData.put(mode_input_name, "BY");
	else return false;
	inData.put(linkLabel_input_name, linkLabel);

	PAResult r = vpmPAMServices.getPAM().executeCommand("CustomizedRelations","Static_VPM1",inData,outSpecs);
	// Failure is returned only when the result has a nonzero error and a long message, which is
	// shown to the user; any other result, including null, returns true.
	if(r!=null && r.getError()!=0 && r.getLongMessage() != null ) {
	    CommonSupport.sendNonAckMessage(1, r.getLongMessage());
	    return false;
	}
	return true;
    }

    public static boolean DeleteRelation(String linkLabel, String _child, String _father, int _Mode) {

       Hashtable	inData = new Hashtable();
        trace.println("vpmRelationServices::DeleteRelation");
	// Before any request, the label must be listed for the child's env; if not, the father's env
	// is tried, and only when both checks fail is the user told and false returned.
	Hashtable	outSpecs = new Hashtable();

	//check delete is authorized
	if (vpmRelationServices.canDeleteRelation(linkLabel, _child) == false)
	    if (vpmRelationServices.canDeleteRelation(linkLabel, _father) == false) {
		CommonSupport.sendNonAckMessage(1, PSNImpactLanguage.getMessagesString("msg_cannot_delete_relation"));
		return false;
	    }

	inData.put(action_input_name, action_delete_MMLUSER_relation);
	inData.put(father_input_name, _father);
	inData.put(child_input_name, _child);

	if (_Mode == ON)			inData.put(mode_input_name, "ON");
	else if (_Mode == BY)			inData.put(mode_input_name, "BY");
	else return false;

	inData.put(linkLabel_input_name, linkLabel);


	PAResult r = vpmPAMServices.getPAM().executeCommand("CustomizedRelations","Static_VPM1",inData,outSpecs);
	if(r!=null && r.getError()!=0 && r.getLongMessage() != null ) {
	    CommonSupport.sendNonAckMessage(1, r.getLongMessage());
	    return false;
	}
	return true;
    }

    public static boolean canDeleteRelation(String relationLabel, String nodeUuid){

       trace.println("vpmRelationServices::DeleteRelation");

	// The env comes from the UUID exactly as in retrieveEnv, so null UUIDs or ones shorter than 66
	// characters are refused.
	if (nodeUuid == null || nodeUuid.length() < 66) return false;
	String env = nodeUuid.substring(8,16).trim();
	Vector v = getRelationLabelsForEnv(env);
	if (v == null || v.size() == 0) return false;

	int size = v.size();
	boolean relationFound = false;
	String str = null;
	// Case-sensitive linear search that stops at the first label equal to relationLabel; an env
	// with no cached labels has already returned false.
	for(int i=0; i< size && relationFound ==false ; i++) {
	    str = (String) v.elementAt(i);
	    trace.println("Relation label " + i +" for env [" + env + "] = " + str) ;
	    if (str.compareTo(relationLabel) == 0) {
		relationFound = true;
		trace.println("Relation label FOUND");
	    }
	}
	trace.println("Relation label FOUND = " + relationFound);
	return relationFound;
    }
}
