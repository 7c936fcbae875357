/*
 * Holds the sheets of a drawing, creating a CatiaV5SheetDocument for an index the first time it is
 * requested and caching it in a vector slot. The caller sets the sheet count and, optionally, the
 * sheet names. The count sizes the vector, so it must be set before any index above 0 is
 * requested. A master sheet index chooses which slot getMasterSheet fills.
 */
package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.catlet.documents.MultiSheetDocument;
import com.lanvebex.catweb.catlet.documents.SheetDocument;

import java.util.Vector;

public class CatiaV5DrawingDocument extends MultiSheetDocument {

        private Vector sheets = null;
        private int numberOfSheets = 0;
        private int masterSheetIndex = 0;
	private String[] sheetsNames = null;

        public boolean masterSheetSet = false;

        /**
         * Constructor of the Document.
         */
        public CatiaV5DrawingDocument(String pathName) {
                super(pathName);
                sheets = new Vector(0);
                // Starts with one empty slot, so slot 0 can be used before setNumberOfSheets is
                // called.
                sheets.setSize(1);
        }

        public void setMasterSheetIndex(int index) {
                masterSheetIndex = index;
                masterSheetSet = true;
        }

        public int getMasterSheetIndex() {
                return masterSheetIndex;
        }

        public void setNumberOfSheets(int n) {
                numberOfSheets = n;
                // Sized n+1 so that indices 0 to n are valid slots; for n = 3 the vector holds 4
                // slots, existing sheets are kept when it grows, and those past the new size are
                // dropped when it shrinks.
                sheets.setSize(n+1);
        }

        public int getNumberOfSheets() {
                return numberOfSheets;
        }

	public void setSheetsNames(String[] names) {
		sheetsNames = names;
	}

	public String[] getSheetsNames() {
		return sheetsNames;
	}

	/**
	* Returns the sheet at index n; index -1 and the master sheet index return the master sheet.
	*/

        public SheetDocument getSheet(int n) {
                // Valid indices run from -1 to numberOfSheets, and both -1 and masterSheetIndex
                // return the master sheet.
                if (n > numberOfSheets || n < -1)
                        return null;
                SheetDocument sheetDoc = null;
		if ((n == -1)||(n == masterSheetIndex))
			return getMasterSheet();
                if (sheets.elementAt(n) != null) {
                        sheetDoc = (SheetDocument)sheets.elementAt(n);
                } else {
			// A non-empty entry of sheetsNames names the sheet, otherwise a default name is used;
			// for n = 2 and no names, the name is Sheet2 of followed by the path name.
			String defaultName = "Sheet"+n+" of "+getPathName();
			if (sheetsNames != null) { 
				if (sheetsNames[n] != null && !sheetsNames[n].equals("")) {
					sheetDoc = new CatiaV5SheetDocument(this,sheetsNames[n],n);
				} else { 
					sheetDoc = new CatiaV5SheetDocument(this,defaultName,n);
				}
			} else {
				sheetDoc = new CatiaV5SheetDocument(this,defaultName,n);
			}

                        sheets.setElementAt(sheetDoc,n);
                }
                return sheetDoc;
        }

        public SheetDocument getMasterSheet() {
                SheetDocument sheetDoc = null;
                if (sheets.elementAt(masterSheetIndex) != null) {
                        sheetDoc = (SheetDocument)sheets.elementAt(masterSheetIndex);
                } else {
			String defaultName = "Master sheet of "+getPathName();
			if (sheetsNames != null) { 
				// Follows the same naming rule as getSheet, with Master sheet of plus the path
				// name as the default.
				if (sheetsNames[masterSheetIndex] != null && !sheetsNames[masterSheetIndex].equals("")) {
					sheetDoc = new CatiaV5SheetDocument(this,sheetsNames[masterSheetIndex],masterSheetIndex);
				} else { 
					sheetDoc = new CatiaV5SheetDocument(this,defaultName,masterSheetIndex);
				}
			} else {
                		sheetDoc = new CatiaV5SheetDocument(this,defaultName,masterSheetIndex);
			}
                        sheets.setElementAt(sheetDoc,masterSheetIndex);
                }
                return sheetDoc;
        }

        public Vector getAllSheets() {
                return sheets;
        }

        public void dispose() {
                sheets.removeAllElements();
                // After dispose the vector is null, so no sheet getter may be called.
                sheets = null;
		sheetsNames = null;
                super.dispose();
        }

}
