/*
 * Models one lifecycle condition: a name, a late type, a message and the predicates it groups,
 * which are kept in the inherited predicats_ vector. A condition can be built from a product Node,
 * from an XNode tree holding the condition node and its predicate nodes, as a copy into another
 * graph, as a fresh condition, or from a text definition. The text path only records predicate
 * names, and setupAssociations must run later, once the graph holds the predicates, to turn those
 * names into objects. convertToNodes goes the other way and appends the condition, with its
 * predicates unless it is existing, as Nodes for saving. The setters keep the inherited
 * modification code in step, so saving knows what changed.
 */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

public class LifecycleCondition extends LifecycleObjectWithPredicates {

    /**
     * Required by convertToNodes; a null or blank name stops the condition from being packed.
     */
    private String name_;
    /**
     * Read from and written to the late_type attribute; like the name, it must be non-blank before
     * convertToNodes packs the condition.
     */
    private String lateType_;
    /**
     * Carried in the nls_msgstream attribute; unlike the name and late type, it is not checked
     * before packing.
     */
    private String message_;
    private Trace LifecycleConditionTrace = Trace.getInstance("LifecycleGraph");

    /**
     * Fills this condition from a product node and marks it existing (3). Only the late_type and
     * nls_msgstream attributes are used; other attributes are traced and skipped. If an attribute
     * name repeats, the last value wins. The graph argument may be null, as the XNode constructor
     * passes.
     */
    private void createFromNode(Node condition, LifecycleGraph graph) {

        graph_ = graph;
        name_ = condition.Name;
        modification_type_ = 3;

        ProductAttribute[] attributes = condition.AttributeList;
        int attributes_num = attributes.length;
        LifecycleConditionTrace.println("[LifecycleCondition] Number of attributes on the gate node: " + attributes_num);

        for (int i = 0; i < attributes_num; i++) {

            String attributeName = attributes[i].Name;
            LifecycleConditionTrace.println("[LifecycleCondition] The name of the attribute is " + attributeName);
            String attributeValue = VpmUtilities.convertAnyToString(attributes[i].Value);
            LifecycleConditionTrace.println("[LifecycleCondition] The value of the attribute is " + attributeValue);

            if (attributeName.equals("late_type"))
                lateType_ = attributeValue;

            if (attributeName.equals("nls_msgstream"))
                message_ = attributeValue;

        }

    }

    /**
     * Builds an existing condition from one stored node; predicates are not read here.
     */
    public LifecycleCondition(Node condition, LifecycleGraph graph) {

        createFromNode(condition, graph);

    }

    /**
     * Rebuilds a condition from a tree whose nodes are told apart by their Type. The
     * LifecycleCondition node supplies the fields, and each LifecyclePredicate node becomes a
     * predicate added with addPredicat(..., false). Nodes with a null or other type are only
     * traced. No graph is attached, so graph_ ends up null. If the tree holds two condition nodes,
     * the later one overwrites the fields of the first.
     */
    public LifecycleCondition(XNode tree) {

        int nodes_num = tree.Nodes.length;

        for (int i = 0; i < nodes_num; i++) {

            LifecycleConditionTrace.println("[LifecycleGraph] Processing node # " + i);

            Node node = tree.Nodes[i];

            if (node == null) {

                LifecycleConditionTrace.println("[LifecycleConditionTrace] the node " + i + " is null!!!!!!!");

            }

            String nodeName = node.Name;
            String nodeType = node.Type;
            if (nodeType == null) {

                LifecycleConditionTrace.println("[LifecycleConditionTrace] nodeType is null, nodeName is " + nodeName);

            } else if (nodeType.equals("LifecycleCondition")) {

                LifecycleConditionTrace.println("[LifecycleConditionTrace] Processing a LifecycleCondition.");
                createFromNode(node, null);

            } else if (nodeType.equals("LifecyclePredicate")) {

                LifecycleConditionTrace.println("[LifecycleConditionTrace] Processing a LifecyclePredicate.");
                LifecyclePredicat predicat = new LifecyclePredicat(node, null);
                addPredicat(predicat, false);

            } else {

                LifecycleConditionTrace.println("[LifecycleConditionTrace] Unknown node type received: " + nodeType);

            }

        }

    }

