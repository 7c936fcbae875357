/*
 * Static helpers for configuration effectivity: '*' wildcard matching of names, byte-array
 * comparison, and conversion between the row-based DomainEffectivityValues form and the
 * DomainEffectivity form. Each row of NormalValue maps to one BasicEffectivity at the same index.
 * convert(DomainEffectivityValues) folds a row's spec values into one '&'-joined expression, with
 * '~' for negation, and copies date, range and milestones into the BasicEffectivity.
 * convert(DomainEffectivity) splits that expression back into one NormalValue per spec, after at
 * most one date or range value.
 */
package com.lanvebex.vpm.config.command.model;

import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.util.StringTokenizer;
import java.util.Vector;

public class ConfigurationServices {

    /**
     * A pattern with no '*' must equal the object exactly; otherwise the object must start with
     * the text before the first '*', and insidePattern checks the rest. Example: "ab*cd" matches
     * "abxxcd" but not "xabcd".
     */
    public static boolean patternMatch(String sPattern, String object) {
	// '*' in the pattern matches any sequence of characters
	boolean Match = true;
	if (sPattern.startsWith("*")) {
	    Match = insidePattern(sPattern, object);
	} else {
	    int index = sPattern.indexOf("*");
	    if (index >= 0) {
		if (object.startsWith(sPattern.substring(0, index))) {
		    Match = insidePattern(sPattern, object.substring(0, object.length()));
		} else {
		    Match = false;
		}
	    } else {
		if (!object.equals(sPattern)) {
		    Match = false;
		}
	    }
	}
	return Match;
    }


    /**
     * StringTokenizer drops empty pieces, so a leading or trailing '*' is detected with startsWith
     * and endsWith on the pattern rather than from the tokens.
     */
    private static boolean insidePattern(String sPattern, String object) {
	boolean Match = true;
	StringTokenizer oToken = new StringTokenizer(sPattern, "*");
	String sToken = oToken.nextToken();
	// With a leading '*', the object is cut so that it starts at the first occurrence of the first
	// token.
	if (sPattern.startsWith("*")) {
	    if (object.indexOf(sToken) < 0) {
		Match = false;
	    } else {
		object = object.substring(object.indexOf(sToken), object.length());
	    }
	}

	if (Match) {

	    // A single token must sit at the object's start when the pattern ends with '*', and at its
	    // end otherwise.
	    if (!oToken.hasMoreTokens()) {
		if (sPattern.endsWith("*")) {
		    Match = object.startsWith(sToken);
		} else {
		    Match = object.endsWith(sToken);
		}
	    } else {
		// Each token except the last must be found in order, and the object is consumed past it.
		// For "ab*cd" and "abxxcd", "ab" is consumed, leaving "xxcd" to test against "cd".
		while (oToken.hasMoreTokens()) {
		    if (object.indexOf(sToken) < 0) {
			Match = false;
			break;
		    }
		    object = object.substring(object.indexOf(sToken) + sToken.length(), object.length());
		    sToken = oToken.nextToken();
		}
		if (object.indexOf(sToken) < 0) {
		    Match = false;
		} else {
		    object = object.substring(object.indexOf(sToken), object.length());
		    // After the cut the object already starts with the last token, so a trailing '*'
		    // accepts any remainder. Without one, the object must end with that token.
		    if (sPattern.endsWith("*")) {
			Match = object.startsWith(sToken);
		    } else {
			Match = object.endsWith(sToken);
		    }
		}
	    }
	}

	return Match;
    }

    /**
     * Returns true only when both arrays are non-null, have the same length and hold equal bytes
     * at each index; two nulls give false.
     */
    public static boolean areByteArraysEqual(byte[] T1, byte[] T2) {
	boolean result = false;
	if (T1 != null && T2 != null) {
	    result = true;
	    if (T1.length == T2.length) {
		for (int n = 0; n < T1.length; n++) {
		    if (T1[n] != T2[n]) {
			result = false;
			break;
		    }
		}
	    } else {
		result = false;
	    }
	}
	return result;
    }

