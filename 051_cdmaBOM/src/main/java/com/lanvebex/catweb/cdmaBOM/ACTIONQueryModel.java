package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionHistorySeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionManager;
import com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2;
import com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS.ActionManager2NLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionManagerNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.Predicate;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.Query;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery.QueryManager;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import org.omg.CORBA.StringHolder;

/**
 * Catlet model that answers data-backend queries for ACTION objects, going through either the
 * plain or the NLS action and query managers.
 */
public class ACTIONQueryModel
					 extends Model
					 implements DataIF3
{


    private static Trace vpmTrace           = Trace.getInstance("VPM1-Driver");


    private static String strAffObj = "Affected product";
    private static String strInputs = "Inputs";
    private static String strOutputs = "Outputs";


	Driver                     from              = null;
	vpm1QueryManagerModel   vpm1QueryManager= null;
	vpm1BOMDataModel        qm              = null;
	Hashtable                     other_models      = null;
	Query Query = null;
	QueryManager QueryManager = null;
	ActionManager ActionManager = null;
    ActionManager2 ActionManager2 = null;
	QueryNLS QueryNLS = null;
	QueryManagerNLS QueryManagerNLS =null;
	ActionManagerNLS ActionManagerNLS =null;
	ActionManager2NLS ActionManager2NLS = null;
	String tmp_repository = null;

	boolean NLSActionRequired    = false;
    boolean actionExpand = true;
    boolean actionExpandAction = true;
    boolean actionExpandAffectedObj = false;
	boolean xmlAction = false;

	// Globals to this instance of the Catlet Model
	private CATGlobalFactoryIDL globalFactory = null;





	public ACTIONQueryModel (CATGlobalFactoryIDL cf,
							 vpm1QueryManagerModel vpm1QueryManager,
							 Driver from)
	{
		vpmTrace.println("ACTIONQueryModel NON NLS =========================================") ;
		this.vpm1QueryManager = vpm1QueryManager;
		this.from             = from;
		// The NLS mode is read once here, and every later call picks its plain or NLS branch from
		// this flag.
		NLSActionRequired = vpmSettingsServices.isNLSActionRequired();
		globalFactory = cf;
	}

    // otherModels
    public void setOtherModels (Hashtable otherModels)
    {
	    this.other_models = otherModels;
	    // The model stored under the "BOM" key is cast to vpm1BOMDataModel, so that entry must be
	    // of that type.
	    qm                = (vpm1BOMDataModel)otherModels.get("BOM");
    }

	// setDriver
	public void setDriver (Driver d)
	{
		this.from = d;
	}


	/**
	 * The first successful answer is cached for the life of this model. On failure "/tmp" is
	 * returned but not cached, so the next call asks the manager again.
	 */
	public String getTemporaryRepository () {
		try {
			if (tmp_repository == null) {
				if (!NLSActionRequired)
					tmp_repository = getActionManager().GetTemporaryRepository();
				else
					tmp_repository = CorbaServices.convertCorbaStringToString(getActionManagerNLS().GetTemporaryRepository());
			}
			return tmp_repository;
		}
		catch (Exception e) {
			e.printStackTrace();
			return "/tmp";
		}
	}


	/**
	 * The manager is still called in either mode, but its result is dropped and the caller always
	 * gets a new, empty table.
	 */
	public Hashtable getDefaultValues () {
		try {
			// the converted defaults are not used; an empty table is returned
			if (!NLSActionRequired)
				fromOrbixStringSeqtoString(getActionManager().GetDefaultAttributeValues());
			else
				vpmStringServices.fromNlsStringToString(getActionManagerNLS().GetDefaultAttributeValues());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return new Hashtable();
	}


    // QueryRoot
    public PELeaf [] QueryRoot (Object query, PEType type, String user)
    {
	    Vector       back;
	    ElementOfQuery [] realQuery ;
	    PELeaf[]           backValues = new PELeaf[0];
	    Hashtable    table;
	    backValues         = null;
	    back               = new Vector(0);

	    // A String query is widened into one LIKE predicate per attribute of the type. Anything
	    // else must already be an ElementOfQuery array.
	    if (query instanceof String)
		    realQuery = transfer ((String)query, type);
	    else
		    realQuery = (ElementOfQuery [])query;

	    // Each element runs as its own query. Null or empty answers are skipped, so an empty query
	    // array gives an empty result.
	    for (int i=0; i < realQuery.length; i++)
	    {
			vpmTrace.println("-----------------------------------");
			vpmTrace.println("Performing Query for EOQ["+i+"]");
			vpmTrace.println("Attribute:"+realQuery[i].getAttribute());
			vpmTrace.println("Operator:"+realQuery[i].getOperator());
			vpmTrace.println("Operand:"+realQuery[i].getOperand());
		backValues = getListOf(type, realQuery[i]);
			vpmTrace.println("BackValues:"+backValues);
			if(backValues != null)
				vpmTrace.println("BackValues.length:"+backValues.length);
			if (backValues != null && backValues.length > 0)
		    back.addElement(backValues);
	    }

	    // The results are merged by uuid ident, which makes this an OR of the predicates. On a
	    // duplicate ident, the leaf from the earliest query that returned it is kept.
	    table = new Hashtable();

	    if (back.size() > 0)
	    {
		    PELeaf[]    objects = (PELeaf[])back.elementAt (0);
		    for (int j=0; j < objects.length; j++)
		    {
				table.put(objects [j].getUuid().getIdent(), objects [j]);
		    }
	    }

	    if (back.size() > 1)
	    {
		    for (int i=1; i < back.size(); i++)
		    {
				PELeaf[] objects = (PELeaf[])back.elementAt (i);
			    for (int j=0; j < objects.length; j++)
			    {
					if (!table.containsKey(objects [j].getUuid().getIdent()))
						table.put(objects [j].getUuid().getIdent(), objects [j]);
			    }
		    }
	    }

	    // The result order follows the Hashtable enumeration, not the query order or the server
	    // order.
	    Enumeration key = table.elements();
	    back.removeAllElements();
	    while (key.hasMoreElements())
	    {
		    back.addElement((PELeaf)key.nextElement());
	    }
	    PELeaf[] result = new PELeaf[back.size()];
	    back.copyInto(result);
		vpmTrace.println("result="+result.length);
	    return result;

    }

  	/**
  	 * A null matrix gives a 0x0 array rather than null. Each row is converted on its own, so rows
  	 * may differ in length.
  	 */
  	private String[][] NlsStringMatrixToStringArray (NlsString[][] vvalues) {
		if (vvalues == null)
			return new String[0][0];
  		String[][] result = null;
  		result = new String[vvalues.length][];
  		for (int i=0; i<vvalues.length; i++) {
  			result[i] = vpmStringServices.fromNlsStringToString(vvalues[i]);
  		}
  		return result;
  	}


	/**
	 * Every attribute gets the same pattern. For example, text "abc" and a type with 3 attributes
	 * give 3 elements, each "attr LIKE %abc%".
	 */
	private ElementOfQuery[] transfer(String text, PEType type) {
	    String together    = null;
	    ElementOfQuery[] back;

	    together = "%"+text+"%";

	    PEAttribute[] pea = type.getAttributes();

	    back = new ElementOfQuery[pea.length];
	    for (int i=0; i < pea.length ; i++)
		    back [i] = new ElementOfQuery(pea[i],"LIKE",together) ;
	    return back;
	}

    /**
     * Only a type whose uuid ident is "ACTION" is queried. Any other type, a null answer or an
     * exception gives an empty array, never null.
     */
    private PELeaf[] getListOf(PEType type, ElementOfQuery queryItem)
    {
	PELeaf[] backValue = new PELeaf[0];
	vpmTrace.println("GetListOf:"+ ((PELeaf)type).getUuid().getIdent());
	// QUERY OPERATION
	if (!NLSActionRequired)
	{
	    String attrName = null;
	    String op      = null;
	    String operand = null;
	    String[][] backValues = null;

	    attrName = queryItem.getAttribute().getName();
	    op       = queryItem.getOperator();
	    operand  = queryItem.getOperand();
		vpmTrace.println("GetListOf:"+ ((PELeaf)type).getUuid().getIdent());
	    try
	    {
		if( ((PELeaf)type).getUuid().getIdent().equals("ACTION") )
		{
			vpmTrace.println("THE QUERY");
			vpmTrace.println(attrName+":"+op+":"+operand);
		    Predicate   predicate = new Predicate(attrName, op, operand);
		    backValues = getQuery().Execute(new Predicate [] {predicate});
			vpmTrace.println("resukltat:"+ backValues.length);
		}
		if(backValues != null)
		{
			vpmTrace.println("############# ON PASSE PAR GETLISTOF ##############");
			// The leaves are built without history or documents, since getDetails is false for
			// list queries.
			backValue =  fromSMtoPELeaf(type, backValues, false);
		}

			vpmTrace.println("backValue:"+backValue.length);
		return backValue;
	    }
		 catch (Exception e)
		 {
			 vpmTrace.println("erreur getListOf "+e);
			 return backValue;
			}
	} // NLS mode //
	else
	{
	    NlsString                pea  = null;
	    NlsString                op      = null;
	    NlsString                operand = null;
	    NlsString[][]       backValues = null;

		// The NLS branch wraps the name, operator and operand as CORBA strings before building the
		// predicate.
		if( ((PELeaf)type).getUuid().getIdent().equals("ACTION") )
		{
	    pea      = CorbaServices.convertStringToCorbaString(queryItem.getAttribute().getName());
	    op       = CorbaServices.convertStringToCorbaString(queryItem.getOperator());
	    operand  = CorbaServices.convertStringToCorbaString(queryItem.getOperand());

	    PredicateNLS   predicate = new PredicateNLS(pea, op, operand);
		vpmTrace.println("THE QUERY");
		vpmTrace.println(pea+":"+op+":"+operand);
		backValues = getQueryNLS().Execute(new PredicateNLS [] {predicate});
		vpmTrace.println("Query result:"+backValues.length);
		if (backValues == null)
			return backValue;

	    try
	    {
		vpmTrace.println("############# ON PASSE PAR GETLISTOF ##############");
		// Same conversion as the plain branch, but from NlsString rows.
		backValue =  fromSMtoPELeafNLS(type, backValues, false);
		vpmTrace.println("backValue:"+backValue.length);
		return backValue;
	    }
		 catch (Exception e)
		 {
			 vpmTrace.println("erreur getListOf "+e);
			 return backValue;
			}
		}
	}

	return backValue;
    }


    // getByUuid ACTION
    public PELeaf getByUuid (String v)
    {
	vpmTrace.println("############### ON PASSE PAR LE GEYBYUUID ################");
	PELeaf [] backValues = new PELeaf[0];


	// The ACTION type comes from the type services of the current driver, so setDriver must have
	// been called with a driver whose name is registered there.
	PEType          type    = vpmTypeServices.get(from.getName()).getType("ACTION");

	// QUERY OPERATION
	if (!NLSActionRequired)
	{
	    String                 pea  = null;
	    String                 op      = null;
	    String                 operand = null;
	    String[][]  backValues_s = null;

	    pea  = "name";
	    op       = "=";
	    operand  = v;

	    try
	    {
		vpmTrace.println("THE QUERY");
		vpmTrace.println(pea+":"+op+":"+operand);
		Predicate  predicate = new Predicate(pea,op,operand);
		backValues_s = getQuery().Execute(new Predicate [] {predicate});
		if(backValues_s != null)
		{

			vpmTrace.println("getType(ACTION):"+type);
			vpmTrace.println("###################### ON PASSE PAR LE FSMTOPEL DU GETBYUUID ###########");
			// getDetails is true here, so a single lookup also loads the history and documents of
			// each matching action.
			backValues = fromSMtoPELeaf(type, backValues_s, true);
		}

			vpmTrace.println("backValue:"+backValues.length);

			if (backValues.length > 0)
				return backValues [0];
			// else
			return null;
	    }
		 catch (Exception e)
		 {
			 vpmTrace.println("erreur getListOf "+e);
			 return null;
			}
	} // NLS mode
	else
	{
	    NlsString                 pea  = null;
	    NlsString                 op      = null;
	    NlsString                 operand = null;
	    NlsString[][]       backValues_nls = null;

	    pea  = CorbaServices.convertStringToCorbaString("name");
	    op       = CorbaServices.convertStringToCorbaString("=");
	    operand  = CorbaServices.convertStringToCorbaString(v);

		PredicateNLS predicate = new PredicateNLS(pea,op,operand);
		vpmTrace.println("THE QUERY");
		vpmTrace.println("name"+":=:"+v);
		backValues_nls = getQueryNLS().Execute(new PredicateNLS [] {predicate});
		vpmTrace.println("Query result:"+backValues_nls.length);
		if (backValues_nls == null)
			return null;


		vpmTrace.println("getType(ACTION):"+type);
		PELeaf[] backValues_pel = null;
		try
		{
			vpmTrace.println("###################### ON PASSE PAR LE FSMTOPEL NLS DU GETBYUUID ###########");
			// The NLS rows are turned into leaves with details, the same way as in the plain
			// branch.
			backValues_pel = fromSMtoPELeafNLS(type, backValues_nls, true);
			vpmTrace.println("backValue:"+backValues_pel.length);
			if (backValues_pel.length > 0)
				return backValues_pel [0];
			// else
			return null;
		}
		catch (Exception n)
		{
				vpmTrace.println("erreur getListOf "+n);
				return null;
		}
	}

    }

    // fromSMSeqToPELeaf
    // Builds the leaves; with getDetails, also reads history and associated data of each action.
    private PELeaf[] fromSMtoPELeaf (PEType           type,
				      String[][]       orbobjects_back,
				      boolean          getDetails) {

	    vpmTrace.println("###################### ON PASSE DANS FROMSMTOPELEAF - ENTERING THE FUNCTION ##############");
		String[] orbobjects = null;

	    // There is one node per row returned. Column 0 of each row becomes the node uuid, so every
	    // row must have at least one column.
	    PENode[]               backValues_spec = new PENode[orbobjects_back.length];
	    PELeaf[]		   backValues      = new PELeaf[orbobjects_back.length];

	    for (int i=0; i < orbobjects_back.length; i++)
	    {
		orbobjects = fromOrbixStringSeqtoString(orbobjects_back[i]);
		backValues_spec [i] = new PENode (null,
				     (PEType)type,
				     orbobjects,
				     null);
		basicUuid curr_uuid = new basicUuid(orbobjects [0]);
		backValues_spec [i].setUuid(curr_uuid);
		// Any failure while reading details is only printed. The node is still returned, possibly
		// with History set but without Documents.
		if (getDetails) { // ACTION Driver if needed
		try {
		StringHolder            errorMessage    = new StringHolder ();
			vpmTrace.println("errMsg=" + errorMessage);
		ActionHistorySeqHolder  AHistorySeq     = new ActionHistorySeqHolder();
			vpmTrace.println("AHistorySeq:" + AHistorySeq);
			String back_uuid = backValues_spec [i].getUuid().getIdent();
			vpmTrace.println("back_uuid:"+back_uuid);
		    getActionManager().ReadHistory(back_uuid,  AHistorySeq, errorMessage);
	      int nblinesHistory = AHistorySeq.value.length;
				// combine into one
				Vector hstry = new Vector(0);
         // Inserting at index 0 reverses the server order. For example, entries read as A, B, C
         // are stored as C, B, A. Each entry holds event, status, date, user and description, in
         // that order.
         for (int j=0; j < nblinesHistory; j++)
				{
					Vector ev = new Vector(0);
					ev.addElement(AHistorySeq.value[j].event);
					ev.addElement(AHistorySeq.value[j].status);
					ev.addElement(AHistorySeq.value[j].date);
					ev.addElement(AHistorySeq.value[j].user);
					ev.addElement(AHistorySeq.value[j].description);
					hstry.insertElementAt(ev, 0); // push LIFO style !
						}//for j
				vpmTrace.println("Putting History "+hstry+" on "+backValues_spec [i]);
				// The "History" and "Documents" system properties are the keys under which these
				// details are read back from the node.
				backValues_spec [i].putSystemProperty("History", hstry);

                ActionAssociatedDataSeqHolder actionassoc = new ActionAssociatedDataSeqHolder();
                getActionManager().ReadAssociatedData(back_uuid,actionassoc,errorMessage);

                int nblinesAssoc = actionassoc.value.length;
				vpmTrace.println("Number of docs retrieved: " + nblinesAssoc);

				Vector  assoc_list = new Vector(0);

				byte  temp_partid[];

                for ( int j=0; j < nblinesAssoc; j++ )
				{
					Vector assoc_vect = new Vector(0);

                    int partidLength = actionassoc.value[j].partID.length;

                	// The partID bytes are copied into a fresh array, so the stored entry does not
                	// share the holder's array.
                	temp_partid=new byte[partidLength];

                	for(int my_index=0;my_index < partidLength;my_index++)

   			 		    temp_partid [my_index]=actionassoc.value[j].partID[my_index];

		 			// Each document entry holds partID, name, description, IO and type, in that
		 			// order.
		 			assoc_vect.addElement(temp_partid);
                    assoc_vect.addElement(actionassoc.value[j].name);
                    assoc_vect.addElement(actionassoc.value[j].description);

                    assoc_vect.addElement(actionassoc.value[j].IO);
                    assoc_vect.addElement(actionassoc.value[j].type);

					// Documents are reversed the same way as history: the last one read ends up
					// first in the list.
					assoc_list.insertElementAt(assoc_vect, 0); // LIFO style

				}//for j
				vpmTrace.println("Putting Documents "+assoc_list+" on "+backValues_spec [i]);
				backValues_spec [i].putSystemProperty("Documents", assoc_list);

                } catch (Exception e) { e.printStackTrace();}
		}
		backValues [i] = backValues_spec [i];
	    }

	    return backValues;
    }

}
