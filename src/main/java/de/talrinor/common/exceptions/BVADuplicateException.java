package de.talrinor.common.exceptions;

/**
 * Exception für Verwendung doppelter Daten
 */
public class BVADuplicateException extends BVAException {

    private static final long serialVersionUID = -1575698922637814862L;

    private Object obj1;
    private Object obj2;

    /**
     * Konstruktor
     * @param obj1 Erstes Objekt der Dopplung
     * @param obj2 Zweites Objekt der Dopplung
     */
    public BVADuplicateException(Object obj1, Object obj2) {
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    /**
     * Overrided methode zum setzen des Exception MSG
     * 
     * @return String msg
     */
    @Override
    public String getMessage() {
        // Both objects must be non-null, since toString is called on each.
        return "Duplication found! - " + obj1.toString() + " - " + obj2.toString();
    }
}
