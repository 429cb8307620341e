/*
 * Checks the entry screen and the link from each category button to the editor. launch resolves
 * the launcher activity from the manifest instead of naming MainActivity, so a change to the
 * launcher entry is caught here. DrawActivityTest reuses it to reach the editor the same way.
 */
package raltebex.dpmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app the way the launcher does: the activity is the one the manifest names. */
    static Activity launch() throws Exception {
        // getLaunchIntentForPackage reads the manifest's main launcher entry; with none it returns
        // null and the next line fails.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("raltebex.dpmaker");
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void startsFromLauncherWithCategoriesAndBanner() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        // isShown is true only when the view and all its ancestors are visible, so each button and
        // the banner must really be on screen.
        for (int id : new int[]{R.id.art, R.id.smook, R.id.flags, R.id.adview}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void eachCategoryOpensEditorWithItsLogos() throws Exception {
        Activity main = launch();
        int[] buttons = {R.id.art, R.id.smook, R.id.flags};
        // Each pass pops its own started intent, so one main activity serves all three buttons.
        // Button cat must send CAT equal to cat and open an editor whose grid ids equal
        // ALL_LOGOS[cat], in order.
        for (int cat = 0; cat < buttons.length; cat++) {
            main.findViewById(buttons[cat]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(DrawActivity.class.getName(), next.getComponent().getClassName());
            // The default of -1 makes a missing extra fail, even for category 0.
            assertEquals(cat, next.getIntExtra("CAT", -1));

            DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, next).setup().get();
            GridView grid = draw.findViewById(R.id.logo_grid);
            int[] shown = new int[grid.getCount()];
            for (int i = 0; i < shown.length; i++) shown[i] = (int) grid.getItemIdAtPosition(i);
            assertArrayEquals(Constants.ALL_LOGOS[cat], shown);
        }
    }
}
