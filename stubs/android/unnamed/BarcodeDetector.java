// Stands in for the barcode detector of the QR scan (play-services-vision is not on the class path): it decodes the
// QR code in each frame it is handed with ZXing and passes every pass's results to its processor.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

public class BarcodeDetector {
    /** Barcode.format of a QR code. */
    public static final int FORMAT_QR_CODE = 256;

    public interface Processor {
        void onDetections(List<Barcode> barcodes);
    }

    private final QRCodeReader reader = new QRCodeReader();
    private Processor processor;

    public void setProcessor(Processor processor) {
        this.processor = processor;
    }

    /** The QR codes found in the frame (empty when there is none). */
    public List<Barcode> detect(Bitmap frame) {
        List<Barcode> barcodes = new ArrayList<>();
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            ResultPoint[] resultPoints = result.getResultPoints();
            Point[] corners = new Point[resultPoints.length];
            for (int i = 0; i < resultPoints.length; i++) {
                corners[i] = new Point(Math.round(resultPoints[i].getX()), Math.round(resultPoints[i].getY()));
            }
            String text = result.getText();
            barcodes.add(new Barcode(FORMAT_QR_CODE, text, text, 0 /* value type: nobody reads it */, corners, null, null, null, null, null, null,
                    null, null, null, result.getRawBytes(), true));
        } catch (ReaderException noCode) {
            // No readable QR code in this frame.
        } finally {
            reader.reset();
        }
        return barcodes;
    }

    public void receiveFrame(Bitmap frame) {
        List<Barcode> barcodes = detect(frame);
        if (processor != null) processor.onDetections(barcodes);
    }

    public void release() {
        processor = null;
    }
}
