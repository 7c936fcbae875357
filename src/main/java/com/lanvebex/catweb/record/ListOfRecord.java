package com.lanvebex.catweb.record;

import java.util.ArrayList;

/**
 * This class is a list of records, kept sorted by record number. <br>
 */
public class ListOfRecord {
	// --------------------------------------------------------
	// Local Data.
	// --------------------------------------------------------
	private ArrayList     records = null;
	
	
	// --------------------------------------------------------
	// Constructor.
	// --------------------------------------------------------
	/** 
	 * ListOfRecord Class Constructor
	 */
	public ListOfRecord() {
		records = new ArrayList();		
	}
	
	// --------------------------------------------------------
	// add a new record.
	// --------------------------------------------------------
	/** 
	 * We add a record to the list, before the first record with a greater or equal number.
	 * @param rec Record to add in the list.
	 */
	public void add(Record rec) {
		int i = records.size();	
		int num = rec.getNum();
		
		// Walks back from the end while the existing number is greater or equal, so a new record
		// lands before every record with the same number; with numbers 1,3,3,5 and a new 3, the
		// loop stops at index 0 and it is inserted at index 1.
		for (i--;i>=0 && num <= ((Record)records.get(i)).getNum();i--)
			;
		// The loop leaves i one below the insertion point, and -1 when every record is greater or
		// equal, so this gives 0 for an empty list or a new front.
		i++;
		
		records.add(i,rec);	
	}
	
	
	// --------------------------------------------------------
	// Get the records.
	// --------------------------------------------------------
	/** 
	 * We get the list of records.
	 * @return List of Record
	 */
	public ArrayList getRec() {		
		// The live list is handed out, so callers that add to it directly can break the sort order
		// kept by add.
		return records;	
	}
	
	// --------------------------------------------------------
	// Return the size of the current list.
	// --------------------------------------------------------
	/** 
	 * We get the size of the current list of records.
	 * @param subRec true to count the sub records as well
	 * @return Length of the record (with or without sub records)
	 */
	public int sizeRec(boolean subRec) {
		int length = records.size();
		int toReturn = length;
		
		if (subRec == false) return length;
		else {
			for (int i = 0 ; i < length ; i++) {
				int sub = ((Record)records.get(i)).sizeSubRec();
				// A record with n sub records counts as n entries, one of them already in length;
				// records with zero or one sub record add nothing, so 2 records with 3 and 0 sub
				// records give 4.
				if (sub > 1) toReturn += sub - 1;
			}
		}
		
		return toReturn;
	}
}
