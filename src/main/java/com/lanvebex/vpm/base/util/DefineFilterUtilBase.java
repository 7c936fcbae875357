/*
 * Turns filter text typed by a user, such as "*abc*", ">=10", "IN[1;2]" or "<>ab*", into an
 * operator name plus operand strings, and checks those operands against a value type (string,
 * integer, float, date or boolean). parseGetOperator finds the operator from markers in the text
 * and records its display form in the shared NlsTable as it goes. The typed get*Operator methods
 * then accept an operator only if that display form is in the allowed list for the type.
 * parseGetOperands cuts the operands out of the text, and the get*Operands methods validate them
 * through isEntryTypeOK. parseGetFilter chains these steps and returns the operator followed by
 * its operands. Date checks rely on parseDate, which a subclass provides; parseGetOperator_old and
 * parseGetOperands_old classify a second syntax that writes ranges with "=<" and "<=" and lists as
 * "IN(a,b)".
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.DefineFilterPanel;

import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstract only because of parseDate, so the static parsing and classifying methods work without
 * an instance, while date validation and the instance parseGetFilter need a subclass.
 */
public abstract class DefineFilterUtilBase
{
	/**
	 * Shared trace channel named "Query_Trace"; the parsing methods log their inputs, results and
	 * each operand to it.
	 */
	public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");

	/**
	 * Internal operator names. They are the keys of NlsTable and the values that parseGetOperator
	 * and revertOperator return. Most of them pair with a negated form that is the same text with
	 * NOT in front, for example LIKE and NOT LIKE.
	 */
	public static final String BETWEEN = "BETWEEN";
	public static final String NOT_BETWEEN = "NOT BETWEEN";
	public static final String IN = "IN";
	public static final String NOT_IN = "NOT IN";
	public static final String LIKE = "LIKE";
	public static final String EQUAL = "EQUAL";
	public static final String END_WITH = "END WITH";
	public static final String START_WITH = "START WITH";
	public static final String NOT_END_WITH = "NOT END WITH";
	public static final String NOT_START_WITH = "NOT START WITH";
	public static final String NOT_EQUAL = "NOT EQUAL";
	public static final String NOT_LIKE = "NOT LIKE";
	public static final String LESS_THAN = "IS LOWER";
	public static final String LESS_OR_EQUAL = "IS LOWER OR EQUAL";
	public static final String GREATER_THAN = "IS GREATER";
	public static final String GREATER_OR_EQUAL = "IS GREATER OR EQUAL";
	public static final String ENDS = "ENDS";
	public static final String NOT_ENDS = "NOT ENDS";
	public static final String IS_NULL = "IS NULL";
	public static final String IS_NOT_NULL = "IS NOT NULL";
	/**
	 * Accepted, along with their lowercase and capitalised spellings, as boolean operand text by
	 * isEntryTypeOK.
	 */
	public static final String IS_FALSE = "FALSE";
	public static final String IS_TRUE = "TRUE";
	/**
	 * The trailing space matters: revertOperator adds or strips exactly this prefix, so "LIKE"
	 * becomes "NOT LIKE" and back again.
	 */
	public static final String NOT = "NOT ";

	/**
	 * Type names, gathered in filter_type.
	 */
	public static final String STRING = "STRING";
	public static final String INTEGER = "INTEGER";
	public static final String FLOAT = "FLOAT";
	public static final String DATE = "DATE";
	public static final String BOOLEAN = "BOOLEAN";

	/**
	 * Type codes passed as the type argument of parseGetFilter and isEntryTypeOK. parseGetFilter
	 * treats any code not listed as a string filter, while isEntryTypeOK rejects only empty text
	 * for such a code.
	 */
	public static final int STR_OPR = 11;
	public static final int INT_OPR = 4;
	public static final int FLT_OPR = 8;
	public static final int DAT_OPR = 1;
	public static final int BOOL_OPR = 3;
	public static final int NO_TYPE = -1;

	public static final int LIST_OPR = 5;

	/**
	 * Text markers that parseGetOperator looks for. parseGetOperands strips the comparison
	 * prefixes by these fields' lengths, so ">=10" loses two characters and yields "10".
	 */
	public static String WILD_CHAR = "*";
	public static String NOT_CHAR = "<>";
	public static String BET_REP = "BETWEEN[";
	public static String IN_REP = "IN[";
	public static String LESS_THAN_REP = "<";
	public static String GREATER_THAN_REP = ">";
	public static String GREATER_OR_EQUAL_REP = ">=";
	public static String LESS_OR_EQUAL_REP = "<=";

	/**
	 * Hold the same text as BETWEEN, GREATER_THAN, LESS_THAN and NOT_BETWEEN.
	 */
	public static String BETW_REP = "BETWEEN";
	public static String GT_THAN = "IS GREATER";
	public static String LT_THAN = "IS LOWER";
	public static String NOT_BETW = "NOT BETWEEN";

	/**
	 * Operators that do not take a single plain operand: the range and list forms, ENDS and NOT
	 * ENDS, and the two null tests.
	 */
	public static String[] non_unary =	{
		BETWEEN,
		IN,
		NOT_BETWEEN,
		NOT_IN,
		ENDS,
		NOT_ENDS,
		IS_NULL,
		IS_NOT_NULL};

	/**
	 * The subset of non_unary made of the two range operators and ENDS / NOT ENDS.
	 */
	public static String[] binary =	{
		BETWEEN,
		ENDS,
		NOT_BETWEEN,
		NOT_ENDS};

	/**
	 * Default operators allowed for string filters; setStringOperators replaces the whole array.
	 */
	public static String[] str_opr = {
		LIKE,
		EQUAL,
		END_WITH,
		START_WITH,
		LESS_THAN,
		LESS_OR_EQUAL,
		GREATER_THAN,
		GREATER_OR_EQUAL,
		NOT_END_WITH,
		NOT_START_WITH,
		NOT_EQUAL,
		NOT_LIKE,
		BETWEEN,
		IN,
		ENDS,
		NOT_BETWEEN,
		NOT_IN,
		NOT_ENDS,
		IS_NULL,
		IS_NOT_NULL};

	/**
	 * Default operators allowed for integer filters.
	 */
	public static String[] int_opr = {
		EQUAL,
		LESS_THAN,
		LESS_OR_EQUAL,
		GREATER_THAN,
		GREATER_OR_EQUAL,
		NOT_EQUAL,
		BETWEEN,
		IN,
		NOT_BETWEEN,
		NOT_IN,
		IS_NULL,
		IS_NOT_NULL};

	/**
	 * Float filters allow no EQUAL here; getFloatOperator handles an operator that parses to EQUAL
	 * separately and answers IS LOWER instead.
	 */
	public static String[] flt_opr = {
		LESS_THAN,
		GREATER_THAN,
		BETWEEN,
		NOT_BETWEEN,
		IS_NULL,
		IS_NOT_NULL};

	/**
	 * Date filters allow comparisons, BETWEEN and the null tests, but no list or wildcard
	 * operators.
	 */
	public static String[] dat_opr = {
		EQUAL,
		LESS_THAN,
		LESS_OR_EQUAL,
		BETWEEN,
		GREATER_THAN,
		GREATER_OR_EQUAL,
		NOT_EQUAL,
		IS_NULL,
		IS_NOT_NULL};

	/**
	 * Boolean filters allow only EQUAL. getBooleanOperator tests the internal name against this
	 * kind of list without going through NlsTable.
	 */
	public static String[] boo_opr = {EQUAL};

