package com.lanvebex.vpm.infra.method;

/**
 *  BOMethodDescriptor resume la description d'une methode metier.
 *  <PRE>
 *     name          doit correspondre au nom etendu de la methode origineale
 *     comment       doit contenir un commentaire court surla methode
 *     docComment    doit contenir la reference d'une documentation plus exhaustive
 *     implementationClassName  defini la classe implementant la methode. le constructeur doit etre public
 *     implementationLanguage defini le languager utilise pour decrire la methode
 *</PRE>
*/

public interface BOMethodDescriptor
{
  /**
   * Describes one input or result slot of a method. The fields are package-private, so only code
   * in this package reads them directly.
   */
  public static class Argument
  {
    String name;
    String type;
    String comment;

    public Argument() {};
    public Argument( String p_name, String p_type, String p_comment) {
           name = p_name;
           type = p_type;
           comment = p_comment;
    }

    /**
     * Renders as name(type), for example "count(int)". A null field prints as "null".
     */
    public String toString() { return new StringBuffer().append(name).append("(").append(type).append(")").toString(); }
  };


  /**
   * Pairs a symbolic name with the numeric code a method may report through its error code.
   */
  public static class ErrorCode
  {
    String name;
    int    code;
    String comment;

    public ErrorCode() {};
    public ErrorCode( String p_name, int p_errorCode, String p_comment) {
           name = p_name;
           code = p_errorCode;
           comment = p_comment;
    };

    /**
     * Renders as name(code), for example "NOT_FOUND(3)".
     */
    public String toString() { return new StringBuffer().append(name).append("(").append(code).append(")").toString(); }
  };

  /**
   * Pairs a symbolic name with the message text a method may report.
   */
  public static class ErrorMsg
  {
    String name;
    String msg;
    String comment;

    public ErrorMsg() {};
    public ErrorMsg( String p_name, String p_errorMsg, String p_comment) {
           name = p_name;
           msg = p_errorMsg;
           comment = p_comment;
    }

    public String toString() { return new StringBuffer().append(name).append("(").append(msg).append(")").toString(); }
  };

  /**
   * Pairs a symbolic name with an exception instance that a method may produce.
   */
  public static class ErrorException
  {
    String    name;
    Exception exct;
    String comment;

    public ErrorException() {};
    public ErrorException( String p_name, Exception p_exct, String p_comment) {
           name = p_name;
           exct = p_exct;
           comment = p_comment;
    }

    /**
     * The exception must be non-null before this is called, since its toString is invoked
     * directly.
     */
    public String toString() { return new StringBuffer().append(name).append("(").append(exct.toString()).append(")").toString(); }
  };


    //
    // Gets functions
    //
    /**
    * Gets the comment value of this signature
    *
    * @return    the comment value
    */
    public String getComment();

    /**
    * Gets the docComment value of this signature
    *
    * @return the docComment value
    */
    public String getDocComment();

    /**
    * Gets the implementationClassName value of this signature
    *
    * @return the implementationClassName value
    */
    public String getImplementationClassName();

    /**
    * Gets the implementationLanguage value of this
    *
    * @return the implementationLanguage value
    */
    public String getImplementationLanguage();

    /**
    * Gets the name value of this signature
    *
    * @return the name value of this signature
    */
    public String getName();

    /**
     * Path de la description.
     * @return La chaemin d'acces a la classe de description.
     */
    public String getPath();


    /**
     * Definition des classes d'exceptions.
     * Si une methode produit une exception durant l'execution, la recherche de l'exception vers l'exception declaree
     * a l'aide des classe. En cas d'exception, le traitement renvoi le nom et comment de la classe.
     *
     * @return  La description des exceptions recensees dans la classe.
     */
    public ErrorException[] getDefinedExceptions();

    /**
     * Definition des classes de code d'erreur.
     * Une description d'un code d'erreur doitYtre declare ici pour pouvoir Ytre returno par la methode.
     *
     * @return  La liste de definition des code d'erreur que peut renvoyer la methode
     */
    public ErrorCode[] getDefinedErrorCodes();

    /**
     * Definition des classes de message d'erreur.
     * Un message d'erreur doit Ytre declare ici pour pouvoir Ytre retourne par la methode.
     *
     * @return  La liste de definition des messages d'erreur que peut renvoyer la methode.
     */
    public ErrorMsg[] getDefinedErrorMessages();


