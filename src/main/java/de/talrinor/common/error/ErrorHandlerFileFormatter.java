package de.talrinor.common.error;

import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Formatter für die Log-Ausgabe als HTML-Datei
 */
public class ErrorHandlerFileFormatter extends AbstractErrorHandlerFormatter {

    private static final int FIRST_COLUMN_WIDTH = 150;
    private static final String TABLE_COLUMN_START = "<td>";
    private static final String TABLE_COLUMN_END = "</td>\n";
    private static final String RED_TABLE_COLUMN_START = "<td style=\"color:red\"><b>";
    private static final String RED_TABLE_COLUMN_END = "</b></td>\n";

    private String caption;
    private Boolean append;

    /**
     * Konstruktor
     * @param caption Überschrift der HTML-Seite
     * @param append Anhängen des Logfiles
     */
    public ErrorHandlerFileFormatter(String caption, Boolean append) {
        this.caption = caption;
        this.append = append;
    }

    /**
     * Formatieren des Logoutputs, hier wird festgelegt wie der Logoutput formatiert wird
     * 
     * @param rec Logging record der formatiert werden soll
     */
    @Override
    public String format(LogRecord rec) {
        StringBuilder buf = new StringBuilder();
        buf.append("<tr>\n");
        // WARNING and SEVERE are highlighted. INFO (800) is below WARNING (900) and stays plain.
        if (rec.getLevel().intValue() >= Level.WARNING.intValue()) {
            buf.append(RED_TABLE_COLUMN_START + calcDate(rec.getMillis()) + RED_TABLE_COLUMN_END);
            buf.append(RED_TABLE_COLUMN_START + rec.getLevel() + RED_TABLE_COLUMN_END);
            // Only the message is escaped; the date and level text contain no markup.
            buf.append(RED_TABLE_COLUMN_START + escapeHtml(formatMessage(rec)) + RED_TABLE_COLUMN_END);
        } else {
            buf.append(TABLE_COLUMN_START + calcDate(rec.getMillis()) + TABLE_COLUMN_END);
            buf.append(TABLE_COLUMN_START + rec.getLevel() + TABLE_COLUMN_END);
            buf.append(TABLE_COLUMN_START + escapeHtml(formatMessage(rec)) + TABLE_COLUMN_END);
        }
        buf.append("</tr>\n");
        return buf.toString();
    }

    /**
     * Maskiert HTML-Sonderzeichen in Log-Nachrichten
     *
     * @param text Zu maskierender Text
     * @return Maskierter Text
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // "&" must be replaced first, or the "&lt;" just produced would become "&amp;lt;". A null
        // message is returned as null and appended as "null".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Systeminformationstabelle
     *
     * @param h Handler, um an die Daten zu gelangen
     * @return Tabelle
     */
    private String buildSystemInfoTable(Handler h) {
        String retVal = "<p>\n";
        retVal += "<h3>Systeminformationen</h3>";
        retVal += "<table border=0>\n";
        retVal += buildSystemInfoTableEntry("Java Version", System.getProperty("java.version"), FIRST_COLUMN_WIDTH);
        retVal += buildSystemInfoTableEntry("Betriebssystem", System.getProperty("os.name"), null);
        retVal += buildSystemInfoTableEntry("Total Memory", getTotelMemory(), null);
        retVal += buildSystemInfoTableEntry("Available Memory", getFreeMemory(), null);
        retVal += buildSystemInfoTableEntry("Number of CPU's", getCPUCount(), null);
        retVal += buildSystemInfoTableEntry("Trace-Level", h.getLevel().toString(), null);
        retVal += "</table>";
        retVal += "</p><p>\n";
        retVal += "<h3>Log-Ausgaben</h3>\n";
        retVal += "</p>\n";
        return retVal;
    }

    /**
     * Eintrag für die Systeminformationstabelle
     *
     * @param caption Bezeichnung der Information
     * @param value Information
     * @param width erste Spaltenbreite
     * @return Tabelle
     */
    private static String buildSystemInfoTableEntry(String caption, String value, Integer width) {
        if (width == null) {
            return "<tr><td>" + caption + "</td><td>" + value + "</td></tr>\n";
        } else {
            // Only the first row sets a width, which the table applies to the whole first column.
            return "<tr><td width=" + width + ">" + caption + "</td><td>" + value + "</td></tr>\n";
        }
    }

    /**
     * Overrided Methode für HEAD
     *
     * @param h Handler der den Logoutput behandelt
     */
    @Override
    public String getHead(Handler h) {
        String retVal = "";
        // When appending, the page head and system table already exist in the file, so only a new
        // log table is opened.
        if (!append) {
            retVal = "<!DOCTYPE html>\n<head>" + "\n<style>\n"
                    + "table { width: 100% }\nth { font:bold 10pt Tahoma; }\ntd { font:normal 10pt Tahoma; }\n</style>\n</head>\n<body>\n<h1>" + caption + "</h1>\n" + "<p> vom "
                    + new Date() + "</p>\n" + buildSystemInfoTable(h);
        }
        retVal += "<table border=\"0\" cellpadding=\"5\" cellspacing=\"3\">\n";
        retVal += "<tr align=\"left\">\n" + "<th style=\"width:125px\">Zeit</th>\n" + "<th style=\"width:100px\">Level</th>\n" + "<th>Message</th>\n" + "</tr>\n";
        return retVal;
    }

    /**
     * Overrided Methode für TAIL
     *
     * @param h Handler der den Logoutput behandelt
     */
    @Override
    public String getTail(Handler h) {
        // Written when the handler is closed.
        return "</table>\n</body>\n</html>";
    }
}
