/*
 * Keeps per-type lists of query constraints in memory and tests leaves against them without a
 * database. registerConstraints appends ElementOfQuery items to a Vector kept per PEType in
 * TypeToConstraints. isIn takes the constraints registered for a leaf's own type and reads the
 * matching attribute value, optionally from an ancestor. It evaluates each operator through isLike
 * or the typed comparison helpers and combines the outcomes with the AND/OR criteria operator. The
 * shared state is the constraint table and the criteria operator, so constraints must be
 * registered and the operator set before isIn is called, and nothing here removes constraints.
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
  * Cet objet represente la memory d'un filtre sur des cstr
 */

public class InMemoryFilter {

    /**
     * Maps each PEType to the Vector of ElementOfQuery constraints registered for it; a leaf is
     * only tested against the list of its own type.
     */
    Hashtable TypeToConstraints=null;
    /**
     * Only the exact string "AND" selects conjunction in isIn; any other value, including
     * lower-case "and", is treated as OR.
     */
    private String myCriteriaOperator = "OR";  // or par default
    private static Trace trace = Trace.getInstance("Casta.Browser");

    public InMemoryFilter() {
        TypeToConstraints = new Hashtable();
    }

   /**
    * register a new constrainte for the next search
    */
   public void registerConstraints (PEType type, ElementOfQuery pelTerm) {
        Vector theConstraints = null;
        // The first constraint for a type creates its list; later ones, duplicates included, are
        // appended, and that order is the evaluation order in isIn.
        if  (! TypeToConstraints.containsKey(type)) {
            theConstraints = new Vector(0);
            TypeToConstraints.put(type,theConstraints);
        }
        else
            theConstraints = (Vector) TypeToConstraints.get(type) ;

        theConstraints.addElement(pelTerm);
        trace.println("\nregisterConstraints :");
        trace.println("\tType =" + type.getName());
        dumpEOQ(pelTerm) ;
    }

    private void dumpEOQ(ElementOfQuery eoq) {
        trace.println("\tAtt  ="+eoq.getAttribute().getName() );
        trace.println("\tOprnd="+eoq.getOperand());
        trace.println("\tOprtr="+eoq.getOperator()+"\n");
    }

   /**
    * Evaluates each leaf independently with the default options (no ancestor lookup,
    * case-sensitive); a null array gives an empty result instead of an exception.
    */
   public boolean[] isIn(PELeaf[] peloTable) {
      if (peloTable == null) return new boolean[0] ;
      boolean loRet[] = new boolean[peloTable.length] ;
      for(int iI = 0 ; iI < peloTable.length ; iI++){
         loRet[iI] = isIn(peloTable[iI]) ;
      }
      return loRet ;
   }

   public boolean isIn(PELeaf peleaf) {
      return isIn(peleaf, false) ;
   }

   public boolean isIn(PELeaf peleaf, boolean useFatherAtt) {
      return isIn(peleaf, useFatherAtt, true) ;
   }

