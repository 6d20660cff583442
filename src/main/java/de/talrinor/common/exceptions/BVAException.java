/*
 * Checked base exception; the duplicate, invalid-object and not-allowed exceptions extend it and
 * override getMessage.
 */
package de.talrinor.common.exceptions;

/**
 * BVA-Exception
 */
public class BVAException extends Exception {

    /**
     * Changing this id stops older serialized instances from deserializing.
     */
    private static final long serialVersionUID = 7089560478925800702L;

}
