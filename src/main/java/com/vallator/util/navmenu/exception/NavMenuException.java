/*
 * Checked exception for menu failures; the throwable form keeps only its message.
 */
package com.vallator.util.navmenu.exception;

public class NavMenuException extends Exception {

	public NavMenuException(String message) {
		super(message);
	}
	public NavMenuException(Throwable xp) {
		super(xp.getMessage());
	}

}
