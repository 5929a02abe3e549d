package i.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a_2 extends Converter.Factory {
    public static a_2 a() {
        return a(new Gson());
    }

    public static a_2 a(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a_2(gson);
    }

    private final Gson a;

    private a_2(Gson gson) {
        this.a = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = this.a.getAdapter(TypeToken.get(type));
        return new c_2<>(this.a, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = this.a.getAdapter(TypeToken.get(type));
        return new b_2<>(this.a, adapter);
    }
}
