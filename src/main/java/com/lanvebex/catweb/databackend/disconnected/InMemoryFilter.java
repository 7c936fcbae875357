/*
 * Decides in memory whether PELeaf objects satisfy constraints registered per PEType:
 * registerConstraints appends ElementOfQuery entries to a per-type list, and isIn evaluates a leaf
 * against its type's list in registration order. Each constraint compares a leaf attribute value,
 * optionally taken from the nearest father of the attribute's type, with the operand, using the
 * isLike wildcard matcher for text patterns or the isEqual/isGreater family for ordered tests. AND
 * stops at the first failure; any other criteria operator stops at the first success.
 */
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
 *
 * Filters leaves in memory against the constraints (ElementOfQuery)
 * registered for their type.
 *
 */
public class InMemoryFilter
{

    /**
     * Maps each PEType, by its equals and hashCode, to a Vector of constraints in registration
     * order; that order decides which constraint ends an evaluation early.
     */
    Hashtable TypeToConstraints = null;   // <PEType, Vector of ElementOfQuery>

    // Default operator to link several attributes.
    private String myCriteriaOperator = "OR";

    /**
     * Shared by all instances; every isIn call writes each evaluation step to it.
     */
    private static Trace trace = Trace.getInstance("Casta.Browser");
    private boolean _deactivated = false;

    public InMemoryFilter()
    {
        TypeToConstraints = new Hashtable();
    }

    /**
     * @param theType  used as a key
     * @param theEOQ   is an ElementOfQuery
     */
    public void registerConstraints(PEType theType, ElementOfQuery theEOQ)
    {
        Vector myTroncon = null;

        // The list is created on the first registration for a type; later calls append, so
        // registering the same ElementOfQuery twice evaluates it twice.
        if (!TypeToConstraints.containsKey(theType))
        {
            myTroncon = new Vector(0) ;
            TypeToConstraints.put(theType, myTroncon);
        }
        else
        {
            myTroncon = (Vector) TypeToConstraints.get(theType);
        }

        myTroncon.addElement(theEOQ);

        trace.println("\nregisterConstraints :");
        trace.println("\tType =" + theType.getName());
        dumpEOQ(theEOQ);
    }


    /**
     * Reads getAttribute().getName(), so every registered constraint must carry an attribute.
     */
    private void dumpEOQ(ElementOfQuery anEOQ)
    {
        trace.println("\tAtt  =" + anEOQ.getAttribute().getName());
        trace.println("\tOprnd=" + anEOQ.getOperand());
        trace.println("\tOprtr=" + anEOQ.getOperator() + '\n');
    }

    /**
     * When set, '?' matches like '%' and '_' is no longer a single-character wildcard
     */
    public void deactivateWildcard(boolean deactivate)
    {
      _deactivated = deactivate;
    }

    /**
     * Each leaf uses the single-leaf defaults (no father lookup, case-sensitive); a null array
     * gives an empty result rather than an exception.
     */
    public boolean[] isIn( PELeaf[] theLeaves )
    {
      boolean [] res;

      if (theLeaves == null)
      {
          return new boolean[0];
      }

      res = new boolean[theLeaves.length];
      for (int i=0; i < theLeaves.length; i++)
      {
        res[i] = isIn( theLeaves[i] );
      }

      return res;
    }


    /**
     * search on current Object
     */
    public boolean isIn( PELeaf theLeaf)
    {
        // Defaults to reading the value from the leaf only, with case-sensitive matching.
        return isIn(theLeaf,false);
    }


    /**
     * search also in the fathers when the leaf's attribute value is empty
     */
    public boolean isIn(PELeaf theLeaf,  boolean attInFather)
    {
        // Passes true as searchmode, so matching is case-sensitive.
        return isIn(theLeaf, attInFather, true);
    }

