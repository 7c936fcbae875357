package com.lanvebex.catweb.UDBextractorv5.util;

import java.util.Vector;

/**
 * Processes the UDB information extracted from a selected node.
 */
public interface ProcessUDBInterface {

	/**
	 * Each Vector holds values of one UDB type for the selected node; implementations receive all
	 * four lists together.
	 */
	public void processUDB(
						   String coid, 
						   String compid, 
						   String caenv, 
						   String catab, 
						   String elementid,
						   String dbname, 
						   int udbType,
						   Vector integer4,
						   Vector real4,
						   Vector real8, 
						   Vector char8);
}
