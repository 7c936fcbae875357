package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * QueryServices Manage the format and the decodage of query strings.
 * Can format the PANELDRIVEN parameter for Catalog manager queries from an array of ElementSOfQuery and 
 * can decode a string from a loadquery action and create corresponding ElementOfQuery items.
 * @see ElementOfQuery
 */
public class QueryServices {

    public QueryServices()
    {
    }
/**
 * Returns a String array able to send to Catalog Manager as a PANELDRIVEN parameter.
 * @param a array of elementofquery.
 * @table table of the data source ( ex: V_CATALOG for a catalog ).
 * @typeofcatalog name of the catalog type.
 * @pand specifies how clause are linked between them: PAND for AND and POR for OR.
 * @pno specifies how roots of clauses are linked between them : AND or OR.
 * @close specifies if the @pand is a closing char or not (ex: ')' in the string ( ( xx like A) and (yy like B) ) that will be return by qryair ).
 * @olf old query format ( POBJECT handle the 3 first charcaters).
 * @locked allow to specify that only the locked elements must be returned.
 * @lockedbyuser allow to specify that only elements locked by the current user must be returned.
 * @PRGID allow to specify the customizer identificator. Retunrs only objects created or updated by a CAA application described as this customizer.
 * @return array of string corresponding of the query.
 */    
    public String[] qryFormat(ElementOfQuery[] a, String table,String typeofcatalog,String pand,String pno,String close,String olf,String locked, String lockedbyuser, String PRGID)
    {
	Vector list = new Vector();
	
	// Drops the first three characters of the catalog type name, e.g. "XYZQYCAT" becomes "QYCAT";
	// shorter names throw.
	String ind = typeofcatalog.substring(3);
	//#CDMA.CATCON.V_CATALOG.QYCAT

	list.addElement("#CDMA.CATCON."+table+"."+ind);
	
	// An empty array emits only the header plus the option lines.
	if (a.length > 0)
	{
	    // "querySimple" means the operand already holds the whole query line.
	    if (!a[0].getOperator().equals("querySimple")) // verify if this is a query or a querysimple
	    {
		// query 
		list.addElement(a[0].getAttribute().getName().replace('.',';')+";"+a[0].getOperator()+";"+a[0].getOperand()+";;");
			
		if (close == null)// alone in group
		{
		    // Operator comes after each following clause, postfix style: clause, clause, op.
		    for(int i=1;i<a.length;i++)
		{
		    list.addElement(a[i].getAttribute().getName().replace('.',';')+";"+a[i].getOperator()+";"+a[i].getOperand()+";;");
		    
		    if (pand != null)
			list.addElement(pand);
		    else
			list.addElement(pno);
		}
		}
		else
		{
		    int inc=0;
		    // Group is the name prefix before the first dot; a name without a dot throws.
		    String nameOfGroup = a[0].getAttribute().getName().substring(0, a[0].getAttribute().getName().indexOf("."));
		    for ( int i=1; i< a.length; i++)
		    {
			list.addElement(a[i].getAttribute().getName().replace('.',';')+";"+a[i].getOperator()+";"+a[i].getOperand()+";;");
			// ou and ....
			if ((a[i].getAttribute().getName().substring(0, a[i].getAttribute().getName().indexOf(".")).equals(nameOfGroup)) &&
			    (a[i].getAttribute().getName().substring(0, a[i].getAttribute().getName().indexOf(".")).equals( a[i-1].getAttribute().getName().substring(0, a[i-1].getAttribute().getName().indexOf(".")))))
		    {
			// pno joins the clauses of the second group, pand (or pno when it is null) those of
			// every other group.
			if (inc == 1 || pand == null)
			    list.addElement(pno);
			else
			    list.addElement(pand);
		    }
			
			// When the group changes no operator is emitted; the new group becomes current.
			if ( !a[i].getAttribute().getName().substring(0, a[i].getAttribute().getName().indexOf(".")).equals( a[i-1].getAttribute().getName().substring(0, a[i-1].getAttribute().getName().indexOf("."))) )
			{
			    // close and reopen
			    inc++;
			    nameOfGroup = a[i].getAttribute().getName().substring(0, a[i].getAttribute().getName().indexOf("."));
			}
		    }
		   list.addElement(close); // close it
		}
	    }
	    else
	    {
		// query simple
		list.addElement(a[0].getOperand());
	    }
	}
	
	// cas where the userLastRevision field is set.
	if (olf != null)
	{
	    if (olf.equals("true"))
	    {
		list.addElement("%USER;LASTREVISION;=;TRUE;;");
		list.addElement("AND");
	    }
	}
	// cas where the lock field is set.
	if (locked != null)
	{
	    if (locked.equals("true"))
	    {
		// anything else than "true" in lockedbyuser means locked by anyone.
		if ((lockedbyuser != null))
		    if (lockedbyuser.equals("true"))
		{
		    list.addElement("%USER;LOCKED;OBJECT;BY USER;;");
		    list.addElement("AND");
		}
		else
		{
		    list.addElement("%USER;LOCKED;OBJECT;BY ANYONE;;");
		    list.addElement("AND");
		}
		else // active by default
		{
		    list.addElement("%USER;LOCKED;OBJECT;BY ANYONE;;");
		    list.addElement("AND");
		}
	    }
	}
	
  	String  bob    = null;
  	// cas where the search is filter on PRGID
  	if ( PRGID != null)
  	{
	    // PRGID is a string in hex format representing the Customizer Oid
	    
	    // substr from 34 up to 50.
	    if ( PRGID.length() == 82)
	    {
		bob    = PRGID.substring(34,50);
	    }
	    else
	    {
		if ( PRGID.length() == 66)
		{
		    bob    = PRGID.substring(34,50);
		}
		else
		{
		    bob    = "";
		}
	    }
	    
	    // Each option clause is followed by AND, postfix like the clauses.
	    list.addElement("CLASH;$COID;=;X'"+bob.toUpperCase()+"';;");
	    list.addElement("AND");
	}

	
	String  pQueryWorkSpace[] = new String [list.size()];
	
	list.copyInto(pQueryWorkSpace);
	
	return pQueryWorkSpace;    
    }
	
	
/**
 * Construct a Hashtable containing an array of elementofquery equivalent of qry format string,
 * and an vector of @pand and @pno present in the Drivened string.
 * @param a string qry format (PANELDRIVEN query).
 * @param type PEType of root attributes.
 * @param separator query separator
 * @return a Hashtable of 2 elements (_line : ElementOfQuery[], _op : Vector).
 */    
    public Hashtable decodeQRY(String a, PEType type, String separator)
    {
	Hashtable ret = new Hashtable();
	Vector Op = new Vector();
	StringTokenizer queryToken = new StringTokenizer(a, separator);
	// Second tokenizer over the same string, used only to count clause lines.
	StringTokenizer nbOfLine	= new StringTokenizer(a, separator);
	int i=0;
	
	// drop the header of the request 
	String s1 = queryToken.nextToken();
	nbOfLine.nextToken();
	
	int nbOfLines=0;
	
	while (nbOfLine.hasMoreTokens())
	{
	    String keyWordValue	= (nbOfLine.nextToken()).trim();
	    if (((keyWordValue.indexOf(";") != -1) || (keyWordValue.indexOf("OR") != -1) || (keyWordValue.indexOf("AND") != -1)) &&
		!(keyWordValue.equals("OR") || keyWordValue.equals("AND")))
		nbOfLines++;
	}
	
	// Counts the clause lines after the header, e.g. "H|a;b;=;1;;|AND" gives 1. A
	// string that is header only gives an empty array.
	ElementOfQuery Line[] = new ElementOfQuery[nbOfLines];
	while (queryToken.hasMoreTokens())
	{
	    String keyWordValue	= (queryToken.nextToken()).trim();
	    // validated only the row not in the format *;...
	    if (!((keyWordValue.indexOf(";") != -1) || (keyWordValue.indexOf("OR") != -1) ||  (keyWordValue.indexOf("AND") != -1) ))
		continue;
	    
	    if ( keyWordValue.equals("OR") || keyWordValue.equals("AND") ) // if it's a PAND or PNO
	    {Op.addElement(keyWordValue); continue;}
	    
	    StringTokenizer rowToken = new StringTokenizer(keyWordValue, ";");
	    
	    // dismiss the 1st elementary string
	    s1 = rowToken.nextToken();
	    String aName = rowToken.nextToken();
	    String anOperator = rowToken.nextToken();
	    String anOperand = rowToken.nextToken();
	    Line[i] = new ElementOfQuery(new PEAttribute(aName,"",type,0), anOperator, anOperand );
	    ++i;
	}
	
	ret.put("_Line", Line);
	ret.put("_Op", Op);
	
	return ret;
    }

    
/**
 * Returns a HashTable of 2 elements ( _tiltle: title of elements (Vector), _result: list of elements (Vector of Vector) ).
 * @param a string unformated.
 * @return the HashTable (_tiltle , _result ).
 */    
    
