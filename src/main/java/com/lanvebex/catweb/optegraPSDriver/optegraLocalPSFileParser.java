/*
 * Reads a text product-structure file in which each line is a rank, a keyword and a value, and
 * builds a tree of PENode objects under a given root leaf. doParse loads the driver's types and
 * the root, then initialize resets the shared tables and feeds each line from readToken to
 * doParsing. Lines are buffered in temp_data until a line with a higher rank arrives; the buffer
 * is then turned into a node by createNode. createNode finds the parent by name, picks a type,
 * attaches attributes, appends the node to its parent's children and converts any ORIENTATION into
 * a twelve-value transform through parseMatrix and treatMatrix.
 */
package com.lanvebex.catweb.optegraPSDriver;

import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.psfileParserIF;
import com.lanvebex.catweb.dmuPSDriver.genericLocalPSDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Vector;

public class optegraLocalPSFileParser implements psfileParserIF {

    /**
     * Stays null if the file cannot be opened, in which case initialize parses nothing.
     */
    LineNumberReader lineReader = null;

    /**
     * A single token object is reused for every line; readToken overwrites it and sets it to null
     * at end of file.
     */
    optegraPSFileToken token = new optegraPSFileToken();

    /**
     * Rank of the node whose lines are currently buffered in temp_data; a larger rank ends that
     * node.
     */
    int currentNode = 1;

    /**
     * Buffer for the node being read: keyword to value, plus an "ATTRIBUTES" Vector of
     * KeywordValue.
     */
    Hashtable temp_data = new Hashtable();

    /**
     * Creation counter: the key under which the next created node is stored in numbers, and under
     * which its pending attributes are looked up in non_treated_data. It starts at 1 and only
     * grows when a node is actually created.
     */
    int nuNode = 1;

    Driver driver = null;

    PELeaf leaf = null;

    /**
     * Type identifier to PEType, filled by doParse; createNode falls back to the "type_unknown"
     * entry.
     */
    Hashtable type = new Hashtable();

    /**
     * Component name to created node, used to resolve PARENT-NAME and to skip names already
     * created.
     */
    Hashtable hash = new Hashtable();

    /**
     * Creation number, as a string, to created node, so attributes seen after their node has been
     * flushed can still be attached.
     */
    Hashtable numbers = new Hashtable();

    /**
     * Attributes whose rank is ahead of the current node, keyed by rank string, held until
     * createNode runs with nuNode equal to that rank.
     */
    Hashtable non_treated_data = new Hashtable();

    String environ_name = "";

    /**
     * Registers the driver types and parses the given file under the given leaf
     * 
     * @param leaf
     * @param name_of_file
     * @param pe_driver
     * @return
     */
    public boolean doParse(PELeaf leaf, String name_of_file, Driver pe_driver) {
	// The driver must be set before the type table is built, because createNode reports and
	// resolves types through it.
	driver = pe_driver;
	// je me declare l'ensemble des types de la nomenclature
	type.clear();
	PEType[] ptype = driver.getMetadataIF().getTypes();
	for (int i = 0; i < ptype.length; i++) {
	    System.out.println(">>doparse for type " + ptype[i].getUuid().getIdent());
	    type.put(ptype[i].getUuid().getIdent(), ptype[i]);
	}
	this.leaf = leaf;
	hash.put(leaf.getName(), leaf);
    environ_name = this.leaf.getUuid().getEnv();
	System.out.println(">>doParse  " + this.leaf + "  " + environ_name + "  " + name_of_file);
	// The environment of the root's UUID is captured before parsing because every created node
	// gets a UUID in that same environment.
	initialize(name_of_file);
	return true;
    }

