/*
 * Stores strings, lists of string maps and one saved post map in Android shared preferences, using
 * Gson to turn collections into JSON strings. Most methods use the default preference file.
 * savePostdata and getPostData use a separate "postdata" file, which ClearaSharePrefrence leaves
 * untouched.
 */
package com.velbevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class SharedPref {

    public static void WriteSharePrefrence(Context context, String key, String Value)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, Value);
        // apply writes asynchronously: later reads in this process see the value at once, but it
        // reaches disk afterwards.
        editor.apply();

    }

    public static void WriteSharePrefrenceList(Context context, String key, ArrayList<HashMap<String, String>> Value)
    {


        try {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = preferences.edit();

            Gson gson = new Gson();

            String json = gson.toJson(Value);


            editor.putString(key, json);
            // commit writes synchronously. Any exception while serialising or saving is swallowed,
            // so nothing is written and the caller is not told.
            editor.commit();
        }
        catch (Exception e)
        {

        }

    }

    public  static ArrayList<HashMap<String, String>> ReadSharePrefrenceList(Context context, String key)
    {

        Gson gson = new Gson();

        ArrayList<HashMap<String, String>> Value=new ArrayList<>();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String jsonString = preferences.getString(key, "");
        java.lang.reflect.Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType();
        // When nothing is stored, the key reads as an empty string and an empty list is returned
        // without parsing.
        if (!jsonString.isEmpty()) {
            Value = gson.fromJson(jsonString, type);
        }

        return Value;
    }

    public static String ReadSharePrefrence(Context context, String key)
    {


        String Value="";

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key yields an empty string rather than null.
        Value=preferences.getString(key,"");

        return Value;
    }


    public static void ClearaSharePrefrence(Context context)
    {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        settings.edit().clear().apply();



    }

    public static void savePostdata(Context context, HashMap<String,String> hashmap){
        Gson gson = new Gson();
        String hashMapString = gson.toJson(hashmap);
        //save in shared prefs
        SharedPreferences prefs = context.getSharedPreferences("postdata", Context.MODE_PRIVATE);
        // The whole map is stored as one JSON string under hashString and replaces any earlier
        // map.
        prefs.edit().putString("hashString",hashMapString).apply();
    }

    public static HashMap<String,String> getPostData(Context context){
        SharedPreferences prefs = context.getSharedPreferences("postdata", Context.MODE_PRIVATE);
        String storedHashMapString = prefs.getString("hashString","");
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // If nothing was saved, the stored string is empty and Gson returns null, so callers must
        // handle a null map.
        HashMap<String, String> testHashMap = gson.fromJson(storedHashMapString, type);
        return  testHashMap;
    }
}
