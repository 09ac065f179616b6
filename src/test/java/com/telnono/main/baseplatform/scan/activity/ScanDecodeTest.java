/*
 * Reads back a QR code made by BitmapUtil.createImage. luminance turns the bitmap into a
 * camera-style frame buffer, ActivityScanQrcode.decode reads the frame, and ResultHandler
 * classifies the result. The test expects URI text to be classed as URI and JSON text as TEXT. A
 * blank frame decodes to null, and empty input produces no bitmap.
 */
package com.telnono.main.baseplatform.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.telnono.main.baseplatform.scan.ResultHandler;
import com.telnono.main.baseplatform.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A QR code made by BitmapUtil (share cards, red packets) is read back by the scanner's frame decoder. */
@RunWith(RobolectricTestRunner.class)
public class ScanDecodeTest {

    /** The Y plane of a camera frame is the grey level of each pixel. */
    private static byte[] luminance(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Sized like a YUV 4:2:0 frame, with the Y plane of w*h bytes followed by half that again
        // for chroma, which stays zero; for 300x300 that is 90000 + 45000 = 135000 bytes.
        byte[] y = new byte[w * h * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            // Grey is the mean of R, G and B: black gives 0, and white gives 255, which is stored
            // as byte -1.
            y[i] = (byte) ((Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3);
        }
        return y;
    }

    @Test
    public void generatedCodeIsDecodedWithItsContentType() {
        Bitmap qr = BitmapUtil.createImage("https://h5.example/m/share?id=12", 300, 300, 1);
        ActivityScanQrcode scanner = new ActivityScanQrcode();
        Result result = scanner.decode(luminance(qr), 300, 300);
        ResultHandler handler = new ResultHandler(result);
        assertEquals(ParsedResultType.URI, handler.getType());
        assertEquals("https://h5.example/m/share?id=12", handler.getDisplayContents().toString());

        // The frame is decoded as 400x400, so the test relies on the one-argument createImage
        // producing a bitmap of that size.
        Result text = scanner.decode(luminance(BitmapUtil.createImage("{\"type\":2,\"id\":5}")), 400, 400);
        assertEquals(ParsedResultType.TEXT, new ResultHandler(text).getType());
    }

    @Test
    public void blankFrameGivesNoResultAndEmptyTextGivesNoCode() {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A frame that is all white holds no code, so decode returns null.
        assertNull(new ActivityScanQrcode().decode(luminance(blank), 200, 200));
        // Empty text gives no bitmap, only null.
        assertNull(BitmapUtil.createImage(""));
    }
}
