/*
 * Orders ENOVIDataObject instances by one attribute's value. The constructor picks a type-specific
 * comparison routine once, and that routine is then called reflectively for every pair. It maps
 * the attribute type to one of the private sort*AttrComp methods, and compare hands both objects
 * to the chosen method. Strings go through a locale Collator. Numbers and dates compare
 * numerically after converting non-native values from their text, and booleans order false before
 * true. Missing values sort first for every type. Any failure inside a routine yields 0, so a sort
 * does not abort on a bad value.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catjsystem.CATIComparator;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Date;
import java.util.Locale;

/**
 * Compares two objects based on the given attribute.
 */
class DataObjComparator implements CATIComparator {
	protected ENOVIAttribute _attr;
	/**
	 * Resolved once per comparator from the attribute type; it is never null after construction,
	 * because the constructor throws otherwise.
	 */
	protected Method _compareMethod;
	protected Collator _collator;

	/**
	 * Constructor
	 * @param iAttr the attribute to compare against
	 * @param iLocale the locale to use for string comparisons
	 */
	public DataObjComparator(ENOVIAttribute iAttr, Locale iLocale) {
		_attr = iAttr;
		// getCompareMethod returns null only when the reflective lookup failed and was logged;
		// throwing here stops a comparator that could never compare.
		_compareMethod = getCompareMethod(_attr.getType());
		if (_compareMethod == null) {
			throw new RuntimeException("Failed to get a comparison method");
		}
		_collator = Collator.getInstance(iLocale);
		// SECONDARY strength makes case differences count as equal while accent differences still
		// order, so "abc" and "ABC" compare as 0 but "a" and "á" do not.
		_collator.setStrength(Collator.SECONDARY);
	}

	/**
	 * This method will compare two data objects based on the compare attribute data type.
	 * If either object is not of type <code>ENOVIDataObject</code>,
	 * this method will return 0 (equal)
	 * @param o1 first object to compare
	 * @param o2 second object to compare
	 * @return 1 if o1 is greater, 0 if they are equal, -1 if o2 is greater
	 */
	public int compare(Object o1, Object o2) {
		// Mixed or foreign inputs are reported as equal, which leaves their relative order to the
		// sort routine.
		if (!(o1 instanceof ENOVIDataObject && o2 instanceof ENOVIDataObject)) {
			return 0;
		}

		ENOVIDataObject oAttr1 = (ENOVIDataObject)o1;
		ENOVIDataObject oAttr2 = (ENOVIDataObject)o2;
		ENOVIDataObject[] args = new ENOVIDataObject[]{oAttr1, oAttr2};

		Integer retVal = null;
		try {
			// The routine runs on this instance so it sees _attr and _collator. An exception
			// thrown inside it, such as a NumberFormatException from parsing, arrives wrapped and
			// is only logged.
			retVal = (Integer)_compareMethod.invoke(this, args);
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		// A failed invocation gives 0, so comparing "12" with "abc" under INTEGER_TYPE treats the
		// pair as equal rather than throwing.
		return retVal != null ? retVal.intValue() : 0;
	}


	/**
	 * Get the method to use based on the attribute type.
	 * @param iAttrType the attribute type
	 * @return the method to use for comparison
	 */
	private Method getCompareMethod(ENOVAttributeType iAttrType) {
		Method retVal = null;
		try {
			Class tmpClass = getClass();
			// Both parameters are ENOVIDataObject, matching the signature of every sort*AttrComp
			// method; the Class is looked up by name once and cached in the static field.
			Class[] paramTypes = new Class[]{enovIDataObjectClass != null ? enovIDataObjectClass : (enovIDataObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject")), enovIDataObjectClass != null ? enovIDataObjectClass : (enovIDataObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject"))};
			// Any type other than the five listed falls back to the collator string comparison.
			if (iAttrType.equals(ENOVAttributeType.STRING_TYPE))
				retVal = tmpClass.getDeclaredMethod("sortStrAttrComp", paramTypes);
			else if (iAttrType.equals(ENOVAttributeType.BOOLEAN_TYPE))
				retVal = tmpClass.getDeclaredMethod("sortBoolAttrComp", paramTypes);
			else if (iAttrType.equals(ENOVAttributeType.DATE_TYPE))
				retVal = tmpClass.getDeclaredMethod("sortDateAttrComp", paramTypes);
			else if (iAttrType.equals(ENOVAttributeType.INTEGER_TYPE))
				retVal = tmpClass.getDeclaredMethod("sortIntAttrComp", paramTypes);
			else if (iAttrType.equals(ENOVAttributeType.FLOAT_TYPE))
				retVal = tmpClass.getDeclaredMethod("sortFloatAttrComp", paramTypes);
			else
				retVal = tmpClass.getDeclaredMethod("sortStrAttrComp", paramTypes);
		} catch (Exception e) {
			WSTraceMgr.printError(e);
		}

		return retVal;
	}

