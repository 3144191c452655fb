/*
 * Stand-in for the maker's framework class com.ai.abc.exception.BaseException, which no package
 * registry serves: only what this project's services use.
 */
package com.ai.abc.exception;

public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