    /**
     * searchmode: case-sensitive comparison
     */
    public boolean isIn(PELeaf theLeaf,  boolean attInFather, boolean searchmode)
    {
        trace.println("\n\n\t ::::::::::::::::::::::::::::::::::::::::");
        trace.println("Leaf:" + theLeaf.getName());
        PEType myType = theLeaf.getType();
        trace.println("Current type is :" + myType.getName());

        // A type with no registered constraints rejects every leaf of that type.
        if (!(TypeToConstraints.containsKey(myType)))
        {
            return false;
        }

        trace.println("TypeToConstraints contains OK");

        Vector myTroncon = (Vector) TypeToConstraints.get(myType);
        if (myTroncon == null)
        {
            return false;
        }


        // put attrs details :
        // -> Hashtable : <String attrname, String Attrvalue>
        Hashtable attributesToValues = new Hashtable();
        KeywordValue[] myCmplList2 = theLeaf.getPropertiesAsId();
        if (myCmplList2 != null)
        {
            for (int i = 0; i < myCmplList2.length; i++)
            {
                attributesToValues.put(myCmplList2[i].getKeyword(), myCmplList2[i].getValue());
            }
        }

        trace.println("\nAttribute Values are :" + attributesToValues + "\n");

        // The position of a constraint's attribute in this array is used as the index into the
        // getPropertiesAsId array, so both must list the same attributes in the same order.
        PEAttribute[] myCmplList = theLeaf.getAttributes();

        // Changed only by an evaluated constraint; if every constraint is skipped the leaf is
        // rejected under either criteria operator.
        boolean isValid       = false;

        boolean bOk = false;
        // Operator (=,<,<=,>,...)
        String operator;
        // Operand, i.e. <prefix><value>
        String operand;

        // Read on each call; only the exact, case-sensitive string "AND" selects conjunction.
        boolean isandOperator = (myCriteriaOperator.equals("AND")) ? true : false;
        trace.println("constraints.size() = " + myTroncon.size());

        // Loop on constraints
        for (int k = 0; k < myTroncon.size(); k++)
        {
            ElementOfQuery anEOQ = (ElementOfQuery)myTroncon.elementAt (k);

            trace.println(" --- ");
            trace.println(" constraint[" + k +"]:");
            dumpEOQ (anEOQ);


            //We identify the attribute on which the contraint is applied.
            PEAttribute theCurrentAtt = anEOQ.getAttribute();

            String myConstraint  = anEOQ.getAttribute().getName();

            trace.println("Working on contraint:" + myConstraint);


            operator = anEOQ.getOperator();

            // Look for the constraint's attribute among the leaf's attributes
            int     indexJ = -1;
            boolean found = false;
            // Attributes are matched by reference identity, so the constraint must hold the same
            // PEAttribute instance the leaf returns, not an equal copy.
            for (int j = 0; j < myCmplList.length && found == false; j++)
            {
                //we just spot the attribute which determines the constraint
                if (myCmplList[j] == theCurrentAtt)
                {
                    trace.println("PE Attribute found for :" + myConstraint);
                    found = true;     //with this flag, we quit search
                    indexJ = j;
                }
            }

            if (found)
            {
                String valueOnCstr = myCmplList2[indexJ].getValue();

                trace.println("Att value is: " + valueOnCstr);
                // A null value skips the constraint unless the operator tests for null.
                if ((valueOnCstr == null) && !operator.equals("IS NULL") && !operator.equals("IS NOT NULL"))
                {
                    trace.println("No value for contraint: " +myConstraint);
                    continue;
                }
                else if ((valueOnCstr != null) && (valueOnCstr.length() == 0) && (attInFather == true))
                {
                    trace.println("Value not assigned for contraint: " +myConstraint);
                    //instead we Look in the father
                    trace.println("We look on father");
                    // The type name is the part of the attribute name before its first '.', e.g.
                    // "Part.Name" gives "Part"; a name without '.' makes substring throw
                    // StringIndexOutOfBoundsException.
                    String typeOnCstr  = myConstraint.substring (0, myConstraint.indexOf ("."));
                    // The attribute belongs to the leaf's own type, so no father supplies it:
                    // under AND an empty value fails the leaf unless the operator is IS NULL or
                    // WITHOUT, and in every other case the constraint is skipped.
                    if (myType.getName().equals(typeOnCstr))
                    {
                        trace.println("type.getName().equals(typeOnCstr) return TRUE");
                        if (isandOperator)
                        {
                            // Case of an empty constraint and the criteria operator is AND.
                            // Exception is made only if the constraint is : "is null" or "without"
                            if (!operator.equals("IS NULL") && !operator.equals("WITHOUT"))
                            {
                                isValid = false;
                                break;
                            }
                        }
                        continue;
                    }
                    else
                    {
                        // Only fathers whose type name equals the prefix supply a value, null
                        // counting as empty; fathers of other types are passed over and the walk
                        // stops at the first non-empty value.
                        PELeaf theFather = theLeaf.getFather();
                        while (theFather != null)
                        {
                            trace.println("\t typeFather = " + theFather.getType().getName());
                            if (theFather.getType().getName().equals(typeOnCstr))
                            {
                                valueOnCstr = theFather.getValueForAttributeAsId(myConstraint);
                                valueOnCstr = (valueOnCstr == null) ? "" : valueOnCstr;
                            }

                            if (valueOnCstr.length() == 0)
                            {
                                theFather = theFather.getFather();
                            }
                            else
                            {
                                break;
                            }
                        }

                        if (valueOnCstr.length() == 0)
                        {
                            // No value found in any father: skip this constraint
                            continue;
                        }
                    }
                }

                operand = anEOQ.getOperand();

                trace.println("operator = " + operator + ", operand = " + operand);

                // Reset per constraint so an unrecognised operator does not reuse the previous
                // constraint's flag.
                bOk = false;
                // A null value reaches this check only for "IS NULL" and "IS NOT NULL".
                if (operator.equals("IS NULL"))
                {
                    // Check if valueOnCstr is null.
                    bOk = true;
                    isValid = (valueOnCstr == null);
                }
                else if (operator.equals("IS NOT NULL"))
                {
                    // Check if valueOnCstr is not null.
                    bOk = true;
                    isValid = (valueOnCstr != null);
                }
                else if ( operator.equals("WITH") || operator.equals("Contains") )
                {
                    bOk = true;
                    // The operand is wrapped in '%', e.g. "ab" becomes "%ab%" and matches any
                    // value containing "ab".
                    isValid = ((isLike("%" + operand + "%", valueOnCstr, searchmode) == 1));
                }
                else if (operator.equals("WITHOUT"))
                {
                    bOk = true;
                    isValid = ((isLike("%" + operand + "%", valueOnCstr, searchmode) == 0));
                }
                else if (operator.equals("START WITH"))
                {
                    bOk = true;
                    // Only a trailing '%' is added, so the value must begin with the operand.
                    isValid = ((isLike(operand + "%", valueOnCstr, searchmode) == 1));
                }
                else if (operator.equals("LIKE"))
                {
                    bOk = true;
                    isValid = ((isLike(operand, valueOnCstr, searchmode) == 1));
                }
                else if (operator.equals("NOT LIKE"))
                {
                    bOk = true;
                    isValid = ((isLike(operand, valueOnCstr, searchmode) == 0));
                }
                else if (operator.equals("=") || operator.equals("Equals"))
                {
                    bOk = true;
                    // Unlike "==", these go through isLike, so wildcards in the operand stay
                    // active and no numeric comparison is made; e.g. operand "1.0" does not match
                    // value "1".
                    isValid = ((isLike(operand, valueOnCstr, searchmode) == 1));
                }

                // Checking if attribute is numeric.
                String attType = theCurrentAtt.getDBType();

                // Types are compared by value; anything other than STRING or CHAR is treated as
                // numeric.
                boolean isNumeric = ("STRING".equals(attType) || "CHAR".equals(attType)) ? false : true;

                // Date and time values are compared as text: getDateTime returns them unchanged
                // and isNumeric is cleared.
                boolean isDateTime = ("TIMESTAMP".equals(attType) || "DATE".equals(attType) || "TIME".equals(attType)) ? true : false;

                if (isDateTime == true)
                {
                    valueOnCstr = getDateTime (valueOnCstr);
                    operand  = getDateTime (operand);
                    isNumeric = false;
                }

                if (operator.equals("=="))
                {
                    bOk = true;
                    // In numeric mode both sides go through getDouble, so operand "10" equals
                    // value "10.0", while an unparsable value becomes NaN and fails every test
                    // except "<>".
                    isValid = (isEqual (operand, valueOnCstr, isNumeric, searchmode));
                }
                else if (operator.equals("<>"))
                {
                    bOk = true;
                    isValid = (isNotEqual (operand, valueOnCstr, isNumeric, searchmode));
                }
                else if (operator.equals(">"))
                {
                    bOk = true;
                    // The leaf value is tested against the operand, so ">" with operand "5"
                    // accepts value "7".
                    isValid = (isGreater (operand, valueOnCstr, isNumeric, searchmode));
                }
                else if (operator.equals(">="))
                {
                    bOk = true;
                    isValid = (isGreaterEqual (operand, valueOnCstr, isNumeric, searchmode));
                }
                else if (operator.equals("<"))
                {
                    bOk = true;
                    isValid = (isLess (operand, valueOnCstr, isNumeric, searchmode));
                }
                else if (operator.equals("<="))
                {
                    bOk = true;
                    isValid = (isLessEqual (operand, valueOnCstr, isNumeric, searchmode));
                }
                else if (operator.equals("BETWEEN"))
                {
                    bOk = true;
                    // The operand "low:high" is split at its first ':'; e.g. "10:20" accepts
                    // values from 10 to 20 inclusive, and an operand without ':' uses one bound
                    // twice, which acts as equality.
                    String[] myOperands = extractOperands (operand);
                    isValid = (isBetween (myOperands[0], myOperands[1], valueOnCstr, isNumeric, searchmode));
                }

                trace.println(" ===> isValid(" + k + ") = " + isValid);

                // An unrecognised operator leaves isValid at the previous constraint's result and
                // moves on.
                if (bOk)
                {
                    if (isandOperator)
                    {
                        if (isValid == false)
                        {
                            break;
                        }
                    }
                    else
                    {
                        if (isValid == true)
                        {
                            break;
                        }
                    }
                }
                else
                {
                    // Continue the search.
                    trace.println(" Looping to next contraint...");
                }
            }
            else
            {
                // A constraint on an attribute the leaf does not have is skipped, neither passing
                // nor failing the leaf.
                trace.println("att :" + myConstraint + " does NOT exist");
            }

        }   // end of loop on constraints

        trace.println("");
        trace.println(" ===> Finally isValid = " + isValid);
        // The result is that of the last evaluated constraint: under OR with false then true it is
        // true, and under AND with true followed by a skipped constraint it stays true.
        return isValid;

    }



