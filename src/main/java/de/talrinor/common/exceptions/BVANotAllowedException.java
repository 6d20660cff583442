package de.talrinor.common.exceptions;

/**
 * Exception für fehlende Berechtigungen
 */
public class BVANotAllowedException extends BVAException {

    private static final long serialVersionUID = 8609465619878189468L;

    /**
     * Holds the message instead of passing it to the superclass. Exception's own message stays
     * null.
     */
    private String message;

    /**
     * Konstruktor
     * @param message Message
     */
    public BVANotAllowedException(String message) {
        this.message = message;
    }

    /**
     * Überschreibung des Getter um individuelle Message setzen zu können
     * 
     * @return String msg
     */
    @Override
    public String getMessage() {
        // getLocalizedMessage and toString also return this value through getMessage.
        return message;
    }
}