    /**
     * Definition des arguments d'entree de la methode.
     * Au niveau de la methode, les donnees sont passees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @return  La liste de definition des arguments d'entree de la methode.
     */
    public Argument[] getInputsDefinition();

    /**
     * Definition des arguments de sortie de la methode.
     * Au niveau de la methode, les donnees sont retournees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @return  La liste de definition des arguments de sortie.
     */
    public Argument[] getResultsDefinition();

    /**
     * Definition du type de dossier repertoriant la methode.
     * La declaration des types interdit l'execution de cette methode sur d'autres types de dossiers
     * et permet de n'appliquer que les methodes appropriees aux type de dossier.
     * Si cette liste est vide, la methode est consideree comme commune a l'ensemble des type de dossiers.
     *
     * @return  Une liste de famille de dossier reconnus.
     */
    public  String[] getOwnerTypes();


    //
    // Sets functions
    //

    /**
    * Sets the comment value of this signature
    *
    * @param    strComment       the new comment value
    */
    public void setComment(String strComment);

    /**
    * Sets the docComment value of this signature
    *
    * @param    strDocComment    the new docComment value
    */
    public void setDocComment(String strDocComment);

    /**
    * Sets the implementationClassName value of this signature descriptor
    *
    * @param    strClassName     the new implementationClassName value
    */
    public void setImplementationClassName(String strClassName);

    /**
    * Sets the implementationLanguage value of this signature descriptor
    *
    * @param    strImplLang      the new implementationLanguage value
    */
    public void setImplementationLanguage(String strImplLang);


    /**
    * Sets the name value of this signature descriptor
    *
    * @param    strName          the new name value
    */
    public void setName(String strName);

    /**
     * Path de la description.
     * @param p_path (String). Le chaemin d'acces a la classe de description.
     */
    public void setPath( String p_path );

    /**
     * Definition des classes d'exceptions.
     * Si une methode produit une exception durant l'execution, la recherche de l'exception vers l'exception declaree
     * a l'aide des classe. En cas d'exception, le traitement renvoi le nom et comment de la classe.
     *
     * @param  p_error          (ErrorException) La description des exceptions recensees dans la classe.
     */
    public void setDefinedExceptions( ErrorException[] p_error );

    /**
     * Definition des classes de code d'erreur.
     * Une description d'un code d'erreur doit Ytre declare ici pour pouvoir Ytre returno par la methode.
     *
     * @param  p_errorCodes     (ErrorCode) La liste de definition des code d'erreur que peut renvoyer la methode
     */
    public void setDefinedErrorCodes( ErrorCode[] p_errorCodes );

    /**
     * Definition des classes de message d'erreur.
     * Un message d'erreur doit Ytre declare ici pour pouvoir Ytre retourne par la methode.
     *
     * @param  p_errorMessages  (ErrorMsg) La liste de definition des messages d'erreur que peut renvoyer la methode.
     */
    public void setDefinedErrorMessages( ErrorMsg[] p_errorMessages );

    /**
     * Definition des arguments d'entree de la methode.
     * Au niveau de la methode, les donnees sont passees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @param  p_args           (Argument) La liste de definition des arguments d'entree de la methode.
     */
    public void setInputsDefinition( Argument[] p_args );

    /**
     * Definition des arguments de sortie de la methode.
     * Au niveau de la methode, les donnees sont retournees sous forme d'un tableau generique de pointeurs Object.
     * Afin de correctement traiter cette information, une description des arguments est indispensable.
     *
     * @param  p_res            (Argument) La liste de definition des arguments de sortie.
     */
    public void setResultsDefinition( Argument[] p_res );

    /**
     * Definition des types de dossiers.
     * La declaration des types interdit l'execution de cette methode sur d'autres types de dossiers
     * et permet de n'appliquer que les methodes appropriees aux type de dossier.
     * Si cette liste est vide, la methode est consideree comme commune a l'ensemble des type de dossiers.
     *
     * @param  p_owners         (String) Une liste de famille de dossier reconnus.
     */
    public void setOwnerTypes( String[] p_owners );

}
