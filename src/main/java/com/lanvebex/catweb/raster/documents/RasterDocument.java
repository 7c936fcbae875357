package com.lanvebex.catweb.raster.documents;

import com.lanvebex.catweb.catlet.documents.MultiSheetDocument;
import com.lanvebex.catweb.catlet.documents.SheetDocument;

import java.util.Vector;

/**
 * Sheets are created only by setNumberOfSheets; until then the vector is empty.
 */
public class RasterDocument extends MultiSheetDocument {
    protected Vector sheets = new Vector();


    /**
     * Constructor using the document name
     * @param  iNameOfBIM document name
     */
    public RasterDocument(String iNameOfBIM) {
          super (iNameOfBIM);

       initialize();
    }

    /**
     * Called by constructor.
     */
    private void initialize() {

    }

    /**
    * get the number of sheets of the document
    * @return the number of sheets of the document.
    */
    public int getNumberOfSheets() {
        return (sheets.size());
    }

    /**
    * set the number of sheets of the document and build the vector
    * of sheets
    * @param n the number of sheets
    */
    public void setNumberOfSheets(int n) {
        // Appends n new sheets named "Sheet 0", "Sheet 1" and so on; a second call adds more, with
        // numbering from 0 again, so n=2 twice gives four sheets.
        for (int i = 0; i < n; i++) {
            RasterSheetDocument raster = new RasterSheetDocument
                (this, "Sheet "+i, i);
            sheets.addElement(raster);
        }
    }

    /**
    * get the ith sheet of the document
    * @param i the number of the required sheet
    * @return the ith sheet of the document.
    */
    public SheetDocument getSheet(int i) {
        // Throws ArrayIndexOutOfBoundsException when i is outside the sheets created so far.
        return ((SheetDocument)sheets.elementAt(i));
    }

    /**
    * Master sheet is the first one
    * @return the master sheet of the document.
    */
    public SheetDocument getMasterSheet() {
        // Throws ArrayIndexOutOfBoundsException if no sheets have been created.
        return ((SheetDocument)sheets.elementAt(0));
    }

}