	public static String[] filter_type = {
		STRING,
		INTEGER,
		FLOAT,
		DATE,
		BOOLEAN};

	/**
	 * Maps internal operator names to their display texts from DefineFilterPanel. It is filled
	 * lazily, by updateDefaultNLSOperator and by parseGetOperator as each operator is recognised.
	 * Every put is guarded by containsKey, so the first text stored for a name stays.
	 */
	public static Hashtable NlsTable = new Hashtable();
	/**
	 * The reverse of NlsTable, from display text to internal name, but only for NOT and the NOT
	 * forms; parseGetOperands uses it to undo a "<>" prefix.
	 */
	public static Hashtable NormalTable = new Hashtable();

	// Converts a date operand; returns null when the text is not a valid date.
	protected abstract Date parseDate(String theString);

	/**
	 * Seeds NlsTable with display texts for EQUAL, IS NULL, LIKE, IS LOWER, NOT and every NOT
	 * form, and NormalTable with the reverse entries for the NOT forms. Existing entries are kept,
	 * so repeated calls change nothing. parseGetOperator never adds the NOT forms itself, so
	 * without this call a negated filter such as "<>*a*" has no display form and getStringOperator
	 * rejects it.
	 */
	public static void updateDefaultNLSOperator()
	{
		if (!NlsTable.containsKey(EQUAL))
		{
			NlsTable.put(EQUAL, DefineFilterPanel.EQUAL);
		}
		if (!NlsTable.containsKey(IS_NULL))
		{
			NlsTable.put(IS_NULL, DefineFilterPanel.IS_NULL);
		}

		if (!NlsTable.containsKey(LIKE))
		{
			NlsTable.put(LIKE, DefineFilterPanel.LIKE);
		}

		if (!NlsTable.containsKey(LESS_THAN))
		{
			NlsTable.put(LESS_THAN, DefineFilterPanel.LESS_THAN);
		}
		if (!NlsTable.containsKey(NOT))
		{
			NlsTable.put(NOT, DefineFilterPanel.NOT);
		} 
		
		if (!NlsTable.containsKey(NOT_END_WITH))
		{
		    NlsTable.put(NOT_END_WITH   , DefineFilterPanel.NOT_END_WITH);
		}
		if (!NlsTable.containsKey(NOT_START_WITH))
		{
		    NlsTable.put(NOT_START_WITH   , DefineFilterPanel.NOT_START_WITH);
		}
		if (!NlsTable.containsKey(NOT_EQUAL))
		{
		    NlsTable.put(NOT_EQUAL   , DefineFilterPanel.NOT_EQUAL);
		}
		if (!NlsTable.containsKey(IS_NOT_NULL))
		{
		    NlsTable.put(IS_NOT_NULL , DefineFilterPanel.IS_NOT_NULL);
		}
		if (!NlsTable.containsKey(NOT_LIKE))
		{
		    NlsTable.put(NOT_LIKE    , DefineFilterPanel.NOT_LIKE);
		}
		if (!NlsTable.containsKey(NOT_IN))
		{
		    NlsTable.put(NOT_IN      , DefineFilterPanel.NOT_IN);
		}
		if (!NlsTable.containsKey(NOT_BETWEEN))
		{
		    NlsTable.put(NOT_BETWEEN , DefineFilterPanel.NOT_BETWEEN);
		}
		if (!NlsTable.containsKey(NOT_ENDS))
		{
		    NlsTable.put(NOT_ENDS , DefineFilterPanel.NOT_ENDS);
		}
		if (!NormalTable.containsKey(DefineFilterPanel.NOT))
		{
		    NormalTable.put(DefineFilterPanel.NOT , NOT);
		} 
		if (!NormalTable.containsKey(DefineFilterPanel.NOT_END_WITH))
		{
		    NormalTable.put(DefineFilterPanel.NOT_END_WITH   , NOT_END_WITH);
		}
		if (!NormalTable.containsKey(DefineFilterPanel.NOT_START_WITH))
		{
		    NormalTable.put(DefineFilterPanel.NOT_START_WITH   , NOT_START_WITH);
		}
		if (!NormalTable.containsKey(DefineFilterPanel.NOT_EQUAL))
		{
		    NormalTable.put(DefineFilterPanel.NOT_EQUAL   , NOT_EQUAL);
		}
		if (!NormalTable.containsKey(DefineFilterPanel.NOT_LIKE))
		{
		    NormalTable.put(DefineFilterPanel.NOT_LIKE    , NOT_LIKE);
		}
		if (!NormalTable.containsKey(DefineFilterPanel.NOT_IN))
		{
		    NormalTable.put(DefineFilterPanel.NOT_IN      , NOT_IN);
		}
		if (!NormalTable.containsKey(DefineFilterPanel.NOT_BETWEEN))
		{
		    NormalTable.put(DefineFilterPanel.NOT_BETWEEN , NOT_BETWEEN);
		}
		if (!NormalTable.containsKey(DefineFilterPanel.NOT_ENDS))
		{
		    NormalTable.put(DefineFilterPanel.NOT_ENDS , NOT_ENDS);
		}
	}

	/**
	 * Each of the five setters allocates a new array and copies the caller's elements into it, so
	 * later changes to the caller's array do not change the allowed list. A null argument fails on
	 * its length.
	 */
	public static void setStringOperators(String[] theOperators)
	{
		str_opr = new String[theOperators.length];
		System.arraycopy(theOperators, 0, str_opr, 0, theOperators.length);
	}

	public static void setIntegerOperators(String[] theOperators)
	{
		int_opr = new String[theOperators.length];
		System.arraycopy(theOperators, 0, int_opr, 0, theOperators.length);
	}

	public static void setFloatOperators(String[] theOperators)
	{
		flt_opr = new String[theOperators.length];
		System.arraycopy(theOperators, 0, flt_opr, 0, theOperators.length);
	}

	public static void setBooleanOperators(String[] theOperators)
	{
		boo_opr = new String[theOperators.length];
		System.arraycopy(theOperators, 0, boo_opr, 0, theOperators.length);
	}

	public static void setDateOperators(String[] theOperators)
	{
		dat_opr = new String[theOperators.length];
		System.arraycopy(theOperators, 0, dat_opr, 0, theOperators.length);
	}

	/**
	 * Linear, case-sensitive search of the string operator list read through DefineFilterPanel.
	 * The get*Operator methods pass a display text here, after the NlsTable lookup.
	 */
	public static boolean isStringOperator (String theOperator)
	{
		for (int i=0 ; i<DefineFilterPanel.str_opr.length ; i++)
		{
			if (theOperator.equals(DefineFilterPanel.str_opr[i]))
				return true;
		}
		return false;
	}

	/**
	 * Same exact-match search over the integer list; the float, date and boolean checks below
	 * follow the same pattern.
	 */
	public static boolean isIntegerOperator (String theOperator)
	{
		for (int i=0 ; i<DefineFilterPanel.int_opr.length ; i++)
		{
			if (theOperator.equals(DefineFilterPanel.int_opr[i]))
				return true;
		}
		return false;
	}

	public static boolean isFloatOperator (String theOperator)
	{
		for (int i=0 ; i<DefineFilterPanel.flt_opr.length ; i++)
		{
			if (theOperator.equals(DefineFilterPanel.flt_opr[i]))
				return true;
		}
		return false;
	}

	public static boolean isDateOperator (String theOperator)
	{
		for (int i=0 ; i<DefineFilterPanel.dat_opr.length ; i++)
		{
			if (theOperator.equals(DefineFilterPanel.dat_opr[i]))
				return true;
		}
		return false;
	}

