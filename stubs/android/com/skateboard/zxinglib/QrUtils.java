// Stand-in for the skateboard zxinglib library, which is not served: draws a QR code with the served zxing core, a logo in its centre.
package com.skateboard.zxinglib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;

public class QrUtils {
    /** Black on white; the logo, if any, is drawn over the centre at 1/5 of the width (the highest error correction keeps the code readable). */
    public static Bitmap qrCode(String content, Bitmap logo) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            float lw = w / 10f, lh = lw * logo.getHeight() / logo.getWidth();
            new Canvas(bitmap).drawBitmap(logo, null, new RectF(w / 2f - lw, h / 2f - lh, w / 2f + lw, h / 2f + lh), null);
        }
        return bitmap;
    }
}
