/*
 * Encrypts a JSON tracker report with DesCipher under one key and checks that the result differs
 * from the input, is uppercase hex, and decrypts under the same key back to the exact report.
 */
package com.lanvezo.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DesCipherTest {

    @Test
    public void trackerReportSurvivesEncryptAndDecrypt() {
        String report = "{\"event\":\"play\",\"pos\":12}";
        String sealed = DesCipher.encrypt("tracker1", report);
        assertNotEquals(report, sealed);
        // Only the characters 0-9 and A-F may appear, so lowercase hex or any other encoding fails
        // here.
        assertTrue(sealed.matches("[0-9A-F]+"));
        assertEquals(report, DesCipher.decrypt("tracker1", sealed));
    }
}
