/*
 * Builds the menu screen: a category list filled from a getAllCateogry request, plus three fixed
 * entries that open AddFaq, MyFaqList and ArticleList through generalFunc.startActivity.
 * initialize binds the views, attaches the adapter with this activity as its click listener, and
 * only then requests the categories. Each answer element becomes a map of category_id,
 * category_name and category_name_local in dataList. Tapping a category sends its name and id to
 * Dashboard and closes the menu.
 */
package com.velbevik.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Adapter.NavigationCatAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The menu: every category from the server, then the FAQ and article screens.
 */
public class Navigation extends AppCompatActivity implements NavigationCatAdapter.OnItemClickListener {
    ImageView back;
    RecyclerView nav_cat_list;
    TextView nav_add_faq, nav_faq_list, nav_article_list;
    NavigationCatAdapter adapter;
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    GeneralFunctions generalFunc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // initialize must follow setContentView, since findViewById searches the layout set there.
        initialize();
    }

    public void initialize() {
        generalFunc = new GeneralFunctions(this);
        back = findViewById(R.id.back);
        nav_cat_list = findViewById(R.id.nav_cat_list);
        nav_add_faq = findViewById(R.id.nav_add_faq);
        nav_faq_list = findViewById(R.id.nav_faq_list);
        nav_article_list = findViewById(R.id.nav_article_list);

        nav_cat_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new NavigationCatAdapter(this, dataList);
        // Registers this activity so category taps reach onItemClickList below.
        adapter.setOnItemClickListener(this);
        nav_cat_list.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nav_add_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // generalFunc was built with this activity, so each menu entry opens on top of the
                // menu, which stays in the back stack.
                generalFunc.startActivity(AddFaq.class);
            }
        });
        nav_faq_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalFunc.startActivity(MyFaqList.class);
            }
        });
        nav_article_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalFunc.startActivity(ArticleList.class);
            }
        });
        getcategory();
    }

    private void getcategory() {
        // Emptied first so reloading does not duplicate categories. onItemClickList indexes this
        // list by the tapped position.
        dataList.clear();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("type", "getAllCateogry");
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);
                if (responseString != null && !responseString.equals("")) {
                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        JSONArray jsonArray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        // No array under message leaves the list empty, and the adapter is still
                        // notified.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-object element yields null, and getJsonValue turns each of
                                // its fields into "".
                                JSONObject categoryObj = generalFunc.getJsonObject(jsonArray, i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("category_id", generalFunc.getJsonValue("category_id", categoryObj));
                                map.put("category_name", generalFunc.getJsonValue("category_name", categoryObj));
                                map.put("category_name_local", generalFunc.getJsonValue("category_name_local", categoryObj));
                                dataList.add(map);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    generalFunc.showError();
                }
            }
        });
        exeWebServer.execute();
    }

    @Override
    public void onItemClickList(View v, int position, int id, String name) {
        // Dashboard maps pos, the category id, to its strip position.
        Intent intent = new Intent(this, Dashboard.class);
        intent.putExtra("category_name", name);
        // position must be a valid index into dataList; e.g. tapping the third row sends the
        // category_id string of dataList.get(2).
        intent.putExtra("pos", dataList.get(position).get("category_id"));
        // If a Dashboard is already in the task, the activities above it, this menu included, are
        // cleared and Dashboard is started afresh with these extras rather than stacked twice.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish also closes the menu when no Dashboard was below it.
        finish();
    }
}
