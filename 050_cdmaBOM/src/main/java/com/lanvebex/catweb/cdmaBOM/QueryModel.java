/*
 * Adapts a remote part-structure query service, held in the Query field, to the catlet tree model.
 * Returned Node records become PELeaf and PENode objects, opening a node fetches and caches its
 * children, and document fields packed into the node uuid are decoded and re-encoded for
 * extraction. positionEnvironment selects a database context through MM and QM and records its
 * name in current_environment; converters and lookups compare a node's environment against that
 * field to skip repositioning. StringTypetoType, built from the PEType array, maps the four node
 * type names back to their PEType. A small byte-to-character helper sits at the end.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeFilter;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Query;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.VPMType;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.extractToPortalServerIF;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.databackend.dataType.transformQueryIF;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileDocumentV4;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QueryModel extends Model implements DataIF, extractToPortalServerIF, persistantDataIF {
	
    /**
     * One trace channel shared by every instance; errors caught in this class are written here and
     * not rethrown.
     */
    private static Trace cdmaTrace=Trace.getInstance("CDMA-Driver");
	/**
	 * Remote service behind the queries, child expansions and document requests.
	 */
	Query Query;
	ManagerModel MM =null;
	QueryManagerModel QM = null;
	PEType Types[] =null;
	/**
	 * Filled only by construct_Hashtable, keyed by the names CONFIG_HANDLER, PART_LIST,
	 * CATIA_MODEL and DOCUMENT; a lookup on any other name yields null.
	 */
	Hashtable StringTypetoType = null;	
	/**
	 * Compared with "runServerVPM" in openNode, so it must be non-null before a parentless
	 * PART_LIST node is opened.
	 */
	String shellServerCATIA=null;
	int ext=-1;
	Driver from = null;
	/**
	 * Name of the environment last selected by positionEnvironment; it starts empty so the first
	 * comparison against a real name forces a positioning.
	 */
	String current_environment = new String("");
	/**
	 * Context from the last positionEnvironment or find_a_Environment call, passed to string
	 * queries.
	 */
	Context con = null;
	/**
	 * Fully qualified class name of an optional query transformer; null or empty disables it.
	 */
	String TQY = null;
	/**
	 * Created lazily from TQY by getTransfromQuery and then reused.
	 */
	transformQueryIF tQIF = null;

	/**
	 * The type table is built here through setType, so StringTypetoType is ready before any query.
	 */
	public QueryModel(String pname, String id,boolean direction,Query Query,ManagerModel MM,QueryManagerModel QM,PEType [] Types,String shellServerCATIA, String TQY){
		super(pname,id);
		this.Query = Query;
		this.MM = MM;
		this.QM = QM;
		this.shellServerCATIA=shellServerCATIA;
		StringTypetoType = new Hashtable();
		setType(Types);	
		this.TQY = TQY;
	}

	
	
	/**
	 * Keeps the array and rebuilds the name lookup; null clears the lookup.
	 */
	public void setType(PEType [] Types){
		this.Types = Types;
		construct_Hashtable(Types);
}

/**
 * Each entry must be a PELeaf, since its name is read through that cast. Entries with other names
 * are skipped, and for a repeated name the later entry replaces the earlier one.
 */
private void construct_Hashtable(PEType [] Types){
	StringTypetoType.clear();
	if (Types==null) return;
	for (int j = 0; j < Types.length; j++) {
		if (((PELeaf)Types[j]).getName().equals("CONFIG_HANDLER"))
			StringTypetoType.put("CONFIG_HANDLER",Types[j]);
		else if (((PELeaf)Types[j]).getName().equals("PART_LIST"))
			StringTypetoType.put("PART_LIST",Types[j]);	
		else if (((PELeaf)Types[j]).getName().equals("CATIA_MODEL"))
			StringTypetoType.put("CATIA_MODEL",Types[j]);
		else if (((PELeaf)Types[j]).getName().equals("DOCUMENT"))
			StringTypetoType.put("DOCUMENT",Types[j]);
	}
}



/**
 * Looks up by the node's nodetype string, giving null for a type outside the four known names.
 */
private PEType fromNodetoPEtype(Node node){
		return(PEType) StringTypetoType.get(node.nodetype);
}

/**
 * Returns null for a null or empty value and for any exception from the query, including a null
 * array. Otherwise it returns a new array holding the same nodes in order.
 */
public Node [] QueryOnInstance(Context con,String value){
	if (value ==null) return null;
	else if (value.length()==0) return null;
	Node [] nodes = null;
	try {			
		nodes= Query.queryOnInstanceByString(con,value);
		int size = nodes.length;
		Node result[] = new Node[size];
		for (int j=0;j<size;j++){
			result[j]=nodes[j];
			String[] values = nodes[j].attributelist;
		}		
		return result;			
	}
	catch (Exception ex){
			cdmaTrace.println("DBAccess : Error in  QueryOnInstance(String search) "+ex);					
			return null;
	}
}


/**
 * A Node asks for the configurations of that node and a String asks by name. Any other kind leaves
 * Configs null, so reading its length throws and the catch returns null.
 */
