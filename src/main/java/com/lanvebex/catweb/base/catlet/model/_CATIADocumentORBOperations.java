/*
 * Document contract extending the base operations: read name, path and saved or read-only flags,
 * toggle hidden elements, save, close, activate, and obtain windows, cameras or the selection.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.StringHolder;

public interface _CATIADocumentORBOperations extends _CATIABaseORBOperations {
  /**
   * Unlike the other operations, this one returns the navigable document directly rather than an
   * int status with a holder.
   */
  com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORB getNavigableDocument();

    
    int getFullName(StringHolder name);
    
    int isReadOnly(BooleanHolder oReadOnly);
    
    int getPath(StringHolder oPath);
    
    int isSaved(BooleanHolder oSaved);
    
    int close();
    
    int isSeeHiddenElements(BooleanHolder ishidden);
    
    int setSeeHiddenElements(boolean ishidden);
    
    int saveAs( String iFileName);
    
    int activate();
    
    int newWindow(com.lanvebex.catweb.base.catlet.model.CATIAWindowORBHolder o_window);
    
    int save();
    
    int getCameras(com.lanvebex.catweb.base.catlet.model.CATIACamerasORBHolder o_cameras);
    
    int getSelection(com.lanvebex.catweb.base.catlet.model.CATIASelectionORBHolder o_selection);
    
} // interface _CATIADocumentORBOperations
