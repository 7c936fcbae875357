package com.lanvebex.vpm.infra.method;

import java.util.Vector;

/**<TT>DefaultBOMethodDescriptor</TT><BR>
 * Objet de description d'une methode.
      Le deploiement des methode est un processus complexe.
      L'objet de description dont deriver toutes les methodes doit autoriser la retranscription des specifications des methodes
      et autoriser la validation du deploiement.
      L'application Teriak offre la possibilite de recherche particuliere sur les methodes ou plutot sur leur equivalent PDMMethodInstance.
      Methode : path, nom, description courte, description longue
                langage d'implementation, implementation Class
                liste des arguments
                liste des resultats
                attachement
 */

public class DefaultBOMethodDescriptor implements BOMethodDescriptor {

    /**
     * The list fields start empty, so the getters return zero-length arrays, never null, until a
     * setter replaces them.
     */
    protected String path= null;
    protected String name= null;
    protected String comment= null;
    protected String doccomment= null;
    protected Vector ownerTypes= new Vector();
    protected String implementationLang= null;
    protected String implementationClassName= null;
    protected Vector errorCodes= new Vector();
    protected Vector errorMsgs= new Vector();
    protected Vector exceptions= new Vector();
    protected Vector inputs= new Vector();
    protected Vector results= new Vector();


  //
  // Gets functions
  //

  /**
   * Gets the comment value of this signature
   *
   * @return    the comment value
   */
  public String getComment() { return comment; }

  /**
   * Gets the docComment value of this signature
   *
   * @return the docComment value
   */
  public String getDocComment() { return doccomment; }

  /**
   * Gets the name value of this signature
   *
   * @return the name value of this signature
   */
  public String getName() { return name; }

  /**
   * Path de la description.
   * @return (String). Le chaemin d'acces a la classe de description.
   */
  public String getPath() { return path; }

  /**
   * Definition des classes d'exceptions.
   * Si une methode produit une exception durant l'execution, la recherche de l'exception vers l'exception declaree
   * a l'aide des classe. En cas d'exception, le traitement renvoi le nom et comment de la classe.
   *
   * @return  (ErrorException) La description des exceptions recensees dans la classe.
   */
  public ErrorException[] getDefinedExceptions() {

    // A fresh array each call, but the elements are the stored objects, not copies.
    ErrorException[] es= new ErrorException[exceptions.size()];

    for(int i=0;i<es.length;i++) es[i]= (ErrorException)exceptions.elementAt(i);

    return es;
  }


  /**
   * Definition des classes de code d'erreur.
   * Une description d'un code d'erreur doit Ytre declare ici pour pouvoir Ytre returno par la methode.
   *
   * @return  (ErrorCode) La liste de definition des code d'erreur que peut renvoyer la methode
   */
  public ErrorCode[] getDefinedErrorCodes() {

    ErrorCode[] codes= new ErrorCode[errorCodes.size()];

    for(int i=0;i<codes.length;i++) codes[i]= (ErrorCode)errorCodes.elementAt(i);

    return codes;
  }


  /**
   * Definition des classes de message d'erreur.
   * Un message d'erreur doit Ytre declare ici pour pouvoir Ytre retourne par la methode.
   *
   * @return  (ErrorMsg) La liste de definition des messages d'erreur que peut renvoyer la methode.
   */
  public ErrorMsg[] getDefinedErrorMessages() {
    ErrorMsg[] msgs= new ErrorMsg[errorMsgs.size()];

    for(int i=0;i<msgs.length;i++) msgs[i]= (ErrorMsg)errorMsgs.elementAt(i);

    return msgs;
  }


  /**
   * Gets the implementationClassName value of this signature
   *
   * @return the implementationClassName value
   */
  public String getImplementationClassName() { return implementationClassName; }

  /**
   * Gets the implementationLanguage value of this
   *
   * @return the implementationLanguage value
   */
  public String getImplementationLanguage() { return implementationLang; }

  /**
   * Definition des arguments d'entree de la methode.
   * Au niveau de la methode, les donnees sont passees sous forme d'un tableau generique de pointeurs Object.
   * Afin de correctement traiter cette information, une description des arguments est indispensable.
   *
   * @return  (Argument) La liste de definition des arguments d'entree de la methode.
   */
  public Argument[] getInputsDefinition() {

    // A fresh array each call; elements are shared with the stored list.
    Argument[] args= new Argument[inputs.size()];

    for(int i=0;i<args.length;i++) args[i]= (Argument)inputs.elementAt(i);

    return args;
  }

  /**
   * Definition des arguments de sortie de la methode.
   * Au niveau de la methode, les donnees sont retournees sous forme d'un tableau generique de pointeurs Object.
   * Afin de correctement traiter cette information, une description des arguments est indispensable.
   *
   * @return  (Argument) La liste de definition des arguments de sortie.
   */
  public Argument[] getResultsDefinition() {

    Argument[] args= new Argument[results.size()];

    for(int i=0;i<args.length;i++) args[i]= (Argument)results.elementAt(i);

    return args;
  }

