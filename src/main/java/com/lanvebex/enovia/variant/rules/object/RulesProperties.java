/*
 * Constants shared by the rule classes: attribute names read and written on IDL nodes, expression
 * operator words and grouping characters, and the node Type strings that RulesFactory and the rule
 * classes match on. RulesFactory implements this interface so that it can use the names
 * unqualified.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;

/**
 * A simple interface defining some properties used by various rules objects.
 */
public interface RulesProperties {
	////////////////////////////
	// Common rule properties //
	////////////////////////////
	String ID = "ID";
	String DESCRIPTION = "DESCRIPTION";
    /**
     * Rule.getCondition and setCondition use this attribute on the OREXP node.
     */
    String CONDITION = "LITERAL_VALUE";

    /**
     * The operator words come from a VariantLanguage lookup when the interface is initialized.
     */
    public static final String AND = VariantLanguage.getString("AND");
    public static final String OR = VariantLanguage.getString("OR");
    public static final String NOT = VariantLanguage.getString("NOT");
    public static final String OPENGROUP = "(";
    public static final String CLOSEGROUP = ")";
    public static final char OPENGROUPCHAR  = '(';
    public static final char CLOSEGROUPCHAR = ')';
    public static final String CATSPECSEPARATOR = "|";
	public static final String SELECTEVENT = "selectevent";

	//////////////////////////////////////
	// Node names and Node type values. //
	//////////////////////////////////////
	String CATEGORY = "ENOVIA_CATEGORYSPEC";
	String SPECIFICATION = "ENOVIA_SPECIFICATION";

	String INCLUSION_RULE = "ENOVIA_INCLUSIONSPEC";
	/**
	 * Holds the same value as INCLUSION_RULE, so both names match the same node type.
	 */
	String INCLRULE = "ENOVIA_INCLUSIONSPEC";

	String PKGRULE = "ENOVIA_PACKAGE";

	String EXPRESSION_RULE = "ENOVIA_EXPRESSIONSPEC";
	/**
	 * Holds the same value as EXPRESSION_RULE.
	 */
	String SPECRULE = "ENOVIA_EXPRESSIONSPEC";

	String OREXP = "ENOVIA_OREXP";

	/**
	 * These are language-resource labels; RulesFactory.createRule(String) accepts them in place of
	 * the type strings.
	 */
	String INCLRULETAG = VariantLanguage.getString("tagInclusion_Rules");
	String SPECRULETAG = VariantLanguage.getString("tagExpression_Rules");
}
