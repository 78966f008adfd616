/*
 * Loads the FAQ entries from the server once, when the screen is created, and filters them locally
 * by title as the user types. onCreate gives the FaqAdapter the same dataList instance that
 * getfaqcategory later fills, so one notifyDataSetChanged call after the response shows the
 * results. Each text change runs filter, which builds a new list of matches from dataList and
 * hands it to the adapter's filterList. filter never changes dataList, so every later search still
 * scans the full set.
 */
package com.velbevik.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Adapter.FaqAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFaq extends AppCompatActivity {
    RecyclerView productsRecyclerView;
    ImageView backImgView;
    EditText searchBox;
    GeneralFunctions generalFunc;
    FaqAdapter faqAdapter;
    /**
     * Shared with the adapter from onCreate onward, so entries added here appear once the adapter
     * is notified.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Read from the "userCode" preference and sent as the language parameter for most signed-in
     * members.
     */
    String language="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_faq);
        productsRecyclerView=findViewById(R.id.productsRecyclerView);
        backImgView=findViewById(R.id.backImgView);
        searchBox=findViewById(R.id.searchBox);
        language= SharedPref.ReadSharePrefrence(this,"userCode");
        generalFunc=new GeneralFunctions(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        productsRecyclerView.setLayoutManager(layoutManager);
        faqAdapter=new FaqAdapter(this,dataList);
        productsRecyclerView.setAdapter(faqAdapter);
        // The watcher is attached before the request starts, so text typed before the response
        // arrives filters an empty dataList and shows nothing.
        searchBox.addTextChangedListener(generalTextWatcher);
        getfaqcategory();
    }
    private void getfaqcategory() {
        dataList.clear();
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "getFaqData");
        // An empty member id sends "English". Member id "19" sends no language parameter at all.
        // Any other id sends the stored preference value.
        if(generalFunc.getMemberId().equals("")) {
            parameters.put("language", "English");
        }else if(!generalFunc.getMemberId().equals("19"))
            parameters.put("language", language);
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setLoaderConfig(this, true, generalFunc);
        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);

                if (responseString != null && !responseString.equals("")) {

                    // Only a response whose action field passes checkDataAvail is parsed.
                    // Otherwise the server's message is shown in a dialog.
                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                    if (isDataAvail) {
                        JSONArray jsonArray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objService = generalFunc.getJsonObject(jsonArray, i);
                                Log.d("data", jsonArray.toString());
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("faq_id", generalFunc.getJsonValue("faq_id", String.valueOf(objService)));
                                map.put("title", generalFunc.getJsonValue("title", String.valueOf(objService)));
                                map.put("description", generalFunc.getJsonValue("description", String.valueOf(objService)));
                                map.put("faq_date", generalFunc.getJsonValue("faq_date", String.valueOf(objService)));
                                map.put("language", generalFunc.getJsonValue("language", String.valueOf(objService)));
                                dataList.add(map);
                            }

                            // The adapter is notified once after the loop, not once per entry.
                            faqAdapter.notifyDataSetChanged();
                        }
                    } else {
                        faqAdapter.notifyDataSetChanged();
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    // A null or empty response means the request failed, and it produces the
                    // generic error instead of a message.
                    generalFunc.showError();
                }
            }
        });
        exeWebServer.execute();
    }
    private void filter(String text) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i=0;i<dataList.size();i++){
            HashMap<String, String> item=dataList.get(i);
            // Both sides are upper-cased, so the match is a case-insensitive substring test. For
            // example, "pay" matches the title "Payment options". Empty text matches every title,
            // so clearing the box restores the full list.
            if (item.get("title").toUpperCase().contains(text.toUpperCase()))
                list.add(item);
        }
        faqAdapter.filterList(list);
    }
    private TextWatcher generalTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }


        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            filter(sequence.toString());
        }
    };
}