    /**
     * Appends this condition to nodes for saving. It returns false after showing an error box when
     * the name or late type is null or blank, and nothing is appended in that case. An existing
     * condition (3) is packed as a bare node carrying the name and no attributes, and its
     * predicates are not appended. Any other code adds a node with late_type and nls_msgstream,
     * followed by each predicate's nodes in order.
     */
    public boolean convertToNodes(Vector nodes) {

        LifecycleConditionTrace.println("[LifecicleCondition] convertToNodes");

        LifecycleConditionTrace.println("\tCondition name: " + name_);
        LifecycleConditionTrace.println("\tCondition late type: " + lateType_);
        LifecycleConditionTrace.println("\tCondition message: " + message_);

        if (name_ == null || name_.trim().length() == 0) {

            new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"),
                    EnoviaLanguage.LifecycleRB.getString("ConditionNameIsRequired"), CommonSupport.getMainFrame());
            LifecycleConditionTrace.println("\tCondition name is required!");
            return false;
        }

        if (lateType_ == null || lateType_.trim().length() == 0) {

            new MessageBox(0, BaseLanguage.getWidgetsString("Messages_Error"),
                    EnoviaLanguage.LifecycleRB.getString("ConditionLateTypeIsRequired"), CommonSupport.getMainFrame());
            LifecycleConditionTrace.println("\tCondition late type is required!");
            return false;
        }

        String modificationTypeStr = null;
        Any conditionLateAttributeValue = null;
        Any conditionMessageAttributeValue = null;

        // Maps the modification code to the suffix of the node type; for example, 2 gives the type
        // LifecycleCondition-MODIFIED.
        if (modification_type_ == 1) {

            modificationTypeStr = new String("NEW");

        } else if (modification_type_ == 2) {

            modificationTypeStr = new String("MODIFIED");

        } else if (modification_type_ == 4) {

            modificationTypeStr = new String("DELETED");

        } else if (modification_type_ == 3) {

            modificationTypeStr = new String("EXISTING");

        }

        String nodeTypeStr = new String("LifecycleCondition-" + modificationTypeStr);
        LifecycleConditionTrace.println("\tnodeType: " + nodeTypeStr);

        if (modification_type_ == 3) {

            Node conditionNewNode = new Node(new byte[0], new byte[0], name_, new ProductAttribute[0], new ProductAttribute[0],
                    nodeTypeStr, "", (short) 0, 0, expandedType.EXPANDED);

            nodes.addElement(conditionNewNode);

            LifecycleConditionTrace.println("\tPack only name for existing condition");
            return true;
        }

        ProductAttribute[] conditionAttributes = null;

        // If a conversion fails, the error is logged and false is returned before the condition
        // node is added, so nodes is left as it was.
        try {

            conditionAttributes = new ProductAttribute[2];

            conditionLateAttributeValue = VpmUtilities.convertStringToAny(lateType_);
            conditionAttributes[0] = new ProductAttribute("late_type", conditionLateAttributeValue);

            conditionMessageAttributeValue = VpmUtilities.convertStringToAny(message_);
            conditionAttributes[1] = new ProductAttribute("nls_msgstream", conditionMessageAttributeValue);

        } catch (Exception e) {

            LifecycleConditionTrace.println("\tError in populating ProductAttribute[]");
            EnovLogger.exception(this, e);

            return false;

        }

        ProductAttribute[] conditionNodeAttributes = new ProductAttribute[0];

        Node conditionNode = new Node(new byte[0], new byte[0], name_, conditionAttributes, conditionNodeAttributes,
                nodeTypeStr, "", (short) 0, 0, expandedType.EXPANDED);

        nodes.addElement(conditionNode);

        // Predicate results are not checked; once the loop ends, the method returns true.
        for (int i = 0; i < predicats_.size(); i++) {

            LifecyclePredicat predicat = (LifecyclePredicat) predicats_.elementAt(i);
            predicat.convertToNodes(nodes);

        }

