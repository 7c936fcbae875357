/*
 * Receives the generated product explorer script text through setPEInfo.
 */
package com.lanvebex.catweb.bookmarktree;

public interface ExportHTMLIF {
    public void setPEInfo(String info);
}