   /**
    * Returns false when the leaf's type has no registered constraints. Otherwise the result is the
    * outcome of the last constraint evaluated: with AND the loop stops at the first failing
    * constraint, with OR at the first passing one. Skipped constraints (attribute absent, value
    * missing, unknown operator) leave the previous outcome unchanged.
    */
   public boolean isIn(PELeaf peleaf, boolean useFatherAtt, boolean isCaseSensitive) {
      trace.println("\n\n\t ::::::::::::::::::::::::::::::::::::::::");
      trace.println("Leaf:"+peleaf.getName());
      PEType peType = peleaf.getType();

      trace.println("Current type is :"+peType.getName());

      if ( ! TypeToConstraints.containsKey(peType))  return false;
      trace.println("TypeToConstraints contains OK");
      Vector theConstraints = (Vector) TypeToConstraints.get(peType);
      if ( theConstraints == null) return false;

      // builds a proper structure for name (string) / value (string)
      Hashtable theAttributesAsIdHashTable = new Hashtable();
      KeywordValue theAttributesKWV[] = peleaf.getPropertiesAsId();
      if ( theAttributesKWV != null)
        for(int i=0;i<theAttributesKWV.length;i++) {
            theAttributesAsIdHashTable.put(theAttributesKWV[i].getKeyword(),theAttributesKWV[i].getValue());
        }
      trace.println("\nAttribute Values are :"+theAttributesAsIdHashTable+"\n");

      PEAttribute theAttributes[] =  peleaf.getAttributes();

      //////////////////////////
      // Criteria
      //////////////////////////
      boolean isAnd = myCriteriaOperator.equals ("AND");
      // Starts false, so a leaf whose constraints are all skipped is rejected. Example: with AND
      // over outcomes true, false, true the loop breaks at index 1 and returns false; with OR over
      // false, true it breaks at index 1 and returns true.
      boolean isValid = false;
      trace.println("constraints.size() = "+theConstraints.size());

     //////////////////////////
      // constraints
      //////////////////////////
      for(int i=0;i< theConstraints.size();i++) {
            ElementOfQuery theConstraint = (ElementOfQuery)theConstraints.elementAt(i);
            trace.println (" --- ");
            trace.println(" constraint["+i+"]:");
            dumpEOQ(theConstraint);
            PEAttribute peAtt = theConstraint.getAttribute();
            String typeOnCstr;
            String nameOnCstr = theConstraint.getAttribute().getName();
            String valString = null ;
            trace.println("Working on contraint:"+ nameOnCstr);

            boolean isAttExistent = false;
            int indexFound = -1;
            // The constraint's attribute is matched by reference against the leaf's attributes,
            // not by name.
            for(int j=0;j<theAttributes.length && ! isAttExistent;j++)
                   if (theAttributes[j] == peAtt) {
                           trace.println("PE Attribute found for :"+nameOnCstr);
                           indexFound=j;
                           isAttExistent = true;
                    }

            if ( isAttExistent) {
                // The value is read from the properties array at the attribute's index, so
                // getPropertiesAsId and getAttributes are taken to list the same attributes in the
                // same order.
                valString =theAttributesKWV[indexFound].getValue();

                trace.println("Att value is: "+valString);
                // A null value can only be tested by IS NULL or IS NOT NULL; for any other
                // operator the constraint is skipped.
                if (valString == null && !theConstraint.getOperator().equals("IS NULL") && !theConstraint.getOperator().equals("IS NOT NULL")) {
                    trace.println("No value for contraint: "+nameOnCstr);
                }
               else {

                // An empty value with useFatherAtt set is looked up on ancestors. The constraint
                // name must contain a '.', and the part before the first dot names the type that
                // owns the attribute.
                if (valString != null && valString.length() == 0  && useFatherAtt) {

                    trace.println("Value not assigned for contraint: "+nameOnCstr);
                    trace.println("We look on father");
                    typeOnCstr = nameOnCstr.substring(0,nameOnCstr.indexOf("."));
                    // If that type is the leaf's own type, no ancestor can supply the value, so
                    // the constraint is skipped.
                    if (peType.getName().equals (typeOnCstr)){
                                trace.println("type.getName().equals(typeOnCstr) return FALSE");
                                continue;
                    }
                    else  {
                        PELeaf previousleaf = peleaf.getFather();
                        // Walks up the father chain until some ancestor of the constraint type
                        // yields a non-empty value; a null from an ancestor counts as empty, so
                        // the walk goes on past it.
                        while ( previousleaf != null && valString.length() == 0) {
                            PEType peT = previousleaf.getType();
                            String typeFather = peT.getName();
                            trace.println ("\t typeFather = "+ typeFather);
                            if (typeFather.equals(typeOnCstr)) {
                                     valString= previousleaf.getValueForAttributeAsId(nameOnCstr);
                                    if (valString==null) valString="";
                            }
                            previousleaf = previousleaf.getFather();
                        }

                   }

                  // Still empty after the lookup: the constraint is skipped, not evaluated against
                  // an empty string.
                  if (valString.length() == 0) continue;
                 }

                String szOperator = theConstraint.getOperator();
                String szOperand = theConstraint.getOperand();
                trace.println("operator = "+szOperator+", operand = "+szOperand);

                // true when the operator has been evaluated
                boolean isChecked = false;

                                        //////////////////////
                                        // check Operator
                                        //////////////////////
                if (szOperator.equals("IS NULL")) {
                   // valString is null here only for IS NULL and IS NOT NULL.
                   isChecked = true;
                   isValid = valString == null ;
                }
                else if (szOperator.equals("IS NOT NULL")) {
                    isChecked = true;
                    isValid = valString != null ;
                } else if (szOperator.equals("WITH") || szOperator.equals("Contains")) {
                    isChecked = true;
                    // WITH and Contains wrap the operand in '%', so operand "ab" matches any value
                    // containing ab; wildcards inside the operand still apply.
                    isValid = (isLike("%"+szOperand+"%",valString,isCaseSensitive)==1);
                }else if (szOperator.equals("WITHOUT")){
                    isChecked = true;
                    isValid = (isLike("%"+szOperand+"%",valString,isCaseSensitive)==0);
               } else if (szOperator.equals("START WITH")) {
                    isChecked = true;
                    isValid = (isLike(szOperand+"%",valString,isCaseSensitive)==1);
              } else if (szOperator.equals("LIKE")) {
                    isChecked = true;
                    isValid = (isLike(szOperand,valString,isCaseSensitive)==1);

                 } else if (szOperator.equals("NOT LIKE")) {
                    isChecked = true;
                    isValid = (isLike(szOperand,valString,isCaseSensitive)==0);
               } else if (szOperator.equals("=") || szOperator.equals("Equals")) {
                    isChecked = true;
                    // Unlike '==', '=' goes through isLike, so '*', '%', '?' and '_' in the
                    // operand act as wildcards.
                    isValid = (isLike(szOperand,valString,isCaseSensitive)==1);
              }

              //////////////////////
              // check Value types
              //////////////////////
                String szDBType = peAtt.getDBType();
                // Any type other than STRING or CHAR counts as numeric.
                boolean isNumber = !"STRING".equals(szDBType) && !"CHAR".equals(szDBType);
                // dates are compared as strings
                if ( "TIMESTAMP".equals(szDBType) || "DATE".equals(szDBType) || "TIME".equals(szDBType) ) {
                    // getDateTime returns its argument, so date, time and timestamp values are
                    // compared as plain strings in the chosen case mode.
                    valString = getDateTime(valString);
                    szOperand = getDateTime(szOperand);
                    isNumber = false;
                }

                // This second chain runs after the pattern chain; its operator names do not
                // overlap with the first chain's, so at most one branch sets isChecked.
                if (szOperator.equals("==") ) {
                   isChecked = true;
                   // Numeric comparison parses both sides as double, so "10" equals "10.0";
                   // unparsable text becomes NaN, which is never equal, so '==' fails and '<>'
                   // passes for it.
                   isValid = isEqual(szOperand,valString,isNumber,isCaseSensitive);
                }
               else if (szOperator.equals("<>")) {
                   isChecked = true;
                   isValid = isNotEqual(szOperand,valString,isNumber,isCaseSensitive);
               }
                else if (szOperator.equals(">")) {
                    isChecked = true;
                    isValid = isGreater(szOperand,valString,isNumber,isCaseSensitive);
                }
                else if (szOperator.equals(">=")) {
                    isChecked = true;
                    isValid = isGreaterEqual(szOperand,valString,isNumber,isCaseSensitive);
                }
                 else if (szOperator.equals("<")){
                    isChecked = true;
                    isValid = isLess(szOperand,valString,isNumber,isCaseSensitive);
                 }
                 else if (szOperator.equals("<=")){
                    isChecked = true;
                    isValid = isLessEqual(szOperand,valString,isNumber,isCaseSensitive);
                 }
                 else if (szOperator.equals("BETWEEN")) {
                    isChecked = true;
                    String[] operands = extractOperands(szOperand);
                    // BETWEEN takes "low:high" and is inclusive at both ends; for example, operand
                    // "10:20" accepts 10, 15 and 20.
                    isValid = isBetween(operands[0],operands[1],valString,isNumber,isCaseSensitive);
                 }

              trace.println (" ===> isValid("+i+") = "+isValid);
              // An unknown operator leaves isChecked false, so it cannot end the loop.
              if (isChecked) {
                    // one AND not OK, or one OR OK
                    if (isAnd ? !isValid : isValid) break;
              }
              else
                    trace.println(" Looping to next contraint...");

               } // end if value exists
               } // end if att exists
                else   trace.println("att :"+ nameOnCstr+ " does NOT exist");

            } // end for i (aka for each constraint)

      trace.println("");
      trace.println(" ===> Finally isValid = "+isValid);
      return  isValid ;

   }



/**
     * Sets the CriteriaOperator.
     * @param myCriteriaOperator The myCriteriaOperator to set
     */
    public void setCriteriaOperator(String myCriteriaOperator) {
        // Read at each isIn call, so a change applies to later evaluations of constraints that are
        // already registered.
        this.myCriteriaOperator = myCriteriaOperator;
    }