    /**
     * In this method we do The parsing
     * 
     * @param path
     */
    public void initialize(String path) {
	BrowserServices browser = BrowserServices.getBrowserServices();
	File file = null;
	FileInputStream fIn = null;
	lineReader = null;
	nuNode = 1;
	currentNode = 1;

	// Clearing here lets the same parser be reused for another file without stale nodes or pending
	// attributes.
	numbers.clear();
	temp_data.clear();
	non_treated_data.clear();
	hash.clear();
	try {
	    file = browser.getFile(path);
	    try {
		fIn = browser.createFileInputStream(file);
	    } catch (Exception exc) {
		exc.printStackTrace();
	    }
	    if (fIn != null) {
		lineReader = new LineNumberReader(new InputStreamReader(fIn));
	    } else {
		lineReader = null;
	    }
	} catch (Exception exc2) {
	    exc2.printStackTrace();
	    return;
	}
	if (lineReader != null) {
	    System.out.println("Beginning Processing");
	    // readToken returns a non-null, cleared token for unreadable lines, so the loop only stops
	    // at end of file.
	    while (readToken() != null) {
		doParsing();
	    }
	    System.out.println("processing last node " + currentNode);
	    // The last node in the file is never followed by a higher rank, so it has to be flushed
	    // here after the loop.
	    createNode(temp_data);

	    try {
		lineReader.close();
	    } catch (Exception exc) {
		exc.printStackTrace();
	    }
	    System.out.println("Processing Ended");
	}
    }

    /**
     * Do the processing and if a node has been finished create a PELeaf Corresponding to this node
     */
    private void doParsing() {
	// For example, with currentNode 2, a line "3 COMPONENT-NAME P3" flushes node 2 and starts
	// buffering node 3, while "3 ATTRIBUTE ..." is set aside in non_treated_data under "3".
	if (token.getRank() > currentNode) {
	    if (!token.getKeyword().equals("ATTRIBUTE")) {
		System.out.println("processing node " + currentNode);
		createNode(temp_data);
		temp_data.clear();
		currentNode = token.getRank();
		processToken();
	    } else {
		Vector v = (Vector) non_treated_data.get(String.valueOf(token.getRank()));
		if (v == null) {
		    v = new Vector(0);
		    non_treated_data.put(String.valueOf(token.getRank()), v);
		}
		v.addElement(processAttribute(token.getValue()));
	    }

	} else if (token.getRank() < currentNode) {
	    // soit c'est un commentaire soit je n'ai pas terminé mon noeud intermediaire
	    System.out.println(token.getRank() + ":" + token.getKeyword() + ":" + token.getValue() + " Not treated");
	    // Si c,'est un attribut
	    String it = String.valueOf(token.getRank());
	    // A rank lower than the current node is looked up in numbers, which is keyed by creation
	    // count; only ATTRIBUTE lines for a node already created are applied, all others are
	    // ignored. Cleared tokens have rank 0 and normally end up here and are dropped.
	    PELeaf k = (PELeaf) numbers.get(it);
	    if (k != null && token.getKeyword().equals("ATTRIBUTE")) {
		KeywordValue mon_kw = processAttribute(token.getValue());
		k.addDynamicProperty(mon_kw);
	    }

	} else {
	    // Same rank: the line belongs to the node being buffered.
	    processToken();
	}
    }

    /**
     * This method binds keyword value and stores them into the corresponding node
     */
    private void processToken() {// look for the table who keep node information if null create it
	// Attributes accumulate in a list, whereas any other keyword repeated for the same node
	// overwrites the earlier value.
	if (token.getKeyword().equals("ATTRIBUTE")) {
	    Vector v = (Vector) temp_data.get("ATTRIBUTES");
	    if (v == null) {
		v = new Vector(0);
		temp_data.put("ATTRIBUTES", v);
	    }
	    KeywordValue kw_value = processAttribute(token.getValue());
	    v.addElement(kw_value);
	} else {
	    temp_data.put(token.getKeyword(), token.getValue());
	}
    }

