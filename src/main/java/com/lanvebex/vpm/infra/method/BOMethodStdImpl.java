package com.lanvebex.vpm.infra.method;

import java.util.EventObject;

/**
 * Interface de l'implementation d'une methode unitaire dans le format AS-TERIAK
 *
 * AS-Teriak permet principalement l'execution de code metier a partir d'un objet applicatif metier de type PDMMethod.
 * Pour cela, une implementation doit etre disponible pour Teriak afin qu'il puisse manipuler une methode metier.
 * Lors de cette manipulation, la possibilite d'intervenir pour renseigner sur differentes etapes de l'execution
 * du traitement (initialisation, passage des parametres, controle de la validitE, ect) ne sont pas accessible.
 * L'interface BOMethodImpl declare a Teriak l'existance de methodes appelees lors de l'execution.
 * Toutefois, il est possible de faire implementer une interface plus specifique afin de connecter l'execution a un type d'objet,
 * la recuperation de parametres d'autres objets, ect .
 *
 * Voici un exemple de declaration d'un espace d'implementation dans Teriak :
 * <code>
 * import com.lanvebex.vpm.infra.method.*;
 * public class SimpleBOMethodImpl implements BOMethodImpl {
 *    public void attachedOn(CATPDMMethod) {}
 *    public void detached() {}
 * }
 * </code>
 * Bien entendu, c'est dans la methode execute que l'on inscrit les traitements facilitant l'execution autour de la methode.
 * Par exemple :
 * <code>
 * public void execute() {
 *     ReadParametres();
 *     super.execute();
 *     ProduceResults();
 * }
 * </code>
 * Dans cet exemple, des methodes ad-hoc dediees au contexte de fonctionnement devront Yatre ajoutees (void ReadParameters() et void ProduceResults()).
 * <p>
 */
public interface BOMethodStdImpl extends BOMethodImpl {

    /**
     * retourne les codes d'erreur lorsque la methode rencontre des difficultEs.
     * Les definition des codes d'erreur sont declarees dans le deployement descriptor.
     * @return Le code de la derniere erreur enregistree
     */
    public int getErrorCode();

    /**
     * retourne les messages d'erreur lorsque la methode rencontre des difficultEs.
     * Les definition des codes d'erreur sont declarees dans le deployement descriptor.
     * @return Les messages d'erreur liEs aux errorCodes.
     */
    public String[] getErrorMessages();

    /**
     * retourne les evenements devant Yatre propage dans l'application. Cette methode n'est apellEe que dans un contexte demarre depuis un
     * objet metier de type PDM.
     * @return Les evenements a propager.
     */
    public EventObject[] getEventsToSend();

    /**
     * retourne l'exception a lever lorsque la methode rencontre des difficultEs.
     * @return L'exception a lever.
     */
    public Exception getExceptionToThrow();

}
