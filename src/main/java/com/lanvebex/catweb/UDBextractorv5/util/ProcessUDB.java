package com.lanvebex.catweb.UDBextractorv5.util;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * Default implementation of ProcessUDBInterface that prints the UDB information.
 */
public class ProcessUDB implements ProcessUDBInterface {

	/** Trace **/
	public static final Trace trace = Trace.getInstance("UDBExtractorV5");

	/**
	 * Default Constructor
	 **/
	public ProcessUDB() {
	}

	/**
	 * Implements the processUDB method
	 * @param coid is the COID name of the selected node,
	 * @param compid is the company ID of the selected node,
	 * @param caenv is the Environment,
	 * @param catab is the Table Name of UDB of the selected node,
	 * @param elementid is the ELEMENT ID of the selected node,
	 * @param dbname is the database Name of the selected node,
	 * @param udbtype is the type of UDB,
	 * @param integer4 - list of Integer 4 values of the selected node,
	 * @param real4  - list of Real 4 values of the selected node,
	 * @param real8 - list of Real 8 values of the selected node,
	 * @param char8 - list of Char 8 values of the selected node.
	 */
	public void processUDB(String coid, String compid, String caenv, String catab, String elementid, String dbname, int udbtype,
						   Vector integer4, Vector real4, Vector real8, Vector char8) {
	// All four vectors must be non-null; each element is traced with a trailing comma.
	trace.println("ProcessUDBInterface::processUDB Invoked", 1);

		System.out.println("COID      = " + coid);
		System.out.println("COMPID    = " + compid);
		System.out.println("CAENV     = " + caenv);
		System.out.println("CATAB     = " + catab);
		System.out.println("DBNAME    = " + dbname);
		System.out.println("ELEMENTID = " + elementid);
		System.out.println("UDB TYPE  = " + udbtype);
		trace.println("UDB Infromation for Integer 4  : ");
		
		for(int i= 0 ; i< integer4.size() ; i++){
			trace.println(integer4.elementAt(i) + ",");
		}
		
		trace.println("\nUDB Infromation for Real 4  : ");
		for(int i= 0 ; i< real4.size() ; i++){
			trace.println(real4.elementAt(i) + ",");
		}

		trace.println("\nUDB Infromation for Real 8  : ");
		for(int i= 0 ; i< real8.size() ; i++){
			trace.println(real8.elementAt(i) + ",");
		}

		trace.println("\nUDB Infromation for Char 8  : ");
		for(int i= 0 ; i< char8.size() ; i++){
		
			trace.println(char8.elementAt(i) + ",");
		
		}
		
	}

}
