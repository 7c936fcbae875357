/*
 * Stand-in for com.concept5.corba.security.globSecurity of the Concept5 CORBA Security Service:
 * building it sets the service up for the ORB. The service itself is not part of this
 * installation (its marker class com.concept5.corba.security.common.Vault is absent, so the ORB
 * does not ask for it); building it anyway fails with IllegalStateException.
 */
package com.concept5.corba.security;

public class globSecurity {

    public globSecurity() {
        throw new IllegalStateException("the Concept5 CORBA Security Service is not installed");
    }
}