    /**
     * This method binds keyword value in the case of an attribute
     * 
     * @param str
     * @return
     */
    private KeywordValue processAttribute(String str) {
	System.out.println("    Process Attribute with str=" + str);
	// Expects at least three colons; the text before the first colon and the field between the
	// second and third are skipped.
	int k1 = str.indexOf(":");
	int k2 = str.indexOf(":", k1 + 1);
	int k3 = str.indexOf(":", k2 + 1);
	int k4 = str.indexOf(":", k3 + 1);
	if (k4 == -1) {
	    k4 = str.length();
	}
	// For "A:COLOR:STRING:red", k1=1, k2=7, k3=14 and k4=-1 becomes 18, giving keyword "COLOR" and
	// value "red".
	String keyword = str.substring(k1 + 1, k2);

	System.out.println("    Keyword=" + keyword);
	String value = str.substring(k3 + 1, k4);

	System.out.println("    Value=" + value);
	System.out.println("    End Process Attribute");
	return new KeywordValue(keyword, value);
    }

    /**
     * This method create a node from the information parsed
     * 
     * @param data
     *            a hash table which contains the parsed information
     */
    private void createNode(Hashtable data) {
	System.out.println("\ncreateNode for Node Number " + nuNode);
	System.out.println("*******COMPONENT-NAME=" + (String) data.get("COMPONENT-NAME"));
	System.out.println("*******PARENT-NAME=" + (String) data.get("PARENT-NAME"));
	System.out.println("*******ITEM-NAME=" + (String) data.get("ITEM-NAME"));
	System.out.println("*******TYPE=" + (String) data.get("TYPE"));
	System.out.println("*******ORIENTATION=" + (String) data.get("ORIENTATION"));
	System.out.println("*******ATTRIBUTE(S)=" + data.get("ATTRIBUTES") + "  "
		+ non_treated_data.get(String.valueOf(nuNode)));
	PEType nodeType = null;
	// check if the node has been created
	String it = (String) data.get("COMPONENT-NAME");
	System.out.println("    penode component_name = " + hash.get(it));
	// A component name seen before is skipped entirely, and nuNode is not advanced, so later
	// creation numbers shift by one.
	if (hash.get((String) data.get("COMPONENT-NAME")) == null) {
	    PELeaf nodeParent = null;
	    PELeaf penode = null;
	    // get theparent
	    String parentName = (String) data.get("PARENT-NAME");
	    // PARENT-NAME beginning with "NULL", or naming no node created so far, attaches the node
	    // directly under the root leaf.
	    if (parentName.startsWith("NULL")) {
		nodeParent = leaf;
	    } else {
		if (hash.get(parentName) == null) {
		    nodeParent = leaf;
		} else {
		    nodeParent = (PELeaf) hash.get(parentName);
		}
	    }
	    String typeName = (String) data.get("TYPE");
	    // get the type
	    nodeType = (PEType) type.get(typeName);
	    if (nodeType == null) {
		System.out.println("    type : " + typeName + " not found in driver " + driver);
		nodeType = (PEType) type.get("type_unknown");
	    }
	    System.out.println("    nodeParent=" + nodeParent);
	    System.out.println("    nodetype=" + nodeType);
	    // let's create the node
	    String surrogate = (String) data.get("COMPONENT-NAME");
	    String[] sur = new String[1];
	    sur[0] = surrogate;
	    penode = new PENode((PENode) nodeParent, nodeType, sur, null);
	    System.out.println("    backValue = " + penode);
	    // ----------------------------------------------------------------------
	    // Setting the surrogate and the UUID
	    // ----------------------------------------------------------------------
	    penode.setName(surrogate);
	    penode.setUuid(new defaultUuidImpl(environ_name, surrogate));
	    // document treatment
	    String doc = treat((String) data.get("ITEM-NAME"), typeName);
	    if (doc != null && doc.length() > 0) {
		penode.setDocument(new genericLocalPSDocument(doc));
		String s = "none";
		try {
		    // The extension is the text after the last dot, e.g. "part.model" gives "model";
		    // without a dot it stays "none".
		    int k = doc.lastIndexOf(".");
		    if (k != -1) {
			s = doc.substring(k + 1, doc.length());
		    }
		} catch (Exception exc) {
		}
		penode.setExtension(s);
		System.out.println("    Setting extension =" + s);
	    }
	    // attributes
	    Vector attributes = (Vector) data.get("ATTRIBUTES");
	    if (attributes != null) {
		System.out.println("    attributes= " + attributes.size());
	    }
	    // Attributes stashed under this node's creation number are merged with its own before all
	    // are added as dynamic properties, then removed so they are applied once.
	    Vector non_treated = (Vector) non_treated_data.get(String.valueOf(nuNode));
	    if (non_treated != null) {
		System.out.println("    attributes_before= " + non_treated.size());
	    }
	    if (non_treated != null && non_treated.size() > 0) {
		if (attributes == null) {
		    attributes = new Vector(0);
		}
		for (int i = 0; i < non_treated.size(); i++) {
		    attributes.addElement(non_treated.elementAt(i));
		}
		non_treated_data.remove(String.valueOf(nuNode));
	    }
	    if (attributes != null && attributes.size() > 0) {
		System.out.println("    working on " + attributes.size() + " attribute(s) ");
		for (int i = 0; i < attributes.size(); i++) {
		    penode.addDynamicProperty((KeywordValue) attributes.elementAt(i));
		}
	    }

	    // setting parent properties children

	    PELeaf[] cd = ((PENode) nodeParent).getChildren();
	    if (cd == null) {
		cd = new PELeaf[0];
	    }
	    PELeaf[] value_b2 = new PELeaf[cd.length + 1];
	    for (int k = 0; k < cd.length; k++) {
		value_b2[k] = cd[k];
	    }
	    value_b2[cd.length] = penode;
	    ((PENode) nodeParent).setChildren(value_b2);
	    // parse matrix 
	    String _mat = (String) data.get("ORIENTATION");
	    // Without an ORIENTATION line no transform is set on the node.
	    if (_mat != null) {
		double[] matrix6 = parseMatrix(_mat);
	        System.out.print("    matrix6 : ");
		if (matrix6 != null) {
		  for (int j = 0; j < matrix6.length; j++) {
		    System.out.print(matrix6[j] + " "); 
		  }
		}
		System.out.println();
		float[] _m12 = treatMatrix(matrix6);
	        System.out.print("    matrix12 : ");
		if (_m12 != null) {
		  for (int l = 0; l < _m12.length; l++) {
		    System.out.print(_m12[l] + " "); 
		  }
		}
		System.out.println();
		penode.setXforM(_m12);
	        System.out.println("    matrix setted (position absolue)");
	    } 
	    System.out.println("    on a finit de construire : " + penode.getName() + "\n");
	    // Registering the node here makes it available as a parent for later lines and as a target
	    // for late attributes.
	    hash.put(penode.getName(), penode);
	    numbers.put(String.valueOf(nuNode), penode);
	    nuNode++;
	} else {
	    System.out.println("Node already created");
	}
    }

