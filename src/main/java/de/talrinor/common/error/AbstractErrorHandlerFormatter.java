package de.talrinor.common.error;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;

/**
 * Gemeinsame Basis der Log-Formatter
 */
public abstract class AbstractErrorHandlerFormatter extends Formatter {

    /**
     * Dividing twice by 1024 turns bytes into mebibytes.
     */
    private static final int KILOBYTE = 1024;

    /**
     * Berechnung des Datums
     * @param millisecs Anzahl MilliSekunden
     * @return Formatiertes Datum
     */
    protected String calcDate(long millisecs) {
        // SimpleDateFormat is not thread-safe, so each call builds its own. Month name and time
        // zone come from the JVM defaults, e.g. 0 ms in UTC with an English locale gives "Jan
        // 01,1970 00:00".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        return dateFormat.format(new Date(millisecs));
    }

    /**
     * Ermitteln des aktuell von der JVM belegten Gesamtspeichers
     * @return Aktueller Gesamtspeicher der JVM
     */
    protected String getTotelMemory() {
        // Integer division truncates, so 1.5 GB shows as "1536 MB" and anything under 1 MB as "0
        // MB".
        return (Runtime.getRuntime().totalMemory() / KILOBYTE / KILOBYTE) + " MB";
    }

    /**
     * Ermitteln des Freien Speichers für die JVM
     * @return Freier Speicher
     */
    protected String getFreeMemory() {
        return (Runtime.getRuntime().freeMemory() / KILOBYTE / KILOBYTE) + " MB";
    }

    /**
     * Ermittelt die Anzahl der verfügbaren Prozessorkerne
     * @return Anzahl der verfügbaren Prozessorkerne
     */
    protected String getCPUCount() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }
}
