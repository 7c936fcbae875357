/*
 * Reads a product-structure layout file, one line per token, and builds a tree of PENode
 * assemblies and PELeaf parts under a given root. doParse resets the parser's fields and calls
 * initialize, whose loop alternates readToken and doParsing. An Assembly or Part token opens a
 * record in temp_data, the tagged lines that follow fill it, and the record becomes a node when
 * the next record starts or an end tag arrives. A stack of open assembly names supplies parents,
 * created assemblies are kept by name for lookup, and each node's transform is its own matrix
 * combined with its parent's.
 */
package com.lanvebex.catweb.pslayoutdriver;

import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.psfileParserIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.psfiledriver.psfileDriver;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Vector;

public class PSLayoutParser implements psfileParserIF {
    
    /**
     * Each readLine of this reader is one token; the whole line, untrimmed, is compared against
     * the keywords.
     */
    LineNumberReader r = null;
    /**
     * previous_token and previous_previous_token keep the last two tokens, so readToken can roll
     * the history back one step when a value turns out to be a keyword.
     */
    String previous_token = new String("");
    String previous_previous_token = new String("");
    String token = new String("");
    /**
     * Record being collected for the next node; the keys used are type, name, parent, filename,
     * matrix, geometryDocument and attributes.
     */
    Hashtable temp_data = new Hashtable();
    long start_time = 0L;
    /**
     * Starts at 1 and goes up by one per created node, so the count printed at the end marker is
     * one more than the nodes made.
     */
    int nuNode = 1;
    boolean validating = false;
    Driver driver;
    PELeaf leaf = null;
    /**
     * type maps metadata type names to PEType; hash maps the names of created assembly nodes to
     * those nodes, for parent lookup.
     */
    Hashtable type = new Hashtable();
    Hashtable hash = new Hashtable();
    String environ_name = new String("");
    /**
     * True while the current record came from an Assembly token and false after Part; it decides
     * whether a name is pushed and how the parent is picked.
     */
    boolean assembly = true;
    /**
     * Stack of the names of open assemblies: pushed in processName, popped by **ENDASM, and
     * emptied at the structure begin and end markers.
     */
    Vector assemblies = new Vector(0);
    boolean byParent = false;
    /**
     * Set when a value line turned out to be a keyword, so the next readToken hands the current
     * token back instead of reading a new line.
     */
    boolean backline = false;
    DriverServicesIF DSIF = null;

    public PSLayoutParser () {
        // With validating on, a keyword found where a value was expected is not stored but pushed
        // back so it can be dispatched.
        validating = true; 
    }

    /**
     * Always returns true; failures inside initialize are only printed, so a caller can't tell a
     * failed parse from a good one.
     */
    public boolean doParse(PELeaf root_node, String filename, Driver driver) {

        this.driver = driver;
        // The driver must be a psfileDriver, otherwise this cast throws before any state is reset.
        DSIF = ((psfileDriver) driver).getDriverservicesIF();
        r = null;
        previous_token = new String("");
        previous_previous_token = new String("");
        token = new String("");
        temp_data.clear();
        nuNode = 1;
        type.clear();
        hash.clear();
        environ_name = new String("");
        assemblies.removeAllElements();
        assembly = true;
        byParent = false;
        backline = false;
        // Types are looked up later by the strings assembly and part, so the metadata must use
        // exactly those names, or nodes get a null type.
        PEType[] types = this.driver.getMetadataIF().getTypes();
        for (int i = 0; i < types.length; i++) {
          type.put(types[i].getName(), types[i]);
        }

        this.leaf = root_node;
        // Every uuid created in createNode uses this environment together with the node name.
        environ_name = this.leaf.getUuid().getEnv();
        initialize(filename);

        return true;
    }

