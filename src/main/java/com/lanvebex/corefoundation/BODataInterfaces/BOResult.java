package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

/**
 * L'interface fournit les moyens de d&eacute;finir et d'utiliser le r&eacute;sultat des m&eacute;tiers dans un process,<br>
 * des logs ou des workflows.<br>
 * &Agrave; chaque m&eacute;thode ou processus est associ&eacute; un r&eacute;sultat identifiable par l'objet et la m&eacute;thode<br>
 * <br>
 * L'interface BOResult propose en outre:
 * <ul>
 * <li>les moyens de r&eacute;cup&eacute;rer la description en XML du r&eacute;sultat</li>
 * <li>les donn&eacute;es r&eacute;sidentes associ&eacute;es.</li>
 * </ul>
 *
 */
public
interface BOResult
{
  /**
   * Identification de r&eacute;sultats de m&eacute;thode
   * Code compatible avec les messages de log et de repository.
   * Le r&eacute;sultat est &agrave; utiliser comme une d&eacute;finition de log (value = 1)
   */
  public static final int NO_ERROR = 1;

  /**
   * Identification de r&eacute;sultats de m&eacute;thode
   * Code compatible avec les messages de log et de repository.
   */
  public static final int ERROR = -11;

  /**
   * Identification de r&eacute;sultats divers
   * Code compatible avec les messages de log et de repository.
   * Le traitement est termin&eacute; (value = 2).
   */
  public static final int FINISH = 2;
 /**
	 * Accès au status de l'ex&eacute;cution de la methode.
   * (success, failure, exception, ...).
	 */
	int getStatus();

	/**
	 * Accès &agrave; l'objet sur lequel c'est passe l'interaction
   * Le r&eacute;sultat corresond normalement &agrave; une instance du m&eacute;tier offrant ou invoquant la m&eacute;thode
	 */
	BOuid getOrigin();

	/**
   * Accès &agrave; la source de l'interaction
   */
  BOuid getSource();

	/**
   * Donn&eacute;es associee BOExecutable &agrave; l'ex&eacute;cution de l'origine.
   * les donn&eacute;es associ&eacute;es permettent de transmettre des valeurs r&eacute;sultats<br>
   * <ul>
   * <li>description des champs : les donn&eacute;es peuvent &ecirc;tre fournies par une description<br>
   * xml BODocument</li>
   * <li>mod&egrave;le de donn&eacute;e : les descriptifs : propri&eacute;s/donn&eacute;es</li>
   * <li>donn&eacute;es r&eacute;elles</li>
   * </ul>
   * Les valeurs indiquees permettent de remonter &agrave; l'appelant
   * et de traiter les &eacute;ventuelles consequences de l'ex&eacute;cution.
	 * @return BOObject
	 */
	BOObject getOutputs();

  /**
   * Description XML du r&eacute;sultat.
   */

	String getXMLDescription();
}