public String [] QueryOnConfigHandler(Object value){
	if (value ==null) return null;
	String [] Configs = null;
	try {
		if (value instanceof Node)
			Configs= Query.queryOnConfigHandlerByNode ((Node) value);		
		else if (value instanceof String)
			Configs= Query.queryOnConfigHandler ((String) value);		

		int size = Configs.length;
		String result[] = new String[size];
		for (int j=0;j<size;j++){
			result[j]=Configs[j];
		}		
		return result;			
	}
	catch (Exception ex){
			cdmaTrace.println("DBAccess : Error in  QueryOnConfigHandler "+ex);					
			return null;
	}
}

public Node getNodeFromConfigHandler(String config_name) {
	if (config_name ==null) return null;
	else if (config_name.length()==0) return null;
	else if (config_name == null) return null;
	Node node =null;
	try {			
		// Clearing the recorded name makes the next environment comparison unequal, so the next
		// converter or getByUuid call repositions. con takes whatever context MM offers first.
		current_environment = new String("");
		con = this.find_a_Environment();
		node= Query.getNodeFromConfigHandler(config_name);
		return node;			
	}
	catch (Exception ex){
			cdmaTrace.println("DBAccess : Error in  getNodeFromConfigHandler(String config) "+ex);					
			return null;
	}
};

/**
 * The result depends on the kind of the possibly transformed date. A non-string is taken as an
 * ElementOfQuery array of filters; a string is search text for config handlers or for one of the
 * other three types. Returns an empty array when no branch applies and null when the filter query
 * fails.
 */
public PELeaf [] QueryRoot(Object date,PEType type,String environment) {
	PELeaf result[] = null;
	int ind=0;
	
	 transformQueryIF tQIF = getTransfromQuery();
	cdmaTrace.println("getTransfromQuery="+tQIF);
	if (tQIF != null) {
		cdmaTrace.println("Treating the letter");
		// The transformer may replace the search value, for instance turning a string into a
		// filter array, which changes the branch taken below.
		date=tQIF.transform(date,type,environment);
	}
			
	if ((date instanceof String)==false) {
		Node rootNodes[] = null;		
		String ntype = ((PELeaf)type).getName();	
		// This local con hides the field, so the filter branch does not update the stored context.
		Context con = null;
		String dbenv = null;
		dbenv = MM.getEnvironmentfor2(environment);
		con = positionEnvironment(dbenv,ntype);
		
		// Filters on the same attribute are grouped before conversion, and each is tagged with the
		// PART_LIST table.
		AttributeFilter[] AT = getAttributeFilterSeq(Reorder((ElementOfQuery[]) date));	
	
		try {			
			
			rootNodes= Query.queryOnInstance(AT);
			
			int size = rootNodes.length;
			Node nodes[] = new Node[size];
			for (int j=0;j<size;j++){
				nodes[j]=rootNodes[j];			
				String[] values = rootNodes[j].attributelist;		
			}
			
			int _length = 0;
			if (nodes != null) _length = nodes.length;
			result = new PELeaf[_length];		
			for (int i=0;i<_length;i++){
				// Roots are built without a father, so a CATIA_MODEL root gets the identity matrix
				// in fromNodetoPELeaf.
				result[i]= fromNodetoPELeaf((Node)nodes[i], (PEType) type,null);
			}						
		}						
		catch (Exception ex){
				cdmaTrace.println("DBAccess : Error in  QueryRootOnInstance(Attributefilterseq) "+ex);					
				return null;
		} 
	}
	
	
	else if (((PELeaf)type).getName().equals("CONFIG_HANDLER")){
		// Each configuration name becomes a childless node whose one attribute and document both
		// hold that name, with a ConfigUuid identity.
		String[] configs = QueryOnConfigHandler((String) date);
		int _length = 0;
		if (configs != null) _length = configs.length;
		result = new PELeaf[_length];
		
		for (int i=0;i<_length;i++){
			String[] attributes = new String[1];
			attributes [0] = configs[i];
			result[i] = new PENode(null, (PEType) type, attributes, null);	
			((PELeaf)result[i]).setDocument(new DocumentV4(attributes [0]));	
			((PELeaf)result[i]).setUuid(new ConfigUuid());					
		}			
	}
	
	else if (((PELeaf)type).getName().equals("PART_LIST") ||((PELeaf)type).getName().equals("CATIA_MODEL") ||((PELeaf)type).getName().equals("DOCUMENT")){
		
		// Here the environment is stored in the con field, which QueryOnInstance then receives.
		String ntype = ((PELeaf)type).getName();
		String date1 = (String) date;
		con = positionEnvironment(MM.getEnvironmentfor2(environment),ntype);		
		Node [ ] nodes =QueryOnInstance(con,date1);		
		int _length = 0;
		if (nodes != null) _length = nodes.length;		
		result = new PELeaf[_length];		
		for (int i=0;i<_length;i++){
			result[i] = fromNodetoPELeaf(nodes[i], (PEType) type, null);			
		}	
	}

	// A missing result becomes an empty array, so callers need no null test on this path.
	if (result ==null) result= new PELeaf[0];
	return result;		
} 

