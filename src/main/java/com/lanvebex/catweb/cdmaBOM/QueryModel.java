/*
 * Adapts a remote Query service to the portal's PENode/PELeaf tree. Root searches, node expansion,
 * lookups by uuid and document extraction all go through the Query member, and their Node results
 * are converted into PELeaf or PENode objects. Before most queries a Context is positioned through
 * the ManagerModel and QueryManagerModel. current_environment remembers the last positioned key,
 * so conversions and expansions reposition only when a node's environment differs. Opening a root
 * part yields one config handler child per configuration plus a "Without Configuration" child.
 * Opening a part sends the chain of ancestor uuids and composes each child part's transform with
 * its parent's.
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

public class QueryModel extends Model implements DataIF,extractToPortalServerIF,persistantDataIF {


	Query Query;  // the IDL data members


	/**
	 * Supplies environment keys for uuids and query keys, and creates and returns Contexts by key;
	 * QM receives the Context chosen for each connection type in positionEnvironment.
	 */
	ManagerModel MM = null;
	QueryManagerModel QM = null;
	PEType[] Types = null;	// The possible PEtype	
	/**
	 * Maps each recognized type name to its PEType; filled by construct_Hashtable and read
	 * whenever a Node's nodetype or a requested type string must become a PEType.
	 */
	Hashtable StringTypetoType = null;
	private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");

	/**
	 * Compared with "runServerVPM" in openNode to choose the virtual-root expansion for a part
	 * node without a father.
	 */
	String shellServerCATIA = null;
	int ext = -1;
	// A reference to the driver that launched me
	Driver from = null;
	// The environment of the data
	String current_environment = new String("");
	/**
	 * Context last chosen by positionEnvironment or find_a_Environment; getByUuid passes it to
	 * QueryOnInstance.
	 */
	Context con = null;
	// Le lien vers la personnalisation du driver
	String TQY = null;
	/**
	 * Created from the class named by TQY on the first successful getTransfromQuery call and
	 * reused afterwards; null or empty TQY means root queries are not transformed.
	 */
	transformQueryIF tQIF = null;

	/**
	 * Types goes through setType so the name lookup table is built before any query runs.
	 */
	public QueryModel(String s, String hostname, boolean extract_in_progress, Query Query, ManagerModel MM, QueryManagerModel QM, PEType[] Types, String shellServerCATIA, String TQY) {
		super(s,hostname);
		this.Query= Query;
		this.MM = MM;
		this.QM = QM;
		this.shellServerCATIA = shellServerCATIA;
		StringTypetoType = new Hashtable();
		setType(Types);
		this.TQY = TQY;

	}

	public void setType(PEType[] Types) {
		this.Types = Types;
		construct_Hashtable(Types);
	}
	/**
	 * Only CONFIG_HANDLER, PART_LIST, CATIA_MODEL and DOCUMENT are kept, and other names are
	 * dropped. If two types share a name, the later one wins. The table is cleared first, so a
	 * second setType replaces the mapping instead of merging it.
	 */
	private void construct_Hashtable(PEType[] Types) {
		StringTypetoType.clear();
		if (Types != null) {
			for (int i=0; i<Types.length; i++) {
				if (Types[i].getName().equals("CONFIG_HANDLER") ) StringTypetoType.put("CONFIG_HANDLER",Types[i]);
				else if (Types[i].getName().equals("PART_LIST")) StringTypetoType.put("PART_LIST",Types[i]);
				else if (Types[i].getName().equals("CATIA_MODEL")) StringTypetoType.put("CATIA_MODEL",Types[i]);
				else if (Types[i].getName().equals("DOCUMENT")) StringTypetoType.put("DOCUMENT",Types[i]);		
			}
		}
	}
	/**
	 * Gives null when nodetype is none of the four recognized names.
	 */
	private PEType fromNodetoPEtype(Node n) {
		return(PEType)StringTypetoType.get(n.nodetype);
	}

	/**
	 * Returns null for a null or empty search string and when the query throws. A null array from
	 * the service also gives null, because the length access throws inside the try. Otherwise the
	 * Nodes keep the service's order.
	 */
	public Node[] QueryOnInstance(Context envir, String uuid) {
		if (uuid == null) return null;
		if (uuid.length() == 0) return null;

		Node[] roots = null;

		try {
			roots= (Query.queryOnInstanceByString(envir, uuid));
			int lg = roots.length;
			Node[] result = new Node[lg];
			for (int i =0 ; i < lg;i++) {
				result[i] = roots[i];
				String[] str_seq = roots[i].attributelist;
			}
			return result;
		}
		catch (Exception e) {
			cdmaTrace.println("DBAccess : Error in  QueryOnInstance(String search) "+e);
		}
		return null;
	}
	/**
	 * A Node goes through queryOnConfigHandlerByNode and a String through queryOnConfigHandler.
	 * Any other type leaves r null, so r.length throws, the exception is logged and null is
	 * returned, the same as when the service fails.
	 */
	public String[] QueryOnConfigHandler(Object confhandNode) {
		if (confhandNode == null) return null;


		String[] r = null;
		String[] result = null;
		try {
			if (confhandNode instanceof Node) {
				r= Query.queryOnConfigHandlerByNode((Node) confhandNode);
			}
			else if (confhandNode instanceof String) r = Query.queryOnConfigHandler((String) confhandNode);
			int lg = r.length;
			result = new String[lg];
			for (int i = 0; i < lg; i++) {
				result[i]= r[i];
			}
		}


		catch (Exception e) {
			cdmaTrace.println("DBAccess : Error in  QueryOnConfigHandler "+e);
		}
		return result;
	}
	public Node getNodeFromConfigHandler(String confhandnode) {
		if (confhandnode == null) return null;
		if (confhandnode.length() ==0) return null;


		if (confhandnode == null) return null;
		try {
			// Clearing current_environment makes the next environment comparison in
			// fromNodetoPELeaf or openNode call positionEnvironment again, because the context set
			// here comes from find_a_Environment rather than from a key.
			current_environment = new String("");
			con = find_a_Environment();
			return Query.getNodeFromConfigHandler(confhandnode);
		}
		catch (Exception e) {
			cdmaTrace.println("DBAccess : Error in  getNodeFromConfigHandler(String config) "+e);
		}
		return null;
	}

	/**
	 * A configured transformQueryIF rewrites the query first, and the runtime type of the result
	 * picks the branch. A String is a config handler search for CONFIG_HANDLER, or an instance
	 * search string for PART_LIST, CATIA_MODEL and DOCUMENT. Any other value must be an
	 * ElementOfQuery[] and becomes an attribute filter query. A String with another type name
	 * gives an empty array, while a failing filter query gives null.
	 */
	public PELeaf[] QueryRoot(Object q_seq, PEType Type, String PQY) {
		PELeaf[] result = null;

		transformQueryIF tQIF = getTransfromQuery() ;
		cdmaTrace.println("getTransfromQuery="+tQIF);	

		if (tQIF != null) 	{
			cdmaTrace.println ("Treating the letter");	
			q_seq = tQIF.transform(  q_seq,   Type,   PQY);
		}

		if (q_seq instanceof String) {
			if (Type.getName().equals("CONFIG_HANDLER")) {
				String[] r = QueryOnConfigHandler((String)( q_seq));
				int lg =0; if (r!= null) lg = r.length;
				result = new PELeaf[lg];
				for (int i =0; i<lg ;i++) {
					String p[] = new String[1];
					p[0] = r[i];
					// Config handler hits have no father and carry their name as the only
					// attribute, a fresh ConfigUuid and a DocumentV4 named after it.
					result[i]= new PENode(null,Type,p,null);
					result[i].setDocument(new DocumentV4(p[0]));
					result[i].setUuid(new ConfigUuid());
				}

			}
			else if (Type.getName().equals("PART_LIST") || Type.getName().equals("CATIA_MODEL") || Type.getName().equals("DOCUMENT")) {
				String dbconnex = Type.getName();
				String temp = ((String)( q_seq));
				// The environment key comes from PQY through the ManagerModel, and the positioned
				// Context is kept in con for the instance query.
				String ctx = MM.getEnvironmentfor2(PQY);
				con = positionEnvironment(ctx,dbconnex);

				Node[] r  =QueryOnInstance(con, temp);
				int lg =0; if (r!= null) lg = r.length;
				result = new PELeaf[lg];

				for (int i =0; i<lg ;i++) {
					result[i] = fromNodetoPELeaf(r[i], Type, null);
				}

			}
		}
		else  {
			String PDBNAME = Type.getName();
			String ctx = MM.getEnvironmentfor2(PQY);
			positionEnvironment(ctx,PDBNAME);
			// The cast is outside the try, so a non-String query that is not an ElementOfQuery[]
			// throws to the caller instead of returning null. Reorder groups conditions on the
			// same attribute before conversion.
			AttributeFilter[] qseq = getAttributeFilterSeq(  Reorder((ElementOfQuery[]) q_seq));
			try {Node[] r = Query.queryOnInstance( qseq);
			int lg = r.length;
			Node[] r2 = new Node[lg];
			for (int i =0 ; i < lg;i++) {
				r2[i] = r[i];
				String[] str_seq = r[i].attributelist;
				}
			int l = 0;
			if (r2 != null) l = r2.length;
			result = new PELeaf[l];
			for (int i = 0; i < l; i++) {
				result[i] = fromNodetoPELeaf(r2[i], Type, null);
			}
			}
			catch (Exception e) {
				cdmaTrace.println("DBAccess : Error in  QueryRootOnInstance(Attributefilterseq) "+e);
				return null;
			}
		}
		if (result == null) result = new PELeaf[0];

		return result;
	}
	private void dump(AttributeFilter at) {
		cdmaTrace.println("Attribute name" + at.attributeid.attributename);
		cdmaTrace.println("Attribute alias" + at.attributeid.alias);
		cdmaTrace.println("Attribute operator" + at.operator);
		cdmaTrace.println("Attribute aperand" + at.operand);
	}
	/**
	 * Each condition keeps its operator and operand, but its attribute is rebuilt with table
	 * PART_LIST and the fixed settings of fromPEAttrtoIDLAttr, whatever type is queried.
	 */
	private AttributeFilter[] getAttributeFilterSeq(ElementOfQuery[] seq) {
		AttributeFilter[] res = new AttributeFilter[seq.length];
		for (int i = 0 ; i< seq.length; i++) {
			Attribute att = fromPEAttrtoIDLAttr(seq[i].getAttribute(),"PART_LIST");
			res[i] = new AttributeFilter(att,seq[i].getOperator(),seq[i].getOperand());
		}
		return res;
	}

	/**
	 * Puts conditions on the same PEAttribute next to each other, keeping their order within a
	 * group. Keys match by PEAttribute equals and hashCode. Groups follow Hashtable key
	 * enumeration, which is not insertion order, so attributes A, B, A give either A, A, B or B,
	 * A, A. The output is always as long as the input.
	 */
	private ElementOfQuery[] Reorder(ElementOfQuery[] querytab) {
		Hashtable h = new Hashtable();
		for (int i =0; i<querytab.length; i++) {
			PEAttribute a = querytab[i].getAttribute();
			if (h.containsKey(a))  ((Vector)h.get(a)).addElement(querytab[i]);
			else {
				Vector v = new Vector(0);
				v.addElement(querytab[i]);
				h.put(a, v);
			}
		}
		ElementOfQuery[] result =  new ElementOfQuery[querytab.length];
		Enumeration e = h.keys();
		Vector temp = new Vector(0);
		int n = 0;
		while (e.hasMoreElements()) {
			Vector w = (Vector)h.get(e.nextElement());
			for (int i = 0; i<w.size(); i++) {
				result[n] = ((ElementOfQuery)w.elementAt(i));
				n = n+1;
			}
		}
		return result;
	}
	/**
	 * Only the name, alias and the two visibility values come from the PEAttribute; vpmtype is
	 * always CWSMALLINT, and the operator, help and authorized value lists are empty.
	 */
	private Attribute fromPEAttrtoIDLAttr(PEAttribute a,String table) {

		Attribute at = new Attribute();
		at.table = table;
		at.attributename = a.getName();
		at.alias = a.getAlias();
		at.vpmtype = VPMType.CWSMALLINT;
		at.operators = new String[0];
		at.helpvalues = new String[0];
		at.authorizedvalues = new String[0];
		at.sheetvisibility = (short)a.getSheetVisibility();
		at.treevisibility =  (short)a.getTreeVisibility();

		return at;
	}

	/**
	 * Repositions under PART_LIST when the node's environment differs from current_environment,
	 * then copies the attribute list. A type with child types yields a PENode, otherwise a PELeaf
	 * with an extension. The document comes from the first attribute for CONFIG_HANDLER and from
	 * the uuid bytes otherwise. Type must be non-null.
	 */
	private PELeaf fromNodetoPELeaf(Node r, PEType Type,PENode father) {
		CDMAUuid CDMauuid = (CDMAUuid)getUuidfromNode(r);
		String uuid = CDMauuid.getPrivateEnv();
		// changement de context si necessaire
		String temp = MM.getEnvironmentfor(uuid);
		if (temp == null || (!temp.equals(current_environment))) {
			con = positionEnvironment(temp,"PART_LIST");
		}

		PELeaf result = null;	

		int size = 0;
		if (r.attributelist != null) size = r.attributelist.length;
		String[] tab = new String[size];
		for (int i = 0; i < size; i++) tab[i] = r.attributelist[i];
		if (Type.getTypesofChildren().length != 0) {
			// c'est un PENODE
			result = new PENode(father,Type,tab,null);
			result.setUuid(getUuidfromNode(r));
		}
		else {
			result = new PELeaf(father,Type,tab);
			result.setUuid(getUuidfromNode(r));
			// hardwired modification for extension
			int num = result.getType().getPosExtension(result.getUuid().getEnv());
			if (num != -1) {
				String ext = tab[num];
				int end = ext.lastIndexOf(".");
				if (end != -1) ext = ext.substring(0,end);
				result.setExtension(ext);
			}
			else {
				result.setExtension(new String("none"));
			}
		}
		if (result.getType().getName().equals("CONFIG_HANDLER")) {
			Document doc = new DocumentV4(result.getAttributeValues()[0] );
			result.setDocument(doc);
		}
		else result.setDocument(getDocumentfromNode(r));
		if (result.getType().getName().equals("CATIA_MODEL"))  {
			// remontee pour trouve la matrice
			float[] mat = null;
			// The father's document must be a CDMDocument or the cast throws; a node without a
			// father starts from the identity transform.
			if (father != null) mat = ((CDMDocument)father.getDocument()).getMatrix();
			else mat = getIdentity();


			// il faut modifier l'extension
			CDMDocument doc1 = (CDMDocument)result.getDocument();
			// The copy keeps every field of the uuid-derived document except the matrix, which is
			// replaced by the father's, and it is retagged with extension model.
			CDMDocument doc2 = new CDMDocument(doc1.getDbname(),mat,doc1.getCoid(),doc1.getCompid(),doc1.getCaenv(),doc1.getCatab());
			doc2.setExtension("model");
			result.setDocument(doc2);
			result.setExtension("model");
		}
		result.setFrom(from);
		return result;
	}
	/**
	 * Rebuilds a PART_LIST Node for the config handler query. The first 12 matrix floats are
	 * widened to doubles and the attribute values copied, so the document must be a CDMDocument
	 * with at least 12 matrix entries.
	 */
	private Node fromPENodetoNode(PENode p) {
		float[] mat1 = ((CDMDocument)p.getDocument()).getMatrix();
		double[] mat2 = new double[12];
		for (int i = 0; i < 12; i++)  mat2[i] = mat1[i];
		String[] atl1 = p.getAttributeValues();
		String[] atl2 = new String[atl1.length];
		for (int i = 0; i <atl1.length; i++) atl2[i] = atl1[i];
		return new Node("PART_LIST",((CDMAUuid)p.getUuid()).getPrivateUuid(),mat2,atl2);
	}
	private Uuid getUuidfromNode(Node r) {
		return new CDMAUuid(r.uuid);
	}
	/**
	 * Reads fixed byte fields from the node uuid, which must hold at least 58 bytes: 0-7 disname,
	 * 8-15 caenv, 16-33 catab, 34-41 coid, 42-49 compid. The strings use the platform default
	 * charset, and the 12 matrix doubles are narrowed to floats.
	 */
	private Document getDocumentfromNode(Node r) {
		byte[] b = r.uuid;
		byte[] t = new  byte[8];
		for (int i = 0; i < 8; i++) t[i] = b[i];
		String disname = new String(t);
		float[] matrix = new float[12];
		for (int i = 0; i < 12; i++) matrix[i] = (float)r.matrix[i];

		byte[] t2 = new  byte[8];
		for (int i = 0; i < 8; i++) t2[i] = b[34+i];
		byte[] coid = t2;
		byte[] t3 = new  byte[8];
		for (int i = 0; i < 8; i++) t3[i] = b[42+i];
		byte[] compid = t3;
		byte[] t4 = new  byte[8];
		for (int i = 0; i < 8; i++) t4[i] = b[50+i];
		byte[] compid2 = t4;
		// et le caenv
		byte[] t5 = new byte[8];
		for (int i = 0; i < 8; i++) t5[i] = b[8+i];
		String caenv = new String(t5);
		// et le catab
		byte[] t6 = new byte[18];
		for (int i = 0; i < 18; i++) t6[i] = b[16+i];
		String catab = new String(t6);

		CDMDocument Doc = new CDMDocument(disname,matrix,coid,compid,caenv,catab);
		Doc.setPathName(disname + ":"+caenv+":"+catab+":"+coid+":"+compid);
		return Doc;
	}

	/**
	 * Repacks a CDMDocument's fields at the offsets getDocumentfromNode reads and asks the service
	 * for a location with the document's extension. Dbname and caenv must supply at least 8 bytes,
	 * catab 18, and coid and compid 8, or the copy throws. A failed lookup is only logged, so a
	 * file named "." plus the extension is still returned. Non-CDMDocument input gives null.
	 */
	public FileDocumentV4 extract(Document doc) {
		cdmaTrace.println( "Entering extract entering extract CDM");
		FileDocumentV4 file = null ;
		String loc = new String("");
		if (doc instanceof CDMDocument) {
			CDMDocument cd = (CDMDocument)doc;
			byte[] b = new byte[58];
			byteToStringService bs = new byteToStringService();
			cdmaTrace.println( "DBNAME:"+cd.getDbname()+":");
			byte[] str = cd.getDbname().getBytes();
			for (int i = 0; i < 8; i++) b[i] = str[i];
			cdmaTrace.println( "CAENV:"+cd.getCaenv()+":");
			byte[] str1 = cd.getCaenv().getBytes();
			for (int j = 0; j < 8; j++) b[j+8] = str1[j];
			cdmaTrace.println( "CATAB:"+cd.getCatab()+":");
			byte[] str2 = cd.getCatab().getBytes();
			for (int k = 0; k < 18; k++) b[k+16] = str2[k];
			byte[] chaine = cd.getCoid();
			for (int i = 0; i < 8; i++) b[i+34] = chaine[i];
			byte[] chaine2 = cd.getCompid();
			for (int i = 0; i < 8; i++) b[i+42] = chaine2[i];
			byte[] chaine3 = cd.getCompid();
			for (int i = 0; i < 8; i++) b[i+50] = chaine3[i];

			LightNode n= new LightNode(b);
			try {
				loc = Query.getDocument(n,doc.getExtension());
			} catch (Exception e) {
				cdmaTrace.println( e.toString());
			}
			cdmaTrace.println("locationextract:"+loc);
			file = new FileDocumentV4(loc+"."+doc.getExtension());
			file.setTemporary(true);
			return file;
		}
		return null;
	}

	/**
	 * Sends the leaf's stored private uuid bytes unchanged and returns an empty string when the
	 * service throws.
	 */
	public String getDocument(PELeaf leaf ,String format) {
		String loc = new String("");
		byte[] b = ((CDMAUuid)leaf.getUuid()).getPrivateUuid();
		LightNode n= new LightNode(b);
		try {
			loc = Query.getDocument(n,format);
		} catch (Exception e) {
			cdmaTrace.println( e.toString());
		}
		return loc;
	}

	/**
	 * Children already set on the node are returned without a query. Only getPELeaffromPart stores
	 * children, so config handler and virtual-root expansions run again on each call. Types other
	 * than CONFIG_HANDLER and PART_LIST give null.
	 */
	public PELeaf[] openNode(PENode node) {

		if (node == null) return null;

		if (node.getChildren() != null) {
			return node.getChildren();
		}
		else {	
			String tname = node.getType().getName();
			if (tname.equals("CONFIG_HANDLER")) return getPELeaffromCH(node);
			else if (tname.equals("PART_LIST")) {
				String env = MM.getEnvironmentfor(((CDMAUuid)node.getUuid()).getPrivateEnv());
				if (!env.equals(current_environment)) con =positionEnvironment(env,"PART_LIST");
				// a virtual root uses a different method
				if (node.getFather() == null && shellServerCATIA.equals("runServerVPM")) return getPELeaffromRootPart(node);
				else return getPELeaffromPart(node);
			}
		}
		return null;
	}
	/**
	 * The Without Configuration entry expands to a copy of the handler's father, the root part,
	 * placed under the handler. The copy has no children, so opening it later goes through
	 * getPELeaffromPart, now with a father. Any other name is resolved to one Node whose nodetype
	 * picks the PEType.
	 */
	private PELeaf[] getPELeaffromCH(PENode node) {
		String str = node.getAttributeValues()[0];
		PELeaf[] children = new PELeaf[1];
		if (str.equals("Without Configuration")) {
			PENode clone= PENodeclone((PENode)node.getFather());
			children[0]=clone;
			clone.setFather(node);
		}
		else {
			Node r = getNodeFromConfigHandler(str);
			PELeaf l = fromNodetoPELeaf(r,fromNodetoPEtype(r),node);
			children[0]=l;
		}
		return children;
	}
	/**
	 * Takes the original's father, type, attribute values, uuid and document, but not its
	 * children.
	 */
	private PENode PENodeclone(PENode node) {
		PENode clone = new PENode((PENode)node.getFather(),node.getType(),node.getAttributeValues(),null);
		clone.setUuid(node.getUuid());
		clone.setDocument(node.getDocument());
		return clone;
	}
	/**
	 * Lists the root part's configurations as fatherless CONFIG_HANDLER PENodes and appends one
	 * Without Configuration entry whose father is the root. A null or failed handler query still
	 * yields that single child, and two configurations give three children.
	 */
	private PELeaf[] getPELeaffromRootPart(PENode node) {
		String uuid = MM.getEnvironmentfor(((CDMAUuid)node.getUuid()).getPrivateEnv());
		if (!uuid.equals(current_environment)) con =positionEnvironment(uuid,"PART_LIST");
		String[] str = QueryOnConfigHandler(fromPENodetoNode(node));
		PELeaf[] children = new PELeaf[0];
		int d = 0;
		if (str != null) d = str.length;
		children = new PELeaf[d +1];
		PEType type = (PEType)StringTypetoType.get("CONFIG_HANDLER");
		for (int i = 0; i<d; i++) {
			String[] p = new String[1];
			p[0] = str[i];
			children[i]= new PENode(null,type,p,null);
			children[i].setUuid(new ConfigUuid());
			children[i].setDocument(new DocumentV4(p[0]));
		}
		String p[] = new String[1];
		p[0] = new String("Without Configuration");
		children[d]= new PENode(node,type,p,null);
		children[d].setUuid(new ConfigUuid());
		children[d].setDocument(new DocumentV4(p[0]));
		return children;
	}

	/**
	 * Builds the uuid path from just below the nearest CONFIG_HANDLER ancestor down to this node,
	 * or from the tree top when there is none. Example: handler, A, B, node gives [A, B, node].
	 */
	private PELeaf[] getPELeaffromPart(PENode node) {
		Vector v = new Vector();
		v.addElement(new LightNode(((CDMAUuid)node.getUuid()).getPrivateUuid()));
		// on commence à la racine
		PENode currentnode = (PENode)node.getFather();
		String name = "";
		if (currentnode != null) name  = currentnode.getType().getName();
		else name  = "";

		while (currentnode != null && (!name.equals("CONFIG_HANDLER"))) {

			v.insertElementAt(new LightNode(((CDMAUuid)currentnode.getUuid()).getPrivateUuid()),0);
			currentnode = (PENode)currentnode.getFather();
			if (currentnode != null) name  = currentnode.getType().getName();
		}
		// appel à queryChildren
		LightNode[] n = new LightNode[v.size()];
		for (int i = 0 ; i< v.size(); i++) n[i] = (LightNode)v.elementAt(i);

		try {
			Node[] r = Query.getChildren(n);
			Node[] r2 = new Node[r.length];
			for (int i =0; i < r.length; i++) {
				r2[i] = r[i];
				String m = new String(r2[i].nodetype+" ");
				// Only PART_LIST children are put in the parent's frame: multiply(parent, child)
				// composes the transforms, and the result is written back into the Node, so
				// fromNodetoPELeaf and getDocumentfromNode see the accumulated transform.
				if (r2[i].nodetype.equals("PART_LIST")) {
					float[] float1 = new float[12];
					for (int j = 0; j < 12; j++) float1[j] = (float)r2[i].matrix[j];
					float[] float2 = ((CDMDocument)node.getDocument()).getMatrix();
					float[] result = multiply(float2,float1);
					for (int j = 0; j < 12; j++) r2[i].matrix[j]=result[j] ;
				}
			}


			PEType[] t = new PEType[r2.length];
			for (int j =0; j< r2.length;j++) t[j] = fromNodetoPEtype(r2[j]);
			PELeaf[] children = new PELeaf[r2.length];
			for (int p =0; p< r2.length;p++) {
				PELeaf l = fromNodetoPELeaf(r2[p],t[p],node);
				children[p]=l;
			}
			node.setChildren(children);
			return children;
		}
		catch (Exception e) {
			cdmaTrace.println("QueryModel : Error in  openRemoteNode1 "+e);
		}

		// Clearing the children on failure lets a later openNode query again.
		node.setChildren(null);
		return null;
	}

	/**
	 * Each 12-float transform is a row-major 3x3 block in 0-8 followed by a translation in 9-11.
	 * The rotations are multiplied (float2 times float1); float1's translation is multiplied by
	 * float2's rotation and float2's translation is added.
	 * Example: two identity rotations with translations (1,2,3) and (4,5,6) give (5,7,9).
	 */
	public float[] multiply(float[] float2,float[] float1) {

		float result[] = new float[12];
		result[0] = float2[0]*float1[0]+float2[1]*float1[3]+float2[2]*float1[6];
		result[1] = float2[0]*float1[1]+float2[1]*float1[4]+float2[2]*float1[7];
		result[2] = float2[0]*float1[2]+float2[1]*float1[5]+float2[2]*float1[8];

		result[3] = float2[3]*float1[0]+float2[4]*float1[3]+float2[5]*float1[6];
		result[4] = float2[3]*float1[1]+float2[4]*float1[4]+float2[5]*float1[7];
		result[5] = float2[3]*float1[2]+float2[4]*float1[5]+float2[5]*float1[8];

		result[6] = float2[6]*float1[0]+float2[7]*float1[3]+float2[8]*float1[6];
		result[7] = float2[6]*float1[1]+float2[7]*float1[4]+float2[8]*float1[7];
		result[8] = float2[6]*float1[2]+float2[7]*float1[5]+float2[8]*float1[8];

		result[9] = float2[0]*float1[9]+float2[1]*float1[10]+float2[2]*float1[11]+float2[9];
		result[10] = float2[3]*float1[9]+float2[4]*float1[10]+float2[5]*float1[11]+float2[10];
		result[11] = float2[6]*float1[9]+float2[7]*float1[10]+float2[8]*float1[11]+float2[11];

		return result;
	}

	public  float[]  resolve(Vector bnodes) {
		float[] result = new float[12];
		result[0] = 1;
		result[1] = 0;
		result[2] = 0;
		result[3] = 0;
		result[4] = 1;
		result[5] = 0;
		result[6] = 0;
		result[7] = 0;
		result[8] = 1;
		result[9] = 0;
		result[10] = 0;
		result[11]= 0;
		return result;
	}
	public void setExtension(int i) {
		ext = i;
	}
	//**************************************************************/
	// Environment data                                            */
	//**************************************************************/
	public Context find_a_Environment() {
		return MM.find_a_Context();
	}
	/**
	 * A key unknown to the ManagerModel must have the form database:project:environment. It is
	 * split at the first two colons, so "DB:PRJ:ENV" gives DB, PRJ and ENV, and the Context is
	 * created and then fetched again. Fewer than two colons make substring throw. The Context is
	 * tagged with the connection type, passed to QM, and its key recorded.
	 */
	public Context positionEnvironment(String key, String dbconnex) {

		Context t = retrieveEnvironment(key);
		if (t == null) {
			int p1 = key.indexOf(":");
			int p2 = key.indexOf(":",p1+1);
			String database = key.substring(0,p1);
			String project = key.substring(p1+1, p2);
			String environment = key.substring(p2+1, key.length());
			MM.createContext(database,project,environment);
			t = retrieveEnvironment(key);;
		}

		MM.getValue("Database","");
		MM.getValue("Project",t.database);
		MM.getValue("Environment",t.project);
		t.object = dbconnex;
		QM.getValue(dbconnex,t);
		current_environment = key;

		return t;
	}
	private Context retrieveEnvironment(String key) {
		return MM.getContext(key);
	}

	public void setDriver(Driver from) {
		this.from = from;
	}
	/**
	 * Instantiates TQY through its no-argument constructor on the first call and caches the
	 * result. If loading, instantiation or the cast fails, tQIF stays null and the attempt is
	 * repeated on the next call.
	 */
	public transformQueryIF getTransfromQuery() {

		cdmaTrace.println ("************************");	
		cdmaTrace.println ("tQIF="+tQIF);	
		cdmaTrace.println ("TQY="+TQY);	
		cdmaTrace.println ("************************");	

		// if already treated return the object
		if (tQIF == null) {
			if (TQY != null && TQY.length() >0) {
				try{
					tQIF = (transformQueryIF)Class.forName(TQY).newInstance();

				}
				catch (Exception e) {
					cdmaTrace.println ("getTransfromQuery "+e);	
					tQIF = null;
				}
			}
		}
		return tQIF;
	}
	/**
	 * Row-major identity rotation with zero translation, in the 12-float layout multiply uses.
	 */
	public float[] getIdentity() {
		float[] result = new float[12];
		result[0] = 1;
		result[1] = 0;
		result[2] = 0;
		result[3] = 0;
		result[4] = 1;
		result[5] = 0;
		result[6] = 0;
		result[7] = 0;
		result[8] = 1;
		result[9] = 0;
		result[10] = 0;
		result[11]= 0;
		return result;
	}


	/**
	 * Only PART_LIST, CATIA_MODEL and names starting with DOC are restored, and the context
	 * argument is not consulted.
	 */
	public PELeaf restoreFromUuid(Uuid uuid, String str, com.lanvebex.catweb.databackend.dataType.Context context) {
		if (str.equals("PART_LIST") || str.startsWith("DOC") || str.equals("CATIA_MODEL")) {
			return getByUuid(uuid,str);
		}
		return null;
	}
	/**
	 * Answers from the type string alone; the uuid is only traced.
	 */
	public boolean isQueryableByUuid(Uuid uuid, String str, com.lanvebex.catweb.databackend.dataType.Context context) {
		if (str.equals("PART_LIST") || str.equals("CATIA_MODEL") || str.startsWith("DOC")) {
			cdmaTrace.println("isAueryableByUuid");
			cdmaTrace.println("henv:"+uuid.getEnv()+":");
			cdmaTrace.println("ident:"+uuid.getIdent()+":");
			return true;
		}
		return false;

	}
	/**
	 * The ident must be at least 17 characters: characters 0-15 become coid, character 16 is
	 * skipped and the rest is compid, so a 20-character ident gives a 3-character compid. These
	 * parts are wrapped in a GETOBJECTBYUUID search string and run as an instance query. The
	 * uuid's environment is positioned first when it differs from current_environment.
	 */
	public PELeaf getByUuid(Uuid uuid, String str) {

		cdmaTrace.println("Uuid="+uuid.toString());
		cdmaTrace.println("type="+str);
		String henv = uuid.getEnv();
		cdmaTrace.println("env:"+henv);
		String ident = uuid.getIdent();
		cdmaTrace.println("ident:"+ident);
		String coid = ident.substring(0,16);
		cdmaTrace.println("coid:"+coid);
		String compid = ident.substring(17,ident.length());
		cdmaTrace.println("compid:"+compid);
		CDMAUuid cdmaUuid = new CDMAUuid("CATCON", henv, str,coid,compid,null);
		String str_uuid = cdmaUuid.toFullString();
		str_uuid = "((GETOBJECTBYUUID)("+str_uuid+"))";
		cdmaTrace.println("str_uuid:"+str_uuid);

		String env2 = MM.getEnvironmentfor2(henv);
		cdmaTrace.println("env2:"+env2);
		cdmaTrace.println("current_environment:"+current_environment);
		if (!env2.equals(current_environment)) con =positionEnvironment(env2,str);
		Node[] r = QueryOnInstance(con, str_uuid);
		// Only r[0] is used. An empty result, or a null result from QueryOnInstance, gives null.
		if (r == null || r.length == 0) return null;
		int d =  r.length;
		cdmaTrace.println(d + " objects found");
		PEType type_ = (PEType)StringTypetoType.get(str);
		return fromNodetoPELeaf(r[0],type_,null);
	}

}
