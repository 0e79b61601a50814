package shtv.shadeed.tiviapps.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shtv.shadeed.tiviapps.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartTest {

    @After
    public void stop() {
        AppDriver.stop();
    }

    @Test
    public void startsThroughThePortalScreenToTheMainScreenWithItsMenu() throws Exception {
        MainActivity main = AppDriver.startToMain();
        assertEquals(10, main.menuAdapter.getItemCount());
        assertNotNull(main.gridView.findViewHolderForAdapterPosition(2));
    }
}
