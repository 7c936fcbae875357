package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.documents.Document;

/**
 * MultiSheetDocument is abstract base class for a document, containing several
 * sheets.
 */
abstract public class MultiSheetDocument extends Document {

    /**
     * Every constructor ends with initialize, so subclasses get the same setup whichever is used.
     */
    public MultiSheetDocument(Document model) {
        super(model);
        initialize();
    }
    public MultiSheetDocument(byte[] data, String docName) {
        super(data,docName);
        initialize();
    }
    /**
     * Default contructor.
     */
    public MultiSheetDocument () {
        super();
        initialize();
    }
    public MultiSheetDocument( String docName ) {
        super(docName);
        initialize();
    }

    /**
     * Empty; called from all four constructors.
     */
    private void initialize() {

    }
    /**
     * Returns the current number of sheets.
     */
    abstract public int getNumberOfSheets();

    /**
     * Set the number of sheets.
     */
    abstract public void setNumberOfSheets( int iNumberOfSheets );

    /**
     * Returns the master SheetDocument.
     */
    abstract public SheetDocument getMasterSheet();
    /**
     * Returns the sheet at idx; the valid range is defined by the subclass.
     */
    abstract public SheetDocument getSheet(int idx);
    /**
     * Set the display master sheet index; does nothing by default.
     */
    public void setMasterSheetIndex(int idx) {
    }

}
