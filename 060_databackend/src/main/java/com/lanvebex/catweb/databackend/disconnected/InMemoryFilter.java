package com.lanvebex.catweb.databackend.disconnected;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handle query filtering when working with a disconnected driver
 * 
 * 
 */
public class InMemoryFilter
{
    // key is the PE type, value of the hash is a vector of the
    // constraint
    Hashtable TypeToConstraints = null;

    /**
     * Any value other than exactly "AND" makes constraints combine as OR.
     */
    private String myCriteriaOperator = "OR";

    // Trace
    private static Trace trace = Trace.getInstance("Casta.Browser");

    public InMemoryFilter()
    {
        TypeToConstraints = new Hashtable();
    }

    /**
     * Registers constraints into the in memory filter (can be called several times if there are many
     * constraints on the same type).
     *
     * @param  pet    the PE type on which these constraints apply.
     * @param  eoq    constraints to apply on the pe type.
     */
    public void registerConstraints(PEType pet, ElementOfQuery eoq)
    {
        // Get constraints if any
        Vector constraints = null;

        // Several constraints for one type accumulate in registration order.
        if (!TypeToConstraints.containsKey(pet))
        {
            constraints = new Vector(0);
            TypeToConstraints.put(pet, constraints);
        }
        else
        {
            constraints = (Vector) TypeToConstraints.get(pet);
        }

        constraints.addElement(eoq);

        trace.println("\nregisterConstraints :");
        trace.println("\tType =" + pet.getName());
        dumpEOQ(eoq);
    }

    private void dumpEOQ(ElementOfQuery eoq)
    {
        trace.println("\tAtt  =" + eoq.getAttribute().getName());
        trace.println("\tOprnd=" + eoq.getOperand());
        trace.println("\tOprtr=" + eoq.getOperator() + "\n");
    }

    /**
     * Looks for all specified product nodes are in the current query result.
     *
     * @param  targets    list of target of which to check the existence in the query result.
     * @return            an array of boolean. True means the node exists in the query result, false
     *      otherwise.
     */
    public boolean[] isIn(PELeaf[] targets)
    {
        // verifier que tous les targets sont bien satisfaits par les contraintes
        if (targets == null)
        {
            // A null array yields an empty result rather than an exception.
            return new boolean[0];
        }

        boolean[] checkResults = new boolean[targets.length];

        for (int i = 0; i < targets.length; i++)
        {
            checkResults[i] = isIn(targets[i]);
        }

        return checkResults;
    }

    /**
     * Looks if the specified product node is in the current query result.
     *
     * @param  target    target of which to check the existence in the query result.
     * @return           true if the node exists in the query result, false otherwise.
     */
    public boolean isIn(PELeaf target)
    {
        return (isIn(target, false));
    }

    /**
     * Looks if the specified product node is in the current query result.
     *
     * @param  target         target of which to check the existence in the query result.
     * @param  lookAtFather   true if one must keep track of fathers in order to check for the query
     *      results.
     * @return                true if the node exists in the query result, false otherwise.
     */
    public boolean isIn(PELeaf target, boolean lookAtFather)
    {
        return (isIn(target, lookAtFather, true));
    }

