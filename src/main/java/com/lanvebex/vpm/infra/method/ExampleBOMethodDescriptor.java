package com.lanvebex.vpm.infra.method;

/**
  Objet de description d'une methode.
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

public class ExampleBOMethodDescriptor implements BOMethodDescriptor {

  /**
   * Gets the comment value of this signature
   *
   * @return    the comment value
   */
  public String getComment() { return null; }

  /**
   * Path de la description.
   * @return (String). Le chaemin d'acces a la classe de description.
   */
  public String getPath() { return null; }

  /**
   * Path de la description.
   * @param p_path (String). Le chaemin d'acces a la classe de description.
   */
  public void setPath(String p_path) {}

  /**
   * Definition des classes de code d'erreur.
   * Une description d'un code d'erreur doit Ytre declare ici pour pouvoir Ytre returno par la methode.
   *
   * @return  (ErrorCode) La liste de definition des code d'erreur que peut renvoyer la methode
   */
  public ErrorCode[] getDefinedErrorCodes() { return null; }


  /**
   * Definition des classes de message d'erreur.
   * Un message d'erreur doit Ytre declare ici pour pouvoir Ytre retourne par la methode.
   *
   * @return  (ErrorMsg) La liste de definition des messages d'erreur que peut renvoyer la methode.
   */
  public ErrorMsg[] getDefinedErrorMessages() { return null; }

  /**
   * Definition des classes d'exceptions.
   * Si une methode produit une exception durant l'execution, la recherche de l'exception vers l'exception declaree
   * a l'aide des classe. En cas d'exception, le traitement renvoi le nom et comment de la classe.
   *
   * @return  La description des exceptions recensees dans la classe.
   */
  public ErrorException[] getDefinedExceptions() { return null; }

  /**
   * Gets the docComment value of this signature
   *
   * @return the docComment value
   */
  public String getDocComment() { return null; }

  /**
   * Gets the implementationClassName value of this signature
   *
   * @return the implementationClassName value
   */
  public String getImplementationClassName() { return null; }

  /**
   * Gets the implementationLanguage value of this
   *
   * @return the implementationLanguage value
   */
  public String getImplementationLanguage() { return null; }

  /**
   * Definition des arguments d'entree de la methode.
   * Au niveau de la methode, les donnees sont passees sous forme d'un tableau generique de pointeurs Object.
   * Afin de correctement traiter cette information, une description des arguments est indispensable.
   *
   * @return  (Argument) La liste de definition des arguments d'entree de la methode.
   */
  public Argument[] getInputsDefinition() { return null; }

  /**
   * Gets the name value of this signature
   *
   * @return the name value of this signature
   */
  public String getName() { return null; }

  /**
   * Definition des arguments de sortie de la methode.
   * Au niveau de la methode, les donnees sont retournees sous forme d'un tableau generique de pointeurs Object.
   * Afin de correctement traiter cette information, une description des arguments est indispensable.
   *
   * @return  (Argument) La liste de definition des arguments de sortie.
   */
  public Argument[] getResultsDefinition() { return null; }

  /**
   * Definition des types de dossiers.
   * La declaration des types interdit l'execution de cette methode sur d'autres types de dossiers
   * et permet de n'appliquer que les methodes appropriees aux type de dossier.
   * Si cette liste est vide, la methode est consideree comme commune a l'ensemble des type de dossiers.
   *
   * @return  (String) Une liste de famille de dossier reconnus.
   */
  public String[] getOwnerTypes() { return null; }


  /**
     *  Definit la remarque associee a la fonction.
     */
  public void setComment(String p_comment) {}

   /**
    * Sets the docComment value of this signature
    *
    * @param    p_doccomment     the new docComment value
    */
   public void setDocComment(String p_doccomment) {}

   /**
    * Sets the implementationClassName value of this signature descriptor
    *
    * @param  p_implementationClassName    the new implementationClassName value
    */
   public void setImplementationClassName(String p_implementationClassName) {}

   /**
    * Sets the implementationLanguage value of this signature descriptor
    *
    * @param  p_implementationLanguage    the new implementationLanguage value
    */
   public void setImplementationLanguage(String p_implementationLanguage) {}

   /**
    * Sets the name value of this signature descriptor
    *
    * @param  p_name    the new name value
    */
   public void setName(String p_name) {}

    /**
     * Definition des classes de code d'erreur.
     * Une description d'un code d'erreur doit Ytre declare ici pour pouvoir Ytre returno par la methode.
     *
     * @param  p_errorCodes     (ErrorCode) La liste de definition des code d'erreur que peut renvoyer la methode
     */
    public void setDefinedErrorCodes(ErrorCode[] p_errorCodes) {}

    /**
     * Definition des classes de message d'erreur.
     * Un message d'erreur doit Ytre declare ici pour pouvoir Ytre retourne par la methode.
     *
     * @param  p_errorMsgs      (ErrorMsg) La liste de definition des messages d'erreur que peut renvoyer la methode.
     */
    public void setDefinedErrorMessages(ErrorMsg[] p_errorMsgs) {}

    /**
     * Definition des classes d'exceptions.
     * Si une methode produit une exception durant l'execution, la recherche de l'exception vers l'exception declaree
     * a l'aide des classe. En cas d'exception, le traitement renvoi le nom et comment de la classe.
     *
     * @param  p_exceptions     (ErrorException) La description des exceptions recensees dans la classe.
     */
    public void setDefinedExceptions(ErrorException[] p_exceptions) {}


    /**
     * Definition des arguments d'entree de la methode.
     * Au niveau de la methode, les donnees sont passees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @param  p_inputs         (Argument) La liste de definition des arguments d'entree de la methode.
     */
    public void setInputsDefinition(Argument[] p_inputs) {}

    /**
     * Definition des arguments de sortie de la methode.
     * Au niveau de la methode, les donnees sont retournees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @param  p_results        (Argument) La liste de definition des arguments de sortie.
     */
    public void setResultsDefinition(Argument[] p_results) {}

    /**
     * Definition des types de dossiers.
     * La declaration des types interdit l'execution de cette methode sur d'autres types de dossiers
     * et permet de n'appliquer que les methodes appropriees aux type de dossier.
     * Si cette liste est vide, la methode est consideree comme commune a l'ensemble des type de dossiers.
     *
     * @param  p_owners         (String) Une liste de famille de dossier reconnus.
     */
    public void setOwnerTypes(String[] p_owners) {}
}
