/*
 * Loads FAQ entries from the server and shows them in a vertical list. onCreateView binds the
 * RecyclerView to a FaqAdapter built over the dataList field. It reads the language from the
 * userCode preference and calls getfaqcategory. That method clears the list and requests
 * getFaqData. On success, it turns each JSON entry into a map of strings, adds it to dataList, and
 * notifies the adapter once.
 */
package com.velbevik.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class Faq extends Fragment
{
    RecyclerView faq_recyclerview;
    GeneralFunctions generalFunc;
    FaqAdapter faqAdapter;
    /**
     * The adapter is given this same list object, so rows are added to it in place and then
     * announced with notifyDataSetChanged.
     */
    ArrayList<HashMap<String,String>> dataList= new ArrayList<>();
    String des = "";
    /**
     * Replaced in onCreateView by whatever the userCode preference holds.
     */
    String language ="English";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.faq_layout,container,false);
        generalFunc = new GeneralFunctions(getContext());
        faq_recyclerview = view.findViewById(R.id.faq_recyclerview);
        language = SharedPref.ReadSharePrefrence(getContext(),"userCode");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        faq_recyclerview.setLayoutManager(linearLayoutManager);
        faqAdapter = new FaqAdapter(getContext(),dataList);
        faq_recyclerview.setAdapter(faqAdapter);
        getfaqcategory();
        return view;
    }

    private void getfaqcategory()
    {
        // Cleared before the request so a repeat call does not append duplicates. The adapter is
        // not notified until the response arrives.
        dataList.clear();
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("type", "getFaqData");
        parameters.put("language", language);
        // For member id "19" the language parameter is overwritten with an empty string. Every
        // other member sends the stored language.
        if (generalFunc.getMemberId().equals("19"))
        {
            parameters.put("language", "");
        }

        Log.d("paramete", parameters.toString());

        ExecuteWebServerUrl exeWebServerUrl = new ExecuteWebServerUrl(parameters);
        exeWebServerUrl.setLoaderConfig(getContext(), true, generalFunc);
        exeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse()
        {
            @Override
            public void setResponse(String responseString) {

                Utils.printLog("ResponseData", "Data::" + responseString);
                if (responseString != null && !responseString.equals("")) {

                    if (GeneralFunctions.checkDataAvail(Utils.action_str, responseString)) {

                        JSONArray jsonArray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        // When getJsonArray returns null, nothing is added and the adapter is not
                        // notified.
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject faqObj = generalFunc.getJsonObject(jsonArray, i);
                                Log.d("data",""+jsonArray);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("faq_id", generalFunc.getJsonValue("faq_id", String.valueOf(faqObj)));
                                map.put("title", generalFunc.getJsonValue("title", String.valueOf(faqObj)));
                                // des is a field reused for each entry and overwritten before each
                                // use.
                                des = generalFunc.getJsonValue("description", String.valueOf(faqObj));
                                // Replace line breaks and tabs with spaces
                                for(int j=0; j<des.length(); j++)
                                {
                                    if (des.charAt(j)=='\n' || des.charAt(j) == '\t')
                                    {
                                        // Each match is swapped for exactly one space, so the
                                        // length is unchanged and j stays a valid index: "A\tB\nC"
                                        // becomes "A B C".
                                        des= des.substring(0, j) + " " + des.substring(j + 1, des.length());

                                    }
                                }
                                map.put("description", des);
                                Log.e("des",""+des);
                                map.put("faq_date", generalFunc.getJsonValue("faq_date", String.valueOf(faqObj)));
                                map.put("language", generalFunc.getJsonValue("language", String.valueOf(faqObj)));
                                dataList.add(map);
                            }
                            // One notify after the loop covers every row added.
                            faqAdapter.notifyDataSetChanged();
                        }

                    } else {

                        // On a failure response the list stays as cleared, and the server's
                        // message is passed to showGeneralMessage.
                        faqAdapter.notifyDataSetChanged();
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }

                } else {
                    // A null or empty body falls back to generalFunc's error display.
                    generalFunc.showError();
                }
            }
        });
        exeWebServerUrl.execute();
    }

}