	/**
	 * Null values count as false, and non-Boolean values are read through Boolean.valueOf on their
	 * text, so only a case-insensitive "true" counts as true. True sorts after false.
	 */
	private int sortBoolAttrComp(ENOVIDataObject o1, ENOVIDataObject o2) {
		Object obj1 = o1.getAttrValue(_attr);
		Object obj2 = o2.getAttrValue(_attr);

		Boolean bool1 = null;
		if (obj1 != null) {
			bool1 = obj1 instanceof Boolean ? (Boolean)obj1 : Boolean.valueOf(obj1.toString());
		} else {
			bool1 = Boolean.FALSE;
		}

		Boolean bool2 = null;
		if (obj2 != null) {
			bool2 = obj2 instanceof Boolean ? (Boolean)obj2 : Boolean.valueOf(obj2.toString());
		} else {
			bool2 = Boolean.FALSE;
		}

		boolean value1 = bool1.booleanValue();
		boolean value2 = bool2.booleanValue();

		int retVal = 0;

		if (value1) {
			if (value2) {
				// both are true;
				retVal = 0;
			} else {
				// value1 greater
				retVal = 1;
			}
		} else {
			if (value2) {
				// value2 greater
				retVal = -1;
			} else {
				// both are false
				retVal = 0;
			}
		}

		return retVal;
	}

	/**
	 * Non-Date values must be a millisecond count in text form. When one value is missing it sorts
	 * first (obj1 null with obj2 set gives -1), and two missing values are equal.
	 */
	private int sortDateAttrComp(ENOVIDataObject o1, ENOVIDataObject o2) {
		Object obj1 = o1.getAttrValue(_attr);
		Object obj2 = o2.getAttrValue(_attr);

		int retVal = 0;

		if (obj1 != null && obj2 != null) {
			// Long.parseLong throws for text such as a formatted date, which compare turns into 0.
			Date date1 = obj1 instanceof Date ? (Date)obj1 : new Date(Long.parseLong(obj1.toString()));
			Date date2 = obj2 instanceof Date ? (Date)obj2 : new Date(Long.parseLong(obj2.toString()));
			if (date1.after(date2)) {
				// date1 later
				retVal = 1;
			} else if (date1.before(date2)) {
				// date2 later
				retVal = -1;
			}
		} else {
			if (obj2 != null) {
				// GetValue was null, lets put one with value higher
				retVal = -1;
			} else if (obj1 != null) {
				// GetValue1 was null, lets put one with value higher
				retVal = 1;
			}
		}

		return retVal;
	}

	/**
	 * Both values are compared as float, and a NaN on either side passes neither test and yields
	 * 0. Missing values are ordered the same way as for dates.
	 */
	private int sortFloatAttrComp(ENOVIDataObject o1, ENOVIDataObject o2) {
		Object obj1 = o1.getAttrValue(_attr);
		Object obj2 = o2.getAttrValue(_attr);

		int retVal = 0;

		if (obj1 != null && obj2 != null) {
			Float val1 = obj1 instanceof Float ? (Float)obj1 : Float.valueOf(obj1.toString());
			Float val2 = obj2 instanceof Float ? (Float)obj2 : Float.valueOf(obj2.toString());
			if (val1.floatValue() > val2.floatValue()) {
				// val1 greater
				retVal = 1;
			} else if (val1.floatValue() < val2.floatValue()) {
				// val2 greater
				retVal = -1;
			}
		} else {
			if (obj2 != null) {
				// GetValue was null, lets put one with value higher
				retVal = -1;
			} else if (obj1 != null) {
				// GetValue1 was null, lets put one with value higher
				retVal = 1;
			}
		}

		return retVal;
	}

	/**
	 * Non-Integer values are parsed from their text, so a Long or a decimal string like "3.5"
	 * fails to parse and the pair compares equal through compare's catch.
	 */
	private int sortIntAttrComp(ENOVIDataObject o1, ENOVIDataObject o2) {
		Object obj1 = o1.getAttrValue(_attr);
		Object obj2 = o2.getAttrValue(_attr);

		int retVal = 0;

		if (obj1 != null && obj2 != null) {
			Integer val1 = obj1 instanceof Integer ? (Integer)obj1 : Integer.valueOf(obj1.toString());
			Integer val2 = obj2 instanceof Integer ? (Integer)obj2 : Integer.valueOf(obj2.toString());
			if (val1.intValue() > val2.intValue()) {
				// val1 greater
				retVal = 1;
			} else if (val1.intValue() < val2.intValue()) {
				// val2 greater
				retVal = -1;
			}
		} else {
			if (obj2 != null) {
				// GetValue was null, lets put one with value higher
				retVal = -1;
			} else if (obj1 != null) {
				// GetValue1 was null, lets put one with value higher
				retVal = 1;
			}
		}

		return retVal;
	}

	/**
	 * Uses the attribute's string form rather than its raw value, with null mapped to the empty
	 * string so missing values collate before any text.
	 */
	private int sortStrAttrComp(ENOVIDataObject o1, ENOVIDataObject o2) {
		String value1 = o1.getAttrString(_attr);
		String value2 = o2.getAttrString(_attr);
		if (value1 == null)
			value1 = "";
		if (value2 == null)
			value2 = "";

		return _collator.compare(value1, value2);
	}

	/**
	 * Cache of the ENOVIDataObject Class, filled on first lookup and shared by all comparators.
	 */
	static Class enovIDataObjectClass;
	/**
	 * Turns a missing class into NoClassDefFoundError, an Error that the catch of Exception in
	 * getCompareMethod does not intercept.
	 */
	static Class loadClass( String s ) {
		try {
			return Class.forName(s);
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
