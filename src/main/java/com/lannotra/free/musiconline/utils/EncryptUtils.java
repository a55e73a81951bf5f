/*
 * Converts text to and from AES ciphertext written as an uppercase hex string. encrypt(String)
 * turns the text into bytes, ciphers them with the fixed keyValue and hex-encodes the result
 * through toHex and appendHex. decrypt(String) reverses this with toByte and the same key, so only
 * strings made by encrypt, or with the same key and cipher settings, come back intact. Nothing
 * changes after class load, so the methods can be called in any order. main runs one round trip on
 * a sample script and prints both results.
 */
package com.lannotra.free.musiconline.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    // Placeholder 16-byte AES key
    private static final byte[] keyValue = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0};
    /**
     * Lookup table for appendHex: an index from 0 to 15 picks its hex digit, in uppercase.
     */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * Text becomes bytes through the platform default charset, and decrypt(String) rebuilds the
     * String with that same default. A round trip therefore holds only while both sides share one
     * charset. A null argument throws NullPointerException.
     */
    public static String encrypt(String data) throws Exception {
        byte[] rawKey = getRawKey();
        byte[] result = encrypt(rawKey, data.getBytes());
        return toHex(result);
    }

    public static String decrypt(String data) throws Exception {
        byte[] result = decrypt(toByte(data));
        return new String(result);
    }

    /**
     * Wraps keyValue in an AES key spec and reads back its encoded form, the same bytes as
     * keyValue, so encrypt and decrypt end up with one key.
     */
    private static byte[] getRawKey() throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyValue, "AES");
        byte[] raw = key.getEncoded();
        return raw;
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // With only "AES" given, the provider picks the mode and padding. decrypt asks for the
        // same name, which keeps the two directions matched.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keyValue, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // doFinal throws if the input is not a whole cipher output for this key and these
        // settings, for example when the hex was cut short. The exception reaches the caller of
        // decrypt(String).
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * Reads each pair of characters as one byte, and with an odd length the last character is
     * dropped. For "3AFF" the first pair gives 0x3A; for the second, Integer.valueOf("FF", 16) is
     * 255, whose byteValue is -1. A non-hex pair throws NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        // A null array comes back as an empty string rather than an exception, and toByte("") in
        // turn gives an empty array.
        if (buf == null)
            return "";
        // Each byte takes exactly two characters, so this capacity is exact.
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The shift keeps the sign, so for byte -1 (0xFF) b >> 4 is -1. Masking with 0x0f brings
        // both halves into 0..15, which gives "FF"; byte 0x3A gives "3A".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    public static void main(String[] args) {

        String path = "function se_par(a) {return JSON.stringify(_se_par(a.html));};function _se_par(a) {var b = a.match(/<ol id=\\\"(.*?)\\\" class=\\\"item-section\\\">([\\s\\S]*?)<\\/ol>([\\s]*?)<\\/li>([\\s]*?)<\\/ol>/m);\n" +
                "if (!b || b.length < 4) return {results: []};b = b[2];var c = b.match(/<li><div class=\"yt-lockup yt-lockup-tile ([\\s\\S]*?)<\\/div><\\/div><\\/li>/mg);\n" +
                "if (!c) return {results: []};var d = [];for (var e = 0; e < c.length; e++) {var f = c[e];if (!/yt-lockup-video/.test(f)) continue;d.push(f);}var g = [];for (var e = 0; e < d.length; e++) {var f = d[e];if (/yt-lockup-video/.test(f)) {var h = {}; {var i = f.match(/data-context-item-id=\"(.*?)\"/);var id = \"\";if (i.length > 0) {id = i[1];}h.id = id;} {var i = f.match(/dir=\"([a-z]+?)\">(.*?)<\\/a>/i);var title = \"\";if (i.length > 0) {title = _se_par_htmle(i[2]);}h.title = title;} {var i = f.match(/<a href=\"\\/(user|channel)\\/(.*?)>(.*?)<\\/a>/);\n" +
                "var user = \"\";if (i.length > 0) {user = _se_par_htmle(i[3]);}h.user = user;} {var i = f.match(/<span class=\\\"video-time\\\" aria-hidden=\\\"true\\\">(.*?)<\\/span>/);\n" +
                "if (i.length > 0) {var j = i[1].split(\":\");}var k = 0;for (var l = j.length - 1; l >= 0; l--) k += parseInt(j[l]) * Math.pow(60, j.length - 1 - l);h.duration = k;}h.image = \"https://i.ytimg.com/vi/\" + h.id + \"/hqdefault.jpg\"; {h.view = 0;var i = f.match(/<\\/li><li>(?:.*?)([0-9.,\\s]+)(?:.*?)<\\/li><\\/ul><\\/div><div/);if (i != null && i.length >= 2) {var m = i[1].trim();var n = m.split(/[.,\\s]/);var o = 0;for (var l = n.length - 1; l >= 0; l--)o += parseInt(n[l]) * Math.pow(1000, n.length - 1 - l);h.view = o;}} {var k = f.match(/class=\"yt-lockup-meta-info\"><li>(.*?)<\\/li>/);h.date = k[1].trim();if (!h.date) {h.date = 0;}}g.push(h);}}var p = getNextPage(a);response = {};response.results = g;if (p) response.nextPageUrl = p;return response;};function _se_par_htmle(a) {a = a.replace(/&#([0-9]{1,3});/gi, function (a, b) {var c = parseInt(b);return String.fromCharCode(c);});a = a.replace(/&/g, '&');a = a.replace(/>/g, '>');a = a.replace(/</g, '<');a = a.replace(/\"/g, '\"');\n" +
                "return a;};function se_par_pl(a) {return JSON.stringify(_se_par_pl(a.html));};function _se_par_pl(a) {var b = a.match(/<ol id=\\\"(.*?)\\\" class=\\\"item-section\\\">([\\s\\S]*?)<\\/ol>([\\s]*?)<\\/li>([\\s]*?)<\\/ol>/m);\n" +
                "if (!b || b.length < 4) return {results: []};b = b[2];var c = b.match(/<li><div class=\"yt-lockup yt-lockup-tile ([\\s\\S]*?)<\\/div><\\/div><\\/li>/mg);\n" +
                "if (!c) return {results: []};var d = [];for (var e = 0; e < c.length; e++) {var f = c[e];if (!/yt-lockup-playlist/.test(f)) continue;d.push(f);}var g = [];for (var e = 0; e < d.length; e++) {var f = d[e];if (/yt-lockup-playlist/.test(f)) {var h = {};h.type = \"PLAYLIST\"; {var i = f.match(/<a href=\".*?list=(.*?)\"/);var id = \"\";if (i.length > 0) {id = i[1];}h.id = id;} {var i = f.match(/<a href=\"\\/(user|channel)\\/(.*?)>(.*?)<\\/a>/);\n" +
                "var user = \"\";if (i.length > 0) {user = _se_par_htmle(i[3]);}h.user = user;} {var i = f.match(/dir=\"([a-z]+?)\">(.*?)<\\/a>/i);var title = \"\";if (i.length > 0) {title = _se_par_htmle(i[2]);}h.title = title;} {var i = f.match(/<span class=\"formatted-video-count-label\"><b>(.*?)<\\/b>/);var videoCount = 0;if (i.length > 0) {videoCount = i[1];}h.videoCount = videoCount;} {var i = f.match(/=\"(https:\\/\\/i\\.ytimg\\.com\\/.*?hqdefault\\.jpg.*?)\"/);var imagedefault = \"\";if (i.length > 0) {imagedefault = _se_par_htmle(i[1]);}h.image = imagedefault;}g.push(h);}}var p = getNextPage(a);response = {};response.results = g;if (p) response.nextPageUrl = p;return response;};function getNextPage(a) {var p = null; {var o = a.match(/search-pager([\\s\\S]*?)<\\/div>/);if (o != null && o.length == 2) {var search_paper = o[1];var results_matches = search_paper.match(/<a(.*?)<\\/a>/g);if (results_matches != null && results_matches.length >= 2) {var last_result = results_matches[results_matches.length - 1];var url_matches = last_result.match(\"href=\\\"(.*?)\\\"\");if (url_matches != null && url_matches.length == 2) p = \"https://youtube.com\" + url_matches[1];}}}return p;};";
        String encrypt = null;
        try {
            // If encryption fails, encrypt stays null. The decrypt call below then throws inside
            // toByte, its own catch prints that, and both lines print null.
            encrypt = encrypt(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String decrypt = null;
        try {
            decrypt = decrypt(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Encrypt : " + encrypt);
        System.out.println("Decrypt : " + decrypt);

    }

}
