/*
 * An in-memory implementation of the spec editor stub that keeps categories, specifications and a
 * product tree in local collections, so the category editor can run without a server. The
 * constructor creates the collections and then fills them through init, which creates the
 * categories with their specifications, then the products and their parent links. Every created
 * object is registered by UUID in objectTable, and each specification is filed under its
 * category's UUID in specByCatUUIDTable. The server-style methods read these tables to build XNode
 * replies and change them in place when categories, specifications or attachments are added.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator._SpecEditorStub;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 *	Category Reference test implementation.
 */

public class CategoryRefTest extends _SpecEditorStub {
    public static final String USER = "V_user";
    public static final String ORGANIZATION = "V_organization";
    public static final String DESC = "DESCRIPTION";
    public static final String ID = "ID";
    public static final String OID = "OID";
    public static final String PACKAGE = "PACKAGE";
    public static final String MUTEX = "SPECEXCLU";

    /**
     * Categories in creation order, with the specification lists keyed by the category UUID that
     * was passed to createSpecification.
     */
    Vector categoryV;
    Hashtable specByCatUUIDTable;

    Vector productV;
    /**
     * Every Cat, Spec and Prod keyed by getUUID(); attachCategoryList looks objects up here by
     * wrapping an OID's bytes in EnovOctetSeq.
     */
    Hashtable objectTable;

    public CategoryRefTest() {
	super();
	categoryV = new Vector();
	specByCatUUIDTable = new Hashtable();

	productV = new Vector();
	objectTable = new Hashtable();
	// Must run last, because every create method adds to the collections built above.
	init();
    }

    protected void init() {
	initCats();
	initProds();
	initAttachments();
    }

    /**
     * Creates seven categories with these specification counts: "Long Long Category Name" 1, "Cat
     * 0" to "Cat 3" 0 to 3, "CatNoSNoP" 0 and "CatNoP" 2.
     */
    protected void initCats() {
	createCategory("Long Long Category Name", 1);
	for (int i = 0; i < 4; i++) {
	    createCategory("Cat " + i, i);
	}
	createCategory("CatNoSNoP", 0);
	createCategory("CatNoP", 2);
    }

    protected void initProds() {
	Prod[] products = new Prod[8];
	int pIndex = 0;
	products[pIndex++] = createPC("Root");
	products[pIndex++] = createPC("PC0");
	products[pIndex++] = createPRC("PRC0");
	products[pIndex++] = createPRC("PRC1");
	products[pIndex++] = createPC("PC1");
	products[pIndex++] = createPRC("PRC2");
	products[pIndex++] = createPC("PC2");
	products[pIndex++] = createPRC("PRC3");

	// Builds this tree: Root has PC0 and PC1; PC0 has PRC0 and PRC1; PC1 has PRC2 and PC2; PC2 has
	// PRC3.
	addProductChild(products[0], products[1]);
	addProductChild(products[0], products[4]);
	addProductChild(products[1], products[2]);
	addProductChild(products[1], products[3]);
	addProductChild(products[4], products[5]);
	addProductChild(products[4], products[6]);
	addProductChild(products[6], products[7]);
    }

    /**
     * As written this adds no attachments, so no product carries a MANDATORYCAT or NOTMANDATORYCAT
     * attribute until attachCategoryList adds one.
     */
    protected void initAttachments() {
    }

    protected Cat createCategory(String name, int specCount) {
	Cat cat = createCategory(name, "", "0");
	// Each specification is registered through createSpecification, which files it under
	// cat.getUUID(); a count of zero or less leaves the category with no specification list.
	if (specCount > 0) {
	    Vector v = new Vector(specCount);
	    for (int i = 0; i < specCount; i++) {
		Spec spec = createSpecification(cat.getUUID(), name + "- spec " + i, "");
		v.addElement(spec);
	    }
	}
	return cat;
    }

