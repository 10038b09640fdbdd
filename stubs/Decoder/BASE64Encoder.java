/*
 * Stands in for Decoder.BASE64Encoder (a copy of the JDK's old internal Base64 encoder, not served
 * by any registry): hands on to java.util.Base64.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    /**
     * Gives one unbroken line, unlike the JDK's old encoder, which breaks lines every 76
     * characters.
     */
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
