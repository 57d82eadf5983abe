/*
 * Hands Retrofit a response-body converter bound to one File that is fixed at construction. Each
 * call builds a new FileConverter around that same file, whatever type or annotations are
 * requested. Request bodies are left to the base Converter.Factory, which returns null so that
 * other factories handle them.
 */
package com.gartemex.jingle.common.http.file;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @ProjectName : Jingle
 * @Dscription : Retrofit下载文件的转换工厂类
 */
public final class FileConverterFactory extends Converter.Factory {

    private final File file;

    public FileConverterFactory(File file) {
        this.file = file;
    }

    public static FileConverterFactory create(File file) {
        return new FileConverterFactory(file);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FileConverter<>(file);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] 
            methodAnnotations, Retrofit retrofit) {
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
