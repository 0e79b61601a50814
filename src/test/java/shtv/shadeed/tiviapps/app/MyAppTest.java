/*
 * Checks under Robolectric that the application built from the manifest is the object
 * MyApp.getInstance returns, and that loadVersionName sets the static versionName to "1.22".
 */
package shtv.shadeed.tiviapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startsFromTheManifestAndReadsItsVersionName() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getInstance(app));
        app.loadVersionName();
        assertEquals("1.22", MyApp.versionName);
    }
}
