// Stand-in for the app's repackaged copy of zxing's QR Code writer: hands encode on to zxing core.
package qrcode;

import barcode.encode.BarcodeWriter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import common.BitMatrix;
import common.CoreWriter;

import java.util.Map;

public final class QRCodeWriter implements BarcodeWriter {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        return CoreWriter.encode("com.google.zxing.qrcode.QRCodeWriter", contents, format, width, height, hints);
    }
}