    /**
     * Takes effect on the next isIn call; only the exact string "AND" gives conjunction, and any
     * other non-null string behaves as OR.
     */
    public void setCriteriaOperator (String aCriteriaOperator)
    {
        myCriteriaOperator = aCriteriaOperator;
    }

    public String getCriteriaOperator (  )
    {
        return (myCriteriaOperator) ;
    }



    /**
     * Returns 1 on a match and 0 otherwise, after three rewriting passes and one scan: '*' becomes
     * '%', runs of '%' collapse to one, and '?' becomes '_' (or '%' when wildcards are
     * deactivated); e.g. "a**b?" becomes "a%b_". When ExactMatch is false, both sides are compared
     * upper-cased.
     */
    private int isLike(String anOperand, String Valeur, boolean ExactMatch)
    {
        trace.println(" isLike / anOperand = " + anOperand + "\t Valeur = " + Valeur + "\t CaseSensitive = " + ExactMatch);

        // string comparison according to wildcard operators (*,%,?)
        String StarOperator = "*";
        StringTokenizer StarTokenizer = new StringTokenizer(anOperand,
                  StarOperator, true);
        String operandeStar = "";

        String StarBuffer = "";

        while (StarTokenizer.hasMoreElements())
        {
            StarBuffer = StarTokenizer.nextToken();
            operandeStar = operandeStar + ((StarBuffer.equals(StarOperator)) ?
                                           "%" : StarBuffer);
        }

        trace.print (" Operand(*) = "+ operandeStar);


        StarTokenizer = new StringTokenizer(operandeStar, "%", true);
        String operandePourcentage = "";
        String OldStarBuffer = "";

        StarBuffer = "";
        while (StarTokenizer.hasMoreElements())
        {

            StarBuffer = StarTokenizer.nextToken();
            // Tokens alternate between '%' and text, so dropping a token equal to the previous one
            // only removes repeated '%', turning e.g. "%%%" into "%".
            if (! StarBuffer.equals (OldStarBuffer) )
            {
                // Skipping successive %
                operandePourcentage = operandePourcentage + StarBuffer;
            }
            OldStarBuffer = StarBuffer;

        }
        operandeStar = operandePourcentage;

        trace.print (", Operand(%%) = "+ operandePourcentage);


        StarTokenizer = new StringTokenizer(operandeStar, "?", true);
        operandePourcentage = "";

        StarBuffer = "";
        while (StarTokenizer.hasMoreElements())
        {

            StarBuffer = StarTokenizer.nextToken();

            if(_deactivated) operandePourcentage = operandePourcentage + ((StarBuffer.equals("?")) ?  "%" : StarBuffer);
            else             operandePourcentage = operandePourcentage + ((StarBuffer.equals("?")) ?  "_" : StarBuffer);
        }

        trace.println (", Operand(?) = "+ operandePourcentage);

        // deb is the index in the value that the next pattern character must match, while i walks
        // the rewritten pattern.
        int i = 0;
        int curValeur = 0;
        int deb = 0;
        int fin = 0;
        String charr = "";
        String aBloc = "";

        for (i = 0; i < operandePourcentage.length() ; i++)
        {
            charr = operandePourcentage.substring(i, i + 1);
            if (charr.equals("%"))
            {
                // A '%' that ends the pattern accepts whatever remains of the value.
                if (i >= (operandePourcentage.length() - 1))
                {  // case % = end of operand
                    return 1;
                }
                else
                {
                    // After the last '%' the rest of the operand has a fixed length and must end
                    // the value.
                    if (operandePourcentage.indexOf("%", i + 1) == -1)
                    {
                        // The tail may not overlap text already matched: "ab%b" against "ab" has
                        // deb 2 but a start of 2 - 1 = 1, so it fails; "%abc" against "xxabc" sets
                        // deb to 5 - 3 = 2.
                        if (Valeur.length() - (operandePourcentage.length() - i - 1) < deb) return 0;
                        deb = Valeur.length() - (operandePourcentage.length() - i - 1);
                        // The increment is skipped because deb already points at the tail's first
                        // character, which the next iteration compares.
                        continue;
                    }
                    curValeur = i + 1;
                    // The block runs up to the next '%', or up to an earlier '_' while wildcards
                    // are active, since '_' must then be checked one character at a time.
                    fin = operandePourcentage.indexOf("%", curValeur);

                    int n = 0;
                    if (! _deactivated)
                    {
                        // Handles case where  '_'  is found before the next  '%'...
                        n = operandePourcentage.indexOf( "_", curValeur );
                        if (  ( n != -1 ) && ( ( fin == -1 ) || (  n  < fin ) ) )  fin = n;
                    }

                    if (fin == -1)
                    {
                        fin = operandePourcentage.length();
                    }
                    aBloc = operandePourcentage.substring(curValeur, curValeur + (fin - curValeur));
                    // Leaves i just before the '%' or '_' that ended the block, so the next
                    // iteration handles it.
                    i = fin - 1;

                    trace.println (" Bloc a rechercher = " + aBloc);
                    n= -1;
                    if (ExactMatch)
                    {
                      // The first occurrence is taken; a block that ends the operand is matched
                      // at the end of the value above.
                      n = Valeur.indexOf(aBloc, deb);
                    }
                    else
                    {
                      n = Valeur.toUpperCase().indexOf(aBloc.toUpperCase(), deb);
                    }
                    if (  (n == -1)  )
                    {
                        return 0;
                    }
                    // Points deb at the block's last character; the end-of-loop check and
                    // increment then move it past the block. Example: "%abc%" on "xabcx" finds n =
                    // 1, deb becomes 3 then 4, and the final '%' returns 1.
                    deb=  n + aBloc.length() -1;

                }

            }
            else
            {
                // Past the end of the value no character is compared; the check after this block
                // then returns 0.
                if(deb < Valeur.length())
                {
                    trace.println (" charr = "+charr+"\t Valeur.substring("+deb+","+ (deb+1)+") = "+Valeur.substring(deb, deb + 1));
                    if (_deactivated) {
                        if (ExactMatch)
                        {

                          if( !Valeur.substring(deb, deb + 1).equals(charr))   return 0;
                        }
                        else
                        {
                          if( !Valeur.substring(deb, deb + 1).toUpperCase().equals(charr.toUpperCase())) return 0;
                        }
                    }
                    else
                    {
                        if (ExactMatch)
                        {

                          // With wildcards active, '_' accepts any single character; in the
                          // deactivated branch above it must match literally.
                          if( !charr.equals("_") && !Valeur.substring(deb, deb + 1).equals(charr)) return 0;
                        }
                        else
                        {
                          if( !charr.equals("_") && !Valeur.substring(deb, deb + 1).toUpperCase().equals(charr.toUpperCase())) return 0;
                        }

                    }
                }
            }
            // value exhausted while the pattern still has characters: no match
            if(deb >=  Valeur.length())return 0;

            deb++;

        }
        // i equals the pattern length whenever the loop ends without returning, so the test is
        // that the value was fully consumed; "abc" against "abcd" leaves deb at 3 and gives 0, and
        // an empty pattern matches only an empty value.
        return ((i == operandePourcentage.length()) && (deb == Valeur.length())) ? 1 :
            0;
    }


