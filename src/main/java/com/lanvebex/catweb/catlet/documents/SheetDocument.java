package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.documents.Document;

/**
 * Document for a sheet, contained in a MultiSheetDocument.
 */
abstract public class SheetDocument extends Document {
    /**
     * Constructs the sheet at the given index.
     * @param multiSheetDocument the document this sheet belongs to
     * @param iSheetIndex the sheet index.
     */
    public SheetDocument(MultiSheetDocument multiSheetDocument, String docName, int iSheetIndex) {
        super(docName);
        // The index stays -1 only if a subclass bypasses this constructor.
        m_iSheetIndex = iSheetIndex;
        m_ParentDocument = multiSheetDocument;
    }

    public int getSheetIndex() { return m_iSheetIndex; }
    public MultiSheetDocument getParentDocument() { return m_ParentDocument; }

    /**
     * Call super to free java ressources and dereference also parentDocument.
     */
    public void dispose() {
        // The parent link is dropped before super.dispose, so getParentDocument returns null after
        // dispose.
        m_ParentDocument = null;
        super.dispose();
    }

    //-----------------------------------------------------------------------
    private int m_iSheetIndex = -1;
    private MultiSheetDocument m_ParentDocument = null;
}