    /**
     * This method trunk a matrix stored in a string
     * 
     * @param s
     *            a string representing a matrix
     * @return the matrix
     */
    private double[] parseMatrix(String s) {
	System.out.println("    parsing matrice ");
	String parse = s.trim();
	String sub = null;
	Vector v_back = new Vector();
	// Splits on spaces; trimming the remainder each time lets runs of several spaces count as one
	// separator. Any part that is not a number makes the whole result null, which treatMatrix then
	// turns into identity.
	while (parse.indexOf(" ") >= 0) {
	    sub = parse.substring(0, parse.indexOf(" "));
	    parse = (parse.substring(parse.indexOf(" "), parse.length())).trim();
	    try {
		v_back.addElement(new Double(sub));
	    } catch (Exception exc) {
		System.out.println("invalid matrice formatage: " + sub);
		exc.printStackTrace();
		return null;
	    }
	}
	try {
	    v_back.addElement(new Double(parse));
	} catch (Exception exc) {
	    System.out.println("invalid matrice formatage: " + parse);
	    exc.printStackTrace();
	    return null;
	}

	System.out.println("    parsed matrice: " + v_back.size() + " elems");
	double[] back = new double[v_back.size()];
	for (int m = 0; m < back.length; m++) {
	    back[m] = ((Double) v_back.elementAt(m)).doubleValue();
	}
	return back;
    }

