package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * BOExecutionException est li&eacute; aux erreurs d'ex&eacute;cution des m&eacute;tiers associ&eacute;s.
 */
public class BOExecutionException extends BOException
{
  /**
   * Kept apart from any JDK cause chain; read it back through getWrappedException.
   */
  protected Exception wrappedException = null;

  /**
    * Construit une exception li&eacute; &agrave; une ex&eacute;cution m&eacute;tier.
    * @param wrappedException l'exception acquise.
    */
  public BOExecutionException(Exception wrappedException)
  {
    super();
    this.wrappedException = wrappedException;
  }

  /**
    * Construit et d&eacute;finit le message d'erreur de l'exception m&eacute;tier.
    * @param message le message
    * @param wrappedException l'exception acquise.
    */
  public BOExecutionException(String message, Exception wrappedException)
  {
      super(message);
      this.wrappedException = wrappedException;
  }

  /**
    * Fournit l'exception captur&eacute;e lors de l'ex&eacute;cution.
    * @return l'exception acquise.
    */
  public Exception getWrappedException()
  {
      return wrappedException;
  }
}
