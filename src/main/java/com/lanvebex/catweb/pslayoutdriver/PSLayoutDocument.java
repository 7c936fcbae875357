/*
 * Document for a geometry file named by a layout entry; PSLayoutParser creates one for each node
 * that names a file.
 */
package com.lanvebex.catweb.pslayoutdriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.psfiledriver.psfileDocument;

public class PSLayoutDocument extends psfileDocument { 

    PELeaf leaf = null;

    public PSLayoutDocument(String FileName) {
        super(FileName);
    }
    
}
