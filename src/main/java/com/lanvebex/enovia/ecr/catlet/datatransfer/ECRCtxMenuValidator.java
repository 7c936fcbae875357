/*
 * Lets transferable contents refuse a paste onto a named target node.
 */
package com.lanvebex.enovia.ecr.catlet.datatransfer;

public interface ECRCtxMenuValidator {

    public boolean isPasteValid(String nodeName);
            
}
