package com.lanvebex.vpm.infra.method;

import com.lanvebex.vpm.infra.CATPDMMethod;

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
public interface BOMethodImpl {
    /**
     * Called with the owning method object before execution. Implementations keep it until
     * detached is called.
     */
    void attachedOn(CATPDMMethod p_myself );

    /**
     * Ends the link set by attachedOn; an implementation may drop its owner here.
     */
    void detached();

}
