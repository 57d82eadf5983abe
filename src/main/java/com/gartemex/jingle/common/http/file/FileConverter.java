/*
 * Writes a downloaded response body into the given file and returns that file as T. The caller
 * must ask for a type the File can be cast to.
 */
package com.gartemex.jingle.common.http.file;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import retrofit2.Converter;

/**
 * @Dscription : 把下载的响应内容写入文件, 返回该文件
 */
public class FileConverter<T> implements Converter<ResponseBody, T> {

    private final File file;

    public FileConverter(File file) {
        this.file = file;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(ResponseBody value) throws IOException {
        // Okio.sink opens the file for writing from the start, replacing what it held.
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            sink.writeAll(value.source());
        } finally {
            sink.close();
            value.close();
        }
        return (T) file;
    }
}
