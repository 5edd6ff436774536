/*
 * Checks that PublishPrefs stores an int and reads it back, and that a null context gives the
 * supplied default instead of the stored value.
 */
package com.appsflyer.publish;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishPrefsTest {

    @Test
    public void intRoundTripsAndNullContextGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        PublishPrefs.putInt(context, "level", 12);
        assertEquals(12, PublishPrefs.getInt(context, "level", 0));
        assertEquals(3, PublishPrefs.getInt(null, "level", 3));
    }
}