 /** Gets the CriteriaOperator.
     * @return Returns a String
     */
    public String getCriteriaOperator() {
        return myCriteriaOperator;
    }

    ////////////////////////////////////
    //
    // Various helper
    //
    ////////////////////////////////////

  /**
    * Test si une chaine est ressemblante.
    *   la syntaxe de la valeur est la syntaxe SQL avec :
    *   _ pour 1 remplacant
    *   % pour 0,1 ou plusieurs remplacant(s)
    */
    private int isLike(String anOperand, String aValeur, boolean isCaseSensitive) {
            // Returns 1 on a match and 0 otherwise. The pattern is first normalized in three
            // passes: '*' becomes '%', runs of '%' collapse to one, and '?' becomes '_'; for
            // example, "a**b?" becomes "a%b_".
            trace.println (" isLike / anOperand = "+anOperand + "\t Valeur = "+aValeur + "\t CaseSensitive = "+isCaseSensitive);
            String szWC1="*";
            String szWC2="%";
            String szValeur = aValeur;  // copie locale

        // replace '*' -> '%'
        // multiple star ** -> one star
        // replace '?' -> '_'

            StringTokenizer stParams = new StringTokenizer(anOperand, szWC1,true); //le 3 - true indique qu'il faut renvoyer les delimiteurs
            String szSearch1="";
            String szCurParam="";
        while(stParams.hasMoreElements() == true) {
                szCurParam = stParams.nextToken();
                if  (szCurParam.equals(szWC1)) szCurParam= szWC2; // %
                        szSearch1+= szCurParam;
        }
        trace.print (" Operand(*) = "+szSearch1);
        String szPrevToken="";
        stParams = new StringTokenizer(szSearch1, szWC2,true); //le 3 - true indique qu'il faut renvoyer les delimiteurs
        String szSearch2="";
        while(stParams.hasMoreElements() == true) {
            szCurParam = stParams.nextToken();
            // Only a repeated '%' can equal the previous token, because two text tokens are
            // separated by a delimiter, so this drops just the extra '%' characters.
            if  (!(szCurParam.equals(szPrevToken))) // %
                        szSearch2+= szCurParam; // only if diff prev token
            szPrevToken = szCurParam;
        }
    trace.print (", Operand(%%) = "+szSearch2);
                    String szWC3="?";
    stParams = new StringTokenizer(szSearch2, szWC3,true);
            String szSearch3="";
        while(stParams.hasMoreElements() == true) {
                szCurParam = stParams.nextToken();
                if  (szCurParam.equals(szWC3)) szCurParam= "_";
                        szSearch3+= szCurParam;
        }
    trace.println (", Operand(?) = "+szSearch3);

     // An empty pattern leaves the loop unrun and matches only an empty value.
     int iMaxOp = szSearch3.length();
    
      // searches for a matching
    int iVal = 0;
    int iOp;
    for (iOp = 0; iOp < iMaxOp; iOp++) {
        String szCurChar = szSearch3.substring(iOp,iOp+1);
      
     if (szCurChar.equals(szWC2) || szCurChar.equals("_")) { // % ou _
        if (szCurChar.equals("_")){  // '_' equivaut au 'caract unique exigé'
            // '_' matches exactly one character of the value at the current position.
            if (iVal >= szValeur.length()) return 0;
            iVal = iVal + 1;
            continue;
         }
       // A trailing '%' accepts whatever is left of the value.
       if (iOp >= szSearch3.length() - 1) return 1; // alone %
       // After the last '%' the rest of the pattern has a fixed length and must end the value.
       if (szSearch3.indexOf(szWC2, iOp + 1) == -1) {
           // For the last '%', the fixed remainder is aligned to the end of the value. Example:
           // pattern "%ab" with value "xab" gives iTail = 3 - 2 = 1, and "ab" is then compared at
           // positions 1 and 2.
           int iTail = szValeur.length() - (szSearch3.length() - iOp - 1);
           if (iTail < iVal) return 0;
           iVal = iTail;
           continue;
       }
        // When a later '%' exists, the literal block up to the next '%' or '_' is searched for
        // from iVal, and its first occurrence is taken.
        iOp = iOp + 1;

         // on est pas sur le %
       int idxNextOccurence = szSearch3.indexOf(szWC2,iOp); 
      int idxNextSingle = szSearch3.indexOf("_",iOp);
      if ( idxNextSingle != -1 && idxNextSingle < idxNextOccurence) idxNextOccurence = idxNextSingle ;
      if (idxNextOccurence == -1)
         idxNextOccurence = szSearch3.length(); // pas de terminaison
                
      String szRecherche = szSearch3.substring(iOp,iOp + (idxNextOccurence - iOp));
      iOp = idxNextOccurence - 1;   
      trace.println (" Bloc a rechercher = "+szRecherche);
      int idxOccurence;
      if (isCaseSensitive) idxOccurence = szValeur.indexOf(szRecherche,iVal);
      else                 idxOccurence = szValeur.toUpperCase()
                                            .indexOf(szRecherche.toUpperCase(),iVal); 
      if (idxOccurence == -1) return 0;
      // iVal is left on the block's last character, and the shared step below moves it past the
      // block. Example: "%ab%" on "xaby" finds ab at 1, iVal becomes 2 and then 3, and the
      // trailing '%' returns 1.
      iVal = idxOccurence + szRecherche.length() -1 ;
     }
     else if (iVal < szValeur.length()) { // /!\ c'est une comparaison de 2 String
    
        // Literal characters are compared one at a time, ignoring case when isCaseSensitive is
        // false.
        char valeurCourante = szValeur.charAt(iVal);
        if (isCaseSensitive ? !szCurChar.equals(valeurCourante + "") : !szCurChar.equalsIgnoreCase(valeurCourante + ""))
            return 0;
     }
    
                // Running out of value characters while pattern characters remain is a mismatch.
                if (iVal >= szValeur.length() ) return 0;
                iVal = iVal + 1;
        }

        // Matches only when the whole value was consumed, so pattern "ab" does not match "abc".
        return (iOp == iMaxOp && iVal == szValeur.length())?1:0;
  }

