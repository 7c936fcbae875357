package com.lanvebex.vpm.infra.method;

/**
 * Interface de l'implementation d'une methode unitaire dans le format AS-TERIAK
 *
 * Cette interface permet de passer des arguments ...
 */
public interface BOMethodSimpleImpl extends BOMethodImpl {

}
