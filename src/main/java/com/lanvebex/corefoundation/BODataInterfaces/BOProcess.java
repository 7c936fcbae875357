package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

import java.util.Hashtable;

/**
 * L'interface est impl&eacute;mente&eacute;e par les objets prenant en charge les d&eacute;roulements des processus.
 * Les m&eacute;thodes de run du processus supposent que les donn&eacute;es sont fournies par l'objet d&eacute;finissant le processus s'il<br>
 * est n&eacute;cessaire d'utiliser les op&eacute;rations CRUD. L'objet impl&eacute;mentant est contenu par le context.<br>
 * Le contexte du process pr&eacute;suppose que l'objet processus et que les interfaces n&eacute;cessaires &agrave; l'ex&eacute;cution des
 * m&eacute;tiers sont membres de la collection qui est acquise par le processus
 * <br>
 */

public
interface BOProcess
  extends BOObject
{
  /**
   * Fournit le context d'ex&eacute;cution r&eacute;siduel du processus.
   *
   * @return <b>BOUserExeContext</b> : le context utilisateur
   * @exception BOException
   */

  BOUserExeContext getUserExeContext()
                               throws BOException;
  /**
   * Ex&eacute;cute le processus &agrave; partir de son point d'entree.<br>
   * Les informations n&eacute;cessaires &agrave; ce dernier sont fournies par les objets manipules par le processus<br>
   * Le r&eacute;sultat de cette v&eacute;rification est place dans le status associ&eacute; &agrave; l'objet process. Ce status <br>
   * pourra &ecirc;tre consult&eacute; &eacute;ventuellement par l'objet assignant ces &agrave; une cl&eacute; args recu par l'objet.
   *
   * @exception BOException
   */
  BOResult run( Hashtable iArgs)
      throws BOException;

  /**
   * Ex&eacute;cute le processus &agrave; partir de son point d'entree.
   * Les informations n&eacute;cessaires &agrave; ce dernier sont fournies par les objets manipul&eacute;s par le processus
   * Le r&eacute;sultat datti&eacute; s'il existe est place dans le status associ&eacute; &agrave; l'objet process. Ce status
   * pourra &ecirc;tre consult&eacute; &eacute;ventuellement par l'objet assignant ces &agrave; une cl&eacute; args recu par l'objet.
   *
   * @param iArgs : arguments de l'ex&eacute;cution
   * @return le r&eacute;sultat d'&eacute;ventuel de l'&eacute;x&eacute;cution.
   * @exception BOException exception lev&eacute;e pendant l'ex&eacute;cution.
   */
  BOResult start( Hashtable iArgs)
      throws BOException;

  /**
   * Retourne &agrave; l'&eacute;tape qui pr&eacute;c&egrave;de dans le long du processus. Si le retour n'est pas suporté par<br>
   * l'impl&eacute;mentation l'exception BOException est lev&eacute;e, dans le cas contraire au status est donn&eacute; la valeur<br>
   * SUCCESS. Celle-ci sera transmise &agrave; l'objet ex&eacute;cutant la m&eacute;thode <br>
   * <b>Note </b> : la validit&eacute; du process n'&eacute;tant par append&eacute;e lors du retour, les donn&eacute;es d&eacute;finies &agrave; <br>
   * l'&eacute;tape suppos&eacute;e se faire en utilisant les donn&eacute;es existantes dans le process.<br>
   *
   * @return le r&eacute;sultat d'&eacute;ventuel de l'&eacute;x&eacute;cution.
   * @exception BOException exception lev&eacute;e pendant l'ex&eacute;cution.
   */
  BOResult back ()
      throws BOException;

  /**
   * Retourne &agrave; l'&eacute;tape indiqu&eacute;e par le param&eacute;tre. Si le retour n'est pas suport&eacute; par<br>
   * l'impl&eacute;mentation dans le context, l'exception BOException est lev&eacute;e (si un avertissement doit se donner<br>
   * le status ERROR peut &ecirc;tre mis &agrave; disposition avec le code RETURN_NOT_SUPORTED).Dans le cas contraire au status<br>
   * est donn&eacute; la valeur SUCCESS. Celle-ci sera transmise &agrave; l'objet ex&eacute;cutant la m&eacute;thode<br>
   * <b>Note </b> : la validit&eacute; du process n'est par append&eacute; lors du retour, les donn&eacute;es d&eacute;finies &agrave; l'&eacute;tape suppose<br>
   * se font en utilisant les donn&eacute;es existantes dans le process.
   *
   * @param iOuid : L'uid de l'&eacute;tape &agrave; laquelle retourner
   * @param ioArgs: arguments de l'ex&eacute;cution
   * @return le r&eacute;sultat d'&eacute;ventuel de l'&eacute;x&eacute;cution.
   * @exception BOException exception lev&eacute;e pendant l'ex&eacute;cution.
   */
  BOResult gotoPreviousStep (BOuid iOuid, Hashtable ioArgs)
      throws BOException;

  /**
   * Runs the process on towards its next step with the given arguments; what it stops on is left
   * to the implementation.
   */
  BOResult runForward( Hashtable iArgs )
      throws BOException;

  /**
   * Lets callers stop a forward loop before asking for a step beyond the last one.
   */
  boolean  isLastStep();

  /**
   * renvoie true si le retour &agrave; l'&eacute;tape pr&eacute;c&eacute;dente est support&eacute;
   */
  boolean  isBackSupported();

  /**
   * Stops the process; implementations throw BOException when the process cannot be aborted.
   */
  public void abort()
      throws BOException;
}