/**
 * Writes the filter's name, alias, operator and operand to the trace.
 */
private void dump(AttributeFilter AT){
	        
        cdmaTrace.println("Attribute name"+AT.attributeid.attributename);
        cdmaTrace.println("Attribute alias"+AT.attributeid.alias);
        cdmaTrace.println("Attribute operator"+AT.operator);
        cdmaTrace.println("Attribute aperand"+AT.operand);
}
                                                                                                                                               
/**
 * Output keeps the input length and order, and every attribute gets the PART_LIST table whatever
 * the root type.
 */
private AttributeFilter[] getAttributeFilterSeq(ElementOfQuery[] query_attr) {

	
	AttributeFilter[] AT =new AttributeFilter[query_attr.length]; 				 	
	for (int i=0;i<query_attr.length;i++){
		Attribute attribute = fromPEAttrtoIDLAttr(query_attr[i].getAttribute(),"PART_LIST");
		AT[i]=new AttributeFilter(attribute,query_attr[i].getOperator(),query_attr[i].getOperand());
	}
	return AT;				
	
}

/**
 * Groups filters by attribute using the equals and hashCode of PEAttribute. Within a group the
 * input order is kept, but groups come out in the table's enumeration order, not input order.
 * Example: filters a1, b1, a2 on attributes a, b, a give a1, a2, b1 or b1, a1, a2. An empty input
 * gives an empty array.
 */
private ElementOfQuery[] Reorder(ElementOfQuery query_attr[]) {

	Hashtable distrib = new Hashtable();
	for (int i=0;i<query_attr.length;i++){
		 PEAttribute attr = query_attr[i].getAttribute();
		 if (distrib.containsKey(attr) == true){	 
		 	Vector attrs = (Vector) distrib.get(attr);
		 	attrs.addElement(query_attr[i]);
		 	}
		else{
			Vector attrs = new Vector(0);
			attrs.addElement(query_attr[i]);
			distrib.put(attr,attrs);
			}
	}
	ElementOfQuery[] sorted_query_attr =new ElementOfQuery[query_attr.length]; 
	Enumeration keys = distrib.keys();
	Vector v = new Vector(0);
	for (int j=0,i=0;keys.hasMoreElements();){

		v = (Vector) distrib.get(keys.nextElement());
		for (int k=0;k<v.size();k++,i++){
			sorted_query_attr[i]=(ElementOfQuery)v.elementAt(k);
		}
	}
	return sorted_query_attr;				
	
}


/**
 * Only the name, alias and two visibilities come from the PEAttribute; the visibilities are
 * narrowed to short. The value type is fixed to CWSMALLINT, and the operator, help and authorized
 * value lists are empty.
 */
private Attribute fromPEAttrtoIDLAttr(PEAttribute PEAttr, String ntype){
		Attribute res= new Attribute();
		res.table = ntype;
		res.attributename=PEAttr.getName();
		res.alias=PEAttr.getAlias();
		res.vpmtype=VPMType.CWSMALLINT;
		res.operators=new String[0];
		res.helpvalues=new String[0];
		res.authorizedvalues= new String[0];
		res.sheetvisibility=(short)PEAttr.getSheetVisibility();
		res.treevisibility=(short)PEAttr.getTreeVisibility();
		return res;
}

/**
 * The node uuid must decode as a CDMAUuid. Its private environment is mapped through MM, and when
 * that differs from current_environment the context is repositioned before the leaf is built.
 */
