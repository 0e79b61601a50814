/*
 * Checks ApiHelper.isTvDevice against Robolectric device qualifiers: the "television" mode counts
 * as a TV, a portrait 411 by 891 dp screen does not.
 */
package shtv.shadeed.tiviapps.base.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    @Test
    @Config(qualifiers = "television")
    public void aTelevisionIsATvDevice() {
        assertTrue(ApiHelper.isTvDevice(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void aPhoneIsNot() {
        assertFalse(ApiHelper.isTvDevice(RuntimeEnvironment.getApplication()));
    }
}