	public static boolean isBooleanOperator(String theOperator)
	{
		for (int i = 0; i < DefineFilterPanel.boo_opr.length; i++)
			if (theOperator.equals(DefineFilterPanel.boo_opr[i]))
				return true;
		return false;
	}


	/**
	 * Returns true for any text not listed in non_unary, including text that names no operator at
	 * all.
	 */
	public static boolean isOperatorUnary (String theOperator)
	{
		for (int i=0 ; i<DefineFilterPanel.non_unary.length ; i++)
		{
			if (theOperator.equals(DefineFilterPanel.non_unary[i]))
				return false;
		}
		return true;
	}

	/**
	 * True only for an exact match in the binary list, that is, the range operators and ENDS / NOT
	 * ENDS.
	 */
	public static boolean isOperatorBinary (String theOperator)
	{
		for (int i=0 ; i<DefineFilterPanel.binary.length ; i++)
		{
			if (theOperator.equals(DefineFilterPanel.binary[i]))
				return true;
		}
		return false;
	}

	/**
	 * Result layout: index 0 holds the operator and the operands follow in order, so operands
	 * {"1","2"} give {op,"1","2"}. No operand check is made here; the typed overload below adds
	 * those checks.
	 */
	public static String[] parseGetFilter(String theString) {
		String oper = parseGetOperator(theString);
		if (oper == null)
			return null;
		String[] values2 = parseGetOperands(theString, oper);
		if (values2 == null)
			return new String[] { oper };
		String[] values3;
		values3 = new String[values2.length + 1];
		values3[0] = oper;
		System.arraycopy(values2, 0, values3, 1, values2.length);
		return values3;
	}

	/**
	 * Chooses the operator and operand methods by type code; any code other than INT_OPR, FLT_OPR,
	 * DAT_OPR or BOOL_OPR uses the string pair. If the operator is not allowed for the type, the
	 * result is {null}. If an operand fails its check, the result is just {operator}. Otherwise it
	 * is the operator followed by the operands.
	 */
	public String[] parseGetFilter(String theString, int type)
	{
		String oper = "";
		String[] values2 = null;

		if (type == INT_OPR)
		{
			oper = getIntegerOperator(theString);
			if( oper != null )
				values2 = getIntegerOperands(theString, oper);
		}
		else if (type == FLT_OPR)
		{
			oper = getFloatOperator(theString);
			if( oper != null )
				values2 = getFloatOperands (theString, oper);
		}
		else if (type == DAT_OPR)
		{
			oper = getDateOperator(theString);
			if( oper != null )
				values2 = getDateOperands (theString, oper);
		}
		else if (type == BOOL_OPR)
		{
			oper = getBooleanOperator(theString);
			if( oper != null )
				values2 = getBooleanOperands (theString, oper);
		}
		else
		{
			oper = getStringOperator(theString);
			if( oper != null )
				values2 = getStringOperands (theString, oper);
		}

		String[] values3;
		// Reached with values2 null both when the operator was rejected and when the operands
		// were, which is why a one-element result can hold null.
		if (values2 == null)
			return new String[] { oper };
		values3 = new String[values2.length + 1];
		values3[0] = oper;
		System.arraycopy(values2, 0, values3, 1, values2.length);

		return values3;
	}

	/**
	 * Returns the internal operator name parsed from theString when its display text is allowed
	 * for strings, otherwise null.
	 */
	public static String getStringOperator (String theString)
	{
		String oper = parseGetOperator (theString);
		// Writes to standard output on every call, separately from the query trace.
		System.out.println("Parse Operator"+oper);
		// Operators are checked in display form: the internal name from parseGetOperator is
		// translated through NlsTable before the membership test. If the translation is missing,
		// the operator is rejected and null is returned.
		if( NlsTable.get(oper) != null && isStringOperator ( (String) NlsTable.get(oper) ) )
			return oper;
		else
			return null;
	}

	/**
	 * Same test as getStringOperator, against the integer list.
	 */
	public static String getIntegerOperator (String theString)
	{
		String oper = parseGetOperator (theString);
		if( NlsTable.get(oper) != null && isIntegerOperator ( (String)NlsTable.get(oper) ) )
			return oper;
		else
			return null;
	}

	/**
	 * The argument is parsed again as filter text, so the result is true when parseGetOperator
	 * yields EQUAL for it. A null argument, or text whose operator is not EQUAL, gives false or an
	 * exception from parseGetOperator.
	 */
	public static boolean isFloatOperatorEqual(String theOperator)
	{
		if (parseGetOperator (theOperator).equals(EQUAL))
			return true;
		else
			return false;
	}

	/**
	 * getFloatOperator returns this in place of EQUAL, so a float equality filter comes back as IS
	 * LOWER.
	 */
	public static String getFloatOperatorEqual()
	{
		return LESS_THAN;
	}

	/**
	 * Three outcomes: the operator as parsed when its display text is an allowed float operator,
	 * IS LOWER when the parsed name re-parses to EQUAL, otherwise null.
	 */
	public static String getFloatOperator(String theString)
	{
		String oper = parseGetOperator(theString);
		if (NlsTable.get(oper) != null && isFloatOperator((String) NlsTable.get(oper)))
			return oper;
		else if (isFloatOperatorEqual(oper))
			return getFloatOperatorEqual();
		else
			return null;
	}

	/**
	 * Same NlsTable translation and membership test as the string and integer versions, against
	 * the date list.
	 */
	public static String getDateOperator(String theString)
	{
		String oper = parseGetOperator(theString);

		if (NlsTable.get(oper) != null && isDateOperator((String) NlsTable.get(oper)))
			return oper;
		else
			return null;
	}

	/**
	 * Unlike the other typed getters, this tests the internal name itself, with no NlsTable
	 * translation.
	 */
	public static String getBooleanOperator (String theString)
	{
		String oper = parseGetOperator (theString);

		if( isBooleanOperator( oper ) )
			return oper;
		else
			return null;
	}


	/**
	 * isEntryTypeOK accepts every operand for STR_OPR, so the result is the parsed operands
	 * unchanged, or null when the operator is not an allowed string operator.
	 */
	public String[] getStringOperands(String theString, String theOperator)
	{
		if( isStringOperator(theOperator) )
		{
			String values[] = parseGetOperands (theString, theOperator);

			for( int i=0 ; i<values.length ; i++ )
			{
				if( !isEntryTypeOK ( values[i], STR_OPR ) )
				{
					return null;
				}
			}
			return values;
		}
		else
			return null;
	}

	/**
	 * Each operand must parse with Integer.parseInt, so "12" passes and "1.5" or "12 " makes the
	 * whole result null. An empty operand is let through only when theOperator equals the display
	 * text of IS NULL or IS NOT NULL.
	 */
	public String[] getIntegerOperands (String theString, String theOperator)
	{
	      if( isIntegerOperator(theOperator) )  {
	         String values[] = parseGetOperands (theString, theOperator);
	         for( int i=0 ; i<values.length ; i++ )  {
	            if( !isEntryTypeOK ( values[i], INT_OPR )
	            	&& !( ( theOperator.equals( (String)NlsTable.get(IS_NULL) )
	            	|| theOperator.equals((String)NlsTable.get(IS_NOT_NULL) ) ) && values[i].equals( "" ) ) )
	            		return null;
	         }
	         return values;
	   }
	   else
	      return null;
	}

