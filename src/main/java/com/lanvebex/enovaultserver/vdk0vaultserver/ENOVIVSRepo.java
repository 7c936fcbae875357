package com.lanvebex.enovaultserver.vdk0vaultserver;

import java.util.Vector;

/**
 * Interface of a <tt>ENOVIVSRepo</tt> object.
 * 
 */
public interface ENOVIVSRepo
{
    /**
     * Returns the repository name.
     * 
     * @return the name.
     */
    String getRepoName();

    /**
     * Returns the repository physical path without any security information on
     * it.
     * 
     * @return the physical path without security information.
     */
    String getRepoPath();

    /**
     * Returns the temporary directory of the repository.
     * 
     * @return the temporary directory.
     */
    String getTmpDir();

    /**
     * Returns a secured directory the repository is made of.
     * 
     * @return the secured directory.
     */
    String getRandomSecDir();

    /**
     * Returns a Vector of all secured directories the repository is made of.
     * 
     * @return the Vector of all secured directories.
     */
    Vector getSecDirColl();
}
