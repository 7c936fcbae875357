/*
 * Declares the ANSI shell-link calls, with strings passed as byte arrays, and the flag constants
 * for resolving and reading the link target.
 */
package com.lanvebex.catweb.vmnative.ms;

/**
 * Interface definition for the IShellLinkA COM interface used by the
 * native bindings.
 */
interface IShellLinkA {
	
	/**
	 * Flags combined into fFlags for Resolve.
	 */
	final static int SLR_ANY_MATCH = 0x00000002;
	final static int SLR_NO_UI     = 0x00000001;
	final static int SLGP_UNCPRIORITY = 0x00000002;

	void Resolve(int hwnd,int fFlags);
	
    /**
     * Fills pszFile with at most cchMaxPath bytes, while pfd receives the find data.
     */
    void GetPath(byte[] pszFile,int cchMaxPath, byte[] pfd /* WIN32_FIND_DATAA* */,int fFlags /* combination of SLGP_ flags */);
    void SetPath(byte[] pszFile);

    void SetDescription(byte[] pszName);
    void SetIconLocation(byte[] pszIconPath,int iIcon);
    void SetWorkingDirectory(byte[] pszDir);
}
