package IE.Gallerel.OrbixWeb.CORBA;

/*
* Exception thrown when a request is cancelled.
*/
public class CancelRequest extends RuntimeException
{
}
