/*
 * Fetches the FAQ list with a getFaqData request and shows it in a vertical RecyclerView. onCreate
 * sets up the list and adapter before calling getFaqList, so the adapter exists when the answer
 * arrives and is told to redraw. getFaqList empties dataList, then turns each array element of the
 * answer's message into a map of faq_id, title, description and language.
 */
package com.velbevik.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Adapter.MyFaqAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every FAQ, in all languages, by title. Tapping one opens EditFaqList.
 */
public class MyFaqList extends AppCompatActivity {
    ImageView cancle;
    RecyclerView faq_recyclerview;
    MyFaqAdapter adapter;
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    GeneralFunctions generalFunc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_faq_list);
        generalFunc = new GeneralFunctions(this);
        cancle = findViewById(R.id.cancle);
        faq_recyclerview = findViewById(R.id.faq_recyclerview);
        faq_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyFaqAdapter(this, dataList);
        faq_recyclerview.setAdapter(adapter);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getFaqList();
    }

    private void getFaqList() {
        // Cleared before the request, so calling getFaqList again does not append a second copy of
        // every row.
        dataList.clear();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "getFaqData");
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                // Logs the raw answer text at debug level before any check, so an empty answer is
                // logged too.
                Utils.printLog("ResponseData", "Data::" + responseString);
                if (responseString != null && !responseString.equals("")) {
                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {
                        JSONArray jsonArray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        // A missing or non-array message gives null; the loop is skipped but the
                        // adapter is still notified.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An element that is not a JSON object gives null here.
                                // getJsonValue then returns "" for every key, so the row is still
                                // added with empty values.
                                JSONObject faqObj = generalFunc.getJsonObject(jsonArray, i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("faq_id", generalFunc.getJsonValue("faq_id", faqObj));
                                map.put("title", generalFunc.getJsonValue("title", faqObj));
                                map.put("description", generalFunc.getJsonValue("description", faqObj));
                                map.put("language", generalFunc.getJsonValue("language", faqObj));
                                // Rows keep the server's order; e.g. an array of three objects
                                // adds three maps at positions 0 to 2.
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
}