    protected Cat createCategory(String name, String desc, String mutex) {
	Node node = NodeUtilities.createNode();
	node.Name = name;
	node.Type = "ENOVIA_CATEGORYSPEC";
	node.UUID = createUUID();
	NodeUtilities.setStringValue(node, USER, "YOU");
	NodeUtilities.setStringValue(node, ORGANIZATION, "ENOVIA");
	NodeUtilities.setStringValue(node, ID, name);
	NodeUtilities.setStringValue(node, DESC, desc);
	NodeUtilities.setStringValue(node, MUTEX, mutex);
	// OID carries the same bytes as the node UUID, so a client that echoes OID back can find the
	// object in objectTable.
	NodeUtilities.setOctetSeqValue(node, OID, node.UUID);
	Cat cat = new Cat(node);
	objectTable.put(cat.getUUID(), cat);
	categoryV.addElement(cat);
	return cat;
    }

    protected Spec createSpecification(EnovOctetSeq catUUID, String name, String desc) {
	Node node = NodeUtilities.createNode();
	node.Name = name;
	node.Type = "ENOVIA_SPECIFICATION";
	node.UUID = createUUID();
	NodeUtilities.setStringValue(node, USER, "YOU");
	NodeUtilities.setStringValue(node, ORGANIZATION, "ENOVIA");
	NodeUtilities.setStringValue(node, ID, name);
	NodeUtilities.setStringValue(node, DESC, desc);
	NodeUtilities.setStringValue(node, PACKAGE, "0");
	NodeUtilities.setOctetSeqValue(node, OID, node.UUID);
	Spec s = new Spec(node);
	objectTable.put(s.getUUID(), s);
	// Creates the category's list the first time it gets a specification.
	Vector v = (Vector) specByCatUUIDTable.get(catUUID);
	if (v == null) {
	    v = new Vector(1);
	    specByCatUUIDTable.put(catUUID, v);
	}
	v.addElement(s);
	return s;
    }

    protected Prod createPC(String name) {
	PC prod = new PC();
	prod.getNode().Name = name;
	prod.getNode().UUID = createUUID();
	Node node = prod.getNode();
	node.Name = "PRODUCT";
	node.Type = "VARIANT";
	NodeUtilities.setOctetSeqValue(node, "OID", node.UUID);
	// TYPE is "1" for the nodes built here and "0" for those built by createPRC, which is the only
	// difference in how the two kinds of node are filled in.
	NodeUtilities.setStringValue(node, "TYPE", "1");
	objectTable.put(prod.getUUID(), prod);
	productV.addElement(prod);
	return prod;
    }

    protected Prod createPRC(String name) {
	PRC prod = new PRC();
	prod.getNode().Name = name;
	prod.getNode().UUID = createUUID();
	Node node = prod.getNode();
	node.Name = "PRODUCT";
	node.Type = "VARIANT";
	NodeUtilities.setOctetSeqValue(node, "OID", node.UUID);
	NodeUtilities.setStringValue(node, "TYPE", "0");
	objectTable.put(prod.getUUID(), prod);
	productV.addElement(prod);
	return prod;
    }

    protected void addProductChild(Prod parent, Prod child) {
	// The child is recorded twice: as a CHILD attribute holding its UUID on the parent node, and
	// as a child in the tree.
	Any a = NodeUtilities.octetSeqToAny(child.getNode().UUID);
	NodeUtilities.addAttribute(parent.getNode(), "CHILD", a);
	parent.add(child);
    }

    // CONTROLLER FUNCTIONS
    public Cat[] getCategoryList(boolean hasSpecifications) {
	// Returns the same Cat instances on every call; their tree children are cleared first, so
	// repeated calls do not add the specifications twice.
	int size = categoryV.size();
	Cat[] cats = new Cat[size];
	for (int i = 0; i < size; i++) {
	    cats[i] = (Cat) categoryV.elementAt(i);
	    cats[i].removeAllChildren();
	    if (hasSpecifications) {
		// Categories with no list, such as "Cat 0" or "CatNoSNoP", are left with no children.
		Vector specV = (Vector) specByCatUUIDTable.get(cats[i].getUUID());
		if (specV != null) {
		    int specCount = specV.size();
		    for (int si = 0; si < specCount; si++) {
			Spec spec = (Spec) specV.elementAt(si);
			cats[i].add(spec);
		    }
		}
	    }
	}

	return cats;
    }

