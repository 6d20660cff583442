package de.talrinor.common.error;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Formatter für die Log-Ausgabe auf der Konsole
 */
public class ErrorHandlerConsoleFormatter extends AbstractErrorHandlerFormatter {

    private String appName;

    /**
     * Konstruktor
     * @param appName Name der Anwendung
     */
    public ErrorHandlerConsoleFormatter(String appName) {
        this.appName = appName;
    }

    /**
     * Formatieren des Logoutputs, hier wird festgelegt wie der Logoutput formatiert wird
     * 
     * @param record Logging record der formatiert werden soll
     */
    @Override
    public String format(LogRecord record) {
        // formatMessage fills in parameters and localisation before the record is printed.
        return calcDate(record.getMillis()) + ": " + record.getLevel() + " - " + formatMessage(record) + "\n";
    }

    /**
     * Overrided Methode für HEAD
     *
     * @param h Handler der den Logoutput behandelt
     */
    @Override
    public String getHead(Handler h) {
        // The handler requests the head once, before its first record. Memory figures are
        // therefore taken at that moment.
        String retVal = "";
        retVal += "--- Systeminformationen ---\n";
        retVal += "Java Version: " + System.getProperty("java.version") + "\n";
        retVal += "OS: " + System.getProperty("os.name") + "\n";
        retVal += "Total Memory: " + getTotelMemory() + "\n";
        retVal += "Available Memory: " + getFreeMemory() + "\n";
        retVal += "Number of CPU's: " + getCPUCount() + "\n";
        // Shows the handler's own level, not the logger's.
        retVal += "Trace-Level: " + h.getLevel().toString() + "\n";
        retVal += "\n";
        retVal += "--- Program/Module: " + appName + " ---\n";
        return retVal;
    }
}
