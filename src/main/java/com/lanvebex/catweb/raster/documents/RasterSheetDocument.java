/*
 * Sheet of a multi-sheet document that only passes its parent, name and sheet number to
 * SheetDocument.
 */
package com.lanvebex.catweb.raster.documents;

import com.lanvebex.catweb.catlet.documents.MultiSheetDocument;
import com.lanvebex.catweb.catlet.documents.SheetDocument;

public class RasterSheetDocument extends SheetDocument {
    public RasterSheetDocument(MultiSheetDocument document, String name, int iSheetNumber) {
        super(document, name, iSheetNumber);
    }
}