	/**
	 * Operands are checked with Double.valueOf, which also accepts forms such as "1e3" and ignores
	 * surrounding spaces. The same empty-operand exception for the null tests applies.
	 */
	public String[] getFloatOperands (String theString, String theOperator) {

		  if( isFloatOperator(theOperator) )
		     {
		     String values[] = parseGetOperands (theString, theOperator);
		     for( int i=0 ; i<values.length ; i++ )
		        {
		        if( !isEntryTypeOK ( values[i], FLT_OPR )
		        	&& !( ( theOperator.equals( (String)NlsTable.get(IS_NULL) )
		        		|| theOperator.equals( (String)NlsTable.get(IS_NOT_NULL) ) ) && values[i].equals( "" ) ) )
		            return null;
		        }
		     return values;
		     }
		  else
		     return null;

	}

	/**
	 * An operand passes when the subclass's parseDate returns non-null for it; empty operands pass
	 * only for the null-test operators.
	 */
	public String[] getDateOperands (String theString, String theOperator) {

	  if( isDateOperator(theOperator) ) {
	     String values[] = parseGetOperands (theString, theOperator);
	     for( int i=0 ; i<values.length ; i++ ) {
	      if( !isEntryTypeOK ( values[i], DAT_OPR )
	      	&& !( ( theOperator.equals( (String)NlsTable.get(IS_NULL) )
	      		|| theOperator.equals( (String)NlsTable.get(IS_NOT_NULL) ) ) && values[i].equals( "" ) ) )
	    	return null;
	    }
	     return values;
	  }
	  else return null;
	}

   /**
    * Builds Date values from the operand text, after rewriting the last token of any operand that
    * has at least three whitespace-separated tokens. Returns null when the operator is not a date
    * operator. An entry in the array is null wherever parseDate rejects that operand.
    */
   public Date[] getDateFromDateOperands (String theString, String theOperator) {
      VPMQueryTrace.println("DefineFilterPanel.getDateFromDateOperands(): IN: theString/operator: " + theString + " / " + theOperator);
      Date[] dateOperands = null;
      if( isDateOperator(theOperator) ) {
      	VPMQueryTrace.println(" -> isDateOperator() = TRUE");
         String[] strOperands = parseGetOperands (theString, theOperator);
    	for( int i=0 ; i<strOperands.length ; i++ ) {
    		StringTokenizer stringTokenizer = new StringTokenizer(strOperands[i]);
    		// Operands with fewer than three tokens are passed to parseDate as they are.
    		int excline = stringTokenizer.countTokens();
    		String[] newvalues = new String[excline];
    		if(excline >=3) {
    			int j = 0;
    			while(stringTokenizer.hasMoreTokens()) {
    				newvalues[j] = stringTokenizer.nextToken();
    				j++;
    			}
    			// j counts the tokens read, so len is the index of the last token.
    			int len = j-1;
    			// A last token beginning with '0' is rebuilt from '2' and its characters at
    			// indexes 1 to 3. For example "12 03 0099" becomes "12 03 2099". A longer token
    			// keeps only four characters, and a token shorter than four characters throws
    			// StringIndexOutOfBoundsException.
    			if(newvalues[len].charAt(0) == '0') {
    				newvalues[len] = "2" + newvalues[len].charAt(1) + newvalues[len].charAt(2) + newvalues[len].charAt(3);
    				// The operand is rebuilt with single spaces between tokens, so runs of spaces
    				// or tabs in the original collapse.
    				strOperands[i] = "";
    				for(int k =0 ;k<excline; k++) {
    					strOperands[i] = strOperands[i] + newvalues[k];
    					if(k+1 != excline) {
    						strOperands[i] = strOperands[i] + " ";
    					}
    				}
    			}
    		}
    	}
         dateOperands = new Date [strOperands.length];
         for (int i=0 ; i<strOperands.length ; i++) {
            dateOperands[i] = parseDate (strOperands[i]);
         }
      }
      if (dateOperands != null) {
      	VPMQueryTrace.println("DefineFilterPanel.getDateFromDateOperands(): OUT: dateOperands[] size = " + dateOperands.length);
      } else {
      	VPMQueryTrace.println("DefineFilterPanel.getDateFromDateOperands(): OUT: dateOperands[] = NULL");
      }
      return dateOperands;
   }

   /**
    * Each operand must be exactly TRUE, FALSE, true, false, True or False; any other spelling
    * makes the result null.
    */
   public String[] getBooleanOperands (String theString, String theOperator)
   {
      if ( isBooleanOperator(theOperator) )
      {
         String values[] = parseGetOperands (theString, theOperator);
         for( int i=0 ; i<values.length ; i++ ){
            if( !isEntryTypeOK ( values[i], BOOL_OPR ) ) return null;
         }
         
         return values;
         
      }
      else 
      	 return null;
   }

   /**
    * Type check for one operand. INT_OPR needs Integer.parseInt to succeed, FLT_OPR needs
    * Double.valueOf to succeed, DAT_OPR needs parseDate to return non-null, and BOOL_OPR needs one
    * of six exact spellings. STR_OPR accepts anything, and any other code rejects only the empty
    * string.
    */
   public boolean isEntryTypeOK (String theString, int theType) {

      if( theType == INT_OPR )
         {
         try
            {
            Integer.parseInt( theString );
            }
         catch(NumberFormatException c)
            {return false;}
         }
      else if( theType == FLT_OPR )
         {
         	try
            {
             	Double.valueOf( theString );
            }
         	catch(NumberFormatException c)
            {return false;}
         }
      else if( theType == DAT_OPR )
      	{
      	 if ( parseDate (theString) == null ) return false;
      	}
      else if ( theType == BOOL_OPR ) {
      	 if ( !theString.equals(IS_FALSE) 
       	 && !theString.equals(IS_TRUE) 
       	 && !theString.equals("true") 
       	 && !theString.equals("false")
       	 && !theString.equals("True") 
      	 && !theString.equals("False")
      	) return false;
      }
      else if( theType != STR_OPR )  {
            if ( theString.equals( "" ) )
               return false;
            else
               return true;
      }         
      return true;
   }

	/**
	 * Negates an internal operator name. The null tests swap with each other, and each ordering
	 * comparison maps to its complement, for example IS LOWER to IS GREATER OR EQUAL. Everything
	 * else gains or loses the NOT prefix, so ENDS becomes NOT ENDS. Applying it twice returns the
	 * original for every name defined above.
	 */
	public static String revertOperator (String normal_operator)
	{
		String result = "";
		// The null tests are handled first because "IS NULL" does not start with NOT and would
		// otherwise turn into "NOT IS NULL".
		if( normal_operator.equals( IS_NULL ) )
			result = IS_NOT_NULL;
		else if( normal_operator.equals( IS_NOT_NULL ) )
			result = IS_NULL;
		else if( normal_operator.equals( LESS_THAN ) )
			result = GREATER_OR_EQUAL;
		else if( normal_operator.equals( GREATER_THAN ) )
			result = LESS_OR_EQUAL;
		else if( normal_operator.equals( GREATER_OR_EQUAL ) )
			result = LESS_THAN;
		else if( normal_operator.equals( LESS_OR_EQUAL ) )
			result = GREATER_THAN;
		else
		{		
			if( normal_operator.startsWith( NOT ) )
				result = normal_operator.substring( NOT.length() );
			else
				result = NOT + normal_operator;
		}
		return result;
	}

