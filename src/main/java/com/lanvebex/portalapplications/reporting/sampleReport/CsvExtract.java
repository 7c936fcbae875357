/*
 * Builds CSV text from the request's selected leaves. Each leaf's keyword/value properties become
 * one row, and the keywords from all leaves, in first-seen order, form the header. perform first
 * fills a column-name list and a jagged array of cells, then writes the header and the rows into a
 * buffer that is returned in a ResultObject. The separator comes from the "separator" parameter
 * and defaults to a comma.
 */
package com.lanvebex.portalapplications.reporting.sampleReport;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Cette classe implementee de RequestPerform permet de generer
 * une extraction au format .csv de la selection donnee en parametre. 
 * <br>    
 * <br>
 * Par defaut le separateur .csv est : virgule, 
 * mais il est possible d'imposer un separateur en parametre.
 * 
 */

public class CsvExtract implements RequestPerform {
    /**
     * Shared by all instances; perform logs every keyword it reads here.
     */
    private static Trace trace = Trace.getInstance("Reporting");

    
    public CsvExtract() {
    	
    }

	/**
	 * cette methode execute la requete et renvoi un ResultObject.
	 */
    public ResultObject perform (RequestObject req) {   	
    	
        
        PELeaf[] container = req.getSelection();
        if (container == null) {
            // A null selection gives a null result, not an empty one.
            return null;
        }
        /**
         * on recherche un separateur, s'il n'est pas present on prend le separateur par defaut.
         */
        Hashtable headers = req.getParametersAsHashtable();
        String sep = (String) headers.get("separator");
        // An empty separator also falls back to a comma.
        if (sep == null || sep.length() == 0) {
            sep = ",";
        }

        // A name's index in this list is its column index in every row.
        Vector names = new Vector();
        String[][] values = new String[container.length][];
        for (int i = 0; i < container.length; i++) {
            try {
                if (container[i] != null) {
                    KeywordValue[] keywordValues = container[i].getProperties();
                    // Sized to the current column count plus this leaf's keyword count, which is
                    // enough because each keyword adds at most one column. For example, if leaf A
                    // has keys a and b, and leaf B has keys b and c, then row B gets length 4 and
                    // is filled as [null, b, c, null].
                    values[i] = new String[names.size()+keywordValues.length];
                    for (int j = 0; j < keywordValues.length; j++) {
                        String name = keywordValues[j].getKeyword();                        
                        trace.println("name = "+name);
                        if (!names.contains(name)) {                         
                            names.addElement(name);
                        }
                        String value = keywordValues[j].getValue();
                        // Repeated "eff" keywords in one leaf are joined, so x then y gives "x |
                        // y". Any other repeated keyword keeps its last value.
                        if (name.equals("eff") && values[i][names.indexOf(name)] != null && values[i][names.indexOf(name)].length() > 0) {
                            values[i][names.indexOf(name)] = values[i][names.indexOf(name)]+" | "+value;
                        } else {
                            values[i][names.indexOf(name)] = value;
                        }
                    }
                }
                
            } catch (Exception exception) {
                // A failing leaf keeps whatever cells were filled before the exception, and the
                // loop moves on to the next leaf.
                exception.printStackTrace();
            }
        }
 
        // on cree le fichier reponse
        if (names.size() == 0) return new ResultObject("");
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < names.size()-1; i++) {
            String namecol = (String) names.elementAt(i);
            buff.append("\"");
            // A leading + or - gets a space inside the quotes, so the cell text no longer starts
            // with a sign.
            if (namecol.startsWith("+") || namecol.startsWith("-")) {
                buff.append(" ");
            }
            // Embedded quotes are doubled, following CSV quoting.
            buff.append(namecol.replaceAll("\"", "\"\""));
            buff.append("\"");
            buff.append(sep);
        }
        
        // The last header is written apart so that it has no trailing separator.
        String nameLastCol = (String) names.elementAt(names.size()-1);
        buff.append("\"");
        if (nameLastCol.startsWith("+") || nameLastCol.startsWith("-")) {
            buff.append(" ");
        }
        buff.append(nameLastCol.replaceAll("\"", "\"\""));
        buff.append("\"");
        
        buff.append("\n");
        for (int ii = 0; ii < values.length; ii++) {
            // Clamped to the column count. Rows built before later columns appeared are shorter
            // and simply end early. A null leaf yields a blank line.
            int cpt = (values[ii] == null) ? 0 : (values[ii].length > names.size())?names.size():values[ii].length;
            if (cpt == 0) {
                buff.append("\n");
                continue;
            }
            for (int jj = 0; jj < cpt-1; jj++) {
                String value = values[ii][jj];
                if (value != null) {
                    buff.append("\"");
                    if (value.startsWith("+") || value.startsWith("-")) {
                        buff.append(" ");
                    }
                    buff.append(value.replaceAll("\"", "\"\""));
                    buff.append("\"");
                } else {
                    // A null cell leaves nothing between its separators.
                    buff.append("");
                }
                buff.append(sep);
            }
            String value = values[ii][cpt-1];
            if (value != null) {
                buff.append("\"");
                if (value.startsWith("+") || value.startsWith("-")) {
                    buff.append(" ");
                }
                buff.append(value.replaceAll("\"", "\"\""));
                buff.append("\"");
            } else {
                buff.append("");
            }
            buff.append("\n");
        }
        String result = buff.toString();
               
		return new ResultObject(result);
    }

}
