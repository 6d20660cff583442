package de.talrinor.common.error;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * Standardklasse die zur Behandlung von Fehlern und zum Tracing verwendet wird
 */
public final class ErrorHandler {

    /**
     * Upper bound of stack frames written by handleException.
     */
    private static final int COMPACT_STACK_LINECOUNT = 8;
    private static final Logger LOGGER_ROOT = Logger.getLogger("");
    private static final Logger LOGGER_TRACE = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
    private static final Logger LOGGER_DB = Logger.getLogger("BVA-DB-LOGGER");

    /**
     * Standard-Konstruktor um eine Instanzierung zu verhindern
     */
    private ErrorHandler() {
        // Leer, Instanzierung nicht vorgesehen
    }

    /**
     * Logger für das Ausführen einer Anwendung initialisieren
     * @param appName  Name der Anwendung die loggen soll
     * @param appDataDir Verzeichnis in dem der Log abgelegt werden soll
     */
    public static void setup(String appName, String appDataDir) {
        // Logger-Handler entfernen
        removeDefaultLoggerHandler();
        // Logging initialisieren
        LOGGER_TRACE.setLevel(Level.OFF);
        // The trace logger starts at OFF, so this console handler prints nothing until startTrace
        // raises the level. Each record is flushed at once, as StreamHandler itself only buffers it.
        LOGGER_TRACE.addHandler(new StreamHandler(System.out, new ErrorHandlerConsoleFormatter(appName)) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        // The logger level is still OFF here, so the check in createFileHandler leaves this
        // handler at its own default level and the logger level alone filters.
        createFileHandler(LOGGER_TRACE, "Logdatei der Anwendung " + appName, appDataDir + "LOG_" + appName + ".htm", LOGGER_TRACE.getLevel(), false);
        // The error log is appended across runs, while the other logs are rewritten on every
        // setup. appDataDir is concatenated directly and must end with a separator.
        createFileHandler(LOGGER_TRACE, "Errorlog der Anwendung " + appName, appDataDir + "ERROR_" + appName + ".htm", Level.WARNING, true);
        LOGGER_DB.setLevel(Level.FINEST);
        createFileHandler(LOGGER_DB, "DB-Log der Anwendung " + appName, appDataDir + "DBLOG_" + appName + ".htm", Level.FINEST, false);
    }

    /**
     * Starten des Loggings auf der Konsole und Ausgabe erzeugen zum testen
     * @param level Leveltyp festlegen
     */
    public static void startTrace(Level level) {
        // The three records after the level change show which levels now reach the handlers.
        LOGGER_TRACE.setLevel(level);
        LOGGER_TRACE.info("Test");
        LOGGER_TRACE.warning("Warnung");
        LOGGER_TRACE.severe("Error");
    }

    /**
     * Exception behandeln
     * @param e Korrespondierende Exception
     */
    public static void handleException(Exception e) {
        // getMessage may be null; the record is still written.
        LOGGER_TRACE.severe(e.getMessage());
        LOGGER_TRACE.severe(stack2string(e.getStackTrace()));
    }

    /**
     * Eintragung in eine Log-Datei
     * @param logType Art des Eintrages
     * @param message Nachricht die eingetragen werden soll
     */
    public static void trace(ErrorHandlerLogType logType, String message) {
        // A null logType throws NullPointerException here.
        switch (logType) {
            case ERROR:
                LOGGER_TRACE.severe(message);
                break;
            case INFO:
                LOGGER_TRACE.info(message);
                break;
            case WARNING:
                LOGGER_TRACE.warning(message);
                break;
            default:
                break;
        }
    }

    /**
     * Erzeugen des FileHandlers für den Logger
     * @param logger Logger der als Recorder verwendet werden soll
     * @param caption Title der Ausgabe
     * @param filename Name der Log-Datei
     * @param level Level für den Filter
     * @param append Anfügen an eine bestehende Datei
     */
    private static void createFileHandler(Logger logger, String caption, String filename, Level level, Boolean append) {
        try {
            // Checked before the FileHandler is created, because creating it makes the file exist.
            boolean fileExists = new File(filename).exists();
            FileHandler fileHandler = new FileHandler(filename, append);
            // The HTML head is skipped only when appending to a file that already existed.
            fileHandler.setFormatter(new ErrorHandlerFileFormatter(caption, append && fileExists));
            // The logger must have an explicit level, or getLevel() returns null and this throws.
            // The handler is filtered only when its level differs from the logger's.
            if (!logger.getLevel().equals(level)) {
                fileHandler.setLevel(level);
            }
            logger.addHandler(fileHandler);
        } catch (SecurityException | IOException e) {
            // The logger is still OFF during setup and would suppress the record, so the failure is
            // reported on System.err; setup continues without this file.
            System.err.println("Log-Datei " + filename + " konnte nicht angelegt werden: " + e);
        }
    }

    /**
     * Handler des Root-Loggers entfernen
     */
    private static void removeDefaultLoggerHandler() {
        Handler[] rootHandlers = LOGGER_ROOT.getHandlers();
        // Only the first root handler is removed, and only if it is a ConsoleHandler. Records from
        // the global logger still propagate to the root logger.
        if (rootHandlers.length > 0 && rootHandlers[0] instanceof ConsoleHandler) {
            LOGGER_ROOT.removeHandler(rootHandlers[0]);
        }
    }

    /**
     * StackTrace auf wenige Zeilen reduzieren
     * @param stackTrace StackTrace der kombiniert werden soll
     * @return StackTrace als komprimierter String
     */
    private static String stack2string(StackTraceElement[] stackTrace) {
        if (stackTrace != null) {
            StringBuilder shortStack = new StringBuilder();
            // With 20 frames only the first 8 are written. The "..." line is added even when fewer
            // frames exist.
            int lineCount = Math.min(COMPACT_STACK_LINECOUNT, stackTrace.length);
            for (int i = 0; i < lineCount; i++) {
                shortStack.append("\t\t\t\t" + stackTrace[i].toString() + "\r\n");
            }
            return "StackTrace: \r\n" + shortStack + "\t\t\t\t... \r\n";
        } else {
            return "bad stack2string";
        }
    }
}
