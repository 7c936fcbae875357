/*
 * Abstract base of both report views; it adds nothing to ViewInterface.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

public abstract class ReportView implements ViewInterface
{
}
