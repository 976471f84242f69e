/*
 * Checks SavedConnection's derived labels. displayName prefers the name, or else the URL without
 * scheme and trailing slashes. typeName and typeLabel treat unknown types as credentials,
 * upper-case the MAC, and show a dash when the identifier the type uses is missing.
 */
package com.evravo

import org.junit.Assert.assertEquals
import org.junit.Test

class SavedConnectionTest {
    @Test fun displayNameIsTheNameOrTheUrlWithoutSchemeAndTrailingSlashes() {
        assertEquals("Home", SavedConnection("http://a.test", "mac", name = "Home").displayName)
        assertEquals("a.test:8080", SavedConnection("https://a.test:8080//", "mac").displayName)
        assertEquals("a.test/c", SavedConnection("http://a.test/c/", "mac").displayName)
    }

    @Test fun typeLabelsTreatUnknownTypesAsCredentialsAndMarkAMissingIdentifier() {
        fun labels(c: SavedConnection) = c.typeName + " | " + c.typeLabel
        assertEquals("MAC · 00:1A:79:AB | MAC", labels(SavedConnection("u", "mac", user = "bob", mac = "00:1a:79:ab")))
        assertEquals("MAC · – | MAC", labels(SavedConnection("u", "mac", user = "bob")))
        // A tvheadend connection ignores the MAC it was given and shows a dash.
        assertEquals("TVHeadend · – | TVHeadend", labels(SavedConnection("u", "tvheadend", mac = "00:1a")))
        assertEquals("Credentials · bob | User/Pass", labels(SavedConnection("u", "credentials", user = "bob")))
        assertEquals("Credentials · – | User/Pass", labels(SavedConnection("u", "xtream")))
    }
}
