package de.talrinor.common.error;

/**
 * Art eines Log-Eintrages
 */
public enum ErrorHandlerLogType {
    /**
     * trace maps ERROR to SEVERE, WARNING to WARNING and INFO to INFO.
     */
    INFO,
    WARNING,
    ERROR;
}
