/*
 * Uuid holding a caller-given string identifier, with the environment always fixed to "default";
 * neither value changes after construction.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.databackend.dataType.Uuid;

// String type uuid basic implementation
public class basicUuid extends Uuid {

    public basicUuid(String id) {
        env =new String("default");
        ident = id;
    }
    public String getEnv() {return env;}
    public String getIdent() {return ident;}
    private String env = null;
    private String ident = null;
}
