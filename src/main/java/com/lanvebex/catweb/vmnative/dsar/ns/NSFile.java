/*
 * Wraps a java.io.File so file-system queries run after Netscape privileges are requested: the
 * superclass holds only the path '.', the real path lives in truefile, and each override delegates
 * to it. Methods that touch the disk first call enablePrivilege for UniversalFileAccess, whose
 * refusal is ignored, then call PrivilegeManager directly for the specific privilege, whose
 * refusal propagates. Any Throwable leaves unchanged through rethrow.
 */
package com.lanvebex.catweb.vmnative.dsar.ns;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import netscape.security.PrivilegeManager;

class NSFile extends File
{
  /**
   * Privilege target names passed to PrivilegeManager.enablePrivilege.
   */
  static final String UFA = "UniversalFileAccess";
  static final String UFR = "UniversalFileRead";
  static final String UFW = "UniversalFileWrite";
  static final String UFD = "UniversalFileDelete";
  static final String UPR = "UniversalPropertyRead";

  /**
   * Path given to every super constructor; the real path is kept in truefile.
   */
  private static final String DUMMY_FILE = ".";
  private File truefile;

  private static void enablePrivilege(String s)
  {
    // Asks once; a refusal is left to the caller's own request.
    boolean done;
    // done is set true before each try and the catch returns, so the body runs exactly once.
    do
    {
      done = true;
      try
      {
        PrivilegeManager.enablePrivilege(s);
      } catch (Exception e)
      {
        done = false;
        return;
      }
    } while (!done);
  }

  public NSFile(String s)
  {
    super(DUMMY_FILE);
    truefile = new File(s);
  }

  public NSFile(String s, String name)
  {
    super(DUMMY_FILE);
    truefile = new File(s, name);
  }

  /**
   * Throws ClassCastException unless file is an NSFile, because the parent path is read from its
   * truefile.
   */
  public NSFile(File file, String s)
  {
    super(DUMMY_FILE);
    truefile = new File(((NSFile)file).truefile, s);
  }

  public String getName()
  {
    return truefile.getName();
  }

  public String getPath()
  {
    return truefile.getPath();
  }

  public String getAbsolutePath()
  {
    try
    {
      enablePrivilege(UFA);
      // Unlike the other queries, this asks for UniversalPropertyRead rather than
      // UniversalFileRead.
      PrivilegeManager.enablePrivilege(UPR);
      return truefile.getAbsolutePath();
    } catch (Throwable t) {
      // rethrow never returns normally; writing throw lets the method end without a return value.
      throw rethrow(t);
    }
  }

  public String getCanonicalPath() throws IOException
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.getCanonicalPath();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Like getName, getPath and isAbsolute, this works on the stored path only and requests no
   * privilege.
   */
  public String getParent()
  {
	return truefile.getParent();
  }

  public boolean exists()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.exists();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean canWrite()
  {
    try
    {
      enablePrivilege(UFA);
      // Write-side checks ask for UniversalFileWrite; read-side queries ask for UniversalFileRead.
      PrivilegeManager.enablePrivilege(UFW);
      return truefile.canWrite();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean canRead()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.canRead();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isFile()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.isFile();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isDirectory()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.isDirectory();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean isAbsolute()
  {
    return truefile.isAbsolute();
  }

  public long lastModified()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.lastModified();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public long length()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.length();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean mkdir()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFW);
      return truefile.mkdir();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean renameTo(File file)
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFW);
      // An NSFile target is unwrapped to its truefile; any other File is used as given.
      return truefile.renameTo(file instanceof NSFile ? ((NSFile)file).truefile : file);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean mkdirs()
  {
    try
    {
      enablePrivilege(UFA);
      // The specific privilege requested here is UniversalFileAccess again, not UniversalFileWrite
      // as in mkdir.
      PrivilegeManager.enablePrivilege(UFA);
      return truefile.mkdirs();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String[] list()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.list();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public String[] list(FilenameFilter filenamefilter)
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFR);
      return truefile.list(filenamefilter);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean delete()
  {
    try
    {
      enablePrivilege(UFA);
      PrivilegeManager.enablePrivilege(UFD);
      return truefile.delete();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public int hashCode()
  {
    return truefile.hashCode();
  }

  /**
   * Equality and hashCode follow truefile, so NSFiles with equal paths are equal, while a plain
   * File is never equal to an NSFile.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof NSFile)
    {
      NSFile file = (NSFile)obj;
      return truefile.equals(file.truefile);
    } else
    {
      return false;
    }
  }

  public String toString()
  {
    return truefile.toString();
  }

  /**
   * Used by NSSecurityBrowserServices to open streams on the real path instead of '.'.
   */
  File getTrueFile()
  {
    return truefile;
  }

  /**
   * Throws x as it is: the cast to T is unchecked, so checked exceptions such as IOException pass
   * through undeclared, and the RuntimeException return type lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x)
    throws T {
    throw (T) x;
  }
}
