/*
 * Shared string keys and URL prefixes; the store and photo-feed prefixes end with an open query
 * parameter, so callers append an app id or a start index.
 */
package com.cyvaria.desi.sexy.jokes;

public class Constant {

      public static final String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Sample+App+Studio";

       public static final String PLAY_STORE_URL ="https://play.google.com/store/apps/details?id=";

       public static final String CALL_SERVICE = "callService";

       public static final String MESSAGE_TAG = "messageTag";

       public static final String  MESSAGES = "messages";

         public static final String ROOT_URL = "http://www.appmaker.example/app/android/projects/";

         /**
          * Paged photo-feed query that returns 15 results per page and ends in start-index=, so
          * the caller appends the index of the first entry it wants.
          */
         public static final String PICASA_WEB_URL = "http://picasaweb.google.com/data/feed/base/user/100000000000000000001/albumid/ALBUMID?alt=json&kind=photo&hl=en_US&&access=public&max-results=15&start-index=";
}
