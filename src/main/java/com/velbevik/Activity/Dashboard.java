/*
 * Shows a home screen with a horizontal strip of content categories above a container that holds
 * one fragment at a time, chosen by category name. The category list is read from shared
 * preferences and fetched from the server only when that cache is empty. The fetched list is
 * written back to the cache. Startup can jump straight to a category when the launching intent
 * carries "category_name" and "pos"; otherwise News & Articles is shown. Taps in the strip go
 * through onItemClickList, which records the chosen category id that the search card later passes
 * on.
 */
package com.velbevik.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Adapter.CatAdapter;
import com.velbevik.Fragment.AboutUs;
import com.velbevik.Fragment.Contactus;
import com.velbevik.Fragment.Faq;
import com.velbevik.Fragment.NewsAndArticle;
import com.velbevik.Fragment.Resourcess;
import com.velbevik.Fragment.SaftyTips;
import com.velbevik.Fragment.Videos;
import com.velbevik.Fragment.WhatisCorona;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity implements CatAdapter.OnItemClickListener {
    ImageView navigation;
    RecyclerView cat_list;
    CatAdapter adapter;
    EditText people;
    CardView lyt_serach;
    String language = "";
    public boolean flaag = false;

    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    GeneralFunctions generalFunc;
    /**
     * Id of the last tapped category, sent as "category_id" to search; until a tap happens it
     * stays "1", so search opens SearchProductsActivity.
     */
    String cat_id = "1";
    /**
     * Adapter position handed to CatAdapter, replaced by the "pos" intent extra when present.
     */
    String position = "1";
    String category_name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        initialize();
    }

    public void initialize() {

        lyt_serach = findViewById(R.id.lyt_serach);
        people = findViewById(R.id.people);
        language = SharedPref.ReadSharePrefrence(getActContext (), "language");

        generalFunc = new GeneralFunctions(this);

        String   userCode = SharedPref.ReadSharePrefrence(this, "userCode");


        String codeResult= "";

        // Any stored value other than "english" or an empty string selects "ny"; for example a
        // stored "chichewa" gives "ny", while "" or "english" gives "en".
        if (!userCode.equals("english") && !userCode.isEmpty()) {
            codeResult="ny";

        }
        else {
            codeResult= "en";
        }
        // The chosen locale becomes both the JVM default and the configuration of the base
        // context's resources, so later resource lookups through that context resolve in this
        // language.
        Locale locale = new Locale(codeResult);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


        category_name =getIntent().getStringExtra("category_name");
        if (getIntent().getStringExtra("pos")!=null){
            position =getIntent().getStringExtra("pos");
        }

        // The cached list is used as-is when present; only an empty result triggers the network
        // fetch below.
        dataList = SharedPref.ReadSharePrefrenceList ( getActContext (), "category_list" );
        cat_list = findViewById(R.id.cat_list);
        navigation = findViewById(R.id.navigation);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cat_list.setLayoutManager(layoutManager);
        // This adapter shares the dataList object, so getcategory's in-place clear and add calls
        // reach the strip once notifyDataSetChanged runs.
        adapter = new CatAdapter(this, dataList, position);
        cat_list.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        cat_list.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
        // Any exception thrown while starting the request is swallowed, leaving the strip with
        // whatever dataList holds and no message to the user.
        try {
            if (dataList.size()==0){
                getcategory();
            }
        }catch (Exception e) {
        }
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Navigation.class);
                // Both this and the search screens are started with request code 90.
                startActivityForResult(intent, 90);
                overridePendingTransition( R.anim.slide_in_down, R.anim.slide_out_down);
            }
        });
        lyt_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Category id "6" routes search to SearchFaq; every other id, including the
                // default "1", goes to SearchProductsActivity.
                if (cat_id.equals("6")) {
                    Intent intent = new Intent (getActContext(), SearchFaq.class);
                    intent.putExtra("category_id",cat_id);
                    startActivityForResult(intent, 90);
                } else {
                    Intent intent = new Intent (getActContext(), SearchProductsActivity.class);
                    intent.putExtra("category_id",cat_id);
                    startActivityForResult(intent, 90);
                }
            }
        });


        // Tests the same extra already stored in category_name, so when it is present the default
        // News & Articles fragment is never added.
        if(getIntent().getStringExtra("category_name")!=null){
            naviagationintent(category_name,position);

        }else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new NewsAndArticle()).commit();
        }
    }

    /**
     * Rebuilds the strip adapter with pos so the strip reflects the requested position, then shows
     * the fragment whose English name matches exactly. The names are distinct, so at most one
     * branch runs; an unmatched name leaves the container empty, because initialize adds no
     * default in this path.
     */
    private void naviagationintent(String category_name, String pos) {
        navigation = findViewById(R.id.navigation);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cat_list.setLayoutManager(layoutManager);
        adapter = new CatAdapter(this, dataList, pos);
        adapter.setOnItemClickListener(this);
        cat_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (category_name.equals( "About us")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AboutUs()).commit();
        }
        if (category_name.equals( "What is Coronavirus?")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new WhatisCorona()).commit();

        }
        if (category_name.equals("Safety Tips" )) {

             getSupportFragmentManager().beginTransaction().replace(R.id.container, new SaftyTips()).commit();

        }
        // The expected name ends with a space, so a name without that trailing space matches
        // nothing here.
        if (category_name.equals( "News & Articles ")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new NewsAndArticle()).commit();

        }
        if (category_name.equals( "Videos")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Videos()).commit();

        }
        if (category_name.equals( "FAQ" )) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Faq()).commit();

        }
        if (category_name.equals("Contact us")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Contactus()).commit();

        }
        if (category_name.equals("Resource")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Resourcess()).commit();

        }

    }

    /**
     * Clears the shared list before the request, so the strip is empty until a successful response
     * refills it.
     */
    private void getcategory() {
        dataList.clear();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("type",  "getAllCateogry");
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {

            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);

                // Null or empty responses go to showError; non-empty ones are checked for the
                // action flag before being parsed.
                if (responseString != null && !responseString.equals("")) {

                    if ( GeneralFunctions.checkDataAvail( Utils.action_str, responseString)) {

                        dataList.clear();
                        JSONArray jsonArray = generalFunc.getJsonArray( Utils.message_str, responseString);

                        // A fixed About us entry with id "8" is always placed first, ahead of the
                        // server categories.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("category_id", "8");
                        map.put("category_name",  "About us");
                        map.put("category_name_local", "zambiri zaife");

                        dataList.add(map);

                        if (jsonArray != null) {
                            // The last entry of the server list is left out, as is category 5
                            for (int i = 0; i < jsonArray.length() - 1; i++) {
                                JSONObject categoryObj = generalFunc.getJsonObject(jsonArray, i);
                                HashMap<String, String> map_ = new HashMap<>();
                                map_.put("category_id", generalFunc.getJsonValue("category_id", categoryObj + ""));
                                map_.put("category_name", generalFunc.getJsonValue("category_name", categoryObj + ""));
                                map_.put("category_name_local", generalFunc.getJsonValue("category_name_local", categoryObj + ""));
                                // For example, a server array of ids 1, 2, 5, 6, 7 yields 8, 1, 2,
                                // 6: the loop stops before 7 and id 5 is dropped.
                                if (!generalFunc.getJsonValue("category_id", categoryObj).equals("5")) {
                                    dataList.add(map_);
                                }
                            }

                            // The list is cached only after a non-null array is parsed, so the
                            // next launch reads it from preferences instead of fetching again.
                            adapter.notifyDataSetChanged();
                            SharedPref.WriteSharePrefrenceList(getActContext(),"category_list",dataList);
                        }

                    } else {
                        // When the action check fails, the list has already been cleared and the
                        // server's message text is shown to the user.
                        adapter.notifyDataSetChanged();
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue( Utils.message_str, responseString));
                    }
                } else {
                    generalFunc.showError();
                }
            }
        });
        exeWebServer.execute();
    }

    /**
     * Handles taps from CatAdapter; only type 0 is acted on and any other type is ignored. It
     * first stores the tapped row's id for the search card, then swaps the fragment by exact
     * English name. Here position indexes dataList directly, so it must be a valid index into the
     * same list the adapter shows.
     */
    @Override
    public void onItemClickList(View v, int position, int type, String cat_name) {

        Log.e("itemId",position+"");

        if (type == 0) {
            cat_id = dataList.get(position).get("category_id");
            if (cat_name.equals( "About us")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new AboutUs()).commit();
            }
            if (cat_name.equals( "What is Coronavirus?")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new WhatisCorona()).commit();

            }
            if (cat_name.equals( "Safety Tips")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new SaftyTips()).commit();

            }
            // As in naviagationintent, the trailing space is part of the name that must match.
            if (cat_name.equals( "News & Articles ")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new NewsAndArticle()).commit();
            }
            if (cat_name.equals( "Videos")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Videos()).commit();

            }
            if (cat_name.equals( "FAQ")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Faq()).commit();

            }
            if (cat_name.equals("Contact us")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Contactus()).commit();

            }
            if (cat_name.equals("Resource")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Resourcess()).commit();

            }
        }
    }
    /**
     * Returns the application context, which is used for preference access and for building
     * intents that this activity then starts.
     */
    private Context getActContext() {
        return this.getApplicationContext();
    }

}
