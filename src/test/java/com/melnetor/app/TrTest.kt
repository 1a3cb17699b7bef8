/*
 * Checks that tr follows the default locale: Romanian picks ro, and French stands in for any other
 * language.
 */
package com.melnetor.app

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class TrTest {

    @Test
    fun picksRomanianOnlyOnARomanianPhone() {
        // The default locale is JVM-wide, so the finally block restores it for later tests.
        val before = Locale.getDefault()
        try {
            Locale.setDefault(Locale("ro"))
            assertEquals("Apasă aici", tr("Press Here", "Apasă aici"))
            Locale.setDefault(Locale.FRENCH)
            assertEquals("Press Here", tr("Press Here", "Apasă aici"))
        } finally {
            Locale.setDefault(before)
        }
    }
}