    public void initialize(String filename) {
        BrowserServices browserservices = BrowserServices.getBrowserServices();
        // The file is resolved and opened through BrowserServices; any failure there is printed
        // and parsing is skipped.
        File f = browserservices.getFile(filename);
        try {
            FileInputStream fis = browserservices.createFileInputStream(f);
            r = new LineNumberReader(new InputStreamReader(fis));
        }
        catch (Exception exception) {
            System.out.println("SECURITY="+exception);
            exception.printStackTrace();
            return;
        }

        if (r == null) {
            System.out.println("ERROR opening file " + filename);
            return;
        }
        try {
            System.out.println("starting parsing file " + filename);
            // The result of readToken is only null-checked here; doParsing reads the field token,
            // which after a pushback still holds the keyword.
            while (readToken() != null) {
                doParsing();
            }
            System.out.println("parsing ended");
        } catch (Exception e) {
            // The reader's line number points at the line that caused the error, such as a matrix
            // entry that is not a number.
            System.out.println("ERROR parsing file : " + e + "\n at line number " + r.getLineNumber());
            e.printStackTrace();
            return;
        }
    }

    private void doParsing() {
        // Both markers empty the assembly stack, so each structure starts with no open parents.
        if (token.equals("BeginProductStructure") || token.equals("EndOfProductStructure")) {
            assemblies.removeAllElements();
            writePerformance(token);
        } else if (token.equals("Assembly")) {
            // A new Assembly or Part closes the record still pending, turning it into a node
            // before the next record starts.
            if (!temp_data.isEmpty()) {
                createNode(temp_data);
                temp_data.clear();
            }
            temp_data.put("type", "assembly");
            assembly = true;
        } else if (token.equals("Part")) {
            if (!temp_data.isEmpty()) {
                createNode(temp_data);
                temp_data.clear();
            }
            temp_data.put("type", "part");
            assembly = false;
        } else if (token.equals("**endassembly") || token.equals("**endpart")) {
            // An explicit end tag creates the node at once and clears the record, so the following
            // Assembly or Part finds nothing to flush.
            createNode(temp_data);
            temp_data.clear();
        } else if (token.equals("**Name")) {
            processName();
        } else if (token.equals("**Parent")) {
            processParent();
        } else if (token.equals("**Filename")) {
            processFilename();
        } else if (token.equals("**XforMatrix")) {
            processXforMatrix();
        } else if (token.equals("**attribs")) {
            processAttribs();
        } else if (token.equals("**ENDASM")) {
            processEndasm();
        } else
            System.out.println("Token not treated :" + token);
    }

    private void processName() {
        String name = null;
        name = readToken();
        // Example: the lines **Name and then Part leave token as Part; backline makes the main
        // loop dispatch Part again without reading a new line.
        if (validating && isreservedKeyword(name))
            backline = true;
        else {
            temp_data.put("name", name);
            // Only assembly names go on the stack, because only assemblies can become parents of
            // later records.
            if (assembly)
                assemblies.addElement((Object)name);
        }
    }

    private void processParent() {
        String parent = null;
        parent = readToken();
        // Unless byParent is set, the value read is replaced by one from the stack. Example: with
        // the stack at [A, B] after assembly B's name, B's parent is A, while a part's parent is
        // the top, B. An assembly alone on the stack gets none, meaning the root, so an assembly's
        // **Name must come before its **Parent.
        if (!byParent) { 
            if (assembly && assemblies.size() > 1)
                parent = (String)assemblies.elementAt(assemblies.size()-2);
            else if (assembly && assemblies.size() == 1)
                parent = "none";
            else
                parent = (String)assemblies.elementAt(assemblies.size()-1);
        }
        // The keyword test is applied to the resulting parent name.
        if (validating && isreservedKeyword(parent))
            backline = true;
        else {
            temp_data.put("parent", parent);
        }
    }

    private void processFilename() {
        String filename = null;
        filename = readToken();
        if (validating && isreservedKeyword(filename)) {
            System.out.println("filename : none ");
            backline = true;
        } else {
            System.out.println("filename : " + filename);
            temp_data.put("filename", filename);
        }
    }

    private void processXforMatrix() {
        // read the matrix
        Float[] xform = new Float[12];
        // Twelve following lines, one number each: a 3x3 matrix row by row, then the translation;
        // a line that is not a number throws and ends the parse.
        for (int i = 0; i < 12; i++)
            xform[i] = new Float(readToken());
        temp_data.put("matrix", (Object)xform);
    }

    private void processAttribs() {
        Vector attributes = new Vector(0);
        String attributevalue = "";

        // Every line up to **endattribs is consumed; a line that directly follows a **Geometry
        // line is taken as the geometry file, and the attributes vector is stored empty.
        while (!readToken().equals("**endattribs")) {
          if (previous_token.equals("**Geometry"))
            temp_data.put("geometryDocument", token);
        }
        temp_data.put("attributes", attributes);
    }

