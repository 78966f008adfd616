/*
 * Lets the user pick English or Chichewa, then registers the device with the server and opens the
 * dashboard. Tapping a language card restyles both cards, records the choice in flag and switches
 * the app's resource locale at once. The confirm button checks that a choice was made and reads
 * the device ID, asking for phone-state permission first where needed. It then posts the device
 * ID, push token and language in one request. A successful reply stores the language under the
 * shared-preference key userCode, which the category adapters read to choose a display name, and
 * replaces this screen with Dashboard.
 */
package com.velbevik.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;
import com.velbevik.generalfiles.Utils;
import com.velbevik.utils.SharedPref;

import java.util.HashMap;
import java.util.Locale;

public class SelectLanguage extends AppCompatActivity {
    CardView chichewa_card, english_card, selectLanguage;
    TextView english, chichewa;
    /**
     * flag stays empty until a card is tapped, then holds "english" or "chichewa"; the same string
     * is sent to the server and saved as userCode. imei is filled by getDeviceTokenid just before
     * the request.
     */
    String flag = "", imei = "";
    SharedPreferences preferences;
    /**
     * Shown while the request runs and dismissed by both branches of the response handler.
     */
    ProgressDialog dialog;
    GeneralFunctions generalFunc;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_select_language );
        initialize();
    }

    public void initialize() {
        dialog = new ProgressDialog( this );
        generalFunc = new GeneralFunctions( this );
        chichewa_card = findViewById( R.id.chichewa_card );
        english_card = findViewById( R.id.english_card );
        selectLanguage = findViewById( R.id.selectLanguage );
        english = findViewById( R.id.english );
        chichewa = findViewById( R.id.chichewa );

        english_card.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Fill this card and reset the other, so after any sequence of taps at most one
                // looks chosen.
                english.setBackgroundResource( R.drawable.blue_back1 );
                english.setTextColor( Color.parseColor( "#FFFFFF" ) );
                chichewa.setBackgroundResource( R.drawable.white_back );
                chichewa.setTextColor( Color.parseColor( "#111111" ) );
                flag = "english";
                // Setting the default locale and the base context's resource configuration makes
                // strings loaded afterwards come from the "en" resources; views already on screen
                // keep their current text.
                Locale locale = new Locale( "en" );
                Locale.setDefault( locale );
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
            }
        } );
        chichewa_card.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                english.setBackgroundResource( R.drawable.white_back );
                english.setTextColor( Color.parseColor( "#111111" ) );
                chichewa.setBackgroundResource( R.drawable.blue_back1 );
                chichewa.setTextColor( Color.parseColor( "#FFFFFF" ) );
                flag = "chichewa";
                // Same switch with the "ny" language code; this screen's views are not
                // re-inflated.
                Locale locale = new Locale( "ny" );
                Locale.setDefault( locale );
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
            }
        } );
        selectLanguage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Nothing is sent until a card has been tapped, because checkvalidation rejects an
                // empty flag.
                if (checkvalidation()) {

                    getDeviceTokenid();

                }

            }
        } );
    }

    private void getDeviceTokenid () {

        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(
                        Context.TELEPHONY_SERVICE );
        // On Android 6.0 and later the phone-state permission is granted at run time; if it is
        // missing, the request is raised with code 1 and this tap ends without contacting the
        // server.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission( Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( new String[]{Manifest.permission.READ_PHONE_STATE}, 1 );
            return;
        }
        // A null or empty device ID skips the request silently, with no dialog and no message.
        imei = telephonyManager.getDeviceId();
        if (imei != null && !imei.equals( "" )) {
            updateid();
        }
    }

    /**
     * Builds the addUserDeviceToken request and runs it through ExecuteWebServerUrl; the listener
     * below handles the reply.
     */
    private void updateid () {
        this.dialog.setMessage( "Please wait..." );
        this.dialog.show();
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put( "type", "addUserDeviceToken" );
        parameters.put( "device_id", imei );
        parameters.put( "device_token", FirebaseInstanceId.getInstance().getToken() );
        parameters.put( "language", flag );
        Log.d( "data", "type=addUserDeviceToken, language=" + flag );
        ExecuteWebServerUrl executeWebServerUrl = new ExecuteWebServerUrl( parameters );
        executeWebServerUrl.setDataResponseListener( new ExecuteWebServerUrl.SetDataResponse() {
            @Override
            public void setResponse (String responseString) {
                Utils.printLog( "ResponseData", "Data::" + responseString );
                // A null or empty reply counts as a failure and shows the generic error.
                if (responseString != null && !responseString.equals( "" )) {
                    dialog.dismiss();
                    // checkDataAvail decides success from the action field. Only then is the
                    // language persisted as userCode and this screen finished, so Back from
                    // Dashboard does not return here.
                    if (GeneralFunctions.checkDataAvail( Utils.action_str, responseString ) == true) {
                        SharedPref.WriteSharePrefrence( getApplicationContext(), "userCode", flag );
                        startActivity( new Intent( getApplicationContext(), Dashboard.class ) );
                        finish();

                    } else {

                        // On refusal the server's message field is shown in a dialog, and the user
                        // stays on this screen to retry.
                        String msg_str = generalFunc.getJsonValue( Utils.message_str, responseString );

                        generalFunc.showGeneralMessage( "", msg_str );
                    }
                } else {
                    dialog.dismiss();
                    generalFunc.showError();
                }
            }
        } );
        executeWebServerUrl.execute();
    }

    /**
     * Returns false with a toast when no language has been tapped yet, since flag starts as "" and
     * only the card taps change it.
     */
    private boolean checkvalidation () {
        if (flag.equals( "" )) {
            Toast.makeText( this, "Please Choose Any One Language", Toast.LENGTH_SHORT ).show();
            return false;
        }

        return true;
    }
}
