/*
 * Holds query rows as string lists behind a 1-based cursor. It rewrites the value read from the
 * mask's _UUID column into a composite identifier that carries the query's driver, environment and
 * object names. Rows come in through addRow, setMetaData finds the _UUID column, and callers then
 * call next before reading columns with getObject.
 */
package com.lanvebex.catweb.query_impl.accessmodel;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.commonQuery.protocol.CATPDMResultSetIF;

import java.util.Hashtable;
import java.util.Vector;

public class CATPDMResultSet implements CATPDMResultSetIF {
	PAMaskIF _mask = null ;
	
	
	int currentline = 0 ;
	Vector _rows = null ;
	String resultUUID = "";
	int indexUUIDKey = -1 ;

	/**
	 * Example: QueryDrvDef=D, QueryEnvDef=E and QueryObjDef=O give
	 * "QueryDrvDef=D|QueryEnvDef=E|QueryObjDef=O"; a missing key appends "null".
	 */
	public CATPDMResultSet(Hashtable result) {
		resultUUID = new StringBuffer("QueryDrvDef=")
					  			.append((String)result.get("QueryDrvDef"))
					  			.append("|QueryEnvDef=")
					 	        .append((String)result.get("QueryEnvDef"))
					 	        .append("|QueryObjDef=")
					 	        .append((String)result.get("QueryObjDef"))
								.toString();
		
	}

	public void addRow(CATStringList list) {
		if(_rows == null) {
			_rows = new Vector(2);
		}
		_rows.addElement(list);
	
	}

	public void setMetaData(PAMaskIF mask) {
		_mask = mask ;
		if(_mask != null) {
			indexUUIDKey = ((PAMask)_mask).getIndexOfKey("_UUID");
		}
	}

	//Initialise row' cursor 
	 public void reset() {
		 currentline = 0;
	 }

	 public PAMaskIF getMetaData() {
		 return _mask ;
        
	 }

	 public int getRow() {
		 return currentline;
	 }

	 public boolean next() {
		 if(_rows == null)
			 return false ;
		 // currentline 0 means before the first row; with 2 rows, next moves to 1 and then 2, and
		 // a third call returns false with the cursor left at 2.
		 if(currentline+1 <= _rows.size()) {
			currentline++;
			return true;
		 } else {
			
			 return false ;
		 }
	 }

	 public boolean previous() {
        
		 if(currentline-1>=1) {
			 currentline--;
			 return true;
		 } else {
			 return false ;
		 }
	 }

	 public Object getObject(int column) {
		 
		 CATStringList rowEl = (CATStringList)_rows.elementAt(currentline - 1 );
		 if(column <= rowEl.size()) {
			 System.out.println("indexUUIDKey="+indexUUIDKey+" column="+column);
			 if(indexUUIDKey == column - 1  ) {
			 return new StringBuffer(resultUUID)
			 					.append("|QueryUUID=")				
			 					.append(rowEl.get(column ) )
			 					.toString();
			 } else {
				 return rowEl.get(column);
			 }
		 }
        
		 return null;
	 }
}
