/*
 * Contract for documents that may be copied into a local cache and removed on exit.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

public interface dmuDocumentIF {
   public boolean needCopyToCache();
   public String getLocalPathInCache();
   public String getDocumentTimeStamp();
   public boolean copyToCache(String localPath);
   public boolean needRemoveOnExit();
}
