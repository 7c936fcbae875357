/*
 * Describes one command that can be run on a file type: a name, a description, an optional URL, a
 * new-instance flag and a session mode, plus a back-reference to the owning PortalMIMETypes, which
 * that class sets. The constructors map the symbolic string flags to internal short codes, and the
 * getters map them back. Display names are resolved lazily through PortalRegistry and
 * PortalMIMECommandServices. Equality depends on the current session mode, which the one-argument
 * equals detects once from BrowserServices and caches in a static field shared by all instances.
 */
package com.lanvebex.catweb.base.net.registry;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.tools.browser.BrowserServices;

/** 
 *	This class aims to associate several parameters with a file type descriptor.
 */
public class PortalMIMECommand
{

// Symbolic flag values
	public static final String DEFAULT = "DEFAULT";
	public static final String ALWAYS = "ALWAYS";
	public static final String NEVER = "NEVER";
    public static final String NOMADE_ONLY = "NOMADE" ;
    public static final String CONNECTED_ONLY = "CONNECTED";
    public static final String BOTH = "BOTH";
    
	public static final String DEFAULT_DESCRIPTION = "default";

// internal flag values
	private static final short I_DEFAULT = 0;
	private static final short I_ALWAYS = 1;
	private static final short I_NEVER = 2;
    private static final short I_NOMADE_ONLY = 3;
    private static final short I_CONNECTED_ONLY = 4;
    private static final short I_BOTH =5 ;

    /**
     * Session mode used by equals(Object), where -1 means not yet detected; being static, it is
     * detected once for every command and never refreshed.
     */
    private static int currentSessionMode = -1;
    
	private String cmdName;
	private String cmdUrl;
	private String cmdDescription;

	private String nlsName;
	/**
	 * Internal code derived from the new-instance string: I_ALWAYS, I_NEVER, or I_DEFAULT for
	 * anything else.
	 */
	private int newInstance;
    private PortalMIMETypes mimetype;

    /**
     * Internal code of the session mode this command applies to; it is 0 (I_DEFAULT) only when the
     * constructor received an unrecognized mode string.
     */
    private int mode;    

	public PortalMIMECommand(String n, String d) {
		this(n, d, null);
	}

	public PortalMIMECommand(String n, String d, String i) {
        this(n, d, i, null);
	}

    /**
     * Without an explicit mode, the command applies to both connected and nomade sessions.
     */
    public PortalMIMECommand(String n, String d, String i, String u) {
        this(n, d, i, u, BOTH);
    }

    public PortalMIMECommand(String n, String d, String i, String u, String m) {
        // Mode strings are matched case-sensitively, so a non-empty unknown value such as
        // "connected" matches none of them and leaves mode at 0, which getMode reports as an empty
        // string.
        if ( (m != null) && (!m.equals("")) ) {
            if (BOTH.equals(m)) {
                mode = I_BOTH;
            } else if (CONNECTED_ONLY.equals(m)) {
                mode = I_CONNECTED_ONLY;
            } else if (NOMADE_ONLY.equals(m)) {
                mode = I_NOMADE_ONLY;
            }
        } else {
            mode = I_BOTH;
        }

		cmdName = n;
		cmdDescription = d;
        cmdUrl = u;

        newInstance = I_DEFAULT;
        // The flag is upper-cased first, so "always" and "Always" both give I_ALWAYS; null or any
        // other text gives I_DEFAULT.
        if (i != null) {
            i = i.toUpperCase();
            if (i.equals(ALWAYS)) newInstance = I_ALWAYS;
            else if (i.equals(NEVER)) newInstance = I_NEVER;
        }
	}

    public void setAssociatedMIMEType(PortalMIMETypes type) {
        mimetype = type;
    }

    public PortalMIMETypes getAssociatedMIMEType() {
        return mimetype;
    }
    
	public String getCommandName() {
		return cmdName;
	}

    public String getCommandUrl() {
        return cmdUrl;
    }
    
	public String getCommandDescription() {
		return cmdDescription;
	}

