package app.mods.horror.addons;

public interface Constants {
  //map keywords
  String kwMaps1="bendy";
  String kwMaps2="granny";
  String kwMaps3="horror";
  String kwMaps4="fnaf";
  String kwMaps5 ="hello";

  //mod keywords
  String kwMods1="horror";
  String kwMods2="fnaf";
  String kwMods3="bendy";
  String kwMods4="hello";

  /**
   * Durations are in milliseconds; 30 * 60 * 1000 = 1,800,000.
   */
  int TIME_TO_END_GIFT = 30 * 60 * 1000; // 30 minutes
  int TIME_TO_END_REWARD = 20 * 60 * 1000; //20 minutes
  int TIME_TO_END_WHEEL = 30 * 60 * 1000; // 30 minutes
  int GIFT_COINS = 300;
  int MODS_MAPS_COINS = 500;
  int REWARD_COINS = 150;
  /**
   * 360 * 60 * 1000 = 21,600,000 ms still fits in an int.
   */
  int TIME_TO_END = 360 * 60 * 1000; // 6 hours
  int otherMapsandMods = 470;
  /**
   * The content server, ending in a slash; the system property "addons.server" points the app at
   * another one.
   */
  String server = System.getProperty("addons.server", "http://203.0.113.10/");
  /**
   * Base URL ending in a slash, so a path can be appended directly.
   */
  String http = server + "ftp/addons/";
  //default appmetrica_id
  String APPMETRICA_ID = "YOUR_APPMETRICA_API_KEY";

}
