package com.lanvebex.vpm1.rulemgr.model;

/**
 * @memo Rule Manager keywords (used in Rule)
 *
 */
public class CfgKeyword {

	/**
	 * Keywords are shared singletons; the constructor is protected so only this class and
	 * subclasses create instances, and callers may compare keywords by reference.
	 */
	protected CfgKeyword(String name, String definition) {
		_name = name;
		_definition = definition;
	}

	/** 
	 * Returns the text of this keyword in the Rule/Constraint definition
	 */
	public String getDefinition() {
		// The definition carries the spacing and parentheses to splice into rule text, e.g. THEN
		// yields ") then " to close the "if (" condition.
		return _definition;
	}

	/**
	 * Editable keywords?
	 */
	public void setDefinition(String definition) {
	}

	/**
	 * Returns the keyword name ("if", "and", etc)
	 */
	public String toString()  {
		return _name;
	}

	/** The "if" keyword object.
	 */
	public static final CfgKeyword
	IF = new CfgKeyword("if", "if (");
	/** The "then" keyword object.
	 */
	public static final CfgKeyword
	THEN = new CfgKeyword("then", ") then ");
	/** The "and" keyword object.
	 */
	public static final CfgKeyword
	AND = new CfgKeyword("and", " and ");
	/** The "or" keyword object.
	 */
	public static final CfgKeyword
	OR = new CfgKeyword("or", " or ");
	/** The ".not." keyword object.
	 */
	public static final CfgKeyword
	NOT = new CfgKeyword(".not.", ".not.");

	/**
	 * The keyword name ("if", "and", etc)
	 */
	protected String	_name;
	/**
	 * The keyword text in rule/constraint definition
	 */
	protected String	_definition;
}