    /**
     * Twelve values: indices 0 to 8 are three rotation triples and 9 to 11 the translation.
     */
    private static double[] defaultmtx12 = { 1., 0., 0., 0., 1., 0., 0., 0., 1., 0., 0., 0. }; // identity

    private static double[] nullmtx12 = { 0., 0., 0., 0., 0., 0., 0., 0., 0., 0., 0., 0. };

    /**
     * Callers copy the static templates so that filling the result never alters the shared arrays.
     */
    private static double[] copymtx( double[] ain) {
      double[] _aw = new double[ain.length]; 
      for (int i=0; i< ain.length; i++) {
        _aw[i] = ain[i];
      }	
      return _aw; 
    }

    /**
     * Same copy narrowed to float, the form passed to setXforM.
     */
    private static float[] fcopymtx( double[] ain) {
      float[] _aw = new float[ain.length]; 
      for (int i=0; i< ain.length; i++) {
        _aw[i] = (float) ain[i];
      }	
      return _aw; 
    }

    /**
     * Within each triple (0,1,2), (3,4,5), (6,7,8) the first value is kept and the second and
     * third are rotated by the angle; on identity with angle pi/2 the second triple (0,1,0)
     * becomes (0,0,1). The translation slots are left at zero.
     */
    private static double[] multX( double[] ain, double angrad){
       double[] aout = copymtx(nullmtx12);
	aout[0] =  ain[0];
	aout[3] =  ain[3];
	aout[6] =  ain[6];
	aout[1] = (ain[1] * Math.cos(angrad)) - (ain[2] * Math.sin(angrad));
	aout[4] = (ain[4] * Math.cos(angrad)) - (ain[5] * Math.sin(angrad));
	aout[7] = (ain[7] * Math.cos(angrad)) - (ain[8] * Math.sin(angrad));
	aout[2] = (ain[1] * Math.sin(angrad)) + (ain[2] * Math.cos(angrad));
	aout[5] = (ain[4] * Math.sin(angrad)) + (ain[5] * Math.cos(angrad));
	aout[8] = (ain[7] * Math.sin(angrad)) + (ain[8] * Math.cos(angrad));
	return aout;
    }

    /**
     * Keeps the middle value of each triple and rotates the first and third.
     */
    private static double[] multY( double[] ain, double angrad){
       double[] aout = copymtx(nullmtx12);
	aout[1] =  ain[1];
	aout[4] =  ain[4];
	aout[7] =  ain[7];
	aout[0] = (ain[0] * Math.cos(angrad)) + (ain[2] * Math.sin(angrad));
	aout[3] = (ain[3] * Math.cos(angrad)) + (ain[5] * Math.sin(angrad));
	aout[6] = (ain[6] * Math.cos(angrad)) + (ain[8] * Math.sin(angrad));
	aout[2] = -(ain[0] * Math.sin(angrad)) + (ain[2] * Math.cos(angrad));
	aout[5] = -(ain[3] * Math.sin(angrad)) + (ain[5] * Math.cos(angrad));
	aout[8] = -(ain[6] * Math.sin(angrad)) + (ain[8] * Math.cos(angrad));
	return aout;
    }

