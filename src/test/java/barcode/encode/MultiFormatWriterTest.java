package barcode.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import common.BitMatrix;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.junit.Test;

public class MultiFormatWriterTest {
    private static String render(BitMatrix m) {
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < m.height; y++) {
            for (int x = 0; x < m.width; x++) {
                s.append(m.get(x, y) ? "X " : "  ");
            }
            s.append('\n');
        }
        return s.toString();
    }

    // zxing core's own MultiFormatWriter, in a loader of its own since the stand-ins hide its 1-D writers.
    private static String zxing(ClassLoader core, String text, BarcodeFormat format) throws Exception {
        Class<?> formats = core.loadClass(BarcodeFormat.class.getName());
        Class<?> writer = core.loadClass("com.google.zxing.MultiFormatWriter");
        @SuppressWarnings({"unchecked", "rawtypes"})
        Object f = Enum.valueOf((Class) formats, format.name());
        return writer.getMethod("encode", String.class, formats, int.class, int.class)
                .invoke(writer.getConstructor().newInstance(), text, f, 200, 120).toString();
    }

    @Test
    public void encodesEveryNamedFormatAsZxingCoreDoes() throws Exception {
        Object[][] cases = {
            {BarcodeFormat.AZTEC, "HELLO"}, {BarcodeFormat.CODABAR, "A123456B"},
            {BarcodeFormat.CODE_39, "ABC123"}, {BarcodeFormat.CODE_93, "ABC123"},
            {BarcodeFormat.CODE_128, "Hello123"}, {BarcodeFormat.DATA_MATRIX, "Hello"},
            {BarcodeFormat.EAN_8, "1234567"}, {BarcodeFormat.EAN_13, "123456789012"},
            {BarcodeFormat.ITF, "12345678"}, {BarcodeFormat.QR_CODE, "hello"},
            {BarcodeFormat.UPC_A, "12345678901"}, {BarcodeFormat.UPC_E, "0123456"},
            {BarcodeFormat.PDF_417, "Hello"},
        };
        URL jar = BarcodeFormat.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader core = new URLClassLoader(new URL[] {jar}, null)) {
            for (Object[] c : cases) {
                BarcodeFormat format = (BarcodeFormat) c[0];
                BitMatrix m = new MultiFormatWriter().encode((String) c[1], format, 200, 120, null);
                assertEquals(format.name(), zxing(core, (String) c[1], format), render(m));
            }
        }
        // Hints reach zxing: compared with zxing's QR writer, which no stand-in hides.
        Map<EncodeHintType, Object> hints = Map.of(EncodeHintType.MARGIN, 0, EncodeHintType.ERROR_CORRECTION, "H");
        assertEquals(new com.google.zxing.MultiFormatWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 120, hints).toString(),
                render(new MultiFormatWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 120, hints)));
    }

    @Test
    public void failsForFormatWithoutWriterOrContentItCannotTake() {
        assertThrows(IllegalArgumentException.class,
                () -> new MultiFormatWriter().encode("x", BarcodeFormat.MAXICODE, 100, 100, null));
        WriterException e = assertThrows(WriterException.class,
                () -> new MultiFormatWriter().encode("1".repeat(8000), BarcodeFormat.QR_CODE, 100, 100, null));
        assertEquals("Data too big", e.getMessage());
        assertThrows(IllegalArgumentException.class,
                () -> new MultiFormatWriter().encode("12AB", BarcodeFormat.EAN_13, 100, 100, null));
    }
}
