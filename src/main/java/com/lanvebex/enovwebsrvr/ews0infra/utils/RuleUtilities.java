package com.lanvebex.enovwebsrvr.ews0infra.utils;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The class contains convenience methods to manipulate rules
 */
public class RuleUtilities {
    /**
     * Take a Vector of rules and generate the equivalent rules definition
     * to be used for a persistent object.
     *
     * This method and buildRulesList(String) are the exact opposite
     * in term of functionnality.
     *
     * @param iRulesVector - A Vector of rule elements
     * @return String - the equivalent comma separated definition of the Vector.
     */
    public static String buildFromRulesList(Vector iRulesVector) {
        StringBuffer definition = new StringBuffer(100);
        int rulesSize = iRulesVector.size();
        for (int iCounter = 0; iCounter < rulesSize; iCounter++) {
            // A comma goes only between elements, so an empty Vector gives an empty string.
            if (iCounter > 0) {
                definition.append(',');
            }
            String currentRule = (String)iRulesVector.elementAt(iCounter);
            definition.append(currentRule);
        }

        return(definition.toString());
    }

    /**
     * Take a String definition of rules and generate a valid Vector containing
     * the rules.
     *
     * This method and buildFromRulesList(Vector) are the exact opposite
     * in term of functionnality.
     *
     * @param iRulesDefinition - a comma separated String of rules ("true" if null)
     * @return Vector - Each element is one trimmed rule
     */
    public static Vector buildRulesList(String iRulesDefinition) {

        Vector definitions = new Vector();

        if (iRulesDefinition == null) {
            definitions.addElement("true");
        } else {
            // Empty tokens are skipped by StringTokenizer, so "a,,b" gives [a, b].
            StringTokenizer tokens = new StringTokenizer(iRulesDefinition, ",");
            while (tokens.hasMoreTokens()) {
                definitions.addElement(tokens.nextToken().trim());
            }
        }
        return(definitions);
    }

    /**
     * This routine combines rules definitions between a main rules definition
     * and a delta rules definition.
     *
     * When the delta definition does not start with a sign, it replaces
     * the main definition.
     *
     * @param iMainDefinition - The main rules definition ("true" if null)
     * @param iDeltaDefinition - The delta rules definition
     * @return the resulting rules definition string
     */
    public static String buildRulesDefinition(String iMainDefinition, String iDeltaDefinition) {

        // if rules definition is null, set to "true"
        if (iMainDefinition == null) {
            // A null main definition is treated as "true", which allows everything.
            iMainDefinition = "true";
        }

        // check if new definition contains any content
        if (iDeltaDefinition == null || iDeltaDefinition.length() <= 0) {
            return iMainDefinition;
        }

        // trim new definition string
        iDeltaDefinition = iDeltaDefinition.trim();

        if (iDeltaDefinition.length() == 0) {
            return iMainDefinition;
        }

        Vector newDefinitions = buildRulesList(iDeltaDefinition);
        Vector currentDefinitions = null;

        // if a delta string does not contain any sign:
        // we replace 'true' by the new specified definitions
        boolean deltaUseSignNotation = (iDeltaDefinition.startsWith("+") || iDeltaDefinition.startsWith("-"));

        // A delta without a sign, or a main definition of "true", starts from an empty list; for
        // example main "a,b" with delta "c" gives "c".
        if (deltaUseSignNotation && !iMainDefinition.equals("true")) {
            // using sign notation, the old definitions must be split
            currentDefinitions = buildRulesList(iMainDefinition);
        } else {
            // clear any pre-existing definitions if no sign is found in delta def.
            currentDefinitions = new Vector((newDefinitions.size()));
        }

        // the last sign seen applies to the following unsigned rules
        boolean isAllowRule = true;

        for (int iCounter = 0, size = newDefinitions.size(); iCounter < size; iCounter++) {
            String currentNewDefinition = (String)newDefinitions.elementAt(iCounter);

            if (currentNewDefinition.startsWith("+")) {
                // allow rule definition
                currentNewDefinition = currentNewDefinition.substring(1).trim();
                isAllowRule = true;
            } else if (currentNewDefinition.startsWith("-")) {
                // deny rule definition
                currentNewDefinition = currentNewDefinition.substring(1).trim();
                isAllowRule = false;
            }

            // A "true" in the delta is kept only when it is the sole delta rule and the list is empty.
            if (currentNewDefinition.equalsIgnoreCase("true")) {
                // 'true' is only kept when there are no other definitions
                if (currentDefinitions.size() <= 0 && size <= 1) {
                    currentDefinitions.addElement("true");
                }
            } else if (currentNewDefinition.equalsIgnoreCase("false") && !currentDefinitions.contains(currentNewDefinition)){
                // override all current definitions
                currentDefinitions.insertElementAt(currentNewDefinition, 0);
            } else {
                // process individual definitions
                if (isAllowRule) {
                    // add new rule definition
                    if (currentDefinitions.indexOf(currentNewDefinition) == -1) {
                        // Allowed rules are added only if missing, so the list holds no
                        // duplicates.
                        currentDefinitions.addElement(currentNewDefinition);
                    }
                } else {
                    // remove  definition
                    currentDefinitions.removeElement(currentNewDefinition);
                }
            }
        }

        // translate the rules list to a string definition
        iMainDefinition = buildFromRulesList(currentDefinitions);

        return iMainDefinition;
    }
}