    public Hashtable parseXml ( String a)
    {
    	Vector title = new Vector();
    	Vector result = new Vector();
    	// First character is the column delimiter, second the row delimiter; the first row is the
    	// titles.
    	String delimitCol =a.substring(0,1);
    	String delimitRow =a.substring(1,2);
    	
    	// Titles run from index 2 to the second row delimiter; the data rows run to the last one,
    	// with a row delimiter re-added, and are empty when the titles are the only row.
    	String title1 = a.substring(2, (a.indexOf(delimitRow, (a.indexOf(delimitRow)+1))));	
    	
    	int titleEnd = a.indexOf(delimitRow, (a.indexOf(delimitRow)+1));
    	String r = titleEnd < a.lastIndexOf(delimitRow) ? a.substring(titleEnd+1,  a.lastIndexOf(delimitRow)) + delimitRow : "";
    	
    	// mise des titres dans un vecteur
    	int Index=0;
	int Ifrom=0;
	int k=0;
	
	while (Ifrom < title1.length())
	{
	    // Every title must end with a column delimiter; otherwise indexOf gives -1 and substring
	    // throws.
	    Index=title1.indexOf(delimitCol,Ifrom);
	    title.addElement(title1.substring(Ifrom,Index));
	    Ifrom=Index+1;
	    
	}
	//mise des result dans un Vector de Vector
	Ifrom=0;
	int IfromCol = 0;
	while (Ifrom < r.length()) 
	{
	    int index1 = r.indexOf(delimitRow,Ifrom);
	    // Always true, since indexOf is -1 or less than the length; a row without a closing
	    // delimiter throws in substring.
	    if ( index1< r.length() )
	    {
		String s1 = r.substring(Ifrom,index1);
		// liste des parametres sur la row
		Vector col = new Vector();
		IfromCol = 0;
		while (IfromCol < s1.length()) 
		{
		    int indexCol = s1.indexOf(delimitCol,IfromCol);
		    col.addElement( s1.substring(IfromCol,indexCol) );
		    IfromCol = indexCol+1;
		}	
		result.addElement(col);
		Ifrom = index1+1;
	    } 
	}
	Hashtable resultTitle = new Hashtable();
	resultTitle.put("_title",title);
	resultTitle.put("_result", result);
	return resultTitle;
    }
    
    /**
     * Write in a file the result of a qry Xml parse
     * @param fileName the desired file name.
     * @param output the parsed string.
     */    
    public void saveQuery(String fileName, String output)
    { 
	// Overwrites the file; errors are printed but not thrown. The writer is not closed if write
	// fails.
	try {
	    File query = new File(fileName);
	    FileWriter fis = new FileWriter(query);
	    BufferedWriter bis = new BufferedWriter(fis);
	    bis.write(output);
	    bis.close();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }    
}