	/**
	 * Checks markers in a fixed order and returns the first match; text with no marker gives
	 * EQUAL, so "abc" is EQUAL. Each match stores its display text in NlsTable if absent, which is
	 * what later lets the typed getters find it. Examples: ">=10" gives IS GREATER OR EQUAL, "ab*"
	 * gives START WITH, "*ab" gives END WITH, "a*b" gives ENDS, and "*" alone gives LIKE.
	 */
	public static String parseGetOperator (String theString)
   {
		VPMQueryTrace.println("parseGetOperator(): IN: theString = " + theString);
      // Returns the operator associated with theString.
      
		String operator = DefineFilterUtilBase.EQUAL;
		String cmp_str = theString;
		boolean not_op = false;

		// The empty and no-marker paths return EQUAL without adding anything else, so its display
		// entry is ensured on every call.
		if (!NlsTable.containsKey(EQUAL)) { 
			NlsTable.put(EQUAL, DefineFilterPanel.EQUAL);
		}

		// These three checks compare the whole text, so the null tests are recognised only in
		// their exact display spelling and are never negated.
		if( theString.equals("") )
			return DefineFilterUtilBase.EQUAL;
		else if( theString.equals(DefineFilterPanel.IS_NULL) )
		{
			if( !NlsTable.containsKey(IS_NULL) )
			{
				NlsTable.put(IS_NULL, DefineFilterPanel.IS_NULL);
			}

			return DefineFilterUtilBase.IS_NULL;
		}
		else if( theString.equals(DefineFilterPanel.IS_NOT_NULL) )
		{
			if( !NlsTable.containsKey(IS_NOT_NULL) )
			{
				NlsTable.put(IS_NOT_NULL, DefineFilterPanel.IS_NOT_NULL);
			}

			return DefineFilterUtilBase.IS_NOT_NULL;
		}
		else if( theString.startsWith(NOT_CHAR) )
		{
			not_op = true;
			cmp_str = theString.substring(NOT_CHAR.length());
		}

		// The list and range bracket markers come from DefineFilterPanel, while the comparison and
		// wildcard markers come from this class's fields.
		if( cmp_str.startsWith(DefineFilterPanel.IN_REP) )
		{
			if( !NlsTable.containsKey(IN) )
			{
				NlsTable.put(IN, DefineFilterPanel.IN);
			}

			operator = DefineFilterUtilBase.IN;
		}
		else if( cmp_str.startsWith(DefineFilterPanel.BET_REP) )
		{
			if( !NlsTable.containsKey(BETWEEN) )
			{
				NlsTable.put(BETWEEN, DefineFilterPanel.BETWEEN);
			}

			operator = DefineFilterUtilBase.BETWEEN;
		}
		else if( cmp_str.startsWith(GREATER_OR_EQUAL_REP) )
		{
			if( !NlsTable.containsKey(GREATER_OR_EQUAL) )
			{
				NlsTable.put(GREATER_OR_EQUAL, DefineFilterPanel.GREATER_OR_EQUAL);
			}

			operator = DefineFilterUtilBase.GREATER_OR_EQUAL;
		}
		else if( cmp_str.startsWith(LESS_OR_EQUAL_REP))
		{
			if( !NlsTable.containsKey(LESS_OR_EQUAL) )
			{
				NlsTable.put(LESS_OR_EQUAL, DefineFilterPanel.LESS_OR_EQUAL);
			}

			operator = DefineFilterUtilBase.LESS_OR_EQUAL;
		}
		else if( cmp_str.startsWith(LESS_THAN_REP) )
		{
			if( !NlsTable.containsKey(LESS_THAN) )
			{
				NlsTable.put(LESS_THAN, DefineFilterPanel.LESS_THAN);
			}

			operator = DefineFilterUtilBase.LESS_THAN;
		}
		else if( cmp_str.startsWith(GREATER_THAN_REP) )
		{
			if( !NlsTable.containsKey(GREATER_THAN) )
			{
				NlsTable.put(GREATER_THAN, DefineFilterPanel.GREATER_THAN);
			}

			operator = DefineFilterUtilBase.GREATER_THAN;
		}
		else if( cmp_str.startsWith(DefineFilterUtilBase.WILD_CHAR) && cmp_str.endsWith(DefineFilterUtilBase.WILD_CHAR) )
		{
			if( !NlsTable.containsKey(LIKE) )
			{
				NlsTable.put(LIKE, DefineFilterPanel.LIKE);
			}

			operator = DefineFilterUtilBase.LIKE;
		}
		else if( cmp_str.startsWith(DefineFilterUtilBase.WILD_CHAR) )
		{
			if( !NlsTable.containsKey(END_WITH) )
			{
				NlsTable.put(END_WITH, DefineFilterPanel.END_WITH);
			}

			operator = DefineFilterUtilBase.END_WITH;
		}
		else if( cmp_str.endsWith(DefineFilterUtilBase.WILD_CHAR) )
		{
			if( !NlsTable.containsKey(START_WITH) )
			{
				NlsTable.put(START_WITH, DefineFilterPanel.START_WITH);
			}

			operator = DefineFilterUtilBase.START_WITH;
		}
		else if( cmp_str.indexOf(DefineFilterUtilBase.WILD_CHAR) != -1 )
		{
			if( !NlsTable.containsKey(ENDS) )
			{
				NlsTable.put(ENDS, DefineFilterPanel.ENDS);
			}

			operator = DefineFilterUtilBase.ENDS;
		}
		else if (cmp_str.startsWith(DefineFilterPanel.BETWEEN))
		{
			if( !NlsTable.containsKey(BETWEEN) )
			{
				NlsTable.put(BETWEEN, DefineFilterPanel.BETWEEN);
			}

			operator = DefineFilterUtilBase.BETWEEN;
		}	
		else if (cmp_str.startsWith(DefineFilterPanel.GREATER_THAN))
		{
			if( !NlsTable.containsKey(GREATER_THAN) )
			{
				NlsTable.put(GREATER_THAN, DefineFilterPanel.GREATER_THAN);
			}

			operator = DefineFilterUtilBase.GREATER_THAN;
		}
		else if (cmp_str.startsWith(DefineFilterPanel.LESS_THAN))
		{
			if( !NlsTable.containsKey(LESS_THAN) )
			{
				NlsTable.put(LESS_THAN, DefineFilterPanel.LESS_THAN);
			}

			operator = DefineFilterUtilBase.LESS_THAN;
		}
		else if (cmp_str.startsWith(DefineFilterPanel.NOT_BETWEEN))
		{
			if( !NlsTable.containsKey(NOT_BETWEEN) )
			{
				NlsTable.put(NOT_BETWEEN, DefineFilterPanel.NOT_BETWEEN);
			}

			operator = DefineFilterUtilBase.NOT_BETWEEN;
		}	
		

		// A leading "<>" negates whatever was found. For example, "<>*a*" gives NOT LIKE, and
		// "<>IN[1;2]" gives NOT IN. An ordering operator negates to another ordering operator,
		// whose display form is stored here as well.
		if( not_op )
		{
			operator = revertOperator(operator);
			if( operator.equals(LESS_OR_EQUAL) && !NlsTable.containsKey(LESS_OR_EQUAL) )
				NlsTable.put(LESS_OR_EQUAL, DefineFilterPanel.LESS_OR_EQUAL);
			else if( operator.equals(GREATER_OR_EQUAL) && !NlsTable.containsKey(GREATER_OR_EQUAL) )
				NlsTable.put(GREATER_OR_EQUAL, DefineFilterPanel.GREATER_OR_EQUAL);
			else if( operator.equals(LESS_THAN) && !NlsTable.containsKey(LESS_THAN) )
				NlsTable.put(LESS_THAN, DefineFilterPanel.LESS_THAN);
			else if( operator.equals(GREATER_THAN) && !NlsTable.containsKey(GREATER_THAN) )
				NlsTable.put(GREATER_THAN, DefineFilterPanel.GREATER_THAN);
		}

		VPMQueryTrace.println("parseGetOperator(): OUT: operator = " + operator);
		
		return operator;
   }

