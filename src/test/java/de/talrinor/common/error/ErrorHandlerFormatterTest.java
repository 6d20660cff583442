/*
 * Checks both log formatters on records with fixed times. The file formatter turns each record
 * into an HTML table row and closes the table in its tail. The console formatter writes one text
 * line per record and a head with system information.
 */
package de.talrinor.common.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

/**
 * Datum und Monatsnamen sind über die argLine von Surefire auf UTC und Englisch festgelegt.
 */
class ErrorHandlerFormatterTest {

    /**
     * Log-Eintrag mit festem Zeitpunkt
     * @param level Level des Eintrages
     * @param message Nachricht
     * @param millis Zeitpunkt in Millisekunden
     * @return Log-Eintrag
     */
    private static LogRecord record(Level level, String message, long millis) {
        LogRecord rec = new LogRecord(level, message);
        // Setting the time by hand keeps the expected date text independent of when the test runs.
        rec.setMillis(millis);
        return rec;
    }

    @Test
    void fileFormatterMarksWarningRedAndEscapesMessage() {
        ErrorHandlerFileFormatter formatter = new ErrorHandlerFileFormatter("Titel", false);

        // A WARNING record gets red bold cells, and the message is HTML-escaped, so & and <b>
        // become &amp; and &lt;b&gt;.
        assertEquals("<tr>\n<td style=\"color:red\"><b>Jan 01,1970 00:00</b></td>\n"
                + "<td style=\"color:red\"><b>WARNING</b></td>\n"
                + "<td style=\"color:red\"><b>a &amp; &lt;b&gt;</b></td>\n</tr>\n",
                formatter.format(record(Level.WARNING, "a & <b>", 0)));
        // An INFO record gets plain cells without colour or bold.
        assertEquals("<tr>\n<td>Jan 01,1970 00:00</td>\n<td>INFO</td>\n<td>i</td>\n</tr>\n",
                formatter.format(record(Level.INFO, "i", 0)));
        assertEquals("</table>\n</body>\n</html>", formatter.getTail(null));
    }

    @Test
    void consoleFormatterWritesDateLevelAndFilledMessage() {
        ErrorHandlerConsoleFormatter formatter = new ErrorHandlerConsoleFormatter("app");
        // 90,061,000 ms is one day, one hour, one minute and one second after the epoch, so the
        // date reads Jan 02,1970 01:01 with the seconds left out.
        LogRecord rec = record(Level.SEVERE, "Wert {0}", 90_061_000L);
        // The parameter fills the placeholder {0}, giving "Wert 42".
        rec.setParameters(new Object[] {42});

        assertEquals("Jan 02,1970 01:01: SEVERE - Wert 42\n", formatter.format(rec));
    }

    @Test
    void consoleFormatterHeadShowsSystemInfoAndHandlerLevel() {
        Handler handler = new ConsoleHandler();
        handler.setLevel(Level.FINE);

        // The head takes its trace level from the handler passed in, here FINE.
        String head = new ErrorHandlerConsoleFormatter("app").getHead(handler);
        assertTrue(head.startsWith("--- Systeminformationen ---\nJava Version: " + System.getProperty("java.version") + "\n"));
        assertTrue(head.contains("Trace-Level: FINE\n"));
        assertTrue(head.endsWith("--- Program/Module: app ---\n"));
    }
}
