/*
 * Asks a DataDriverDirectory for the driver with the given name; completed ignores its argument.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.Driver;

public class DriverRequest {
    public DriverRequest(){}
    public void completed(Object result){}
    public Driver submit(String name,DataDriverDirectory dataacc){
	return dataacc.requestforDriver(name);
        }
}