   /**
    * Cuts the operands out of the filter text for an operator given as a display text, since every
    * comparison below is against DefineFilterPanel's texts. The result is {""} for empty text, for
    * "*", for the null tests, and for any operator none of the branches handles.
    */
   public static String[] parseGetOperands (String theString, String theOperator) {

   	VPMQueryTrace.println("parseGetOperands(): IN: theString/oper: " + theString + " / " + theOperator);
 	
	String[] operands = new String[1];
      operands[0] = "";
      
      boolean not_op = false;
      String cmp_str = theString;
      String operator = theOperator;
      
      // theString is tested for the prefix again here because the operand text must be cut from
      // the part after "<>".
      if( theString.startsWith(NOT_CHAR) )
      {
      	not_op = true;
      	cmp_str = theString.substring(NOT_CHAR.length());
      	
      	// With the "<>" prefix, theOperator arrives in its display form, so it is mapped back
      	// through NormalTable to the internal name, negated by revertOperator, then mapped forward
      	// again through NlsTable. NormalTable only holds the NOT forms entered by
      	// updateDefaultNLSOperator; any other operator is found again by parsing the text after
      	// the prefix.
      	String normal_op = (String) DefineFilterUtilBase.NormalTable.get(theOperator);
      	// For negated filters the branch choice below depends on the un-negated operator; for
      	// example "<>*a*" with the NOT LIKE text maps back to LIKE. NlsTable must already hold the
      	// display text of the operator found here.
      	String normal = (normal_op != null) ? revertOperator(normal_op) : parseGetOperator(cmp_str);
      	operator = (String) DefineFilterUtilBase.NlsTable.get(normal);
      }

   	// "*" is excluded here because the LIKE cut below would otherwise take substring(1, 0) and
   	// throw.
   	if(!cmp_str.equals("") && !cmp_str.equals("*") && !operator.equals(DefineFilterPanel.IS_NULL) && !operator.equals(DefineFilterPanel.IS_NOT_NULL) ) {
   		
            if( operator.equals(DefineFilterPanel.IN) ) // NOT_IN not implemented
            {
               // Drops the IN marker and the last character, which is taken to be the closing
               // bracket, then splits on ";". StringTokenizer skips empty pieces, so "IN[1;;2]"
               // gives {"1","2"} and "IN[]" gives an empty array.
               StringTokenizer inTok = new StringTokenizer(cmp_str.substring(DefineFilterPanel.IN_REP.length(), cmp_str.length()-1),";");
               
               Vector v = new Vector();
               while( inTok.hasMoreTokens() )
                  v.addElement(inTok.nextToken());
               operands = new String[v.size()];
               for(int i=0 ; i<v.size() ; i++)
                  operands[i] = (String) v.elementAt(i);
            }
            else if( operator.equals(DefineFilterPanel.BETWEEN) )
            {
               // Same cut as the list form; the number of values is not checked, so
               // "BETWEEN[1;5;9]" yields three operands.
               StringTokenizer betTok = new StringTokenizer(cmp_str.substring(DefineFilterPanel.BET_REP.length(), cmp_str.length()-1),";");
               
               Vector v = new Vector();
               while( betTok.hasMoreTokens() )
                  v.addElement(betTok.nextToken());
               operands = new String[v.size()];
               for(int i=0 ; i<v.size() ; i++)
                  operands[i] = (String) v.elementAt(i);
            }
            else if( operator.equals( DefineFilterPanel.ENDS ) 
            	|| operator.equals(DefineFilterPanel.EQUAL) )
            {
               // ENDS and EQUAL keep the whole text, including any inner "*", so "a*b" stays
               // "a*b".
               operands[0] = cmp_str;
            }
            else if( operator.equals( DefineFilterPanel.LIKE ) )
            {
            	// Removes one wildcard from each end: "*ab*" becomes "ab".
            	operands[0] = cmp_str.substring(WILD_CHAR.length(), ( cmp_str.length() - WILD_CHAR.length() ) );
            }
            else if( operator.equals( DefineFilterPanel.START_WITH ) )
            {
            	// "ab*" becomes "ab".
            	operands[0] = cmp_str.substring(0 , ( cmp_str.length() - WILD_CHAR.length() ) );
            }
            else if( operator.equals( DefineFilterPanel.END_WITH ) )
            {
            	// "*ab" becomes "ab".
            	operands[0] = cmp_str.substring(WILD_CHAR.length() );
            }
            else if( operator.equals( DefineFilterPanel.GREATER_OR_EQUAL ) )
            {
            	// The comparison branches drop only the prefix: ">=10" gives "10" and "<3" gives
            	// "3".
            	operands[0] = cmp_str.substring(GREATER_OR_EQUAL_REP.length() );
            }
            else if( operator.equals( DefineFilterPanel.LESS_OR_EQUAL ) )
            {
            	operands[0] = cmp_str.substring(LESS_OR_EQUAL_REP.length() );
            }
            else if( operator.equals( DefineFilterPanel.LESS_THAN ) )
            {
            	operands[0] = cmp_str.substring(LESS_THAN_REP.length() );
            }
            else if( operator.equals( DefineFilterPanel.GREATER_THAN ) )
            {
            	operands[0] = cmp_str.substring(GREATER_THAN_REP.length() );
            }
	
       // The per-operand trace is written only on this path, not for the {""} result.
       for( int i=0 ; i<operands.length ; i++ )
     	{
		VPMQueryTrace.println("  - operands[" + i + "] = " + operands[i]);
      }
		VPMQueryTrace.println("parseGetOperands(): OUT: operands[] length: " + operands.length);
      return operands;
   	}
      return operands;
      
   }


