// Stand-in for the app's repackaged copy of zxing's EAN-13 (kind 0) and UPC-E (kind 1) writers, merged in one class: hands encode on to zxing core.
package com.google.zxing.oned;

import barcode.encode.BarcodeWriter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import common.BitMatrix;
import common.CoreWriter;

import java.util.Map;

public final class i implements BarcodeWriter {
    private final int kind;

    public i(int kind) {
        this.kind = kind;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        String writer = kind == 0 ? "com.google.zxing.oned.EAN13Writer" : "com.google.zxing.oned.UPCEWriter";
        return CoreWriter.encode(writer, contents, format, width, height, hints);
    }
}
