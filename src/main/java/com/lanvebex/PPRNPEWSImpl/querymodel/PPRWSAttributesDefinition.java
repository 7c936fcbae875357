/*
 * Holds an ordered list of attribute definitions, built either from a dictionary replica or from
 * an object class, and answers the PPRAttributesDefinitionIF queries by index. Four parallel
 * vectors keep, at the same index, the NLS name, the integer type, the operators and the default
 * operator of one attribute. add is the only writer and appends to all four together, so their
 * sizes always match. Authorized and help values are never kept.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Attribute definitions read from a web-service replica.
 * <p>
 * Two forms are read:
 * <ul>
 * <li>a dictionary replica (answer of getAttributesDefinition): the instances of its first
 *     class describe one attribute each with the values Name, Alias (shown name), Type (PPR
 *     attribute type: 0 text, 1 integer, 10 date ...), Operators (comma separated) and
 *     DefaultOperator;</li>
 * <li>an object class (see {@link #fromClass(ClassDef)}): each attribute of the class is an
 *     attribute, named by its own name, typed by its replica type.</li>
 * </ul>
 */
public class PPRWSAttributesDefinition implements PPRAttributesDefinitionIF
{
	/** PPR attribute type of binary values. */
	public static final int BINARY_TYPE = 32;

	/**
	 * Index i of each vector describes the same attribute; getAttributesCount reads only _names,
	 * which is correct only because add appends to all four.
	 */
	private final Vector _names = new Vector();        // PPRNLSStringIF
	private final Vector _types = new Vector();        // Integer
	private final Vector _operators = new Vector();    // PPRNLSStringArrayIF or null
	private final Vector _defaultOperators = new Vector(); // PPRNLSStringIF or null

	/** An empty definition. */
	public PPRWSAttributesDefinition()
	{
	}

	/**
	 * Reads a dictionary replica.
	 *
	 * @param iDictionary the replica, may be null (empty definition)
	 */
	public PPRWSAttributesDefinition(Replica iDictionary)
	{
		// A null replica, or one with no classes, leaves the definition empty; only the first
		// class is read and any other class is ignored.
		ClassDefSet classes = (iDictionary == null) ? null : iDictionary.getClasses();
		if (classes == null || classes.getCount() == 0)
			return;
		InstanceSet instances = classes.getItem(0).getInstances();
		for (int i = 0; i < instances.getCount(); i++)
		{
			Instance instance = instances.getItem(i);
			Object name = PPRReplicaServices.getInstanceValue(instance, "Name");
			// An instance without Name is skipped, so attribute indexes do not follow instance
			// indexes: with three instances where the second lacks a Name, attribute 1 is the
			// third instance.
			if (name == null)
				continue;
			Object alias = PPRReplicaServices.getInstanceValue(instance, "Alias");
			Object type = PPRReplicaServices.getInstanceValue(instance, "Type");
			Object operators = PPRReplicaServices.getInstanceValue(instance, "Operators");
			Object defaultOperator = PPRReplicaServices.getInstanceValue(instance, "DefaultOperator");
			// A missing Alias shows the internal name; a Type that is not an Integer, whether
			// missing or read as text, becomes 0, text.
			add(name.toString(), (alias == null) ? name.toString() : alias.toString(),
			    (type instanceof Integer) ? ((Integer) type).intValue() : 0,
			    (operators == null) ? null : splitOperators(operators.toString()),
			    (defaultOperator == null) ? null : defaultOperator.toString());
		}
	}

	/**
	 * Returns the definitions of the attributes of an object class.
	 *
	 * @param iClass the class, may be null
	 * @return the definitions
	 */
	public static PPRWSAttributesDefinition fromClass(ClassDef iClass)
	{
		PPRWSAttributesDefinition definition = new PPRWSAttributesDefinition();
		if (iClass == null)
			return definition;
		AttributeDefList attributes = iClass.getAttributes();
		for (int i = 0; i < attributes.getCount(); i++)
		{
			AttributeDef attribute = attributes.getItem(i);
			// The class attribute name serves as both internal and shown name, and no operators
			// are known, so getAttributeOperators returns null for these attributes.
			definition.add(attribute.getName(), attribute.getName(), getPPRType(attribute.getType()), null, null);
		}
		return definition;
	}

	/**
	 * Returns the PPR attribute type of a replica attribute type: 1 for integers, 10 for dates,
	 * 32 for binaries and 0 for text.
	 */
	public static int getPPRType(AttributeType iType)
	{
		// Binary is tested before delegating, so getValueType is never asked to map a binary type.
		if (iType == AttributeType.Binary)
			return BINARY_TYPE;
		return PPRReplicaServices.getValueType(iType);
	}

	/**
	 * Splits a comma separated list of operators; blanks around the operators are removed and
	 * empty entries dropped.
	 */
	public static String[] splitOperators(String iOperators)
	{
		Vector list = new Vector();
		// Example: " =, like ,, >" gives {"=", "like", ">"}; the tokenizer itself skips the empty
		// entry between the two commas, and trim removes entries made only of blanks.
		StringTokenizer tokens = new StringTokenizer(iOperators, ",");
		while (tokens.hasMoreTokens())
		{
			String token = tokens.nextToken().trim();
			if (token.length() > 0)
				list.addElement(token);
		}
		// An empty or all-comma text gives an empty array, not null, so such an attribute reports
		// an empty operator list rather than unknown operators.
		String[] result = new String[list.size()];
		list.copyInto(result);
		return result;
	}

	/**
	 * Adds an attribute.
	 *
	 * @param iOperators the operators, null when unknown
	 * @param iDefaultOperator the default operator, may be null
	 */
	public void add(String iName, String iNLSName, int iType, String[] iOperators, String iDefaultOperator)
	{
		// Operators and the default operator use the same text as internal and shown name; a null
		// stays null so the getters can report unknown operators.
		_names.addElement(new PPRNLSString(iName, iNLSName));
		_types.addElement(new Integer(iType));
		_operators.addElement((iOperators == null) ? null : new PPRNLSStringArray(iOperators, iOperators));
		_defaultOperators.addElement((iDefaultOperator == null) ? null
		                             : new PPRNLSString(iDefaultOperator, iDefaultOperator));
	}

	public int getAttributesCount()
	{
		return _names.size();
	}

	public String getAttributeInternalName(int i)
	{
		return getAttributeName(i).getInternalName();
	}

	public PPRNLSStringIF getAttributeName(int i)
	{
		// i must lie between 0 and getAttributesCount()-1; elementAt throws
		// ArrayIndexOutOfBoundsException otherwise.
		return (PPRNLSStringIF) _names.elementAt(i);
	}

	public int getAttributeType(int i)
	{
		return ((Integer) _types.elementAt(i)).intValue();
	}

	/** Values are free: no authorized values. */
	public PPRNLSStringArrayIF getAttributeAuthorizedValues(int i)
	{
		return null;
	}

	/** No help values. */
	public PPRNLSStringArrayIF getAttributeHelpValues(int i)
	{
		return null;
	}

	public PPRNLSStringArrayIF getAttributeOperators(int i)
	{
		return (PPRNLSStringArrayIF) _operators.elementAt(i);
	}

	public PPRNLSStringIF getAttributeDefaultOperator(int i)
	{
		return (PPRNLSStringIF) _defaultOperators.elementAt(i);
	}
}
