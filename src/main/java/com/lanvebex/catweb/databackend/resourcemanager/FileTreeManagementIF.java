package com.lanvebex.catweb.databackend.resourcemanager;

/**
 * Lists and tests entries of a directory tree by path name.
 */
public interface FileTreeManagementIF {
/**
 * Return present directories directly below the pathname.
 */
public String[] getDirectoriesUnderDirectory(String pathname);

/**
 * Return present files directly below the pathname.
 */
public String[] getFilesUnderDirectory(String pathname);

/**
 * test the existence of a pathname path.
 */
public boolean testExistence(String path);

}
