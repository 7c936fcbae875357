/*
 * Exposes the Windows shell link COM object through native methods of its IShellLinkA and
 * IPersistFile interfaces, which load, resolve, edit and save shortcut files.
 */
package com.lanvebex.catweb.vmnative.ms;

import com.ms.com.IUnknown;
import com.ms.com.NoAutoScripting;

class ShellLink implements IUnknown, NoAutoScripting, IShellLinkA, IPersistFile
{

public native void Resolve(int hwnd, int fFlags);

/**
 * Fills pszFile with at most cchMaxPath bytes of the link's ANSI target path.
 */
public native void GetPath(byte pszFile[], int cchMaxPath, byte pfd[], int fFlags);

public native void Load(java.lang.String pszFileName, int dwMode);

public native void Save(java.lang.String pszFileName, int fRemember);

public native void SetPath(byte pszFile[]);

public native void SetDescription(byte pszName[]);

public native void SetIconLocation(byte pszIconPath[], int iIcon);

public native void SetWorkingDirectory(byte pszDir[]);
}
