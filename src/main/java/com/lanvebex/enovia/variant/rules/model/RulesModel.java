/*
 * Keeps the client-side tree of rules and passes every read and change of a rule to the server's
 * common rules editor. The editor is bound on first use through a StartingModel and kept until
 * cleanup drops it. Most server work goes through call, which converts XNodes to and from their
 * NLS form, wraps server errors in RulesException and sets the dirty flag for writing operations
 * until save succeeds. refreshLocal rebuilds the tree, and each edit method then changes it
 * through the DefaultTreeModel so views see the change before the RulesListeners are told. The
 * validate methods throw RulesValidationException when a check fails or the user cancels.
 */
package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces.ISearchModel;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditor;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.CommonRulesEditorHelper;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.OrExp;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;
import com.lanvebex.enovia.variant.rules.object.RulesRootNode;
import com.lanvebex.enovia.variant.rules.object.RulesSearchModel;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Model of the Rules CATlet: the rules, one branch per rule type, read from the server's
 * common rules editor, and the listeners told of their changes. It is also the search
 * model of the rules search filters.
 */
public class RulesModel extends VpmModel implements ISearchModel, RulesProperties {

    private Trace trace = Trace.getInstance("RulesModel");

    /**
     * Created only when the editor is first bound, to reach the marker server; it is kept, so a
     * rebind after cleanup reuses it.
     */
    private StartingModel startingModel;

    /**
     * Bound on first use.
     */
    private CommonRulesEditor rulesEditor;

    private RulesRootNode root;

    /**
     * Changes made after loading go through this model (insertNodeInto, removeNodeFromParent,
     * nodeStructureChanged) so tree views are told of them; refreshLocal changes root directly and
     * then calls reload for the same reason.
     */
    private DefaultTreeModel treeModel;

    /**
     * Holds RulesListener objects; addRulesListener refuses one equal to an entry already here,
     * and notification loops run over a copy.
     */
    private Vector listeners = new Vector();

    /**
     * Set by every writing operation of call and cleared only when save succeeds; refresh and
     * cleanup leave it as it is.
     */
    private boolean dirty;

    /**
     * Model on the portal's own client and server host.
     */
    public RulesModel() {
        this(CommonSupport.getClientId(), CommonSupport.getServerHost());
    }

    public RulesModel(String clientID, String serverHost) {
        // Only the empty root and its tree model are built here; nothing is read from the server
        // until refresh or refreshLocal runs.
        super(clientID, serverHost);
        root = new RulesRootNode(RulesCATlet.getString("rulesRootNode"), "rulesRootIcon");
        treeModel = new DefaultTreeModel(root);
    }

    public RulesRootNode getRoot() {
        return root;
    }

    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void cleanup() {
        // The tree and the dirty flag are kept; the next server call binds a new editor through
        // getRulesEditor.
        listeners.removeAllElements();
        rulesEditor = null;
    }

    /**
     * The server's common rules editor, bound on the VPM server marker.
     */
    protected synchronized CommonRulesEditor getRulesEditor() {
        // The method is synchronized, so two threads asking at once bind a single editor and share
        // it.
        if (rulesEditor == null) {
            if (startingModel == null) {
                startingModel = new StartingModel(getClientID(), getServerHost());
            }
            rulesEditor = CommonRulesEditorHelper.bind(startingModel.getMarkerServer(), getServerHost());
        }
        return rulesEditor;
    }

    /**
     * The branch of the given rule type, null when the tree has none.
     */
    public RuleTypeRoot getTypeRoot(String type) {
        // Linear scan of the top-level branches, returning the first whose type matches; it relies
        // on every child of root being a RuleTypeRoot, which refreshLocal and createRule keep.
        for (int i = 0; i < root.getChildCount(); i++) {
            RuleTypeRoot typeRoot = (RuleTypeRoot) root.getChildAt(i);
            if (typeRoot.getType().equals(type)) {
                return typeRoot;
            }
        }
        return null;
    }

    //*************************** listeners ***************************

    public void addRulesListener(RulesListener l) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added a second time.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeRulesListener(RulesListener l) {
        listeners.removeElement(l);
    }