    /**
     * value1 is the operand and value2 the leaf value; in numeric mode NaN never equals anything,
     * and in text mode the comparison is exact or made after upper-casing both sides.
     */
    private boolean isEqual(String value1, String value2, boolean isNumeric, boolean ExactMatch)
    {
        // returns value1 = value2
        boolean equality = false;
        if (isNumeric == true)
        {
            double numeric1 = getDouble (value1);
            double numeric2 = getDouble (value2);
            equality = (numeric1 == numeric2);
        }
        else
        {
            if (! ExactMatch)
            {
                equality = (value1.toUpperCase().equals(value2.toUpperCase()));
            }
            else
            {
                equality = (value1.equals(value2));
            }
        }

        return equality;
    }

    private boolean isNotEqual(String value1, String value2, boolean isNumeric, boolean ExactMatch)
    {
        // returns value1 <> value2
        return ! isEqual (value1, value2, isNumeric, ExactMatch);
    }

    /**
     * Text mode orders by String.compareTo, so value "9" counts as greater than operand "10";
     * numeric mode compares the parsed doubles.
     */
    private boolean isGreater(String value1, String value2, boolean isNumeric, boolean ExactMatch)
    {
        // returns value2 > value1
        boolean isGreater = false;

        if (isNumeric == true)
        {
            double numeric1 = getDouble (value1);
            double numeric2 = getDouble (value2);
            isGreater = (numeric2 > numeric1);
        }
        else
        {
            if (! ExactMatch)
            {
                isGreater = (value2.toUpperCase().compareTo(value1.toUpperCase()) > 0);
            }
            else
            {
                isGreater = (value2.compareTo(value1) > 0);
            }
        }
        return isGreater;
    }

