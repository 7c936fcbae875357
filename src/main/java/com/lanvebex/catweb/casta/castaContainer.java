package com.lanvebex.catweb.casta;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ContainersManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.system.protocol.ContainerIF;

import java.util.Date;
import java.util.Hashtable;

/**
* Class used to transfer the request from the
* HTTP server to the real server code.
*/
public class castaContainer implements ContainerIF
{
    String mapping_name = null;
    /**
    * The place where the data is stored.
    */
    Hashtable objects = new Hashtable();
    /**
    * Registers this container under the given mapping name.
    */
    public void start(String name) {
	System.out.println("starting container with name:"+name);
	// The mapping name must be set before registering, since requests can arrive once registered.
	mapping_name = name;
	// register this container under "/" + mapping name.
	ContainersManager.register("/"+mapping_name, this);
    }
    /**
    * Does nothing.
    */
    public void stop() {
    }
    /**
    * Passes the request to the request server and writes its result to the response.
    */
    public void service(Object req, Object res) {
	String userName = "no_user";

	RequestParser rq = (RequestParser) req;

	// aiguillage vers le serveur des applications
	ResultObject result = new requestServer().run(rq , userName);
	if (result == null) {
	    log("no handler for request");
	    try { ((ResponseParser) res).sendError(404); } catch (Exception e) { e.printStackTrace(); }
	    return;
	}
	ResponseParser r = (ResponseParser) res;
	r.setStatus(result.getStatusCode()); 
	byte buffer [] = result.getBuffer();
	// The length comes from the result, not from the buffer, so the two must agree or the client
	// reads a truncated or hanging body.
	r.setContentLength(result.getLength());
	String ext =result.getExtension();
	System.out.println("Extnsion:"+ext);
	// Any extension other than "html" becomes an "application/" subtype, so plain text or images
	// are labelled application/ too; a null extension throws here before anything is written.
	if (!ext.equals("html"))
	    r.setContentType("application/"+ext);
	else
	    r.setContentType("text/html");
	try {
	    // A write failure is only printed; status and headers are already set, so the client gets
	    // a partial response.
	    r.getOutputStream().write(buffer);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    /**
    * Stores an object under the given name.
    */
    public void set (final String name, final Object o) {
    	// Hashtable rejects null names and null objects with a NullPointerException.
    	objects.put(name,o);
    }
    /**
    * Returns the object stored under the given name.
    */
    public Object get (String name) {
	return objects.get(name);
    }
    /**
    * Prints the message with a GMT timestamp.
    */
    public void log (String message) {
	System.out.println(new Date().toGMTString()+":"+message);
    }
    public void log (Exception exception, String message) {
	// A null exception message is logged as "null".
	log (exception.getMessage());
	log (message);
    }
    public String getServerInfo() {
	return "Enovia Personal Server 1.0";
    }
}