    private void processEndasm() {
        // The line after **ENDASM is read and discarded before the innermost open assembly is
        // popped.
        readToken();
        assemblies.removeElement(assemblies.lastElement());
    }

    /**
     * Turns a collected record into a node: it finds the parent, combines transforms, attaches a
     * document when a file is named, appends the node to the parent's children and registers
     * assemblies by name.
     */
    private void createNode(Hashtable leafdata) {
        Object result;
        Object parent_node = null;

        // Get the parent node
        String parent = (String) leafdata.get("parent");
        System.out.println("*******parent="+parent);
        PELeaf parent_leaf = null;
        // none means the given root; any other name must belong to an assembly already created,
        // since only PENode instances go into hash.
        if (parent.equals("none")) {
            parent_node = leaf;
            parent_leaf = leaf;
        } else {
            parent_leaf = (PELeaf) hash.get(parent);
            parent_node = parent_leaf;
        }
        if (parent_node == null)
            System.out.println("*******node parent null");

        // A parent with no transform counts as the identity.
        float[] parent_xf = parent_leaf.getXforM();
        if (parent_xf == null)
            parent_xf = getIdentityMatrix();

        // look up the type
        String sType = (String) leafdata.get("type");
        System.out.println("*******type="+sType);
        PEType typ = (PEType) type.get(sType);
        
        // Set name
        String name = (String) leafdata.get("name");
        System.out.println("*******Name="+name);

        String[] names = new String[1];
        names[0] = name;
        PELeaf new_node = null;
        float[] xf = null;
        // get the matrix
        try {
            Float[] m_xf  = (Float[]) leafdata.get("matrix");

            if (m_xf != null) {
                xf = new float[12];
                for (int i = 0; i < 12; i++)
                    xf[i] = m_xf[i].floatValue();
            }
        } catch (Exception e) {System.out.println(e); xf = getIdentityMatrix();}
        // A record without **XforMatrix gets the identity matrix.
        if (xf == null) {
            System.out.println("Matrix was null");
            xf = getIdentityMatrix();
        }
        
        // Create the node
        if (sType.equals("assembly")){
                new_node = new PENode((PENode)parent_node, typ, names, null);
            }
        else {
            new_node = new PELeaf((PENode)parent_node, typ, names);
        }
       
        
        new_node.setName(name);
        new_node.setUuid(new defaultUuidImpl(environ_name, name));
        // The local matrix comes first, so a point is moved by its own transform and then by the
        // parent's. The parent's transform already includes its ancestors, so xf is the full
        // transform from the root.
        xf = multiply(xf, parent_xf);
        new_node.setXforM(xf);
        int i = 0;
        for (i = 0; i < 12; i++)
            System.out.print("  ["+i+"]="+xf[i]);
        System.out.println();

        String fname = null;
        // A geometryDocument from the attributes takes precedence over **Filename when both are
        // present.
        if (leafdata.containsKey("geometryDocument")) {
            System.out.println("Treating through geometryDocument Tag");
            fname = (String) leafdata.get("geometryDocument");
        } else if (leafdata.containsKey("filename")) { 
            System.out.println("Treating through filename Tag");
            fname = (String) leafdata.get("filename");
        }
        System.out.println("filename:" + fname);
        if (fname != null && fname.length() > 0) {
            PSLayoutDocument doc = new PSLayoutDocument(fname);
            doc.setXForm(new_node.getXforM());
            new_node.setDocument(doc);
            doc.setAssociatedNode(new_node);
            String extension = "none";
            try {
                // Example: wheel.stl gives stl; for a name with no dot lastIndexOf returns -1, so
                // the whole name becomes the extension.
                int i2 = fname.lastIndexOf(".");
                extension = fname.substring(i2+1, fname.length());
            } catch (Exception e) {}
            new_node.setExtension(extension);
        }

        // set the children
        PELeaf[] ofChildren = ((PENode)parent_leaf).getChildren();
        if (ofChildren == null) ofChildren = new PELeaf[0];
        PELeaf[] newOfChildren = new PELeaf[ofChildren.length+1];
        for (i=0; i < ofChildren.length ; i++)
            newOfChildren[i] = ofChildren[i];
        newOfChildren[ofChildren.length] = new_node;
        ((PENode)parent_leaf).setChildren(newOfChildren);
        
        // A repeated assembly name replaces the earlier entry, so later children attach to the
        // newer node.
        if (new_node instanceof PENode)
            hash.put(new_node.getName(), new_node);

        nuNode++;
    }