	/**
	 * Resolves and caches the display name: first from the class name in cmdName, else from the
	 * data origin of a bean URL, else by translating the description. A null result is not cached,
	 * so resolution is retried on the next call.
	 */
	public String getNLSName() {
        if (nlsName == null) {
            if ( (cmdName != null) && (cmdName.length() > 0) ) {
                nlsName = PortalRegistry.getNLSNameFromClassname(cmdName);
            } else {
                if ( (cmdUrl != null) && (cmdUrl.length() > 0) ) {
                    // A URL that PortalURL cannot parse is ignored, and the description fallback
                    // applies.
                    try {
                        PortalURL pUrl = new PortalURL(cmdUrl);
                        if ("bean".equals(pUrl.getProtocol())) {
                            nlsName = PortalRegistry.getNLSNameFromClassname(pUrl.getDataOrigin());
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            if (nlsName == null) {
                nlsName = PortalMIMECommandServices.getInstance().translateCommand(cmdDescription);
            }
        }
		return nlsName;
	}

	public String getNewInstanceFlag() {
		if (newInstance == I_ALWAYS) {
			return ALWAYS;
		} else if (newInstance == I_NEVER) {
			return NEVER;
		} else {
			return DEFAULT;
		}
	}

    public String getMode() {
        if (mode == I_BOTH) {
            return BOTH;
        } else if (mode == I_CONNECTED_ONLY) {
            return CONNECTED_ONLY;
        } else if (mode == I_NOMADE_ONLY) {
            return NOMADE_ONLY;
        } else {
            return "";
        }
    }
    
    /** Compares using the current session mode: connected if the browser can connect, nomade otherwise. */
    public boolean equals(Object s) {
        // Detected on the first comparison only; the cached value is then kept for the life of the
        // class.
        if (currentSessionMode == -1) {
            currentSessionMode = I_NOMADE_ONLY;
            if (BrowserServices.get().canConnect()) {
                currentSessionMode = I_CONNECTED_ONLY;
            }
        }

        return equals(s, currentSessionMode);
    }
    
    public boolean equals(Object s, String mode) {
        // A null or unrecognized mode string falls back to the nomade session.
        int m = I_NOMADE_ONLY;
        if (BOTH.equals(mode)) {
            m = I_BOTH;
        } else if (CONNECTED_ONLY.equals(mode)) {
            m = I_CONNECTED_ONLY;
        } else if (NOMADE_ONLY.equals(mode)) {
            m = I_NOMADE_ONLY;
        }

        return equals(s, m);
    }
    
    /**
     * Two commands match only when their new-instance flags, their descriptions (compared
     * null-safely) and their modes, judged by areEquivalentMode for currentMode, all agree, and
     * their names and URLs then pass one of the cases below.
     */
    public boolean equals(Object s, int currentMode) {
		if (this == s) return true;
		if (s == null) return false;
		if (s instanceof PortalMIMECommand) {
			PortalMIMECommand c = (PortalMIMECommand)s;
            
            if ( (newInstance == c.newInstance) && areEquivalentMode(mode, c.mode, currentMode)
                        && ((cmdDescription == c.cmdDescription) || ((cmdDescription != null) && (cmdDescription.equals(c.cmdDescription))))
                    ) {
                // Equal names, including both null, decide on the URLs alone; if the URLs then
                // differ, the result is false and the URL-versus-name cases below are not tried.
                if ( (cmdName == c.cmdName) || ((cmdName != null) && (cmdName.equals(c.cmdName))) ) {
                    if ( (cmdUrl == c.cmdUrl) || ((cmdUrl != null) && (cmdUrl.equals(c.cmdUrl))) ) return true;
                } else if ( ((cmdName == null) || (cmdName.length() == 0)) && (cmdUrl != null) ) {
                    if (cmdUrl.equals(c.cmdUrl)) return true;
                    else if ( ((c.cmdUrl == null) || (c.cmdUrl.length() == 0)) && (c.cmdName != null) ) {
                        if ( (cmdUrl.indexOf("?") <= 0) && (c.cmdName.equals(extractURLFile(cmdUrl))) ) return true;
                    }
                } else if ( ((c.cmdName == null) || (c.cmdName.length() == 0)) && (c.cmdUrl != null) ) {
                    if (c.cmdUrl.equals(cmdUrl)) return true;
                    else if ( ((cmdUrl == null) || (cmdUrl.length() == 0)) && (cmdName != null) ) {
                        if ( (c.cmdUrl.indexOf("?") <= 0) && (cmdName.equals(extractURLFile(c.cmdUrl))) ) return true;
                    }
                }
            }
        }
		return false;
    }

    /**
     * Equal modes always match; otherwise one side must be BOTH and the other must equal the
     * current session, so BOTH and CONNECTED match in a connected session but not in a nomade one.
     */
    private boolean areEquivalentMode(int mode1, int mode2, int currentSession) {
        if (mode1 == mode2) return true;

        if (mode1 == I_BOTH) {
            if (mode2 == currentSession) return true;
            else return false;
        } else if (mode1 == I_CONNECTED_ONLY) {
            if ( (mode2 == I_BOTH) && (currentSession == I_CONNECTED_ONLY)) return true;
            else return false;
        } else if (mode1 == I_NOMADE_ONLY) {
            if ( (mode2 == I_BOTH) && (currentSession == I_NOMADE_ONLY)) return true;
            else return false;
        }

        return false;
    }

    private String extractURLFile(String url) {
        int pos = url.indexOf("://");
        if ( (pos > 0) && ((pos + 3) < url.length()) ) {
            return url.substring(pos + 3, url.length());
        }
        return url;
    }

	/**
	 * Shows the internal numeric codes for the new-instance flag and the mode, not their symbolic
	 * strings.
	 */
	public String toString() {
		return "PortalMIMECommand [" + cmdName + ", " + cmdDescription + ", " + newInstance + ", " + cmdUrl + ", " + mode + "]";
	}
	
}
