package com.lanvebex.catweb.perfmeter;

/*  Classe representant une ligne d'astat
 */

class Mesure {
  /**
   * One row of the statistics: in MesureList a single call, in StatsList the aggregate of all
   * calls sharing server, interface and method.
   */
  String InterfaceName;    /* nom de l'interface */
  String MethodeName;      /* nom de la methode  */
  String ServerName;       /* nom du serveur associe */
  int    NbInvocation;     /* nbr d'invocation   */
  int    RequestSize;      /* taille de requete  */
  int    ReplySize;        /* taille de reponse  */
  long   RequestTime;      /* temps d'execution  */

  /**
   * Argument order differs from field order: ServerName comes last.
   */
  Mesure( String InterfaceName, 
          String MethodeName, 
          int NbInvocation, 
          int RequestSize, 
          int ReplySize, 
          long RequestTime,
          String ServerName)
  {
    this.InterfaceName = InterfaceName;
    this.MethodeName = MethodeName;
    this.NbInvocation = NbInvocation;
    this.RequestSize = RequestSize;
    this.ReplySize = ReplySize;
    this.RequestTime = RequestTime;  
    this.ServerName = ServerName;
  }
}