     private boolean isEqual(String operand, String value, boolean isNumber, boolean isCaseSensitive) {
          return isNumber?(getDouble(operand) == getDouble(value)):
                isCaseSensitive? operand.equals(value) : operand.toUpperCase().equals(value.toUpperCase());
    }

    private boolean isNotEqual(String operand, String value, boolean isNumber, boolean isCaseSensitive) {
          return !isEqual (operand, value,isNumber,isCaseSensitive);
    }

    private boolean isGreater(String operand, String value, boolean isNumber, boolean isCaseSensitive) {
          // Compares value against operand, so '>' accepts values greater than the operand. Text
          // comparison is lexicographic, so "9" is greater than "10".
          return isNumber?(getDouble(value) >  getDouble(operand)):
                isCaseSensitive? value.compareTo(operand) > 0:
                                 value.toUpperCase().compareTo(operand.toUpperCase()) > 0;
    }

    private boolean isGreaterEqual(String operand, String value, boolean isNumber, boolean isCaseSensitive) {
          return isNumber?(getDouble(value) >= getDouble(operand)):
                isCaseSensitive? value.compareTo(operand) >= 0:
                                 value.toUpperCase().compareTo(operand.toUpperCase()) >= 0;
    }

    private boolean isLess(String operand, String value, boolean isNumber, boolean isCaseSensitive) {
          // This is written as > with the arguments swapped. A NaN operand or value therefore
          // makes "<" and "<=" false, like ">" and ">=".
          return isGreater(value, operand, isNumber, isCaseSensitive);
    }