    private boolean isGreaterEqual(String value1, String value2, boolean isNumeric, boolean ExactMatch)
    {
        // returns value2 >= value1
        boolean isGreaterEqual = false;
        if (isNumeric == true)
        {
            double numeric1 = getDouble (value1);
            double numeric2 = getDouble (value2);
            isGreaterEqual = (numeric2 >= numeric1);
        }
        else
        {
            if (! ExactMatch)
            {
                isGreaterEqual = (value2.toUpperCase().compareTo(value1.toUpperCase()) >= 0);
            }
            else
            {
                isGreaterEqual = (value2.compareTo(value1) >= 0);
            }
        }

        return isGreaterEqual;
    }

    /**
     * Built from the greater tests with swapped arguments, so with NaN both isLess and isLessEqual are false.
     */
    private boolean isLess(String value1, String value2, boolean isNumeric, boolean ExactMatch)
    {
        // returns value2 < value1
        return isGreater (value2, value1, isNumeric, ExactMatch);
    }

    private boolean isLessEqual(String value1, String value2, boolean isNumeric, boolean ExactMatch)
    {
        // returns value2 <= value1
        return isGreaterEqual (value2, value1, isNumeric, ExactMatch);
    }

    private boolean isBetween(String value1, String value2, String value3, boolean isNumeric, boolean ExactMatch)
    {
        // returns value1 <= value3 <= value2
        return  (isGreaterEqual (value1, value3, isNumeric, ExactMatch)) && (isLessEqual (value2, value3, isNumeric, ExactMatch));
    }

