/*
 * Checks getScaledBitmap on files: a real PNG comes back downsampled, and a file that is not an
 * image gives null. Files go in a JUnit temporary folder that is removed after the test, and
 * native graphics mode makes compress and decode real.
 */
package raltebex.dpmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilitiesFunctionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileIsDecodedDownsampledOrNullWhenUnreadable() throws Exception {
        File image = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 400 by 300 bitmap written as PNG gives a real decodable file.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 300 / 50 = 6, which this decoder applies as it is.
        Bitmap scaled = UtilitiesFunction.getScaledBitmap(image);
        // 400 / 6 rounds down to 66.
        assertEquals(66, scaled.getWidth());
        assertEquals(50, scaled.getHeight());

        File junk = folder.newFile("junk.png");
        Files.write(junk.toPath(), "not an image".getBytes());
        // Bytes that are not an image must give null rather than an exception.
        assertNull(UtilitiesFunction.getScaledBitmap(junk));
    }
}
