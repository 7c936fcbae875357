package com.lanvebex.catweb.ice;

import java.net.URL;

public interface IURLClassLoader {
    void setURLs(URL[] newURLs);
    /**
     * setURLs replaces the whole list, while addURLs merges; in both, index 0 is treated as the
     * codebase by the implementation.
     */
    void addURLs(URL[] newURLs); // URLs not already present are added, already present URLs are not changed
}