    /**
     * A product attached to several categories is stored once, because the table is keyed by UUID;
     * the array order follows the Hashtable enumeration and not productV.
     */
    public Prod[] getProductList(Cat[] categories) {
	// A. Build table of products attached to ANY category
	Hashtable productTbl = new Hashtable();
	int pCount = productV.size();
	for (int pi = 0; pi < pCount; pi++) {
	    Prod prod = (Prod) productV.elementAt(pi);
	    boolean attached = false;
	    // Stops scanning categories as soon as one attachment is found.
	    for (int ci = 0; !attached && ci < categories.length; ci++) {
		attached = isAttached(categories[ci], prod);
		if (attached) {
		    productTbl.put(prod.getUUID(), prod);
		}
	    }
	}

	// B. Convert table to array:
	Prod[] prods = new Prod[productTbl.size()];
	Enumeration products = productTbl.elements();
	for (int i = 0; i < prods.length; i++) {
	    prods[i] = (Prod) products.nextElement();
	}
	return prods;
    }

    /**
     * Mandatory and non-mandatory attachments are treated the same: a match on either attribute
     * name whose value equals the category UUID counts as attached.
     */
    protected boolean isAttached(Cat category, Prod prod) {
	ProductAttribute[] attrList = prod.getNode().AttributeList;
	byte[] catUUID = category.getNode().UUID;
	for (int i = 0; i < attrList.length; i++) {
	    ProductAttribute attr = attrList[i];
	    byte[] oid = null;
	    if ("NOTMANDATORYCAT".equals(attr.Name)) {
		oid = NodeUtilities.anyToOctetSeq(attr.Value);
	    } else if ("MANDATORYCAT".equals(attr.Name)) {
		oid = NodeUtilities.anyToOctetSeq(attr.Value);
	    }
	    if (oid != null && EnovOctetSeq.equal(catUUID, oid)) {
		return true;
	    }
	}
	return false;
    }

    public Object getSpecAttachValue(Object spec) {
	return null;
    }

