/*
 * Contract for a pool of java.sql connections, covering opening and closing the pool, borrowing
 * and releasing connections, minimum and maximum size bounds, and reporting the database user,
 * schema and vendor.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

import java.sql.Connection;

//----------------------------------------------------------------------------
//
//  Interface IVSDBCnxPool
//
//----------------------------------------------------------------------------

public interface IVSDBCnxPool
{
    public void openPool()
        throws ENOVIVaultError;

    public String getDBUser();

    public String getDBSchema();

    public String getDBVendor();

    /**
     * Connections obtained here are handed back through releaseConnection or fireConnection, both
     * of which take the Connection object itself.
     */
    public Connection getConnection()
        throws ENOVIVaultError;

    public void releaseConnection( java.sql.Connection ai_VaultDBCnx)
        throws ENOVIVaultError;

    public void closePool()
        throws ENOVIVaultError;

    public int getPoolSize();

    public int  getMINPoolSize( );

    public void setMINPoolSize( int ai_nvMINPoolSize );

    public int  getMAXPoolSize( );

    public void setMAXPoolSize( int ai_nvMAXPoolSize );

    public void fireConnection( java.sql.Connection ai_VaultDBCnx )
        throws ENOVIVaultError;
}
