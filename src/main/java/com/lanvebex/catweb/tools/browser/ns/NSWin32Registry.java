/*
 * Final registry class that adds nothing of its own and inherits every behaviour of
 * SUNWin32Registry.
 */
package com.lanvebex.catweb.tools.browser.ns;

import com.lanvebex.catweb.tools.browser.sun.SUNWin32Registry;

final
class NSWin32Registry extends SUNWin32Registry
{
}