    private String readToken() {
        if (backline) {
            // the current token is handed out again; only the history is rolled back
            backline = false;
            previous_token = previous_previous_token;
            return previous_token;
        } else {
          // A normal read shifts the history by one; at end of file or on a read error token
          // becomes null, which stops the main loop.
          previous_previous_token=previous_token;
          previous_token = token;
          try {
              token = r.readLine();
          } catch (Exception e) {System.out.println(e); token = null;}
        }
        return token;
    }

    private boolean isreservedKeyword(String name) {
        // When validating, a value equal to one of these lines is treated as missing and pushed
        // back.
        if (name.equals("Part") || name.equals("**endpart")
            || name.equals("Assembly") || name.equals("**endassembly")
            || name.equals("**Name") || name.equals("**Parent")
            || name.equals("**Filename") || name.equals("**XforMatrix")
            || name.equals("**ENDASM") || name.equals("**EndOfProductStructure") || name.equals("**BeginProductStructure"))
            return true;
        return false;
    }

    private void writePerformance(String keyword) {
        // The time between the begin and end markers is printed in milliseconds, and the node
        // count is reset for the next structure.
        if (keyword.equals("BeginProductStructure")) {
            start_time =System.currentTimeMillis();
        }
        else if (keyword.equals("EndOfProductStructure")) {
            long end_time  = System.currentTimeMillis();
            System.out.println("Processing Ended");
            System.out.println("It has taken " + (end_time-start_time) + " with " + nuNode + " Nodes"); 
            nuNode = 1;
        }
    }

    private float[] getIdentityMatrix() {
      // Identity in the 12-float layout: ones at 0, 4 and 8 on the 3x3 diagonal and a zero
      // translation at 9 to 11.
      float[] result = new float[12];

        result[0] = 1.0f;
        result[1] = 0.0f;
        result[2] = 0.0f;
        result[3] = 0.0f;
        result[4] = 1.0f;
        result[5] = 0.0f;
        result[6] = 0.0f;
        result[7] = 0.0f;
        result[8] = 1.0f;
        result[9] = 0.0f;
        result[10] = 0.0f;
        result[11] = 0.0f;
        return result;
    }

    /**
     * multiply a by b and return result 
     */
    public float[] multiply(float[] a, float[] b) {
        // Both arrays hold a 3x3 part at 0 to 8 and a translation at 9 to 11. The 3x3 part of the
        // result is a times b, and its translation is a's translation run through b's 3x3 part
        // plus b's translation. Example: a with translation (1,2,3) and b with a 3x3 part of twice
        // the identity and translation (10,0,0) give translation (12,4,6).
        float[] result = new float[12];

        result[0] = a[0]*b[0] + a[1]*b[3] + a[2]*b[6];
        result[1] = a[0]*b[1] + a[1]*b[4] + a[2]*b[7];
        result[2] = a[0]*b[2] + a[1]*b[5] + a[2]*b[8];
        result[3] = a[3]*b[0] + a[4]*b[3] + a[5]*b[6];
        result[4] = a[3]*b[1] + a[4]*b[4] + a[5]*b[7];
        result[5] = a[3]*b[2] + a[4]*b[5] + a[5]*b[8];
        result[6] = a[6]*b[0] + a[7]*b[3] + a[8]*b[6];
        result[7] = a[6]*b[1] + a[7]*b[4] + a[8]*b[7];
        result[8] = a[6]*b[2] + a[7]*b[5] + a[8]*b[8];
        result[9] = b[9] + a[9]*b[0] + a[10]*b[3] + a[11]*b[6];
        result[10] = b[10] + a[9]*b[1] + a[10]*b[4] + a[11]*b[7];
        result[11]= b[11] + a[9]*b[2] + a[10]*b[5] + a[11]*b[8];
        return result;
    }
}
