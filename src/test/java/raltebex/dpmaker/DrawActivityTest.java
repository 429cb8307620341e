/*
 * Robolectric tests of the editor, each reached the way a user gets there: MainActivity is
 * launched, its art button tapped, and the intent it started opens DrawActivity, so the category
 * extra is the real one. Helpers drive the dialogs by tapping their views and read the results
 * back through draw.selectedView and the canvas layout. Native graphics mode makes bitmaps decode,
 * compare and measure text as on a device. Saving may finish after the click returns, so the save
 * helper polls for a new toast.
 */
package raltebex.dpmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    private DrawActivity draw;
    private RelativeLayout canvas;

    @Before
    public void openArtCategory() throws Exception {
        Activity main = MainActivityTest.launch();
        main.findViewById(R.id.art).performClick();
        // getNextStartedActivity pops the intent MainActivity fired, carrying CAT 0 for the art
        // button.
        draw = Robolectric.buildActivity(DrawActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        canvas = draw.findViewById(R.id.draw_layout);
    }

    /**
     * Returns the first child of the selected view when that is a LinearLayout, the wrapper the
     * editor puts around added text. After an empty text the selection is unchanged, so the result
     * then belongs to an earlier item or is null.
     */
    private TextView addText(String text) {
        draw.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_input)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
        // The dialog must be closed after OK whether or not the text was empty.
        assertFalse(dialog.isShowing());
        return draw.selectedView instanceof LinearLayout
                ? (TextView) ((LinearLayout) draw.selectedView).getChildAt(0) : null;
    }

    private Dialog pickSwatch(int index) {
        draw.findViewById(R.id.font_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content frame's first child is the swatch row built in code, so index picks a colour
        // in swatch_colors order.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        row.getChildAt(index).performClick();
        return dialog;
    }

    private Dialog pickFont(String name) throws Exception {
        draw.findViewById(R.id.font_style).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Finds the row by listing the asset folder again, which relies on the dialog keeping that
        // same order. The assert pins the folder at three fonts, and the position also serves as
        // the item id.
        int index = Arrays.asList(draw.getAssets().list("fonts")).indexOf(name);
        assertEquals(3, list.getCount());
        list.performItemClick(null, index, index);
        return dialog;
    }

    private void selectFrame() {
        // A down event alone makes the frame the selection, as the touch test checks.
        draw.findViewById(R.id.frame).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
    }

    private String saveAndWaitForToast() throws Exception {
        // Pending main-thread work runs first, so any toast it posts counts as before and is not
        // mistaken for the save result.
        shadowOf(Looper.getMainLooper()).idle();
        Toast before = ShadowToast.getLatestToast();
        draw.findViewById(R.id.save).performClick();
        // Polls at most 100 times at 50 ms, about five seconds, idling the main looper each round
        // so work posted back to it can run. With no new toast, the old text is returned and the
        // assert fails.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Builds an event with one pointer per x,y pair, with ids 0, 1 and up. For a pointer-down
     * action the caller must already encode the pointer index in the action.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tappedLogoGoesInFrame() {
        GridView grid = draw.findViewById(R.id.logo_grid);
        // Position 1 of the art category, so the frame must show ALL_LOGOS[0][1]. The id passed is
        // the drawable id, as the adapter reports it.
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        Bitmap shown = ((BitmapDrawable) ((ImageView) draw.findViewById(R.id.frame)).getDrawable()).getBitmap();
        // sameAs compares size and pixels, so the frame's bitmap must match a plain decode of that
        // drawable.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(draw.getResources(), Constants.ALL_LOGOS[0][1])));
    }

    @Test
    public void asksForStoragePermissionsOnlyWhenNotHeld() {
        // The editor from setup ran without the permissions, so it must have asked for both
        // storage permissions, in this order.
        ShadowActivity.PermissionsRequest asked = shadowOf(draw).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh editor, started after granting and with no extras, must not ask at all.
        DrawActivity again = Robolectric.buildActivity(DrawActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void pickedPhotoShowsInMyPic() throws Exception {
        draw.findViewById(R.id.add_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(draw).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The test plays the picker: it writes a 30 by 20 JPEG to the file named by the output
        // extra.
        File out = new File(((Uri) pick.intent.getParcelableExtra("output")).getPath());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The result intent is empty, so the editor must read the picture from that output file,
        // not from the result data.
        shadowOf(draw).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) draw.findViewById(R.id.my_pic)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        // The shown bitmap must keep its 30 pixel width, and the file must be deleted once read.
        assertFalse(out.exists());
    }

    @Test
    public void textIsAddedCentredAndSelectedButNotWhenEmpty() {
        int before = canvas.getChildCount();
        TextView text = addText("Hello");
        assertEquals("Hello", text.getText().toString());
        assertSame(canvas, draw.selectedView.getParent());
        assertEquals(before + 1, canvas.getChildCount());
        int[] rules = ((RelativeLayout.LayoutParams) draw.selectedView.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);

        addText("");
        // The count stays at before + 1 after the empty text, so that call added no child.
        assertEquals(before + 1, canvas.getChildCount());
    }

    @Test
    public void swatchRecoloursSelectedTextButNotTheFrame() {
        TextView text = addText("Hello");
        Dialog dialog = pickSwatch(2);
        // Reading the expected colour from resources keeps the test free of the colour values
        // themselves.
        assertEquals(draw.getResources().getIntArray(R.array.swatch_colors)[2], text.getCurrentTextColor());
        assertFalse(dialog.isShowing());

        selectFrame();
        pickSwatch(0);
        // With the frame selected, the pick must leave the text at swatch_colors[2].
        assertEquals(draw.getResources().getIntArray(R.array.swatch_colors)[2], text.getCurrentTextColor());
    }

    @Test
    public void fontFromListSetsSelectedTextTypefaceButNotTheFrame() throws Exception {
        TextView text = addText("Hello");
        Dialog dialog = pickFont("DejaVuSansMono.ttf");
        // Only a monospaced face gives narrow and wide letters the same width.
        assertEquals(text.getPaint().measureText("iiii"), text.getPaint().measureText("WWWW"), 0.01f);
        assertFalse(dialog.isShowing());

        selectFrame();
        pickFont("DejaVuSerif.ttf");
        // The serif pick goes to the frame, so the text must stay monospaced.
        assertEquals(text.getPaint().measureText("iiii"), text.getPaint().measureText("WWWW"), 0.01f);
    }

    @Test
    public void touchSelectsDragsScalesAndRotates() {
        addText("Hello");
        View item = draw.selectedView;
        View frame = draw.findViewById(R.id.frame);
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertSame(frame, draw.selectedView);
        // A selected view is marked by a bitmap background, and the text selected before must not
        // keep one.
        assertTrue(frame.getBackground() instanceof BitmapDrawable);
        assertFalse(item.getBackground() instanceof BitmapDrawable);

        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        // The frame starts untranslated, so the down at (10,10) and the move to (30,50) map
        // unchanged and add 20 and 40.
        assertEquals(20f, frame.getTranslationX(), 0.01f);
        assertEquals(40f, frame.getTranslationY(), 0.01f);

        // The pointer index 1 sits in bits 8 and up of the action. With the 20,40 translation the
        // local points map to (50,90) and (150,90), which gives spread 100 and angle 0.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 30, 50, 130, 50));
        // The second pointer maps to (50,290): spread 200 and angle 90, so the scale doubles to 2
        // and the rotation becomes 90.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50, 30, 250));
        assertEquals(2f, frame.getScaleX(), 0.01f);
        assertEquals(90f, frame.getRotation(), 0.01f);
    }

    @Test
    public void removeDropsSelectedTextButNeverTheFrame() {
        addText("Hello");
        View item = draw.selectedView;
        draw.findViewById(R.id.remove).performClick();
        assertNull(item.getParent());
        assertNull(draw.selectedView);

        View frame = draw.findViewById(R.id.frame);
        // The frame is selected through the callback directly, and remove must still leave it on
        // the canvas.
        draw.onViewSelected(frame);
        draw.findViewById(R.id.remove).performClick();
        assertSame(canvas, frame.getParent());
    }

    @Test
    public void saveWritesPictureToastsAndScans() throws Exception {
        assertEquals("Logo Saved Successfully", saveAndWaitForToast());
        // Exactly one file is expected in the FB DP folder of external storage. It must decode at
        // the canvas width, and the first broadcast must be a media scan naming it.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "FB DP").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(canvas.getWidth(), picture.getWidth());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndScansNothing() throws Exception {
        // A plain file where the folder should be keeps the picture from being written.
        new File(Environment.getExternalStorageDirectory(), "FB DP").createNewFile();
        assertEquals("Logo Could Not Be Saved", saveAndWaitForToast());
        // No broadcast at all may go out when writing fails.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void backClosesEditor() {
        draw.onBackPressed();
        assertTrue(draw.isFinishing());
    }
}