    private boolean isLessEqual(String operand, String value, boolean isNumber, boolean isCaseSensitive) {
          return isGreaterEqual (value, operand, isNumber, isCaseSensitive);
    }

    private boolean isBetween(String operand1, String operand2, String value, boolean isNumber, boolean isCaseSensitive) {
          // True when value >= operand1 and value <= operand2; both tests reuse the helpers above
          // with swapped arguments.
          return isGreaterEqual(operand1, value,isNumber,isCaseSensitive) && isLessEqual(operand2, value,isNumber,isCaseSensitive);
    }

    private double getDouble (String aString) {
      double aNumber ;
      try {
        // Any parse failure, a null string included, yields NaN, which makes every numeric
        // comparison false except '<>'.
        aNumber = Double.valueOf(aString);
      } catch (Throwable t) {
        aNumber = Double.NaN;
      }
      return aNumber;
    }

     /** Date conversion hook; the date is returned unchanged.
         * @return String date
         * @param aDate date
         */
    private String getDateTime(String aDate) {
        return aDate;
    }

    /** Splits "low:high" into its two bounds; without ':' both bounds are the operand. */
    private String[] extractOperands(String anOperand) {
        String[] operands = new String[2];
        if (anOperand == null) {
            // A null operand gives two empty bounds.
            operands[0] = "";
            operands[1] = operands[0];
        }
        else {
            int idxSep = anOperand.indexOf(":");
            if (idxSep == -1) {
                operands[0] = anOperand;
                operands[1] = operands[0];
            }
            else {
                // Splits at the first ':' only, so "a:b:c" gives "a" and "b:c".
                operands[0] = anOperand.substring(0, idxSep);
                operands[1] = anOperand.substring(idxSep + 1);
            }
        }
        return operands;
    }
    
}
