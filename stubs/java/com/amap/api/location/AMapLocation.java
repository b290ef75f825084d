// Stand-in for AMap location SDK 1.x (not served by any registry): a position fix with the city
// and area code (adcode) of the place, and the error of the request (code 0 = success).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city;
    private String adCode;
    private AMapLocException exception = new AMapLocException(0, "success");

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public void setAMapException(AMapLocException exception) {
        this.exception = exception;
    }
}
