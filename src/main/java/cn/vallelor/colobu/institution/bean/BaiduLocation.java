package cn.vallelor.colobu.institution.bean;

import java.util.List;

/**
 * Reply of the Baidu reverse geocoder (output=json, pois=1), as read by Gson. Field names are the
 * JSON keys; only the parts that are read are kept.
 */
public class BaiduLocation {
    public Result result;

    public static class Result {
        public AddressComponent addressComponent;
        public List<Poi> pois;
    }

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
        public String street_number;
    }

    public static class Poi {
        public String name;
    }
}
