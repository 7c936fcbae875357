/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree).
 */
package com.lanvebex.standin.productdata;

import java.io.IOException;

class ImmersiveDocumentCommands extends ImmersiveCommands
{
    ImmersiveDocumentCommands(ProductDataStore store, XNodeMapper mapper)
    {
        super(store, mapper);
    }

    boolean run(CommandCall call) throws IOException
    {
        return false;
    }
}
