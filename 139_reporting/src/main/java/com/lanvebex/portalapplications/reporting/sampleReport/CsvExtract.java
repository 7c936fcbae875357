/*
 * Turns the leaves selected in a request into CSV text: one header line of property keywords in
 * first-seen order, then one line for each leaf with its values under their keyword's column.
 * perform first builds the keyword list and a row matrix together in one pass over the leaves,
 * then writes the header and the rows from them. Each field is double-quoted with inner quotes
 * doubled, and a value starting with + or - gets a space inside the opening quote.
 */
package com.lanvebex.portalapplications.reporting.sampleReport;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Vector;

/**
 * Request  performer to process data and return a String type response.
 */
public class CsvExtract implements RequestPerform {

    private static Trace trace = Trace.getInstance("Reporting");
    
    /**
     * Perform method processes data.
     * 
     * @param requestObject default RequestObject type object.
     * 
     * @return returns a ResultObject holding the result String.
     */
    public ResultObject perform(RequestObject requestObject) {
        PELeaf[] peleafs = requestObject.getSelection();
        // A missing selection gives null, while leaves with no properties at all give an empty
        // string further down.
        if (peleafs == null) return null;
       
        // A missing or empty "separator" request parameter falls back to a comma.
        String separator = (String) requestObject.getParametersAsHashtable().get("separator");
        if(separator == null || separator.length() ==0){
        	separator = ",";
        }
        // A keyword's position in this list is its column in every row.
        Vector properties_keyword = new Vector();
        String[][] properties_value_matrix = new String[peleafs.length][];
        for (int i=0; i < peleafs.length; i++) {
	        try {
	        	if(peleafs[i] != null){ 
		        	KeywordValue[] properties = peleafs[i].getProperties();
		        	// Sizing the row to the keywords known so far plus this leaf's property count
		        	// leaves room for any new keywords it adds. For example, leaf 0 with a,b gives
		        	// columns [a,b] and length 2; leaf 1 with b,c gets length 4, with b in column
		        	// 1, c in column 2 and column 3 null.
		        	properties_value_matrix[i] = new String[properties_keyword.size() + properties.length];
		        	for (int j=0; j < properties.length; j++) {
		        		String name = properties[j].getKeyword();        
		        		trace.println("name = " + name);
		        		if (properties_keyword.contains(name) == false) {
		        			properties_keyword.addElement(name);
		        		}
		        		String value = properties[j].getValue();           
		        		int index = properties_keyword.indexOf(name);
		        		properties_value_matrix[i][index] = value;
		        	}
	        	}
	        } catch (Exception e) {
	            // The error is printed and the loop goes on, so the remaining leaves are still
	            // exported.
	            e.printStackTrace();
	        }
        }
        
        if (properties_keyword.size() == 0) return new ResultObject("");
        StringBuffer outputBuffer = new StringBuffer();
        
        // The last keyword is written after the loop so that it ends with a newline instead of a
        // separator.
        for(int i=0,imax = properties_keyword.size()-1;i<imax;i++){
        	String keyword = (String)(properties_keyword.elementAt(i));
        	outputBuffer.append("\"");
        	if((keyword.startsWith("+")) || (keyword.startsWith("-"))){
        		outputBuffer.append(" ");
        	}
        	outputBuffer.append(keyword.replaceAll("\"", "\"\""));
        	outputBuffer.append("\"");
        	outputBuffer.append(separator);
        }
        String keyword = (String)(properties_keyword.elementAt(properties_keyword.size()-1));
    	outputBuffer.append("\"");
    	if((keyword.startsWith("+")) || (keyword.startsWith("-"))){
    		outputBuffer.append(" ");
    	}
    	outputBuffer.append(keyword.replaceAll("\"", "\"\""));
        outputBuffer.append("\"");
    	outputBuffer.append("\n");
 
    	for (int i=0; i < properties_value_matrix.length; i++) {
    		// rows of null or failed leaves were never filled
    		if (properties_value_matrix[i] == null) {
    			continue;
    		}
    		// Earlier rows can be shorter than the final keyword list, so len takes the smaller of
    		// the two. In the example above, row 0 prints only a and b, with no trailing field for
    		// c.
    		int len = (properties_value_matrix[i].length > properties_keyword.size() ? properties_keyword.size() : properties_value_matrix[i].length);
    		// This happens when a leaf had no properties and no keywords were known yet.
    		if (len == 0) {
    			outputBuffer.append("\n");
    			continue;
    		}
	        for (int j=0; j < len-1; j++) {
	        	String value = properties_value_matrix[i][j];
	        	if(value != null){
		        	outputBuffer.append("\"");
		        	if((value.startsWith("+")) || (value.startsWith("-"))){
		        		outputBuffer.append(" ");
		        	}
		        		
		        	outputBuffer.append(value.replaceAll("\"", "\"\""));
		        	outputBuffer.append("\"");
	        	}else{
	        		// A null cell becomes an empty, unquoted field that is still followed by the
	        		// separator.
	        		outputBuffer.append("");
	        	}
	        	outputBuffer.append(separator);
	        }
	        // The last cell of the row ends with a newline instead of a separator.
	        String value = properties_value_matrix[i][len-1];
        	if(value != null){
	        	outputBuffer.append("\"");
	        	if((value.startsWith("+")) || (value.startsWith("-"))){
	        		outputBuffer.append(" ");
	        	}
	        	outputBuffer.append(value.replaceAll("\"", "\"\""));
	        	outputBuffer.append("\"");
        	}else{
        		outputBuffer.append("");
        	}
	        outputBuffer.append("\n");
    	}
        String returnVal = outputBuffer.toString();

        /*
         * Return a ResultObject object containing an object.
         */
        return new ResultObject(returnVal);
    }  
  
}
