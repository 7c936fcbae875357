/*
 * Callback whose jump method AWTTrampoline calls while it handles window events.
 */
package com.lanvebex.catweb.tools.awt;

public interface AWTJumper
{
	public void jump();
}
