package com.lanvebex.catweb.catlet.util;

/**
 * Class representing data in a broken links sheet.
 *
 */
public class SheetData {
   
	/**
	 * Constructor for SheetData.
	 * @param partName The part name used in the sheet
	 * @param fullFilePath The full file path for the part
	 */
	public SheetData(String partName, String fullFilePath){
	  this.partName = partName;
	  this.fullFilePath = fullFilePath;
	}

	/**
	 * Returns the partName.
	 * @return String
	 */
	public String getPartName() {
	  return partName;
	}

	/**
	 * Returns the fullFilePath.
	 * @return String
	 */
	public String getFileName() {
	  return fullFilePath;
	}
	private String partName;
	private String fullFilePath;
}
