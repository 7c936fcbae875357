/*
 * Sets and reads an absolute position; the getter returns it through a MatrixORBHolder out
 * parameter.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIMovableORB
    extends CATBaseUnknownORB
    {
    public abstract int setAbsPosition(float[] position);
    public abstract int getAbsPosition(MatrixORBHolder matrix);
    public Object _deref();
    }
