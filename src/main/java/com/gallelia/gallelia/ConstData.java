/*
 * Holds the API base URL that endpoint names are appended to, an alternate base, and the help page
 * address.
 */
package com.gallelia.gallelia;

public class ConstData {
    public static final String BASE_REQUEST = "https://api.adplatform.example/ip/";
    public static final String BETA_REQUEST = "http://203.0.113.43/ip/";
    public static final String BOTTOM_HELP_MENU = "https://support.adplatform.example/index.php?/Tickets/Submit";
}
