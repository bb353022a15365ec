package com.lv.imanara.module.reciptocr;

/**
 * One photographed receipt (JPEG bytes) to upload.
 */
public class MAReceiptImage {
    private final byte[] imageData;

    public MAReceiptImage(byte[] imageData) {
        this.imageData = imageData;
    }

    public byte[] getImageData() {
        return imageData;
    }
}
