/*
 * Response handler that turns the whole response body into a byte array; subclasses supply
 * onSuccess2 and onFailure, and a read error yields null, which the request runners report as
 * failure.
 */
package com.galrania.framework.http;

import com.galrania.framework.util2.StreamUtil;

import java.io.InputStream;

public abstract class ByteArrayResponseHandler extends ResponseHandler<byte[]> {

    @Override
    public byte[] parseStream(InputStream stream) {
        return parse(stream);
    }
    
    public byte[] parse(InputStream stream) {
        byte[] data = null;
        try {
            data = StreamUtil.readBytes(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return data;
    }

}
