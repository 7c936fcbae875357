package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;

/**
*
* L'interface est impl&eacute;ment&eacute; par les objets supportant l'ex&eacute;cution. Les objets impl&eacute;mentants cette<br>
* interface n'effectue pas la mise &agrave; jour, cela est d&eacute;l&eacute;gu&eacute; &agrave; l'appelant. Seul le contexte utilisateur<br>
* est identifi&eacute; pendant la synchronisation.<br>
*
* Lorsque l'objet est d&eacute;fini comme un r&eacute;sultat de l'ex&eacute;cution, la m&eacute;thode retourne une instance de lui<br>
* m&ecirc;me permettant ainsi les ex&eacute;cutions chainees d'objets.<br>
*
*/
public
interface BOExecutable {

  /**
   * Cette m&eacute;thode permet d'ex&eacute;cuter l'objet. <br>
   * Qunad l'ex&eacute;cution est n&eacute;cessaire, elle est effectu&eacute;e dans un context identifi&eacute; :<br>
   * - le context engendre un messageContext.<br>
   * - le MessageContext est envoy&eacute; &agrave; la methode.<br>
   * - l'objet courant transmet aux objets sp&eacute;cifi&eacute;s par les arguments d'ex&eacute;cution les erreurs et les<br>
   * messages &eacute;ventuels.
   * @param executionContext : contexte de l'ex&eacute;cution.
   * @return le contexte r&eacute;sultat
   * @exception BOExecutionException
   */
  public BOResult execute(BOUserExeAccessContext executionContext)
               throws BOExecutionException;
}
