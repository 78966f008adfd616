/*
 * Holds constant base URLs for image files and the web-service API.
 */
package com.velbevik.utils;

public class CommonUtilities {

    public static final String Image_Common_URL = "http://images.example/image/";

    public static final String SERVER_URL_WEBSERVICE_API = "http://backend.example/api/motivational_api.php/";

}
