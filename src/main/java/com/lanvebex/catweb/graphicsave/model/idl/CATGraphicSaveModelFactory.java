/*
 * Remote factory interface whose create call returns a new CATGraphicSaveModel reference under the
 * CATFactoryIDL contract.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

/** Interface definition: CATGraphicSaveModelFactory
 */
public interface CATGraphicSaveModelFactory extends CATFactoryIDL
{
    public CATGraphicSaveModel create();

    public Object _deref() ;

}
