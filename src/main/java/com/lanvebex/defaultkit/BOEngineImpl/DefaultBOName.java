/*
 * Holds a name string given at construction and returns it unchanged through getName.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOName;

public class DefaultBOName implements BOName {

    String s_name;
    
    public DefaultBOName (String i_s_Name) {
        s_name=i_s_Name;
    }
    
    public String getName() {
        return this.s_name;
    }
}
