/*
 * Edits one FAQ entry whose title, HTML description, language and id arrive as intent extras. The
 * description is shown as styled text, and the language label can be tapped to reveal a spinner
 * with two choices. Save validates both text fields, then sends a "faqedit" request with the
 * edited values turned back into HTML. Delete asks for confirmation, then sends a "deleteFaq"
 * request. Both requests go through ExecuteWebServerUrl, and on success the screen opens Dashboard
 * and finishes itself.
 */
package com.velbevik.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.AREditor;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.view.GenerateAlertBox;

import java.util.HashMap;

public class EditFaqList extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ImageView cancle;
    TextView save_faq, delete_faq;
    ArrayAdapter aa;
    EditText question, answer;
    AREditText answer1;

    /**
     * These hold the extras the screen was opened with; lan is the label preselected in the
     * spinner and the fallback language in updatedata.
     */
    String title, des,lan;
    TextView language;
    Spinner spinner_language;
    GeneralFunctions generalFunc;
    /**
     * The order matters: onItemSelected maps position 0 (English) to an empty language_type and
     * position 1 to "Chichewa".
     */
    String[] languagearry = {"English", "Chichewa"};
    int pos = 0;
    String language_type = "";
    /**
     * Taken from the intent; it is the only key identifying the entry in both the edit and the
     * delete request.
     */
    String faq_id;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_faq_list);
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initialize() {
        cancle = findViewById(R.id.cancle);
        spinner_language = findViewById(R.id.spinner_language);
        language = findViewById(R.id.language);
        generalFunc = new GeneralFunctions(this);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        question = findViewById(R.id.question);
        answer = findViewById(R.id.answer);
        save_faq = findViewById(R.id.save_faq);
        delete_faq = findViewById(R.id.delete_faq);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        des = intent.getStringExtra("description");
        Log.e("des", "edit" + des);
        lan = intent.getStringExtra("language");
        faq_id = intent.getStringExtra("faq_id");
        question.setText(title);
        // FROM_HTML_MODE_LEGACY is used on API 24 and up, the one-argument form below it; either
        // way the HTML markup becomes spans, which updatedata later serializes back with
        // Html.toHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            answer.setText(Html.fromHtml(des, Html.FROM_HTML_MODE_LEGACY));
        } else {
            answer.setText(Html.fromHtml(des));
        }
        AREditor editor = findViewById(R.id.areditor);
        editor.setExpandMode(AREditor.ExpandMode.FULL);
        editor.setHideToolbar(false);
        editor.setToolbarAlignment(AREditor.ToolbarAlignment.BOTTOM);
        editor.setBackgroundColor(Color.RED);
        // The tap only swaps the static label for the spinner; nothing in this file swaps it back.
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language.setVisibility(View.GONE);
                spinner_language.setVisibility(View.VISIBLE);
            }
        });

        spinner_language.setOnItemSelectedListener(this);
        aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, languagearry);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_language.setAdapter(aa);
        // The preselection matches lan against the array by exact string, so "English" selects
        // position 0 but "english" matches nothing and getPosition yields -1.
        spinner_language.setSelection(aa.getPosition(lan));
        save_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when both the title and the description pass
                // validation.
                if (checkValidation() == true) {
                    updatedata();

                }
            }
        });
        delete_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only button id 1 of the confirmation alert starts the delete; any other button
                // just closes it.
                generalFunc.showGeneralMessage("", "Do you want to delete the Faq?").setBtnClickList(new GenerateAlertBox.HandleAlertBtnClick() {
                    @Override
                    public void handleBtnClick(int btn_id) {
                        if (btn_id == 1) {
                            deleteFaq();
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: choosing "Chichewa" (position 1) sets language_type to "Chichewa", while
        // choosing "English" (position 0) clears it to "".
        if (position > 0) {
            language_type = languagearry[position];
        } else {
            language_type = "";
        }
        if (lan.equals(position)) {
            spinner_language.setAdapter(aa);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Both checks always run, with no early return, so an empty title and an empty description are
     * flagged together; whitespace-only text counts as empty because of trim.
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (question.getText().toString().trim().isEmpty()) {
            ret = false;
            question.setError("Title is required.");
        }
        if (answer.getText().toString().trim().isEmpty()) {
            ret = false;
            answer.setError("Description is required.");
        }
        return ret;
    }

    private void updatedata() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "faqedit");
        hashMap.put("faq_id", faq_id);
        hashMap.put("title", question.getText().toString().trim());
        // Html.toHtml serializes the edited spans back into markup, and trim drops the whitespace
        // around the generated HTML before it is sent.
        hashMap.put("description", Html.toHtml(answer.getText()).trim());
        Log.e("des", "edit" + des + answer.getText().toString().trim());
        // The spinner's current label is sent unless it is blank, in which case the language the
        // entry arrived with is reused.
        if (spinner_language.getSelectedItem().toString().trim().isEmpty()) {
            hashMap.put("language", lan);
        } else {
            hashMap.put("language", spinner_language.getSelectedItem().toString());
        }
        ExecuteWebServerUrl executeWebServerUrl = new ExecuteWebServerUrl(hashMap);
        executeWebServerUrl.setLoaderConfig(this, true, generalFunc);
        executeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                Utils.printLog("ResponseData", "Data::" + responseString);
                // A null or empty response shows the generic error; otherwise checkDataAvail on
                // the action field decides success, and the server message is shown on failure.
                if (responseString != null && !responseString.equals("")) {
                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                    if (isDataAvail == true) {
                        generalFunc.showGeneralMessage("", "Faq is updated sucessfully.").setBtnClickList(new GenerateAlertBox.HandleAlertBtnClick() {
                            @Override
                            public void handleBtnClick(int btn_id) {
                                // The screen leaves for Dashboard only after button 1 of the
                                // success alert is pressed.
                                if (btn_id == 1) {
                                    Intent i = new Intent(EditFaqList.this, Dashboard.class);
                                    startActivity(i);
                                    finish();

                                }
                            }
                        });
                    } else {
                        generalFunc.showGeneralMessage("", generalFunc.getJsonValue(Utils.message_str, responseString));
                    }
                } else {
                    generalFunc.showError();
                }
            }
        });
        executeWebServerUrl.execute();
    }

    /**
     * Only the type and faq_id are sent. Both outcomes show the server's "message" value as a
     * toast, but only success leaves for Dashboard. A null or empty response gives no feedback at
     * all.
     */
    public void deleteFaq() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "deleteFaq");
        hashMap.put("faq_id", faq_id);

        ExecuteWebServerUrl executeWebServerUrl = new ExecuteWebServerUrl(hashMap);
        executeWebServerUrl.setLoaderConfig(this, true, generalFunc);

        executeWebServerUrl.setDataResponseListener(new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse(String responseString) {
                if (responseString != null && !responseString.equals("")) {
                    boolean isDataAvail = GeneralFunctions.checkDataAvail(Utils.action_str, responseString);

                    if (isDataAvail == true) {
                        Toast.makeText(EditFaqList.this, "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(EditFaqList.this, Dashboard.class);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(EditFaqList.this, "" + generalFunc.getJsonValue("message", responseString), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        executeWebServerUrl.execute();

    }


}
