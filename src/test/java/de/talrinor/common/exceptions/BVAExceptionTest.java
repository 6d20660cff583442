/*
 * Checks that each exception subclass builds a fixed message naming its cause.
 */
package de.talrinor.common.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BVAExceptionTest {

    @Test
    void messagesNameTheirCause() {
        // The two values follow the fixed text, each after " - ".
        BVAException duplicate = new BVADuplicateException("a", 1);
        BVAException invalidNull = new BVAInvalidObjectException(null, "name");
        BVAException invalid = new BVAInvalidObjectException("x", "name");
        BVAException notAllowed = new BVANotAllowedException("verboten");

        assertEquals("Duplication found! - a - 1", duplicate.getMessage());
        // For null the message says "null"; otherwise it names the object's class, as the next
        // check shows.
        assertEquals("\"null\" is not allowed for \"name\"", invalidNull.getMessage());
        assertEquals("\"class java.lang.String\" is not allowed for \"name\"", invalid.getMessage());
        assertEquals("verboten", notAllowed.getMessage());
    }
}
