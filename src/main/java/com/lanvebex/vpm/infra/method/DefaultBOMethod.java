package com.lanvebex.vpm.infra.method;

import com.lanvebex.vpm.infra.CATPDMMethod;

import java.util.EventObject;
import java.util.Vector;

/**
 *  De maniere analogue au CATBaseDispatch nominal, la classe
 *  de base pour la definition des methodes.
 */
public abstract class DefaultBOMethod implements BOMethodStdImpl
{

    /**
     * _name and _path are copied from the descriptor at construction. Later changes to the
     * descriptor do not show in toString.
     */
    private String _name = null;
    private String _path = null;
    protected BOMethodDescriptor _descriptor = null;
    protected CATPDMMethod _owner = null;
    protected Object _result= null;
    protected int _errorCode = 0;
    protected Vector _messageList = null;
    protected Exception _exception = null;
    public static int EC_OK =0;

  private DefaultBOMethod() {
    _name = "DefaultBOMethod";
    _path = "";
  }

  /**
   * p_descriptor must be non-null, since getName is called on it immediately.
   */
  public DefaultBOMethod(BOMethodDescriptor p_descriptor) {
      _descriptor = p_descriptor;
      _name = _descriptor.getName();
      _path = _descriptor.getPath();
  }

  /**
   * Format is BOMethod{path/name} followed by the hash code, for example "BOMethod{/a/run}12345".
   */
  public String toString() {
      return new StringBuffer().append("BOMethod").append("{").append(_path).append("/").append(_name).append("}").append(this.hashCode()).toString();
  }

   public void attachedOn(CATPDMMethod p_owner) {
       _owner = p_owner;
   }

   public void detached() {
       _owner = null;
   }

   /**
    * Resets per-run state; subclasses call this before each run. Until it runs, _messageList is
    * null.
    */
   protected void initForRun() {
      _result= null;
      _errorCode= 0;
      _messageList= new Vector();
      _exception = null;
   }

    /**
     * retourne les evenements devant Yatre propage dans l'application. Cette methode n'est apellEe que dans un contexte demarre depuis un
     * objet metier de type PDM.
     * @return Les evenements a propager (aucun par defaut).
     */
    public EventObject[] getEventsToSend() {
      // Null means no events; callers must accept null rather than an empty array.
      return null;
    }


    /**
     * retourne les codes d'erreur lorsque la methode rencontre des difficultEs.
     * Les definition des codes d'erreur sont declarees dans le deployement descriptor.
     * @return Le code de la derniere erreur enregistree
     */
    public int getErrorCode() {
      return _errorCode;
    }


    /**
     * retourne les messages d'erreur lorsque la methode rencontre des difficultEs.
     * Les definition des codes d'erreur sont declarees dans le deployement descriptor.
     * @return Les messages d'erreur liEs aux errorCodes.
     */
    public String[] getErrorMessages() {
        // initForRun must have run first, because _messageList starts out null.
        String[] l_messages= new String[_messageList.size()];
        for(int i=0;i<_messageList.size();i++) l_messages[i]= (String)_messageList.elementAt(i);
        return l_messages;
    }

    /**
     * retourne l'exception a lever lorsque la methode rencontre des difficultEs.
     * @return L'exception a lever.
     */
    public Exception getExceptionToThrow() {
      return _exception;
    }
}