  //
  // Sets functions
  //

  /**
    *  Definit la remarque associee a la fonction.
    */
   public void setComment(String p_comment) { comment= p_comment; }

   /**
    * Stores the reference as given; null is accepted.
    */
   public void setDocComment(String p_doccomment) { doccomment= p_doccomment; }

   /**
    * Sets the implementationClassName value of this signature descriptor
    *
    * @param  p_implementationClassName    the new implementationClassName value
    */
   public void setImplementationClassName(String p_implementationClassName) { implementationClassName= p_implementationClassName; }

   /**
    * Sets the implementationLanguage value of this signature descriptor
    *
    * @param  p_implementationLanguage    the new implementationLanguage value
    */
   public void setImplementationLanguage(String p_implementationLanguage) { implementationLang= p_implementationLanguage; }

   /**
    * Sets the name value of this signature descriptor
    *
    * @param  p_name    the new name value
    */
   public void setName(String p_name) { name= p_name; }

   /**
    * Path de la description.
    * @param p_path (String). Le chaemin d'acces a la classe de description.
    */
   public void setPath(String p_path) { path= p_path; }


   /**
    * Replaces the whole list, never appends. A null array throws NullPointerException, and an
    * empty array clears the list.
    */
   public void setDefinedErrorCodes(ErrorCode[] p_errorCodes) {
      errorCodes= new Vector();
      for(int i=0;i<p_errorCodes.length;i++) errorCodes.addElement(p_errorCodes[i]);
    }

    /**
     * Definition des classes de message d'erreur.
     * Un message d'erreur doit Ytre declare ici pour pouvoir Ytre retourne par la methode.
     *
     * @param  p_errorMsgs      (ErrorMsg) La liste de definition des messages d'erreur que peut renvoyer la methode.
     */
    public void setDefinedErrorMessages(ErrorMsg[] p_errorMsgs) {
      // Replaces the whole list. A null array throws NullPointerException.
      errorMsgs= new Vector();
      for(int i=0;i<p_errorMsgs.length;i++) errorMsgs.addElement(p_errorMsgs[i]);
    }

    /**
     * Definition des classes d'exceptions.
     * Si une methode produit une exception durant l'execution, la recherche de l'exception vers l'exception declaree
     * a l'aide des classe. En cas d'exception, le traitement renvoi le nom et comment de la classe.
     *
     * @param  p_exceptions     (ErrorException) La description des exceptions recensees dans la classe.
     */
    public void setDefinedExceptions(ErrorException[] p_exceptions) {
      // Replaces the whole list. A null array throws NullPointerException.
      exceptions= new Vector();
      for(int i=0;i<p_exceptions.length;i++) exceptions.addElement(p_exceptions[i]);
    }


    /**
     * Definition des arguments d'entree de la methode.
     * Au niveau de la methode, les donnees sont passees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @param  p_inputs         (Argument) La liste de definition des arguments d'entree de la methode.
     */
    public void setInputsDefinition(Argument[] p_inputs) {
      // Replaces the whole list; the argument order is kept. A null array throws
      // NullPointerException.
      inputs= new Vector();
      for(int i=0;i<p_inputs.length;i++) inputs.addElement(p_inputs[i]);
    }

    /**
     * Definition des arguments de sortie de la methode.
     * Au niveau de la methode, les donnees sont retournees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @param  p_results        (Argument) La liste de definition des arguments de sortie.
     */
    public void setResultsDefinition(Argument[] p_results) {
      // Replaces the whole list; the argument order is kept. A null array throws
      // NullPointerException.
      results= new Vector();
      for(int i=0;i<p_results.length;i++) results.addElement(p_results[i]);
    }

    /**
     * Definition des types de dossiers.
     * La declaration des types interdit l'execution de cette methode sur d'autres types de dossiers
     * et permet de n'appliquer que les methodes appropriees aux type de dossier.
     * Si cette liste est vide, la methode est consideree comme commune a l'ensemble des type de dossiers.
     *
     * @return  (String) Une liste de famille de dossier reconnus.
     */
    public String[] getOwnerTypes() {
      // An empty result means the method applies to every owner type.
      String[] owners= new String[ownerTypes.size()];
      for(int i=0;i<owners.length;i++) owners[i]= (String)ownerTypes.elementAt(i);
      return owners;
    }

    /**
     * Definition des types de dossiers.
     * La declaration des types interdit l'execution de cette methode sur d'autres types de dossiers
     * et permet de n'appliquer que les methodes appropriees aux type de dossier.
     * Si cette liste est vide, la methode est consideree comme commune a l'ensemble des type de dossiers.
     *
     * @param  p_owners         (String) Une liste de famille de dossier reconnus.
     */
    public void setOwnerTypes(String[] p_owners) {
      // Replaces the list; passing an empty array makes the method common to all owner types.
      ownerTypes= new Vector();
      for(int i=0;i<p_owners.length;i++) ownerTypes.addElement(p_owners[i]);
    }
}
