/*
 * Copies one file into another through buffered stream reads, and closes both streams even when
 * reading or writing throws.
 */
package com.obtetra.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the bytes of source into destination, replacing its content. The source is left in
     * place.
     */
    public static void copyFile(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            // Opened inside the outer try, so the input stream is still closed when the
            // destination cannot be opened.
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Only the count just read is written, so a final partial buffer adds no stale
                    // bytes.
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

}