   /**
    * Classifies a second syntax, returning literal operator names. Ranges are written with "=<"
    * and "<=", lists as "IN(...)", negation by "<>" and, for strings, also "!". The empty text and
    * the exact null-test texts give "", "IS NULL" and "IS NOT NULL" for every type. After that the
    * integer, float, boolean and string rules differ, and float returns "" where the others return
    * EQUAL.
    */
   public static String parseGetOperator_old (String theString, int theType)
   {
      // If the TYPE is INT then available operators :
      // "", EQUAL, BETWEEN, DEBUT AND FIN(INT cannot end with *)
      
      // If the TYPE is  STR then available operators :
      // "", LIKE , EQUAL,END_WITH,START_WITH,ENDS
      
      
      // ALL types can have operator NULL and NOTNULL
      
      if( theString.equals( "" ) )
         return "";
      else if( theString.equals( "IS NULL" ) )
         return "IS NULL";
      else if( theString.equals( "IS NOT NULL" ) )
         return "IS NOT NULL";
      
      // Integer rules: "=5" is EQUAL, "<5" is IS LOWER, "<=5" is IS LOWER OR EQUAL, "IN(1,2)" is
      // IN, and any text containing "=<" or "<=" elsewhere is BETWEEN.
      if(theType == INT_OPR) {
         // Reaching here implies that there is a value atleast
         if(theString.equals( "" ) ) return "EQUAL";
         else if((theString.startsWith("=")))
         {
            if(theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1 )
               return "EQUAL";
            else
               return "BETWEEN";
         }
         else if((theString.startsWith("<>"))) {
         	if(theString.indexOf( "IN(" ) != -1)
         	   return "NOT IN";
            if(theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1 )
            {
               // "<>=5" and "<>5" both give NOT EQUAL; a later '=' after the third character gives
               // EQUAL instead.
               if(theString.charAt(2) == '=')
               {
                 return "NOT EQUAL";
               }
           // <>abc
               else if(theString.lastIndexOf('=') == -1)
                  return "NOT EQUAL";
                else
               {
                  return "EQUAL";
               }
            }
            else
               return "BETWEEN";
         }
         else if((theString.startsWith("<")))
         {
         // <abc
            if(theString.lastIndexOf('=') == -1)
               return "IS LOWER";
            else if(theString.charAt(1) == '=')
            // <=
               return "IS LOWER OR EQUAL";
            else
               return "EQUAL";
         }
         else if((theString.startsWith(">")))
         {
          // >abc
            if(theString.lastIndexOf('=') == -1)
               return "IS GREATER";
            else if(theString.charAt(1) == '=')
            // >=
               return "IS GREATER OR EQUAL";
            else
               return "EQUAL";
         }
         else if(theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1){
            // 10 or abc or 1*3
            if(theString.startsWith("IN("))
                return "IN";
            else 
                return "EQUAL";
         }
         else
            return "BETWEEN";
      }
      else if(theType == FLT_OPR)
      {
         // Float rules mirror the integer ones but answer "" in place of EQUAL and the "or equal"
         // comparisons, keeping only IS LOWER, IS GREATER, IN, NOT IN and BETWEEN.
         if(theString.equals( "" ) ) return "";
         else if((theString.startsWith("=")))
         {
            if(theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1 )
               return "";
            else
               return "BETWEEN";
         }
         else if((theString.startsWith("<>"))) {
            if(theString.indexOf( "IN(" ) != -1)
         	   return "NOT IN";
            if(theString.indexOf("=<")==-1 && theString.indexOf("<=")==-1 )
               return "";
            else
               return "BETWEEN";
         }
          else if((theString.startsWith("<")))
          {
          // <abc
             if(theString.lastIndexOf('=') == -1)
                return "IS LOWER";
             else
                return "";
          }
          else if((theString.startsWith(">")))
          {
           // >abc
             if(theString.lastIndexOf('=') == -1)
                return "IS GREATER";
             else
                return "";
          }
          else if(theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1){
          // 10 or abc or 1*3
                if(theString.startsWith("IN(")) return "IN";
                else return "";
        }
         else
            return "BETWEEN";
      } else if(theType == BOOL_OPR)	return "EQUAL";
      else
      {
         // abc,*abc*, *ab,ab* ,"abc", "ABC*","*ABC*"
         if((theString.startsWith("*")) && (theString.endsWith("*")))
         {
            // String rules start from the wildcard form: "*ab*" is LIKE unless a range marker is
            // also present.
            if(theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1 )
               return "LIKE";
            else
               return "BETWEEN";
         }
         else if( (theString.startsWith("<>"))) {
            if(theString.equals("<>"))
               return "NOT EQUAL";
            else if(theString.indexOf( "IN(" ) != -1)
         	   return "NOT IN";
            else if( (theString.indexOf("=<") != -1)   || (theString.indexOf("<=") != -1) )
               return "NOT BETWEEN";
            else if(theString.charAt(2) == '*' && theString.endsWith("*") && theString.length()>3)
               // <>*200*
               return "NOT LIKE";
            else if( !(theString.lastIndexOf('*') == -1) )
            {
               // "<>*200" is NOT END WITH, "<>200*" is NOT START WITH, and "<>2*0" is NOT ENDS.
               if( (theString.charAt(2) == '*') && (!theString.endsWith("*")) )
               { // <>*200
                     return "NOT END WITH";
               }
               else if( (theString.endsWith("*")) )
               {
                     return "NOT START WITH";
               }
               else if(!(theString.lastIndexOf('*') == -1))
                  return "NOT ENDS";
               else
                  return "EQUAL";
            }
            else return "NOT EQUAL";
         }
         else  if((theString.startsWith("<")))
         {
          // <abc
             if(theString.lastIndexOf('=') == -1)
                return "IS LOWER";
             else if(theString.charAt(1) == '=')
            // <=
                return "IS LOWER OR EQUAL";
             else
                return "EQUAL";
          }
          else if((theString.startsWith(">")))
          {
           // >abc
             if(theString.lastIndexOf('=') == -1)
                return "IS GREATER";
             else if(theString.charAt(1)=='=')
            // >=
                return "IS GREATER OR EQUAL";
             else
                return "EQUAL";
          }
          else if((theString.startsWith("!")))
          {
           // !abc or !*abc*
             if((theString.charAt(1) == '*') && (theString.endsWith("*")))
                return "NOT LIKE";
             else if((theString.lastIndexOf('*') == -1))
                return "NOT EQUAL";
             else
              return "EQUAL";
          }
          else if(theString.indexOf("=<") == -1 && theString.indexOf("<=") == -1 ){
            // abc or *abc or abc*
            if(theString.startsWith("IN(")) return "IN";
            else if(theString.startsWith("*") || theString.endsWith("*")){
               // One-sided wildcards: "*ab" is END WITH and "ab*" is START WITH; a wildcard only
               // inside, as in "a*b", gives ENDS below.
               if(theString.startsWith("*"))
                  return "END WITH";
               else if(theString.endsWith("*"))
                  return "START WITH";
               else
                  return "EQUAL";
            }
            else{
               if(theString.lastIndexOf('*') == -1)
                   return "EQUAL";
               else
                   return "ENDS";
               }
            }
            else
               return "BETWEEN";
      }
   }

   /**
    * Cuts operands for the syntax of parseGetOperator_old using fixed offsets: 1 after "<", ">" or
    * "=", 2 after "<>", "<=", ">=" or "!", 3 after "IN(" or "<>=", and 5 after "<>IN(". List
    * values are split on commas. For the integer and float types every operand must then pass
    * checkValidity, or the result is null.
    */
   public static String[] parseGetOperands_old (String theString, String theOperator, int theType)

