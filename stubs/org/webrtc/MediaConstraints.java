// Stand-in for org.webrtc.MediaConstraints (WebRTC API, served only as an AAR): key/value options
// for offers, answers and sources.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Only mandatory here; the real class also has an optional list.
     */
    public final List<KeyValuePair> mandatory = new ArrayList<>();

    String get(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.key.equals(key)) {
                return pair.value;
            }
        }
        return null;
    }
}
