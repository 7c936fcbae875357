package com.lanvebex.catweb.base.catlet.model;

/**
 * This class must be thrown to indicate that an application Role is incompatible
 * with a Model state preventing from applying this role to the Model.
 *
 */

public class RoleException extends Exception
{
 /**
  * Constructs an RoleException with no exception message.
  */

  public RoleException ()
  {
  }
  
 /**
  * Constructs an RoleException with the specified exception message.
  * @param errorMessage the error message
  */

  public RoleException (String errorMessage)
  {
    // The message is what getMessage returns to the caller handling the refused role.
    super(errorMessage);
  }
}
