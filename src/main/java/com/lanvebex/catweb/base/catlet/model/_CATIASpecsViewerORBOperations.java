/*
 * Adds no operations; the specs viewer operation set is exactly the inherited 2D viewer set.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIASpecsViewerORBOperations  extends _CATIAViewer2DORBOperations
{
}
