/*
 * Declares selection operations on top of CATIABaseORB; each returns an int, and findObject passes
 * the object it finds back through a CATIABaseORBHolder that the call fills.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public interface CATIASelectionORB
    extends com.lanvebex.catweb.catiav5drv.corba.CATIABaseORB
{
    // idl operations

    int add(
        com.lanvebex.catweb.catiav5drv.corba.CATIABaseORB iORBObject
    );

    /**
     * Takes the same argument as add; removeWithoutNotifying likewise mirrors remove.
     */
    int addWithoutNotifying(
        com.lanvebex.catweb.catiav5drv.corba.CATIABaseORB iORBObject
    );

    int remove(
        com.lanvebex.catweb.catiav5drv.corba.CATIABaseORB iORBObject
    );

    int removeWithoutNotifying(
        com.lanvebex.catweb.catiav5drv.corba.CATIABaseORB iORBObject
    );

    int clear();

    int cut();

    int copy();

    int paste();

    int pasteSpecial();

    int pasteLink();

    int Delete();

    int findObject(
        String iORBobject,
        com.lanvebex.catweb.catiav5drv.corba.CATIABaseORBHolder oORBObject
    );
    Object _deref();
}
