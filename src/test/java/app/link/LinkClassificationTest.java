/*
 * Checks toString: a link flagged true prints as Applink with its label in parentheses; one
 * flagged false prints Unclassified.
 */
package app.link;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinkClassificationTest {
    @Test
    public void toStringNamesTheKindAndAnyLabel() {
        assertEquals("Applink(promo)", new LinkClassification("promo", true, null).toString());
        assertEquals("Unclassified", new LinkClassification(null, false, null).toString());
    }
}