private PELeaf fromNodetoPELeaf(Node node,PEType PEType, PENode father){

	CDMAUuid val1 = (CDMAUuid) getUuidfromNode(node);
	String dbenv =val1.getPrivateEnv();
	String environment = MM.getEnvironmentfor(dbenv );
	if ((environment ==null)|| (!(environment.equals(current_environment))))
		con = positionEnvironment(environment,"PART_LIST");	
	
	PELeaf leaf = null; 	
	String values [] = null;
	int _length = 0;
	if (node.attributelist != null) _length = node.attributelist.length;
	values = new String[_length];

		// The attribute values are copied, so the leaf does not share the node's array.
		for (int i=0;i<_length;i++)
	 	values[i]=node.attributelist[i];
	
	// Types with no child types give a plain PELeaf carrying a file extension; others give a
	// PENode that can be opened later.
	if (PEType.getTypesofChildren().length == 0){
		leaf = new PELeaf(father, (PEType) PEType, values); 
		leaf.setUuid(getUuidfromNode(node));
		// getPosExtension gives the index of the attribute holding a file name for this
		// environment, or -1 when there is none.
		int pos = leaf.getType().getPosExtension(leaf.getUuid().getEnv());
		if (pos != -1) {
			String ext = values[pos];
			int last = ext.lastIndexOf(".");
			// This keeps the text before the last dot.
			if (last != -1) ext = ext.substring(0,last);
			leaf.setExtension(ext);
		}
		else leaf.setExtension("none");
	}
	else {
		leaf = new PENode(father, (PEType) PEType, values, null);	
		leaf.setUuid(getUuidfromNode(node));		
	 }	
	// A config handler's document is named after its first attribute; other types decode their
	// document fields from the uuid bytes.
	if (((PELeaf)leaf.getType()).getName().equals("CONFIG_HANDLER"))
	 	leaf.setDocument(new DocumentV4(leaf.getAttributeValues() [0]));	
	else
	 	leaf.setDocument(getDocumentfromNode(node));
 	
	// A CATIA_MODEL leaf gets a new CDMDocument with the decoded ids but the father's matrix, or
	// the identity for a root. Both document and leaf get extension "model". When there is a
	// father, its document must be a CDMDocument.
	if (((PELeaf)leaf.getType()).getName().equals("CATIA_MODEL")){
		 float [] m = null;
		 if (father!=null) 
		 	m = ((CDMDocument)((PELeaf)father).getDocument()).getMatrix();
		 else
		 	m = getIdentity();	
		 Document mirror = leaf.getDocument();		 
		 CDMDocument comp = (CDMDocument) mirror;		 	
		 CDMDocument doc = new CDMDocument(comp.getDbname(), m,comp.getCoid(),comp.getCompid(),comp.getCaenv(),comp.getCatab());
		 doc.setExtension("model");
		 leaf.setDocument(doc);
		 leaf.setExtension("model");
	}
	// Records the driver set by setDriver on every leaf built here.
	leaf.setFrom(from);
	return leaf;
}

/**
 * Reverse of fromNodetoPELeaf for a part. The node's document must be a CDMDocument with at least
 * 12 matrix values, and its uuid a CDMAUuid. The floats are widened to doubles and the attribute
 * values copied into the new PART_LIST Node.
 */
private Node fromPENodetoNode(PENode node){
	float [] matrix = ((CDMDocument)((PELeaf)node).getDocument()).getMatrix();
	double matrix_l[] = new double[12];
					
	for (int i=0;i<12;i++)						
		matrix_l[i]= matrix[i];
	String Values[] = ((PELeaf)node).getAttributeValues(); 
	String attrlist[] =null;	
		
	attrlist= new String[Values.length];
	for (int i=0;i<Values.length;i++)
		attrlist[i] = Values[i];

	Node _node = new Node("PART_LIST",((CDMAUuid)((PELeaf)node).getUuid()).getPrivateUuid(),matrix_l, attrlist);
	return _node;
}
																														
/**
 * Wraps the raw uuid bytes; callers cast the result back to CDMAUuid.
 */
private Uuid getUuidfromNode(Node node){
	CDMAUuid d = new CDMAUuid(node.uuid);											
	 return (Uuid)d;
};


// uuid layout: dbname [0,8), caenv [8,16), catab [16,34), coid [34,42), compid [42,50), [50,58)
private Document getDocumentfromNode(Node node){	
	byte [] uuid = node.uuid;	
	byte [] _dbname = new byte[8];
	for (int i=0;i<8;i++)
		_dbname[i] = uuid[i];
	String dbname = new String(_dbname);
	
	float matrix []= new float[12];
	for (int i=0;i<12;i++) {
		matrix[i] = (float) node.matrix[i];
	}
	
	byte [] coid =  new byte [8];
	for (int i=0;i<8;i++) {
		coid[i] = uuid[34+i];
	}
	
	byte [] compid =  new byte [8];
	for (int i=0;i<8;i++) {
		compid[i] = uuid[42+i];
	}
	byte [] compid2 =  new byte [8];
	for (int i=0;i<8;i++) {
		compid2[i] = uuid[50+i];
	}
	
	byte [] caenvb =  new byte [8];
	for (int i=0;i<8;i++) {
		caenvb[i] = uuid[8+i];
	}
	
	String caenv = new String(caenvb);
	
	byte [] catabb =  new byte [18];
	for (int i=0;i<18;i++) {
		catabb[i] = uuid[16+i];
	}
	
	String catab = new String(catabb);
	

	Document doc = new CDMDocument(dbname,matrix,coid,compid,caenv,catab);
	doc.setPathName(dbname+":"+caenv+":"+catab+":"+coid+":"+compid);
	return doc;
};

/**
 * Re-packs a CDMDocument into the 58-byte uuid layout that getDocumentfromNode reads. It then asks
 * the service for the document's location and returns that location plus the extension as a
 * temporary file document. Any other document kind gives null.
 */
