/*
 * Checks under Robolectric that the first-launch flag reads true at first and false after
 * setFirstTimeLaunch.
 */
package com.brarono.dan25.tracksplits;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {

    @Test
    public void aFreshInstallIsAFirstLaunchUntilItIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        PrefManager prefManager = new PrefManager(context);
        assertTrue(prefManager.isFirstTimeLaunch());

        prefManager.setFirstTimeLaunch();
        assertFalse(prefManager.isFirstTimeLaunch());
        // A new instance on the same context must also read false, so the setting outlives the
        // object that wrote it.
        assertFalse(new PrefManager(context).isFirstTimeLaunch());
    }
}
