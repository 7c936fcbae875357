package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

/*
 *  This interface allows us to query a business object attribute.  It is important to note
 *  that each "attribute" in a business object in a database system is slightly different that one
 *  might expect.  The reason is the desire to abstract whether the database supports <i>relations</i>,
 *  <i>connections or <i>links</i> among business objects.  This abstraction leads to some peculiarities:
 *  1.  An attribute may represent something which may in another situation be a relationship.
 *  2.  An attribute may represent an instance which another might call an association entity.
 *  3.  Therefore, an attribute may represent one or more attributes in another database if normalized.
 *  4.  Therefore, an attribute is not necessarily an individual data element.
 *  <br>
 *  All elements in the system are translated into attributes.  The distinction is made by providing
 *  a type attribute.
 *  <br>
 *  Lastly, the attribute has both a <i>name</i>  or <b>key</b> and an <i>alias</i> or <b>label</b>.  The <i>name<i>
 *  identifies the logical key by which we know an attribute, such as "Title", "Subject", etc.  The <i>alias</i>, however
 *  is NOT necessarily a label, but rather a database element.  For example, if I have an attribute named "Title"
 *  the <i>alias</i> in a CFM database might be "A_TITLE", in another database it might be something like "TITLE" and
 *  in another database it might be something like "OB_TITLE".
 *  <br>
 *  In addition, <i>help values</i> are the user values we tend to display to the user, and so might be something
 *  like Ready, In Process, Completed".  The administration system will undoubtedly have values like 1, 2, 3, or R,
 *  P, and C, which are the <i>authorized values</i>.
 */
public interface ENOVIAttribute {
	
	/*
	 *  Returns the database identification internal to the software.
	 */
	public String getID();

	/*
	 *  Returns the name of the attribute.
	 */
	public String getName();

	/*
	 *  Returns the alias of the attribute.
	 */
	public String getAlias();

	/*
	 *  Returns true if the attribute can be queried.
	 */
	public boolean isQueriable();

	/*
	 *  Returns true if the attribute is visible.
	 */
	public boolean isVisible();

	/*
	 *  Returns true if the attribute is visible in a list.
	 */
	public boolean isListVisible();

	/*
	 *  Returns true if the attribute is editable.
	 */
	public boolean isEditable();

	/*
	 *  Returns true if the attribute is required.
	 */
	public boolean isRequired();

	/*
	 *  Returns the internal software enumerated representation of the type.
	 */
	public ENOVAttributeType getType();

	/*
	 *  Returns the set of user values.
	 */
	public String[] getHelpValues();

	/*
	 *  Returns the set of administrator values.
	 */
	public String[] getAuthorizedValues();

	/*
	 *  Returns the set of internal user values.
	 */
	public String[] getInternalHelpValues();

	/*
	 *  Returns the set of internal administrator values.
	 */
	public String[] getInternalAuthorizedValues();

	/*
	 *  Returns the appropriate value for a given user value.
	 */
	public String getExternalValue(String value);

	/*
	 *  Returns the appropriate value for a given administrator value.
	 */
	public String getInternalValue(String value);

	/*
	 *  Returns translated user values.
	 */
	public String[] getExternalValues(String[] values);

	/*
	 *  Returns translated administrator values.
	 */
	public String[] getInternalValues(String[] values);

	/*
	 *  Returns true if values need translation.
	 */
	public boolean valueTranslatable();

	/*
	 *  Returns the maximum length for the values stored.
	 */
	public short getMaxLength();

	/*
	 *  Returns the default internal values.
	 */
	public Object getDefaultInternalValue();

	/*
	 *  Returns the default user values.
	 */
	public Object getDefaultExternalValue();
}