    /**
     * Keeps the third value of each triple and rotates the first and second.
     */
    private static double[] multZ( double[] ain, double angrad){
       double[] aout = copymtx(nullmtx12);
	aout[2] =  ain[2];
	aout[5] =  ain[5];
	aout[8] =  ain[8];
	aout[0] = (ain[0] * Math.cos(angrad)) - (ain[1] * Math.sin(angrad));
	aout[3] = (ain[3] * Math.cos(angrad)) - (ain[4] * Math.sin(angrad));
	aout[6] = (ain[6] * Math.cos(angrad)) - (ain[7] * Math.sin(angrad));
	aout[1] = (ain[0] * Math.sin(angrad)) + (ain[1] * Math.cos(angrad));
	aout[4] = (ain[3] * Math.sin(angrad)) + (ain[4] * Math.cos(angrad));
	aout[7] = (ain[6] * Math.sin(angrad)) + (ain[7] * Math.cos(angrad));
	return aout;
    }

    /**
     * This method transposes the translation and rotation angles given by Optegra into a dassault matrix
     * 
     * @param value
     *            the original matrix (x, y, z, then rotations around X, Y and Z)
     * @return the dassault matrix
     */
  public  static float[] treatMatrix(double[] value) {

	System.out.println("treatMatrix *******************************************");
	// A missing or malformed ORIENTATION, i.e. anything other than six numbers, yields the
	// identity transform.
	if (value == null) {
	    return fcopymtx(defaultmtx12);
	}
	if (value.length != 6) {
	    return fcopymtx(defaultmtx12);
	}
    
        double[]	aidentity = copymtx(defaultmtx12);
	double	angrad_x = value[3];
	double	angrad_y = value[4];
	double	angrad_z = value[5];

	// Angles are used as radians and applied in the order X, then Y, then Z, starting from
	// identity.
	double[] _aw1 = multX(aidentity, angrad_x);
	double[] _aw2 = multY(_aw1, angrad_y);
	double[] _aw3 = multZ(_aw2, angrad_z);

 	// Translations are scaled by ten; for {1,2,3,0,0,0} the result is identity rotation with
 	// translation 10, 20, 30.
 	_aw3[9] = value[0] * 10.;
	_aw3[10]= value[1] * 10.;
	_aw3[11]= value[2] * 10.;

        return fcopymtx(_aw3);
    }

    /**
     * Returns the document name unchanged
     * 
     * @param doc_name
     * @param typeName
     * @return
     */
    private String treat(String doc_name, String typeName) {
	return doc_name;
    }

    /**
     * Static and never reset, so it counts lines across all files and instances; it is only
     * printed.
     */
    private static int linenumber = 0;

    /**
     * This method parses keyword contained in optegra files structured with spaces
     * 
     * @return null if the file is finished a token otherwise
     */
    private optegraPSFileToken readToken() {

	try {
	    String str1 = lineReader.readLine();
	    linenumber++;
	    if (str1 != null) {
		// The line is split at its first two spaces: "3 TYPE  part" gives rank "3", keyword "TYPE"
		// and value "part" after setValue trims it.
		int k1 = str1.indexOf(" ");
		int k2 = str1.indexOf(" ", k1 + 1);
		// A line with fewer than two spaces yields a cleared token rather than null, so parsing
		// continues.
		if (k1 == -1 || k2 == -1) {
		    System.out.println("Token unreadable");
		    if (token == null) {
			token = new optegraPSFileToken();
		    }
		    token.clear();
		} else {
		    if (token == null) {
			token = new optegraPSFileToken();
		    }
		    token.clear();
		    String rank = str1.substring(0, k1);
		    String keyword = str1.substring(k1 + 1, k2);
		    String value = str1.substring(k2 + 1, str1.length());
		    System.out.println(linenumber + "     " + rank + " " + keyword + " " + value);
		    token.setRank(rank);
		    token.setKeyword(keyword);
		    token.setValue(value);
		}

	    } else {
		// Null here is the only end-of-file signal for the loop in initialize.
		token = null;
	    }
	} catch (Exception e) {
	    System.out.println(e);
	    if (token == null) {
		token = new optegraPSFileToken();
	    }
	    token.clear();
	}
	return token;
    }
}
