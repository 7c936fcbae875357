/*
 * Stand-in for com.ms.security.SecurityClassLoader of the Microsoft VM for Java: a class loader
 * that defines classes with a codebase, a thread group and a permission set. On this JVM the
 * classes are defined in a protection domain of the codebase and the principal; the permission set
 * is not applied, as the JVM has no Microsoft policy that would read it.
 */
package com.ms.security;

import java.net.URL;
import java.security.CodeSource;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;

public class SecurityClassLoader extends ClassLoader {

    protected URL codeBase;
    protected ThreadGroup threadGroup;

    protected SecurityClassLoader() {
        super();
    }

    public ThreadGroup getThreadGroup() {
        return threadGroup;
    }

    protected final Class defineClass(String name, byte[] bytes, int offset, int length,
                                      PermissionSet permissions, Principal principal) {
        CodeSource source = new CodeSource(codeBase, (Certificate[]) null);
        Principal[] principals = principal == null ? new Principal[0] : new Principal[] { principal };
        ProtectionDomain domain = new ProtectionDomain(source, null, this, principals);
        return defineClass(name, bytes, offset, length, domain);
    }
}