    public static XEffectivityValues convertFromDev(DomainEffectivityValues values) {
	XEffectivityValues oValues = new XEffectivityValues();
	oValues.EffectivityDesc = new String("");
	oValues.Domain = values.getDomain();
	oValues.Effectivity = values.getEffectivity();
	return (oValues);
    }

    public static DomainEffectivity convert(DomainEffectivityValues values) {
	// Spec values are filtered out into a shared spec expression
	NormalValue[][] aNormalValue = values.getEffectivity();
	// Parallel to the rows: an entry stays null when its row has no spec values.
	SpecExpression[] aSpecExp = new SpecExpression[aNormalValue.length];
	NormalValue[][] newaNormalValue = new NormalValue[aNormalValue.length][];
	NormalValue[] normalValue;
	for (int j = 0; j < aNormalValue.length; ++j) {
	    normalValue = aNormalValue[j];
	    String strNormalValue = "", strValue = "";
	    Vector vNormalValue = new Vector();
	    for (int i = 0; i < normalValue.length; ++i) {
		String[] specName = normalValue[i].optionalSpec;
		if (specName.length > 0) {
		    strValue = specName[0];
		    // A spec value whose EndMileStoneName is "FALSE" is negated. Example: specs A (end
		    // "FALSE") and B give "~A & B".
		    if ("FALSE".equals(normalValue[i].EndMileStoneName)) {
			strValue = "~" + strValue;
		    }
		    if (strNormalValue.equals("")) {
			strNormalValue += strValue;
		    }

		    else {
			strNormalValue += " & " + strValue;
		    }

		}

		else {
		    vNormalValue.addElement(normalValue[i]);
		}

	    }

	    if (!strNormalValue.equals("")) {
		aSpecExp[j] = new SpecExpression(new String(""), (short) -1, strNormalValue);
	    }
	    // The filtered row keeps only the non-spec values, in their original order.
	    NormalValue[] aFilterNormalValue = new NormalValue[vNormalValue.size()];

	    vNormalValue.copyInto(aFilterNormalValue);
	    newaNormalValue[j] = aFilterNormalValue;

	}

	String sDomain = values.getDomain();
	SpecExpression[] Exp = null;
	if (aSpecExp == null) {
	    Exp = new SpecExpression[0];
	} else {
	    Exp = aSpecExp;
	}
	BasicEffectivity[] be = new BasicEffectivity[newaNormalValue.length];
	for (int i = 0; i < newaNormalValue.length; ++i) {
	    be[i] = new BasicEffectivity();
	    // Zero dates and -1 ranges mean "not set"; the reverse convert tests year > 0 and
	    // startRange != -1.
	    be[i].startDate = new DateCorba(0, 0, 0, 0, 0, 0);
	    be[i].endDate = new DateCorba(0, 0, 0, 0, 0, 0);
	    be[i].startRange = -1;
	    be[i].endRange = -1;
	    be[i].startUser = new String();
	    be[i].endUser = new String();
	    be[i].startSpec = new String();
	    be[i].endSpec = new String();
	    try {
		if (Exp[i] != null && Exp[i].sharedDomain == null) {
		    Exp[i].sharedDomain = new String("");
		    Exp[i].sharedPosition = -1;
		}
		be[i].specExpression = Exp[i];
	    }

	    catch (ArrayIndexOutOfBoundsException fAIOOB) {
	    }
	    // Later values in a row overwrite earlier ones, so the last date, range and milestones in
	    // the row take effect.
	    for (int j = 0; j < newaNormalValue[i].length; ++j) {
		NormalValue nv = newaNormalValue[i][j];
		if (nv.optionalSpec.length == 0) {
		    if (nv.optionalDate.length > 0) {
			be[i].startDate = nv.optionalDate[0].fromDate;
			be[i].endDate = nv.optionalDate[0].toDate;
		    }
		    if (nv.optionalRange.length > 0) {
			be[i].startRange = nv.optionalRange[0].fromRank;
			be[i].endRange = nv.optionalRange[0].toRank;
		    }
		    be[i].startMilestone = nv.StartMileStoneName;
		    be[i].endMilestone = nv.EndMileStoneName;
		}
	    }
	    // Null milestones and a missing spec expression are replaced by empty values, so every
	    // BasicEffectivity field ends up non-null.
	    if (be[i].startMilestone == null) {
		be[i].startMilestone = new String("");
	    }
	    if (be[i].endMilestone == null) {
		be[i].endMilestone = new String("");
	    }
	    if (be[i].specExpression == null) {
		be[i].specExpression = new SpecExpression(new String(""), (short) -1, new String(""));
	    }

	}

	DomainEffectivity de = new DomainEffectivity();
	de.domain = sDomain;
	de.be = be;

	return (de);
    }