    /**
     * Looks if the specified product node is in the current query result.
     *
     * @param  target         target of which to check the existence in the query result.
     * @param  lookAtFather   true if one must keep track of fathers in order to check for the query
     *      results.
     * @param  caseSensitive  true for a case sensitive comparison
     * @return                true if the node exists in the query result, false otherwise.
     */
    public boolean isIn(PELeaf target, boolean lookAtFather, boolean caseSensitive)
    {
        trace.println("\n\n\t ::::::::::::::::::::::::::::::::::::::::");

        trace.println("Leaf:" + target.getName());

        // we will only compare properties values
        // => get target type
        PELeaf pet = target.getType();

        trace.println("Current type is :" + pet.getName());

        // Check if the type is registered
        if (!TypeToConstraints.containsKey(pet))
        {
            return false;
        }

        trace.println("TypeToConstraints contains OK");

        // OK, we can filter ...
        // => get constraints
        Vector constraints = (Vector) TypeToConstraints.get(pet);

        if (constraints == null)
        {
            return false;
        }

        // and check values
        Hashtable attsValue = new Hashtable();

        KeywordValue[] attsAsKV = target.getPropertiesAsId();

        if (attsAsKV != null)
        {
            // The index of each attribute here is assumed to line up with getAttributes, since the
            // value is later read by position.
            for (int i = 0; i < attsAsKV.length; i++)
            {
                attsValue.put(attsAsKV[i].getKeyword(), attsAsKV[i].getValue());
            }
        }

        trace.println("\nAttribute Values are :" + attsValue + "\n");

        PEAttribute[] atts = target.getAttributes();
        // The result is that of the last constraint evaluated: AND stops at the first failure, OR
        // at the first success.
        boolean operatorIsAnd = myCriteriaOperator.equals("AND");
        boolean isValid = false;

        trace.println("constraints.size() = " + constraints.size());

        for (int i = 0; i < constraints.size(); i++)
        {
            ElementOfQuery anEoQ = (ElementOfQuery) constraints.elementAt(i);

            // !!! Recherche des PATT de la PE !!!
            trace.println(" --- ");
            trace.println(" constraint[" + i + "]:");
            dumpEOQ(anEoQ);
            PEAttribute const_att = anEoQ.getAttribute();
            String attNameOnCstr = anEoQ.getAttribute().getName();
            String attValue = null;

            trace.println("Working on contraint:" + attNameOnCstr);

            boolean attExists = false;
            int indexOfAtt = -1;

            // Compared by reference, so the constraint must hold the same attribute instance the
            // target returns.
            for (int j = 0; (j < atts.length) && (!attExists); j++)
            {
                if (atts[j] == const_att)
                {
                    trace.println("PE Attribute found for :" + attNameOnCstr);
                    indexOfAtt = j;
                    attExists = true; //true when attNameOnCstr exist
                }
            }

            if (attExists)
            {
                // Get the current att value
                // recuperation via KeywordValue[].
                attValue = attsAsKV[indexOfAtt].getValue();
                trace.println("Att value is: " + attValue);

                // A constraint with a null value is skipped and leaves isValid as it was, unless
                // the operator tests for null.
                if ((attValue == null) && !anEoQ.getOperator().equals("IS NULL") && !anEoQ.getOperator().equals("IS NOT NULL"))
                {
                    trace.println("No value for contraint: " + attNameOnCstr);

                    continue;
                }

                //cas ou aucune valeur pour le niveau d'en dessous, on regarde parmi ses peres
                if ((attValue != null) && (attValue.length() == 0) && (lookAtFather))
                {
                    trace.println("Value not assigned for contraint: " + attNameOnCstr);

                    trace.println("We look on father");

                    // A name with no dot makes indexOf return -1 and substring throw.
                    String typeOnCstr = attNameOnCstr.substring(0, attNameOnCstr.indexOf("."));

                    // If the target's own type matches, the empty value is its own, so there is
                    // nothing to inherit.
                    if (pet.getName().equals(typeOnCstr))
                    {
                        trace.println("type.getName().equals(typeOnCstr) return FALSE");

                        continue;
                    }

                    PELeaf father = target.getFather();

                    while ((father != null) && (attValue.length() == 0))
                    {
                        String typeFather = father.getType().getName();
                        trace.println("\t typeFather = " + typeFather);

                        if (typeFather.equals(typeOnCstr))
                        {
                            String value = father.getValueForAttributeAsId(attNameOnCstr);
                            attValue = (value == null) ? "" : value;
                        }

                        father = father.getFather();
                    }

                    // When no ancestor supplies a value, the constraint is skipped.
                    if (attValue.length() == 0)
                    {
                        continue;
                    }
                }
                // Calculate the attribute value
                String operator = anEoQ.getOperator();
                String operand = anEoQ.getOperand();

                trace.println("operator = " + operator + ", operand = " + operand);

                boolean applyNN_EQ_LI = true;

                // A null attValue reaches this check only for IS NULL and IS NOT NULL.
                if (operator.equals("IS NULL"))
                {
                    applyNN_EQ_LI = true;
                    isValid = (attValue == null);
                }
                else if (operator.equals("IS NOT NULL"))
                {
                    applyNN_EQ_LI = true;
                    isValid = (attValue != null);
                }
                else if (operator.equals("WITH") || operator.equals("Contains"))
                {
                    applyNN_EQ_LI = true;
                    // Contains wraps the operand in % so it matches anywhere in the value; WITHOUT
                    // is its negation.
                    isValid = (isLike("%" + operand + "%", attValue, caseSensitive) == 1);
                }
                else if (operator.equals("WITHOUT"))
                {
                    applyNN_EQ_LI = true;
                    isValid = (isLike("%" + operand + "%", attValue, caseSensitive) == 0);
                }
                else if (operator.equals("START WITH"))
                {
                    applyNN_EQ_LI = true;
                    isValid = (isLike(operand + "%", attValue, caseSensitive) == 1);
                }
                else if (operator.equals("LIKE"))
                {
                    applyNN_EQ_LI = true;
                    isValid = (isLike(operand, attValue, caseSensitive) == 1);
                }
                else if (operator.equals("NOT LIKE"))
                {
                    applyNN_EQ_LI = true;
                    isValid = (isLike(operand, attValue, caseSensitive) == 0);
                }
                else if (operator.equals("=") || operator.equals("Equals"))
                {
                    applyNN_EQ_LI = true;
                    isValid = (isLike(operand, attValue, caseSensitive) == 1);
                }
                else
                {
                    // Operators not handled in this first group are left to the comparison group
                    // below; the flag stays false only if neither group knows the operator.
                    applyNN_EQ_LI = false;
                }

                String dbType = const_att.getDBType();
                boolean isNumeric = !"STRING".equals(dbType) && !"CHAR".equals(dbType);
                boolean isTIME =
                    "TIMESTAMP".equals(dbType) || "DATE".equals(dbType) || "TIME".equals(dbType);

                if (isTIME)
                {
                    // Date and time values are compared as strings in text order, not as numbers.
                    attValue = getDateTime(attValue);
                    operand = getDateTime(operand);
                    isNumeric = false;
                }

                if (operator.equals("=="))
                {
                    applyNN_EQ_LI = true;
                    isValid = isEqual(operand, attValue, isNumeric, caseSensitive);
                }
                else if (operator.equals("<>"))
                {
                    applyNN_EQ_LI = true;
                    isValid = isNotEqual(operand, attValue, isNumeric, caseSensitive);
                }
                else if (operator.equals(">"))
                {
                    applyNN_EQ_LI = true;
                    isValid = isGreater(operand, attValue, isNumeric, caseSensitive);
                }
                else if (operator.equals(">="))
                {
                    applyNN_EQ_LI = true;
                    isValid = isGreaterEqual(operand, attValue, isNumeric, caseSensitive);
                }
                else if (operator.equals("<"))
                {
                    applyNN_EQ_LI = true;
                    isValid = isLess(operand, attValue, isNumeric, caseSensitive);
                }
                else if (operator.equals("<="))
                {
                    applyNN_EQ_LI = true;
                    isValid = isLessEqual(operand, attValue, isNumeric, caseSensitive);
                }
                else if (operator.equals("BETWEEN"))
                {
                    applyNN_EQ_LI = true;
                    // BETWEEN takes "min:max"; without a colon both bounds equal the operand.
                    String[] operands = extractOperands(operand);
                    isValid = isBetween(operands[0], operands[1], attValue, isNumeric, caseSensitive);
                }

                trace.println(" ===> isValid(" + i + ") = " + isValid);

                // Unknown operators do not count toward the AND or OR short-circuit.
                if (applyNN_EQ_LI)
                {
                    if (operatorIsAnd)
                    {
                        if (!isValid)
                        {
                            break;
                        }
                    }
                    else
                    {
                        if (isValid)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    trace.println(" Looping to next contraint...");
                }
            }
            else
            {
                trace.println("att :" + attNameOnCstr + " does NOT exist");
            }
        }

        trace.println("");
        trace.println(" ===> Finally isValid = " + isValid);

        return isValid;
    }

    /**
     * Allows to set a criteria operator between the queries. OR or AND are valid arguments.
     *
     * @param  aCriteriaOperator  the criteria operator to set.
     */
    public void setCriteriaOperator(String aCriteriaOperator)
    {
        myCriteriaOperator = aCriteriaOperator;
    }

    /**
     * Gives back the criteria operator between the queries.
     *
     * @return    the criteria operator.
     */
    public String getCriteriaOperator()
    {
        return myCriteriaOperator;
    }

    /**
     * Returns 1 on match and 0 otherwise. * and % match any run, ? and _ match one character. For
     * example "a*c" becomes "a%c" and matches "abc".
     */
    private int isLike(String anOperand, String Valeur, boolean caseSensitive)
    {
        trace.println(
            " isLike / anOperand = "
                + anOperand
                + "\t Valeur = "
                + Valeur
                + "\t CaseSensitive = "
                + caseSensitive);

        String theOperand;
        String BLOC_ETOILE = "*";

        StringTokenizer aStringT = new StringTokenizer(anOperand, BLOC_ETOILE, true);
        theOperand = "";

        String sToken = "";
        while (aStringT.hasMoreElements())
        {
            sToken = aStringT.nextToken();

            // remplacement des caracteres etoile par le %
            theOperand += (sToken.equals(BLOC_ETOILE)) ? "%" : sToken;
        }

        trace.print(" Operand(*) = " + theOperand);

        // Compression des signes % successifs
        BLOC_ETOILE = "%";
        aStringT = new StringTokenizer(theOperand, BLOC_ETOILE, true);
        theOperand = "";

        String pToken = "";
        while (aStringT.hasMoreElements())
        {
            sToken = aStringT.nextToken();

            if (!sToken.equals(pToken))
            {
                theOperand += sToken;
            }

            pToken = sToken;
        }

        trace.print(", Operand(%%) = " + theOperand);

        // remplacement des caracteres ? par le _
        BLOC_ETOILE = "?";
        aStringT = new StringTokenizer(theOperand, BLOC_ETOILE, true);
        theOperand = "";

        while (aStringT.hasMoreElements())
        {
            sToken = aStringT.nextToken();

            // remplacement des caracteres ? par le _
            theOperand += (sToken.equals(BLOC_ETOILE)) ? "_" : sToken;
        }

        trace.println(", Operand(?) = " + theOperand);

        int idx = 0;
        int idxM = 0;
        char CharRef;

        while (idx < theOperand.length())
        {
            // lecture du caractere concerne de l'operande
            CharRef = theOperand.substring(idx, idx + 1).charAt(0);

            // After a %, the literal text up to the next % or _ is found at or after the current
            // position in the value.
            if (CharRef == '%')
            {
                // si on a atteint la fin de l'operande => renvoyer TRUE
                if (idx >= (theOperand.length() - 1))
                {
                    return 1;
                }

                // After the last %, the rest of the operand has a fixed length and must end the
                // value.
                if (theOperand.indexOf('%', idx + 1) == -1)
                {
                    if (Valeur.length() - (theOperand.length() - idx - 1) < idxM)
                    {
                        return 0;
                    }
                    idxM = Valeur.length() - (theOperand.length() - idx - 1);
                    idx++;
                    continue;
                }

                int curPosInOperand = idx + 1;

                // recherche du premier '%' dans l'operande a partir de /idx/ (curseur courant)
                // positionne curOperAsteriskPos sur son index, a defaut sur la longueur de l'operande
                int curOperAsteriskPos = theOperand.indexOf('%', curPosInOperand);

                // recherche du premier '_' dans l'operande a partir de /idx/
                int curOperAnyCharPos = theOperand.indexOf('_', curPosInOperand);

                // The nearer of the next % and the next _ ends the literal chunk; -1 means neither
                // occurs and the chunk runs to the end.
                if ((curOperAnyCharPos != -1)
                    && ((curOperAsteriskPos == -1) || (curOperAnyCharPos < curOperAsteriskPos)))
                {
                    curOperAsteriskPos = curOperAnyCharPos;
                }

                if (curOperAsteriskPos == -1)
                {
                    curOperAsteriskPos = theOperand.length();
                }

                // longueur du bloc a rechercher (longueur du the Operand a partir de idx et ne
                // contenant pas de % ni de _
                int curPosChunkLengthInOper = curOperAsteriskPos - curPosInOperand;

                // creation du bloc a rechercher
                String strOfSpRegex =
                    theOperand.substring(curPosInOperand, curPosInOperand + curPosChunkLengthInOper);

                // remise a jour de idx
                idx = curPosInOperand + curPosChunkLengthInOper - 1;

                trace.println(" Bloc a rechercher = " + strOfSpRegex);

                // et recherche de lastIndex dans le chunk: a partir de idxM = position courante
                // dans Value
                int lastIndex;

                // Case-insensitive mode applies to the text after a % and to single literal
                // characters.
                if (caseSensitive)
                {
                    lastIndex = Valeur.indexOf(strOfSpRegex, idxM);
                }
                else
                {
                    lastIndex = Valeur.toUpperCase().indexOf(strOfSpRegex.toUpperCase(), idxM);
                }

                // si rien a rechercher dans Value => renvoyer FALSE
                if (lastIndex == -1)
                {
                    return 0;
                }
                else
                {
                    // sinon remettre a jour idxM position courante dans Value
                    idxM = lastIndex + strOfSpRegex.length() - 1;
                }
            }
            else
            {
                // plus de caractere dans Value => renvoyer FALSE
                if (idxM >= Valeur.length())
                {
                    return 0;
                }

                trace.println(
                    " charr = "
                        + CharRef
                        + "\t Valeur.substring("
                        + idxM
                        + ","
                        + (idxM + 1)
                        + ") = "
                        + Valeur.substring(idxM, idxM + 1));

                // si on doit comparer les 2 caracteres (pas d'_)
                if (CharRef != '_')
                {
                    char aComparand = Valeur.substring(idxM, idxM + 1).charAt(0);

                    if (caseSensitive ? aComparand != CharRef
                        : Character.toUpperCase(aComparand) != Character.toUpperCase(CharRef))
                    {
                        // renvoyer FALSE
                        return 0;
                    }
                }
            }

            // Running out of value before the pattern ends fails the match.
            if (idxM >= (Valeur.length()))
            {
                return 0;
            }
            else
            {
                idxM++;
            }

            idx++;
        }

        // A match needs both the pattern and the value fully consumed, so extra trailing value
        // text fails unless the pattern ends with %.
        if ((idx == (theOperand.length())) && (idxM == (Valeur.length())))
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    private boolean isEqual(String operand, String value, boolean isNumeric, boolean caseSensitive)
    {
        boolean bRes = false;

        // Text that does not parse becomes NaN, and NaN equals nothing, so a non-numeric pair is
        // never equal.
        if (isNumeric)
        {
            double dOperand = getDouble(operand);
            double dValue = getDouble(value);

            bRes = (dOperand == dValue);
        }
        else
        {
            if (!caseSensitive)
            {
                bRes = operand.toUpperCase().equals(value.toUpperCase());
            }
            else
            {
                bRes = operand.equals(value);
            }
        }

        return bRes;
    }

    private boolean isNotEqual(String operand, String value, boolean isNumeric, boolean caseSensitive)
    {
        return !isEqual(operand, value, isNumeric, caseSensitive);
    }

    /**
     * Returns whether value is above operand, not the other way round.
     */
    private boolean isGreater(String operand, String value, boolean isNumeric, boolean caseSensitive)
    {
        boolean bRes = false;

        if (isNumeric)
        {
            double dOperand = getDouble(operand);
            double dValue = getDouble(value);

            bRes = (dValue > dOperand);
        }
        else
        {
            if (!caseSensitive)
            {
                bRes = (value.toUpperCase().compareTo(operand.toUpperCase()) > 0);
            }
            else
            {
                bRes = (value.compareTo(operand) > 0);
            }
        }

        return bRes;
    }

    private boolean isGreaterEqual(String operand, String value, boolean isNumeric, boolean caseSensitive)
    {
        boolean bRes = false;

        if (isNumeric)
        {
            double dOperand = getDouble(operand);
            double dValue = getDouble(value);

            bRes = (dValue >= dOperand);
        }
        else
        {
            if (!caseSensitive)
            {
                bRes = (value.toUpperCase().compareTo(operand.toUpperCase()) >= 0);
            }
            else
            {
                bRes = (value.compareTo(operand) >= 0);
            }
        }

        return bRes;
    }

    /**
     * Defined as > and >= with the arguments swapped, so a NaN comparison makes < and <= false.
     */
    private boolean isLess(String operand, String value, boolean isNumeric, boolean caseSensitive)
    {
        return isGreater(value, operand, isNumeric, caseSensitive);
    }

    private boolean isLessEqual(String operand, String value, boolean isNumeric, boolean caseSensitive)
    {
        return isGreaterEqual(value, operand, isNumeric, caseSensitive);
    }

    /**
     * operand1 is the lower bound and operand2 the upper; both are inclusive.
     */
    private boolean isBetween(String operand1, String operand2, String value, boolean isNumeric, boolean caseSensitive)
    {
        return (
            isGreaterEqual(operand1, value, isNumeric, caseSensitive)
                && isLessEqual(operand2, value, isNumeric, caseSensitive));
    }

    /**
     * Any parse failure, including null, gives NaN instead of throwing.
     */
    private double getDouble(String value)
    {
        double dRes = 0.0;
        try
        {
            dRes = Double.valueOf(value).doubleValue();
        }
        catch (Throwable e)
        {
            dRes = Double.NaN;
        }

        return dRes;
    }

    /**
     * Returns the value unchanged, so dates are compared as plain text.
     */
    private String getDateTime(String value)
    {
        String sRes = "";
        sRes = value;
        return sRes;
    }

    /**
     * Extrait Min et Max de l'operande (separes par ':').
     * @param anOperand The operand string from which Min and Max need to be extracted
     * @return A table containing Min and Max values; both are the operand itself when there is no
     *      separator
     */
    private String[] extractOperands(String anOperand)
    {
        String[] operands = new String[2];

        // A null operand gives two empty bounds.
        if (anOperand == null)
        {
            operands[0] = "";
            operands[1] = operands[0];
        }
        else
        {
            // Splits at the first colon only, so "1:2:3" gives "1" and "2:3".
            int minMaxSeparator = anOperand.indexOf(":");

            if (minMaxSeparator == -1)
            {
                operands[0] = anOperand;
                operands[1] = operands[0];
            }
            else
            {
                operands[0] = anOperand.substring(0, minMaxSeparator);
                operands[1] = anOperand.substring(minMaxSeparator + 1);
            }
        }

        return operands;
    }
}
