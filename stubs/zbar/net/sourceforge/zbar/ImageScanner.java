// Stands in for ZBar's net.sourceforge.zbar.ImageScanner: finds a QR code in a Y800 image with ZXing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class ImageScanner {
    private SymbolSet results = new SymbolSet();

    /** Densities only tune ZBar's own scan; ZXing reads the whole crop. */
    public void setConfig(int symbology, int config, int value) {
    }

    /**
     * @return the number of codes found (0 or 1)
     */
    public int scanImage(Image image) {
        results = new SymbolSet();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(), image.getWidth(),
                    image.getHeight(), image.getCropX(), image.getCropY(), image.getCropWidth(),
                    image.getCropHeight(), false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            results.add(new Symbol(Symbol.QRCODE, result.getText()));
        } catch (Exception e) {
            // No code in this frame (or a crop outside the image).
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