    public static DomainEffectivityValues convert(DomainEffectivity de) {
	DomainEffectivityValues de2;
	Object Obj = null;
	Vector elts[] = new Vector[de.be.length];
	SpecExpression aSpec[] = new SpecExpression[de.be.length];
	for (int i = 0; i < de.be.length; ++i) {
	    elts[i] = new Vector();
	    BasicEffectivity be = de.be[i];
	    DateValue[] dv1 = new DateValue[0];
	    RangeValue[] rv1 = new RangeValue[0];
	    String[] sv1 = new String[0];
	    // A date takes precedence over a range, so at most one of them becomes a NormalValue.
	    if (be.startDate.year > 0) {
		DateValue[] dv = new DateValue[1];
		if (be.endDate.year > 0) {
		    dv[0] = new DateValue(be.startDate, be.endDate);
		} else {
		    // With no end year, the end date is filled with -1 in every field.
		    DateCorba endDate = new DateCorba(-1, -1, -1, -1, -1, -1);
		    dv[0] = new DateValue(be.startDate, endDate);
		}
		String StartMileStone = be.startMilestone;
		String EndMileStone = be.endMilestone;
		elts[i].addElement(new NormalValue(dv, rv1, sv1, StartMileStone, EndMileStone, ""));
	    } else if (be.startRange != -1) {

		RangeValue[] rv = new RangeValue[1];
		rv[0] = new RangeValue(be.startRange, be.endRange);
		String StartMileStone = be.startMilestone;
		String EndMileStone = be.endMilestone;
		elts[i].addElement(new NormalValue(dv1, rv, sv1, StartMileStone, EndMileStone, ""));
	    }
	    // Parse the spec expression into one NormalValue for each spec
	    aSpec[i] = be.specExpression;
	    if (be.specExpression != null) {
		String strTmp = be.specExpression.expression;
		// "~A & B" yields the tokens "~A " and " B", which are trimmed before use.
		StringTokenizer oToken = new StringTokenizer(strTmp, "&");
		DateValue[] dv2 = new DateValue[0];
		RangeValue[] rv2 = new RangeValue[0];
		String StartMileStone = new String();
		String EndMileStone = new String();
		if (oToken != null) {
		    int iCount = oToken.countTokens();
		    for (int k = 0; k < iCount; k++) {
			strTmp = oToken.nextToken();
			StringBuffer oTmp = new StringBuffer(strTmp.trim());
			String[] sv2 = new String[1];
			sv2[0] = oTmp.toString().trim();
			// A leading '~' is stripped and EndMileStoneName is set to "FALSE". The reset after
			// each entry keeps the negation from carrying over to the next spec.
			if (oTmp.charAt(0) == '~') {
			    EndMileStone = "FALSE";
			    sv2[0] = oTmp.substring(1); // remove "~"
			}
			elts[i].addElement(new NormalValue(dv2, rv2, sv2, StartMileStone, EndMileStone, ""));
			EndMileStone = "";
		    }
		}
	    }

	}

	de2 = new DomainEffectivityValues(elts, de.domain);
	// The original spec expressions are passed on alongside the parsed rows.
	de2.setSpecExpressions(aSpec);
	return (de2);
    }

}
