/*
 * Shows a vertical list of post titles loaded from the server with a "getallPostTitle" request.
 * initialize binds a RecyclerView adapter to the shared dataList and then calls getList. getList
 * clears the list and sends the request; on success it adds one map per post, holding "post_id"
 * and "title", and notifies the adapter. A failed request shows the server's message or a generic
 * error.
 */
package com.velbevik.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Adapter.AdapterArticleList;
import com.velbevik.Adapter.NavigationCatAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleList extends AppCompatActivity implements AdapterArticleList.OnItemClickListener, NavigationCatAdapter.OnItemClickListener {
    RecyclerView article_list;
    AdapterArticleList adapter;
    ImageView cancle;
    /**
     * The adapter receives this same list instance, and getList changes it in place and then
     * notifies the adapter, so the field must not be reassigned.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

    GeneralFunctions generalFunc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        initialize();
    }


    public void initialize()
    {
        article_list=findViewById(R.id.article_list);
        cancle=findViewById(R.id.cancle);
        generalFunc = new GeneralFunctions(this);


        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        article_list.setLayoutManager(mLayoutManager);

        adapter = new AdapterArticleList(this, dataList);
        article_list.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        article_list
                .setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();


        // Any exception thrown while building or starting the request is swallowed here; response
        // errors are handled in the listener instead.
        try {
            getList();
        } catch (Exception ignored) {
        }


    }

    private void getList() {
        // Cleared before each request, so calling getList again replaces the rows instead of
        // appending duplicates.
        dataList.clear();
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("type", "getallPostTitle");

        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(ArticleList.this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);
                if (responseString != null && !responseString.equals("")) {
                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);
                    if (isDataAvail == true) {
                        // A null array leaves the list empty and shows no message.
                        JSONArray obj_arr = generalFunc.getJsonArray(Utils.message_str, responseString);
                        if (obj_arr != null) {

                            for (int i = 0; i < obj_arr.length(); i++) {
                                JSONObject obj_temp = generalFunc.getJsonObject(obj_arr, i);
                                HashMap<String, String> mapData = new HashMap<>();
                                // obj_temp + "" turns the object back into JSON text for the
                                // string-based getJsonValue; a missing key is stored as whatever
                                // that method returns.
                                mapData.put("post_id", generalFunc.getJsonValue("post_id", obj_temp + ""));
                                mapData.put("title", generalFunc.getJsonValue("title", obj_temp + ""));

                                dataList.add(mapData);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else {

                        // On a server-side failure the list stays empty, since it was cleared
                        // before the request, and the server's message is shown.
                        adapter.notifyDataSetChanged();
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    // A null or empty response shows the generic error without changing the list.
                    generalFunc.showError();
                }
            }
        });
        exeWebServer.execute();

    }

    @Override
    public void onItemClickList(View v, int position, int menuPosition, String post_id) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