public FileDocumentV4 extract(Document document) {
	
	cdmaTrace.println("Entering extract entering extract CDM");
	String result_dcongvp = new String("");
	if (document instanceof CDMDocument) {
		LightNode node = null;	
		CDMDocument doc = (CDMDocument ) document;
		byte [] dconvpuuid = new byte[58];
		new byteToStringService();
		
				cdmaTrace.println("DBNAME:"+ (doc).getDbname() +":");				  
				// These byte copies run outside the try, so dbname and caenv must encode to at
				// least 8 bytes and catab to at least 18, or the copy throws to the caller.
				byte [] _dbname = ((CDMDocument ) doc).getDbname().getBytes();
				for (int i=0;i<8;i++) {
						 dconvpuuid[i] = _dbname[i] ;							
						}
			
				cdmaTrace.println("CAENV:"+ (doc).getCaenv()+":");
				byte [] _caenv = ((CDMDocument ) doc).getCaenv().getBytes();	
				for (int i=0;i<8;i++) {
					dconvpuuid[i+8] = _caenv[i] ;
				}
												
				cdmaTrace.println("CATAB:"+ (doc).getCatab()+":");
				byte [] _catab = ((CDMDocument ) doc).getCatab().getBytes();	
				for (int i=0;i<18;i++) {
					dconvpuuid[i+16] = _catab[i] ;
				}
				
				byte [] coid = ((CDMDocument ) doc).getCoid();
				for (int i=0;i<8;i++) {
					dconvpuuid[i+34] = coid[i];	
				}
				byte [] compid = ((CDMDocument ) doc).getCompid();
				for (int i=0;i<8;i++) {
					dconvpuuid[i+42] = compid[i];
				}
				
				// The last slice repeats compid, so bytes 50 to 57 equal bytes 42 to 49.
				byte [] compid2  = ((CDMDocument ) doc).getCompid();
				for (int i=0;i<8;i++) {
					dconvpuuid[i+50] = compid2[i];
				}
				
			node = new LightNode(dconvpuuid);		
		try {			
			// If the request fails, the location stays empty and the file name is just the dot and
			// extension. Example: location "/tmp/p1" and extension "model" give "/tmp/p1.model".
			result_dcongvp = this.Query.getDocument(node,document.getExtension());
		}
		catch (Exception ex){
			cdmaTrace.println(ex.toString());
		}
			
			cdmaTrace.println("locationextract:"+result_dcongvp);
			FileDocumentV4 doc1 = new FileDocumentV4(result_dcongvp+"."+document.getExtension());
			doc1.setTemporary(true);
			return doc1;
		
	}
	else return null;
}


/**
 * Returns the location the service gives for the leaf's private uuid and extension, or an empty
 * string when the request fails.
 */
public String getDocument(PELeaf leaf, String ext){
	
		String result_dconvgp = new String("");
		LightNode node = new LightNode(((CDMAUuid) leaf.getUuid()).getPrivateUuid());	
		try {			
					result_dconvgp = this.Query.getDocument(node,ext);
				}
				catch (Exception ex){
					cdmaTrace.println(ex.toString());
				}
		return result_dconvgp;		
}

/**
 * Children already attached are returned without a query. Config handlers expand through
 * getPELeaffromCH. PART_LIST nodes are first repositioned to their own environment, which needs MM
 * to map it to a non-null name. A parentless part on the "runServerVPM" server expands into its
 * configurations and other parts into their sub-parts; any other type gives null.
 */
public PELeaf[] openNode(PENode node) {
	
		if  (node == null) return null;
		if (node.getChildren()!=null) 
				return node.getChildren();
		String ntype = ((PELeaf)((PELeaf)node).getType()).getName();	

		PELeaf [ ] result= null;
		if (ntype.equals("CONFIG_HANDLER")) 
			return getPELeaffromCH(node);
		else if (ntype.equals("PART_LIST")) {
			CDMAUuid val1 = (CDMAUuid) ((PELeaf)node).getUuid();
			String dbenv =val1.getPrivateEnv();
			String environment = MM.getEnvironmentfor(dbenv );
			if ((!(environment.equals(current_environment))))
				con = positionEnvironment(environment,"PART_LIST");	
			 if ((((PELeaf)node).getFather() ==null) && (shellServerCATIA.equals("runServerVPM"))){				
			 	return getPELeaffromRootPart(node);
			}
			else
				return getPELeaffromPart(node);
		}	
		return result;
}

/**
 * The handler's first attribute is its configuration name. "Without Configuration" yields a copy
 * of the root part placed under the handler; because that copy now has a father, opening it takes
 * openNode's sub-part path instead of listing configurations again. Any other name looks up the
 * configured root node and converts it with the handler as father. The result always has exactly
 * one entry.
 */
private PELeaf[] getPELeaffromCH(PENode node){
		String config = ((PELeaf)node).getAttributeValues()[0];
		PELeaf[] result = new PELeaf[1];
		if (config.equals("Without Configuration")){
			result[0] = PENodeclone((PENode)((PELeaf)node).getFather());
			((PELeaf)result[0]).setFather(node);			
		}
		else {
			Node node1 = getNodeFromConfigHandler(config);
			result[0] = fromNodetoPELeaf(node1, fromNodetoPEtype(node1),node);		
			}
		return result;
}

/**
 * The copy shares the original's attribute array, uuid and document but has no children, so
 * opening it queries afresh.
 */
