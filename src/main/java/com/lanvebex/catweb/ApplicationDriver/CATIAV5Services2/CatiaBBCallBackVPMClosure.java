/*
 * Declares one empty class, visible only inside this package.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

/**
 * With no members, only the implicit no-argument constructor exists.
 */
class CatiaBBCallBackVPMClosure {
}
