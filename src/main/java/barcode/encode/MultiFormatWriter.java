/*
 * Dispatches barcode encoding to the ZXing writer that matches the requested format. Each call
 * builds a new writer for that format and passes every argument to it unchanged. A format with no
 * case below fails with IllegalArgumentException before any encoding starts.
 */
package barcode.encode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

public final class MultiFormatWriter implements BarcodeWriter {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat barcodeFormat, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        Writer barcodeWriter;
        // A null barcodeFormat throws NullPointerException at this switch, because switching on a
        // null enum fails before any case is tested.
        switch (barcodeFormat) {
            case AZTEC:
                // A new writer is built on each call, so no writer state is carried from one
                // encode to the next.
                barcodeWriter = new AztecWriter();
                break;
            case CODABAR:
                barcodeWriter = new CodaBarWriter();
                break;
            case CODE_39:
                barcodeWriter = new Code39Writer();
                break;
            case CODE_93:
                barcodeWriter = new Code93Writer();
                break;
            case CODE_128:
                barcodeWriter = new Code128Writer();
                break;
            case DATA_MATRIX:
                barcodeWriter = new DataMatrixWriter();
                break;
            case EAN_8:
                barcodeWriter = new EAN8Writer();
                break;
            case EAN_13:
                barcodeWriter = new EAN13Writer();
                break;
            case ITF:
                barcodeWriter = new ITFWriter();
                break;
            case QR_CODE:
                barcodeWriter = new QRCodeWriter();
                break;
            case UPC_A:
                barcodeWriter = new UPCAWriter();
                break;
            case UPC_E:
                barcodeWriter = new UPCEWriter();
                break;
            case PDF_417:
                barcodeWriter = new PDF417Writer();
                break;
            // This branch is reached by enum constants that have no case above, for example
            // MAXICODE, and names the format in the message.
            default:
                throw new IllegalArgumentException("No encoder available for format " + barcodeFormat);
        }
        // The size and the hints are passed through as given; any checks on them belong to the
        // chosen writer.
        return barcodeWriter.encode(contents, barcodeFormat, width, height, hints);
    }
}
