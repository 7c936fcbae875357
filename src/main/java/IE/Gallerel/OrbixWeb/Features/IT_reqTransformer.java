package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.octetSeqHolder;

import org.omg.CORBA.Request;

/**
* Request transformer.
*/
public class IT_reqTransformer  {

  /**
  * Constructor.
  */
  public IT_reqTransformer() {
  }

  /**
  * Called to transform an outgoing Request or reply.
  *
  * @param buffer The stream.
  * @param type The type of transformation.
  * @param isReq true for an outgoing Request, false for an outgoing reply.
  * @param req The Request object.
  * @return true on success, otherwise false.
  */
  public boolean transform(octetSeqHolder buffer,
                               String type,
                               boolean isReq,
                               Request req) {
    // The base transformer passes the buffer through unchanged and reports success.
    return true;
  }

  /**
  * Called when transform failed and returned false.
  *
  * @return A description of the error, or <CODE>null</CODE>.
  */
  public String transform_error() {
    // Returns null because the base transform never fails.
    return null;
  }
}