   {
      String operands[] = new String[1];
        
      if( theString.equals("") || theOperator.equals("IS NULL") || theOperator.equals( "IS NOT NULL") )
         operands[0] = "";
      else if(theType == INT_OPR)
            {
               if( theOperator.equals("IS GREATER OR EQUAL") || theOperator.equals("IS LOWER OR EQUAL"))
                 operands[0] = theString.substring(2);
               else if (theOperator.equals("IS GREATER") || theOperator.equals("IS LOWER") )
                  operands[0] = theString.substring(1);
               else if( theOperator.equals( "NOT EQUAL"))
               {
                  // "<>=5" has its last '=' at index 2 and yields "5"; "<>5" also yields "5".
                  if(theString.lastIndexOf('=')==2)
                     operands[0] = theString.substring(3);
                  else
                     operands[0] = theString.substring(2);
               }
               else if( theOperator.equals( "EQUAL"))
               {
                  // "=5" yields "5"; text without a leading '=' is kept whole.
                  if(theString.lastIndexOf('=') == 0)
                     operands[0] = theString.substring(1);
                  else
                     operands[0] = theString;
               }
               else if( theOperator.equals( "BETWEEN" ) )
               {
                  // Values sit before "=<" and after "<=": "5=<x<=9" gives {"5","9"}.
                  operands = new String[2];
                  String val1 = theString.substring(0, theString.indexOf("=<") );
                  String val2 = theString.substring(theString.indexOf("<=")+2 );
                  operands[0] = val1;
                  operands[1] = val2;
               }
               else if( theOperator.equals("NOT BETWEEN") )
               {
                  operands = new String[2];
                  String val1 = theString.substring(2, theString.indexOf("=<") );
                  String val2 = theString.substring(theString.indexOf("<=")+2 );
                  operands[0] = val1;
                  operands[1] = val2;
               }
               else if( theOperator.equals("IN") )
               {
                  // Drops "IN(" and the last character, then splits on commas: "IN(1,2,3)" gives
                  // {"1","2","3"}.
                  StringTokenizer inTok = new StringTokenizer(theString.substring(3, theString.length()-1),",");
                  
                  Vector v = new Vector();
                  while( inTok.hasMoreTokens() )
                     v.addElement(inTok.nextToken());
                  operands = new String[v.size()];
                  for(int i=0 ; i<v.size() ; i++)
                     operands[i] = (String) v.elementAt(i);
               }
               else if( theOperator.equals("NOT IN") )
               {
                  StringTokenizer inTok = new StringTokenizer(theString.substring(5, theString.length()-1),",");
                  
                  Vector v = new Vector();
                  while( inTok.hasMoreTokens() )
                     v.addElement(inTok.nextToken());
                  operands = new String[v.size()];
                  for(int i=0 ; i<v.size() ; i++)
                     operands[i] = (String) v.elementAt(i);
               }
               else
                  operands[0] = theString;
               
               // condition starts false, so an empty list such as "IN()", which yields zero
               // operands, makes the method return null.
               boolean condition = false;
               for(int i=0 ; i<operands.length ; i++){
                  condition = checkValidity (operands[i],false);

                  if(!condition) break;
               }
               if( !condition ) return null;
            }
      else if(theType == FLT_OPR)
         {
            if (theOperator.equals("IS GREATER") || theOperator.equals("IS LOWER") )
               operands[0] = theString.substring(1);
            else if( theOperator.equals("BETWEEN") )
            {
               operands = new String[2];
               String val1 = theString.substring(0, theString.indexOf("=<") );
               String val2 = theString.substring(theString.indexOf("<=")+2 );
               operands[0] = val1;
               operands[1] = val2;
            }
            else if( theOperator.equals("NOT BETWEEN") )
            {
               operands = new String[2];
               
               String val1 = theString.substring(2, theString.indexOf("=<") );
               String val2 = theString.substring(theString.indexOf("<=")+2 );
               operands[0] = val1;
               operands[1] = val2;
            }
            else if( theOperator.equals("IN") )
            {
               StringTokenizer inTok = new StringTokenizer(theString.substring(3, theString.length()-1),",");

               Vector v = new Vector();
               while( inTok.hasMoreTokens() )
                  v.addElement(inTok.nextToken());
               operands = new String[v.size()];
               for(int i=0 ; i<v.size() ; i++)
                  operands[i] = (String) v.elementAt(i);
            }
            else if( theOperator.equals("NOT IN") )
            {
               StringTokenizer inTok = new StringTokenizer(theString.substring(5, theString.length()-1),",");

               Vector v = new Vector();
               while( inTok.hasMoreTokens() )
                  v.addElement(inTok.nextToken());
               operands = new String[v.size()];
               for(int i=0 ; i<v.size() ; i++)
                  operands[i] = (String) v.elementAt(i);
            }
            else
               operands[0] = theString;
               
            boolean condition = false;
            for( int i=0 ; i<operands.length ; i++){
               // Floats pass true so that one '.' character class is accepted besides digits;
               // "2.5" passes and "-2" does not.
               condition = checkValidity (operands[i],true);
               if(!condition) break;
            } 
            if( !condition ) return null;
         }
      else
      {
         if(theType == BOOL_OPR)
            operands[0] = theString;
         else if( theString.equals("*") || theOperator.equals("EQUAL") || theOperator.equals("ENDS"))
            operands[0] = theString;
         else if(theOperator.equals("LIKE"))
            operands[0] = theString.substring(1, theString.length()-1);
         else if( theOperator.equals("START WITH") )
            operands[0] = theString.substring(0,theString.length()-1);
         else if( theOperator.equals("END WITH") ||
                theOperator.equals("IS LOWER") ||
                theOperator.equals("IS GREATER"))
            operands[0] = theString.substring(1);
         else if( theOperator.equals("NOT LIKE") )
            operands[0] = theString.substring(theString.startsWith("!") ? 2 : 3, theString.length()-1);
         else if( theOperator.equals("NOT EQUAL") ||
                theOperator.equals("IS GREATER OR EQUAL") ||
                theOperator.equals("IS LOWER OR EQUAL") ||
                theOperator.equals("NOT ENDS"))
            operands[0] = theString.substring(theString.startsWith("!") ? 1 : 2);
         else if( theOperator.equals("NOT END WITH") )
            operands[0] = theString.substring(3);
         else if( theOperator.equals("NOT START WITH") )
            operands[0] = theString.substring(2, theString.length()-1);
         else if( theOperator.equals("BETWEEN") )
         {
            operands = new String[2];
            String val1 = theString.substring(0, theString.indexOf("=<") );
            String val2 = theString.substring(theString.indexOf("<=")+2 );
            operands[0] = val1;
            operands[1] = val2;
         }
         else if( theOperator.equals("NOT BETWEEN") )
         {
            operands = new String[2];
            
            String val1 = theString.substring(2, theString.indexOf("=<") );
            String val2 = theString.substring(theString.indexOf("<=")+2 );
            operands[0] = val1;
            operands[1] = val2;
         }
         else if( theOperator.equals("IN") )
         {
            StringTokenizer inTok = new StringTokenizer(theString.substring(3, theString.length()-1),",");

            Vector v = new Vector();
            while( inTok.hasMoreTokens() )
               v.addElement(inTok.nextToken());
            operands = new String[v.size()];
            for(int i=0 ; i<v.size() ; i++)
               operands[i] = (String) v.elementAt(i);
         }
         else if( theOperator.equals("NOT IN") )
         {
            StringTokenizer inTok = new StringTokenizer(theString.substring(5, theString.length()-1),",");

            Vector v = new Vector();
            while( inTok.hasMoreTokens() )
               v.addElement(inTok.nextToken());
            operands = new String[v.size()];
            for(int i=0 ; i<v.size() ; i++)
               operands[i] = (String) v.elementAt(i);
         }
         else
            operands[0] = theString;
      }
      return operands;
   }

  /**
   * Accepts text made only of decimal digits, plus '.' when isFloat is true; a sign or exponent is
   * rejected, so "-5" and "1e3" fail. The empty string passes because the loop never runs.
   */
  public static boolean checkValidity(String theString, boolean isFloat)
   {
      Character tmp1 = new Character ('.');
      int i;

      // Only digits are accepted, plus the decimal point for floats
      for(i=0 ; i<theString.length() ; i++)
         {
            Character tmp3 = new Character(theString.charAt(i));
            // A character fails when it is not a digit, unless this is a float check and the
            // character is '.'.
            if(!Character.isDigit(tmp3.charValue()) && (!isFloat || !tmp3.equals(tmp1)))
               return false;
         }
      return true;
   }
}