private PENode PENodeclone(PENode PE_father){
	PENode clone =  new PENode((PENode)((PELeaf)PE_father).getFather(),((PELeaf)PE_father).getType(),((PELeaf)PE_father).getAttributeValues(),null);
	((PELeaf)clone).setUuid(((PELeaf)PE_father).getUuid());
	((PELeaf)clone).setDocument(((PELeaf)PE_father).getDocument());
	 return clone;
} 

/**
 * Lists the part's configurations followed by one extra "Without Configuration" entry. Example:
 * configurations A and B give A, B, Without Configuration. Only that last entry gets the root part
 * as father, which getPELeaffromCH needs to clone the root. When the configuration query fails,
 * the array holds only that entry. The list is not stored with setChildren, so each opening
 * queries again.
 */
private PELeaf[] getPELeaffromRootPart(PENode node){

	String dbenv = null;
	dbenv = MM.getEnvironmentfor(((CDMAUuid) ((PELeaf)node).getUuid()).getPrivateEnv());
	// MM must map the uuid's environment to a non-null name, since equals is called on it.
	if (!(dbenv.equals(current_environment)))
				con = positionEnvironment(dbenv,"PART_LIST");	
    String[] configs = QueryOnConfigHandler(fromPENodetoNode(node));	

	int _length = 0;
	if (configs != null) _length = configs.length;
	PELeaf[] result = new PELeaf[_length+1];
	PENode pelf_child = null;
	// Every configuration entry uses the CONFIG_HANDLER type from the lookup, which is null if no
	// such type was supplied.
	PEType pety_child = (PEType) StringTypetoType.get("CONFIG_HANDLER");
	
	for (int i=0;i<_length;i++) {
		 String [] values = new String[1];
		 values[0]= configs[i];	
		 pelf_child = new PENode((PENode) null,pety_child, values, null);					
		 ((PELeaf) pelf_child).setUuid(new ConfigUuid());
		 ((PELeaf)pelf_child).setDocument(new DocumentV4(values[0]));	
		 result[i] = pelf_child;
	}
	String [] values = new String[1];
	values[0]= new String("Without Configuration");	  
	pelf_child = new PENode(node,pety_child,  values, null);
	((PELeaf) pelf_child).setUuid(new ConfigUuid());
	((PELeaf)pelf_child).setDocument(new DocumentV4(values[0]));	
	result[_length] = pelf_child;
	return result;
	
	
	
}

/**
 * Builds the chain of private uuids from just below the nearest CONFIG_HANDLER ancestor down to
 * this node, root first, and hands the whole chain to the service's getChildren. Example: handler,
 * P1, P2 with P2 opened sends P1 then P2. Each ancestor must be a PENode for the casts to hold.
 */
private PELeaf[] getPELeaffromPart(PENode node){

	Vector v = new Vector();
	
	CDMAUuid val1 = null;
	PELeaf father = null;
	CDMAUuid valn_1 = null;
	String name = null;
	PELeaf this_node = node;	
	PELeaf fatherk = null;
	val1 = (CDMAUuid) ((PELeaf)this_node).getUuid();
	v.addElement(new LightNode(val1.getPrivateUuid()));
	fatherk =  (PENode) ((PELeaf)this_node).getFather();
	if (fatherk != null) name= ((PELeaf)((PELeaf)fatherk).getType()).getName();
	else	name= new String("");

		// Stops at the first CONFIG_HANDLER or at the top of the tree; the handler itself is never
		// added.
		while ((fatherk!=null) && (!(name.equals("CONFIG_HANDLER")))){									
			valn_1 = (CDMAUuid) ((PELeaf)fatherk).getUuid();
			v.insertElementAt(new LightNode(valn_1.getPrivateUuid()),0);			
			fatherk = (PENode) ((PELeaf)fatherk).getFather();
			if (fatherk != null) name= ((PELeaf)((PELeaf)fatherk).getType()).getName();
		}
		
	LightNode [] nodes = new LightNode[v.size()];	
	for (int i=0;i<v.size();i++){
		nodes[i]=(LightNode)v.elementAt(i);
	}
	try {
		Node[] nodes1 = this.Query.getChildren(nodes);	
		
		Node nodes_prov[] = new Node[nodes1.length]; 							
		for (int i=0;i<nodes1.length;i++){
						nodes_prov[i]=nodes1[i];
						String dbug = new String(nodes_prov[i].nodetype+" ");
						// A PART_LIST child's matrix is replaced by the parent's matrix times its
						// own through multiply, so each part carries the combined placement. The
						// parent's document must be a CDMDocument.
						if (nodes_prov[i].nodetype.equals("PART_LIST")) {
							float matrix_l []= new float[12];
							for (int j=0;j<12;j++) {
								matrix_l[j] = (float) nodes_prov[i].matrix[j];								
							}								
							float [] mresult = multiply(((CDMDocument)((PELeaf)node).getDocument()).getMatrix(),matrix_l);						
							for (int j=0;j<12;j++)						
								nodes_prov[i].matrix[j]=  mresult[j];
						}
					}	

		// A child whose nodetype is not one of the four known names gets a null type here.
		PEType PEtypes[] = new PEType[nodes_prov.length];									
		for (int i=0;i<nodes_prov.length;i++){
				PEtypes[i] = fromNodetoPEtype(nodes_prov[i]);
			}
																	
		PELeaf result[] = new PELeaf[nodes_prov.length];									
		for (int i=0;i<nodes_prov.length;i++){
					result[i] = fromNodetoPELeaf(nodes_prov[i], PEtypes[i], node);							            				    			
			}
		// The children are cached, so the next openNode returns them without a query. On failure
		// the cache is cleared and null is returned.
		node.setChildren(result);
		return result;

	}	
	catch (Exception ex){
			cdmaTrace.println("QueryModel : Error in  openRemoteNode1 "+ex);					
			node.setChildren(null);
			return null;
	}
}

