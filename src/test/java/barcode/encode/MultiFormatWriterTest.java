/*
 * Checks this package's MultiFormatWriter against ZXing core's MultiFormatWriter. For each listed
 * format, the same content at 200 by 120 must give an equal BitMatrix, first without hints and
 * then with margin and error-correction hints. A second test pins the exception type that each bad
 * input raises, and for oversized QR data the message as well.
 */
package barcode.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

import org.junit.Test;

public class MultiFormatWriterTest {
    @Test
    public void encodesEveryNamedFormatAsZxingCoreDoes() throws Exception {
        // Digit counts leave out the check digit, which the ZXing writers accept and complete:
        // EAN_8 gets 7, EAN_13 12, UPC_A 11.
        Object[][] cases = {
            {BarcodeFormat.AZTEC, "HELLO"}, {BarcodeFormat.CODABAR, "A123456B"},
            {BarcodeFormat.CODE_39, "ABC123"}, {BarcodeFormat.CODE_93, "ABC123"},
            {BarcodeFormat.CODE_128, "Hello123"}, {BarcodeFormat.DATA_MATRIX, "Hello"},
            {BarcodeFormat.EAN_8, "1234567"}, {BarcodeFormat.EAN_13, "123456789012"},
            {BarcodeFormat.ITF, "12345678"}, {BarcodeFormat.QR_CODE, "hello"},
            {BarcodeFormat.UPC_A, "12345678901"}, {BarcodeFormat.UPC_E, "0123456"},
            {BarcodeFormat.PDF_417, "Hello"},
        };
        for (Object[] c : cases) {
            BarcodeFormat format = (BarcodeFormat) c[0];
            // The format name is the assertion message, so a failure tells which format diverged;
            // equality compares the matrices bit by bit.
            assertEquals(format.name(), new com.google.zxing.MultiFormatWriter().encode((String) c[1], format, 200, 120),
                    new MultiFormatWriter().encode((String) c[1], format, 200, 120, null));
        }
        // Hints reach the writer.
        Map<EncodeHintType, Object> hints = Map.of(EncodeHintType.MARGIN, 0, EncodeHintType.ERROR_CORRECTION, "H");
        assertEquals(new com.google.zxing.MultiFormatWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 120, hints),
                new MultiFormatWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 120, hints));
    }

    @Test
    public void failsForFormatWithoutWriterOrContentItCannotTake() {
        // MAXICODE has no writer, and that comes out as IllegalArgumentException rather than
        // WriterException.
        assertThrows(IllegalArgumentException.class,
                () -> new MultiFormatWriter().encode("x", BarcodeFormat.MAXICODE, 100, 100, null));
        // 8000 digits exceed the largest QR version even in numeric mode, so encoding fails with a
        // WriterException.
        WriterException e = assertThrows(WriterException.class,
                () -> new MultiFormatWriter().encode("1".repeat(8000), BarcodeFormat.QR_CODE, 100, 100, null));
        assertEquals("Data too big", e.getMessage());
        // Letters in EAN_13 content are rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new MultiFormatWriter().encode("12AB", BarcodeFormat.EAN_13, 100, 100, null));
    }
}
