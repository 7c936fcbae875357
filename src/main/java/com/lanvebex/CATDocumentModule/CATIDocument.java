/*
 * Declares an empty marker type that CATDocument implements.
 */
package com.lanvebex.CATDocumentModule;

public interface CATIDocument 
{
}
