/*
 * Stand-in for the maker's categorizer exception (com.seldatix.ir.common.exception), which is not
 * available: a checked exception with a message.
 */
package com.seldatix.ir.common.exception;

public class IRException extends Exception {
	public IRException(String message) {
		super(message);
	}
}
