package com.ralsanix.a347.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * A stand-in for the host's PDF renderer, android.graphics.pdf.PdfDocument, whose native code
 * Robolectric does not have (startPage throws "document is closed!"). Test side only: use it with
 * {@code @Config(shadows = ShadowPdfDocument.class)} and {@code @GraphicsMode(NATIVE)}. Each page
 * is a white Bitmap the app draws on through {@code page.getCanvas()}; writeTo writes a plain
 * PDF 1.4 file with one page per Bitmap, each page one RGB image (FlateDecode) filling it.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private PdfDocument.Page current;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
        // no native document
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Previous page not finished!");
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Page's constructor is private: make one around a Canvas on this page's Bitmap
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(bitmap)),
                ClassParameter.from(PdfDocument.PageInfo.class, info));
        infos.add(info);
        bitmaps.add(bitmap);
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        if (closed) throw new IllegalStateException("document is closed!");
        if (page == null || page != current) throw new IllegalStateException("invalid page");
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(infos);
    }

    @Implementation
    protected void close() {
        closed = true;
        current = null;
    }

    @Implementation
    protected void finalize() {
        // nothing native to free
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("Current page not finished!");
        Pdf pdf = new Pdf();
        pdf.text("%PDF-1.4\n");
        int n = bitmaps.size();
        // objects: 1 catalog, 2 page tree, then per page: page, contents, image
        pdf.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
        pdf.object(2, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            Bitmap b = bitmaps.get(i);
            int w = b.getWidth(), h = b.getHeight(), page = 3 + 3 * i;
            pdf.object(page, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "]"
                    + " /Resources << /XObject << /Im0 " + (page + 2) + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>");
            pdf.stream(page + 1, "", ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII));
            pdf.stream(page + 2, "/Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb(b));
        }
        int xref = pdf.out.size();
        pdf.text("xref\n0 " + (pdf.offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : pdf.offsets) pdf.text(String.format("%010d 00000 n \n", offset));
        pdf.text("trailer\n<< /Size " + (pdf.offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.out.writeTo(out);
        out.flush();
    }

    // The page's pixels, top row first, 3 bytes a pixel, deflated
    private static byte[] rgb(Bitmap b) throws IOException {
        int w = b.getWidth(), h = b.getHeight();
        int[] pixels = new int[w * h];
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            byte[] row = new byte[w * 3];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = pixels[y * w + x];
                    row[3 * x] = (byte) (p >> 16);
                    row[3 * x + 1] = (byte) (p >> 8);
                    row[3 * x + 2] = (byte) p;
                }
                z.write(row);
            }
        }
        return zipped.toByteArray();
    }

    // Numbered objects in order, with their byte offsets for the xref table
    private static class Pdf {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final List<Integer> offsets = new ArrayList<>();

        void text(String s) {
            byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
            out.write(b, 0, b.length);
        }

        void object(int number, String body) {
            offsets.add(out.size());
            text(number + " 0 obj\n" + body + "\nendobj\n");
        }

        void stream(int number, String dict, byte[] data) {
            offsets.add(out.size());
            text(number + " 0 obj\n<< " + dict + "/Length " + data.length + " >>\nstream\n");
            out.write(data, 0, data.length);
            text("\nendstream\nendobj\n");
        }
    }
}
