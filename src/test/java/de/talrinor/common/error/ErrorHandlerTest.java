/*
 * Exercises ErrorHandler end to end against the JVM-wide root, global and "BVA-DB-LOGGER" loggers,
 * writing its HTML logs into a temporary folder. Before each test the logger levels and root
 * handlers are saved and System.out is swapped for a buffer. After each test the handlers added by
 * setup are closed and removed and the saved state is put back. The tests mostly call setup, then
 * startTrace, then trace, and read the console buffer or the files.
 */
package de.talrinor.common.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.talrinor.common.exceptions.BVAException;
import de.talrinor.common.exceptions.BVANotAllowedException;

class ErrorHandlerTest {

    /**
     * These loggers are shared across the whole JVM, which is why their state is saved and
     * restored around each test.
     */
    private static final Logger ROOT = Logger.getLogger("");
    private static final Logger TRACE = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
    private static final Logger DB = Logger.getLogger("BVA-DB-LOGGER");

    @TempDir
    Path dir;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private Handler[] rootHandlers;
    private Level traceLevel;
    private Level dbLevel;

    /**
     * Zustand der globalen Logger merken und die Konsole abfangen
     */
    @BeforeEach
    void saveLoggers() {
        systemOut = System.out;
        // The stream is swapped before any setup call, so the trace output the tests expect lands
        // in this buffer; autoflush is on.
        System.setOut(new PrintStream(console, true));
        rootHandlers = ROOT.getHandlers();
        traceLevel = TRACE.getLevel();
        dbLevel = DB.getLevel();
    }

    /**
     * Von setup hinzugefügte Handler schließen und die Logger wiederherstellen
     */
    @AfterEach
    void restoreLoggers() {
        // Closing comes first so the files get their tails and are released before JUnit deletes
        // the temporary folder.
        endRun();
        TRACE.setLevel(traceLevel);
        DB.setLevel(dbLevel);
        // Drops whatever is left on the root logger, including after setup removed its handlers,
        // then puts the saved ones back.
        Arrays.stream(ROOT.getHandlers()).forEach(ROOT::removeHandler);
        Arrays.stream(rootHandlers).forEach(ROOT::addHandler);
        System.setOut(systemOut);
    }

    /**
     * Ende eines Programmlaufs: Handler schließen wie beim Beenden der JVM
     */
    private static void endRun() {
        for (Logger logger : List.of(TRACE, DB)) {
            for (Handler handler : logger.getHandlers()) {
                handler.close();
                // Removing the closed handlers lets the next setup in the same JVM start like a
                // new run.
                logger.removeHandler(handler);
            }
        }
    }

    /**
     * Bisherige Konsolenausgabe des Traces
     * @return Ausgabe nach dem Leeren der Handler
     */
    private String console() {
        // Handlers may buffer, so they are flushed before the buffer is read.
        Arrays.stream(TRACE.getHandlers()).forEach(Handler::flush);
        return console.toString();
    }

    /**
     * Inhalt einer Log-Datei im Testverzeichnis
     * @param name Name der Datei
     * @return Inhalt der Datei
     */
    private String read(String name) throws IOException {
        return Files.readString(dir.resolve(name));
    }

    @Test
    void setupRemovesConsoleHandlerAndWritesThreeHtmlLogs() throws IOException {
        // The root logger gets exactly one ConsoleHandler so the test can see setup remove it.
        Arrays.stream(ROOT.getHandlers()).forEach(ROOT::removeHandler);
        ROOT.addHandler(new ConsoleHandler());
        ErrorHandler.setup("app", dir + "/");

        assertEquals(0, ROOT.getHandlers().length);
        // Der Kopf wird mit dem ersten Eintrag oder beim Schließen geschrieben.
        endRun();
        assertTrue(read("LOG_app.htm").contains("<h1>Logdatei der Anwendung app</h1>"));
        assertTrue(read("ERROR_app.htm").contains("<h1>Errorlog der Anwendung app</h1>"));
        // The error log records WARNING as its trace level in its head.
        assertTrue(read("ERROR_app.htm").contains("<td>Trace-Level</td><td>WARNING</td>"));
        assertTrue(read("DBLOG_app.htm").contains("<h1>DB-Log der Anwendung app</h1>"));
        for (String name : List.of("LOG_app.htm", "ERROR_app.htm", "DBLOG_app.htm")) {
            assertTrue(read(name).startsWith("<!DOCTYPE html>"));
            assertTrue(read(name).contains("<h3>Systeminformationen</h3>"));
        }
    }

