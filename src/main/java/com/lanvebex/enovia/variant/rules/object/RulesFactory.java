package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Factory used to create rule objects.
 */
public class RulesFactory implements RulesProperties {
	private static RulesFactory instance = null;
	private static String[] types = null;

	/**
	 * Gets the rule types.
	 * @return An array of strings which represent the rule types.
	 */
	public static String[] getRuleTypes() {
		if (types == null) {
			if (TestModeController.isFullTestMode()) {
				types =
					new String[] { INCLUSION_RULE, EXPRESSION_RULE, PKGRULE };
			} else {
				types = new String[] { INCLUSION_RULE, EXPRESSION_RULE };
			}
		}
		return types;
	}

	/**
	 * Gets the rule types tags.
	 * @return An array of strings which represent the rule types tags.
	 */
	public static String[] getRuleTypesTag() {
		return new String[] {INCLRULETAG, SPECRULETAG };
	}

	/**
	 * Gets the RulesFactory singleton instance.
	 * @return The RulesFactory singleton instance.
	 */
	public static RulesFactory getInstance() {
		// Lazy creation without synchronization, which assumes all calls come from a single
		// thread.
		if (instance == null)
			instance = new RulesFactory();
		return instance;
	}

	/**
	 * Factory method which creates a new rule object.
	 * @param inType String this is the type of the rule.
	 * @return The new rule object.
	 * @exception RulesException
	 */
	public static Rule create(String inType) throws RulesException {
		return getInstance().createRule(inType);
	}

	/**
	 * Factory method which creates a new rule object.
	 * @param inNode The IDL Node.
	 * @return The new rule object.
	 * @exception RulesException
	 */
	public static Rule create(XNode inNode) throws RulesException {
		return getInstance().createRule(inNode);
	}

	protected RulesFactory() {
	}

	protected void printError(String inMessage) {
		new Exception(inMessage).printStackTrace();
	}

	protected void printError(String inMessage, XNode inNode) {
		NodeUtilities.print(inNode, inMessage, "");
		new Exception(inMessage).printStackTrace();
	}

	protected Rule createRule(String inType) throws RulesException {
		Rule rule = null;
		// Both the node type constant and the localized tag are accepted, so tree labels can be
		// passed straight in.
		if (INCLUSION_RULE.equals(inType) || INCLRULETAG.equals(inType)) {
			rule = new InclRule();
		} else if (PKGRULE.equals(inType)) {
			rule = new PkgRule();
		} else if (
			EXPRESSION_RULE.equals(inType) || SPECRULETAG.equals(inType)) {
			rule = new SpecRule();
		} else if (OREXP.equals(inType)) {
			rule = new OrExp();
		} else {
			printError("Unknown rule type: [" + inType + "]");
			throw new RulesException("wInvalidType", inType);
		}
		return rule;
	}

	protected Rule createRule(XNode inNode) throws RulesException {
		Rule rule = null;
		String type = "null";
		// The type is taken from the last Node in the sequence. A null or empty input leaves the
		// type as the text "null" for the error message.
		if (inNode != null && inNode.Nodes != null) {
			Node node = inNode.Nodes[inNode.Nodes.length - 1];
			if (node != null && node.Type != null) {
				type = node.Type;
				if (INCLUSION_RULE.equals(type)) {
					rule = new InclRule(inNode);
				} else if (PKGRULE.equals(type)) {
					rule = new PkgRule(inNode);
				} else if (OREXP.equals(type)) {
					rule = new OrExp(inNode);
				} else if (EXPRESSION_RULE.equals(type)) {
					rule = new SpecRule(inNode);
				}
			}
		}

		// Nodes whose types are not handled, including tag strings, are reported and then
		// rejected.
		if (rule == null) {
			printError("Unknown type: " + type, inNode);
			throw new RulesException("wInvalidType", type);
		}
		else
		{
			// Adds a placeholder child when the node has children, so the tree shows an expand
			// handle before the real children are loaded.
			if (rule.getNode().ChildrenCount > 0)
			{
				rule.add(new HolderNode());
			}
		}

		return rule;
	}

	// Ensures an ENOVIA_OREXP node exists.
	private void ensureOrExpNode(XNode inXNode) {
		Node orExp = NodeUtilities.getNode(inXNode, OREXP);
		if (orExp == null) {
			// Inserts the new OREXP node at index 0 and shifts the existing nodes up by one. For
			// example, a sequence of 2 nodes becomes 3 with the old ones at indexes 1 and 2, so
			// the last node, which sets the type, is unchanged.
			Node[] nodes = new Node[inXNode.Nodes.length + 1];
			nodes[0] = NodeUtilities.createNode("", OREXP);
			for (int i = 0; i < inXNode.Nodes.length; i++) {
				nodes[i + 1] = inXNode.Nodes[i];
			}
			inXNode.Nodes = nodes;
		}
	}

}