/**
 * A and B are 4x3 arrays of 12 floats. Rows 0 to 2 form a 3x3 block, and row 3 (indexes 9 to 11)
 * is a translation. The 3x3 blocks are multiplied as A times B. B's translation is multiplied by
 * A's 3x3 block and A's translation is added. Example: two pure translations (0,0,0 at
 * 9..11 plus 1,2,3) give 1,2,3.
 */
public float [] multiply(float A[], float B[]){
	float C[] = new float[12];
	float a00=A[0],a01=A[1],a02=A[2];
	float a10=A[3],a11=A[4],a12=A[5];
	float a20=A[6],a21=A[7],a22=A[8];
	float a30=A[9],a31=A[10],a32=A[11];
	
	float b00=B[0],b01=B[1],b02=B[2];
	float b10=B[3],b11=B[4],b12=B[5];
	float b20=B[6],b21=B[7],b22=B[8];
	float b30=B[9],b31=B[10],b32=B[11];

	// Each entry of the 3x3 block is row i of A's block times column j of B's block; with A's
	// block the identity, C[0] to C[8] equal B[0] to B[8].
	C[0]=(float)(a00*b00 + a01*b10 + a02*b20);
	C[1]=(float)(a00*b01 + a01*b11 + a02*b21);
	C[2]=(float)(a00*b02 + a01*b12 + a02*b22);

	C[3]=(float)(a10*b00 + a11*b10 + a12*b20);
	C[4]=(float)(a10*b01 + a11*b11 + a12*b21);
	C[5]=(float)(a10*b02 + a11*b12 + a12*b22);

	C[6]=(float)(a20*b00 + a21*b10 + a22*b20);
	C[7]=(float)(a20*b01 + a21*b11 + a22*b21);
	C[8]=(float)(a20*b02 + a21*b12 + a22*b22);

	C[9]=(float)(a00*b30 + a01*b31 + a02*b32 + a30);
	C[10]=(float)(a10*b30 + a11*b31 + a12*b32 + a31);
	C[11]=(float)(a20*b30 + a21*b31 + a22*b32 + a32);   
	return C;
}


/**
 * Builds a fresh identity transform with zero translation, the same values as getIdentity, without
 * reading the vector.
 */
public float [] resolve(Vector v){
	
	//Results matrix
	float [] matrix0 = new float[12];

	matrix0[0]= 1; matrix0[1]= 0; matrix0[2]= 0;
	matrix0[3]= 0; matrix0[4]= 1; matrix0[5]= 0;
	matrix0[6]= 0; matrix0[7]= 0; matrix0[8]= 1;
	matrix0[9]=0 ; matrix0[10]= 0; matrix0[11]=0;
	
	return matrix0;
}

public void setExtension(int extension){
	ext = extension;
}


/**
 * Takes the first context MM offers, without recording its name in current_environment.
 */
public Context find_a_Environment() {

	return this.MM.find_a_Context();
}


/**
 * Looks up the context by name. When MM has none, it creates one from the name split at its first
 * two colons and looks it up again. Example: "DB1:PRJ:ENV" gives db DB1, project PRJ and olap ENV;
 * a new name without two colons makes substring throw. The context is then tied to the given type
 * through QM, and its name is stored in current_environment.
 */
public Context positionEnvironment(String environment, String type) {
																			
	Context con = retrieveEnvironment(environment);


	if(con == null) {
		         
		int appar = environment.indexOf(":");
		int apparb = environment.indexOf(":",appar+1);
                                                    
                String db = environment.substring(0,appar);
                String project = environment.substring(appar+1,apparb);
                String olap = environment.substring(apparb+1,environment.length());

	MM.createContext(db,project,olap);
																				                
	con = retrieveEnvironment(environment);
		
	}
     
    
	// Database, project and environment are set in that order, each call after the first passing
	// the level above from the context.
	MM.getValue("Database","");
	MM.getValue("Project",con.database);
	MM.getValue("Environment",con.project);
	// The context object is set to the requested node type before QM applies its per-type
	// settings.
	con.object=type;
	QM.getValue(type,con);

	current_environment = environment;

	return con;
}

private Context retrieveEnvironment(String environment){
	return MM.getContext(environment);
}

public void setDriver(Driver from){
	this.from = from;
}
/**
 * Loads the transformer class named by TQY through its no-argument constructor and caches it. A
 * failed load leaves the field null, so the next call tries again; a null or empty TQY always
 * gives null.
 */
