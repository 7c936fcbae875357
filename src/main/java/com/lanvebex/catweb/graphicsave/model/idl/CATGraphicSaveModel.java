/*
 * Remote CORBA interface that takes a byte array and creates an image reference from width, height
 * and type.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import com.lanvebex.catweb.base.util.NlsString;

/** Interface definition: CATGraphicSaveModel
 */
public interface CATGraphicSaveModel extends org.omg.CORBA.Object
{
    public void gimmeBytes(byte[] bytes);
    public org.omg.CORBA.Object createImage(int width, int height, NlsString type);

    public Object _deref() ;

}
