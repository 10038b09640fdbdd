/*
 * Part of the stand-in for the Baidu map search and location SDKs: the small place list
 * (places.json beside this file) that reverse geocoding, nearby and city searches and the
 * location fix's city answer from.
 */
package com.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final int PAGE_CAPACITY = 10;

    public static final class Place {
        public String name;
        public String address;
        public String street;
        public String area;
        public String city;
        public String province;
        public double lat;
        public double lng;

        public PoiInfo toPoi() {
            PoiInfo poi = new PoiInfo();
            poi.name = name;
            poi.address = address;
            poi.province = province;
            poi.city = city;
            poi.area = area;
            poi.location = new LatLng(lat, lng);
            return poi;
        }
    }

    private static List<Place> places;

    private static synchronized List<Place> all() {
        if (places == null) {
            places = new Gson().fromJson(new InputStreamReader(Places.class.getResourceAsStream("/com/baidu/places.json"),
                    StandardCharsets.UTF_8), new TypeToken<List<Place>>() { }.getType());
        }
        return places;
    }

    /** Distance in metres. */
    public static double distance(LatLng a, double lat, double lng) {
        double r = 6371000, p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(lat);
        double dp = p2 - p1, dl = Math.toRadians(lng - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** A name holding the keyword, or a street of that very name. */
    private static boolean matches(Place p, String keyword) {
        return keyword == null || keyword.isEmpty() || p.name.contains(keyword) || p.street.equals(keyword);
    }

    /** Places within radius of the point, nearest first. */
    public static List<Place> nearby(LatLng center, int radius, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            if (distance(center, p.lat, p.lng) <= radius && matches(p, keyword)) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(center, p.lat, p.lng)));
        return found;
    }

    /** Places of the city (all when none is given) matching the keyword, in list order. */
    public static List<Place> inCity(String city, String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            if ((city == null || p.city.startsWith(city)) && matches(p, keyword)) {
                found.add(p);
            }
        }
        return found;
    }

    /** The nearest place within 50 km, or null. */
    public static Place nearest(LatLng point) {
        List<Place> near = nearby(point, 50000, null);
        return near.isEmpty() ? null : near.get(0);
    }

    public static List<PoiInfo> page(List<Place> found, int pageNum) {
        List<PoiInfo> page = new ArrayList<>();
        for (int i = pageNum * PAGE_CAPACITY; i < found.size() && i < (pageNum + 1) * PAGE_CAPACITY; i++) {
            page.add(found.get(i).toPoi());
        }
        return page;
    }
}
