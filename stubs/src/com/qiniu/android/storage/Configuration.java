// Stand-in for the Qiniu Android SDK (com.qiniu.android): the upload settings.
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public class Configuration {
    final Zone zone;

    private Configuration(Zone zone) {
        this.zone = zone;
    }

    public static class Builder {
        private Zone zone;

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(zone);
        }
    }
}
