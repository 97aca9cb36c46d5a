/*
 * Fixed values for the game page: its address, and the ids the tests expect as its app_id and
 * channel_id query parameters.
 */
package com.ralvenor.huanling.application;

public class Constants {
    /**
     * 游戏地址，与HttpRequestFactory.baseUrl在同一域名下
     */
    public static final String WEB_GAME_URL = "http://sdk.sample-games.example/h5/index.html";

    public static final String APP_ID = "178";

    public static final String CHANNEL_ID = "6130";
}