    private RulesListener[] getListeners() {
        // Copying into an array lets a listener add or remove listeners while being notified
        // without disturbing the loop.
        RulesListener[] list = new RulesListener[listeners.size()];
        listeners.copyInto(list);
        return list;
    }

    public void invokeRulesReloaded(TreeNode node) {
        RulesListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].rulesReloaded(node);
        }
    }

    protected void invokeRuleModified(Rule r) {
        RulesListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].ruleModified(r);
        }
    }

    protected void invokeRuleAdded(Rule r) {
        RulesListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].ruleAdded(r);
        }
    }

    protected void invokeRuleAttachmentsModified() {
        RulesListener[] list = getListeners();
        for (int i = 0; i < list.length; i++) {
            list[i].ruleAttachmentsModified();
        }
    }

    //*************************** server calls ***************************

    private static final int GET_LIST = 0, GET_EXPRESSION = 1, ADD = 2, MODIFY = 3, DELETE = 4,
            ATTACH = 5, DETACH = 6, ADD_INCLUDED = 7, REMOVE_INCLUDED = 8, GET_ATTACH_LIST = 9;

    /**
     * Runs one operation of the rules editor on the XNodes; the ones that change data
     * mark the model dirty.
     */
    private XNode[] call(int op, XNode[] xnodes) throws RulesException {
        // The op codes only select the editor method in the switch below; a code not listed,
        // GET_ATTACH_LIST among them, falls into default and calls getAttachList.
        NlsXNode[] args = XNode.convertToNlsXNodeSeq(xnodes);
        CommonRulesEditor editor = getRulesEditor();
        try {
            NlsXNode[] res;
            switch (op) {
            case GET_LIST: res = editor.getList(args); break;
            case GET_EXPRESSION: res = editor.getExpression(args); break;
            case ADD: res = editor.addList(args); break;
            case MODIFY: res = editor.modifyList(args); break;
            case DELETE: res = editor.deleteList(args); break;
            case ATTACH: res = editor.attachList(args); break;
            case DETACH: res = editor.detachList(args); break;
            case ADD_INCLUDED: res = editor.addIncludedSpecList(args); break;
            case REMOVE_INCLUDED: res = editor.removeIncludedSpecList(args); break;
            default: res = editor.getAttachList(args); break;
            }
            // Only the three reading operations leave dirty alone; the flag is set after the
            // server call has returned, so a call that throws RulesException does not mark the
            // model dirty.
            if (op != GET_LIST && op != GET_EXPRESSION && op != GET_ATTACH_LIST) {
                dirty = true;
            }
            // A null reply becomes an empty array, so callers can test length without a null
            // check.
            return (res == null) ? new XNode[0] : XNode.convertToXNodeSeq(res);
        } catch (VPMServerException ex) {
            throw new RulesException(ex);
        }
    }

    //*************************** loading ***************************

    /**
     * Has the server drop its cached objects, then reloads the rules.
     */
    public void refresh() {
        // A failure to clear the server memory is only reported; the local reload below still
        // runs.
        try {
            getRulesEditor().refreshMemory();
        } catch (VPMServerException ex) {
            CommonSupport.sendNonAckMessage(0, new RulesException(ex).getMessage());
        }
        refreshLocal();
    }

    /**
     * Reloads under the root one branch per rule type holding the rules of that type.
     */
    public void refreshLocal() {
        // Children are removed before the server is asked, so when one type fails only the
        // branches loaded before it stay; reload and the reloaded notice run in both cases.
        root.removeAllChildren();
        String[] types = RulesFactory.getRuleTypes();
        try {
            for (int i = 0; i < types.length; i++) {
                RuleTypeRoot typeRoot = new RuleTypeRoot(types[i]);
                // Each rule type costs one GET_LIST round trip, with a query built by
                // RulesSearchModel for that type.
                XNode[] rules = call(GET_LIST, new RulesSearchModel(types[i]).getXNodeSeq());
                for (int j = 0; j < rules.length; j++) {
                    typeRoot.add(RulesFactory.create(rules[j]));
                }
                root.add(typeRoot);
            }
        } catch (RulesException ex) {
            CommonSupport.sendNonAckMessage(0, ex.getMessage());
        }
        // reload is needed because root was changed directly rather than through the tree model.
        treeModel.reload();
        invokeRulesReloaded(root);
    }

    /**
     * Loads the OR expressions of a rule the first time it opens, replacing its place holder.
     */
    public void expandChildren(Rule rule) throws ENOVGeneralException {
        // A rule not yet opened has no children or a HolderNode first; any other first child means
        // its expressions are already loaded, and the server is not asked again.
        if (rule.getChildCount() > 0 && !(rule.getChildAt(0) instanceof HolderNode)) {
            return;
        }
        XNode[] children = call(GET_EXPRESSION, new XNode[] { rule.getXNode() });
        // Children, the holder among them, are cleared only after the server has answered, so a
        // failing call leaves the holder in place for a later try.
        rule.removeAllChildren();
        for (int i = 0; i < children.length; i++) {
            rule.add(RulesFactory.create(children[i]));
        }
        treeModel.nodeStructureChanged(rule);
    }

    /**
     * The OR expression of a rule as the server holds it; a new one when it has none.
     */
    public OrExp getOrExp(Rule rule) throws ENOVGeneralException {
        // Unlike expandChildren, this always asks the server and leaves the tree alone; the first
        // OrExp among the returned children is used and the others are ignored.
        XNode[] children = call(GET_EXPRESSION, new XNode[] { rule.getXNode() });
        for (int i = 0; i < children.length; i++) {
            Rule child = RulesFactory.create(children[i]);
            if (child instanceof OrExp) {
                return (OrExp) child;
            }
        }
        // The new OrExp carries the default XNode of its class, one node of type OREXP.
        return new OrExp();
    }

    /**
     * Loads under the tree node the objects attached to the rule: with no xnode, the
     * products the rule is used on; else the objects of the product xnode for the rule.
     */
    public void getAttachedChildren(DefaultMutableTreeNode parent, Rule rule, XNode xnode)
            throws ENOVGeneralException {
        XNode[] children;
        // whereUsed is called on the editor directly instead of through call, so this path never
        // sets dirty.
        if (xnode == null) {
            try {
                NlsXNode[] res = getRulesEditor().whereUsed(rule.getXNode().convertToNlsXNode());
                children = (res == null) ? new XNode[0] : XNode.convertToXNodeSeq(res);
            } catch (VPMServerException ex) {
                throw new RulesException(ex);
            }
        } else {
            // The rule goes first and the product xnode second in the argument array.
            children = call(GET_ATTACH_LIST, new XNode[] { rule.getXNode(), xnode });
        }
        // A productClass parent takes the whole reply as its configuration tree, and no child node
        // is added.
        if (parent instanceof productClass) {
            ((productClass) parent).addConfigTree(children);
            return;
        }
        for (int i = 0; i < children.length; i++) {
            // Only the first Node of each returned XNode becomes a product node; entries with no
            // Nodes are skipped.
            if (children[i].Nodes != null && children[i].Nodes.length > 0) {
                parent.add(new productClass(children[i].Nodes[0]));
            }
        }
    }

    /**
     * Categories whose specifications a rule may use, as the rules editor gives them.
     */
    public Cat[] getCategories(Rule rule) throws ENOVGeneralException {
        NlsXNode[] res;
        try {
            // Read directly from the editor, not through call, so dirty is unchanged.
            res = getRulesEditor().getCategoryList(XNode.convertToNlsXNodeSeq(new XNode[] { rule.getXNode() }));
        } catch (VPMServerException ex) {
            throw new RulesException(ex);
        }
        XNode[] xnodes = (res == null) ? new XNode[0] : XNode.convertToXNodeSeq(res);
        Vector cats = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            // The type of the last Node in each path decides; entries of any type other than
            // CATEGORY are dropped.
            if (CATEGORY.equals(xnodes[i].Nodes[xnodes[i].Nodes.length - 1].Type)) {
                cats.addElement(CategoryFactory.createCat(xnodes[i]));
            }
        }
        Cat[] result = new Cat[cats.size()];
        cats.copyInto(result);
        return result;
    }

    /**
     * Specifications of an object: those of a category, or those an inclusion rule includes.
     */
    public Spec[] getSpecifications(AbstractEnovObject obj) throws ENOVGeneralException {
        NlsXNode[] res;
        try {
            res = getRulesEditor().getSpecificationList(obj.getXNode().convertToNlsXNode());
        } catch (VPMServerException ex) {
            throw new RulesException(ex);
        }
        XNode[] xnodes = (res == null) ? new XNode[0] : XNode.convertToXNodeSeq(res);
        Vector specs = new Vector();
        for (int i = 0; i < xnodes.length; i++) {
            // Same filter as getCategories, keeping only entries whose last Node is of type
            // SPECIFICATION.
            if (SPECIFICATION.equals(xnodes[i].Nodes[xnodes[i].Nodes.length - 1].Type)) {
                specs.addElement(CategoryFactory.createSpec(xnodes[i]));
            }
        }
        Spec[] result = new Spec[specs.size()];
        specs.copyInto(result);
        return result;
    }

    /**
     * ISearchModel: the rules the query node selects.
     */
    public XNode[] search(XNode query) throws ENOVGeneralException {
        // A search is a plain GET_LIST, so it never marks the model dirty.
        return call(GET_LIST, new XNode[] { query });
    }

    //*************************** edition ***************************

    /**
     * Creates a rule from the attributes of the creation dialog and adds it under the
     * branch of its type.
     */
    public void createRule(XNode attributes) throws ENOVGeneralException {
        // Only the first XNode of the reply becomes the rule; an empty reply is reported with the
        // wCreateFailed key and nothing is added to the tree.
        XNode[] res = call(ADD, new XNode[] { attributes });
        if (res.length == 0) {
            throw new RulesException("wCreateFailed");
        }
        Rule rule = RulesFactory.create(res[0]);
        RuleTypeRoot typeRoot = getTypeRoot(rule.getType());
        // A type branch not yet in the tree, as before any refresh, is created and appended at the
        // end of root.
        if (typeRoot == null) {
            typeRoot = new RuleTypeRoot(rule.getType());
            treeModel.insertNodeInto(typeRoot, root, root.getChildCount());
        }
        // Appended after the existing rules of the branch; there is no sorting.
        treeModel.insertNodeInto(rule, typeRoot, typeRoot.getChildCount());
        invokeRuleAdded(rule);
    }

    /**
     * Writes on the server the attributes of a rule.
     */
    public void modifyRule(Rule rule, boolean notify) throws ENOVGeneralException {
        // With notify false the server is written but listeners are not told.
        call(MODIFY, new XNode[] { rule.getXNode() });
        if (notify) {
            invokeRuleModified(rule);
        }
    }

    /**
     * Writes on the server a rule with its new OR expression.
     */
    public void modifyRule(Rule rule, Rule orExp) throws ENOVGeneralException {
        // The rule and its new OR expression go in one MODIFY call, the rule first.
        call(MODIFY, new XNode[] { rule.getXNode(), orExp.getXNode() });
        invokeRuleModified(rule);
    }

    /**
     * Deletes on the server the rules of the controller, then removes them from the tree.
     */
    public void deleteRules(RulesController rules) throws ENOVGeneralException {
        // The server delete runs first, so if it throws the tree is untouched; rules with no
        // parent are skipped because removeNodeFromParent needs one.
        call(DELETE, rules.createXNodeSeq());
        Rule[] list = rules.getRules();
        for (int i = 0; i < list.length; i++) {
            if (list[i].getParent() != null) {
                treeModel.removeNodeFromParent(list[i]);
            }
        }
    }

    /**
     * Includes the specifications of the enumeration (objects or XNodes) in the rule.
     */
    public void addInclusions(Rule rule, Enumeration specs) throws ENOVGeneralException {
        XNode[] args = inclusionArgs(rule, specs);
        // args always starts with the rule, so a length of 1 means no specification could be
        // converted; then neither the server nor the listeners are called.
        if (args.length > 1) {
            call(ADD_INCLUDED, args);
            invokeRuleModified(rule);
        }
    }

    /**
     * Removes the specifications of the enumeration (objects or XNodes) from the rule.
     */
    public void removeInclusions(Rule rule, Enumeration specs) throws ENOVGeneralException {
        XNode[] args = inclusionArgs(rule, specs);
        if (args.length > 1) {
            call(REMOVE_INCLUDED, args);
            invokeRuleModified(rule);
        }
    }

    /**
     * The rule first, then the specifications.
     */
    private static XNode[] inclusionArgs(Rule rule, Enumeration specs) {
        // Items that are neither XNode nor AbstractEnovObject are skipped. Example: an enumeration
        // of a Spec, a String and an XNode gives three args, the rule first; a null enumeration
        // gives the rule alone.
        Vector v = new Vector();
        v.addElement(rule.getXNode());
        while (specs != null && specs.hasMoreElements()) {
            XNode x = toXNode(specs.nextElement());
            if (x != null) {
                v.addElement(x);
            }
        }
        XNode[] args = new XNode[v.size()];
        v.copyInto(args);
        return args;
    }

    private static XNode toXNode(Object o) {
        if (o instanceof XNode) {
            return (XNode) o;
        }
        if (o instanceof AbstractEnovObject) {
            return ((AbstractEnovObject) o).getXNode();
        }
        return null;
    }

    /**
     * Attaches products to rules: the rule XNodes first, then the product XNodes.
     */
    public void attachProducts(XNode[] nodes) throws ENOVGeneralException {
        call(ATTACH, nodes);
        invokeRuleAttachmentsModified();
    }

    /**
     * Attaches the products to each rule.
     */
    public void attachProducts(Rule[] rules, XNode[] products) throws ENOVGeneralException {
        // Example: two rules and three products give [r0, r1, p0, p1, p2], the order the server
        // reads for ATTACH.
        XNode[] nodes = new XNode[rules.length + products.length];
        for (int i = 0; i < rules.length; i++) {
            nodes[i] = rules[i].getXNode();
        }
        System.arraycopy(products, 0, nodes, rules.length, products.length);
        attachProducts(nodes);
    }

    /**
     * Detaches products from a rule: the rule first, then the products.
     */
    public void detachProducts(XNode[] nodes) throws ENOVGeneralException {
        call(DETACH, nodes);
        invokeRuleAttachmentsModified();
    }

    /**
     * Withdraws from a rule (first) the products (after it) it was authorized on, which
     * the server does as a detachment.
     */
    public void deAuthorizeProducts(XNode[] nodes) throws ENOVGeneralException {
        // Same server operation and notification as detachProducts.
        call(DETACH, nodes);
        invokeRuleAttachmentsModified();
    }

    /**
     * Saves on the server the changes made in this session.
     */
    public void save() {
        try {
            // dirty is cleared only when saveObject returns; a failure is reported and leaves it
            // set.
            getRulesEditor().saveObject();
            dirty = false;
        } catch (VPMServerException ex) {
            CommonSupport.sendNonAckMessage(0, new RulesException(ex).getMessage());
        }
    }

    //*************************** validation ***************************

    /**
     * True when the condition is written and its groups are balanced.
     */
    private static boolean isWellFormed(String condition) {
        // Null or blank fails. Example: open, open, close ends at depth 1 and fails; a close
        // before any open drives depth to -1 and returns false at once.
        if (condition == null || condition.trim().length() == 0) {
            return false;
        }
        int depth = 0;
        for (int i = 0; i < condition.length(); i++) {
            char c = condition.charAt(i);
            if (c == OPENGROUPCHAR) {
                depth++;
            } else if (c == CLOSEGROUPCHAR && --depth < 0) {
                return false;
            }
        }
        return depth == 0;
    }

    /**
     * Condition of the rule, read from its OR expression on the server when the rule node
     * does not carry one.
     */
    private String getConditionOf(Rule rule) throws ENOVGeneralException {
        try {
            // Any Error thrown here is caught, and the condition is then read from the OR
            // expression the server holds.
            return rule.getCondition();
        } catch (Error noOrExp) {
            OrExp orExp = getOrExp(rule);
            // A server OrExp without an OREXP node gives null, which isWellFormed rejects.
            return orExp.getNode(OREXP) == null ? null : orExp.getCondition();
        }
    }

    /**
     * Shows the rules that fail and stops with RulesValidationException when there is one.
     */
    private static void report(Vector failed, String key) throws RulesValidationException {
        // An empty list returns quietly; otherwise every name is shown in one message, joined by a
        // comma and a blank, before the exception.
        if (failed.size() == 0) {
            return;
        }
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < failed.size(); i++) {
            names.append(i > 0 ? ", " : "").append(failed.elementAt(i));
        }
        RulesCATlet.displayMessage(0, RulesCATlet.getString(key, names.toString()));
        throw new RulesValidationException();
    }

    /**
     * Checks the condition of each rule; shows the ones not well formed and stops.
     */
    public void validateRules(Rule[] rules) throws ENOVGeneralException {
        Vector failed = new Vector();
        for (int i = 0; i < rules.length; i++) {
            // Every rule is checked before reporting, so one message lists all failures;
            // getConditionOf may call the server once per rule.
            if (!isWellFormed(getConditionOf(rules[i]))) {
                failed.addElement(rules[i].toString());
            }
        }
        report(failed, "validate.rules.error.condition");
    }

    /**
     * Checks the new OR expression of an expression rule.
     */
    public void validateModificationOr(Rule rule, Rule orExp) throws ENOVGeneralException {
        Vector failed = new Vector();
        if (!isWellFormed(orExp.getCondition())) {
            failed.addElement(rule.toString());
        }
        report(failed, "validate.rules.error.condition");
    }

    /**
     * Checks the new OR expression of an inclusion rule, and that it includes something.
     */
    public void validateModificationIncl(Rule rule, Rule orExp, Enumeration results)
            throws ENOVGeneralException {
        // A malformed condition throws here, so the inclusion check below runs only when the
        // condition is well formed.
        validateModificationOr(rule, orExp);
        Vector failed = new Vector();
        // A null or empty enumeration fails; hasMoreElements does not consume an element.
        if (results == null || !results.hasMoreElements()) {
            failed.addElement(rule.toString());
        }
        report(failed, "validate.rules.error.no.inclusion");
    }

    public void validateAttach(Rule[] rules, Vector products) throws ENOVGeneralException {
        // products must hold only XNodes for copyInto to fill the array.
        XNode[] seq = new XNode[products.size()];
        products.copyInto(seq);
        validateAttach(rules, seq);
    }

    /**
     * Checks the rules before attaching the products: their conditions must be well
     * formed; products some rule is already used on are told to the user, who may cancel.
     */
    public void validateAttach(Rule[] rules, XNode[] products) throws ENOVGeneralException {
        // Conditions are checked first, so a rule with a malformed condition stops everything
        // before any where-used call.
        validateRules(rules);
        Vector already = new Vector();
        for (int i = 0; i < rules.length; i++) {
            // A plain DefaultMutableTreeNode makes getAttachedChildren add one productClass child
            // per product the rule is used on, which the cast below relies on.
            DefaultMutableTreeNode used = new DefaultMutableTreeNode();
            getAttachedChildren(used, rules[i], null);
            for (int j = 0; j < used.getChildCount(); j++) {
                productClass pc = (productClass) used.getChildAt(j);
                for (int k = 0; k < products.length; k++) {
                    // Matching is by UUID, not by reference, because the two XNodes come from
                    // different sources.
                    if (isSameObject(pc.getXNode(), products[k])) {
                        already.addElement(rules[i] + " / " + pc);
                    }
                }
            }
        }
        if (already.size() > 0) {
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < already.size(); i++) {
                names.append("\n").append(already.elementAt(i));
            }
            // Only a Yes lets the attachment go on; No or closing the dialog throws
            // RulesValidationException.
            int answer = JOptionPane.showConfirmDialog(CommonSupport.getMainFrame(),
                    RulesCATlet.getString("validate.rules.confirm.attach", names.toString()),
                    RulesCATlet.getString("validate.rules.title"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                throw new RulesValidationException();
            }
        }
    }

    /**
     * Same object when the last Nodes carry the same UUID.
     */
    private static boolean isSameObject(XNode a, XNode b) {
        if (a == null || b == null || a.Nodes == null || b.Nodes == null
                || a.Nodes.length == 0 || b.Nodes.length == 0) {
            return false;
        }
        // An empty or null UUID on the first object never matches, so two objects without UUIDs
        // are not taken as the same.
        byte[] ua = a.Nodes[a.Nodes.length - 1].UUID;
        byte[] ub = b.Nodes[b.Nodes.length - 1].UUID;
        return ua != null && ua.length > 0 && Arrays.equals(ua, ub);
    }
}
