// Stand-in for a merged class of the app's libraries: the Facebook SDK's argument checks (isEqual, requireNotNull) and, as Validators(1), the repackaged zxing Data Matrix writer handing encode on to zxing core.
package app.settings;

import barcode.encode.BarcodeWriter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import common.BitMatrix;
import common.CoreWriter;

import java.util.Map;
import java.util.Objects;

public final class Validators implements BarcodeWriter {
    public Validators(int kind) {
        // Selects one of the merged classes; the code only makes kind 1, the Data Matrix writer.
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static <T> T requireNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
        return value;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        return CoreWriter.encode("com.google.zxing.datamatrix.DataMatrixWriter", contents, format, width, height, hints);
    }
}