public transformQueryIF getTransfromQuery() {
	cdmaTrace.println("************************");
	cdmaTrace.println("tQIF="+tQIF);
	cdmaTrace.println("TQY="+TQY);
	cdmaTrace.println("************************");
	if ((tQIF==null) && (TQY!=null) && (TQY.length()>0)){
	try{
		tQIF = (transformQueryIF) (Class.forName(TQY).newInstance());		
	}
	catch(Exception e){
		cdmaTrace.println("getTransfromQuery "+e);
		tQIF=null;
	}
	}
	return tQIF;
}

/**
 * Returns a new array on each call, so callers may change it without affecting others.
 */
public float [] getIdentity(){
	float m[] = null;
	m = new float[12];
	
	m[0]=1;m[1]=0;m[2]=0;
	m[3]=0;m[4]=1;m[5]=0;
	m[6]=0;m[7]=0;m[8]=1;
	m[9]=0; m[10]=0; m[11]=0;
	return m;
														
}
/**
 * Only PART_LIST, CATIA_MODEL and types beginning with "DOC" are restored; any other type gives
 * null without a query.
 */
public PELeaf restoreFromUuid(Uuid _uuid,String _type,com.lanvebex.catweb.databackend.dataType.Context cntxt) {
	if (_type.equals("PART_LIST")|| _type.startsWith("DOC") || _type.equals("CATIA_MODEL"))
		return getByUuid(_uuid,_type);
	else
		return null;
}

/**
 * Answers true for the same type test as restoreFromUuid, after tracing the uuid's environment and
 * ident.
 */
public boolean isQueryableByUuid(Uuid _uuid,String _type,com.lanvebex.catweb.databackend.dataType.Context cntxt){
	if (_type.equals("PART_LIST")|| _type.equals("CATIA_MODEL") || _type.startsWith("DOC")) {
		cdmaTrace.println("isAueryableByUuid");
		cdmaTrace.println("henv:"+_uuid.getEnv()+":");
		cdmaTrace.println("ident:"+_uuid.getIdent()+":");
		return true;
	}
	else
		return false;
}
/**
 * Rebuilds the service's full uuid from the public one and queries for it as a string. The ident
 * must be at least 17 characters: the first 16 are the coid, the 17th is skipped and the rest is
 * the compid. Example: "0123456789ABCDEF-XY" gives coid "0123456789ABCDEF" and compid "XY".
 */
public PELeaf getByUuid(Uuid _uuid,String _type) {
	
	Node conf[]=null;	
	PELeaf pelf = null;
	
	cdmaTrace.println("Uuid="+_uuid.toString());
	cdmaTrace.println("type="+_type);
	String henv = _uuid.getEnv();
	cdmaTrace.println("env:"+henv);
	String ident = _uuid.getIdent();
	cdmaTrace.println("ident:"+ident);
	String coid  = ident.substring(0,16);
	cdmaTrace.println("coid:"+coid);
	String compid  = ident.substring(17,ident.length());
	
	cdmaTrace.println("compid:"+compid);

	CDMAUuid uuid = new CDMAUuid("CATCON", henv,_type,coid,compid,null);
	String str_uuid = uuid.toFullString();			
	
	String query_uuid = "((GETOBJECTBYUUID)("+str_uuid+"))";					
	cdmaTrace.println("str_uuid:"+str_uuid);

	String Env = new String("");
	Env = MM.getEnvironmentfor2(henv );
	cdmaTrace.println("env2:"+Env);
	cdmaTrace.println("current_environment:"+current_environment);
												
	// Repositions only when the mapped environment differs from the last one selected; otherwise
	// con from the earlier positioning is reused.
	if (!(Env.equals(current_environment))) {							
		con = positionEnvironment(Env,_type);			
	}
	
	
	conf = QueryOnInstance(con,query_uuid);
	if (conf == null || conf.length == 0) return null;
	int size = conf.length;
	cdmaTrace.println(size +" objects found");
	
	// Only conf[0] is used. An empty result, or a null result from QueryOnInstance, gives
	// null.
	PEType ntype = (PEType) StringTypetoType.get(_type);						
	pelf= fromNodetoPELeaf(conf[0], ntype, null);
	
	return pelf;
	
	
} 
}

/**
 * Turns raw bytes into text, either the whole array or from a start position.
 */
interface byteToStringIF{
public
String byteToString(byte in[]);
public
String byteToString(byte in[], int start, int size);
}

/**
 * Maps each byte straight to a char and appends one trailing space. The loop runs from start up to
 * index size, so size acts as an end index. Example: bytes 65, 66, 67 from 0 give "ABC ".
 */
class byteToStringService implements byteToStringIF{
public
String byteToString(byte in[]){
	return byteToString(in,0, in.length);
}
public
String byteToString(byte in[], int start, int size){
				StringBuffer out = new StringBuffer("");
				for (int i=start;i<size;i++){
				  out.append((char)in[i]);
				  }
				out = out.append(" ");
				return out.toString();
}
}
