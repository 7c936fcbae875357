/*
 * Extends window operations with one call that fills a specs-viewer holder.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIASpecsAndGeomWindowORBOperations
    extends _CATIAWindowORBOperations {

    int getSpecsViewer( CATIASpecsViewerORBHolder part1 );

}// _CATIASpecsAndGeomWindowORBOperations