    // SERVER FUNCTIONS
    public XNode[] modifySpecificationProductLinkList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	// Makes no change to any table and returns an empty array; the two delete methods below
	// likewise return their input without touching the tables.
	return new XNode[0];
    }

    public XNode[] deleteCategoryList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	return xnodeArray;
    }

    public XNode[] deleteSpecificationList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	return xnodeArray;
    }

    public NlsXNode[] saveObject() {
	return null;
    }

    private static long count = System.currentTimeMillis();

    /**
     * The counter starts at the class-load time in milliseconds and is shared by every instance;
     * the UUID is the counter's decimal digits as bytes, so a count of 1000 gives the bytes of
     * "1000" and the next call gives "1001".
     */
    public static byte[] createUUID() {
	byte[] uuid;
	uuid = Long.toString(count).getBytes();
	count++;
	return uuid;
    }

    public XNode[] addCategoryList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	XNode[] xnodes = new XNode[xnodeArray.length];
	Vector errorV = new Vector(1);
	for (int i = 0; i < xnodeArray.length; i++) {
	    // Only the first node of each XNode is read as the category description.
	    Node node = xnodeArray[i].Nodes[0];
	    String id = NodeUtilities.getStringValue(node, ID);
	    // An XNode without an ID leaves a null in its result slot while later entries are still
	    // created.
	    if (id == null) {
		errorV.addElement("Missing value for ID on XNode[" + i + "]");
	    } else {
		String desc = NodeUtilities.getStringValue(node, DESC);
		if (desc == null) {
		    desc = "";
		}
		String mutex = NodeUtilities.getStringValue(node, MUTEX);
		if (mutex == null) {
		    mutex = "0";
		}
		Cat cat = this.createCategory(id, desc, mutex);
		xnodes[i] = cat.getXNode();
	    }
	}
	// All errors are joined with newlines into one RuntimeException, thrown only after the loop,
	// so categories created for valid entries stay registered.
	if (errorV.size() > 0) {
	    String msg = (String) errorV.elementAt(0);
	    for (int i = 1; i < errorV.size(); i++) {
		msg += "\n" + (String) errorV.elementAt(i);
	    }
	    throw new RuntimeException(msg);
	}
	return xnodes;
    }

    public XNode[] addSpecificationList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	XNode[] xnodes = new XNode[xnodeArray.length];
	Vector errorV = new Vector(1);
	for (int i = 0; i < xnodeArray.length; i++) {
	    XNode xn = xnodeArray[i];
	    // Each XNode must hold the parent category node first and the new specification node
	    // second.
	    Node catNode = xn.Nodes[0];
	    Node specNode = xn.Nodes[1];
	    String id = NodeUtilities.getStringValue(specNode, ID);
	    if (id == null) {
		errorV.addElement("Missing value for ID on XNode[" + i + "]");
	    } else {
		String desc = NodeUtilities.getStringValue(specNode, DESC);
		if (desc == null) {
		    desc = "";
		}

		// Filing the specification under catNode.UUID is what makes it appear in that category's
		// list in both getCategoryList methods.
		Spec spec = this.createSpecification(new EnovOctetSeq(catNode.UUID), id, desc);
		Node[] nodes = new Node[2];
		nodes[0] = catNode;
		nodes[1] = spec.getNode();
		xnodes[i] = new XNode("CATEGORY", "SPEC", nodes);
	    }
	}
	if (errorV.size() > 0) {
	    String msg = (String) errorV.elementAt(0);
	    for (int i = 1; i < errorV.size(); i++) {
		msg += "\n" + (String) errorV.elementAt(i);
	    }
	    throw new RuntimeException(msg);
	}
	return xnodes;
    }

    /**
     * The search XNode is not read; every category with its specifications is returned, plus every
     * product attached to at least one category.
     */
    public XNode[] getCategoryList(XNode xnodeSearch) throws VPMServerException, SystemException {
	try {
	    Cat[] cats = getCategoryList(true);
	    Prod[] prods = getProductList(cats);

	    XNode[] xnodes = new XNode[cats.length + 1]; // One extra for products...

	    Node[] nodes = new Node[prods.length];
	    for (int i = 0; i < prods.length; i++) {
		// Product nodes are taken from clones rather than from the stored products.
		nodes[i] = ((Prod) prods[i].clone()).getNode();
	    }
	    // First node is the product list:
	    xnodes[0] = new XNode("PRODUCT", "VARIANT", nodes);

	    for (int i = 0; i < cats.length; i++) {
		Cat cat = cats[i];
		Vector specV = (Vector) specByCatUUIDTable.get(cat.getUUID());
		if (specV == null) {
		    specV = new Vector(0);
		}
		nodes = new Node[specV.size() + 1];
		nodes[0] = cat.getNode();
		for (int si = 0; si < specV.size(); si++) {
		    Spec spec = (Spec) specV.elementAt(si);
		    nodes[si+1] = spec.getNode();
		}
		// First node is category, the rest are specs;
		xnodes[i + 1] = new XNode("CATEGORY", "SPEC", nodes);
	    }
	    return xnodes;
	} catch (Exception e) {
	    // Any failure is rethrown as a RuntimeException that keeps only the message.
	    throw new RuntimeException(e.getMessage());
	}
    }

    public XNode[] attachCategoryList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	// Only the first XNode is read: its first node names the category by OID, and each later node
	// names a product whose first attribute must be OID.
	Node[] nodes = xnodeArray[0].Nodes;
	Node[] newNodes = new Node[nodes.length];
	byte[] categoryUUID = NodeUtilities.getOctetSeqValue(nodes[0], "OID");
	Cat cat = (Cat) objectTable.get(new EnovOctetSeq(categoryUUID));
	if (cat == null) {
	    throw new RuntimeException("Failed to find category in object table");
	}
	newNodes[0] = cat.getNode();
	for (int i = 1; i < nodes.length; i++) {
	    ProductAttribute[] attrList = nodes[i].AttributeList;
	    Prod prod = null;
	    for (int a = 0; a < attrList.length; a++) {
		ProductAttribute attr = attrList[a];
		if (a == 0) {
		    if (!"OID".equals(attr.Name)) {
			throw new RuntimeException("ERROR! Expected attr[0] to be \"OID\", found \"" + attr.Name + "\"");
		    }
		    byte[] oid = NodeUtilities.anyToOctetSeq(attr.Value);
		    prod = (Prod) objectTable.get(new EnovOctetSeq(oid));
		    if (prod == null) {
			throw new RuntimeException("Failed to find product in object table");
		    }
		} else {
		    if ("NOTMANDATORYCAT".equals(attr.Name)) {
			// The attribute value holds a nested Any, which is unwrapped before it is appended to
			// the stored product node.
			Any value = attr.Value.extract_any();
			NodeUtilities.addAttribute(prod.getNode(), "NOTMANDATORYCAT", value);
		    } else if ("MANDATORYCAT".equals(attr.Name)) {
			Any value = attr.Value.extract_any();
			NodeUtilities.addAttribute(prod.getNode(), "MANDATORYCAT", value);
		    } else if ("DETACHCAT".equals(attr.Name)) {
			// DETACHCAT removes every MANDATORYCAT and NOTMANDATORYCAT attribute whose value
			// equals this OID, so duplicate attachments are removed together; all other attributes
			// are kept in order.
			byte[] oid = NodeUtilities.anyToOctetSeq(attr.Value);
			// Find and remove the category:
			Node n = prod.getNode();
			ProductAttribute[] prodAttrArray = n.AttributeList;
			Vector preserveV = new Vector();
			for (int pa = 0; pa < prodAttrArray.length; pa++) {
			    ProductAttribute pAttr = prodAttrArray[pa];
			    if ("MANDATORYCAT".equals(pAttr.Name)) {
				byte[] value = NodeUtilities.anyToOctetSeq(pAttr.Value);
				if (!Arrays.equals(oid, value)) {
				    preserveV.addElement(pAttr);
				}
			    } else if ("NOTMANDATORYCAT".equals(pAttr.Name)) {
				byte[] value = NodeUtilities.anyToOctetSeq(pAttr.Value);
				if (!Arrays.equals(oid, value)) {
				    preserveV.addElement(pAttr);
				}
			    } else {
				preserveV.addElement(pAttr);
			    }
			}
			// Save all the preservables:
			n.AttributeList = new ProductAttribute[preserveV.size()];
			preserveV.copyInto(n.AttributeList);
		    }
		}
	    }
	    // The reply carries the stored product nodes themselves, after the changes above.
	    newNodes[i] = prod.getNode();
	}
	XNode[] xnodes = new XNode[1];
	// The reply is a single XNode with an empty name and type: the category node first, then one
	// node per product in the order received.
	xnodes[0] = new XNode("", "", newNodes);
	return xnodes;
    }


    public Object _deref() {
	return this;
    }

    /**
     * Each of these operations throws a RuntimeException naming itself.
     */
    public XNode[] getAllConfigurableObjects(XNode[] xnodeArray) throws VPMServerException, SystemException {
	throw new RuntimeException("getAllConfigurableObjects not implemented");
    }

    public XNode[] getAllProducts() throws VPMServerException, SystemException {
	throw new RuntimeException("getAllProducts not implemented");
    }

    public XNode[] modifySpecificationList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	throw new RuntimeException("modifySpecificationList not implemented");
    }

    public XNode[] modifyCategoryList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	throw new RuntimeException("modifyCategoryList not implemented");
    }

    public XNode[] getCategoryInformationList(XNode[] xnodeArray) throws VPMServerException, SystemException {
	throw new RuntimeException("getCategoryInformationList not implemented");
    }

}
