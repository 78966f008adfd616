/*
 * Searches posts on the server as the user types, shows them through RecentViewedAdapter, and lets
 * the user open a post or share it as a Firebase Dynamic Link. Each text change stores the query
 * in currentSearchQuery and calls findProducts. findProducts clears the list, cancels the previous
 * request, and sends the query with the launching intent's category_id and the member id. A
 * response is dropped if its query is no longer current. Sharing builds the link locally and opens
 * a chooser with request code 1. onActivityResult then reports the share through ShareUri, which
 * writes the new count into the tapped view. flag keeps onResume from rerunning the search after
 * the chooser closes.
 */
package com.velbevik.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.velbevik.Adapter.RecentViewedAdapter;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchProductsActivity extends AppCompatActivity implements TextWatcher, RecentViewedAdapter.OnItemClickListener {

    ImageView backImgView;
    EditText searchBox;
    TextView noProductsTxtView;
    RecyclerView productsRecyclerView;
    ImageView listChangeImgView;
    // Set while sharing so that onResume does not reload the results
    boolean flag=false;
    /**
     * The view tapped for sharing. It is kept so ShareUri's response can write the updated count
     * into it. It stays null until the first share tap.
     */
    TextView sharecount=null;
    /**
     * Set by buildDeepLink, then read by onActivityResult to decide whether to report a share, and
     * by ShareUri as the request parameter.
     */
    String post_id="";

    GeneralFunctions generalFunc;
    String currentSearchQuery = "";
    /**
     * Holds the most recent search request so the next search can cancel it before starting its
     * own.
     */
    ExecuteWebServerUrl exeServerUrlTask;
    RecentViewedAdapter adapter;
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    ProgressBar loading;
    GridLayoutManager mGridLayoutManager;
    boolean mIsLoading = false;
    boolean isNextPageAvailable = false;
    /**
     * Reset to 1 on every fresh search and raised by one after each response with data. A value
     * below 2 means no results have arrived yet for the current query.
     */
    int next_page_str = 1;
    /**
     * Read and flipped only by the list-toggle click handler, together with grid.
     */
    String CURRENT_PRODUCT_DISPLAY_MODE = "GRID";
    boolean grid = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard with the screen, so the user can type a query straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_search_products);
        generalFunc = new GeneralFunctions(getActContext());

        backImgView = findViewById(R.id.backImgView);
        noProductsTxtView = findViewById(R.id.noProductsTxtView);
        searchBox = findViewById(R.id.searchBox);
        productsRecyclerView = findViewById(R.id.productsRecyclerView);
        listChangeImgView = findViewById(R.id.listChangeImgView);
        listChangeImgView.setVisibility(View.GONE);
        loading = findViewById(R.id.loading);
        adapter = new RecentViewedAdapter(getActContext(), dataList);
        adapter.setOnItemClickListener(this);
        productsRecyclerView.setAdapter(adapter);
        productsRecyclerView.setNestedScrollingEnabled(false);
        backImgView.setOnClickListener(new setOnClickList());
        searchBox.addTextChangedListener(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // A span count of 1 lays out one item per row even in grid mode.
        mGridLayoutManager = new GridLayoutManager(this, 1);
        if (!grid) {
            productsRecyclerView.setLayoutManager(new LinearLayoutManager(getActContext()));
        } else {
            productsRecyclerView.setLayoutManager(mGridLayoutManager);
        }
        listChangeImgView.setOnClickListener(new setOnClickList());

        setLabels();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // On first start the query is empty, so findProducts only resets state and sends nothing.
        // After returning from an opened article, flag is false and the current query is searched
        // again.
        if(flag==false){
            findProducts(false, currentSearchQuery);
        }

    }

    public void setLabels() {
        searchBox.setHint("Search products");
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Concatenating with "" turns the CharSequence into a String, which the staleness check in
        // the response compares with equals.
        currentSearchQuery = "" + s;
        findProducts(false, currentSearchQuery);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        Utils.hideKeyboard((Activity) getActContext());
        super.onBackPressed();
    }

    /**
     * isFromRecurring false means a fresh search: the list is emptied and paging restarts at 1
     * before anything else. A true value keeps existing rows, and the error view is then skipped
     * on an empty response.
     */
    public void findProducts(boolean isFromRecurring, String searchQuery) {
        if (isFromRecurring == false) {

            dataList.clear();
            adapter.notifyDataSetChanged();
            next_page_str = 1;
        }
        // A blank or whitespace-only query sends no request. It hides the spinner and resets
        // paging, so the list stays empty.
        if (searchQuery.trim().equals("")) {
            if (loading.getVisibility() == View.VISIBLE) {
                loading.setVisibility(View.GONE);
            }
            next_page_str = 1;
            isNextPageAvailable = false;
            return;
        }
        // Cancelling the earlier request works together with the query check in the callback, so
        // results for old text do not overwrite newer ones.
        if (exeServerUrlTask != null) {
            exeServerUrlTask.cancel();
            exeServerUrlTask = null;
        }
        // The spinner is shown only for fresh searches.
        if (loading.getVisibility() != View.VISIBLE && isFromRecurring == false) {
            loading.setVisibility(View.VISIBLE);
        }
        if (noProductsTxtView.getVisibility() != View.GONE) {
            noProductsTxtView.setVisibility(View.GONE);
        }
        HashMap<String, String> parameters = new HashMap<>();
        String urlType = "getDataSerach";
        parameters.put("type", urlType);
        parameters.put("serach_tag", searchQuery);
        // getStringExtra returns null when the launching intent has no "category_id" extra, and
        // that null is then stored as the parameter value.
        parameters.put("category_id", getIntent().getStringExtra("category_id"));
        parameters.put("user_id", generalFunc.getMemberId());
        Log.d("parameter", parameters.toString());
        ExecuteWebServerUrl exeWebServer = new ExecuteWebServerUrl(parameters);
        exeWebServer.setIsDeviceTokenGenerate(true, "vDeviceToken");
        exeServerUrlTask = exeWebServer;

        exeWebServer.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {

            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);
                // Ignore responses for queries that are no longer current
                if (currentSearchQuery.equals(searchQuery) == false) {
                    return;
                }
                if (responseString != null && !responseString.equals("")) {

                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);
                    // The list is cleared again on a fresh search's response, so its results
                    // replace any rows rather than adding to them.
                    if (isFromRecurring == false) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (isDataAvail == true) {
                        JSONArray messageArray = generalFunc.getJsonArray(Utils.message_str, responseString);
                        JSONArray userwishlistarray = generalFunc.getJsonArray("UserWishListData", responseString);
                        ArrayList<String> categoryid = new ArrayList<>();
                        if (userwishlistarray != null) {
                            for (int i = 0; i < userwishlistarray.length(); i++) {
                                JSONObject objService = generalFunc.getJsonObject(userwishlistarray, i);
                                String category = generalFunc.getJsonValue("category_id", objService);
                                categoryid.add(category);
                            }
                        }
                        if (messageArray != null) {
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject obj_temp = generalFunc.getJsonObject(messageArray, i);
                                String post_id = generalFunc.getJsonValue("post_id", obj_temp);
                                String category_id = generalFunc.getJsonValue("category_id", obj_temp);
                                String author_image = generalFunc.getJsonValue("author_image", obj_temp);
                                String author_name = generalFunc.getJsonValue("author_name", obj_temp);
                                String published_date = generalFunc.getJsonValue("published_date", obj_temp);
                                String title = generalFunc.getJsonValue("title", obj_temp);
                                String description_default = generalFunc.getJsonValue("description_default", obj_temp);
                                String type = generalFunc.getJsonValue("type", obj_temp);
                                String post_url = generalFunc.getJsonValue("post_url", obj_temp);
                                String language = generalFunc.getJsonValue("language", obj_temp);
                                String category_name = generalFunc.getJsonValue("category_name", obj_temp);
                                String count_fav = generalFunc.getJsonValue("count_fav", obj_temp);
                                String comment_count = generalFunc.getJsonValue("comment_count", obj_temp);
                                String share_count = generalFunc.getJsonValue("share_count", obj_temp);
                                String flag_like = generalFunc.getJsonValue("flag_like", obj_temp);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("post_id", post_id);
                                map.put("category_id", category_id);
                                map.put("author_image", author_image);
                                map.put("author_name", author_name);
                                map.put("published_date", published_date);
                                map.put("title", title);
                                // The description is stored as plain text. The share flow later
                                // reuses it as the link's preview description.
                                map.put("description_default", Utils.html2text(description_default));
                                map.put("type", type);
                                map.put("post_url", post_url);
                                map.put("language", language);
                                map.put("category_name", category_name);
                                map.put("count_fav", count_fav);
                                map.put("comment_count", comment_count);
                                map.put("share_count", share_count);
                                map.put("flag_like", flag_like);
                                dataList.add(map);

                            }
                        }
                        adapter.notifyDataSetChanged();
                        // After a page with data, the counter advances. For example, the first
                        // response moves next_page_str from 1 to 2, which also stops the
                        // no-results message from appearing for this query.
                        isNextPageAvailable = true;
                        next_page_str = next_page_str + 1;

                    } else {
                        // The server's message is shown only when no page has loaded yet for this
                        // query.
                        if (next_page_str < 2) {
                            noProductsTxtView.setText(generalFunc.getJsonValue(Utils.message_str, responseString));
                            noProductsTxtView.setVisibility(View.VISIBLE);
                        }
                        isNextPageAvailable = false;
                    }
                    mIsLoading = false;

                    closeLoader();

                } else {
                    // An empty or null response on a fresh search only hides the spinner. No
                    // message is shown.
                    if (isFromRecurring == false) {
                        generateErrorView();
                    }
                }
            }
        });
        exeWebServer.execute();
    }

    @Override
    public void onItemClickList(View v, int position, int action) {
        if(action==2){
            flag=true;
            if(!generalFunc.getMemberId().isEmpty()){
                // The clicked view must be a TextView for the share action, because ShareUri later
                // writes the count into it.
                sharecount=(TextView)v;
                Uri uri = buildDeepLink
                        (dataList.get(position).get("post_url"),
                                dataList.get(position).get("post_id"),
                                dataList.get(position).get("title"),
                                dataList.get(position).get("description_default"));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app sampleapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
                // Request code 1 is the value onActivityResult checks before reporting the share.
                startActivityForResult(Intent.createChooser(shareIntent, "share"),1);
            }
        }
        if(action==1){
            // Clearing flag lets onResume rerun the current search when the user comes back from
            // the article.
            flag=false;
            Intent i = new Intent(getActContext(), ArticleDescription.class);
            i.putExtra("post_id",dataList.get(position).get("post_id"));
            startActivity(i);
        }
    }

    /**
     * Stores post_id for ShareUri, which runs after the chooser returns. The link is built locally
     * by buildDynamicLink with no network call, and an "http:" post_url becomes "https:" for the
     * preview image.
     */
    public Uri buildDeepLink(String post_url, String post_id, String title, String description) {
        this.post_id=post_id;
        Log.d("url",post_url.replaceFirst("^http:","https:"));
        // The post id travels as the "post" query parameter of the link target. A minimum version
        // of 0 lets any installed version of the app open the link.
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://www.sampleapp.example?post=" + post_id))
                .setDomainUriPrefix("https://links.sampleapp.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.velbevik")
                                .setMinimumVersion(0)
                                .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(title)
                .setDescription(description)
                .setImageUrl(Uri.parse(post_url.replaceFirst("^http:","https:")))
                .build())
                .buildDynamicLink();

        return dynamicLink.getUri();
    }

    public Context getActContext() {
        return SearchProductsActivity.this;
    }


    public void closeLoader() {
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves both the back arrow and the list toggle, and it dispatches on the
     * clicked view's id.
     */
    public class setOnClickList implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.backImgView) {
                SearchProductsActivity.this.onBackPressed();
            } else if (i == R.id.listChangeImgView) {
                // In list mode the shared grid manager is restored, and in other modes a new
                // linear manager is created. The adapter is set again after each swap, and the
                // mode string, icon and grid flag change together.
                if (CURRENT_PRODUCT_DISPLAY_MODE.equals("LIST")) {
                    productsRecyclerView.setLayoutManager(mGridLayoutManager);
                    CURRENT_PRODUCT_DISPLAY_MODE = "GRID";
                    adapter.notifyDataSetChanged();
                    productsRecyclerView.setAdapter(adapter);
                    listChangeImgView.setImageResource(R.mipmap.ic_view_grid);
                    grid = true;
                } else {
                    productsRecyclerView.setLayoutManager(new LinearLayoutManager(getActContext()));
                    CURRENT_PRODUCT_DISPLAY_MODE = "LIST";
                    adapter.notifyDataSetChanged();
                    productsRecyclerView.setAdapter(adapter);
                    listChangeImgView.setImageResource(R.mipmap.ic_view_list);
                    grid = false;
                }

            }
        }
    }
    /**
     * Used when a fresh search gets no response. It only hides the spinner.
     */
    public void generateErrorView() {

        closeLoader();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // flag is set for any returning result, so the following onResume keeps the current
        // results instead of searching again.
        flag=true;
        if(requestCode==1){
            // The chooser's result code says nothing of the share (it is usually
            // RESULT_CANCELED), so the share is recorded whenever a post was prepared by
            // buildDeepLink.
            if(!post_id.isEmpty()) {
                ShareUri();

            }
        }
    }

    /**
     * Reports a share with the stored post_id and member id, showing a loader during the request.
     * On success it shows the server's message and writes the returned count in brackets into
     * sharecount, so a share_count of 5 displays "(5)". On failure it only shows the message. A
     * null or empty response is ignored.
     */
    public void ShareUri() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("type", "addSharePost");
        parameters.put("post_id", post_id);
        parameters.put("user_id", generalFunc.getMemberId());
        ExecuteWebServerUrl exeWebServerShare = new ExecuteWebServerUrl(parameters);
        exeWebServerShare.setLoaderConfig(getActContext(), true, generalFunc);
        exeWebServerShare.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                if (responseString != null && !responseString.equals("")) {
                    boolean isDataAvailable = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);
                    if (isDataAvailable) {
                        Toast.makeText(getActContext(), "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();
                        sharecount.setText("(" + generalFunc.getJsonValue("share_count", responseString) + ")");

                    } else {
                        Toast.makeText(getActContext(), "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        exeWebServerShare.execute();
    }

}