    @Test
    void startTraceOpensTraceAndErrorLogFiltersBelowWarning() throws IOException {
        ErrorHandler.setup("app", dir + "/");
        // This entry is traced before startTrace, so it must not appear anywhere.
        ErrorHandler.trace(ErrorHandlerLogType.ERROR, "vorher");
        ErrorHandler.startTrace(Level.INFO);

        // Jeder Eintrag steht sofort auf der Konsole, ohne dass die Handler geleert werden.
        assertTrue(console.toString().contains("INFO - Test\n"));
        // Der Handler der Logdatei hat das Level des Loggers und bleibt ungefiltert, der des Errorlogs nicht.
        String log = read("LOG_app.htm");
        String error = read("ERROR_app.htm");
        assertFalse(log.contains("vorher") || error.contains("vorher") || console().contains("vorher"));
        // The assertions show that startTrace itself writes an INFO entry "Test", a warning and an
        // error, and the log file takes all three.
        assertTrue(log.contains("<td>Test</td>") && log.contains("<b>Warnung</b>") && log.contains("<b>Error</b>"));
        // The error log keeps only WARNING and above, so the INFO entry is missing.
        assertFalse(error.contains("Test"));
        assertTrue(error.contains("<b>Warnung</b>") && error.contains("<b>Error</b>"));
        assertTrue(console().contains("--- Program/Module: app ---\n"));
        assertTrue(console().contains("INFO - Test\n"));
    }

    @Test
    void traceMapsLogTypeToLevel() {
        ErrorHandler.setup("app", dir + "/");
        ErrorHandler.startTrace(Level.INFO);
        ErrorHandler.trace(ErrorHandlerLogType.ERROR, "e");
        ErrorHandler.trace(ErrorHandlerLogType.WARNING, "w");
        ErrorHandler.trace(ErrorHandlerLogType.INFO, "i");

        // ERROR maps to SEVERE, while WARNING and INFO keep their names.
        assertTrue(console().contains("SEVERE - e\n"));
        assertTrue(console().contains("WARNING - w\n"));
        assertTrue(console().contains("INFO - i\n"));
    }

    @Test
    void handleExceptionWritesMessageAndEightFrames() {
        ErrorHandler.setup("app", dir + "/");
        ErrorHandler.startTrace(Level.INFO);
        Exception e = new BVANotAllowedException("verboten");
        // Twenty frames, more than handleException writes.
        StackTraceElement[] frames = new StackTraceElement[20];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement("Klasse", "methode" + i, "Klasse.java", i);
        }
        e.setStackTrace(frames);
        ErrorHandler.handleException(e);
        ErrorHandler.handleException(new BVAException());

        String out = console();
        assertTrue(out.contains("SEVERE - verboten\n"));
        // The stack trace follows the message as a second SEVERE entry, with each frame after CR
        // LF and four tabs.
        assertTrue(out.contains("SEVERE - StackTrace: \r\n\t\t\t\tKlasse.methode0(Klasse.java:0)\r\n"));
        assertTrue(out.contains("Klasse.methode7(Klasse.java:7)\r\n\t\t\t\t... \r\n"));
        // Only frames 0 to 7 are written, and "... " stands for the rest.
        assertFalse(out.contains("methode8"));
        // An exception without a message is logged as "null".
        assertTrue(out.contains("SEVERE - null\n"));
    }

    @Test
    void dbLoggerWritesFineRecordsToDbLog() throws IOException {
        ErrorHandler.setup("app", dir + "/");
        // There is no startTrace here, so setup alone lets FINE records through to the DB log. The
        // file is read without closing, so the entry must already be written.
        Logger.getLogger("BVA-DB-LOGGER").fine("SELECT 1");

        assertTrue(read("DBLOG_app.htm").contains("<td>FINE</td>\n<td>SELECT 1</td>"));
    }

    @Test
    void errorLogIsAppendedAcrossRunsWithOneHead() throws IOException {
        ErrorHandler.setup("app", dir + "/");
        ErrorHandler.startTrace(Level.INFO);
        ErrorHandler.trace(ErrorHandlerLogType.WARNING, "erster Lauf");
        endRun();
        ErrorHandler.setup("app", dir + "/");
        ErrorHandler.startTrace(Level.INFO);
        ErrorHandler.trace(ErrorHandlerLogType.WARNING, "zweiter Lauf");

        String error = read("ERROR_app.htm");
        // The document head appears once although setup ran twice, so the error log is appended
        // to. The Message header appears twice, once per run.
        assertEquals(error.indexOf("<!DOCTYPE html>"), error.lastIndexOf("<!DOCTYPE html>"));
        assertTrue(error.contains("erster Lauf") && error.contains("zweiter Lauf"));
        assertEquals(2, error.split("<th>Message</th>").length - 1);
        // The log file starts fresh in each run, so the first run's entry is gone.
        assertFalse(read("LOG_app.htm").contains("erster Lauf"));
    }

    @Test
    void setupWithoutFolderTracesToConsoleOnly() {
        Path missing = dir.resolve("fehlt");
        // The folder does not exist, and setup does not create it.
        ErrorHandler.setup("app", missing + "/");
        ErrorHandler.startTrace(Level.INFO);

        // Tracing still reaches the console, where the error entry written by startTrace shows up.
        assertTrue(console().contains("SEVERE - Error\n"));
        assertFalse(Files.exists(missing));
    }
}
