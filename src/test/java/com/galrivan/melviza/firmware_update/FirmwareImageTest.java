/*
 * Checks FirmwareUpdateActivity.binaryImage, which turns Intel HEX text into one flat byte array.
 * A shipped raw resource and a small hand-written image must decode to the expected bytes, and
 * each malformed text must throw IntelHexException.
 */
package com.galrivan.melviza.firmware_update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.galrivan.melviza.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cz.pellenex.intelhex.IntelHexException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmwareImageTest {

    /**
     * Intel HEX is plain ASCII text, so each character becomes one byte as the decoder expects.
     */
    private static byte[] hex(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** A shipped image decodes whole; extended addresses and gaps give the covered range, 0xFF-filled. */
    @Test
    public void imageCoversEveryRecord() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Reads the raw resource into memory one byte at a time; try-with-resources closes the
        // stream even if a read throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.asha_plc_hlt_1_1_37)) {
            int b;
            while ((b = in.read()) != -1) {
                file.write(b);
            }
        }
        byte[] image = FirmwareUpdateActivity.binaryImage(file.toByteArray());
        // The length, the leading text and the last byte are all fixed by this shipped resource;
        // replacing the resource means updating them.
        assertEquals(64, image.length);
        assertEquals("FW 1.1.37", new String(image, 0, 9, StandardCharsets.US_ASCII));
        assertEquals(0x1F, image[63]);

        byte ff = (byte) 0xFF;
        byte[] gap = FirmwareUpdateActivity.binaryImage(hex(
                ":020000040001F9\n:0400000001020304F2\n:02000800AABB91\n:00000001FF\n"));
        // The result covers only the range the records wrote, starting at the first data byte. The
        // four bytes between the two data records that no record wrote come out as 0xFF.
        assertArrayEquals(new byte[]{1, 2, 3, 4, ff, ff, ff, ff, (byte) 0xAA, (byte) 0xBB}, gap);
    }

    /** Bad checksum, wrong length, non-hex digits, unknown type or no end record: refused. */
    @Test
    public void corruptImagesAreRefused() throws Exception {
        String[] corrupt = {
                ":0400000001020304F3\n:00000001FF\n",
                ":0500000001020304F2\n:00000001FF\n",
                ":04000000010203G4F2\n:00000001FF\n",
                ":00000006FA\n:00000001FF\n",
                ":0400000001020304F2\n",
        };
        // Each text must throw IntelHexException. fail throws an AssertionError, which the catch
        // does not take, so a text that is accepted fails the test; any other exception fails it
        // too.
        for (String text : corrupt) {
            try {
                FirmwareUpdateActivity.binaryImage(hex(text));
                fail("accepted " + text);
            } catch (IntelHexException expected) {
                // refused
            }
        }
    }
}
