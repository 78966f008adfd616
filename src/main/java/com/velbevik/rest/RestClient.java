/*
 * Builds the Retrofit client for the backend API, plus a Gson that writes whole-number doubles
 * without a fraction. getClient assembles a fresh OkHttp client with logging and timeouts, binds
 * ApiInterface to the configurable base URL, stores the result in a static field and returns it.
 */
package com.velbevik.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public class RestClient {

    private static String baseUrl = "https://backend.example/api/motivational_api.php/";
    /**
     * Replaced on every getClient call, because each call builds a new instance.
     */
    private static ApiInterface apiInterface;

    public static ApiInterface getClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // The second call overrides the first, so request and response lines are logged, without
        // headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();

        // The system property "velbevik.api.url" points the app at another server, e.g. the local stand-in.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(System.getProperty("velbevik.api.url", baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        apiInterface = retrofit.create(ApiInterface.class);
        return apiInterface;
    }

    public interface ApiInterface {

        /**
         * The relative path "." resolves to the base URL itself because the base URL ends with a
         * slash, so the map is posted there as url-encoded fields.
         */
        @FormUrlEncoded
        @POST(".")
        Call<Object> getResponse(@FieldMap Map<String, String> map);


        /**
         * The argument may be an absolute URL or a path relative to the base URL.
         */
        @GET
        Call<Object> getResponse(@Url String url);

        /**
         * Because this URL is absolute, uploads ignore both the base URL and the velbevik.api.url
         * override.
         */
        @Multipart // this annotation used for file upload
        @POST("https://backend.example/api/motivational_api.php/") // your end point
        Call<Object> uploadData(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    }

    /**
     * getClient's converter uses a default Gson, not this one. A whole Double is written as the
     * quoted string of its long value, so 3.0 becomes "3", while 2.5 becomes "2.5".
     */
    public static Gson getGSONBuilder() {
        return new GsonBuilder()
                .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                    @Override
                    public JsonElement serialize(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
                        if (aDouble == aDouble.longValue()) {//checks whether the double value is a whole number.
                            return new JsonPrimitive("" + aDouble.longValue());
                        } else {
                            return new JsonPrimitive("" + aDouble);
                        }
                    }
                })
                .create();
    }
}