        return true;

    }

    /**
     * Copies a condition into another graph. Name, late type and message are copied, and each
     * predicate is rebuilt for the new graph with LifecyclePredicat's copy constructor. The copy
     * is marked existing (3) and passed to graph.addCondition, so graph must be non-null.
     */
    public LifecycleCondition(LifecycleCondition condition, LifecycleGraph graph) {

        graph_ = graph;

        name_ = condition.getName();
        lateType_ = condition.getLateType();
        message_ = condition.getMessage();

        setModificationType(3);

        for (int i = 0; i < condition.getPredicatsNum(); i++) {

            // Clone the old predicat into the new graph
            LifecyclePredicat predicat = condition.getNthPredicat(i);
            LifecyclePredicat newPredicat = new LifecyclePredicat(predicat, graph);
            predicats_.addElement(newPredicat);

        }

        graph_.addCondition(this);

    }

    /**
     * Creates a blank new condition (1) in the given graph and passes it to a new
     * LifecyclePredicat, which is not kept in a variable here. Name and late type stay null until
     * they are set, so convertToNodes rejects the condition until both are filled in.
     */
    public LifecycleCondition(LifecycleGraph graph) {

        graph_ = graph;
        setModificationType(1);
        graph_.addCondition(this);
        new LifecyclePredicat(this);

    }

    public String getName() {

        return name_;

    }

    public String getLateType() {

        return lateType_;

    }

    public String getMessage() {

        return message_;

    }

    /**
     * Each setter marks a condition that is not new as modified (2) before storing the value. A
     * new condition (1) stays new, so it is still saved as NEW.
     */
    public void setName(String name) {

        if (modification_type_ != 1) {

            setModificationType(2);

        }

        name_ = name;

    }

    public void setLateType(String lateType) {

        if (modification_type_ != 1) {

            setModificationType(2);

        }

        lateType_ = lateType;

    }

    public void setMessage(String message) {

        if (modification_type_ != 1) {

            setModificationType(2);

        }

        message_ = message;

    }

    /**
     * Parses a definition of the form name, (p1, p2, ...). For example, "'Approval', (a, b)" gives
     * the name Approval, because single quotes become spaces and are trimmed, and the predicate
     * names a and b. A comma inside the name would split the name at that comma. Text after the
     * closing parenthesis is dropped, and "()" yields no names. The absence of a comma after the
     * name, or of a ')', throws. The condition is marked existing (3) and added to the graph, but
     * its predicates stay as names until setupAssociations runs.
     */
    public LifecycleCondition(int id, String definition, LifecycleGraph graph) throws Exception {

        id_ = id;
        graph_ = graph;
        modification_type_ = 3;
        int i = definition.indexOf(",");

        if (i == -1) {
            throw new Exception("no name in condition definition");
        }

        String namestr = definition.substring(0, i).trim();

        definition = definition.substring(i + 1).trim();
        name_ = namestr.replace('\'', ' ').trim();
        LifecycleConditionTrace.println("[LifecicleCondition] The name of the condition is " + name_);

        i = definition.indexOf(")");

        if (i == -1) {
            throw new Exception("no () in predicat list");
        }

        definition = definition.substring(0, i).trim();
        definition = definition.replace('(', ' ').trim();
        i = definition.indexOf(',');

        while (i != -1) {

            namestr = definition.substring(0, i).trim();
            definition = definition.substring(i + 1).trim();
            predicatNames_.addElement(namestr);
            i = definition.indexOf(',');
            LifecycleConditionTrace.println("[LifecicleCondition] The name of the predicat is " + namestr);

        }

        if (definition.length() > 0) {

            predicatNames_.addElement(definition);
            LifecycleConditionTrace.println("[LifecicleCondition] The name of the predicat is " + definition);

        }

        graph_.addCondition(this);

    }

    /**
     * Resolves each stored predicate name to an id with LifecycleGraph.getIntId, then to the
     * graph's predicate with that id, and appends the predicate to predicats_. The loop stops at
     * the first name that fails either step and returns false; predicates found before that name
     * stay attached. With no stored names it returns true. The graph must already hold the
     * predicates, so this must run after all definitions are parsed.
     */
    public boolean setupAssociations() {

        boolean result = true;

        for (int i = 0; result && predicatNames_ != null && predicatNames_.size() > i; i++) {

            String predicatName = (String) predicatNames_.elementAt(i);
            int id = LifecycleGraph.getIntId(predicatName);

            if (id == -1) {

                result = false;
                continue;

            }

            LifecyclePredicat predicat = graph_.getPredicatById(id);

            if (predicat == null) {

                result = false;
                continue;

            }

            // predicats_ is created here if the inherited vector is still null.
            if (predicats_ == null) {

                predicats_ = new Vector();

            }

            predicats_.addElement(predicat);

        }

        return result;

    }

}
