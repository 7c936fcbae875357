/*
 * Abstract base that ENOVIType implementations can extend; it adds no members.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIType;

abstract public class AbstractENOVType implements ENOVIType {
}
