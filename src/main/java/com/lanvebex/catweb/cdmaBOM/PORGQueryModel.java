/*
 * Looks up people, roles and organizations in a remote people-and-organization query service and
 * hands them to the tree layer as PELeaf and PENode objects. Search requests enter through
 * QueryRoot, which can turn free text into one LIKE condition per attribute with transfer, runs
 * each condition through getListOf, and merges the answers by uuid ident. getListOf picks the
 * backend call from the object type and goes through either the plain Query object or the NLS
 * QueryNLS object, chosen by a flag read once in the constructor. fromQRtoPELeaf then turns each
 * returned row of strings into a leaf whose column layout depends on the type. getIconLoc
 * separately evaluates per-type attribute rules to choose an icon and color, while the open,
 * expand and close methods return empty arrays.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.Query;
import com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryNLS;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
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

/**
 * Implements the DataIF3 calls used by the tree layer; the remote query objects are created lazily
 * on first use and cached in fields, so an instance reuses one query object once it has been
 * created.
 */
public class PORGQueryModel extends Model
        implements  DataIF3 {

    /**
     * Shared by all instances; failures caught in the query methods are written to this trace
     * channel instead of being thrown to the caller.
     */
    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

    // Used for the non NLS interface
    private Query Query = null;
    // Used for the NLS interface
    private QueryNLS QueryNLS = null;

    /**
     * Driver whose name selects the type registry in vpmTypeServices; the lookups use it to
     * resolve PEOPLE, ROLE and ORGANIZATION into PEType objects for fromQRtoPELeaf.
     */
    Driver from = null;

    /**
     * Backend level in dotted form such as 01.04.40; set once in the constructor and only read
     * there to decide the people-attribute authorization.
     */
    String vpm_level = null;
    /**
     * When false, getListOf(PEType, ElementOfQuery) queries people only on FIRSTNAME, LASTNAME or
     * ID and returns an empty array for any other attribute; the string-typed getListOf does not
     * consult it.
     */
    boolean QueryOnAllPeopleAttributesAuthorized = false;
    /**
     * Chooses between the QueryNLS and Query objects in every backend call; it is assigned only in
     * the constructor, so a given instance only ever uses one of the two factories.
     */
    boolean NLSRequired = false;

    /**
     * Source of the CATFactoryIDL objects that getQuery and getQueryNLS narrow into the remote
     * query factories; it has to be non-null before the first backend call, or creation fails and
     * the lookups return empty.
     */
    private   CATGlobalFactoryIDL globalFactory = null;

    /**
     * Reads the NLS setting and backend level once, so later changes to those settings do not
     * affect a model that already exists.
     */
    public PORGQueryModel(
            CATGlobalFactoryIDL globalFactory,
            Driver fromDriver
    ) {
        super();
        from = fromDriver;
        this.globalFactory = globalFactory;

        NLSRequired = vpmSettingsServices.isNLSRequired();

        vpm_level = vpmDataServices.getVPMLevel();
        // A missing level falls back to 01.02.00, which takes the first branch below and leaves
        // the people-attribute authorization off.
        if (vpm_level == null) vpm_level = "01.02.00";
        vpmTrace.println("PORG VPM_LEVEL:" + vpm_level);

        // Querying on all people attributes is only authorized for
        // levels above 01.04.35 or 01.05.35.
        if (vpm_level.startsWith("01.02"))
            QueryOnAllPeopleAttributesAuthorized = false;
        else {
            if (vpm_level.startsWith("01.03"))
                QueryOnAllPeopleAttributesAuthorized = false;
            else {
                // Only the 01.04 and 01.05 families can switch the flag on; any other prefix, such
                // as 01.06 or 02, falls through every branch and keeps the initial false.
                if (vpm_level.startsWith("01.04")) {
                    // The flag becomes true only when versionComparator.compare returns exactly 1
                    // for the level against 01.04.35; any other return value leaves it false.
                    if (versionComparator.compare
                            (vpm_level, "01.04.35") == 1)
                        QueryOnAllPeopleAttributesAuthorized = true;
                } else {
                    if (vpm_level.startsWith("01.05")) {
                        if (versionComparator.compare
                                (vpm_level, "01.05.35") == 1)
                            QueryOnAllPeopleAttributesAuthorized = true;
                    }
                }
            }
        }

        vpmTrace.println
                ("QueryOnAllPeopleAttributesAuthorized:" + QueryOnAllPeopleAttributesAuthorized);


    }

    /**
     * The map of other models is ignored; this model works on its own and keeps no reference to
     * its siblings.
     */
    public void setOtherModels (Hashtable hashtableOfModels) {
    }

    /**
     * Runs a search and returns the distinct matching leaves of topType. The query is either a
     * free-text String or a prepared ElementOfQuery array. Each element becomes its own backend
     * call, so the answers combine as a union. Result order follows Hashtable enumeration, not
     * query or backend order.
     */
    public com.lanvebex.catweb.databackend.dataType.PELeaf
    [] QueryRoot(Object qry, PEType  topType, String expandedIconLoc) {

        com.lanvebex.catweb.databackend.dataType.PELeaf
                [] backValue = new PELeaf[0] ;

        Vector collectionOfPeLeafs = new Vector (0);
        PELeaf[] cur_PELeafFromQuery = null;

        ElementOfQuery[] elementsOfQuery = null;
        // A String is widened into one LIKE condition per attribute by transfer; any other object
        // is cast to ElementOfQuery[], so passing another type fails with ClassCastException.
        if (qry instanceof String)
            elementsOfQuery = transfer((String)qry, topType);
        else
            elementsOfQuery = (ElementOfQuery[]) qry;

        for (int i=0; i < elementsOfQuery.length ; i++) {
            vpmTrace.println("Perfroming Query for EOQ[" + i + "]");
            // getListOf catches backend errors and returns an empty array, so one failing
            // condition does not stop the others from running.
            cur_PELeafFromQuery = getListOf(
                    (topType), elementsOfQuery[i]);
            // Empty answers are dropped here, so collectionOfPeLeafs holds only non-empty arrays,
            // and its size counts the conditions that matched something.
            if (cur_PELeafFromQuery!=null && cur_PELeafFromQuery.length >0 )
                collectionOfPeLeafs.addElement(cur_PELeafFromQuery);
        }

        // Remove duplicates, keyed by uuid ident.
        Hashtable uniqueEntries = new Hashtable();
        PELeaf cur_PELeaf = null;
        String cur_ident = null;

        // The first non-empty answer seeds the map; because put overwrites, duplicate idents
        // inside that one answer keep the last leaf seen.
        if (collectionOfPeLeafs.size() > 0)
            for (int j=0; j < ((PELeaf [])
                    collectionOfPeLeafs.elementAt(0)).length; j++)
                uniqueEntries.put(
                        ((PELeaf [])
                                collectionOfPeLeafs
                                .elementAt(0))[j].getUuid().getIdent(),
                        ((PELeaf [])
                                collectionOfPeLeafs
                                .elementAt(0))[j]);

        // Later answers only add idents not yet present, so across answers the first leaf found
        // wins. Example: condition 1 returns A and B, condition 2 returns B and C; the map ends
        // with A and B from condition 1 plus C, giving three leaves.
        if (collectionOfPeLeafs.size() > 1)
            for (int i=1; i < collectionOfPeLeafs.size() ; i++)
                for (int j=0; j < ((PELeaf [])
                        collectionOfPeLeafs
                        .elementAt(i)).length; j++) {
                    cur_ident = ((PELeaf [])
                            collectionOfPeLeafs
                            .elementAt(i))[j].getUuid().getIdent();
                    vpmTrace.println("cur_ident=" + cur_ident);
                    if (uniqueEntries.containsKey(cur_ident)) {
                        continue;
                    }
                    else {
                        uniqueEntries.put(cur_ident,
                                ((PELeaf []) collectionOfPeLeafs.elementAt(i))[j]);
                    }
                }

        // Copies the map values through a Vector into a typed array, since the final size is known
        // only after deduplication.
        Enumeration myenum = uniqueEntries.elements();
        Vector vUniqueEntries = new Vector(0);
        int z = 0;
        while(myenum.hasMoreElements()) {
            vUniqueEntries.addElement((PELeaf) myenum.nextElement());
        }

        PELeaf[] result = new PELeaf[vUniqueEntries.size()];
        vUniqueEntries.copyInto(result);

        vpmTrace.println("result=" + result.length);

        return result;
    }


    // builds one LIKE ElementOfQuery per attribute from a String.
    public ElementOfQuery[] transfer(String queryString, PEType objType) {
        // Wraps the text in percent wildcards so each condition matches it anywhere in the value;
        // for example smi becomes %smi% and matches Smith.
        String text = "%" + queryString + "%";
        PEAttribute[] attributes = objType.getAttributes();
        // One condition per attribute of objType; QueryRoot runs them separately and unions the
        // results, so the text matches if any single attribute contains it. A type with no
        // attributes yields an empty array and therefore no results.
        ElementOfQuery[] eoq = new ElementOfQuery[attributes.length];
        for (int i=0; i < attributes.length; i++) {
            eoq[i]= new ElementOfQuery(
                    attributes[i],
                    "LIKE",
                    text);
        }
        return eoq;
    }

    // does not do anything
    public com.lanvebex.catweb.databackend.dataType.PELeaf
    [] openNode(PENode node) {
        return new com.lanvebex.catweb.databackend.dataType.PELeaf[0];
    }

    public com.lanvebex.catweb.databackend.dataType.PELeaf
    [] getPELeaffromRootPart(PENode node) {
        return new com.lanvebex.catweb.databackend.dataType.PELeaf
        [0];
    }
    /**
     * Evaluates the attribute rules of the leaf's PEType and returns the image location
     * @param leaf the PELeaf whose attribute values are checked against the rules
     * @return the image location and color stored in a String array
     */
    public String[] getIconLoc(PELeaf leaf) {
        // Rules live in the type's attribute-rule map under _Rules as a Vector of rule Vectors.
        // Each rule holds an environment at index 0, a Hashtable with the _Line conditions and _Op
        // connectors at index 1, an icon label at index 2 and a color at index 3.
        PEType type = leaf.getType();

        String[] returnVal = new String[2];
        String iconloc = null;
        // An empty rule map skips all evaluation and falls through to the type's default image
        // with a null color.
        if (!type.getAttrRules().isEmpty()) {
            boolean rule = false;
            PEAttribute[] attributes = type.getAttributes(); // Attributes for this PELeaf
            String[] attributeValues = leaf.getAttributeValues(); // Unparsed attributesValues for this PELeaf
            Vector top = (Vector) type.getAttrRules().get("_Rules");
            // An empty _Rules vector gives the same default answer, but returns early.
            if (top.size() == 0){
                returnVal[0] = type.getLocationImage();
                returnVal[1] = null;
                return returnVal;
            }
            else {
                // Rules are tried in order, and the first one that evaluates true decides the
                // icon; later rules are not examined.
                for (int i=0; i<top.size(); i++) {
                    Vector aux = (Vector) top.elementAt(i);
                    // An empty environment applies to every leaf; otherwise the rule applies only
                    // when it equals the environment of the leaf's uuid.
                    if (aux.elementAt(0).equals("") || aux.elementAt(0).equals(leaf.getUuid().getEnv())) {
                        // We are working on the correct Env.
                        Hashtable subTop = (Hashtable) aux.elementAt(1);
                        // _Line holds this rule's conditions, each evaluated against the leaf's
                        // raw attribute values.
                        com.lanvebex.catweb.databackend.dataType.ElementOfQuery[] ar =
                                (ElementOfQuery[]) subTop.get("_Line");
                        Vector vAr = new Vector();
                        // vOp holds the connectors between consecutive condition results, so it is
                        // read with one entry fewer than rules has.
                        Vector vOp = (Vector) subTop.get("_Op");
                        Vector rules = new Vector();
                        // Evaluate each query line against the matching attribute value.
                        for (int j=0; j< ar.length; j++) {
                            // A condition is evaluated only against the attribute whose full name
                            // equals the type name, a dot and the condition's attribute name.
                            // attributeValues is indexed in step with attributes, so k picks that
                            // attribute's raw value. A condition naming no attribute of this type
                            // adds no entry to rules.
                            for (int k = 0; k < attributes.length;  k++) {
                                if ((((PELeaf)type).getName() + "." + ar[j].getAttribute().getName()).equals(attributes[k].getName())){ // We are using an attribute
                                    // For WITH and LIKE the test is whether the condition operand
                                    // contains the attribute value as a substring, so operand
                                    // red,green with value red gives true; no wildcards are
                                    // interpreted. WITHOUT and NOT LIKE below invert the same
                                    // test.
                                    if (ar[j].getOperator().equals("WITH") || ar[j].getOperator().equals("LIKE")) {
                                        // looking for partial attribute value match
                                        if (ar[j].getOperand().indexOf(attributeValues[k]) != -1)
                                            rules.addElement("true");
                                        else
                                            rules.addElement("false");
                                    } else if (ar[j].getOperator().equals("WITHOUT") || ar[j].getOperator().equals("NOT LIKE")) {
                                        // looking for partial attribute value match
                                        if (ar[j].getOperand().indexOf(attributeValues[k]) != -1) {
                                            rules.addElement("false");
                                        } else
                                            rules.addElement("true");
                                    } else if (ar[j].getOperator().equals("STARTWITH")) {
                                        // looking for partial attribute value match starting with
                                        if (ar[j].getOperand().startsWith(attributeValues[k])) {
                                            // STARTWITH is true when the operand begins with the
                                            // attribute value; for example, operand ABC123 with
                                            // value ABC gives true.
                                            rules.addElement("true");
                                        } else
                                            rules.addElement("false");
                                    } else if (ar[j].getOperator().equals("=") ||
                                            ar[j].getOperator().equals("<>") ||
                                            ar[j].getOperator().equals(">") ||
                                            ar[j].getOperator().equals(">=") ||
                                            ar[j].getOperator().equals("<") ||
                                            ar[j].getOperator().equals("<=")) {

                                        // Compare as numbers when possible (optionally ignoring a trailing unit character).
                                        int eofValue = 0; int avValue = 0; boolean isNumber = true;

                                        // Both sides are first parsed whole as integers. If either
                                        // parse fails, both are parsed again without their last
                                        // character, so 10m against 12m compares 10 with 12.
                                        try { eofValue = new Integer(ar[j].getOperand()).intValue();
                                            avValue = new Integer(attributeValues[k]).intValue();
                                        } catch (NumberFormatException e1) {
                                            // If the operand parses whole but the value does not,
                                            // the retry still trims the operand. Operand 5 with
                                            // value 7kg trims 5 to an empty string, which fails to
                                            // parse and sends the comparison to the string branch.
                                            try {  eofValue = new Integer(ar[j].getOperand().substring
                                                    (0, ar[j].getOperand().length() -1)).intValue();
                                                // An empty attribute value skips its parse and stays
                                                // 0, so the comparison remains numeric if the
                                                // trimmed operand parses.
                                                if (attributeValues[k].length() > 0)
                                                    avValue = new Integer(attributeValues[k].substring
                                                            (0, attributeValues[k].length() -1)).intValue();
                                            } catch (NumberFormatException e2) { isNumber = false;}
                                        }

                                        vpmTrace.println("________________________eofValue :" + eofValue + " " + avValue);
                                        // Without numbers, = and <> use exact string equality, and
                                        // the ordering operators use String.compareTo, which is
                                        // lexicographic, so B counts as greater than A10.
                                        if (!isNumber) {
                                            if (ar[j].getOperator().equals("="))
                                                if (ar[j].getOperand().equals(attributeValues[k]))
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            else if (ar[j].getOperator().equals("<>"))
                                            {
                                                if (ar[j].getOperand().equals(attributeValues[k]))
                                                    rules.addElement("false");
                                                else
                                                    rules.addElement("true");
                                            }
                                            else if (ar[j].getOperator().equals(">"))
                                            {
                                                if ((attributeValues[k].compareTo(ar[j].getOperand())) > 0)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                            else if (ar[j].getOperator().equals(">="))
                                            {
                                                if ((attributeValues[k].compareTo(ar[j].getOperand())) >= 0)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                            else if (ar[j].getOperator().equals("<"))
                                            {
                                                if ((attributeValues[k].compareTo(ar[j].getOperand())) < 0)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                            else if (ar[j].getOperator().equals("<="))
                                            {
                                                if ((attributeValues[k].compareTo(ar[j].getOperand())) <= 0) {
                                                    rules.addElement("true");
                                                } else
                                                    rules.addElement("false");
                                            }
                                            else
                                                // Operator not recognized
                                                rules.addElement("false");
                                        }
                                        else
                                        {
                                            // With numbers, the ordering operators put the
                                            // attribute value on the left and the operand on the
                                            // right, so > 5 is true for a value of 7.
                                            if (ar[j].getOperator().equals("="))
                                                if (eofValue == avValue)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            else if (ar[j].getOperator().equals("<>"))
                                            {
                                                if (eofValue != avValue)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                            else if (ar[j].getOperator().equals(">"))
                                            {
                                                if (avValue > eofValue)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                            else if (ar[j].getOperator().equals(">="))
                                            {
                                                if (avValue >= eofValue)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                            else if (ar[j].getOperator().equals("<"))
                                            {
                                                if (avValue < eofValue)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                            else if (ar[j].getOperator().equals("<="))
                                            {
                                                if (avValue <= eofValue)
                                                    rules.addElement("true");
                                                else
                                                    rules.addElement("false");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // evaluate the current rule op.

                        if (rules.size() != 0)
                            rule = new Boolean((String) rules.elementAt(0)).booleanValue();
                        // Condition results combine strictly left to right with no precedence: vOp
                        // entry k-1 joins the running result with result k. Example: results true,
                        // false, true with connectors AND, OR give (true AND false) OR true, which
                        // is true. A connector other than AND or OR leaves the running result
                        // unchanged.
                        for (int k=1; k < rules.size(); k++) {
                            if (((String) vOp.elementAt(k-1)).equals("AND"))
                                rule = rule & new Boolean((String) rules.elementAt(k)).booleanValue();
                            else if (((String) vOp.elementAt(k-1)).equals("OR"))
                                rule = rule | new Boolean((String) rules.elementAt(k)).booleanValue();
                        }
                        // Found a true rule, build returnVal.
                        if (rule) {
                            String label = (String) aux.elementAt(2);
                            String color = (String) aux.elementAt(3);
                            // A label that already contains .gif is used as the image path
                            // unchanged; any other label is treated as a name under Resources, so
                            // red becomes Resources/red.gif.
                            if (label.indexOf(".gif") != -1) {
                                returnVal[0] = label;
                                returnVal[1] = color;
                                return returnVal;
                            }
                            else {
                                returnVal[0] = "Resources/" + label + ".gif";
                                returnVal[1] = color;
                                return returnVal;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no rule matched or no rules apply. It returns the type's own image with a
        // null color, since iconloc is never assigned.
        returnVal[0] = type.getLocationImage();
        returnVal[1] = iconloc;
        return returnVal;
    }
    public  com.lanvebex.catweb.databackend.dataType.PELeaf
    [] expandNode(PENode pe, int deph, boolean b) {
        // Expansion yields nothing for this model, and the filtered overload delegates here, so
        // both forms return an empty array.
        return new  com.lanvebex.catweb.databackend.dataType.PELeaf[0];
    }


    /**
     * DataIF3 form with a filter; the VPM1 expand has no filter, so it is the plain expandNode.
     */
    public com.lanvebex.catweb.databackend.dataType.PELeaf[] expandNode(PENode node, int depth, boolean singlelevel, String filter) {
        return expandNode(node, depth, singlelevel);
    }

    /** The multiple expand is run by the expand stepper through vpm1QueryModel; nothing to keep here. */
    public void setMultipleExpand(boolean multiple) {
    }

    /**
     * Lists the top-level organizations from the backend; any exception, including a failed type
     * lookup, is logged and an empty array is returned.
     */
    public  com.lanvebex.catweb.databackend.dataType.PELeaf
    [] getRootsFor(String businessToolSpe) {

        com.lanvebex.catweb.databackend.dataType.PELeaf [] backValue = new  com.lanvebex.catweb.databackend.dataType.PELeaf
                [0];

        String[][] result = null;

        try {

            // The NLS result is converted to a plain String matrix so that fromQRtoPELeaf can
            // treat both paths alike.
            if (NLSRequired) {
                result =
                        vpmStringServices.
                        fromNlsStringMatrixToStringMatrix( getQueryNLS().
                                getRootOrganizations() );
            }
            else
                result = getQuery().getRootOrganizations();

            // The ORGANIZATION type comes from the registry of the driver passed to the
            // constructor, so the organization column layout in fromQRtoPELeaf applies and each
            // root becomes a PENode.
            PEType org = vpmTypeServices
                    .get(from.getName())
                    .getType("ORGANIZATION");

            return fromQRtoPELeaf(org, result);
        }
        catch(Exception e) {
            vpmTrace.println("Exception e" + e);
        }
        return backValue;
    }

    /**
     * Runs one condition against the backend for objType, dispatching on the ident of its uuid:
     * PEOPLE, ROLE or ORGANIZATION. Any other ident leaves the result null and returns an empty
     * array.
     */
    public  com.lanvebex.catweb.databackend.dataType.PELeaf
    [] getListOf(PEType  objType,
                 ElementOfQuery eoq) {

        com.lanvebex.catweb.databackend.dataType.PELeaf
                [] backValue =
                new  com.lanvebex.catweb.databackend.dataType.PELeaf
                [0];
        // The attribute's own name, not a type-qualified one, is sent to the backend, together
        // with the operator and operand as given.
        String attribute = eoq.getAttribute().getName();
        String operator = eoq.getOperator();
        String operand = eoq.getOperand();
        String[][] result = null;

        vpmTrace.println("GetListOf:" +
                ((PELeaf)objType).getUuid().getIdent());

        try {
            if (((  PELeaf)objType).getUuid().getIdent().equals("PEOPLE")) {
                vpmTrace.println("THE QUERY");
                vpmTrace.println ( attribute + ":" +
                        operator + ":" + operand);

                // Authorized levels may search people on any attribute; the backend call is the
                // same, and only the attribute filter below is lifted.
                if (QueryOnAllPeopleAttributesAuthorized) {
                    if (NLSRequired) {
                        result =
                                vpmStringServices.
                                fromNlsStringMatrixToStringMatrix(
                                        getQueryNLS().
                                        getListOfPeople(CorbaServices.
                                                convertStringToCorbaString(attribute),
                                                CorbaServices.
                                                convertStringToCorbaString(operator),
                                                CorbaServices.
                                                convertStringToCorbaString(operand),
                                                (short) 0) );
                    }
                    else
                        result = getQuery().
                                getListOfPeople(
                                        attribute,operator,operand,(short)0);
                    vpmTrace.println ("resukltat:" + result.length);

                } else {
                    // Without authorization, only FIRSTNAME, LASTNAME and ID reach the backend.
                    // For any other attribute the result stays null and the method returns an
                    // empty array, which QueryRoot then drops.
                    if (attribute.equals("FIRSTNAME") ||
                            attribute.equals("LASTNAME") ||
                            attribute.equals("ID") ) {
                        if (NLSRequired) {
                            result =
                                    vpmStringServices
                                    .fromNlsStringMatrixToStringMatrix(
                                            getQueryNLS().
                                            getListOfPeople(
                                                    CorbaServices
                                                    .convertStringToCorbaString(attribute),
                                                    CorbaServices
                                                    .convertStringToCorbaString(operator),
                                                    CorbaServices
                                                    .convertStringToCorbaString(operand),
                                                    (short) 0) );
                        }
                        else
                            result = getQuery().
                                    getListOfPeople(
                                            attribute,operator,operand,(short)0);
                        vpmTrace.println ("resukltat:" + result.length);
                    }
                }
            }
            else {
                if (((PELeaf)objType).getUuid().getIdent().equals("ROLE")) {
                    vpmTrace.println("THE QUERY");
                    vpmTrace.println (attribute + ":" +
                            operator + ":" + operand);
                    if (NLSRequired) {
                        result =
                                vpmStringServices.
                                fromNlsStringMatrixToStringMatrix(
                                        getQueryNLS().
                                        getListOfRoles(CorbaServices.
                                                convertStringToCorbaString(attribute),
                                                CorbaServices.
                                                convertStringToCorbaString(operator),
                                                CorbaServices.
                                                convertStringToCorbaString(operand),
                                                (short) 0) );
                    }
                    else
                        result = getQuery().
                                getListOfRoles( attribute,operator,operand,(short)0);
                    vpmTrace.println ("resukltat:" + result.length);
                }
                else {
                    if (((PELeaf)objType).getUuid().getIdent().equals("ORGANIZATION")) {
                        vpmTrace.println("THE QUERY");
                        vpmTrace.println (attribute + ":" +
                                operator + ":" + operand);
                        if (NLSRequired) {
                            result =
                                    vpmStringServices
                                    .fromNlsStringMatrixToStringMatrix(
                                            getQueryNLS().
                                            getListOfOrganizations(
                                                    CorbaServices
                                                    .convertStringToCorbaString(attribute),
                                                    CorbaServices
                                                    .convertStringToCorbaString(operator),
                                                    CorbaServices
                                                    .convertStringToCorbaString(operand),
                                                    (short) 0) );
                        }
                        else
                            result = getQuery().
                                    getListOfOrganizations(
                                            attribute,operator, operand,(short)0);
                        vpmTrace.println ("resukltat:" + result.length);
                    }
                }
            }

            // A null result, from an unsupported type or attribute, keeps the empty array;
            // otherwise the rows are mapped using the same objType that chose the call.
            if (result != null) {
                backValue = fromQRtoPELeaf(objType, result);
            }
            vpmTrace.println ( "backValue:" + backValue.length);
            return backValue;
        }
        catch(Exception e) {
            // Backend, CORBA and conversion errors all end here. So does a null query object when
            // factory creation failed, since the call on it throws NullPointerException. Callers
            // see an empty array.
            vpmTrace.println("erreur getListOf " + e);
            return backValue;
        }
    }

    /**
     * Looks an object up by ID with an exact match through the string-typed getListOf. It returns
     * the first leaf the backend returned, or null when nothing matched or the query failed.
     * objectType must be PEOPLE, ROLE or ORGANIZATION to reach the backend.
     */
    public PELeaf getByUuid(String objectType,
                            String id) {
        PELeaf [] found =
                getListOf(objectType, "ID", "=", id);

        if (found.length > 0) {
            vpmTrace.println ("returning :" + found[0]);
            return found[0];
        }
        vpmTrace.println ("returning null");
        return null;
    }

    /**
     * String-typed form of getListOf: the type is named directly and resolved to a PEType only
     * after the call. Unlike the PEType form, it does not consult
     * QueryOnAllPeopleAttributesAuthorized, so people can be searched on any attribute.
     */
    public  PELeaf
    [] getListOf(String objType,
                 String attribute,
                 String operator, String operand) {

        com.lanvebex.catweb.databackend.dataType.PELeaf
                [] backValue =
                new  com.lanvebex.catweb.databackend.dataType.PELeaf
                [0];
        String[][] result = null;
        vpmTrace.println("GetListOf:" + objType);

        try {
            if (objType.equals("PEOPLE")) {
                vpmTrace.println("THE QUERY");
                vpmTrace.println (attribute + ":" +
                        operator + ":" + operand);

                if (NLSRequired) {
                    result = vpmStringServices.
                            fromNlsStringMatrixToStringMatrix(
                                    getQueryNLS().
                                    getListOfPeople(CorbaServices
                                            .convertStringToCorbaString(attribute),
                                            CorbaServices.convertStringToCorbaString(operator),
                                            CorbaServices.convertStringToCorbaString(operand),
                                            (short) 0) );

                } else
                    result = getQuery().
                            getListOfPeople(attribute,operator,operand,(short)0);

                vpmTrace.println ("resukltat:" + result.length);

            } else {
                if (objType.equals("ROLE")) {
                    vpmTrace.println("THE QUERY");
                    vpmTrace.println (attribute + ":" +
                            operator + ":" + operand);
                    if (NLSRequired) {
                        result = vpmStringServices.
                                fromNlsStringMatrixToStringMatrix(
                                        getQueryNLS().
                                        getListOfRoles(CorbaServices
                                                .convertStringToCorbaString(attribute),
                                                CorbaServices.convertStringToCorbaString(operator),
                                                CorbaServices.convertStringToCorbaString(operand),
                                                (short) 0) );

                    } else
                        result = getQuery().
                                getListOfRoles( attribute,operator,operand,(short)0);
                    vpmTrace.println ("resukltat:" + result.length);
                }
                else {
                    if (objType.equals("ORGANIZATION")) {
                        vpmTrace.println("THE QUERY");
                        vpmTrace.println (attribute + ":" +
                                operator + ":" + operand);
                        if (NLSRequired) {
                            result = vpmStringServices.
                                    fromNlsStringMatrixToStringMatrix(
                                            getQueryNLS().
                                            getListOfOrganizations(
                                                    CorbaServices
                                                    .convertStringToCorbaString(attribute),
                                                    CorbaServices.convertStringToCorbaString(operator),
                                                    CorbaServices.convertStringToCorbaString(operand),
                                                    (short) 0) );
                        }
                        else
                            result = getQuery().
                                    getListOfOrganizations(
                                            attribute,operator, operand,(short)0);
                        vpmTrace.println ("resukltat:" + result.length);
                    }
                }
            }

            // The PEType is looked up in the driver's registry by the same name; if that lookup
            // throws, the catch below logs it and the empty array is returned.
            if (result != null) {
                backValue = fromQRtoPELeaf(
                        vpmTypeServices
                        .get(from.getName())
                        .getType(objType),
                        result);
            }
            vpmTrace.println ( "backValue:" + backValue.length);

            return backValue;
        }
        catch(Exception e) {
            vpmTrace.println("erreur getListOf " + e);
            return backValue;
        }
    }

    /**
     * Returns the part before the bracket, dropping the space in front of it. For Smith [ENG] the
     * bracket is at 6 and substring(0, 5) gives Smith. It expects the name [org] form used for
     * role idents in fromQRtoPELeaf.
     */
    public String getName(String s) {
        int whiteSpace = s.indexOf("[");
        return s.substring(0, whiteSpace - 1);
    }


    /**
     *
     * This method returns the organization found between the brackets of a "name [org]" string.
     * @return   java.lang.String
     * @param    s                   java.lang.String
     */
    public String getOrg(String s) {
        // For Smith [ENG], of length 11, the bracket is at 6, so substring(7, 10) gives ENG; the
        // last character is taken to be the closing bracket.
        int whiteSpace = s.indexOf("[");
        return s.substring(whiteSpace+1, s.length() -1);
    }


    /**
     * Fetches roles matching a role name within one organization and maps them with the ROLE
     * layout, so their idents take the name [org] form that getName and getOrg split again.
     */
    public com.lanvebex.catweb.databackend.dataType.PELeaf
    [] getRoleByNameandOrg(String rolename, String orgname) {

        com.lanvebex.catweb.databackend.dataType.PELeaf [] backValue = new PELeaf[0] ;
        String[][] result = null;

        try {

            vpmTrace.println("The Query=" + rolename + ":" + orgname);

            if (NLSRequired) {
                result = vpmStringServices
                        .fromNlsStringMatrixToStringMatrix(
                                getQueryNLS().
                                getRoleByNameAndOrg
                                        (CorbaServices.convertStringToCorbaString(rolename),
                                                CorbaServices.convertStringToCorbaString(orgname)) );

            }
            else
                result = getQuery().getRoleByNameAndOrg(rolename, orgname);

            if (result != null) {
                backValue = fromQRtoPELeaf
                        (vpmTypeServices
                                .get(from.getName())
                                .getType("ROLE"),
                                result);
            }
            vpmTrace.println ( "backValue:" + backValue.length);
            return backValue;
        }
        catch(Exception e) {
            // Unlike the other lookups, this trace line omits the exception; the caller gets an
            // empty array.
            vpmTrace.println("erreur getListOf ");
            return backValue;
        }
    }

    /**
     * Turns backend rows into leaves using a column layout fixed per type name, with one array
     * slot per row. Dispatch here uses the type's name, whereas getListOf(PEType, ...) uses its
     * uuid ident. A name other than PEOPLE, ROLE or ORGANIZATION returns the array with every slot
     * null.
     */
    public com.lanvebex.catweb.databackend.dataType.PELeaf
    [] fromQRtoPELeaf(PEType objType, String[][] result) {
        com.lanvebex.catweb.databackend.dataType.PELeaf
                [] backValue =
                new com.lanvebex.catweb.databackend.dataType.PELeaf[result.length];

        if (((PELeaf)objType).getName().equals("PEOPLE")) {
            for (int resultNumber=0; resultNumber< result.length; resultNumber++) {
                vpmTrace.println
                        ("PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP");
                // Fill the array of attributes for this Person.
                String[] attArray = new String[5];
                // A people row needs at least six columns: column 0 is the id, columns 1, 2, 4 and
                // 5 are visible values, column 3 is the organization, and columns from 6 on are
                // the person's roles.
                vpmTrace.println ("(id):" + result[resultNumber][0]);
                // Visible values are stored in the column order 1, 2, 4, 5, 0. This must match the
                // attribute order of the PEOPLE type, since getIconLoc pairs values with
                // attributes by index.
                attArray[0] = result[resultNumber][1];
                attArray[1] = result[resultNumber][2];
                // 3 is the organization, kept as a hidden property
                attArray[2] = result[resultNumber][4];
                attArray[3] = result[resultNumber][5];
                // 0 is ID put at the end now
                attArray[4] = result[resultNumber][0];

                // put the 5 attributes
                backValue[resultNumber] = new PELeaf
                        (null, objType, attArray);
                // put the id
                backValue[resultNumber].setUuid
                        (new
                                basicUuid(result[resultNumber][0]));
                // put the hidden Property Organization
                backValue[resultNumber].putInternalProperty
                        ("hiddenOrganization", result[resultNumber][3]);
                // Collect the roles found after the sixth field
                Vector roles = new Vector(0);

                String[] begin = new String[0];
                vpmTrace.println("PEOPLE>ROLE>LENGTH="+ result[resultNumber].length +
                        "-6");
                // Columns past the sixth are the roles, so a row of 8 columns yields roles from
                // columns 6 and 7. With six or fewer columns, begin stays empty, so hiddenRoles is
                // set for every person and is never null.
                if (result[resultNumber].length > 6) {
                    for (int rl = 6; rl < result[resultNumber].length; rl++) {
                        roles.addElement(result[resultNumber][rl]);
                        vpmTrace.println("role[" + rl + "]=" + result[resultNumber][rl]);
                    }
                    begin = new String[roles.size()];
                    roles.copyInto(begin);
                }
                backValue[resultNumber].putSystemProperty
                        ("hiddenRoles", begin);
            }
            return backValue;
        }
        else {
            // A role row has the name in column 0, the organization in column 1 and a second
            // visible value in column 2. The organization is kept hidden and becomes part of the
            // ident, for example Designer [ENG], which is the form getName and getOrg split.
            if (((PELeaf)objType).getName().equals("ROLE")) {
                // we must jump over the second field which is
                // hiddenOrganization
                for (int resultNumber=0; resultNumber< result.length; resultNumber++) {
                    // Column 1 is skipped for the visible attributes, giving the name and column
                    // 2.
                    String[] attArray = new String[2];
                    attArray[0] = result[resultNumber][0];
                    attArray[1] = result[resultNumber][2];

                    // put the 2 attributes using the
                    // corresponding PEType
                    backValue[resultNumber] = new PELeaf
                            (null, objType, attArray);
                    // put the id, built as "name [organization]"
                    backValue[resultNumber].setUuid
                            (new
                                    basicUuid(result[resultNumber][0] + " [" + result[resultNumber][1] + "]"));
                    // put the hidden Property Organization
                    backValue[resultNumber].putInternalProperty
                            ("hiddenOrganization", result[resultNumber][1]);
                }
                return backValue;
            }
            else {
                // Organizations are built as PENode rather than plain leaves. Column 0 is the
                // ident, columns 1 and 2 are visible, column 3 is the manager and column 4 the
                // parent organization, so a row needs at least five columns.
                if (((PELeaf)objType).getName().equals("ORGANIZATION")) {
                    for (int resultNumber=0; resultNumber< result.length; resultNumber++) {
                        // Fill the array of attributes for this Org.
                        String[] attArray = new String[2];
                        // Reject the first element : id.
                        attArray[0] = result[resultNumber][1];
                        attArray[1] = result[resultNumber][2];

                        // put the 2 attributes
                        backValue[resultNumber] = new PENode
                                (null, objType, attArray, null);
                        // put the id
                        backValue[resultNumber].setUuid
                                (new
                                        basicUuid(result[resultNumber][0]));

                        // put the hidden Property Manager
                        backValue[resultNumber].putInternalProperty
                                ("hiddenManager",
                                        result[resultNumber][3]);

                        // put the hidden Property Parent
                        backValue[resultNumber].putInternalProperty
                                ("hiddenParentOrg",
                                        result[resultNumber][4]);
                    }
                    return backValue;
                }
                else {
                    return backValue;
                }
            }
        }
    }

    public com.lanvebex.catweb.databackend.dataType.PELeaf
    [] closePSN(PENode selector) {
        // Closing a node needs no backend work here and yields nothing.
        return new com.lanvebex.catweb.databackend.dataType.PELeaf[0];
    }



    /**
     * Creates the plain query object on first use and caches it. createFactory is asked for the
     * named implementation, the result is narrowed to the factory interface, and its
     * create().create() chain yields the Query.
     */
    private  Query getQuery() {
        if (Query == null)
            try
            {
                CATFactoryIDL factory =
                        globalFactory.createFactory
                                ("VPM_PeopleOrgQueryFactoryImplementation","VD00PORG");
                vpmTrace.println("Factory created");
                vpmTrace.println(factory.toString());

                //The factory has to be narrowed to the given interface
                VPM_PeopleOrgQueryFactory myFactory =
                        VPM_PeopleOrgQueryFactoryHelper.narrow(factory);
                vpmTrace.println("Factory casted");
                vpmTrace.println(myFactory.toString());
                Query = myFactory.create().create();
            }
        catch (Exception e)
            {
                vpmTrace.println("DBAccess : Error in getQuery");
                e.printStackTrace();
                // On failure the field stays null and null is returned, so the next call tries the
                // whole creation again. Callers then hit a NullPointerException, which their own
                // catch blocks turn into an empty result.
                return null;
            }
        return Query;
    }

    /**
     * Same lazy creation as getQuery, but through the NLS factory implementation, whose calls take
     * and return CORBA-converted strings; it is called only when NLSRequired is true.
     */
    private  QueryNLS getQueryNLS() {
        if (QueryNLS == null)
            try
            {

                CATFactoryIDL factory =
                        globalFactory.createFactory
                                ("VPM_PeopleOrgQueryFactoryNLSImplementation","VD00PORG");
                vpmTrace.println("Factory created");
                vpmTrace.println(factory.toString());

                //The factory has to be narrowed to the given interface
                VPM_PeopleOrgQueryFactoryNLS myFactory =
                        VPM_PeopleOrgQueryFactoryNLSHelper.narrow(factory);
                vpmTrace.println("Factory casted");
                vpmTrace.println(myFactory.toString());
                QueryNLS = myFactory.create().create();
            }
        catch (Exception e)
            {
                vpmTrace.println("DBAccess : Error in getQuery");
                e.printStackTrace();
                return null;
            }
        return QueryNLS;
    }

}
