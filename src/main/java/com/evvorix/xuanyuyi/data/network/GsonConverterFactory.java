/*
 * Retrofit converter factory that writes request bodies as UTF-8 JSON with Gson and parses each
 * response in two passes. The whole response body is read into one string and first parsed as a
 * BaseResponse envelope. An invalid code becomes an ApiException carrying the raw JSON. Otherwise
 * the same string is parsed again, with the adapter for the declared type, through a lenient
 * reader that must reach the end of the document.
 */
package com.evvorix.xuanyuyi.data.network;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.util.LenientJsonReader;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit Gson解析
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON
     * will use the UTF-8 character set.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON
     * will use the UTF-8 character set.
     */
    public static GsonConverterFactory create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A raw TypeAdapter lets one lookup serve any declared type. The factory never returns
        // null, so Retrofit uses it for every request and response type it is asked about.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                  Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    private final class ResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final Charset charset = Charset.forName("UTF-8");

        ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() consumes the stream, so the body is kept as a string and reused for both
            // parses.
            String json = value.string();
            BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
            if (baseResponse.isCodeInvalid()) {
                value.close();
                // The full JSON text is stored in the exception's rawBody field, and BaseObserver
                // sees this error through onError.
                throw new ApiException(baseResponse.code, baseResponse.message, json);
            } else {

                JsonReader jsonReader = new LenientJsonReader(new StringReader(json));

                // Lenient mode accepts input that strict Gson parsing rejects, such as unquoted
                // names or single-quoted strings.
                jsonReader.setLenient(true);
                try {
                    T result = (T) adapter.read(jsonReader);
                    // After one value is read, any leftover token, such as a second top-level
                    // value, fails the conversion instead of being ignored.
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    } else {
                        return result;
                    }
                } finally {
                    // The body is closed whether the typed parse succeeds or throws.
                    value.close();
                }
            }

        }
    }

    private final class RequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset.forName("UTF-8");


        RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // Characters are encoded as UTF-8 into an in-memory okio Buffer, so the whole body
            // exists before the RequestBody is created.
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter into the buffer. Reading the
            // byte string before this step could miss characters still held in the writer.
            jsonWriter.close();
            return RequestBody.create(mediaType, buffer.readByteString());
        }

    }

}
