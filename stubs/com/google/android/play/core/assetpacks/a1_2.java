// Stand-in for a merged class of the app's libraries; as a1_2(2) it is the repackaged zxing Aztec writer, handing encode on to zxing core.
package com.google.android.play.core.assetpacks;

import barcode.encode.BarcodeWriter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import common.BitMatrix;
import common.CoreWriter;

import java.util.Map;

public final class a1_2 implements BarcodeWriter {
    public a1_2(int kind) {
        // Selects one of the merged classes; the code only makes kind 2, the Aztec writer.
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        return CoreWriter.encode("com.google.zxing.aztec.AztecWriter", contents, format, width, height, hints);
    }
}
