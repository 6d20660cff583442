package de.talrinor.common.exceptions;

/**
 * Exception für inkorrekte Daten
 */
public class BVAInvalidObjectException extends BVAException {

    private static final long serialVersionUID = -1211984971862608183L;

    private Object obj;
    private String objName;

    /**
     * Konstruktor
     * @param obj Object
     * @param objName String
     */
    public BVAInvalidObjectException(Object obj, String objName) {
        this.obj = obj;
        this.objName = objName;
    }

    /**
     * Overrided methode zum setzen des Exception MSG
     * 
     * @return String msg
     */
    @Override
    public String getMessage() {
        if (obj == null) {
            return "\"null\" is not allowed for \"" + objName + "\"";
        } else {
            // Reports the object's class, not its value. Class.toString yields e.g. "class
            // java.lang.String" inside the quotes.
            return "\"" + obj.getClass() + "\" is not allowed for \"" + objName + "\"";
        }
    }
}
