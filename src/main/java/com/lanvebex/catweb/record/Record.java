package com.lanvebex.catweb.record;

import java.io.File;
import java.util.ArrayList;

/**
 * This class contains a file name and its properties. <br>
 */
public class Record {
	// --------------------------------------------------------
	// Local data.
	// --------------------------------------------------------	
	private String     fileName = null;
	private String     stepName = null;
	private String     description = null;
	private long       size;
	private long   	   time = 0;
	/**
	 * Defaults to 0 when the three-argument constructor is used, which sorts such records first.
	 */
	private int		   num;
	private ArrayList  subRec = null;
	
	// --------------------------------------------------------
	// Constructors.
	// --------------------------------------------------------
	/** 
	 * Creates a record
	 * @param dirPath Directory of the record
	 * @param fileName Name of the file
	 * @param time Waiting time
	 */
	public Record(String dirPath, String fileName, long time) {		
		this.fileName = fileName;			
		// dirPath must end with a separator, since it is joined to the name without one; a missing
		// file gives size 0.
		size = (new File(dirPath+fileName)).length();
		this.time = time;
	}
	
	/** 
	 * Creates a record
	 * @param dirPath Directory of the record
	 * @param fileName Name of the file
	 * @param time Waiting time
	 * @param num Number of the record
	 * @param stepName Name of the step associated
	 * @param description Description of the file
	 */
	public Record(String dirPath, String fileName, long time, int num, String stepName, String description) {		
		this.fileName = fileName;	
		this.num = num;
		this.time = time;
		this.stepName = stepName;
		this.description = description;
		size = (new File(dirPath+fileName)).length();
	}
	
	// --------------------------------------------------------
	// Get the filename.
	// --------------------------------------------------------
	/** 
	 * get the fileName of the current record
	 * @return File Name of the record.
	 */
	public String getFilename() {
		return fileName;		
	}
	
	// --------------------------------------------------------
	// Get the description of the record.
	// --------------------------------------------------------
	public String getDesc() {
		return description;		
	}
	
	// --------------------------------------------------------
	// Get the step of the record.
	// --------------------------------------------------------
	public String getStep() {
		return stepName;		
	}
	
	// --------------------------------------------------------
	// Get the size of the record file.
	// --------------------------------------------------------
	/** 
	 * get the size of the current record
	 * @return File size of the record.
	 */
	public String getSize() {
		// Size and time are returned as text for display.
		return String.valueOf(size);		
	}
	
	/** 
	 * get the waiting time before adding this record
	 * @return the wait time of the current record
	 */
	public String getTime() {
		return String.valueOf(time);
	}
	
	/** 
	 * get the number of this record
	 * @return int the number of this record
	 */
	public int getNum() {
		return num;
	}
	
	/** 
	 * return the size of the sub records of this record
	 * @return int the number of sub records of this record
	 */
	public int sizeSubRec() {
		// Gives 0 both when no sub record list is set and when it is empty.
		return (subRec != null)?subRec.size():0;
	}	
	/** 
	 * return the records associated to this record
	 * @return ArrayList list of sub records
	 */
	public ArrayList getSubRec() {
		return subRec;
	}
	
	public void addStep(ArrayList records) {
		// Stores the given list itself, so later changes to it show in this record.
		subRec = records;
	}
}
