/*
 * Tests BitmapUtil on three cases: saving a drawable to a PNG file, turning a drawable with no
 * size of its own into a bitmap, and rotating a file that holds no image.
 */
package com.prirevex.jxs.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode, so bitmaps hold real pixels, which the getPixel check needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    /**
     * A fresh folder per test, removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void drawablesAreSavedToNewFilesAndAnyDrawableConverts() {
        File out = new File(folder.getRoot(), "logo.png");
        BitmapDrawable logo = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(BitmapUtil.drawable2File(logo, out));
        assertTrue(out.length() > 0);

        // A ColorDrawable has no intrinsic size (-1 both ways). drawable2Bitmap is still expected
        // to give a bitmap whose first pixel is red.
        Bitmap color = BitmapUtil.drawable2Bitmap(new ColorDrawable(Color.RED));
        assertEquals(Color.RED, color.getPixel(0, 0));
    }

    @Test
    public void aFileThatIsNoImageIsNotRotated() throws Exception {
        File text = folder.newFile("avatar.jpg");
        Files.write(text.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        assertNull(BitmapUtil.rotateBitmap(90, text));
    }
}
