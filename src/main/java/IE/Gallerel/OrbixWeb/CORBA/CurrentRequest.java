package IE.Gallerel.OrbixWeb.CORBA;

/**
<b>OrbixWeb CurrentRequest</b>interface.<br>
<p>
Gives the ORB access to the request currently being processed and the
server it is directed to.
*/
public interface CurrentRequest {
/**
Registers the given ServerRequest object.
@param sr the ServerRequest containing details of the request.
*/
public void store(ServerRequest sr);

/**
Retrieves the ServerRequest object.
@return the ServerRequest associated with this request.
*/
public ServerRequest retrieve();

/**
Registers the name of the server where the current request is being
processed.
@param name the name of the server processing the request.
*/
public void server(String name);

/**
Retrieves the name of the server to which the current request is
directed.
@return the name of the server processing the request.
*/
public String server();

/**
Removes a ServerRequest object from the current request table.
*/
public void remove();

}
