/*
 * Stand-in for the maker's framework class com.ai.abc.exception.BusinessObjectNotFoundException,
 * which no package registry serves: only what this project's services use.
 */
package com.ai.abc.exception;

public class BusinessObjectNotFoundException extends BaseException {

    public BusinessObjectNotFoundException(String objectType, String id) {
        super(objectType + " not found: " + id);
    }
}
