import java.util.logging.Level;
import java.util.logging.Logger;

import de.talrinor.common.error.ErrorHandler;
import de.talrinor.common.error.ErrorHandlerLogType;
import de.talrinor.common.exceptions.BVAException;
import de.talrinor.common.exceptions.BVANotAllowedException;

/**
 * Beispiel: Einrichten des Loggings, wie es eine aufrufende Anwendung tut
 */
public class LoggingExample {

    /**
     * Start des Beispiels
     * @param args Name der Anwendung und bestehendes Log-Verzeichnis mit abschließendem Trennzeichen
     */
    public static void main(String[] args) {
        ErrorHandler.setup(args[0], args[1]);
        ErrorHandler.startTrace(Level.INFO);
        ErrorHandler.trace(ErrorHandlerLogType.INFO, "Anwendung gestartet");
        ErrorHandler.trace(ErrorHandlerLogType.WARNING, "Konfiguration fehlt, Standardwerte verwendet");
        ErrorHandler.trace(ErrorHandlerLogType.ERROR, "Verbindung fehlgeschlagen");
        try {
            throw new BVANotAllowedException("Benutzer darf nicht löschen");
        } catch (BVAException e) {
            ErrorHandler.handleException(e);
        }
        Logger.getLogger("BVA-DB-LOGGER").fine("SELECT * FROM kunde");
    }
}