    /**
     * Null or unparsable input yields NaN instead of an exception, e.g. "abc" gives NaN, while
     * Double.valueOf trims surrounding whitespace so " 3 " gives 3.0.
     */
    private double getDouble(String aValeur)
    {
        double theResultat = 0.0;
        try
        {
            theResultat = Double.valueOf (aValeur).doubleValue();
        }
        catch (Throwable e)
        {
            theResultat = Double.NaN;
        }
        return theResultat;
    }



    /**
     * Returns its argument unchanged, so date and time constraints compare the raw strings.
     */
    private String getDateTime (String value)
    {
        String theDateTime = value;

        return theDateTime;
    }


    // Splits 'operand1:operand2' into an array ['operand1','operand2']
    private String []extractOperands (String motsatoks)
    {
        int colonIndex;
        String[] res = new String[2];
        // Extracting operands from String.

        if (motsatoks == null)
        {

           res[0] = "";
           res[1] = res[0];
        }
        else
        {
            // Only the first ':' splits, so "a:b:c" gives "a" and "b:c".
            colonIndex = motsatoks.indexOf (":");
            if (colonIndex == -1)
            {
                res[0] = motsatoks;
                res[1] = res[0];
            }
            else
            {
                res[0] = motsatoks.substring(0, colonIndex);
                res[1] = motsatoks.substring(colonIndex + 1);
            }
        }
        return res;
    }
}
