/*
 * Declares lookup of an applicative container by its id.
 */
package com.lanvebex.CATDocumentModule;

import com.lanvebex.CATContainerModule.CATIContainer;

public interface CATICompoundContainer
{
    CATIContainer getApplicativeContainer(String id);
}
