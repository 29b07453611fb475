package com.mob.bbssdk.model;

import java.io.Serializable;

/** A place picked on the location page; the same title at the same position is the same place. */
public class BBSPoiItem implements Serializable {
    public double latitude;
    public double longitude;
    public String address;
    public String snippet;
    public String title;
    public String city;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BBSPoiItem)) {
            return false;
        }
        BBSPoiItem other = (BBSPoiItem) o;
        return latitude == other.latitude && longitude == other.longitude
                && (title == null ? other.title == null : title.equals(other.title));
    }

    @Override
    public int hashCode() {
        return (title == null ? 0 : title.hashCode()) * 31 + Double.valueOf(latitude).hashCode() * 17
                + Double.valueOf(longitude).hashCode();
    }
}
