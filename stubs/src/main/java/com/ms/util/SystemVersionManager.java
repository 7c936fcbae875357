/*
 * Stand-in for com.ms.util.SystemVersionManager of the Microsoft VM for Java: reports the version
 * of the running VM. The numbers come from the running JVM's version: MajorVersion, MinorVersion
 * and BuildIncrement are its feature, interim and update numbers.
 */
package com.ms.util;

import java.util.Properties;

public final class SystemVersionManager {

    private SystemVersionManager() {
    }

    public static Properties getVMVersion() {
        Runtime.Version v = Runtime.version();
        Properties p = new Properties();
        p.setProperty("MajorVersion", String.valueOf(v.feature()));
        p.setProperty("MinorVersion", String.valueOf(v.interim()));
        p.setProperty("BuildIncrement", String.valueOf(v.update()));
        return p;
    }
}
