/*
 * Checked exception that carries the message of a failed network call.
 */
package com.lannotra.free.musiconline.extractor;

public class NetworkException extends Exception {
    public NetworkException(String e) {
        super(e);
    }
}
