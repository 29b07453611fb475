// Stand-in for the AMap search library: the address of a position and the places around it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final List<PoiItem> pois;

    RegeocodeAddress(String province, String city, String district, String street, List<PoiItem> pois) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.pois = pois;
    }

    /**
     * This stub builds the address from its parts and drops a city equal to the province, unlike
     * the library, which returns the service's formatted address.
     */
    public String getFormatAddress() {
        return (province.equals(city) ? province : province + city) + district + street;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
